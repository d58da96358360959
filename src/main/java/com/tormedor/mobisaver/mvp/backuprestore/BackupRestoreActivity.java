/*
 * Hosts the backup and restore fragments as two tabs in a pager and controls how the user leaves
 * the screen. onCreate sets up the toolbar, a pager adapter with BackupFragment at index 0 and
 * RestoreFragment at index 1, and one tab per title. Both the toolbar's up button and the back key
 * go through confirmExit, which asks for confirmation while either fragment reports work in
 * progress. Bus subscriptions let other code select the first tab and turn tab clicks off and on;
 * BackupFragment does the latter around a backup.
 */
package com.tormedor.mobisaver.mvp.backuprestore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.ui.adapter.TabPagerAdapter;
import com.tormedor.mobisaver.bean.Wrappers;
import com.tormedor.mobisaver.helper.TextHighlighter;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.tormedor.mobisaver.widget.NoScrollAndLazyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackupRestoreActivity extends BaseActivity {

    /**
     * Read when the activity object is constructed. The tabs and the pager adapter both take their
     * titles from this array.
     */
    private String[] tabTitles = ResourceUtils.getStringArray(R.array.activity_backup_restore_tab_title);
    @BindView(R.id.tl_title)
    Toolbar mTlTitle;
    @BindView(R.id.tl_tab)
    TabLayout mTlTab;
    @BindView(R.id.vp_content)
    NoScrollAndLazyViewPager mVpContent;
    private BackupFragment backupFragment;
    private RestoreFragment restoreFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the subscriptions last as long as the
        // activity does.
        EventBus.getDefault().register(this);

        setSupportActionBar(mTlTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        // References are kept so confirmExit can ask each fragment about running work. The list
        // order makes backup page 0.
        backupFragment = BackupFragment.newInstance();
        restoreFragment = RestoreFragment.newInstance();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(backupFragment);
        fragments.add(restoreFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mVpContent.setAdapter(adapter);

        // Tabs are added and tied to the pager only when there are titles.
        if (!EmptyUtils.isEmpty(tabTitles)) {
            for (int i = 0; i < tabTitles.length; i++) {
                mTlTab.addTab(mTlTab.newTab().setText(tabTitles[i]));
            }
            TextHighlighter.bindTabs(mTlTab, mVpContent);
        }
    }

    public void confirmExit() {
        // Backup is checked before restore. While either is running, finish happens only from the
        // dialog's confirm click.
        if (backupFragment.isBackingUp()) {
            DialogHelper.showNewCommonDialog(context, R.string.activity_backup_exit_tip,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

        } else if (restoreFragment.isRestoreInProgress()) {
            DialogHelper.showNewCommonDialog(context, R.string.activity_restore_exit_tip,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling cannot leave the screen
        // without going through confirmExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeView(Wrappers.Tag tag) {
        if (mTlTab != null) {
            mTlTab.getTabAt(0).select();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTabClickable(Wrappers.BooleanBox booleanBox) {
        // The tab strip is the TabLayout's first child, and its children are the tab views. Making
        // them unclickable blocks switching pages by tapping a tab.
        if (mTlTab != null && mTlTab.getChildCount() > 0 && booleanBox != null) {
            ViewGroup tabStrip = (ViewGroup) mTlTab.getChildAt(0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setClickable(booleanBox.value);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
