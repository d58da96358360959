/*
 * Shows the splash layout, runs one-time data setup on first launch guarded by a stored flag, then
 * opens the main screen and closes itself.
 */
package com.tormedor.mobisaver.mvp.splash;

import android.os.Bundle;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.FirstRunSetup;
import com.tormedor.mobisaver.util.SharedPrefs;

public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// A missing preference defaults to true, so it counts as a first launch; the flag is
		// written false only after setup returns.
		boolean firstOpen = (Boolean) SharedPrefs.getPref("first_open_v2", true);
		if(firstOpen) {
			FirstRunSetup.setup();// 初始化数据
			SharedPrefs.putPref("first_open_v2", false);
		}
		
		// The delay is 5 milliseconds. Finishing afterwards drops the splash from the back stack,
		// so Back on the main screen does not return here.
		App.getMainHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ActivityNavigator.startActivity(context, NewMainActivity.class, null);
				
				SplashActivity.this.finish();
			}
		}, 5L);
	}
	
}
