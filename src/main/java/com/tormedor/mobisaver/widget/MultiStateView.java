/*
 * Puts a placeholder (empty, loading or error) over a RelativeLayout's content. Each show method
 * records the wanted state, inflates the placeholder layout the first time and adds it hidden to a
 * centred container, and then calls refreshState. refreshState acts only when the state differs
 * from the last one it applied. It shows the matching placeholder, hides the others, and switches
 * the layout's direct children (the container among them) between the content and the container.
 */
package com.tormedor.mobisaver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedor.mobisaver.R;

/**
 * 显示 布局view、空view、载入view、错误view
 */
public class MultiStateView extends RelativeLayout {

    /**
     * 布局view
     */
    public static final int STATE_SHOOWING_CONTENT = 0X4;

    /**
     * 空view
     */
    public static final int STATE_SHOOWING_EMPTY = 0X01;

    /**
     * 转圈view
     */
    public static final int STATE_SHOOWING_LOADING = 0X02;

    /**
     * 错误view
     */
    public static final int STATE_SHOOWING_ERROR = 0X03;

    /**
     * 记录当前的显示view
     */
    private int state = STATE_SHOOWING_CONTENT;

    /**
     * 记录上次的显示view
     */
    private int lastState = STATE_SHOOWING_CONTENT;
    /**
     * 容器
     */
    private RelativeLayout container;

    /**
     * 空view
     */
    private View emptyView;

    /**
     * 错误view
     */
    private View errorView;

    /**
     * 转圈加载的view
     */
    private View loadingView;

    /**
     * 空页面的图片
     */
    private int emptyIconRes;

    /**
     * 空页面的提示
     */
    private String emptyTip;

    /**
     * Both shorter constructors chain to the three-argument one, so the container is created
     * however the view is built.
     */
    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container is the first child, and any children inflated from XML follow it. Placeholders
     * go inside it, never directly into this layout.
     */
    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //添加容器
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(CENTER_HORIZONTAL);
        containerParams.addRule(CENTER_VERTICAL);

        container = new RelativeLayout(getContext());
        container.setLayoutParams(containerParams);
        container.setGravity(Gravity.CENTER);
        addView(container);

    }

    private void refreshState() {
        // Because state and lastState both start as content, a showContent call before any other
        // show method changes nothing.
        if (lastState != state) {
            int size = getChildCount();
            switch (state) {
                case STATE_SHOOWING_EMPTY:
                    if (emptyView != null) {
                        emptyView.setVisibility(VISIBLE);
                    }
                    if (errorView != null) {
                        errorView.setVisibility(GONE);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                    }

                    // This loop also hides the container, as it is one of the children, so the
                    // container is made visible again after the loop. Reversing the two steps
                    // would leave the placeholder hidden.
                    for (int i = 0; i < size; i++) {
                        getChildAt(i).setVisibility(INVISIBLE);
                    }
                    container.setVisibility(VISIBLE);

                    break;
                case STATE_SHOOWING_LOADING:
                    if (emptyView != null) {
                        emptyView.setVisibility(GONE);
                    }
                    if (errorView != null) {
                        errorView.setVisibility(GONE);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(VISIBLE);
                    }

                    for (int i = 0; i < size; i++) {
                        getChildAt(i).setVisibility(INVISIBLE);
                    }
                    container.setVisibility(VISIBLE);

                    break;
                case STATE_SHOOWING_ERROR:
                    if (emptyView != null) {
                        emptyView.setVisibility(GONE);
                    }
                    if (errorView != null) {
                        errorView.setVisibility(VISIBLE);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                    }

                    for (int i = 0; i < size; i++) {
                        getChildAt(i).setVisibility(INVISIBLE);
                    }
                    container.setVisibility(VISIBLE);
                    break;
                case STATE_SHOOWING_CONTENT:
                    if (emptyView != null) {
                        emptyView.setVisibility(GONE);
                    }
                    if (errorView != null) {
                        errorView.setVisibility(GONE);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                    }

                    // Content children are made visible and the container is made INVISIBLE rather
                    // than GONE, so it keeps its place in the layout.
                    for (int i = 0; i < size; i++) {
                        getChildAt(i).setVisibility(VISIBLE);
                    }
                    container.setVisibility(INVISIBLE);

                    break;
            }
            lastState = state;
        }
    }

    /**
     * The view is only stored. showEmpty inflates and adds a view only when this field is null, so
     * a view passed here must already be attached to the hierarchy by the caller.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * The icon and the tip are applied only when showEmpty inflates the default layout, so they
     * must be set before the first showEmpty call.
     */
    public void setEmptyIcon(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
    }

    public void setEmptyTip(String emptyTip) {
        this.emptyTip = emptyTip;
    }

    /**
     * 把状态view隐藏后加入容器
     *
     * @param view view
     */
    private void addStateView(View view) {
        // Each placeholder starts GONE, and refreshState then makes the one for the current state
        // visible.
        view.setVisibility(GONE);
        if (view != null) {
            container.addView(view);
        }
    }

    /**
     * 显示空视图
     */
    public void showEmpty() {
        // The state is set before inflating so that the refreshState at the end applies it to the
        // newly added view.
        state = STATE_SHOOWING_EMPTY;
        if (emptyView == null) {
            emptyView = View.inflate(getContext(), R.layout.layout_empty, null);
            // A resource id of 0 keeps the layout's default icon. Otherwise the default icon is
            // hidden and the placeholder image shows the given resource.
            if (emptyIconRes != 0) {
                ImageView icon = (ImageView) emptyView.findViewById(R.id.iv_icon);
                ImageView iconPlace = (ImageView) emptyView.findViewById(R.id.iv_icon_place);
                iconPlace.setVisibility(VISIBLE);
                icon.setVisibility(GONE);
                iconPlace.setImageResource(emptyIconRes);
            }
            if (!TextUtils.isEmpty(emptyTip)) {
                TextView tipText = (TextView) emptyView.findViewById(R.id.tv_tip);
                tipText.setText(emptyTip);
            }
            addStateView(emptyView);
        }
        refreshState();
    }

    public void showLoading() {
        state = STATE_SHOOWING_LOADING;
        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.layout_loading, null);
            addStateView(loadingView);
        }
        refreshState();
    }

    /**
     * The error state has no layout of its own; it shows the empty view, with its icon and tip.
     */
    public void showError() {
        showEmpty();
    }

    public void showContent() {
        // No view is inflated for content. refreshState just shows the children and hides the
        // container.
        state = STATE_SHOOWING_CONTENT;
        refreshState();

    }
}
