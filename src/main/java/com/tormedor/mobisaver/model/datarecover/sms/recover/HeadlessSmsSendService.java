/*
 * Android Service subclass that holds no state; its empty constructor and onBind are its only
 * members.
 */
package com.tormedor.mobisaver.model.datarecover.sms.recover;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeadlessSmsSendService extends Service {
    public HeadlessSmsSendService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
