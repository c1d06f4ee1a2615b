package com.talbetor.wescene.api;

import com.loopj.android.http.b;
import com.loopj.android.http.r;

/**
 * Holder for clients.
 */
public class ApiClients {
    /**
     * Static, so one instance of each client is shared by every subclass, PraiseApi included.
     */
    public static b asyncClient = new b();
    public static r syncClient = new r();
}
