/*
 * Opens the system dialog that changes the default SMS app, either to this app's package or back
 * to the package that was default when the class was first used, and reports whether the user
 * accepted. The request runs through a fragment with no view, added to the given activity, so that
 * the dialog's result comes back through the fragment's onActivityResult to the listener that
 * ensureDefaultSms stores. The static block reads the default dialer and SMS packages once per
 * process, so later changes to the default do not update them.
 */
package com.tormedor.mobisaver.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telecom.TelecomManager;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.mvp.other.EmuiSmsAppNotify;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.EmuiChecker;

public class DefaultSmsHelper {
    /**
     * Stays empty below Android M or when the telecom service is not returned.
     */
    private static String defaultDialerPackage = "";
    /**
     * Stays empty below KitKat; startChangeDefault does nothing when given an empty package.
     */
    private static String defaultSmsPackage = "";

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager tm = (TelecomManager) App.getInstance().getSystemService(Context.TELECOM_SERVICE);
            if (tm != null)
                defaultDialerPackage = tm.getDefaultDialerPackage();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(App.getInstance());
        }
    }

    /**
     * Null when the constructor got no live activity, which is why each method checks it first.
     */
    private ChangeDefaultFragment fragment;

    /**
     * With no live activity no fragment is attached and every method does nothing,
     * ensureDefaultSms included, whose listener then never fires. The fragment is attached once
     * the commit runs; until then no request is started.
     */
    public DefaultSmsHelper(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing())
            fragment = attachFragment(activity);
    }

    /**
     * Hands the SMS default back to the package captured at class load; on EMUI a notice screen
     * opens instead of the system dialog.
     */
    public void changeDefaultSmsApp() {
        if (fragment != null && fragment.isAdded()) {
            if (EmuiChecker.isEmui())
                ActivityNavigator.startActivity(fragment.getContext(), EmuiSmsAppNotify.class, null);
            else
                startChangeDefault(defaultSmsPackage);
        }
    }

    /**
     * Reports true at once below KitKat or when this app is already the default; otherwise asks
     * the user and reports later through the fragment.
     */
    public void ensureDefaultSms(ResultCallback listener){
        if (fragment != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!"com.tormedor.mobisaver".equals(Telephony.Sms.getDefaultSmsPackage(App.getInstance()))) {
                    startChangeDefault("com.tormedor.mobisaver");
                    // The listener is stored just after the request starts; the result comes in a
                    // later callback, so it is in place by then.
                    fragment.setListener(listener);
                } else listener.onResult(true);
            } else listener.onResult(true);
        }
    }

    /**
     * Does nothing for an empty package, below KitKat, or when the fragment is not added or its
     * activity is finishing.
     */
    private void startChangeDefault(String pkg) {
        if (fragment != null && !EmptyUtils.isEmpty(pkg)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, pkg);
                if (fragment.isAdded() && !fragment.getActivity().isFinishing()) {
                    // Only a request to make this app the default needs the result
                    if (pkg.compareTo("com.tormedor.mobisaver") == 0)
                        fragment.startActivityForResult(intent, ChangeDefaultFragment.CHANGE_SMS_REQUEST_CODE);
                    else
                        fragment.startActivity(intent);
                }
            }
        }
    }

    /**
     * Gives each fragment its own tag within the process, e.g. ChangeDefaultApp1 and then
     * ChangeDefaultApp2, so two helpers on one activity do not share a tag.
     */
    private static int fragmentCounter = 1;

    private ChangeDefaultFragment attachFragment(FragmentActivity activity) {
        final ChangeDefaultFragment fragment = new ChangeDefaultFragment();
        final FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // commit only schedules the transaction, so isAdded stays false until the activity's
        // fragment manager runs it.
        fragmentTransaction.add(fragment, "ChangeDefaultApp" + fragmentCounter++).commit();
        return fragment;
    }

    public interface ResultCallback{
        void onResult(boolean success);
    }

    public static class ChangeDefaultFragment extends Fragment {
        private ResultCallback listener;
        /**
         * Used only when asking to make this app the default.
         */
        final static int CHANGE_SMS_REQUEST_CODE = 100;

        public void setListener(ResultCallback listener){
            this.listener = listener;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Any result other than RESULT_CANCELED counts as success; the request code is not
            // compared here.
            if (listener != null)
                listener.onResult(resultCode != Activity.RESULT_CANCELED);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }
    }
}
