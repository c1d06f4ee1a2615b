package com.talbetor.wescene.http;

import android.app.Service;
import android.os.Binder;

/**
 * What binding to {@link CustomHttpServer} yields: the running service itself.
 */
public class ServerBinder extends Binder {

    private final Service server;

    public ServerBinder(Service server) {
        this.server = server;
    }

    public Service getServer() {
        return server;
    }
}
