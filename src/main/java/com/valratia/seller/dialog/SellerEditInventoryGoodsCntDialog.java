/*
 * Shows a centered, full-width dialog for editing one stock-count quantity of an inventory item,
 * seeded from the bean's selected store. The public constructor first runs the private one, which
 * inflates the layout, binds the text field and wires the four buttons. Only then does it store
 * the context and bean and fill the field, so the field exists before it is written. A text
 * watcher keeps mIntGoodsChooseNum in step with the typed text, while minus and add reparse the
 * text, change it by 1 and write it back. Confirm reports the parsed count to the ChooseCallback
 * and cancel reports -1, and both then dismiss.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.utils.CommonMethod;
import com.valratia.view.textview.LastInputEditText;

/**
 * 盘点修改商品数量弹窗
 */
public class SellerEditInventoryGoodsCntDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private SellerInventorySelectGoodsBean mCashierGoodsBean;// 选择项
    private LastInputEditText mEtNum;// 数量输入框
    /**
     * Current quantity as a boxed Double; initData may leave it null, and each button rewrites it
     * from the text before using it.
     */
    private Double mIntGoodsChooseNum;// 数量
    private ChooseCallback mCommonCallBack;
    /**
     * Trimmed text last seen by the watcher, kept only so it can be parsed into the count.
     */
    private String mStrAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        Display dis = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Stretches the window to the full display width; the height is left unchanged.
        lp.width = dis.getWidth(); // 设置宽度
        this.getWindow().setAttributes(lp);
    }

    /**
     * Must be called before confirm or cancel is pressed, because both invoke the callback
     * directly.
     */
    public void setCallBack(ChooseCallback callBack) {
        this.mCommonCallBack = callBack;
    }

    // 修改当前输入框数据
    private void initData() {
        if (mCashierGoodsBean != null) {
            // A null taking count shows an empty field; otherwise a value such as 3.0 is written
            // as the text "3.0", which also fires the watcher and reparses it into
            // mIntGoodsChooseNum.
            Double amount = mCashierGoodsBean.getSelectStore().getTakingCnt();
            mIntGoodsChooseNum = amount;
            mEtNum.setText(amount == null ? "" : mIntGoodsChooseNum + "");
        }
    }

    private void initView(View view) {
        mEtNum = view.findViewById(R.id.et_amount);

        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is wiped so Double.parseDouble never sees it; clearing the text fires
                // this watcher again with empty input, which sets the count to 0.0.
                if (s.length() == 1 && s.toString().equals(".")) {
                    s.clear();
                    return;
                }
                mStrAmount = s.toString().trim();
                if (!TextUtils.isEmpty(mStrAmount)) {
                    mIntGoodsChooseNum = Double.parseDouble(mStrAmount);
                } else {
                    mIntGoodsChooseNum = 0.0;// 输入框为空时数量为0
                }
            }
        });
    }

    public SellerEditInventoryGoodsCntDialog(Context context,
                                             SellerInventorySelectGoodsBean cashierGoodsBean) {
        // 加入主题
        this(context, R.style.dialog_style);
        this.mContext = context;
        this.mCashierGoodsBean = cashierGoodsBean;
        initData();
    }

    /**
     * Builds the views and click wiring; it runs before the public constructor sets mContext and
     * the bean, so nothing here may rely on them.
     */
    private SellerEditInventoryGoodsCntDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_edit_cashier_cnt, null);
        initView(contentView);
        contentView.findViewById(R.id.iv_minus).setOnClickListener(this);
        contentView.findViewById(R.id.iv_add).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);

        //去除Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //为Dialog设置布局
        super.setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_minus:
                // Minus works from the current text rather than the field, so typed edits are
                // honoured; an empty field only shows a toast.
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Double.parseDouble(mEtNum.getText().toString());
                // A count at or below 0 is reset to 0.0 with a toast instead of being decremented;
                // for example text "0" becomes "0.0", while "3" becomes "2.0".
                if (mIntGoodsChooseNum <= 0) {
                    UIUtil.showToast(mContext, "商品不能小于0");
                    mIntGoodsChooseNum = 0.0;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }
                mIntGoodsChooseNum = mIntGoodsChooseNum - 1;
                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
            case R.id.iv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Double.parseDouble(mEtNum.getText().toString());
                // No upper bound applies here: text "4.5" becomes "5.5".
                mIntGoodsChooseNum = (mIntGoodsChooseNum) + 1;
                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
            case R.id.btn_confirm:
                // 防止快速点击
                if (!CommonMethod.isClickable()) {
                    return;
                }
                // Empty or negative text blocks confirmation, so a confirmed count is 0 or more;
                // for example "0" is accepted and reported as 0.0.
                if (TextUtils.isEmpty(mEtNum.getText().toString()) || Double.parseDouble(mEtNum.getText().toString()) < 0) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Double.parseDouble(mEtNum.getText().toString());
                mCommonCallBack.myXuanZeResult(mIntGoodsChooseNum);
                dismiss();
                break;
            case R.id.btn_cancel:
                // Cancel reports -1, a value confirm cannot send, so the caller can tell a cancel
                // from a count.
                mCommonCallBack.myXuanZeResult(-1);
                dismiss();
                break;
        }
    }
}
