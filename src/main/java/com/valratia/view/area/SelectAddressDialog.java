/*
 * Shows an AddressSelector as a full-width dialog anchored to the bottom of the screen and passes
 * the listeners and the starting choice through to it. The selector is built in the constructor,
 * and its constructor already asks the server for the provinces. The request therefore starts when
 * the dialog object is created, before it is shown. A later setDisplaySelectorArea starts a newer
 * request, whose answer replaces the earlier one.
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
 * A bottom dialog holding an {@link AddressSelector}.
 */
public class SelectAddressDialog extends Dialog {
    private final AddressSelector mSelector;

    public SelectAddressDialog(Context context) {
        super(context);
        mSelector = new AddressSelector(context);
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

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mSelector.setOnAddressSelectedListener(listener);
    }

    public void setDialogCloseListener(AddressSelector.OnDialogCloseListener listener) {
        mSelector.setOnDialogCloseListener(listener);
    }

    public void setDisplaySelectorArea(String provinceCode, Integer provinceId, String provinceName,
                                       String cityCode, Integer cityId, String cityName,
                                       String countryCode, Integer countryId, String countryName,
                                       String streetCode, Integer streetId, String streetName) {
        mSelector.setDisplaySelectorArea(provinceCode, provinceId, provinceName, cityCode, cityId, cityName,
                countryCode, countryId, countryName, streetCode, streetId, streetName);
    }
}
