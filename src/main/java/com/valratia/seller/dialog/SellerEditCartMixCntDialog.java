/*
 * Lets the user change how many sets of a combination offer sit in the cart, reusing the same
 * dialog layout, and passes the chosen count back through a CommonCallBack. initData fills the box
 * from the bean's combination count, and a TextWatcher and the button handlers share
 * mIntGoodsChooseNum. Plus refuses to step once the count reaches the per-person set limit or the
 * remaining activity quantity. Confirm resets the box to whichever of those is exceeded before
 * passing the count on, and cancel reports -1. setCallBack must be called before cancel or
 * confirm, and the bean must be non-null before plus or confirm.
 */
package com.valratia.seller.dialog;

import android.annotation.SuppressLint;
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
import com.valratia.callback.CommonCallBack;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SellerCartGoodsBean;
import com.valratia.utils.CommonMethod;
import com.valratia.view.textview.LastInputEditText;

public class SellerEditCartMixCntDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private CommonCallBack mCommonCallBack;
    private LastInputEditText mEtNum;
    private String mStrAmount;
    /**
     * Working set count shared by the watcher and the buttons; each minus, plus and confirm click
     * parses it again from the box first.
     */
    private int mIntGoodsChooseNum;


    /**
     * Supplies the starting count and is read again on each plus and confirm for the set limit and
     * the remaining activity quantity.
     */
    private SellerCartGoodsBean mCartGoodsBean;


    /**
     * Stretches the window to the full display width and centers it once the theme is applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (d.getWidth());
        this.getWindow().setAttributes(p); // 设置生效
    }

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * requestWindowFeature must run before setContentView, since Android rejects feature requests
     * once content is set.
     */
    private SellerEditCartMixCntDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_edit_cart_cnt, null);
        initView(view);
        view.findViewById(R.id.iv_minus).setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * initData needs mEtNum, which initView creates in the chained constructor.
     */
    public SellerEditCartMixCntDialog(Context context, SellerCartGoodsBean cartGoodsBean) {
        this(context, R.style.dialog_style);
        mContext = context;
        mCartGoodsBean = cartGoodsBean;
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initView(View view) {
        mEtNum = (LastInputEditText) view.findViewById(R.id.et_amount);
        // Keeps mIntGoodsChooseNum in step with typed text; an empty box gives 0.
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mStrAmount = s.toString().trim();
                if(!TextUtils.isEmpty(mStrAmount)){
                    mIntGoodsChooseNum = Integer.parseInt(mStrAmount);
                }else{
                    mIntGoodsChooseNum = 0;
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Setting the text fires the watcher, which parses the count back; with a null bean the
        // box keeps the layout's text.
        if (mCartGoodsBean != null) {
            mIntGoodsChooseNum = mCartGoodsBean.getCombinationNum();
            mEtNum.setText(mIntGoodsChooseNum + "");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_minus:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入套餐数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // Floors at 1, so 1 or a typed 0 becomes 1; anything above that steps down by one.
                if (mIntGoodsChooseNum <= 1) {
                    UIUtil.showToast(mContext, "套餐不能为0");
                    mIntGoodsChooseNum = 1;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }
                mIntGoodsChooseNum--;
                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
            case R.id.iv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入套餐数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // A box already holding 9999 refuses the step.
                if (mIntGoodsChooseNum + 1 > 9999) {
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                }
                // A null or 0 limit means no limit. The equality check on the value before the
                // step holds the count at the limit; for example, limit 3 with 3 in the box stays
                // 3.
                if (mCartGoodsBean.getCombinationRestrictCnt() != null && mCartGoodsBean.getCombinationRestrictCnt() != 0
                        && mIntGoodsChooseNum == mCartGoodsBean.getCombinationRestrictCnt()) {
                    UIUtil.showToast("限购套餐数量为" + mCartGoodsBean.getCombinationRestrictCnt());
                    return;
                }
                // Remaining activity quantity works the same way; when it is 0, the sold-out
                // message is shown instead of the short-stock one.
                if (mCartGoodsBean.getActivityNum() != null && mIntGoodsChooseNum == mCartGoodsBean.getActivityNum()) {
                    if (mCartGoodsBean.getActivityNum() == 0) {
                        UIUtil.showToast("对不起，套餐已售罄");
                    } else
                        UIUtil.showToast("对不起，套餐数量不足");
                    return;
                }
                mIntGoodsChooseNum++;
                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
            case R.id.btn_cancel:
                // -1 cannot be confused with a confirmed count, because confirm only passes values
                // above 0.
                mCommonCallBack.callBack(-1);
                dismiss();
                break;
            case R.id.btn_confirm:
                // Returns without effect when CommonMethod.isClickable() reports false.
                if (!CommonMethod.isClickable()) return;
                if (TextUtils.isEmpty(mEtNum.getText().toString()) || Integer.parseInt(mEtNum.getText().toString()) <= 0) {
                    UIUtil.showToast(mContext, "请输入套餐数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());

                // Above the limit only the box text is reset, and the watcher then updates
                // mIntGoodsChooseNum from it; the dialog stays open.
                if (mCartGoodsBean.getCombinationRestrictCnt() != null && mCartGoodsBean.getCombinationRestrictCnt() != 0
                        && mIntGoodsChooseNum > mCartGoodsBean.getCombinationRestrictCnt()) {
                    UIUtil.showToast("对不起，每人限购" + mCartGoodsBean.getCombinationRestrictCnt() + "套");
                    mEtNum.setText(mCartGoodsBean.getCombinationRestrictCnt() + "");
                    return;
                }
                // Above the remaining quantity the box is set to that quantity, which can be 0.
                // Confirming a 0 is then refused by the empty-or-zero check.
                if (mCartGoodsBean.getActivityNum() != null && mIntGoodsChooseNum > mCartGoodsBean.getActivityNum()) {
                    if (mCartGoodsBean.getActivityNum() == 0) {
                        UIUtil.showToast("对不起，套餐已售罄");
                    } else
                        UIUtil.showToast("对不起，套餐数量不足");
                    mEtNum.setText(mCartGoodsBean.getActivityNum() + "");
                    return;
                }

                // Reached only when the count is positive and within both the limit and the
                // remaining quantity.
                mCommonCallBack.callBack(mIntGoodsChooseNum);
                dismiss();
                break;
            default:
                break;
        }
    }
}
