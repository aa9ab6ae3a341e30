/*
 * Centered, full-width reminder dialog whose only handled click, on tv_close, dismisses it. The
 * private constructor inflates the layout and wires that click, and onCreate sets the window's
 * position and width.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dingapp.andriod.z20.R;

public class PlaceOrderRemindDialog extends Dialog implements View.OnClickListener {

    private String mStrContent;

    private PlaceOrderRemindDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_place_order_remind_layout, null);

        view.findViewById(R.id.tv_close).setOnClickListener(this);

        super.setContentView(view);
    }


    /**
     * Uses the DialogStyleBottom theme, while the window's position and width come from onCreate.
     */
    public PlaceOrderRemindDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Stretches the window to the display's full width; the height is left as the theme and
        // layout set it.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

}
