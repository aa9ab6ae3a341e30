/*
 * Inflates a static layout and closes on a tap of the back mark; nothing is read from the intent
 * or loaded from the network.
 */
package com.valratia.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseActivity;

/**
 * Shows the list of third-party SDKs the app uses (第三方说明清单), opened from the settings pages of
 * the shop owner and the salesman. The back mark closes it.
 */
public class ThirdInstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_instructions);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish directly, the same way the privacy statement screen closes.
                finish();
            }
        });
    }
}
