/*
 * Shows one list of restored files in a three-column grid within a MultiStateView. setFiles must
 * come before onCreateView, since the adapter is built from whatever list is held then; appends to
 * that same list are shown through notifyItemInserted, which also switches to the content state.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.BaseFragment;
import com.tormedor.mobisaver.widget.MultiStateView;
import com.tormedor.mobisaver.widget.decoration.GridSpacingDecoration;
import com.tormedor.mobisaver.widget.layoutmanager.WrapContentGridLayoutManager;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class RestoredFragment extends BaseFragment {
    Unbinder unbinder;
    private Context context;
    private List<JFileNode> files;
    private RecyclerView.Adapter adapter;
    @BindView(R.id.sv_state)
    MultiStateView mSvState;
    @BindView(R.id.rv_files)
    RecyclerView mRvFiles;

    public static RestoredFragment newInstance() {
        return new RestoredFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRvFiles.setLayoutManager(new WrapContentGridLayoutManager(context, 3));
        mRvFiles.addItemDecoration(new GridSpacingDecoration(AutoUtils.getPercentWidthSize(24), true, true));

        adapter = new RestoredAdapter(context, files);
        // A null or empty list at creation shows the empty state until the first insert arrives.
        if (files == null || files.size() == 0) {
            if (mSvState != null)
                mSvState.showEmpty();
        }
        mRvFiles.setAdapter(adapter);
        return view;
    }

    public void setFiles(List<JFileNode> files) {
        this.files = files;
    }

    public void notifyItemInserted(int position) {
        // Before the view exists, adapter is null and the notice is skipped; the appended file
        // still shows because the adapter is later built over the same list.
        if (adapter != null)
            adapter.notifyItemInserted(position + 1);
        if (mSvState != null)
            mSvState.showContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; mSvState then reads null, which the guard in
        // notifyItemInserted handles.
        unbinder.unbind();
    }
}
