/*
 * Fills a ListChoiceDialog with delivery ways; each is labelled by its name and matched by it.
 */
package com.valratia.user.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.PickChildBean;
import com.valratia.dialog.ListChoiceDialog;

import java.util.List;

/**
 * Bottom list of the delivery ways of an order (express, pick-up). The current one, by name, is
 * checked; the tapped PickChildBean goes to the callback.
 */
public class ExpressDialog extends ListChoiceDialog<PickChildBean> {
    private String mStrName;

    public ExpressDialog(Context context, String name, List<PickChildBean> list) {
        super(context, R.layout.dialog_express, R.id.lv_main);
        mStrName = name;
        ((TextView) findViewById(R.id.tv_title)).setText("配送方式");
        showItems(list, true);
    }

    @Override
    protected String label(PickChildBean bean) {
        // Prefixing the empty string turns a null name into the text null instead of throwing.
        return "" + bean.getName();
    }

    @Override
    protected boolean isCurrent(PickChildBean bean) {
        // A null current name checks no row; otherwise the match is by exact name, so two ways
        // with the same name would both be checked.
        return mStrName != null && mStrName.equals(bean.getName());
    }
}
