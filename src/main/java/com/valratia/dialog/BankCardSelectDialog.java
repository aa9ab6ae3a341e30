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
import com.valratia.bean.BankManageDetailBean;
import com.valratia.callback.SelectBindCardCallback;
import com.valratia.user.adapters.BankManageAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of the bound cards to withdraw to. A tap on a card, or on "add", goes to the
 * callback and closes the dialog.
 */
public class BankCardSelectDialog extends Dialog implements View.OnClickListener {
    private RecyclerView mRvBank;
    private TextView mTvAddNew;
    private TextView mTvCancel;
    private BankManageAdapter mAdapter;
    private BankManageDetailBean mCurrentBean;
    private SelectBindCardCallback mCallBack;

    public BankCardSelectDialog(Context context, BankManageDetailBean current, List<BankManageDetailBean> list) {
        super(context, R.style.dialog_style);
        mCurrentBean = current;
        View view = View.inflate(context, R.layout.dialog_bank_card_select, null);
        mRvBank = (RecyclerView) view.findViewById(R.id.rv_bank);
        mTvAddNew = (TextView) view.findViewById(R.id.tv_add_new);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mRvBank.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new BankManageAdapter(context, list == null ? new ArrayList<BankManageDetailBean>() : list);
        mRvBank.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BankManageDetailBean bean = mAdapter.getItem(position);
                if (bean != null && mCallBack != null) {
                    mCurrentBean = bean;
                    mCallBack.clickCard(bean);
                }
                dismiss();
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

    public void setCallBack(SelectBindCardCallback callBack) {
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
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
