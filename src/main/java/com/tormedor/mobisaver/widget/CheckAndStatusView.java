/*
 * Shows one indicator for an item, chosen by an integer status: a multi-state check box, a loading
 * spinner or a status icon. A tap on the check area cycles the check value. The value lives in
 * checkedStatus and is copied to the check box by applyState, setChecked and the click handler. An
 * outside listener hears about a tap only after the new value is shown.
 */
package com.tormedor.mobisaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tormedor.mobisaver.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 选择和状态显示View
 */
public class CheckAndStatusView extends AutoRelativeLayout implements View.OnClickListener {
	private MultiCheckBox checkBox;
	
	private View.OnClickListener checkListener;

	private int checkedStatus;
	private int status;
	private ProgressBar loadingBar;
	private ImageView statusView;
	private AutoRelativeLayout checkLayout;

	public CheckAndStatusView(Context context) {
		this(context, null, 0);
	}

	public CheckAndStatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckAndStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}
	
	/**
	 * Runs from the constructor, so the child views exist before any setter is called.
	 */
	private void initViews(Context context) {
		inflate(context, R.layout.layout_check_and_status, this);
	
		checkBox = (MultiCheckBox) findViewById(R.id.cb_check);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		checkLayout = (AutoRelativeLayout) findViewById(R.id.rl_check);
		checkLayout.setOnClickListener(this);
		statusView = (ImageView) findViewById(R.id.iv_status);
		
	}
	
	public void setState(int checked,int status) {
		applyState(checked, status, false);
	}
	
	/**
	 * Every indicator is hidden and the check area made unclickable first, so only the branch for
	 * the given status turns something back on. For example, status 0 with showLoading false
	 * leaves nothing visible and ignores taps.
	 */
	public void applyState(int checked,int status,boolean showLoading) {
		checkedStatus = checked;
		this.status = status;
		
		// 设置选择框
		statusView.setVisibility(View.INVISIBLE);
		checkBox.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.INVISIBLE);
		checkLayout.setClickable(false);
		
		// -1：可选择；0：处理中；1：完成；其他：失败
		if (status == -1) {
			checkBox.setVisibility(View.VISIBLE);
			checkLayout.setClickable(true);
			checkLayout.setOnClickListener(this);
		} else if (status == 0) {
			
			if (showLoading) {
				loadingBar.setVisibility(View.VISIBLE);
			}
			
		} else if (status == 1) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setSelected(true);
		} else {
			statusView.setVisibility(View.VISIBLE);
			statusView.setSelected(false);
		}
		
		// The check value is pushed to the box even when the box is hidden, so it is already
		// correct when the status returns to -1.
		checkBox.setChecked(checked);
	}
	
	public void setOnCheckClickListener(View.OnClickListener check) {
		checkListener = check;
	}
	
	/**
	 * Changes only the check value; visibility and clickability stay as the last applyState left
	 * them.
	 */
	public void setChecked(int checked) {
		checkedStatus = checked;
		checkBox.setChecked(checked);
	}
	
	public int getCheckedStatus() {
		return checkedStatus;
	}

	/**
	 * Values 0 and 1 both go to 2, and 2 goes back to 0. Any other value is left unchanged. The
	 * listener, once set, is called after the new state is shown.
	 */
	@Override
	public void onClick(View v) {
		// 切换选择的状态
		switch (checkedStatus) {
		case 0:
			checkedStatus = 2;
			break;
		case 1:
			checkedStatus = 2;
			break;
		case 2:
			checkedStatus = 0;
			break;

		default:
			break;
		}

		checkBox.setChecked(checkedStatus);
		if (checkListener != null) {
			checkListener.onClick(v);
		}
	}
}
