/*
 * Binds BankManageDetailBean cards to the shared bottom card list and, unlike the paying list,
 * closes after any card or add tap.
 */
package com.valratia.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.BankManageDetailBean;
import com.valratia.callback.SelectBindCardCallback;
import com.valratia.user.adapters.BankManageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of the bound cards to withdraw to. A tap on a card, or on "add", goes to the
 * callback and closes the dialog.
 */
public class BankCardSelectDialog extends BankCardListDialog<BankManageDetailBean> {
    /**
     * Set from the constructor and replaced by each tapped non-null card while a callback is set.
     */
    private BankManageDetailBean mCurrentBean;
    private SelectBindCardCallback mCallBack;

    public BankCardSelectDialog(Context context, BankManageDetailBean current, List<BankManageDetailBean> list) {
        super(context, R.layout.dialog_bank_card_select,
                new BankManageAdapter(context, list == null ? new ArrayList<BankManageDetailBean>() : list));
        mCurrentBean = current;
    }

    public void setCallBack(SelectBindCardCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void clickCard(BankManageDetailBean bean) {
        if (bean != null && mCallBack != null) {
            mCurrentBean = bean;
            mCallBack.clickCard(bean);
        }
        // Dismisses even when the bean is null or no callback is set, so a card tap always closes
        // the dialog.
        dismiss();
    }

    @Override
    protected void addNew(String bankName) {
        if (mCallBack != null) {
            mCallBack.addNew(bankName);
        }
        dismiss();
    }
}
