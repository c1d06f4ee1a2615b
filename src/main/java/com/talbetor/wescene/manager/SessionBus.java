package com.talbetor.wescene.manager;

import android.util.Log;

/**
 * Carries app-wide events such as the logout refresh. No screen subscribes to any event yet, so a
 * posted event is only logged.
 */
public class SessionBus {

    public void post(Object event) {
        Log.d("SessionBus", "post " + event.getClass().getSimpleName());
    }
}
