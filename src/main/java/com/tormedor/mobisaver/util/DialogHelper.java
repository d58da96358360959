package com.tormedor.mobisaver.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.dialog.BackupCompleteDialog;
import com.tormedor.mobisaver.widget.dialog.CommonDialog;
import com.tormedor.mobisaver.widget.dialog.FullscreenDialog;
import com.tormedor.mobisaver.widget.dialog.NewCommonDialog;
import com.tormedor.mobisaver.widget.dialog.PurchaseDialog;
import com.tormedor.mobisaver.widget.dialog.ScanCompleteDialog;
import com.tormedor.mobisaver.widget.dialog.SelectDialog;

/**
 * 对话框辅助类，封装各种不同类型对话框的获取逻辑。
 */
public class DialogHelper {

    /**
     * 显示选择对话框。
     *
     * @param context  上下文对象
     * @param options  选项文本数组
     * @param selected 选中状态数组
     * @param listener 选择监听器
     */
    public static void showSelectDialog(Context context, String[] options,
                                        boolean[] selected,
                                        SelectDialog.OnSelectListener listener) {
        // Every show method starts with this check, so nothing is shown unless the context is an
        // Activity that is not finishing and, on API 17 and up, not destroyed. A null or
        // application context makes the call do nothing.
        if (isContextAlive(context)) {
            SelectDialog dialog = new SelectDialog(context, R.style.MyCustomDialogStyle);
            dialog.setOptions(options, selected, listener);
            dialog.show();
        }
    }

    /**
     * 显示扫描完成对话框。
     *
     * @param context   上下文对象
     * @param itemCount 扫描到的项目数量
     */
    public static void showScanCompleteDialog(Context context, int itemCount) {
        if (isContextAlive(context)) {
            ScanCompleteDialog dialog = new ScanCompleteDialog(context, R.style.MyCustomDialogStyle);
            dialog.setScanCount(itemCount);
            dialog.show();
        }
    }

    /**
     * 显示备份完成对话框。
     *
     * @param context      上下文对象
     * @param smsCount     短信数量
     * @param callLogCount 通话记录数量
     */
    public static void showBackupCompleteDialog(Context context, int smsCount, int callLogCount) {
        if (isContextAlive(context)) {
            // This is the only custom dialog here built with WithoutBackgroundDialogStyle; the
            // others use MyCustomDialogStyle.
            BackupCompleteDialog dialog = new BackupCompleteDialog(context, R.style.WithoutBackgroundDialogStyle);
            dialog.setCounts(smsCount, callLogCount);
            dialog.show();
        }
    }

    /**
     * 显示通用确认对话框。
     *
     * @param context   上下文对象
     * @param themeResId 对话框主题
     * @param title     标题文本
     * @param subtitle  副标题文本
     * @param listener  确认监听器
     */
    public static void showCommonDialog(Context context, int themeResId, String title, String subtitle,
                                        CommonDialog.ConfirmListener listener) {
        if (isContextAlive(context)) {
            // CommonDialog takes its theme, texts and listener through the constructor.
            CommonDialog dialog = new CommonDialog(context, themeResId, title, subtitle, listener);
            dialog.show();
        }
    }

    /**
     * 显示新版通用确认对话框。
     *
     * @param context       上下文对象
     * @param messageResId  消息文本资源ID
     * @param yesClickListener 确认按钮点击监听器
     */
    public static void showNewCommonDialog(Context context, int messageResId,
                                           View.OnClickListener yesClickListener) {
        if (isContextAlive(context)) {
            NewCommonDialog dialog = new NewCommonDialog(context, R.style.MyCustomDialogStyle);
            dialog.setMessage(messageResId);
            dialog.setYesListener(yesClickListener);
            dialog.show();
        }
    }

    /**
     * 显示购买对话框。
     *
     * @param context        上下文对象
     * @param purchaseListener 购买监听器
     */
    public static void showPurchaseDialog(Context context, PurchaseDialog.PurchaseListener purchaseListener) {
        if (isContextAlive(context)) {
            PurchaseDialog dialog = new PurchaseDialog(context, R.style.MyCustomDialogStyle);
            dialog.setPurchaseListener(purchaseListener);
            dialog.show();
        }
    }

    /**
     * 显示购买选项对话框。
     *
     * @param context        上下文对象
     * @param purchaseListener 购买监听器
     * @param isDeleteMode   是否为删除模式
     * @param scanPeriod     扫描周期
     */
    public static void showPurchaseDialogOptions(Context context, PurchaseDialog.PurchaseListener purchaseListener,
                                                boolean isDeleteMode,
                                                int scanPeriod) {
        if (isContextAlive(context)) {
            PurchaseDialog dialog = new PurchaseDialog(context, R.style.MyCustomDialogStyle, isDeleteMode, scanPeriod);
            dialog.setPurchaseListener(purchaseListener);
            dialog.show();
        }
    }

    /**
     * 显示消息对话框。
     *
     * @param context           上下文对象
     * @param messageResId      消息文本资源ID
     * @param confirmButtonResId 确认按钮文本资源ID
     * @param cancelButtonResId  取消按钮文本资源ID
     * @param confirmListener   确认按钮点击监听器
     */
    public static void showMessageDialog(Context context, int messageResId,
                                        int confirmButtonResId, int cancelButtonResId,
                                        DialogInterface.OnClickListener confirmListener) {
        if (isContextAlive(context)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
            // The negative button has a null listener, so it only dismisses the dialog.
            dialogBuilder.setMessage(messageResId)
                    .setPositiveButton(confirmButtonResId, confirmListener)
                    .setNegativeButton(cancelButtonResId, null).show();
        }
    }

    /**
     * 显示带标题的消息对话框。
     *
     * @param context            上下文对象
     * @param titleResId         标题文本资源ID
     * @param messageResId       消息文本资源ID
     * @param confirmButtonResId 确认按钮文本资源ID
     */
    public static void showTitledMessageDialog(Context context, int titleResId,
                                              int messageResId, int confirmButtonResId) {
        if (isContextAlive(context)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DialogStyle);
            // The single positive button has a null listener, so it only dismisses the dialog.
            dialogBuilder.setTitle(titleResId).setMessage(messageResId)
                    .setPositiveButton(confirmButtonResId, null).show();
        }
    }

    /**
     * 显示全屏对话框。
     *
     * @param context 上下文对象
     */
    public static void showFullscreenDialog(Context context) {
        if (isContextAlive(context)) {
            FullscreenDialog dialog = new FullscreenDialog(context, R.style.DialogFullscreenStyle);
            dialog.show();
        }
    }

    /**
     * 检查上下文是否有效。
     *
     * @param context 要检查的上下文对象
     * @return 上下文是否有效
     */
    private static boolean isContextAlive(Context context) {
        // Only Activity contexts pass. Null, the application context and any other non-Activity
        // context all return false.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions can
            // check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
            } else {
                return !((Activity) context).isFinishing();
            }
        }
        return false;
    }

    /**
     * 创建日期选择对话框。
     *
     * @param context     上下文对象
     * @param dateListener 日期设置监听器
     * @param year        年份
     * @param month       月份
     * @param day         日期
     * @return 日期选择对话框实例，如果上下文无效则返回null
     */
    public static DatePickerDialog createDatePickerDialog(Context context,
                                                         DatePickerDialog.OnDateSetListener dateListener,
                                                         int year, int month, int day) {
        // Unlike the show methods, this returns null for a dead context, so callers must
        // null-check before calling show().
        if (!isContextAlive(context)) {
            return null;
        }
        Context dialogContext = context;
        // On Samsung devices with SDK 21 or 22, the picker is built on a Holo light dialog theme
        // wrapper instead of the caller's own theme.
        if (isSamsungAndroid5()) {
            dialogContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        }
        // month is passed through unchanged, and DatePickerDialog counts months from 0, so 0 means
        // January.
        return new DatePickerDialog(dialogContext, dateListener, year, month, day);
    }

    /**
     * 检查是否为三星Android 5.0设备。
     *
     * @return 是否为三星Android 5.0设备
     */
    private static boolean isSamsungAndroid5() {
        // The manufacturer match ignores case, so "Samsung" and "SAMSUNG" both match.
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung") &&
                isSdkVersionInRange(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * 检查SDK版本是否在指定范围内。
     *
     * @param minVersion 最小版本
     * @param maxVersion 最大版本
     * @return 版本是否在范围内
     */
    private static boolean isSdkVersionInRange(int minVersion, int maxVersion) {
        // Both bounds are inclusive. (LOLLIPOP, LOLLIPOP_MR1) matches SDK 21 and 22 only.
        return Build.VERSION.SDK_INT >= minVersion && Build.VERSION.SDK_INT <= maxVersion;
    }
}
