/*
 * Binds BindBankBean cards to the shared bottom card list and forwards its two events to a
 * SelectBankCallback.
 */
package com.valratia.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.BindBankBean;
import com.valratia.callback.SelectBankCallback;
import com.valratia.user.adapters.PayBankManageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of the bound bank cards for a card payment. A tap on a card hands it to the
 * callback (the caller dismisses the dialog once the payment goes on); "add" asks for a new card.
 */
public class BankAccountDialog extends BankCardListDialog<BindBankBean> {
    private SelectBankCallback mCallBack;

    public BankAccountDialog(Context context, List<BindBankBean> list) {
        // A null list becomes an empty one, so the adapter always has a list to show.
        super(context, R.layout.dialog_bank_account,
                new PayBankManageAdapter(context, list == null ? new ArrayList<BindBankBean>() : list));
    }

    public void setCallBack(SelectBankCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void clickCard(BindBankBean bean) {
        // Unlike BankCardSelectDialog this does not dismiss; with no callback set, taps do nothing
        // and the dialog stays open.
        if (bean != null && mCallBack != null) {
            mCallBack.clickCard(bean);
        }
    }

    @Override
    protected void addNew(String content) {
        if (mCallBack != null) {
            mCallBack.addNew(content);
        }
    }
}
