/*
 * Inflates a static layout and wires its back mark straight to finish, so closing never passes
 * through onBackPressed.
 */
package com.valratia.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseActivity;

/**
 * Shows the privacy statement (隐私声明), opened from the login pages, the login agreement dialog
 * and the settings pages of every role. The back mark closes it.
 */
public class PrivacyStatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All content comes from the layout; nothing is read from the intent or loaded at runtime.
        setContentView(R.layout.activity_privacy_statement);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
