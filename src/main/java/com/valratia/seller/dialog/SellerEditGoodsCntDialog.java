/*
 * Shows a centered, full-width dialog without a title for choosing how many units of one SKU to
 * buy, given that SKU's id, a starting count and the SellerGoodsDetailBean. initData copies
 * goods-level flags and searches the bean's SKU list for the matching entry's minimum, per-person
 * limit and stock. The minus and plus buttons step mIntGoodsCnt within these rules, which they
 * read from that state. Confirm checks the final value against them in a fixed order before
 * handing it to the CommonCallBack; cancel hands over -1. The text watcher keeps mIntGoodsCnt
 * equal to the typed number, so the buttons work from the field's current value without parsing it
 * again.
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
import android.widget.LinearLayout;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SellerGoodsDetailBean;
import com.valratia.seller.bean.SellerSkuAndPrices;
import com.valratia.utils.CommonMethod;
import com.valratia.view.textview.LastInputEditText;

public class SellerEditGoodsCntDialog extends Dialog implements
		View.OnClickListener {
	private Context mContext;
	private LinearLayout mLlMain;
	private LastInputEditText mEtBuyNum;

	/**
	 * Matched against each SellerSkuAndPrices skuId to find the limits for this SKU.
	 */
	private Integer mIntSupSkuId;
	private int mIntGoodsCnt;
	private String mStrAmount;
	/**
	 * mIntLeastNum, restrictCnt and skuValueCnt stay null when no SKU matches, and each check that
	 * uses them is then skipped.
	 */
	private Integer mIntLeastNum;
	private Integer restrictCnt;
	private Integer skuValueCnt;
	private String mStrSpecial;

	private CommonCallBack mCommonCallBack;
	private SellerGoodsDetailBean mSellerGoodsDetailBean;
	/**
	 * A value of 1 makes counts move in multiples of mIntLeastNum.
	 */
	private Integer diploidStatus;
	/**
	 * The per-person limit restrictCnt applies only when this is 1 and mStrSpecial is "1".
	 */
	private Integer mIntegerGrant;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置弹出框居中
		this.getWindow().setGravity(Gravity.CENTER);
		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = display.getWidth();
		this.getWindow().setAttributes(params);

	}

	public void setCallBack(CommonCallBack commonCallBack) {
		mCommonCallBack = commonCallBack;
	}

	private SellerEditGoodsCntDialog(Context context, int theme) {
		super(context, theme);

		View view = View.inflate(context, R.layout.dialog_edit_cart_cnt, null);
		initView(view);


		view.findViewById(R.id.iv_minus).setOnClickListener(this);
		view.findViewById(R.id.iv_add).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_confirm).setOnClickListener(this);
		// 去掉标题栏，为自定义弹框做准备
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(view);
	}

	public SellerEditGoodsCntDialog(Context context, Integer supSkuId,
			int goodsCnt, SellerGoodsDetailBean sellerGoodsDetailBean) {
		this(context, R.style.dialog_style);
		mContext = context;
		this.mIntSupSkuId = supSkuId;
		this.mIntGoodsCnt = goodsCnt;
		this.mSellerGoodsDetailBean = sellerGoodsDetailBean;
		initData();
	}

	private void initView(View view) {
		mEtBuyNum = (LastInputEditText) view.findViewById(R.id.et_amount);
		mEtBuyNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				mStrAmount = editable.toString().trim();
				if (!TextUtils.isEmpty(mStrAmount)) {
					mIntGoodsCnt = Integer.parseInt(mStrAmount);
				} else {
					mIntGoodsCnt = 0;
				}
			}
		});
		mLlMain = (LinearLayout) view.findViewById(R.id.ll_main);
	}

	private void initData() {
		if (mSellerGoodsDetailBean != null) {
			// The text is written before the limits are read; the watcher parses it back into
			// mIntGoodsCnt, which then holds the same value.
			mEtBuyNum.setText("" + mIntGoodsCnt);
			mStrSpecial = mSellerGoodsDetailBean.getSpecial();
			mIntegerGrant = mSellerGoodsDetailBean.getGrant();
			diploidStatus = mSellerGoodsDetailBean.getDiploidStatus();
			// 匹配skuId获取购买限制数量
			if (mIntSupSkuId != null) {
				// The loop does not stop at a match, so if several entries share the skuId, the
				// last one's limits win.
				for (SellerSkuAndPrices sellerSkuAndPrices : mSellerGoodsDetailBean
						.getSkuAndPrices()) {
					if (mIntSupSkuId.equals(sellerSkuAndPrices.getSkuId())) {
						mIntLeastNum = sellerSkuAndPrices.getLeastNum();
						restrictCnt = sellerSkuAndPrices.getRestrictCnt();
						skuValueCnt = sellerSkuAndPrices.getSkuValueCnt();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_minus:// 减按钮
			// At 1 or below, minus does nothing and shows no message.
			if (mIntGoodsCnt <= 1) {
				return;
			}
			// At or below the minimum the count snaps to it; with minimum 3, a count of 2 becomes
			// 3.
			if (mIntLeastNum != null && mIntGoodsCnt <= mIntLeastNum) {
				UIUtil.showToast("此商品最低起购量为" + mIntLeastNum);
				mIntGoodsCnt = mIntLeastNum;
				mEtBuyNum.setText("" + mIntGoodsCnt);
				return;
			}
			if (diploidStatus != null && diploidStatus.equals(1)) {
				if (mIntLeastNum != null) {
					// An off-multiple count drops to the multiple below it: with minimum 5, a
					// count of 12 gives 5*2+5=15, and 15/5=3>1, so it becomes 10. A count of 7
					// becomes 5 the same way.
					if (mIntGoodsCnt % mIntLeastNum != 0) {
						UIUtil.showToast("此商品仅支持" + mIntLeastNum
								+ "倍购买");
						mIntGoodsCnt = mIntLeastNum
								* (mIntGoodsCnt / mIntLeastNum) + mIntLeastNum;
						if (mIntGoodsCnt / mIntLeastNum > 1) {
							mIntGoodsCnt = mIntGoodsCnt - mIntLeastNum;
						}
					} else {
						mIntGoodsCnt = mIntGoodsCnt - mIntLeastNum;
					}
				} else {
					mIntGoodsCnt = mIntGoodsCnt - 1;
				}
			} else {
				mIntGoodsCnt = mIntGoodsCnt - 1;
			}
			mEtBuyNum.setText("" + mIntGoodsCnt);
			break;
		case R.id.iv_add:// 加按钮
			if (mIntGoodsCnt + 1 > 9999) {
				UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
				return;
			}
			// When stock is reached, the count drops back to the minimum (or to 1), not to stock;
			// with stock 20 and minimum 5, a count of 20 becomes 5.
			if (skuValueCnt != null && mIntGoodsCnt >= skuValueCnt) {
				UIUtil.showToast("对不起，商品数量不足");
				if (mIntLeastNum != null) {
					mIntGoodsCnt = mIntLeastNum;
				} else {
					mIntGoodsCnt = 1;
				}
				mEtBuyNum.setText("" + mIntGoodsCnt);
				return;
			}
			if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
				if (mStrSpecial != null && mStrSpecial.equals("1")) {
					// With a per-person limit of 3, a count of 3 or more is set to 3 and is not
					// incremented.
					if (restrictCnt != null && mIntGoodsCnt >= restrictCnt) {
						UIUtil.showToast(mContext, "对不起，每人限购"
								+ restrictCnt + "件");
						mIntGoodsCnt = restrictCnt;
						mEtBuyNum.setText("" + mIntGoodsCnt);
						return;
					}
				}
			}
			if (diploidStatus != null && diploidStatus.equals(1)) {
				if (mIntLeastNum != null) {
					// Off-multiple counts round up to the next multiple and exact multiples gain
					// one multiple: with minimum 5, both 12 and 10 become 15. The stock and limit
					// tests above used the count from before this step.
					if (mIntGoodsCnt % mIntLeastNum != 0) {
						UIUtil.showToast("此商品仅支持" + mIntLeastNum
								+ "倍购买");
						mIntGoodsCnt = mIntLeastNum
								* (mIntGoodsCnt / mIntLeastNum) + mIntLeastNum;
					} else {
						mIntGoodsCnt = mIntGoodsCnt + mIntLeastNum;
					}
				} else {
					mIntGoodsCnt = mIntGoodsCnt + 1;
				}
			} else {
				mIntGoodsCnt = mIntGoodsCnt + 1;
			}

			mEtBuyNum.setText("" + mIntGoodsCnt);
			break;
		case R.id.btn_cancel:
			mCommonCallBack.callBack(-1);
			this.dismiss();
			break;
		case R.id.btn_confirm:
			if (!CommonMethod.isClickable()) {
				return;
			}
			// Each check below rewrites the field and returns on failure, so the user must press
			// confirm again after a correction.
			if (mIntGoodsCnt < 1) {
				UIUtil.showToast(mContext, "商品购买数量至少为1");
				return;
			}
			// Because this tests count + 1, a count of 9999 is refused here, so the largest count
			// that can be confirmed is 9998.
			if (mIntGoodsCnt + 1 > 9999) {
				UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
				return;
			}
			// The comparison is strict, so a count equal to stock is accepted.
			if (skuValueCnt != null && mIntGoodsCnt > skuValueCnt) {
				UIUtil.showToast("对不起，商品数量不足");
				if (mIntLeastNum != null) {
					mIntGoodsCnt = mIntLeastNum;
				} else {
					mIntGoodsCnt = 1;
				}
				mEtBuyNum.setText("" + mIntGoodsCnt);
				return;
			}
			if (mIntLeastNum != null && mIntGoodsCnt < mIntLeastNum) {
				UIUtil.showToast("此商品最低起购量为" + mIntLeastNum);
				mIntGoodsCnt = mIntLeastNum;
				mEtBuyNum.setText("" + mIntGoodsCnt);
				return;
			}
			if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
				if (mStrSpecial != null && mStrSpecial.equals("1")) {
					if (restrictCnt != null && mIntGoodsCnt > restrictCnt) {
						UIUtil.showToast(mContext, "对不起，每人限购"
								+ restrictCnt + "件");
						mIntGoodsCnt = restrictCnt;
						mEtBuyNum.setText("" + mIntGoodsCnt);
						return;
					}
				}
			}
			if (diploidStatus != null && diploidStatus.equals(1)
					&& mIntLeastNum != null) {
				if (mIntGoodsCnt % mIntLeastNum != 0) {
					UIUtil.showToast("此商品仅支持" + mIntLeastNum + "倍购买");
					// Rounds up to the next multiple, so with minimum 4 a count of 10 becomes 12;
					// stock and limit are tested again only on the next confirm.
					mIntGoodsCnt = mIntLeastNum * (mIntGoodsCnt / mIntLeastNum)
							+ mIntLeastNum;
					mEtBuyNum.setText("" + mIntGoodsCnt);
					return;
				}
			}
			mCommonCallBack.callBack(mIntGoodsCnt);
			this.dismiss();
			break;
		}
	}
}
