package com.tormedor.mobisaver.mvp.datarecover.whatsapp.recovered.detail;

import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail.WhatsAppDetailActivity;

/**
 * @Description 已恢复的聊天界面
 */
public class WhatsAppRDActivity extends WhatsAppDetailActivity {
    /**
     * The caller must set both fields before starting this screen. If either is null, initData
     * finishes at once.
     */
    public static DateGroup chat = null;
    public static CommonSettingBean chatSetting = null;

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public void initData() {
        if (chat == null || chatSetting == null) {
            finish();
            return;
        }
        bindRecord(chat, chatSetting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy, so a later launch without fresh values finishes instead of showing
        // stale data. Kept when the activity is only recreated for a configuration change.
        if (isChangingConfigurations()) return;
        chat = null;
        chatSetting = null;
    }

}
