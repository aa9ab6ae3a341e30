/*
 * Shows a paged list of special-sale goods that have not started selling yet, with a horizontal
 * brand filter row above it. Both lists are fetched from the server with sellState "willSell".
 * Page-one loads go through downListener, which replaces the list: first show, retry tap,
 * pull-to-refresh, brand tap, refreshAndJump and a cancelled reminder all use it. Load-more goes
 * through upListener, which appends items and advances mIntPage only when a page returns items.
 * Adapter callbacks let the user set or cancel a reminder. The item's data is stashed in fields,
 * calendar permission is checked, the calendar event is written or deleted, and the server is
 * told, after which the item or the whole list is redrawn. mIntRequestCode records which calendar
 * action is pending, so it can be run again after permission dialogs or a trip to settings.
 */
package com.valratia.seller.ui.goods;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.callback.SellerSaleSoonCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.PhoneStateDeniedNewDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerSaleSoonXinAdapter;
import com.valratia.seller.bean.BrandListBean;
import com.valratia.seller.bean.SellerSpecialGoodsBean;
import com.valratia.seller.event.LimitSaleEvent;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CalendarUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 卖家即将开抢业务类
 */
public class SellerSaleSoonXinFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks,SellerSaleSoonCallback {
    /**
     * Tag for LoggerUtil debug output in this fragment.
     */
    private static final String TAG = "SellerSaleSoonXinFragment";//即将开抢

    private static final int ADD_CALENDAR = 101;

    /**
     * Permission request code for deleting a reminder, used the same way for delCalendarReminder.
     */
    private static final int DEL_CALENDAR = 102;
    /**
     * createTime of the item whose reminder is being added; requestSetRemind sends it to the
     * server.
     */
    private String mStrCreateTime;
    /**
     * Kept as a field so refreshAndJump can scroll the main list back to position 0.
     */
    private LinearLayoutManager mManager;
    /**
     * init View
     */
    private EmptyLayout mEmptyLayout;
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private LinearLayout mLayBrand;
    private RecyclerView mRvBrand;

    /**
     * init Data
     */
    private int mIntPage = 1;//当前页
    /**
     * Replaced wholesale by each successful page-one load; goToReminder, goToDetail and goToSup
     * read items from it by adapter position.
     */
    private List<SellerSpecialGoodsBean> mDataArrayList = new ArrayList<>();//列表数据
    /**
     * Item whose reminder is being set or cancelled. goToReminder assigns it before any calendar
     * call, and the asynchronous calendar and server callbacks read it later, so it must be set
     * first.
     */
    private SellerSpecialGoodsBean mSellerSpecialGoodsBean;
    private SellerSaleSoonXinAdapter mSellerSaleSoonXinAdapter;

    private int mIntOriginalPosition = -1;//原始位置
    /**
     * From the "type" argument; stays null when absent, and then the type parameter is left out of
     * both the list and the brand requests.
     */
    private Integer mIntType;//商品入口
    /**
     * From the "supId" argument; only the goods list request sends it.
     */
    private Long mLongSupId;//供应商ID

    /**
     * The goods id plus the next three fields are filled by goToReminder and read by
     * addCalendarReminder and requestSetRemind. They live in fields because the add may be re-run
     * later, after a permission grant or a return from settings.
     */
    private Long mLongGoodsId;//商品ID
    private long mLongStartTime, mLongEndTime;//开始时间，结束时间
    private String mStrReminderTitle, mStrReminderContent;//日历标题，日历内容
    private int mIntRemindMinutes;//分钟设置提醒

    /**
     * Which calendar action (ADD_CALENDAR or DEL_CALENDAR) is pending; showPhoneStateDeniedWindow
     * and onActivityResult use it to retry that action.
     */
    private int mIntRequestCode;//请求码

    /**
     * Brand filter for the list request: null until a brand is tapped, and then the tapped entry's
     * id. That is -1 for the all-brands entry, so brandId=-1 is sent rather than left out.
     */
    private Long brandId;
    /**
     * Backing list of the brand row. Its first element is the synthetic all-brands entry, and the
     * click handler changes the selection flags in place.
     */
    private List<BrandListBean> brandListBeans = new ArrayList<>();
    private BrandListAdapter brandListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment machinery attaches the returned view.
        return inflater.inflate(R.layout.fragment_limit_sale_common_new, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: arguments are read before initData because its requests read mIntType and
        // mLongSupId, and views are found before initData binds adapters to them. The isRegistered
        // guard prevents a second EventBus registration, which would throw.
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        // Missing arguments or keys leave mIntType and mLongSupId null, so their request
        // parameters are omitted.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                mIntType = bundle.getInt("type");
            }
            if (bundle.containsKey("supId")) {
                mLongSupId = bundle.getLong("supId");
            }
        }
    }

    private void initView(View rootView) {
        mEmptyLayout = rootView.findViewById(R.id.view_empty_layout);
        mSrlMain = rootView.findViewById(R.id.sv_main);
        mRvMain = rootView.findViewById(R.id.rv_main);
        mLayBrand = rootView.findViewById(R.id.lay_brand);
        mRvBrand = rootView.findViewById(R.id.rv_brand);
    }

    private void initData() {
        // The brand row scrolls horizontally and starts with no data;
        // SpecialSellGoodsBrandListData fills it later.
        mRvBrand.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brandListAdapter = new BrandListAdapter(getActivity(), null);
        mRvBrand.setAdapter(brandListAdapter);

        mManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);
        // One-pixel-per-dp divider converted to pixels for the current screen density.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(),1f), Color.parseColor("#FFEFEFEF")));
        mSellerSaleSoonXinAdapter = new SellerSaleSoonXinAdapter(getMyActivity());
        // The adapter reports taps back through the SellerSaleSoonCallback methods of this
        // fragment.
        mSellerSaleSoonXinAdapter.setCallback(this);
        mRvMain.setAdapter(mSellerSaleSoonXinAdapter);
        // The first page load is posted to the main-thread queue, so it runs after this setup
        // returns. It shows the loading state and resets mIntPage to 1, while the brand request
        // below is sent right away.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(downListener, mIntPage = 1);
            }
        });

        specialSellGoodsBrandList();
    }

    private void initListener() {
        // Tapping the empty or error view retries page one.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        });

        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                requestData(downListener, mIntPage = 1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page without changing mIntPage; parserListData increments it
                // only when that page returns items. A failed or empty page is therefore requested
                // again on the next load-more. Example: with mIntPage 2, page 3 is requested, and
                // if it returns items mIntPage becomes 3.
                int nPage = mIntPage + 1;
                requestData(upListener, nPage);
            }
        });
    }

    /**
     * Brand list callback: errors are only logged, so the brand row keeps whatever it showed
     * before.
     */
    private StringCallback mScSpecialSellGoodsBrandList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            Log.e("测试", e.toString());
        }

        @Override
        public void onResponse(String response, int i) {
            SpecialSellGoodsBrandListData(response);
        }
    };

    private void specialSellGoodsBrandList() {
        HashMap<String, String> map1 = new HashMap<>();
        // Sends the same sellState and optional type as the goods request, so the brands match the
        // goods being listed.
        map1.put("platform", "ANDROID");
        map1.put("sellState", "willSell");
        if (mIntType != null) {
            map1.put("type", String.valueOf(mIntType));
        }
        HgdApi.getRequestInstance().requestDataNew(mScSpecialSellGoodsBrandList, map1, AppConstants.PURCHASE_SPECIALSELL_GOODSBRANDLIST, "false");
    }

    /**
     * 请求列表数据
     *
     * @param stringCallback 回调
     * @param requestPage    请求页码
     */
    private void requestData(StringCallback stringCallback, int requestPage) {
        // Optional parameters are added only when set. Example: type 2, no supId and brandId 15 on
        // page 1 give {sellState=willSell, page=1, type=2, brandId=15}.
        HashMap<String, String> params = new HashMap<>();
        params.put("sellState", "willSell");//即将开始
        params.put("page", requestPage + "");
        if (mIntType != null) {
            params.put("type", mIntType + "");
        }
        if (mLongSupId != null) {
            params.put("supId", mLongSupId + "");
        }
        if (brandId != null) {
            params.put("brandId", brandId + "");
        }
        String requestUrl = AppConstants.url_seller_special_goods_list;
        //请求数据
        HgdApi.getRequestInstance().requestDataNew(stringCallback, params, requestUrl, "normal");
    }

    /**
     * 加载页头列表数据
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // Hides the wait dialog shown by parseCancelRemindData before its reload, stops the
            // refresh animation, and on failure shows the network-error view.
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int i) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            //解析列表数据
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * 加载更多
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // A failed load-more only stops the animation; the list and mIntPage stay as they
            // were.
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String response, int i) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * 解析列表数据
     *
     * @param response
     */
    private void parserListData(String response, MODE refreshMode) {
        try {
            // Expects a JSON object with a boolean "success" and, on success, an "items" array. A
            // missing key or malformed text throws and lands in the catch below.
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerSpecialGoodsBean> dataArrayList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerSpecialGoodsBean>>() {
                }.getType());
                // A page-one result replaces both the field list and the adapter data and resets
                // the page counter.
                if (refreshMode == MODE.DOWN) {
                    mIntPage = 1;
                    mDataArrayList = dataArrayList;
                    mSellerSaleSoonXinAdapter.setData(dataArrayList);
                    mSellerSaleSoonXinAdapter.notifyDataSetChanged();
                } else if (refreshMode == MODE.UP) {
                    // A load-more result is appended only when it has items; an empty or null page
                    // leaves everything unchanged and shows a toast.
                    if (dataArrayList != null && dataArrayList.size() > 0) {
                        mIntPage++;
                        mSellerSaleSoonXinAdapter.addData(dataArrayList);
                        mSellerSaleSoonXinAdapter.notifyDataSetChanged();
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                // The empty-state view follows mDataArrayList: hidden when it holds items, the
                // no-data view when it is null or empty.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                // A server-side failure shows the error view only for page-one loads; during
                // load-more the current list stays on screen. In both cases
                // CommonMethod.handleApiException receives the response object.
                if (refreshMode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            // Parse failures show the error view for page-one loads and a toast for load-more.
            e.printStackTrace();
            if (refreshMode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    /**
     * A Remind value of true means the item already has a reminder, so this branch cancels it. A
     * null or false value takes the add branch, which first stores the title, text, times and ids
     * that addCalendarReminder and requestSetRemind will read.
     */
    @Override
    public void goToReminder(int position) {
        //判断是否取消提醒
        if (mDataArrayList.get(position).getRemind() != null && mDataArrayList.get(position).getRemind()) {
            mSellerSpecialGoodsBean = mDataArrayList.get(position);

            mIntRequestCode = DEL_CALENDAR;
            delCalendarReminder();
        } else {
            String goodsName = mDataArrayList.get(position).getGoodsName();
            mStrReminderTitle = "特卖商品即将开始抢购";//日历标题
            mStrReminderContent = "您关注的特卖商品“" + goodsName + "”即将开抢，快快做好准备";//日历内容
            mLongStartTime = mDataArrayList.get(position).getStartTime();//开抢时间时间戳
            // The calendar event lasts three minutes from the sale start: start + 3 * 60 * 1000 =
            // start + 180000 ms.
            mLongEndTime = mLongStartTime + 3 * 60 * 1000;//结束时间
            mIntRemindMinutes = 3;//分钟设置提醒
            mStrCreateTime = mDataArrayList.get(position).getCreateTime();
            mLongGoodsId = mDataArrayList.get(position).getGoodsId();

            // Recorded before the call so a later retry (settings return, dialog result) repeats
            // the add and not a delete.
            mIntRequestCode = ADD_CALENDAR;
            mSellerSpecialGoodsBean = mDataArrayList.get(position);
            addCalendarReminder();
        }
    }

    @Override
    public void goToDetail(int position) {
        // Opens the goods detail page with the item's goodsId and createTime.
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", mDataArrayList.get(position).getGoodsId());
        bundle.putString("spGoodsCreateTime", mDataArrayList.get(position).getCreateTime());
        openPage("seller_goods_detail", bundle, true);
    }

    @Override
    public void goToSup(int position) {
        // Opens the supplier store page for the item's supId.
        Bundle bundle = new Bundle();
        bundle.putLong("supId", mDataArrayList.get(position).getSupId());
        openPage("sup_store_detail", bundle, true);
    }

    @Override
    public void refreshAndJump(int position) {
        // Posts a LimitSaleEvent carrying the position, then shows loading, scrolls to the top and
        // reloads page one.
        LoggerUtil.d(TAG, "refreshAndJump position=" + position);
        EventBus.getDefault().post(new LimitSaleEvent(position));
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        CommonMethod.MoveToPosition(mManager, mRvMain, 0);
        requestData(downListener, mIntPage = 1);
    }

    /**
     * 往日历中添加提醒
     */
    @AfterPermissionGranted(ADD_CALENDAR)
    public void addCalendarReminder() {
        // Needs both read and write calendar permission. With them, it shows the wait dialog and
        // asks CalendarUtils to add the event from the fields set in goToReminder. Through
        // @AfterPermissionGranted(ADD_CALENDAR), this method is the target of EasyPermissions when
        // a request with that code is granted.
        String[] perms = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                showWaitDialog();
                CalendarUtils.addCalendarEventRemind(getMyActivity(), mStrReminderTitle, mStrReminderContent, mLongStartTime,
                        mLongEndTime, 3, new CalendarUtils.onCalendarRemindListener() {
                            @Override
                            public void onFailed(Status status) {
                                hideWaitDialog();
                                UIUtil.showToast("添加提醒失败");
                            }

                            @Override
                            public void onSuccess() {
                                hideWaitDialog();
                            }

                            @Override
                            public void onSuccess(String remindMark) {
                                // This success overload leaves the wait dialog open and hands the
                                // calendar's remind mark to the server request; mScSetRemind hides
                                // the dialog when that request ends.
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
            // Without permission, the result of CommonMethod.isRequestPermissions for the
            // "CALENDAR_PERMISSION" preference decides the path. When it is true, a confirm dialog
            // explains the need and, on confirm, starts the system request with ADD_CALENDAR;
            // otherwise only a toast points the user to the app settings.
            boolean firstRequest = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CALENDAR_PERMISSION");
            if (firstRequest) {

                String rationale = getString(R.string.calendar_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝",
                        (dialog, which) -> {
                            EasyPermissions.requestPermissions(SellerSaleSoonXinFragment.this, "示例商城需要获取您的日历权限，以便您正常使用时间提醒等服务", ADD_CALENDAR, perms);
                        }, (dialog, which) -> {
                            UIUtil.showToast(getMyActivity(),"请在设置-应用-示例商城权限中日历权限");
                        }).show();

            } else {
                UIUtil.showToast(getMyActivity(),"请在设置-应用-示例商城权限中设置日历权限");
            }

        }
    }

    @AfterPermissionGranted(DEL_CALENDAR)
    public void delCalendarReminder() {

        String[] perms = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                showWaitDialog();
                String reminderTitle = "特卖商品即将开始抢购";
                String reminderContent = "您关注的特卖商品“" + mSellerSpecialGoodsBean.getGoodsName() + "”即将开抢，快快做好准备";
                long reminderTime = mSellerSpecialGoodsBean.getStartTime();
                CalendarUtils.deleteEvent(getMyActivity(), reminderTitle, reminderContent, reminderTime, new CalendarUtils.onCalendarRemindListener() {
                    @Override
                    public void onFailed(Status status) {
                        hideWaitDialog();
                        UIUtil.showToast("取消提醒失败");
                    }

                    @Override
                    public void onSuccess() {
                        requestCancelRemind(mSellerSpecialGoodsBean);
                    }

                    @Override
                    public void onSuccess(String remindMark) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onException() {
                        requestCancelRemind(mSellerSpecialGoodsBean);
                    }
                });
            } catch (Exception e) {
                UIUtil.showToast(getMyActivity(), "删除提醒失败");
            }
        } else {
            boolean firstRequest = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CALENDAR_PERMISSION");
            if (firstRequest) {

                String rationale = getString(R.string.calendar_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝",
                        (dialog, which) -> {
                            EasyPermissions.requestPermissions(SellerSaleSoonXinFragment.this, "示例商城需要获取您的日历权限，以便您正常使用时间提醒等服务", DEL_CALENDAR, perms);
                        }, (dialog, which) -> {
                            UIUtil.showToast(getMyActivity(),"请在设置-应用-示例商城权限中日历权限");
                        }).show();

            } else {
                UIUtil.showToast(getMyActivity(),"请在设置-应用-示例商城权限中设置日历权限");
            }
        }
    }

    /**
     * 设置提醒
     */
    private StringCallback mScSetRemind = new StringCallback() {
        // Both outcomes hide the wait dialog left open by the add path's onSuccess(String).
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int i) {
            hideWaitDialog();
            parseSetRemindData(response);
        }
    };

    /**
     * 取消提醒
     */
    private StringCallback mScCancelRemind = new StringCallback() {
        // Both outcomes hide the wait dialog left open by the delete path before
        // requestCancelRemind.
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("取消提醒失败");
        }

        @Override
        public void onResponse(String response, int i) {
            hideWaitDialog();
            parseCancelRemindData(response);
        }
    };


    private void requestSetRemind(String remindMark) {
        // Values come from the fields set in goToReminder. String concatenation turns a null
        // remindMark or goods id into the text "null".
        HashMap<String, String> map = new HashMap<>();
        map.put("createTime", mStrCreateTime);//商品列表数据携带
        map.put("remindMark", remindMark + "");//日历提醒返回的标识
        map.put("goodsId", mLongGoodsId + "");

        String requestUrl = AppConstants.url_seller_special_goods_remind;
        HgdApi.getRequestInstance().requestDataNew(mScSetRemind, map, requestUrl, "normal");
    }

    private void SpecialSellGoodsBrandListData(String response) {
        try {
            // Runs only on success: rebuilds brandListBeans with a selected all-brands entry
            // first, followed by the server brands. When the server returns no brands the row is
            // hidden and the adapter keeps its old data.
            JSONObject json = new JSONObject(response);
            boolean success = json.getBoolean("success");
            if (success) {
                Gson gson = new Gson();
                String data = json.getString("data");
                BrandListBean brandListBean = new BrandListBean();
                brandListBean.setSelect(true);
                // -1 is the all-brands id. The click handler copies it into brandId, so selecting
                // this entry sends brandId=-1.
                brandListBean.setBrandId((long) -1);
                brandListBean.setBrandName("全部");
                brandListBeans.clear();
                brandListBeans.add(brandListBean);
                List<BrandListBean> brandListBeanList = gson.fromJson(data, new TypeToken<List<BrandListBean>>() {
                }.getType());
                if (brandListBeanList != null && brandListBeanList.size() > 0) {
                    mLayBrand.setVisibility(View.VISIBLE);
                    brandListBeans.addAll(brandListBeanList);
                    brandListAdapter.setNewData(brandListBeans);
                } else {
                    mLayBrand.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析设置提醒回调数据
     *
     * @param response 返回数据
     */
    protected void parseSetRemindData(String response) {

        // remindState and remindId are each optional in "data" and default to false and null. Only
        // when remindState is true is the stashed item marked as reminded, with the remindId that
        // requestCancelRemind later sends as "id".
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                JSONObject dataObj = jsonObject.getJSONObject("data");

                boolean remindState = false;//提醒状态
                Integer remindId = null;//提醒ID （取消提醒需要此字段）
                if (dataObj.has("remindState")) {
                    remindState = dataObj.getBoolean("remindState");
                }
                if (dataObj.has("remindId")) {
                    remindId = dataObj.getInt("remindId");
                }


                if (remindState) {
                    UIUtil.showToast("设置成功！将在开始3分钟前提醒，可在系统消息中查看");
                    mSellerSpecialGoodsBean.setRemind(true);
                    mSellerSpecialGoodsBean.setRemindId(remindId);
                    // The list redraw is queued on the main thread 50 ms later instead of running
                    // at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSellerSaleSoonXinAdapter.notifyDataSetChanged();
                        }
                    }, 50);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消提醒
     *
     * @param bean SellerSpecialGoodsBean
     */
    private void requestCancelRemind(SellerSpecialGoodsBean bean) {
        HashMap<String, String> map = new HashMap<>();
        // The server identifies the reminder by the remindId saved in parseSetRemindData or
        // delivered with the list; a null id is sent as "null".
        map.put("id", bean.getRemindId() + "");

        String requestUrl = AppConstants.url_seller_special_goods_unremind;
        HgdApi.getRequestInstance().requestDataNew(mScCancelRemind, map, requestUrl, "normal");
    }

    /**
     * 解析取消提醒回调数据
     *
     * @param response 返回数据
     */
    protected void parseCancelRemindData(String response) {

        // When success and "data" are both true, a toast is shown and page one is reloaded under
        // the wait dialog, which downListener hides. The item's remind flag is not changed here;
        // the reload brings the new state.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                boolean data = jsonObject.getBoolean("data");
                if (data) {
                    UIUtil.showToast("提醒已取消，您可能会错过哦~");
                    showWaitDialog();
                    requestData(downListener, mIntPage = 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //日历权限拒绝相关操作
    private void showPhoneStateDeniedWindow(boolean neverAsk){
        // Non-cancelable dialog whose result chooses the next step. Result 2 opens the app details
        // settings with request code 16061, and onActivityResult retries on return. Result 1 and
        // any other value retry the pending calendar action from mIntRequestCode at once.
        LoggerUtil.d(TAG, "showPhoneStateDeniedWindow");
        PhoneStateDeniedNewDialog deniedNewDialog = new PhoneStateDeniedNewDialog(getMyActivity(), neverAsk);
        deniedNewDialog.setCancelable(false);
        deniedNewDialog.setCanceledOnTouchOutside(false);
        deniedNewDialog.show();
        deniedNewDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                LoggerUtil.d(TAG, "result=" + result);
                switch (result) {
                    case 1:
                        if (mIntRequestCode == ADD_CALENDAR) {
                            addCalendarReminder();
                        } else if (mIntRequestCode == DEL_CALENDAR) {
                            delCalendarReminder();
                        }
                        break;
                    case 2:
                        LoggerUtil.d(TAG, "跳转应用设置");
                        Intent tmpIntent = new Intent();
                        if (Build.VERSION.SDK_INT >= 9) {
                            tmpIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            tmpIntent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            tmpIntent.setAction(Intent.ACTION_VIEW);
                            tmpIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            tmpIntent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                        }
                        startActivityForResult(tmpIntent, 16061);
                        break;
                    default:
                        if (mIntRequestCode == ADD_CALENDAR) {
                            addCalendarReminder();
                        } else if (mIntRequestCode == DEL_CALENDAR) {
                            delCalendarReminder();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Only a permanent denial gets a toast pointing to the system settings; an ordinary denial is
     * silent.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 权限被永久拒绝时提示用户到设置中开启
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(),"请在设置-应用-示例商城权限中设置日历权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Reports false for every permission.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the annotated method for the granted code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16061 is the code used when showPhoneStateDeniedWindow opens the settings. On return,
        // the pending action runs again and re-checks the permission itself.
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16061) {
            if (mIntRequestCode == ADD_CALENDAR) {
                addCalendarReminder();
            } else if (mIntRequestCode == DEL_CALENDAR) {
                delCalendarReminder();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the adapter's timers and unregisters from EventBus so no events reach a destroyed
        // fragment.
        super.onDestroy();
        if (mSellerSaleSoonXinAdapter != null) {
            mSellerSaleSoonXinAdapter.cancelAllTimers();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(LimitSaleEvent event) {

    }

    /**
     * Inner, not static, so the click handler can update the fragment's brandId and brandListBeans
     * and call requestData.
     */
    public class BrandListAdapter extends BaseQuickAdapter<BrandListBean, BaseViewHolder> {
        @SuppressWarnings("unused")
        private static final String TAG = "LimitedSaleIngAdapter";

        public BrandListAdapter(Context context, List<BrandListBean> dataList) {
            // Rows use item_brandname_list; the data list starts as null from initData and is
            // filled by setNewData.
            super(R.layout.item_brandname_list, dataList);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, BrandListBean itemBean) {
            ((TextView) baseViewHolder.getView(R.id.tv_brandname)).setText(itemBean.getBrandName());
            // The selected brand is drawn in the yellow text colour, every other brand in
            // black_tv.
            if (itemBean.isSelect()) {
                ((TextView) baseViewHolder.getView(R.id.tv_brandname)).setTextColor(SellerSaleSoonXinFragment.this.getResources().getColor(R.color.textcolor_yellow));
            } else {
                ((TextView) baseViewHolder.getView(R.id.tv_brandname)).setTextColor(SellerSaleSoonXinFragment.this.getResources().getColor(R.color.black_tv));
            }
            // A tap marks the entry with the tapped brand id as selected and clears the others,
            // stores that id as the filter, reloads page one, and redraws the row so the colours
            // follow.
            baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < brandListBeans.size(); i++) {
                        if (itemBean.getBrandId() == brandListBeans.get(i).getBrandId()) {
                            brandListBeans.get(i).setSelect(true);
                        } else {
                            brandListBeans.get(i).setSelect(false);
                        }
                    }
                    brandId = itemBean.getBrandId();
                    requestData(downListener, mIntPage = 1);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
