/*
 * Asks the user, through the system ACTION_CHANGE_DEFAULT screen, to make a given package the
 * default SMS app, and reports confirmation to an OnDefaultSmsSetListener. The constructor
 * attaches a viewless DefaultSmsResultFragment, so the request is launched from it and its result
 * arrives in its onActivityResult. start stores the listener and then launches; requestDefault
 * launches without touching the stored listener. Nothing is launched below KitKat or while the
 * host activity is finishing.
 */
package com.tormedor.mobisaver.model.datarecover.sms.recover;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.tormedor.mobisaver.mvp.datarecover.sms.SmsRecoverPresenterImpl.OnDefaultSmsSetListener;
import com.tormedor.mobisaver.util.LogUtils;

public class SmsDefaultAppHelper {
    public static class DefaultSmsResultFragment extends Fragment {
        private SmsDefaultAppHelper owner;

        public void setOwner(SmsDefaultAppHelper owner) {
            this.owner = owner;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtils.logInfo("test");

            // Any result other than RESULT_CANCELED counts as confirmation, and the request code
            // isn't checked.
            if (resultCode != Activity.RESULT_CANCELED) {
                owner.pendingCallback.onConfirmed();
            }

        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }
    }

    private final DefaultSmsResultFragment resultFragment;
    private final AppCompatActivity activity;
    private OnDefaultSmsSetListener pendingCallback;

    public SmsDefaultAppHelper(AppCompatActivity activity) {
        this.activity = activity;
        resultFragment = attachFragment(activity);
    }

    public void start(OnDefaultSmsSetListener callback, String packageName) {
        pendingCallback = callback;
        launchDefaultSmsIntent(resultFragment, packageName);
    }

    public void requestDefault(String packageName) {
        launchDefaultSmsIntent(resultFragment, packageName);
    }

    private void launchDefaultSmsIntent(Fragment fragment, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
            if (!fragment.getActivity().isFinishing()) {
                // Only this app's own package is launched for a result (request code 100); for any
                // other package no result comes back, so onConfirmed never fires.
                if ("com.tormedor.mobisaver".equals(packageName))
                    fragment.startActivityForResult(intent, 100);
                else
                    fragment.startActivity(intent);
            }
        }

    }

    private DefaultSmsResultFragment attachFragment(AppCompatActivity activity) {
        DefaultSmsResultFragment fragment = new DefaultSmsResultFragment();
        fragment.setOwner(this);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction().add(fragment, "CalllogRecover").commitAllowingStateLoss();
        // Runs the add at once, so the fragment is attached and getActivity() returns the host by
        // the time launchDefaultSmsIntent runs.
        fragmentManager.executePendingTransactions();
        return fragment;
    }
}
