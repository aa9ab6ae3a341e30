/*
 * Lists certificate types through ListChoiceDialog, using the dialog_select_cert layout and its
 * lv_cert list, and labels each entry with the type's name.
 */
package com.valratia.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.CardTypeBean;

import java.util.List;

/**
 * Bottom list of certificate types. The tapped CardTypeBean goes to the callback.
 */
public class SelectCertDialog extends ListChoiceDialog<CardTypeBean> {

    public SelectCertDialog(Context context, CardTypeBean current, List<CardTypeBean> list) {
        super(context, R.layout.dialog_select_cert, R.id.lv_cert);
        showItems(list, false);
    }

    @Override
    protected String label(CardTypeBean bean) {
        return "" + bean.getName();
    }
}
