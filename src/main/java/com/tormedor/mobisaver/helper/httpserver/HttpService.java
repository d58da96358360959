package com.tormedor.mobisaver.helper.httpserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.io.IOException;

public class HttpService extends Service {

    private MediaHttpServer server = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A later start keeps the server already listening on the port.
        if (server != null) {
            return super.onStartCommand(intent, flags, startId);
        }
        server = new MediaHttpServer(8099);
        try {
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Without a server the service has nothing to do; a later start tries again.
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            server.stop();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
