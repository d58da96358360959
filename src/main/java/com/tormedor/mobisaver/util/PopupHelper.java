/*
 * Shows the menu popup as a drop-down under an anchor view, but only while the Activity is not
 * finishing and the anchor exists.
 */
package com.tormedor.mobisaver.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tormedor.mobisaver.widget.popup.MenuPopupWindow;

public class PopupHelper {
    /**
     * 显示菜单弹出窗口。
     *
     * @param context            上下文对象
     * @param anchorView         锚点视图
     * @param menuClickListener  菜单点击监听器
     */
    public static void showDropDown(Context context, View anchorView,
                                   MenuPopupWindow.OnMenuClickListener menuClickListener) {
        if (isActivityAlive(context) && anchorView != null) {
            MenuPopupWindow popupWindow = new MenuPopupWindow(context);
            popupWindow.setOnMenuClickListener(menuClickListener);
            // Measuring with 0, 0 (unspecified) gives the content a width before it is shown. The
            // offset shifts the popup left by its width beyond the anchor's, plus 66 px: a 300 px
            // menu under a 48 px anchor gives -(300 - 48 + 66) = -318.
            popupWindow.getContentView().measure(0, 0);
            int xOffset = -(popupWindow.getContentView().getMeasuredWidth() - anchorView.getMeasuredWidth() + 66);
            popupWindow.showAsDropDown(anchorView, xOffset, 0);
        }
    }

    /**
     * 检查Activity是否存活
     *
     * @param context 上下文对象
     * @return Activity是否存活
     */
    private static boolean isActivityAlive(Context context) {
        return context != null && context instanceof Activity && !((Activity) context).isFinishing();
    }
}
