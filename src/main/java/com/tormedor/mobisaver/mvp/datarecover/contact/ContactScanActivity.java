/*
 * Contact scan screen on top of the shared scan activity, which takes from it the contact adapter,
 * the contact presenter, the header spacing and the empty-state icon.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact;

import android.support.v7.widget.RecyclerView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.ChatSummary;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.widget.decoration.HeaderSpacingDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ContactScanActivity extends BaseScanActivity<ChatSummary> implements ContactScanContract.ContactScanView<ChatSummary> {
    @Override
    public RecyclerView.Adapter createAdapter(List<ChatSummary> items) {
        // The adapter gets the presenter so that rows can read its keyword and update its
        // selection counts.
        return new ContactScanAdapter(context, items, getPresenter());
    }

    /**
     * 此方法可以被子类重写
     * @return 返回对应的Presenter
     */
    @Override
    public BaseScanPresenter createPresenter() {
        return new ContactPresenter();
    }

    /**
     * 此方法可以被子类重写
     *
     * @return 返回每个Item之间对应的间隔Decoration
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // A spacing of 20 in the layout's percent-width units, so it scales with screen width.
        return new HeaderSpacingDecoration(AutoUtils.getPercentWidthSize(20));
    }

    /**
     * 此方法可以被子类重写
     *
     * @return 返回对应没有数据时候的图标
     */
    @Override
    public int getEmptyIcon() {
        return R.drawable.contact_gray;
    }
}
