package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.BindBankBean;
import com.valratia.callback.SelectBankCallback;
import com.valratia.user.adapters.PayBankManageAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of the bound bank cards for a card payment. A tap on a card hands it to the
 * callback (the caller dismisses the dialog once the payment goes on); "add" asks for a new card.
 */
public class BankAccountDialog extends Dialog implements View.OnClickListener {
    private RecyclerView mRvBank;
    private TextView mTvAddNew;
    private TextView mTvCancel;
    private PayBankManageAdapter mAdapter;
    private SelectBankCallback mCallBack;

    public BankAccountDialog(Context context, List<BindBankBean> list) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, R.layout.dialog_bank_account, null);
        mRvBank = (RecyclerView) view.findViewById(R.id.rv_bank);
        mTvAddNew = (TextView) view.findViewById(R.id.tv_add_new);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mRvBank.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new PayBankManageAdapter(context, list == null ? new ArrayList<BindBankBean>() : list);
        mRvBank.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BindBankBean bean = mAdapter.getItem(position);
                if (bean != null && mCallBack != null) {
                    mCallBack.clickCard(bean);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mTvAddNew.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public void setCallBack(SelectBankCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_new:
                if (mCallBack != null) {
                    mCallBack.addNew(mTvAddNew.getText().toString());
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
