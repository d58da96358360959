/*
 * Hosts one tab of scan results: a three-column grid RecyclerView backed by ScanAdapter, a
 * MultiStateView that switches between loading, content and empty, and a select-all row. The owner
 * must call setPresenter and setItems before onCreateView runs, because the adapter is built there
 * from those fields. After that, the owner reports changes through insertItems, refreshItem,
 * refreshList and onLoadFinished. Each of these notifies the adapter when one exists and
 * recomputes the state view.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.BaseFragment;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.tormedor.mobisaver.widget.MultiStateView;
import com.tormedor.mobisaver.widget.decoration.SpanSizeSpacingDecoration;
import com.tormedor.mobisaver.widget.layoutmanager.WrapContentGridLayoutManager;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ScanFragment extends BaseFragment {
    @BindView(R.id.rv_files)
    RecyclerView mRvFiles;
    Unbinder unbinder;
    @BindView(R.id.sv_state)
    MultiStateView mSvState;
    @BindView(R.id.mcb_select_all)
    MultiCheckBox mMcbSelectAll;

    /**
     * Both arguments are read back in onCreateView, and type is passed on to toggleAllChecks.
     */
    public static ScanFragment newInstance(String rootState, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("root_state", rootState);
        bundle.putInt("type", type);
        ScanFragment scanFragment = new ScanFragment();
        scanFragment.setArguments(bundle);
        return scanFragment;
    }

    /**
     * The same list object given to ScanAdapter; the owner's changes appear only after the
     * matching notify call.
     */
    private List items;
    /**
     * Set by onLoadFinished. It lets updateState tell a list that is still loading apart from one
     * that loaded empty.
     */
    private boolean loadFinished;

    private RecyclerView.Adapter adapter;
    private ScanContract.ScanFilter presenter;
    private int type;
    private Context context;

    public void setPresenter(ScanContract.ScanFilter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View root = inflater.inflate(R.layout.fragment_recyclerview_and_select_all, container, false);
        unbinder = ButterKnife.bind(this, root);
        AutoUtils.auto(root);

        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(context, 3);
        mRvFiles.setLayoutManager(layoutManager);
        mRvFiles.addItemDecoration(new SpanSizeSpacingDecoration(AutoUtils.getPercentWidthSize(24)));
        ((SimpleItemAnimator) mRvFiles.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvFiles.getItemAnimator().setAddDuration(0);
        mRvFiles.getItemAnimator().setChangeDuration(0);
        mRvFiles.getItemAnimator().setMoveDuration(0);
        mRvFiles.getItemAnimator().setRemoveDuration(0);

        String rootState = getArguments().getString("root_state");

        type = getArguments().getInt("type");
        adapter = new ScanAdapter(context, items, rootState, presenter);

        // Sets the first state from items and loadFinished before the adapter is attached.
        updateState();

        mRvFiles.setAdapter(adapter);
        return root;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void refreshItem(int position) {
        if (adapter != null) {
            // The non-null payload makes ScanAdapter redraw only the file row's progress and check
            // state.
            adapter.notifyItemChanged(position, new Object());
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateState();
    }

    public void showEmpty() {
        if (mSvState != null) {
            mSvState.showEmpty();
        }
    }

    private void updateState() {
        // Skipped when the view does not exist or is unbound, because mSvState is then null.
        if (mSvState != null) {
            // Shows content when items has any elements. Otherwise it shows loading until
            // onLoadFinished, then empty. For example: 0 items and not finished shows loading, 0
            // items and finished shows empty, and 5 items shows content either way.
            if (items != null && items.size() != 0 || !loadFinished) {
                if (items != null && items.size() != 0 || loadFinished) {
                    mSvState.showContent();

                } else {
                    mSvState.showLoading();
                }
            } else {
                mSvState.showEmpty();
            }
        }
    }

    public void insertItems(int positionStart, int itemCount) {
        if (adapter != null) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }
        updateState();
    }

    public void onLoadFinished() {
        loadFinished = true;
        updateState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so later calls from the owner find mSvState and mMcbSelectAll
        // null and skip them.
        unbinder.unbind();
    }

    @OnClick(R.id.ll_select_all)
    public void onViewClicked() {
        if (presenter != null) {
            // Passes this tab's type so the presenter toggles only this tab's items.
            presenter.toggleAllChecks(type);
        }
    }

    public void setSelectAllChecked(int state) {
        if (mMcbSelectAll != null) {
            // state goes straight to MultiCheckBox.setChecked, the same call the adapter uses for
            // group headers.
            mMcbSelectAll.setChecked(state);
        }
    }
}
