/*
 * Main hub screen: it shows a no-root layout, asks RootChecker for a root result, and swaps to the
 * rooted layout when that flag is zero or more, re-running initViews so the bindings point at the
 * new views. Each recovery tile logs an analytics event, requests its runtime permissions through
 * RxPermissions, and opens its scan activity only when all of them are granted. The settings entry
 * opens a drop-down whose items are routed through onSettingItemClicked. A shared-preference flag
 * records whether settings was ever tapped and picks the settings icon.
 */
package com.tormedor.mobisaver.mvp.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.AppInstallChecker;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.ExitHelper;
import com.tormedor.mobisaver.util.FirstRunSetup;
import com.tormedor.mobisaver.util.PopupHelper;
import com.tormedor.mobisaver.util.RootChecker;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.helper.httpserver.HttpService;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.mvp.about.AboutActivity;
import com.tormedor.mobisaver.mvp.backuprestore.BackupRestoreActivity;
import com.tormedor.mobisaver.mvp.datarecover.calllogs.CalllogScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.contact.ContactScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.sms.SmsScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppScanActivity;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanActivity;
import com.tormedor.mobisaver.mvp.filerecover.sdcard.SdcardScanActivity;
import com.tormedor.mobisaver.mvp.other.OtherActivity;
import com.tormedor.mobisaver.mvp.web.WebActivity;
import com.tormedor.mobisaver.widget.popup.MenuPopupWindow;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.functions.Consumer;

public class NewMainActivity extends BaseActivity {

  @BindView(R.id.tl_title) Toolbar mTlTitle;
  @BindView(R.id.ll_setting) AutoLinearLayout mLlSetting;
  @BindView(R.id.tv_whatsapp) AutoLinearLayout mTvWhatsapp;
  @BindView(R.id.tv_sdcard) AutoLinearLayout mTvSdcard;
  @BindView(R.id.iv_setting) ImageView mIvSetting;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initLayout();

    // HttpService is started from here only on API 22 and below; on API 23 and up this activity
    // never starts it.
    if (Build.VERSION.SDK_INT < 23) {
      startService(new Intent(this, HttpService.class));
    }

  }

  /**
   * The root check is registered before any layout is set, and the no-root layout is shown by
   * default. Whenever the callback reports a rooted result, showRootedLayout replaces this layout.
   */
  private void initLayout() {

    checkRoot();
    setContentView(R.layout.activity_main_nosupport_root);
    initViews();
  }

  private void initViews() {

    ButterKnife.bind(this);

    setSupportActionBar(mTlTitle);

    boolean isWhatsAppInstalled =
        AppInstallChecker.isAppInstalled("com.whatsapp");
    mTvWhatsapp.setEnabled(isWhatsAppInstalled);

    // With only one storage root the length is 1 and the tile is disabled; an internal root plus a
    // second root gives 2, which enables it.
    mTvSdcard.setEnabled(StoragePaths.getAllStoragePaths().length > 1);

    refreshSettingIcon();
  }

  private void checkRoot() {

    // The callback may run after onCreate has finished, so it both updates the UI and persists the
    // result for other screens.
    RootChecker.create().setCallback(new RootChecker.RootCallback() {
      @Override public void onRootResult(int rootFlag) {

        showRootedLayout(rootFlag);

        // The raw flag is saved as root_mode. root_state maps it to three buckets: 0 or more is
        // rooted and permitted, exactly -1 is rooted but not permitted, and anything below -1 is
        // not rooted.
        SharedPrefs.putPref("root_mode", rootFlag);
        if (rootFlag >= 0) {
          SharedPrefs.putPref("root_state", "root_and_permit");
          FirstRunSetup.complete();
          Analytics.logEvent(context, "root_true");
        } else if (rootFlag == -1) {
          SharedPrefs.putPref("root_state", "root_not_permit");
          Analytics.logEvent(context, "root_false");
        } else {
          SharedPrefs.putPref("root_state", "not_root");
          Analytics.logEvent(context, "root_false");
        }
      }
    });
  }

  /**
   * Negative flags leave the current no-root layout in place, and nothing is swapped back.
   */
  private void showRootedLayout(int rootFlag) {
    if (rootFlag >= 0) {
      setContentView(R.layout.activity_main_rooted);
      initViews();
    }
  }

  /**
   * Back is always consumed here, so the default finish never runs and ExitHelper alone decides
   * what leaving looks like.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      ExitHelper.handleBackPress(context);
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @OnClick({
      R.id.tv_file, R.id.tv_sms, R.id.tv_contacts, R.id.tv_calllog, R.id.tv_whatsapp,
      R.id.tv_sdcard, R.id.ll_setting
  }) public void onViewClicked(View view) {

    // A new RxPermissions is created per click. Each request emits a single Boolean that is true
    // only if every listed permission is granted; on denial nothing happens and no message is
    // shown.
    RxPermissions rxPermissions = new RxPermissions(this);

    switch (view.getId()) {
      case R.id.tv_file: {
        Analytics.logEvent(context, "scan_picture_item");

        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean aBoolean) {
            if (aBoolean) {
              ActivityNavigator.startActivity(context, ScanActivity.class, null);
            }
          }
        });
        break;
      }

      case R.id.tv_sms: {
        Analytics.logEvent(context, "scan_sms_item");
        rxPermissions.request(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS).subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean aBoolean) {
            if (aBoolean) {
              ActivityNavigator.startActivity(context, SmsScanActivity.class, null);
            }
          }
        });

        break;
      }

      case R.id.tv_contacts: {
        Analytics.logEvent(context, "scan_contacts_item");
        rxPermissions.request(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
            .subscribe(new Consumer<Boolean>() {
              @Override public void accept(Boolean aBoolean) {
                if (aBoolean) {
                  ActivityNavigator.startActivity(context, ContactScanActivity.class, null);
                }
              }
            });
        break;
      }

      case R.id.tv_calllog: {
        Analytics.logEvent(context, "scan_calllog_item");
        rxPermissions.request(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
            .subscribe(new Consumer<Boolean>() {
              @Override public void accept(Boolean aBoolean) {
                if (aBoolean) {
                  ActivityNavigator.startActivity(context, CalllogScanActivity.class, null);
                }
              }
            });
        break;
      }

      case R.id.tv_whatsapp: {
        // No permission is requested for WhatsApp; the tile is disabled in initViews when the app
        // is not installed.
        ActivityNavigator.startActivity(context, WhatsAppScanActivity.class, null);
        Analytics.logEvent(context, "scan_whatsapp_item");
        break;
      }
      case R.id.tv_sdcard: {
        Analytics.logEvent(context, "scan_sdcard_item");

        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean aBoolean) {
            if (aBoolean) {
              ActivityNavigator.startActivity(context, SdcardScanActivity.class, null);
            }
          }
        });
        break;
      }

      case R.id.ll_setting: {
        PopupHelper.showDropDown(context, mLlSetting, new MenuPopupWindow.OnMenuClickListener() {
          @Override public void onMenuClick(View view) {
            onSettingItemClicked(view);
          }
        });
        // The flag is written before refreshSettingIcon reads it, so the icon switches from the
        // new-item badge to the plain one on the first tap.
        SharedPrefs.putPref("has_click_main_settting", true);
        refreshSettingIcon();
        break;
      }
    }
  }

  /**
   * Receives clicks from the drop-down menu built in onViewClicked. It opens backup/restore, other
   * solutions, about, share, rate and help, and ids it does not know are ignored.
   */
  private void onSettingItemClicked(View view) {

    switch (view.getId()) {
      case R.id.ll_backup: {
        Analytics.logEvent(context, "click_backup_restore");

        RxPermissions rxPermissions = new RxPermissions(this);
        // Backup/restore needs storage, call log and SMS access together; if any one of these five
        // permissions is refused, the screen is not opened.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_SMS).subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean aBoolean) {
            if (aBoolean) {
              ActivityNavigator.startActivity(context, BackupRestoreActivity.class, null);
            }
          }
        });
        break;
      }

      case R.id.ll_other_solution: {
        ActivityNavigator.startActivity(context, OtherActivity.class, null);
        break;
      }

      case R.id.ll_about: {
        ActivityNavigator.startActivity(context, AboutActivity.class, null);
        Analytics.logEvent(context, "click_about");
        break;
      }

      case R.id.ll_share: {
        DialogHelper.showFullscreenDialog(context);
        Analytics.logEvent(context, "click_share");
        break;
      }

      case R.id.ll_rate: {
        openMarket("com.tormedor.mobisaver", "com.android.vending");
        Analytics.logEvent(context, "click_rate");
        break;
      }

      case R.id.ll_help: {
        // WebActivity receives the help page address under the key url.
        Bundle bundle = new Bundle();
        bundle.putString("url", getString(R.string.url_help));

        ActivityNavigator.startActivity(context, WebActivity.class, bundle);
        Analytics.logEvent(context, "click_help");
        break;
      }
    }
  }

  /**
   * 跳转到app market
   */
  public void openMarket(String pkg, String market) {
    try {
      if (!TextUtils.isEmpty(pkg)) {
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(market)) {
          goMarket.setPackage(market);
        }
        // NEW_TASK keeps the store in its own task rather than stacking it on this activity.
        goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goMarket);
      }
    } catch (Exception e) {
      Toast.makeText(getApplicationContext(), R.string.activity_main_action_sharefaile,
          Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }
  }

  /**
   * The stored value is read as an object and unboxed; it defaults to false, so the badged icon
   * appears until settings is tapped.
   */
  public void refreshSettingIcon() {
    boolean hasTouch = (Boolean) SharedPrefs.getPref("has_click_main_settting", false);
    mIvSetting.setImageResource(hasTouch ? R.drawable.moresetting : R.drawable.moresetting_news);
  }

  /**
   * Handles the help button of the no-root layout and opens the screen that explains root support.
   */
  @OnClick(R.id.bt_not_support_root) public void onRootViewClicked(View view) {

    switch (view.getId()) {
      case R.id.bt_not_support_root: {
        Analytics.logEvent(context, "main_click_root_help");
        ActivityNavigator.startActivity(context, RootMessageActivity.class, null);
        break;
      }
    }
  }
}
