/*
 * Shows a BankAddressSelector as a full-width dialog anchored to the bottom of the screen and
 * passes the listeners and the starting choice through to it. The selector is built in the
 * constructor, so its setters work before the dialog is shown. Its lists load only after
 * setDisplaySelectorArea is called.
 */
package com.valratia.view.area;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A bottom dialog holding an {@link BankAddressSelector}.
 */
public class BankSelectAddressDialog extends Dialog {
    private final BankAddressSelector mSelector;

    public BankSelectAddressDialog(Context context) {
        super(context);
        mSelector = new BankAddressSelector(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature is requested before setContentView, the order Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mSelector.getView());
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the selector's own white root visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    public void setOnAddressSelectedListener(OnBankAddressSelectedListener listener) {
        mSelector.setOnAddressSelectedListener(listener);
    }

    public void setDialogCloseListener(BankAddressSelector.OnDialogCloseListener listener) {
        mSelector.setOnDialogCloseListener(listener);
    }

    public void setDisplaySelectorArea(String aprValue, com.valratia.bean.BankProvinceBean provinceBean,
                                       com.valratia.bean.BankCityBean cityBean) {
        mSelector.setDisplaySelectorArea(aprValue, provinceBean, cityBean);
    }
}
