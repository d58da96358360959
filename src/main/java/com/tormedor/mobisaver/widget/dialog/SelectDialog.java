/*
 * Shows a multi-choice list of labelled checkboxes and returns their final checked states.
 * setOptions appends labels and initial states to two parallel lists shared with the inner
 * adapter, which draws each row from them and flips the matching entry when a checkbox is clicked.
 * OK copies the states, in list order, into a boolean array for the listener and then dismisses;
 * cancel dismisses without calling it. setOptions may be called before or after onCreate, since it
 * refreshes the adapter only once the adapter exists.
 */
package com.tormedor.mobisaver.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectDialog extends Dialog {
    Context context;
    @BindView(R.id.lv_data)
    ListView mLvData;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    /**
     * items and checked are parallel lists, where index i of each describes row i, so they must
     * stay the same length.
     */
    private List<String> items = new ArrayList<>();
    private List<Boolean> checked = new ArrayList<>();
    private OnSelectListener listener;
    private MyAdapter adapter;

    public SelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        initView();
        initListeners();
    }

    private void initView() {
        setContentView(R.layout.dialog_select);
        ButterKnife.bind(this);
        adapter = new MyAdapter();
        mLvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initListeners() {

    }

    @OnClick(R.id.tv_ok)
    public void onOk() {
        // The array is built when OK is tapped, so it reflects every toggle made while the dialog
        // was open.
        boolean[] selected = new boolean[checked.size()];
        int pos = 0;
        for (Boolean b : checked) {
            selected[pos++] = b.booleanValue();
        }
        if (listener != null)
            listener.onSelected(selected);
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        dismiss();
    }

    public void setOptions(String[] items, boolean[] checked, OnSelectListener listener) {
        // Values are appended to what is already there, so each call adds rows instead of
        // replacing them.
        this.items.addAll(Arrays.asList(items));
        for (boolean b : checked) {
            this.checked.add(b);
        }
        this.listener = listener;
        // Before onCreate the adapter is null; initView reads the lists when it creates the
        // adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public interface OnSelectListener {
        public void onSelected(boolean[] checked);
    }

    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled: a new view is inflated and tagged with its holder only when
         * convertView is null; otherwise the holder comes from the tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_select_dialog, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mCbJpg.setText(items.get(position));
            // Text and state are set on every call because a recycled row may still show another
            // position's values.
            holder.mCbJpg.setChecked(checked.get(position));
            // A fresh listener replaces the old one so that it captures this row's current
            // position; it writes straight into checked, which keeps the list in step with the
            // checkbox.
            holder.mCbJpg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checked.set(position, !checked.get(position));
                }
            });
            return convertView;
        }

        class ViewHolder {

            @BindView(R.id.cb_jpg)
            AppCompatCheckBox mCbJpg;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
                // Scales the inflated row with the auto-layout helper after the fields are bound.
                AutoUtils.auto(view);
            }
        }
    }
}
