/*
 * Shows a group chat's member list, passed in as one string extra, in a single text view under a
 * toolbar whose back arrow closes the screen. If the extra is absent, getStringExtra returns null
 * and the text view stays blank.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail.members;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.BaseActivity;

/**
 * Shows a group chat's member list, as handed over in the EXTRA_PARAM extra.
 */
public class WhatsAppMembersActivity extends BaseActivity {
    public static String EXTRA_PARAM = "members";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_members);

        Toolbar toolbar = findViewById(R.id.tl_title);
        setSupportActionBar(toolbar);
        // These calls use the toolbar installed just above, so they must come after
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.activity_whatsapp_members_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the navigation arrow only finishes this screen and returns to the one
                // that started it.
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_members)).setText(getIntent().getStringExtra(EXTRA_PARAM));
    }
}
