/*
 * Checks that the app declares the components Android requires of a default SMS app, one per role.
 * Robolectric's package manager resolves four intents, each limited to this package. These are an
 * SMS deliver broadcast, an MMS WAP-push deliver broadcast, a respond-via-message service call and
 * a smsto: compose activity. Each must resolve to exactly one component with the expected class
 * name.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Telephony;

import com.tormedor.mobisaver.model.datarecover.sms.recover.HeadlessSmsSendService;
import com.tormedor.mobisaver.model.datarecover.sms.recover.receivers.MMSBroadcastReceiver;
import com.tormedor.mobisaver.model.datarecover.sms.recover.receivers.SMSBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

/** The components Android asks of an app that may hold the SMS role (the recover handshake asks for it). */
@RunWith(RobolectricTestRunner.class)
public class SmsDefaultComponentsTest {

    /**
     * Returns the class name of the single component that resolved, failing unless exactly one
     * matched; this catches both a missing declaration and a duplicate filter.
     */
    static String only(List<ResolveInfo> found) {
        assertEquals(1, found.size());
        // Activity queries fill activityInfo and service queries fill serviceInfo, so a null
        // activityInfo means the match was a service.
        return found.get(0).activityInfo != null ? found.get(0).activityInfo.name : found.get(0).serviceInfo.name;
    }

    @Test public void smsRoleComponentsAreDeclared() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // setPackage restricts resolution to this app, so a system messaging app cannot satisfy
        // the assertion.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(pkg);
        assertEquals(SMSBroadcastReceiver.class.getName(), only(pm.queryBroadcastReceivers(sms, 0)));
        // The MIME type is needed because a WAP-push deliver filter matches on data type; without
        // setType the MMS receiver would not resolve.
        Intent mms = new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION).setType("application/vnd.wap.mms-message").setPackage(pkg);
        assertEquals(MMSBroadcastReceiver.class.getName(), only(pm.queryBroadcastReceivers(mms, 0)));
        // The action is given as a literal string and carries an smsto: data URI, since the
        // service filter matches on that scheme.
        Intent respond = new Intent("android.intent.action.RESPOND_VIA_MESSAGE", Uri.parse("smsto:5550100")).setPackage(pkg);
        assertEquals(HeadlessSmsSendService.class.getName(), only(pm.queryIntentServices(respond, 0)));
        // Compose is ACTION_SENDTO with an smsto: URI, and the scan activity must be the one
        // component that handles it.
        Intent compose = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550100")).setPackage(pkg);
        assertEquals(SmsScanActivity.class.getName(), only(pm.queryIntentActivities(compose, 0)));
    }
}
