/*
 * Shows banks as a plain list with no checked row, each labelled by getAprShowmsg.
 */
package com.valratia.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.BankAllBean;

import java.util.List;

/**
 * Bottom list of the banks a card can belong to. The tapped BankAllBean goes to the callback.
 */
public class BankSelectDialog extends ListChoiceDialog<BankAllBean> {

    public BankSelectDialog(Context context, List<BankAllBean> list) {
        super(context, R.layout.dialog_bank_select, R.id.lv_bank);
        showItems(list, false);
    }

    @Override
    protected String label(BankAllBean bean) {
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        return "" + bean.getAprShowmsg();
    }
}
