/*
 * Bottom-anchored, full-width dialog that lists accounts fetched from the server and reports the
 * one the user taps. The public constructor first runs the private one, which inflates the layout,
 * hooks up the close button and installs an adapter with no data. It then calls getAccountInfo,
 * whose successful response fills mAccountList and the adapter. Tapping a row marks only that
 * account as selected, redraws the list and passes the account to mCallBack.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.AccountInfoBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class AccountInfoSelectDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose;
    private RecyclerView mRvAccount;
    private AccountAdapter mAdapter;
    private List<AccountInfoBean> mAccountList;
    /**
     * Read on every row tap with no null check, so setCallBack must be called before the user can
     * tap a row.
     */
    public ChooseCallback mCallBack;
    private Context mContext;

    public void setCallBack(ChooseCallback callBack) {
        this.mCallBack = callBack;
    }

    /**
     * The init calls run in this order because initView assigns mIvClose and mRvAccount, which
     * initListener and initAdapter then dereference.
     */
    private AccountInfoSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.dialog_account_info_select_layout, null);
        initView(contentView);
        initListener();
        initAdapter();
        super.setContentView(contentView);
    }
    public AccountInfoSelectDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        // Runs after the private constructor, so mAdapter already exists when the response handler
        // calls mAdapter.updata.
        getAccountInfo();
    }

    private void initView(View contentView) {
        mIvClose = contentView.findViewById(R.id.iv_close);
        mRvAccount = contentView.findViewById(R.id.rv_account);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
    }

    private void initAdapter() {
        mAdapter = new AccountAdapter(getContext(),null);
        mRvAccount.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvAccount.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom gravity plus a width equal to the display width stretches the dialog across the
        // foot of the screen; the height keeps the window's current setting.
        getWindow().setGravity(Gravity.BOTTOM);
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_close){
            dismiss();
        }
    }

    private void getAccountInfo() {
        HashMap<String, String> params = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // getBoolean and getString throw JSONException when a key is missing; the
                    // catch below swallows it and nothing changes.
                    boolean success = jo.getBoolean("success");
                    Gson gson = new Gson();
                    //操作成功
                    if (success) {
                        List<AccountInfoBean> list = gson.fromJson(jo.getString("items"), new TypeToken<List<AccountInfoBean>>() {}.getType());
                        // A null or empty result leaves mAccountList null and the adapter empty;
                        // with no rows, the click loop below is never reached.
                        if (list != null && list.size() > 0) {
                            mAccountList = list;
                            mAdapter.updata(list);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, params, "/api/v4/shop/cashier/accountInfoList4Selector", "normal");
    }

    public class AccountAdapter extends CommonAdapter<AccountInfoBean> {

        public AccountAdapter(Context context, List<AccountInfoBean> datas) {
            super(context, R.layout.item_account_info_select_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }
        @Override
        public void convert(ViewHolder holder, AccountInfoBean itemBean, int position) {
            holder.setText(R.id.tv_account_name,itemBean.getAccountNumber());
            holder.setImageResource(R.id.iv_select,itemBean.isSelect()?R.mipmap.ic_checkbox_select:R.mipmap.ic_checkbox_un_select);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets select to true only at the tapped index and false everywhere else. With
                    // three accounts and a tap at position 1, the flags become false, true, false.
                    for (int i = 0; i < mAccountList.size(); i++) {
                        mAccountList.get(i).setSelect(i == position);
                    }
                    // Redraws every row, not just the tapped one, so the previously checked row
                    // shows the unchecked icon again.
                    notifyDataSetChanged();
                    mCallBack.myXuanZeResult(itemBean);
                }
            });
        }
    }



}
