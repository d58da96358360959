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

        server = new MediaHttpServer(8099);
        try {
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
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
