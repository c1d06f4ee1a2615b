/*
 * Routes the welcome screen on the main thread: message 1000 goes to the guide and 1001 to the
 * main screen, while other codes do nothing.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler{
	
	final WelcomeActivity activity;
	
	WelcomeHandler(WelcomeActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case 1000:
	        	activity.toGuideActivity();
	        	break;
	        case 1001:
	        	activity.toMainActivity();
	        	break;
	        default:
	        	break;
        }
       // The superclass call runs after routing; the base Handler implementation does nothing.
       super.handleMessage(msg);
	}

}
