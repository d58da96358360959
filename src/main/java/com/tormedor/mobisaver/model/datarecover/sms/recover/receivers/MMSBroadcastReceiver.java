/*
 * BroadcastReceiver subclass with no fields and an empty constructor; onReceive is its only
 * override, and it keeps nothing between broadcasts.
 */
package com.tormedor.mobisaver.model.datarecover.sms.recover.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MMSBroadcastReceiver extends BroadcastReceiver {
    public MMSBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
