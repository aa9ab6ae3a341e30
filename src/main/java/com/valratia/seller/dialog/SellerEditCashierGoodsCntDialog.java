/*
 * Shows a centered, full-width dialog without a title for editing the count of one cashier goods
 * item, starting from the count and stock in a CashierGoodsBean. The minus and plus buttons read
 * the field again and step the count, keeping it at least 1, under 10000 and, when stock is known,
 * no higher than stock. Confirm checks the typed value and hands it to the CommonCallBack, and
 * cancel hands over -1, so setCallBack must be called before either button is pressed.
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
import com.valratia.callback.CommonCallBack;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.CashierGoodsBean;
import com.valratia.utils.CommonMethod;
import com.valratia.view.textview.LastInputEditText;

public class SellerEditCashierGoodsCntDialog extends Dialog implements
		View.OnClickListener {
	private Context mContext;

	private LastInputEditText mEtNum;

	private Integer mIntShopSkuId;
	/**
	 * Current count, written by the text watcher, by initData and by the button handlers.
	 */
	private int mIntGoodsChooseNum;
	private String mStrAmount;



	private CommonCallBack mCommonCallBack;
	/**
	 * Stock taken from the bean; null turns off every stock check.
	 */
	private Integer skuValueCnt;
	private CashierGoodsBean mCashierGoodsBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置弹出框居中
		this.getWindow().setGravity(Gravity.CENTER);
		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Only the width is forced to the display width; the height is left as the window
		// attributes had it.
		params.width = display.getWidth();
		this.getWindow().setAttributes(params);

	}

	public void setCallBack(CommonCallBack commonCallBack) {
		mCommonCallBack = commonCallBack;
	}

	/**
	 * Builds the views and wires all four buttons here, so initView has created mEtNum before the
	 * public constructor calls initData.
	 */
	private SellerEditCashierGoodsCntDialog(Context context, int theme) {
		super(context, theme);

		View view = View.inflate(context, R.layout.dialog_edit_cashier_cnt,
				null);
		initView(view);

		view.findViewById(R.id.iv_minus).setOnClickListener(this);
		view.findViewById(R.id.iv_add).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_confirm).setOnClickListener(this);
		// 去掉标题栏，为自定义弹框做准备
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(view);
	}

	public SellerEditCashierGoodsCntDialog(Context context,
			CashierGoodsBean cashierGoodsBean) {
		this(context, R.style.dialog_style);
		// mContext is set only after the chained constructor returns; the toasts that use it run
		// only after construction.
		mContext = context;
		this.mCashierGoodsBean = cashierGoodsBean;
		initData();
	}

	private void initView(View view) {
		mEtNum = (LastInputEditText) view.findViewById(R.id.et_amount);
		mEtNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A cleared field becomes a count of 0 rather than keeping the old number.
				mStrAmount = s.toString().trim();
				if (!TextUtils.isEmpty(mStrAmount)) {
					mIntGoodsChooseNum = Integer.parseInt(mStrAmount);
				} else {
					mIntGoodsChooseNum = 0;
				}
			}
		});
	}

	private void initData() {
		if (mCashierGoodsBean != null) {
			mIntShopSkuId=mCashierGoodsBean.getShopSkuId();
			mIntGoodsChooseNum=mCashierGoodsBean.getCnt();
			skuValueCnt=mCashierGoodsBean.getStock();
			// Setting the text fires the watcher, which parses the same value back into
			// mIntGoodsChooseNum.
			mEtNum.setText("" + mIntGoodsChooseNum);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_minus:// 减按钮
			if (TextUtils.isEmpty(mEtNum.getText().toString())) {
				UIUtil.showToast(mContext, "请输入商品数量");
				return;
			}
			mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
			// Values of 1 or less are reset to 1 instead of being decremented; for example, a
			// field showing 0 becomes 1.
			if (mIntGoodsChooseNum <= 1) {
				UIUtil.showToast(mContext, "商品不能为0");
				mIntGoodsChooseNum = 1;
				mEtNum.setText("" + mIntGoodsChooseNum);
				return;
			}
			mIntGoodsChooseNum--;
			mEtNum.setText("" + mIntGoodsChooseNum);
			break;
		case R.id.iv_add:// 加按钮
			if (TextUtils.isEmpty(mEtNum.getText().toString())) {
				UIUtil.showToast(mContext, "请输入商品数量");
				return;
			}
			mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());

			// For example, a field of 9999 is refused here, while 9998 may step up to 9999.
			if (mIntGoodsChooseNum + 1 > 9999) {
				UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
				return;
			}

			// Reaching or passing stock snaps the field to stock; with stock 5, a field of 7
			// becomes 5 and is not incremented.
			if (skuValueCnt != null && mIntGoodsChooseNum >= skuValueCnt) {
				UIUtil.showToast("对不起，商品数量不足");
				mIntGoodsChooseNum = skuValueCnt;
				mEtNum.setText("" + mIntGoodsChooseNum);
				return;
			}
			mIntGoodsChooseNum++;
			mEtNum.setText("" + mIntGoodsChooseNum);
			break;
		case R.id.btn_cancel:
			mCommonCallBack.callBack(-1);
			this.dismiss();
			break;
		case R.id.btn_confirm:
			if (!CommonMethod.isClickable()) {
				return;
			}
			// Empty or non-positive input is only refused here, not rewritten.
			if(TextUtils.isEmpty(mEtNum.getText().toString()) ||Integer.parseInt(mEtNum.getText().toString())<=0){
				UIUtil.showToast(mContext,"请输入商品数量");
				return;
			}
			mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
			// Confirm uses a strict comparison, so a count equal to stock (5 of 5) goes through
			// even though plus stops there.
			if (skuValueCnt != null && mIntGoodsChooseNum > skuValueCnt) {
				UIUtil.showToast(mContext, "对不起，商品数量不足");
				mIntGoodsChooseNum = skuValueCnt;
				mEtNum.setText("" + mIntGoodsChooseNum);
				return;
			}
			mCommonCallBack.callBack(mIntGoodsChooseNum);
			this.dismiss();
			break;
		}
	}
}
