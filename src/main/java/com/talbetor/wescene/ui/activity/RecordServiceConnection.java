/*
 * Links the activity to the bound HTTP server service. On connect it unwraps the binder, starts
 * the server and then starts the activity's worker thread.
 */
package com.talbetor.wescene.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talbetor.wescene.http.CustomHttpServer;
import com.talbetor.wescene.http.ServerBinder;

class RecordServiceConnection implements ServiceConnection {
    final RecordVideoActivity activity;

    RecordServiceConnection(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder has to be a ServerBinder whose server is a CustomHttpServer, or the casts
        // throw.
        activity.httpServer = (CustomHttpServer)((ServerBinder) service).getServer();
        activity.httpServer.start();
        // The worker starts only after httpServer has been assigned and started.
        activity.startWorkerThread();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // do nothing
    }
}
