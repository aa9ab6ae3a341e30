package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.BankAllBean;
import com.valratia.callback.ChooseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of the banks a card can belong to. The tapped BankAllBean goes to the callback.
 */
public class BankSelectDialog extends Dialog {
    private ListView mLvBank;
    private TextView mTvCancel;
    private List<BankAllBean> mList;
    private ChooseCallback mCallBack;

    public BankSelectDialog(Context context, List<BankAllBean> list) {
        super(context, R.style.dialog_style);
        mList = list == null ? new ArrayList<BankAllBean>() : list;
        View view = View.inflate(context, R.layout.dialog_bank_select, null);
        mLvBank = (ListView) view.findViewById(R.id.lv_bank);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        List<String> names = new ArrayList<>();
        for (BankAllBean bean : mList) {
            names.add("" + bean.getAprShowmsg());
        }
        mLvBank.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        mLvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mCallBack != null) {
                    mCallBack.myXuanZeResult(mList.get(position));
                }
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public void setCallBack(ChooseCallback callBack) {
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
}
