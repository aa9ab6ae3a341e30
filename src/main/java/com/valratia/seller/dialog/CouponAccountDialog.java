/*
 * Bottom dialog that shows ten phone-number rows, filled in order from the given accounts, and
 * returns the numbers entered. initData copies each supplied phone into a new list of empty beans,
 * so edits go to those beans and not the caller's. Each row's text watcher writes the typed text
 * straight back into its bean. Confirm rejects any non-empty entry not exactly 11 characters long,
 * collects the filled rows and passes them to the callback, closing only when at least one was
 * found; a touch that reaches the root view also dismisses it.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.CouponAccountBean;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponAccountDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTvCancel;
    private TextView mTvConfirm;


    /**
     * initData needs both mRvMain, bound by the private constructor, and mListAccount, assigned
     * just above, so it runs last.
     */
    public CouponAccountDialog(Context context, List<CouponAccountBean> list) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mListAccount = list;
        initData();
    }

    private CouponAccountDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_account_select, null);
        initView(view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returning true consumes the touch; touches taken by child widgets such as the edit
        // fields do not reach this listener.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
    }

    private ChooseCallback chooseCallback;

    public void setCallBack(ChooseCallback callBack) {
        chooseCallback = callBack;
    }


    private AccountAdapter mAccountAdapter;
    private RecyclerView mRvMain;
    /**
     * These initializers run before the private constructor's body, so the list given to the
     * public constructor replaces this one afterwards; it may be null, which initData allows for.
     */
    private List<CouponAccountBean> mListAccount = new ArrayList<CouponAccountBean>();
    private List<CouponAccountBean> mListTempAccount = new ArrayList<CouponAccountBean>();
    private List<CouponAccountBean> mListResultAccount = new ArrayList<CouponAccountBean>();

    private void initData() {
        final LinearLayoutManager managerMain = new LinearLayoutManager(mContext);
        mRvMain.setLayoutManager(managerMain);
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1),
                Color.parseColor("#FFE6E9EE")));
        mListTempAccount.clear();
        // There are always ten rows; supplied phones fill the first ones in order and the rest
        // stay empty.
        for (int i = 0; i < 10; i++) {
            mListTempAccount.add(new CouponAccountBean());
        }
        if (mListAccount != null) {
            for (int i = 0; i < mListAccount.size(); i++) {
                mListTempAccount.get(i).setPhone(mListAccount.get(i).getPhone());
            }
        }
        mAccountAdapter = new AccountAdapter(mContext, mListTempAccount);
        mRvMain.setAdapter(mAccountAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Reads the beans the watchers keep updated, so rows scrolled off screen still
                // contribute their last text.
                List<CouponAccountBean> data = mAccountAdapter.getData();
                for (CouponAccountBean item : data) {
                    if (!TextUtils.isEmpty(item.getPhone())) {
                        // Any non-empty row of the wrong length blocks the whole confirm, while
                        // empty rows are skipped; only the length is checked.
                        if (item.getPhone().length() != 11) {
                            UIUtil.showToast("手机号码必须为11位数字");
                            return;
                        }
                    }
                }
                mListResultAccount.clear();
                for (CouponAccountBean item : data) {
                    if (!TextUtils.isEmpty(item.getPhone())) {
                        if (item.getPhone().length() == 11) {
                            mListResultAccount.add(item);
                        }
                    }
                }
                // With no number entered, the callback still receives the empty list, but the
                // dialog stays open.
                if (mListResultAccount.size() == 0) {
                    UIUtil.showToast("请输入用户账号");
                    chooseCallback.myXuanZeResult(mListResultAccount);
                } else {
                    chooseCallback.myXuanZeResult(mListResultAccount);
                    dismiss();
                }
                break;

        }
    }


    private class AccountAdapter extends CommonAdapter<CouponAccountBean> {

        public AccountAdapter(Context context, List<CouponAccountBean> list) {
            super(context, R.layout.item_coupon_account, list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, final CouponAccountBean item, int position) {
            // Row labels are 1-based.
            holder.setText(R.id.tv_name, "用户" + (position + 1));
            EditText etBound = holder.getView(R.id.et_account);
            // Detaches the watcher left by an earlier binding of this recycled view before setting
            // the text; otherwise setting this item's phone would be written into the previously
            // bound bean.
            Object oldWatcher = etBound.getTag(R.id.et_account);
            if (oldWatcher instanceof TextWatcher) {
                etBound.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            holder.setEditText(R.id.et_account, TextUtils.isEmpty(item.getPhone()) ? "" : item.getPhone() + "");
            // Only the first row has its cursor moved to the end of its text.
            if (position == 0) {
                EditText editText = (EditText) holder.getView(R.id.et_account);
                editText.setSelection(editText.getText().length());
            }
            // The watcher is attached after the text is set, so filling the field does not trigger
            // a write-back.
            myViewClick(holder, item, position);
        }

        public void myViewClick(ViewHolder holder, final CouponAccountBean item, int position) {
            EditText et_account = holder.getView(R.id.et_account);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The trimmed text is stored, so spaces around a number do not count toward
                    // the 11-character check.
                    String str = s.toString().trim();
                    if (TextUtils.isEmpty(str)) {
                        item.setPhone("");
                    } else {
                        item.setPhone(str);
                    }
                }
            };
            et_account.addTextChangedListener(watcher);
            // Kept as a tag under the field's id so convert can find it and detach it on the next
            // bind.
            et_account.setTag(R.id.et_account, watcher);
        }
    }

}
