/*
 * Shows the detail page for one time-limited coupon or red-packet sale and lets the user start a
 * purchase. The couponId and roleType arguments are read first. Two requests then run: one for the
 * sale detail, which is parsed into a SwellDetailBean and drawn by handleData, and one for the
 * cart badge count. handleData runs a countdown to the sale start, then a countdown to its end,
 * which sets swellHasEnd. Both requests run again on swipe refresh, on a tap of the empty layout
 * and whenever the fragment is shown again. The buy button opens SwellBuyDialog, whose callback
 * opens the payment page with the chosen quantity.
 */
package com.valratia.ui.swell;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.SwellBuyDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SwellDetailBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.countdownview.CountdownView;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class SwellDetailFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "SwellDetailFragment";
	/**
	 * Stays null when the arguments lack couponId, and then requestData sends the text "null",
	 * because a null Long concatenated with "" gives that string.
	 */
	private Long couponId;
	/**
	 * "shop", compared without case, selects the seller path: seller cart page, seller cart-count
	 * URL with roleId 2, and the supplier block instead of the shop block. Any other value, null
	 * included, takes the buyer path.
	 */
	private String roleType;
	private EmptyLayout mEmptyLayout;
	private View contentView;
	private SwipeRefreshLayout mSrlMain;
	/**
	 * Set only when the end countdown finishes and never cleared in this class, so once the sale
	 * has ended the buy button keeps showing the ended toast, even after a refresh.
	 */
	private boolean swellHasEnd;

	/**
	 * Null until the first successful parse, then replaced on each successful refresh; the buy
	 * branch checks it for null before opening the dialog.
	 */
	private SwellDetailBean mSwellDetailBean;
	private FrameLayout mFlCartCounts;
	private TextView mTvCartCounts;      //购物车商品数量

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_swell_detail_common, null);
		return contentView;
	}

	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);
		// Applied here on first display and again in onHiddenChanged, because another page may
		// have changed the status bar while this one was hidden.
		setStatusBar();
	}

	private void setStatusBar(){
		//设置状态栏颜色
		StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
		StatusBarCompat.setStatusBarBackgroundDark(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the requests in initData read couponId and roleType, and the callbacks
		// and listeners touch view fields, so arguments and views must be ready first.
		initBundleData();
		initView(contentView);
		initData();
		initListener();
	}

	private void initBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("couponId")) {
				couponId = bundle.getLong("couponId");
			}
			if (bundle.containsKey("roleType")) {
				roleType = bundle.getString("roleType");
			}
		}
	}

	private ImageView ivBack, ivRule;
	private SimpleDraweeView ivBanner;

	private ConstraintLayout clIng;
	private LinearLayout mLlSoon;
	private CountdownView cvTimer, cvTimerSpike;
	private TextView tvSoonPrice, tvSoonPriceDeduction, tvSoonLimit, tvIngPrice, tvIngDeductionPrice, tvIngLimit;

	private TextView tvGoodsName, tvRuleInfo;
	private LinearLayout mLlShop, mLlSup;
	private SimpleDraweeView mIvShopHead;
	private TextView mTvShopName, tvSupName;
	private TextView mTvEnterShop, tvEnterSup, mTvServiceScore, mTvDeliverScore, mTvRepairScore, mTvBuyNow;

	private void initView(View view) {
		ivBack = view.findViewById(R.id.iv_back);
		mEmptyLayout = view.findViewById(R.id.view_empty_layout);
		// view and contentView are the same object here, since onActivityCreated passes
		// contentView in.
		mSrlMain = contentView.findViewById(R.id.srl_main);

		ivBanner = contentView.findViewById(R.id.iv_banner);

		mLlSoon = contentView.findViewById(R.id.ll_soon);
		cvTimer = contentView.findViewById(R.id.cv_timer);
		tvSoonPrice = contentView.findViewById(R.id.tv_soon_price);
		tvSoonPriceDeduction = contentView.findViewById(R.id.tv_soon_price_deduction);
		tvSoonLimit = contentView.findViewById(R.id.tv_soon_limit);

		clIng = contentView.findViewById(R.id.cl_ing);
		tvIngPrice = contentView.findViewById(R.id.tv_ing_price);
		tvIngDeductionPrice = contentView.findViewById(R.id.tv_ing_deduction_price);
		tvIngLimit = contentView.findViewById(R.id.tv_ing_limit);
		cvTimerSpike = contentView.findViewById(R.id.cv_timer_spike);

		tvGoodsName = contentView.findViewById(R.id.tv_goods_name);
		ivRule = contentView.findViewById(R.id.iv_rule);
		tvRuleInfo = contentView.findViewById(R.id.rule_info);
		mLlShop = contentView.findViewById(R.id.ll_shop);
		mIvShopHead = contentView.findViewById(R.id.iv_shop_head);
		mTvShopName = contentView.findViewById(R.id.tv_shop_name);
		mTvEnterShop = contentView.findViewById(R.id.tv_shop);
		mLlSup = contentView.findViewById(R.id.ll_sup);
		tvSupName = contentView.findViewById(R.id.tv_sup_name);
		tvEnterSup = contentView.findViewById(R.id.tv_enter_sup);
		mTvServiceScore = contentView.findViewById(R.id.tv_service_score);
		mTvDeliverScore = contentView.findViewById(R.id.tv_deliver_score);
		mTvRepairScore = contentView.findViewById(R.id.tv_repair_score);
		mTvBuyNow = contentView.findViewById(R.id.tv_buy_now);
		mFlCartCounts =  contentView.findViewById(R.id.fl_cart_counts);
		mTvCartCounts = contentView.findViewById(R.id.tv_cart_counts);

	}

	private void initData() {
		requestData();
		requestCartCnt();
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		tvEnterSup.setOnClickListener(this);
		mTvEnterShop.setOnClickListener(this);
		mTvBuyNow.setOnClickListener(this);
		mFlCartCounts.setOnClickListener(this);
		// Tapping the empty layout switches it to loading and repeats both requests, like a swipe
		// refresh.
		mEmptyLayout.setOnLayoutClickListener(v -> {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			requestData();
			requestCartCnt();
		});
		mSrlMain.setOnRefreshListener(() -> {
			requestData();
			requestCartCnt();
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fl_cart_counts:
				// An empty session id means no login, so the login page opens instead of a cart.
				if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
					openPage("login_new", null, true);
				} else {
					Bundle cartBundle = new Bundle();
					// Both cart pages receive isFrom set to false.
					cartBundle.putBoolean("isFrom", false);
					if ("shop".equalsIgnoreCase(roleType)) {
						openPage("seller_goods_carts", cartBundle, true);
					} else {
						openPage("home_cart", cartBundle, true);
					}
				}
				break;
			case R.id.iv_back:
				popBack(null);
				break;
			case R.id.tv_shop:
				Bundle shopBundle = new Bundle();
				shopBundle.putLong("shopId", mSwellDetailBean.getShopId());
				openPage("door_detail", shopBundle, true);
				break;
			case R.id.tv_enter_sup:
				Bundle supBundle = new Bundle();
				supBundle.putLong("supId", mSwellDetailBean.getSupId());
				openPage("sup_store_detail", supBundle, true);
				break;
			case R.id.tv_buy_now:
				// Checked before the bean, so once the end countdown has fired no dialog opens.
				if (swellHasEnd) {
					UIUtil.showToast("抢购已结束");
					return;
				}
				if (mSwellDetailBean != null) {
					showBuyDialog();
				}
				break;
			default:
				break;
		}
	}

	private void requestData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("couponId", couponId + "");
		params.put("roleType", roleType + "");
		// The detail request passes "normal" as its last argument, while the cart-count request
		// passes "true".
		HgdApi.getRequestInstance().requestDataNew(mScDetail, params, AppConstants.swell_detail, "normal");
	}

	private StringCallback mScDetail = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			// Both callbacks hide the empty layout and stop the refresh spinner first. On error
			// only a generic toast is shown, and any earlier content stays on screen.
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mSrlMain.setRefreshing(false);
			UIUtil.showToast(R.string.OtherException);
		}

		@Override
		public void onResponse(String response, int id) {
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mSrlMain.setRefreshing(false);
			// Parsing may switch the empty layout back to its error state.
			parseSwellDetail(response);
		}
	};

	private void parseSwellDetail(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			// getBoolean throws when "success" is missing or not a boolean, which the catch below
			// turns into the error layout.
			boolean result = jsonObj.getBoolean("success");
			Gson gson = new Gson();
			if (result) {
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				mSwellDetailBean = gson.fromJson(jsonObj.getString("data"), SwellDetailBean.class);
				handleData();
			} else {
				// The server message is shown only when present and non-empty; either way the
				// error layout is displayed.
				String msg = "";
				if (jsonObj.has("message")) {
					msg = jsonObj.getString("message");
				}
				if (!TextUtils.isEmpty(msg)) {
					UIUtil.showToast(getActivity(), msg);
				}
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}

	private void requestCartCnt() {
		// The seller URL and the roleId parameter are both chosen by the same roleType test, so
		// they always change together.
		String url = "shop".equalsIgnoreCase(roleType) ? AppConstants.url_seller_cart_cnt : AppConstants.cart_cnt;
		HashMap<String, String> params = new HashMap<>();
		if ("shop".equalsIgnoreCase(roleType)) {
			params.put("roleId", "2");
		}
		HgdApi.getRequestInstance().requestDataNew(mCartCnt, params, url, "true");
	}

	private StringCallback mCartCnt = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			UIUtil.showToast(getActivity(), "查询购物车数量失败！");
		}

		@Override
		public void onResponse(String response, int id) {

			parseCartCnt(response);
		}
	};

	private void parseCartCnt(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			boolean result = jsonObj.getBoolean("success");
			if (result) {
				// optInt gives 0 when "data" is missing or not numeric, which hides the badge.
				// Values from 1 to 9 are shown as they are, and anything above 9 shows "9+": 3
				// shows "3", 12 shows "9+".
				int data = jsonObj.optInt("data", 0);
				if(data > 0){
					mTvCartCounts.setVisibility(View.VISIBLE);
					if(data>9){
						mTvCartCounts.setText("9+");
					}else{
						mTvCartCounts.setText(data + "");
					}
				}else{
					mTvCartCounts.setVisibility(View.GONE);
				}
			} else {
				String msg = "";
				if (jsonObj.has("message")) {
					msg = jsonObj.getString("message");
				}
				if (!TextUtils.isEmpty(msg)) {
					UIUtil.showToast(msg);
				} else {
					UIUtil.showToast("查询购物车数量失败!");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			UIUtil.showToast(getActivity(), "查询购物车数量失败！");
		}
	}


	private void handleData() {
		if (!MyTextUtils.isEmpty(mSwellDetailBean.getPic())) {
			ivBanner.setImageURI(mSwellDetailBean.getPic());
		} else {
			ivBanner.setImageURI("res://drawable/" + R.drawable.icon_goods);
		}
		tvGoodsName.setText("" + mSwellDetailBean.getGoodsName());
		// The coupon type is matched without case; "REDPACKET" selects the red-packet rule icon,
		// and any other type the coupon icon.
		ivRule.setImageResource(mSwellDetailBean.getCouponType().equalsIgnoreCase("REDPACKET")?R.mipmap.ic_red_rule:R.mipmap.ic_coupon_rule);
		tvRuleInfo.setText(CommonMethod.getSwellRuleInfo(mSwellDetailBean.getRules()));

		// In the shop role, a missing supplier name makes the supplier block INVISIBLE, so it
		// keeps its space. Otherwise the shop block is hidden entirely when it has no name.
		if ("shop".equalsIgnoreCase(roleType)) {
			mLlShop.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(mSwellDetailBean.getSupName())) {
				mLlSup.setVisibility(View.VISIBLE);
				tvSupName.setText("" + mSwellDetailBean.getSupName());
			} else {
				mLlSup.setVisibility(View.INVISIBLE);
			}
		} else {
			mLlSup.setVisibility(View.GONE);
			if (TextUtils.isEmpty(mSwellDetailBean.getShopName())) {
				mLlShop.setVisibility(View.GONE);
			} else {
				mLlShop.setVisibility(View.VISIBLE);
				mTvShopName.setText("" + mSwellDetailBean.getShopName());
				if (!TextUtils.isEmpty(mSwellDetailBean.getShopPicUrl())){
					mIvShopHead.setImageURI(mSwellDetailBean.getShopPicUrl());
				}else{
					mIvShopHead.setImageURI("res://drawable/" + R.drawable.icon_goods);
				}

				// A score equal to 0.0 shows the no-rating text; other values are shown as their
				// string form. The same rule is used for all three scores.
				if (mSwellDetailBean.getIntegratedStar() != null && Arith.compareTo(mSwellDetailBean.getIntegratedStar().doubleValue(), 0.0) == 0){
					mTvServiceScore.setText("暂无");
				}else{
					mTvServiceScore.setText("" + mSwellDetailBean.getIntegratedStar());
				}
				if (mSwellDetailBean.getDeliveryStar() != null && Arith.compareTo(mSwellDetailBean.getDeliveryStar().doubleValue(), 0.0) == 0){
					mTvDeliverScore.setText("暂无");
				}else {
					mTvDeliverScore.setText("" + mSwellDetailBean.getDeliveryStar());
				}
				if (mSwellDetailBean.getAftersaleStar() != null && Arith.compareTo(mSwellDetailBean.getAftersaleStar().doubleValue(), 0.0) == 0){
					mTvRepairScore.setText("暂无");
				}else{
					mTvRepairScore.setText("" + mSwellDetailBean.getAftersaleStar());
				}
			}
		}

		// Status 1 means the sale has not started, so the "soon" panel shows and buying is
		// disabled. Any other status takes the in-progress layout directly.
		if (mSwellDetailBean.getStatus().equals(1)) {
			mLlSoon.setVisibility(View.VISIBLE);
			clIng.setVisibility(View.GONE);
			mTvBuyNow.setText("即将开抢");
			mTvBuyNow.setBackgroundColor( Color.parseColor("#FFAE75"));
			mTvBuyNow.setEnabled(false);

			tvSoonPrice.setText("¥" + Arith.subZeroAndDot("" + mSwellDetailBean.getPrice()));
			tvSoonPriceDeduction.setText("¥" + Arith.subZeroAndDot("" + mSwellDetailBean.getMoney()));
			if(mSwellDetailBean.getCouponType().equalsIgnoreCase("REDPACKET")){
				tvSoonLimit.setText("全平台（不限商家）可用");
			}else{
				tvSoonLimit.setText("仅限指定商家内使用");
			}

			// Time left until the start is the server start time minus the server current time, in
			// the bean's units: start 1000 and current 400 count down 600.
			cvTimer.start(mSwellDetailBean.getFormatConditionStartTime() - mSwellDetailBean.getCurrentTime());
			cvTimer.setOnCountdownEndListener(cv -> {
				LoggerUtil.d(TAG, "mCountdownView onEnd");
				mLlSoon.setVisibility(View.GONE);
				clIng.setVisibility(View.VISIBLE);
				mTvBuyNow.setText("立即抢购");
				mTvBuyNow.setBackgroundResource(R.drawable.bac_yellow_state);
				mTvBuyNow.setEnabled(true);
				// The in-progress panel copies the texts already computed for the soon panel
				// rather than formatting them again from the bean.
				tvIngPrice.setText(tvSoonPrice.getText());
				tvIngDeductionPrice.setText(tvSoonPriceDeduction.getText());
				tvIngLimit.setText(tvSoonLimit.getText());
				// Since this fires at the start time, the remaining time is the full window: start
				// 1000 and end 4000 give 3000.
				startEndCountdown(mSwellDetailBean.getFormatConditionEndTime() - mSwellDetailBean.getFormatConditionStartTime());
			});
		} else {
			mLlSoon.setVisibility(View.GONE);
			clIng.setVisibility(View.VISIBLE);
			mTvBuyNow.setText("立即抢购");
			mTvBuyNow.setBackgroundResource(R.drawable.bac_yellow_state);
			mTvBuyNow.setEnabled(true);

			tvIngPrice.setText("¥" + Arith.subZeroAndDot("" + mSwellDetailBean.getPrice()));
			tvIngDeductionPrice.setText("¥" + Arith.subZeroAndDot("" + mSwellDetailBean.getMoney()));
			if(mSwellDetailBean.getCouponType().equalsIgnoreCase("REDPACKET")){
				tvIngLimit.setText("全平台（不限商家）可用");
			}else{
				tvIngLimit.setText("仅限指定商家内使用");
			}

			// Here the sale is already running, so the time left is end minus current: end 4000
			// and current 2500 give 1500.
			startEndCountdown(mSwellDetailBean.getFormatConditionEndTime() - mSwellDetailBean.getCurrentTime());
		}
	}

	private void startEndCountdown(long time) {
		cvTimerSpike.start(time);
		// Each call replaces the listener, so only the latest countdown marks the sale as ended.
		cvTimerSpike.setOnCountdownEndListener(cv -> {
			LoggerUtil.d(TAG, "mCountdownView onEnd");
			swellHasEnd = true;
			// A dialog that is open when the sale ends has its button state updated at once, so it
			// cannot go on to order.
			if (mSwellBuyDialog != null && mSwellBuyDialog.isShowing()) {
				mSwellBuyDialog.setBtnState(swellHasEnd);
			}
		});
	}

	private int goodsNum;
	private SwellBuyDialog mSwellBuyDialog;

	private void showBuyDialog() {
		// A new dialog is built on each click; the field keeps the latest one so that
		// startEndCountdown can reach it.
		mSwellBuyDialog = new SwellBuyDialog(getMyActivity(), this, mSwellDetailBean);
		mSwellBuyDialog.setCancelable(true);
		mSwellBuyDialog.setCanceledOnTouchOutside(true);
		mSwellBuyDialog.show();
		// The chosen quantity is passed with the bean and roleType to the payment page; the bean
		// can go into the Bundle because putSerializable accepts it.
		mSwellBuyDialog.setCallBack(num -> {
			goodsNum = num;
			Bundle bundle = new Bundle();
			bundle.putSerializable("SwellDetailBean", mSwellDetailBean);
			bundle.putInt("goodsNum", goodsNum);
			bundle.putString("roleType", roleType);
			openPage("pay_swell_order", bundle, true);
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing the fragment again reapplies the status bar and fetches fresh detail and cart
		// data, so the prices, timers and badge match the server.
		if (!hidden) {
			setStatusBar();
			requestData();
			requestCartCnt();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
