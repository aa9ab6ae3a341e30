/*
 * Shows a seller a paged list of combination offers, optionally limited to one supplier, with a
 * cart-count badge and a purchase dialog for each offer. The first page and pull-to-refresh go
 * through downListener, load-more goes through upListener, and both end in parserListData, which
 * is the only place the page counter index moves forward. Tapping buy opens SellerMixSuperDialog.
 * Its callbacks either edit the cart or check brand authorization, and both results come back as
 * messages to mHandlerSafe. The handler relies on shared fields set before each request:
 * mSellerMixSuperBean, isNeedGrantDialog and mDialogMixSuper. onResume and onStop measure how many
 * seconds the screen was visible and report that time.
 */
package com.valratia.seller.ui.pack;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerMixSuperAdapter;
import com.valratia.seller.bean.SellerMixSuperBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.seller.callback.MixSuperCallback;
import com.valratia.seller.callback.MixSuperSpecCallback;
import com.valratia.seller.dialog.SellerMixSuperDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerMixSuperFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerMixSuperFragment";
    private SellerMixSuperDialog mDialogMixSuper;
    private EmptyLayout mEmptyLayout;
    private FrameLayout mFlCartCounts;
    private ImageView mIvBack;
    private WRecyclerView mRvMain;
    private TextView mTvCartCounts;
    private SellerMixSuperAdapter mSellerMixSuperAdapter;
    /**
     * Last page number loaded successfully. It starts at 1 and is reset to 1 on every refresh.
     */
    private int index = 1;
    private SellerMixSuperBean mSellerMixSuperBean;
    private Long mLongSupId;
    private SellerMixSuperTotalBean mSellerMixSuperTotalBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the inflated root gets no layout params from a container.
        return inflater.inflate(R.layout.seller_fragment_mix_super, null);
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
        // Runs only on hide/show transitions. Within this class, the cart badge is requested here
        // and after a successful cart add, not on first creation.
        if (!hidden) {
            setStatusBar();
            requestCartCnt();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData creates mSellerMixSuperAdapter, which initListener then uses.
        // The views from initView must exist before either of them runs.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle b = getArguments();
        // Without a "supId" argument, mLongSupId stays null and requestData leaves supId out of
        // the request.
        if(b != null && b.containsKey("supId")){
            mLongSupId = b.getLong("supId");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
        mFlCartCounts = view.findViewById(R.id.fl_cart_counts);
        mTvCartCounts = view.findViewById(R.id.tv_cart_counts);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mFlCartCounts.setOnClickListener(this);
        mRvMain.setXRecyclerViewListener(()->{
            // The assignment resets index before the call, so a refresh always asks for page 1.
            requestData(downListener, index = 1);
        });
        mSellerMixSuperAdapter.setOnLoadMoreListener(()-> {
            // index is not changed here. For example, with index 2, page 3 is requested, and index
            // becomes 3 only if that page returns items. After a failure index stays 2, so the
            // next load-more asks for page 3 again.
            requestData(upListener, index + 1);
        });
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, index = 1);
        });
    }
    private void initData() {
        // Starts with no data. The first successful page fills the adapter through setNewData.
        mSellerMixSuperAdapter = new SellerMixSuperAdapter(getActivity(), null);
        mSellerMixSuperAdapter.setCallback(new MixSuperCallback() {
            @Override
            public void goodsClick(SellerMixSuperBean sellerMixSuperBean) {
                Bundle b = new Bundle();
                b.putLong("goodsId", sellerMixSuperBean.getGoodsId());
                openPage("seller_goods_detail", b, true);
            }

            @Override
            public void buyClick(SellerMixSuperTotalBean sellerMixSuperBean) {
                showMixSuperDialog(sellerMixSuperBean);
                // Logs the click together with the offer's activity id, alongside opening the
                // dialog.
                HgdApi.getRequestInstance().operateRecordCount("COMBINATION_LIST_GOODS_CLICK", null, null, sellerMixSuperBean.getActivityId(),null);
            }
        });
        mRvMain.setAdapter(mSellerMixSuperAdapter);
        // Posting delays the first load until onActivityCreated returns, so initListener has
        // already attached the refresh, load-more and retry listeners.
        new Handler().post(()->{
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, index = 1);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.fl_cart_counts:
                Bundle b = new Bundle();
                b.putBoolean("isFrom", false);
                openPage("seller_goods_carts", b, true);
                break;
            default:
        }
    }
    /**
     * Handles results for page 1. A failure here replaces the whole list area with the network
     * error layout.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };
    /**
     * Handles results for later pages. A failure only marks the adapter's load-more footer as
     * failed, so rows already shown stay visible.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mSellerMixSuperAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };
    /**
     * page is sent as a decimal string. The same endpoint serves both refresh and load-more, and
     * the callback decides how the result is applied.
     */
    private void requestData(StringCallback callback, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");//page
        if(mLongSupId!=null){
            map.put("supId", mLongSupId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(
                callback,
                map,
                AppConstants.seller_mix_super_list,
                "normal"
        );
    }
    /**
     * Expects a JSON object with a boolean "success" and an "items" array. If "success" is missing
     * or the body is not JSON, the catch block takes the same failure path as success=false, just
     * without the API message.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject objs = new JSONObject(response);
            boolean success = objs.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The layout is hidden first. An empty page 1 then switches it to NODATA, so a
                // null or empty list shows the no-data state rather than a blank screen.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerMixSuperTotalBean> list = gson.fromJson(objs.getString("items"), new TypeToken<List<SellerMixSuperTotalBean>>(){}.getType());

                if (mode == MODE.DOWN) {
                    index = 1;
                    mSellerMixSuperAdapter.setNewData(list);
                    if(list == null || list.size() <= 0){
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // An empty or null later page means the end of the list: loadMoreEnd is called
                    // and index stays where it is.
                    if(list != null && list.size() > 0){
                        index++;
                        mSellerMixSuperAdapter.addData(list);
                        mSellerMixSuperAdapter.loadMoreComplete();
                    }else{
                        mSellerMixSuperAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }else{
                    mSellerMixSuperAdapter.loadMoreFail();
                }
                // Lets the shared helper show the API's error, with the given fallback text when
                // the response carries none.
                CommonMethod.handleApiException(getActivity(), objs, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }else{
                mSellerMixSuperAdapter.loadMoreFail();
            }
        }
    }
    /**
     * Receives the cart-count response. It is used by requestCartCnt after the fragment is shown
     * again and after an item is added to the cart.
     */
    private StringCallback mScCartCnt = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");

        }

        @Override
        public void onResponse(String response, int i) {
            parseCartCnt(response);
        }
    };
    private void parseCartCnt(String response) {
        try {
            JSONObject objs = new JSONObject(response);
            boolean success = objs.getBoolean("success");
            if (success) {
                // A missing "data" value counts as 0. Counts above 9 are capped in the badge: 12
                // shows "9+", while 3 shows "3".
                int cnt = objs.optInt("data", 0);
                if (cnt > 9) {
                    mTvCartCounts.setText("9+");
                } else {
                    mTvCartCounts.setText("" + cnt);
                }
            } else {
                String msg = "";
                // Prefers the server's message and falls back to a fixed text when it is absent or
                // empty.
                if (objs.has("message")) {
                    msg = objs.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }

    private void requestCartCnt() {
        String url = AppConstants.url_seller_cart_cnt;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roleId", "2");
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, map, url, "true");
    }


    /**
     * Serializing to JSON and parsing back gives the dialog its own SellerMixSuperTotalBean
     * instance, separate from the adapter's row. That same copy is later passed to buyNow.
     */
    private void showMixSuperDialog(SellerMixSuperTotalBean sellerMixSuperBean) {
        Gson gson = new Gson();
        String json = gson.toJson(sellerMixSuperBean);
        mSellerMixSuperTotalBean = gson.fromJson(json,SellerMixSuperTotalBean.class);
        mDialogMixSuper = new SellerMixSuperDialog(getMyActivity(), this, mSellerMixSuperTotalBean);
        mDialogMixSuper.setCancelable(true);
        mDialogMixSuper.setCanceledOnTouchOutside(true);
        mDialogMixSuper.show();
        // The callback is attached after show(). Each callback uses the fragment's fields, not the
        // dialog's.
        mDialogMixSuper.setCallBack(new MixSuperSpecCallback() {
            @Override
            public void enterSup(Long supId) {
                Bundle b = new Bundle();
                b.putLong("supId", supId);
                openPage("sup_store_detail", b, true);
            }

            @Override
            public void applyGrantDialog(SellerMixSuperBean sellerMixSuperBean) {
                mSellerMixSuperBean = sellerMixSuperBean;
                // isNeedGrantDialog tells the handler what to do with a "refused" status. true
                // asks first through showCommonDialog, false opens the brand application page
                // directly.
                isNeedGrantDialog = true;
                requestIsAccredit(sellerMixSuperBean);
            }

            @Override
            public void applyGrant(SellerMixSuperBean sellerMixSuperBean) {
                mSellerMixSuperBean = sellerMixSuperBean;
                isNeedGrantDialog = false;
                requestIsAccredit(sellerMixSuperBean);
            }

            // These list-only overloads do nothing. Cart adds and purchases go through the
            // overloads that also take activityId.
            @Override
            public void addCart(List<SellerMixSuperBean> sellerMixCartListBeanList) {

            }

            @Override
            public void buyClick(List<SellerMixSuperBean> sellerMixCartListBeanList) {

            }

            @Override
            public void addCart(List<SellerMixSuperBean> sellerMixCartListBeanList, int activityId) {
                // Sends the cart edit. The result arrives at mHandlerSafe as
                // SUP_CARTS_EDIT_SUCCESSFUL or SUP_CARTS_EDIT_FAIL.
                handleCartParamsChange("add", sellerMixCartListBeanList, activityId);
            }

            @Override
            public void buyClick(List<SellerMixSuperBean> sellerMixCartListBeanList, int activityId) {
                SellerMixSuperBuyConfig mixSuperBuyConfig = new SellerMixSuperBuyConfig();
                mixSuperBuyConfig.buyNow(SellerMixSuperFragment.this, mSellerMixSuperTotalBean, sellerMixCartListBeanList, activityId);
            }
        });
    }

    /**
     * Asks the user to confirm before applying for authorization. Only callback type 1 acts: it
     * closes the offer dialog and opens "brand_apply" with the same bundle the "refused" branch
     * builds. It reads mSellerMixSuperBean, so applyGrantDialog must have set it first.
     */
    private void showCommonDialog(String msg) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(type -> {
            if(type == 1){
                if(mDialogMixSuper != null){
                    mDialogMixSuper.dismiss();
                }
                Bundle b = new Bundle();
                b.putString("brandName", TextUtils.isEmpty(mSellerMixSuperBean.getBrandName()) ? "申请品牌授权" : mSellerMixSuperBean.getBrandName());
                b.putLong("shopId", mSellerMixSuperBean.getShopId());
                if (mSellerMixSuperBean.getBrandId() != null) {
                    // The ids go through their string form into int, so each must fit the int
                    // range or parseInt throws.
                    b.putInt("brandId", Integer.parseInt("" + mSellerMixSuperBean.getBrandId()));
                }
                b.putInt("supId", Integer.parseInt("" + mSellerMixSuperBean.getSupId()));
                openPage("brand_apply", b, true);
            }
        });

    }


    /**
     * Shows a wait dialog, which each handler branch hides again. A null brand id is sent as an
     * empty string, while supId is always sent as text.
     */
    private void requestIsAccredit(SellerMixSuperBean sellerMixSuperBean) {
        showWaitDialog();
        HgdApi.getRequestInstance().brandIsAccredit(
                (sellerMixSuperBean.getBrandId() == null ? "" : (sellerMixSuperBean.getBrandId() + "")),
                (sellerMixSuperBean.getSupId() + ""),
                mHandlerSafe);
    }

    private void handleCartParamsChange(String act, List<SellerMixSuperBean> sellerMixCartListBeanList, int activityId) {
        showWaitDialog();
        HgdApi.getRequestInstance().supCartEdit(act, sellerMixCartListBeanList, activityId, mHandlerSafe);
    }
    /**
     * Receives the results of cart edits and authorization checks. msg.what chooses the branch,
     * and msg.obj is expected to be a String (an error text, or the authorization status).
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {

        @Override
        public void handleMessage(Message msg) {
            String msgStr = "";
            switch (msg.what) {
                case HgdApi.SUP_CARTS_EDIT_SUCCESSFUL:
                    hideWaitDialog();
                    UIUtil.showToast("加入购物车成功");
                    // A successful add changes the cart size, so the badge is fetched again.
                    requestCartCnt();
                    break;
                case HgdApi.SUP_CARTS_EDIT_FAIL:
                    hideWaitDialog();
                    msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr)) {
                        UIUtil.showToast(msgStr);
                    }
                    break;
                case HgdApi.BRAND_IS_ACCREDIT_FAIL:
                    hideWaitDialog();
                    msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr)) {
                        UIUtil.showToast(msgStr);
                    }
                    break;
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL:
                    // brand authorization status of the supplier
                    hideWaitDialog();
                    msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr)) {
                        // Only "refused", "reviewing" and "passed" lead to an action. Any other
                        // status just closes the wait dialog.
                        switch (msgStr) {
                            case "refused":
                                // mSellerMixSuperBean must be the bean from the same applyGrant or
                                // applyGrantDialog call that started this request.
                                if(isNeedGrantDialog){
                                    showCommonDialog("该供货商设置了进货限制，请先申请授权");
                                }else{
                                    if(mDialogMixSuper!=null){
                                        mDialogMixSuper.dismiss();
                                    }
                                    Bundle b = new Bundle();
                                    b.putString("brandName", TextUtils.isEmpty(mSellerMixSuperBean.getBrandName()) ? "申请品牌授权" : mSellerMixSuperBean.getBrandName());
                                    b.putLong("shopId", mSellerMixSuperBean.getShopId());
                                    if (mSellerMixSuperBean.getBrandId() != null) {
                                        b.putInt("brandId", Integer.parseInt("" + mSellerMixSuperBean.getBrandId()));
                                    }
                                    b.putInt("supId", Integer.parseInt("" + mSellerMixSuperBean.getSupId()));
                                    openPage("brand_apply", b, true);
                                }

                                break;
                            case "reviewing":
                                UIUtil.showToast("授权申请还在审核中");
                                break;
                            case "passed":
                                //通过授权
                                if (mDialogMixSuper != null) {
                                    mDialogMixSuper.dismiss();
                                }
                                // After authorization passes, the dialog closes and the list
                                // reloads from page 1 behind the loading layout.
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                                requestData(downListener, index = 1);

                        }
                    }
                    break;
            }
        }
    };

    /**
     * Set only by the dialog's applyGrantDialog and applyGrant callbacks, and read when the
     * authorization status is "refused".
     */
    private boolean isNeedGrantDialog = false;
    /**
     * Time in whole seconds when the screen last resumed. onStop subtracts it to get the visible
     * time.
     */
    private long startPlayTime = 0;
    private long endPlayTime = 0;
    @Override
    public void onResume() {
        super.onResume();
        startPlayTime = System.currentTimeMillis()/1000;

    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerUtil.d(TAG,"onStop");
        endPlayTime = System.currentTimeMillis()/1000;
        // Only positive durations are reported. Resuming at second 1000 and stopping at 1042
        // reports 42, while a stop within the same second gives 0 and nothing is sent.
        if((endPlayTime - startPlayTime) > 0){
            HgdApi.getRequestInstance().operateRecordTime("COMBINATION_LIST", "", "", "", null,endPlayTime - startPlayTime);
        }
    }

    @Override
    public void onDestroy() {
        if(mHandlerSafe != null){
            // Drops queued result messages and clears the field, so a late result is not handled
            // after the fragment is destroyed.
            mHandlerSafe.removeCallbacksAndMessages(null);
            mHandlerSafe = null;
        }
        super.onDestroy();
    }

    /**
     * Spaces list rows: each item gets 9dp above it and 12dp on the left and right, with no bottom
     * offset, converted to pixels for the current screen density.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        public ItemDecoration(Context context){
            this.mContext = context;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DensityUtils.dip2px(mContext, 9);
            outRect.left = DensityUtils.dip2px(mContext, 12);
            outRect.right = DensityUtils.dip2px(mContext, 12);
        }
    }
}
