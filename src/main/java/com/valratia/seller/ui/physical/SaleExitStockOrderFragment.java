/*
 * Shows a paged list of sale exit-stock orders and, above it, the summed exit quantity and amount.
 * Filter choices from the dialog, the search keyword and the current page live in fields. Every
 * trigger (resume, the search key, the keyword callback, pull-to-refresh, load-more, tapping the
 * empty layout, a filter selection) sets the page and calls getExitStockList. That call builds
 * request parameters from the fields and fills or extends the adapter. After a successful reply it
 * calls getExitStockCount, which sends the same filters without paging and updates the two summary
 * labels.
 */
package com.valratia.seller.ui.physical;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SaleExitStockAdapter;
import com.valratia.seller.bean.ExitStockOrderBean;
import com.valratia.seller.dialog.ExitStockOrderFliterDialog;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 *  销售出库单
 */

public class SaleExitStockOrderFragment extends BaseFragment implements TextWatcher {

	private ClearEditText mEtSearch;
	private TextView mTvFliter;
	private TextView mTvExitCnt;
	private TextView mTvTotalMoney;
	private RecyclerView mRvSaleOrder;
	private RecyclerRefreshLayout mRefreshOrder;
	private EmptyLayout mEmptyLayout;
	// 需求条件
	private int mIntPage = 1;
	/**
	 * Filter fields where 0, null or empty means "not set". In that case the matching parameter is
	 * left out of both requests.
	 */
	private int mIntDateType = 0;
	private int mOrderStatus = 0;
	private int mIntCreatorId = 0;
	private int mIntOperatorId = 0;
	private String mStrStartTime;
	private String mStrEndTime;
	private String mStrKeyWord;
	// Helper
	private ExitStockOrderFliterDialog mFliterDialog; // 筛选
	private SaleExitStockAdapter mExitStockAdapter; // 出库单
	private OptionSearch mOptionSearch;// 搜索助手

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle saveInstance) {
		return inflater.inflate(R.layout.fragment_sale_exit_stock_order_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle saveInstance){
		super.onViewCreated(view, saveInstance);
		setStatusBar();
	}

	/**
	 * Called on creation and again each time the fragment is unhidden, so the status bar colour is
	 * reapplied whenever this page comes back into view.
	 */
	private void setStatusBar() {
		StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
		StatusBarCompat.setStatusBarBackgroundDark(getActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setStatusBar();
		}
	}

	@Override
	public void onActivityCreated(Bundle saveInstance){
		super.onActivityCreated(saveInstance);
		// Views are bound first because the listener, adapter and dialog setup all use the bound
		// fields.
		initView(getView());
		initListener();
		initAdapter();
		initDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from page 1, so the list is fetched again after returning from the
		// detail page opened by an item click.
		mIntPage = 1;
		getExitStockList(MODE.DOWN);
	}

	private void initView(View view){
		mEtSearch = (ClearEditText) view.findViewById(R.id.et_search);
		mTvFliter = (TextView) view.findViewById(R.id.tv_order_fliter);
		mTvExitCnt = (TextView) view.findViewById(R.id.tv_exit_stock_cnt);
		mTvTotalMoney = (TextView) view.findViewById(R.id.tv_order_total_money);
		mRefreshOrder = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
		mRvSaleOrder = (RecyclerView) view.findViewById(R.id.rv_sale_order);
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
	}

	private void initListener(){
		mTvFliter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFliterDialog.show();
			}
		});
		mEtSearch.addTextChangedListener(this);
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search key triggers a reload. Returning false leaves the editor's
				// default handling of the action in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mIntPage = 1;
					showWaitDialog();
					getExitStockList(MODE.DOWN);
				}
				return false;
			}
		});
		// 搜索助手
		mOptionSearch = new OptionSearch(Looper.myLooper());
		mOptionSearch.setListener(new OptionSearch.IFinishListener() {
			@Override
			public void getKeyword(final String keyword) {
				// 延时
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mStrKeyWord = keyword;
						mIntPage = 1;
						getExitStockList(MODE.DOWN);
					}
				}, 500);
			}
		});
		// 刷新
		mRefreshOrder.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {

			@Override
			public void onRefreshing() {
				mIntPage = 1;
				showWaitDialog();
				getExitStockList(MODE.DOWN);
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request. If it fails or returns no rows, the response
				// handlers undo this.
				mIntPage++;
				showWaitDialog();
				getExitStockList(MODE.UP);
			}
		});
		// 点击重新加载
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIntPage = 1;
				showWaitDialog();
				getExitStockList(MODE.DOWN);
			}
		});
	}

	private void initAdapter(){
		// The adapter starts with a null list; rows arrive through updata or addData once the
		// first response is parsed.
		mExitStockAdapter = new SaleExitStockAdapter(getContext(), null);
		mRvSaleOrder.setLayoutManager(new LinearLayoutManager(getContext()));
		mRvSaleOrder.setAdapter(mExitStockAdapter);
		mExitStockAdapter.setOnItemListener(new SaleExitStockAdapter.onItemClick() {
			@Override
			public void onOrderClick(String no) {
				Bundle bundle = new Bundle();
				bundle.putString("orderNo", no);
				// The detail page receives the order number under the key "orderNo".
				openPage("sale_exit_stock_detail", bundle ,true);
			}
		});
	}

	private void initDialog(){
		mFliterDialog = new ExitStockOrderFliterDialog(getContext());
		mFliterDialog.setCancelable(true);
		mFliterDialog.setCanceledOnTouchOutside(true);
		mFliterDialog.onTimeSelectClick(new ExitStockOrderFliterDialog.onTimeClickListener() {
			@Override
			public void onSelect(String startTime, String endTime, int dateType, int status, int creatorId, int operatorId) {
				mStrStartTime = startTime;
				mStrEndTime = endTime;
				mIntDateType = dateType;
				mOrderStatus = status;
				mIntCreatorId = creatorId;
				mIntOperatorId = operatorId;
				mIntPage = 1;
				getExitStockList(MODE.DOWN);
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The text is trimmed, so "abc " and "abc" yield the same keyword.
		mOptionSearch.optionSearch(editable.toString().trim());
	}

	/**
	 * 获取出库单列表
	 */
	private void getExitStockList(final MODE mode){
		// Each optional filter is added only when set. Example: with dateType 2, keyword "a" and
		// everything else unset, the map holds dateType=2 and appSearch=a, plus the fixed state,
		// type, saveFlag, page and pageSize.
		HashMap<String, String> map = new HashMap();
		if (!TextUtils.isEmpty(mStrStartTime)) {
			map.put("startTime", mStrStartTime);
		}
		if (!TextUtils.isEmpty(mStrEndTime)) {
			map.put("endTime", mStrEndTime);
		}
		if (!TextUtils.isEmpty(mStrKeyWord)) {
			map.put("appSearch", mStrKeyWord);
		}
		if (mIntDateType != 0) { // 时间范围
			map.put("dateType", mIntDateType + "");
		}
		if (mOrderStatus != 0){ // 退换货状态
			map.put("returnsAndExchangesType", mOrderStatus + "");
		}
		if (mIntCreatorId != 0){ // 制单人
			map.put("userId", mIntCreatorId + "");
		}
		if (mIntOperatorId != 0){
			map.put("handlerId", mIntOperatorId + "");
		}
		// These fixed values go with every list request. getExitStockCount sends the same three
		// but no page or pageSize.
		map.put("state", "exit");
		map.put("type", "SALE");
		map.put("saveFlag", "3");
		map.put("page", mIntPage + "");
		// Pages hold 10 orders.
		map.put("pageSize", "10");

		HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				hideWaitDialog();
				// On a transport error, only load-more is rolled back. For example, a failing page
				// 3 sets the page back to 2. A refresh keeps page 1 and leaves the list as it was.
				if (mode == MODE.UP) {
					mIntPage--;
				}
				if (mRefreshOrder != null) {
					mRefreshOrder.onComplete();
				}
			}

			@Override
			public void onResponse(String response, int id) {
				// The refresh or load-more animation is stopped before parsing, so it also ends
				// when parsing fails.
				if (mRefreshOrder != null) {
					mRefreshOrder.onComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					boolean success = jsonObject.getBoolean("success");
					Gson gson=  new Gson();
					if (success){
                        // "items" is read as a JSON string and converted with a TypeToken, because
                        // a generic List type cannot be given as a class literal.
                        List<ExitStockOrderBean> orderList = gson.fromJson(jsonObject.getString("items"),
                                new TypeToken<List<ExitStockOrderBean>>(){}.getType());
                        if (mode == MODE.DOWN){
                            // A refresh with rows replaces the adapter contents and hides the
                            // empty layout. Without rows, it switches the empty layout to state
                            // 12.
                            if (orderList != null && orderList.size() > 0){
                                mIntPage = 1;
                                mExitStockAdapter.updata(orderList);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(12);
                            }
                        } else if (mode == MODE.UP) {
                            if (orderList != null && orderList.size() > 0){
                                mExitStockAdapter.addData(orderList);
                            } else {
                                // An empty page during load-more ends paging: the page is
                                // decremented and a "no more data" toast is shown.
                                mIntPage--;
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                        // Totals are requested only after a successful list reply, in both modes,
                        // so they follow the filters that produced the list.
                        getExitStockCount();
                    } else {
                        // When "success" is false, a refresh shows the network-error layout and
                        // load-more rolls back its page. The reply is then passed to
                        // CommonMethod.handleApiException.
                        if (mode == MODE.DOWN){
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        } else if (mode == MODE.UP) {
                            mIntPage--;
                        }
                        CommonMethod.handleApiException(getMyActivity(), jsonObject);
                    }
					hideWaitDialog();
				}catch (Exception e){
					e.printStackTrace();
					if (mode == MODE.DOWN){
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}else {
						mIntPage--;
						UIUtil.showToast(getActivity(), "获取数据失败");
					}
					hideWaitDialog();
				}
			}
		}, map,"/api/v4/sup/goods/shopExitStock/exitOrderList", "normal");
	}


	/**
	 *	获取汇总出库数量金额
	 */
	private void getExitStockCount(){
		// Same filter parameters as the list request, minus page and pageSize.
		HashMap<String, String> map = new HashMap();
		if (!TextUtils.isEmpty(mStrStartTime)) {
			map.put("startTime", mStrStartTime);
		}
		if (!TextUtils.isEmpty(mStrEndTime)) {
			map.put("endTime", mStrEndTime);
		}
		if (!TextUtils.isEmpty(mStrKeyWord)) {
			map.put("appSearch", mStrKeyWord);
		}
		if (mIntDateType != 0) { // 时间范围
			map.put("dateType", mIntDateType + "");
		}
		if (mOrderStatus != 0){ // 退换货状态
			map.put("returnsAndExchangesType", mOrderStatus + "");
		}
		if (mIntCreatorId != 0){ // 制单人
			map.put("userId", mIntCreatorId + "");
		}
		if (mIntOperatorId != 0){
			map.put("handlerId", mIntOperatorId + "");
		}
		map.put("state", "exit");
		map.put("type", "SALE");
		map.put("saveFlag", "3");

		HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject json = new JSONObject(response);
					boolean success = json.getBoolean("success");
					if (success){
						JSONObject data = json.getJSONObject("data");
						// A missing field counts as 0. The double is concatenated into text, so a
						// value of 5 shows as "5.0".
						double outNum = data.has("outNum") ? data.getDouble("outNum") : 0;
						double outAmount = data.has("outAmount") ? data.getDouble("outAmount") : 0;
						mTvExitCnt.setText(outNum + "");
						mTvTotalMoney.setText(outAmount + "");
					}else {
						CommonMethod.handleApiException(getMyActivity(),json);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}, map, "/api/v4/sup/goods/shopExitStock/exitEntryAllCount", "normal");
	}
}
