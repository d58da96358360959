/*
 * Shows a fixed notice taken from resources and closes when either the OK button or the close view
 * is tapped. Both exits call overridePendingTransition(0, 0) directly after finish, which turns
 * off the closing animation.
 */
package com.tormedor.mobisaver.mvp.other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tormedor.mobisaver.R;

public class EmuiSmsAppNotify extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emui_sms_app_notify);
        TextView tvNotify = findViewById(R.id.tv_noyify);
        tvNotify.setText(R.string.activity_recover_emui_finish);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }
}
