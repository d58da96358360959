/*
 * BroadcastReceiver subclass with no fields; onReceive reads the incoming intent's extras and
 * keeps nothing between broadcasts.
 */
package com.tormedor.mobisaver.model.datarecover.sms.recover.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    public SMSBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
    }

}
