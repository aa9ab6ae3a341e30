/*
 * Searches special-sale goods by name for a seller and lists the results, and lets the user add or
 * remove calendar reminders for goods that have not started selling yet. Typing feeds
 * OptionSearch, whose listener or the keyboard search action calls requestData. The response goes
 * through downListener or upListener into parseGoodsListData, which fills one of two adapters
 * chosen once from the "sellState" argument. A reminder first writes or deletes a device calendar
 * event under the READ/WRITE_CALENDAR permissions, then reports it to the server. mIntRequestCode
 * records which of the two calendar actions to re-run after a permission or settings round trip.
 */
package com.valratia.seller.ui.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.SellerSaleSoonCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.PhoneStateDeniedNewDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.LimitedSaleIngAdapter;
import com.valratia.seller.adapters.SellerSaleSoonXinAdapter;
import com.valratia.seller.bean.SellerSpecialGoodsBean;
import com.valratia.seller.event.LimitSaleEvent;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CalendarUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SellerSaleSearchFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, SellerSaleSoonCallback {
    private static final String TAG = "SellerSaleSearchFragment";
    /**
     * Request codes for calendar permission requests, also stored in mIntRequestCode to tell which
     * action to retry.
     */
    private static final int ADD_CALENDAR = 101;
    private static final int DEL_CALENDAR = 102;
    // 数据
    private Integer mIntType;
    private Long mLongGoodsId;
    private Long mLongSupId;
    private String sellState;
    private String mStrTitle;
    private OptionSearch mOptionSearch;
    /**
     * Page of the last loaded result; reset to 1 on every fresh search and raised by one only when
     * a later page returns rows.
     */
    private int mIntPage = 1;
    private int mIntRemindMinutes;
    private long mLongStartTime, mLongEndTime;
    private String mStrCreateTime;
    /**
     * Rows behind the reminder, detail and supplier callbacks; replaced only by a first-page load
     * in sale-soon mode.
     */
    private List<SellerSpecialGoodsBean> mDataArrayList = new ArrayList<>();
    private SellerSaleSoonXinAdapter mSaleSoonAdapter;
    /**
     * Row whose reminder is being added or removed; the server responses update or read it after
     * the async calendar step.
     */
    private SellerSpecialGoodsBean mSellerSpecialGoodsBean;
    // 控件
    private ImageView mIvBack;
    private ClearEditText mEtSearch;
    private LinearLayout mLlMain;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private LimitedSaleIngAdapter mSaleIngAdapter;
    /**
     * True only when sellState is "willSell" (any case); picks the adapter and how paging feedback
     * is shown.
     */
    private boolean isSaleSoon;
    private String mStrReminderTitle, mStrReminderContent;

    /**
     * Pending calendar action, ADD_CALENDAR or DEL_CALENDAR, re-run after the settings screen or
     * permission dialog returns.
     */
    private int mIntRequestCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.seller_fragment_sale_search, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not recreate its view, so the status bar is set again
        // each time it becomes visible.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guard avoids registering twice if the activity is created again while this instance is
        // still registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: initData uses the views found by initView, and initListener needs the
        // adapters and OptionSearch created in initData.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey("type")) {
                mIntType = bundle.getInt("type");
            }

            if (bundle.containsKey("supId")) {
                mLongSupId = bundle.getLong("supId");
            }

            if (bundle.containsKey("sellState")) {
                sellState = bundle.getString("sellState");
            }

        }
    }

    private void initView(View parentView) {
        mIvBack = parentView.findViewById(R.id.iv_back);
        mEtSearch = parentView.findViewById(R.id.et_search_name);

        mLlMain = parentView.findViewById(R.id.ll_main);
        // Results stay hidden until the search box holds text.
        mLlMain.setVisibility(View.GONE);

        mEmptyLayout = parentView.findViewById(R.id.view_empty_layout);
        mRvMain = parentView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(
                getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFEFEFEF")));
    }

    private void initData() {
        // Adapter choice is fixed here; a later change to sellState does not swap adapters.
        if (!TextUtils.isEmpty(sellState) && sellState.equalsIgnoreCase("willSell")) {
            isSaleSoon = true;
        }
        // Built on the looper of the calling thread, so its listener runs on that thread and may
        // touch views.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(mSearch -> {
            // The listener gets the typed text, but requestData reads mStrTitle, which
            // afterTextChanged sets before handing the text over.
            if (!TextUtils.isEmpty(mSearch)) {
                mLlMain.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(downListener, mIntPage = 1);
            } else {
                mLlMain.setVisibility(View.GONE);
            }
        });

        mSaleIngAdapter = new LimitedSaleIngAdapter(getMyActivity(), getMyActivity(), this, null);
        mSaleSoonAdapter = new SellerSaleSoonXinAdapter(getMyActivity());
        mSaleSoonAdapter.setCallback(this);
        if (isSaleSoon) {
            mRvMain.setAdapter(mSaleSoonAdapter);
        } else {
            mRvMain.setAdapter(mSaleIngAdapter);
        }

        //自动弹出软键盘
        new Handler().postDelayed(() -> CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch),200);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);

        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Runs the search directly, alongside any search OptionSearch triggers from the
                // text watcher.
                initSearch();

                if (getActivity() != null) {
                    UIUtil.hideKeyboard(getActivity());
                }
            }
            // Returning false leaves the action unconsumed, so the edit text still applies its
            // default handling.
            return false;
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace-only input counts as empty and hides the result list.
                mStrTitle = s.toString().trim();

                mOptionSearch.optionSearch(mStrTitle);
            }
        });

        // Pull-to-refresh restarts from the first page.
        mRvMain.setXRecyclerViewListener(() -> requestData(downListener, mIntPage = 1));

        // Asks for the next page without changing mIntPage; parseGoodsListData raises it only when
        // that page has rows. Only the selling adapter gets a load-more hook.
        mSaleIngAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));

        // Tapping the empty/error layout retries the first page.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            popBack(null);
        }
    }

    protected void initSearch() {
        // Not trimmed, unlike afterTextChanged, so "  " passes the empty check and is sent as the
        // goods name.
        mStrTitle = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(mStrTitle)) {
            requestData(downListener, mIntPage = 1);
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    /**
     * 功能描述：     商品搜索列表接口
     ***/
    private void requestData(final StringCallback callback, int page) {
        // Example: title "tea", sellState "willSell", page 2, no type or supId gives
        // goodsName=tea, sellState=willSell, page=2. goodsName is left out when the title is
        // empty, and sellState is put even when null.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mStrTitle)) {
            params.put("goodsName", mStrTitle);
        }

        params.put("sellState", sellState);
        params.put("page", "" + page);

        if (mIntType != null) {
            params.put("type", "" + mIntType);
        }

        if (mLongSupId != null) {
            params.put("supId", "" + mLongSupId);
        }
        String url = AppConstants.url_seller_special_goods_list;
        // The callback passed in decides how the reply is merged: downListener replaces the list,
        // upListener appends.
        HgdApi.getRequestInstance().requestDataNew(callback, params, url, "normal");

    }

    //下拉刷新监听
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Null check covers a reply arriving before the view is bound. Hiding the wait dialog
            // matters after a cancelled reminder, which shows it before reloading.
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            hideWaitDialog();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            hideWaitDialog();
            parseGoodsListData(response, MODE.DOWN);
        }
    };

    //上拉加载监听
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            // Load-more failures are reported on the selling adapter even in sale-soon mode.
            mSaleIngAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parseGoodsListData(response, MODE.UP);
        }
    };

    protected void parseGoodsListData(String response, MODE mode) {
        try {
            Gson gson = new Gson();
            JSONObject jBj = new JSONObject(response);
            // The "success" flag decides between rendering "items" and handing the whole reply to
            // handleApiException.
            boolean success = jBj.getBoolean("success");

            if (success) {
                // Cleared first; an empty first page sets NODATA again below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                List<SellerSpecialGoodsBean> dataList = gson.fromJson(jBj.getString("items"), new TypeToken<List<SellerSpecialGoodsBean>>() {
                }.getType());

                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    if (isSaleSoon){
                        // In sale-soon mode the parsed list itself becomes mDataArrayList, so
                        // callback positions index the rows just shown.
                        mDataArrayList = dataList;
                        mSaleSoonAdapter.setData(mDataArrayList);
                        mSaleSoonAdapter.notifyDataSetChanged();
                    }else {
                        mSaleIngAdapter.setNewData(dataList);
                    }
                    // Checked after the adapter gets the list, so the old rows are replaced even
                    // when the new page is empty.
                    if (dataList == null || dataList.size() <= 0){
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (isSaleSoon){
                        if (dataList != null && dataList.size() > 0) {
                            // Example: mIntPage 1, load-more asks for page 2; rows come back so
                            // mIntPage becomes 2 and the next request asks for 3. An empty page
                            // leaves it at 1.
                            mIntPage += 1;
                            mSaleSoonAdapter.addData(dataList);
                            mSaleSoonAdapter.notifyDataSetChanged();
                        } else {
                            UIUtil.showToast(getMyActivity(), "暂无更多数据");
                        }
                    }else {
                        if (dataList != null && dataList.size() > 0) {
                            mIntPage += 1;
                            mSaleIngAdapter.addData(dataList);
                            mSaleIngAdapter.loadMoreComplete();
                        } else {
                            // An empty later page ends paging on the selling adapter, while
                            // sale-soon mode only shows a toast.
                            mSaleIngAdapter.loadMoreEnd();
                        }
                    }
                }
            } else {
                // A failed fresh search shows the error layout, a failed later page marks
                // load-more failed in selling mode, and sale-soon mode shows nothing more.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else if (!isSaleSoon) {
                    mSaleIngAdapter.loadMoreFail();
                }

                CommonMethod.handleApiException(getMyActivity(), jBj);
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Malformed JSON or a missing field lands here and gets the same UI as a server
            // failure, without handleApiException.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else if (!isSaleSoon) {
                mSaleIngAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void goToReminder(int position) {
        // Boolean.TRUE removes the existing reminder; null or false adds one.
        if (mDataArrayList.get(position).getRemind() != null && mDataArrayList.get(position).getRemind()) {
            mSellerSpecialGoodsBean = mDataArrayList.get(position);
            mIntRequestCode = DEL_CALENDAR;
            delCalendarReminder();
        } else {
            mStrReminderTitle = "特卖商品即将开始抢购";
            mStrReminderContent = "您关注的特卖商品“" + mDataArrayList.get(position).getGoodsName() + "”即将开抢，快快做好准备";
            mLongStartTime = mDataArrayList.get(position).getStartTime();
            // The event lasts three minutes from the start time: start 1,000,000 ms gives end
            // 1,000,000 + 180,000 = 1,180,000 ms.
            mLongEndTime = mLongStartTime + (1000 * 60 * 3);
            mIntRemindMinutes = 3;
            // Create time and goods id are kept for requestSetRemind, which runs only after the
            // calendar write reports a reminder mark.
            mStrCreateTime = mDataArrayList.get(position).getCreateTime();
            mLongGoodsId = mDataArrayList.get(position).getGoodsId();
            mIntRequestCode = ADD_CALENDAR;
            mSellerSpecialGoodsBean = mDataArrayList.get(position);
            addCalendarReminder();
        }
    }

    @Override
    public void goToDetail(int position) {
        Bundle bundle = new Bundle();
        // Positions index mDataArrayList, not the adapter's own list.
        bundle.putLong("goodsId", mDataArrayList.get(position).getGoodsId());
        bundle.putString("spGoodsCreateTime", mDataArrayList.get(position).getCreateTime());
        openPage("seller_goods_detail", bundle, true);
    }

    @Override
    public void goToSup(int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("supId", mDataArrayList.get(position).getSupId());
        openPage("sup_store_detail", bundle, true);
    }

    @Override
    public void refreshAndJump(int position) {
        LoggerUtil.d(TAG, "refreshAndJump position=" + position);
        // Acts only while a search term is present: posts the position on EventBus, then reloads
        // the first page.
        if (!TextUtils.isEmpty(mStrTitle)) {
            EventBus.getDefault().post(new LimitSaleEvent(position));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        }
    }

    /******* 权限管理 *********/
    @AfterPermissionGranted(ADD_CALENDAR)
    public void addCalendarReminder() {
        String[] perms = {android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                showWaitDialog();

                // The reminder offset is passed as the literal 3, matching the three-minute window
                // set in goToReminder.
                CalendarUtils.addCalendarEventRemind(getMyActivity(), mStrReminderTitle, mStrReminderContent, mLongStartTime, mLongEndTime, 3, new CalendarUtils.onCalendarRemindListener() {
                    @Override
                    public void onFailed(Status status) {
                        hideWaitDialog();
                        UIUtil.showToast("添加提醒失败");
                    }

                    @Override
                    public void onSuccess() {
                        // The no-argument success only hides the dialog; the server call is made
                        // only from the variant that carries a reminder mark.
                        hideWaitDialog();
                    }

                    @Override
                    public void onSuccess(String remindMark) {
                        // The wait dialog stays up here and is hidden by mScSetRemind when the
                        // server replies.
                        requestSetRemind(remindMark);
                    }

                    @Override
                    public void onException() {
                        hideWaitDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.showToast(getMyActivity(), "添加提醒失败");
            }
        } else {
            //没有权限，请求权限
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CALENDAR_PERMISSION")) {
                String strContent = this.getString(R.string.calendar_permission_denied);
                DialogInterface.OnClickListener confirmListener = (dialogInterface, i) -> {
                    EasyPermissions.requestPermissions(SellerSaleSearchFragment.this,
                            "示例商城需要获取您的日历权限，以便您正常使用时间提醒等服务", ADD_CALENDAR, perms);
                };

                DialogInterface.OnClickListener cancelListener = (dialogInterface, i) -> {
                    UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中日历权限");
                };
                String confirmBtnText = "确定";
                String cacelBtnText = "拒绝";
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", strContent, confirmBtnText, cacelBtnText, confirmListener, cancelListener).show();
            } else {
                //被禁止的权限
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置日历权限");
            }
        }
    }

    @AfterPermissionGranted(DEL_CALENDAR)
    public void delCalendarReminder() {
        String[] perms = {android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                showWaitDialog();
                // The title, content and start time are rebuilt the same way as in goToReminder so
                // they match the event that was added.
                CalendarUtils.deleteEvent(getMyActivity(), "特卖商品即将开始抢购", "您关注的特卖商品“" + mSellerSpecialGoodsBean.getGoodsName() + "”即将开抢，快快做好准备", mSellerSpecialGoodsBean.getStartTime(), new CalendarUtils.onCalendarRemindListener() {
                    @Override
                    public void onFailed(Status status) {
                        hideWaitDialog();
                        UIUtil.showToast("取消提醒失败");
                    }

                    @Override
                    public void onSuccess() {
                        // Both the success and exception callbacks go on to cancel the reminder on
                        // the server, so a failed calendar delete still clears the server record.
                        requestCancelRemind(mSellerSpecialGoodsBean);
                    }

                    @Override
                    public void onSuccess(String remindMark) {
                        // This variant ends the flow without a server call.
                        hideWaitDialog();
                    }

                    @Override
                    public void onException() {
                        requestCancelRemind(mSellerSpecialGoodsBean);
                    }
                });
            } catch (Exception e) {
                // Unlike addCalendarReminder, the exception is not logged.
                UIUtil.showToast(getMyActivity(), "删除提醒失败");
            }
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CALENDAR_PERMISSION")) {
                String strContent = this.getString(R.string.calendar_permission_denied);
                DialogInterface.OnClickListener confirmListener = (dialogInterface, i) -> {
                    EasyPermissions.requestPermissions(SellerSaleSearchFragment.this, "示例商城需要获取您的日历权限，以便您正常使用时间提醒等服务", DEL_CALENDAR, perms);
                };

                DialogInterface.OnClickListener cancelListener = (dialogInterface, i) -> {
                    UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中日历权限");
                };
                String confirmBtnText = "确定";
                String cacelBtnText = "拒绝";
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", strContent, confirmBtnText, cacelBtnText, confirmListener, cancelListener).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置日历权限");
            }
        }
    }

    /**
     * 功能描述：     商品添加提醒接口
     ***/
    private void requestSetRemind(String remindMark) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the fields saved by goToReminder, not mSellerSpecialGoodsBean.
        params.put("createTime", mStrCreateTime);
        // Concatenating with "" turns a null mark into the string "null" instead of failing.
        params.put("remindMark", remindMark + "");
        params.put("goodsId", mLongGoodsId + "");
        String url = AppConstants.url_seller_special_goods_remind;
        HgdApi.getRequestInstance().requestDataNew(mScSetRemind, params, url, "normal");
    }

    private StringCallback mScSetRemind = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSetRemindData(response);
        }
    };

    protected void parseSetRemindData(String response) {
        try {
            JSONObject jBj = new JSONObject(response);
            boolean success = jBj.getBoolean("success");
            if (success) {
                JSONObject jData = jBj.getJSONObject("data");

                // A missing "remindState" counts as false, so nothing changes locally and no
                // message is shown.
                boolean remindState = false;
                if (jData.has("remindState")) {
                    remindState = jData.getBoolean("remindState");
                }
                // Boxed so a missing "remindId" stays null on the bean; requestCancelRemind later
                // sends it as the string "null".
                Integer remindId = null;
                if (jData.has("remindId")) {
                    remindId = jData.getInt("remindId");
                }

                if (remindState) {
                    UIUtil.showToast("设置成功！将在开始3分钟前提醒，可在系统消息中查看");
                    mSellerSpecialGoodsBean.setRemind(true);
                    mSellerSpecialGoodsBean.setRemindId(remindId);
                    // The row is changed in place and the adapter is notified 50 ms later through
                    // a Handler instead of immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSaleSoonAdapter.notifyDataSetChanged();
                        }
                    }, 50);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestCancelRemind(SellerSpecialGoodsBean mSellerSpecialGoodsBean) {
        HashMap<String, String> params = new HashMap<>();
        // The server removes the reminder by its remind id, not by goods id.
        params.put("id", mSellerSpecialGoodsBean.getRemindId() + "");
        String url = AppConstants.url_seller_special_goods_unremind;
        HgdApi.getRequestInstance().requestDataNew(mScCancelRemind, params, url, "normal");
    }

    private StringCallback mScCancelRemind = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("取消提醒失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCancelRemindData(response);
        }
    };

    protected void parseCancelRemindData(String response) {
        try {
            JSONObject jBj = new JSONObject(response);

            boolean success = jBj.getBoolean("success");
            if (success) {
                // Here "data" is a boolean; a reply with data false or success false changes
                // nothing and shows nothing.
                boolean data = jBj.getBoolean("data");
                if (data) {
                    UIUtil.showToast("提醒已取消，您可能会错过哦~");
                    // The wait dialog stays up across the reload; downListener hides it when the
                    // first page returns.
                    showWaitDialog();
                    requestData(downListener, mIntPage = 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A toast appears only when some permission is marked as permanently denied; other denials
        // are silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //禁止和选择禁止且不再提示的权限
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置日历权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are passed on to EasyPermissions, which calls onPermissionsGranted/Denied and
        // the annotated methods.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Reports false for every permission to any caller that asks this fragment.
        return false;
    }

    /**
     * 权限被拒绝，弹窗提示
     */
    private void showPhoneStateDeniedWindow(boolean permanentlyDenied) {
        LoggerUtil.d(TAG, "showPhoneStateDeniedWindow");
        // Non-cancelable, so the user must pick one of the dialog's choices.
        PhoneStateDeniedNewDialog dialog = new PhoneStateDeniedNewDialog(getMyActivity(), permanentlyDenied);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialog.setCallBack(result -> {
            LoggerUtil.d(TAG, "result=" + result);
            // Result 2 opens this app's system settings page; any other result retries the pending
            // calendar action.
            if (result == 2) {
                //跳转到应用设置
                LoggerUtil.d(TAG, "跳转应用设置");
                Intent localIntent = new Intent();
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                }
                // The same request code is matched in onActivityResult to retry the action once
                // the user returns.
                startActivityForResult(localIntent, 16061);
            } else {
                //申请授权
                if (mIntRequestCode == ADD_CALENDAR) {
                    addCalendarReminder();
                } else if (mIntRequestCode == DEL_CALENDAR) {
                    delCalendarReminder();
                }
            }
        });

    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //跳转到设置-->应用
            case 16061: {
                // Re-running the action checks the permission again, so the calendar change
                // happens only if it was granted in settings.
                if (mIntRequestCode == ADD_CALENDAR) {
                    addCalendarReminder();
                } else if (mIntRequestCode == DEL_CALENDAR) {
                    delCalendarReminder();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timers inside the sale-soon adapter are cancelled here, before EventBus unregistration.
        if (mSaleSoonAdapter != null) mSaleSoonAdapter.cancelAllTimers();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(LimitSaleEvent event) {
    }
}
