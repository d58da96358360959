/*
 * Shows restored files in two tabs, each a RestoredFragment: the first holds photos and the second
 * every other type. onCreate lays out the toolbar, tabs and pager and creates both fragments, and
 * only then passes RestoredPresenterImpl to setPresenter. The presenter passes its two growing
 * lists through showFiles and then reports each appended file through notifyItemAdded, which this
 * class routes by type to the matching fragment.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.ui.adapter.TabPagerAdapter;
import com.tormedor.mobisaver.helper.TextHighlighter;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.tormedor.mobisaver.widget.NoScrollAndLazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class RestoredActivity extends BaseActivity implements RestoredContract.RestoredView {
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab i is labelled with tabTitles[i] and shows page i, so the array order must follow the
     * fragments' photos-then-others order.
     */
    private String[] tabTitles = ResourceUtils.getStringArray(R.array.activity_scan_scan_tab_title);
    private RestoredContract.RestoredPresenter presenter;
    private RestoredFragment firstFragment;
    private RestoredFragment secondFragment;
    @BindView(R.id.tl_title)
    Toolbar mTlTitle;
    @BindView(R.id.tl_tab)
    TabLayout mTlTab;
    @BindView(R.id.vp_content)
    NoScrollAndLazyViewPager mVpContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RestoredPresenterImpl();
        // initViews runs before setPresenter so both fragments exist before the presenter can
        // call showFiles or notifyItemAdded.
        initViews();
        setPresenter(presenter);
    }

    private void initViews() {
        setContentView(R.layout.activity_restored);
        ButterKnife.bind(this);
        setSupportActionBar(mTlTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        firstFragment = RestoredFragment.newInstance();
        secondFragment = RestoredFragment.newInstance();
        fragments.add(firstFragment);
        fragments.add(secondFragment);

        // The pager's pages follow the fragments list, so page 0 is photos and page 1 the rest.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mVpContent.setAdapter(adapter);

        // When EmptyUtils reports the title array empty, no tabs are added and the tab strip is
        // not tied to the pager.
        if (!EmptyUtils.isEmpty(tabTitles)) {
            for (int i = 0; i < tabTitles.length; i++) {
                mTlTab.addTab(mTlTab.newTab().setText(tabTitles[i]));
            }

            TextHighlighter.bindTabs(mTlTab, mVpContent);
        }
    }

    @Override
    public void showFiles(List<JFileNode> photos, List<JFileNode> others) {
        // The fragments keep these list references, so items the presenter appends later need only
        // an insert notice.
        firstFragment.setFiles(photos);
        secondFragment.setFiles(others);
    }

    @Override
    public void notifyItemAdded(int type, int position) {
        // Every type other than PHOTO goes to the second tab, matching how the presenter sorts
        // files; position is the index within that list.
        if (type == JFileNode.PHOTO) {
            firstFragment.notifyItemInserted(position);
        } else {
            secondFragment.notifyItemInserted(position);
        }
    }
}
