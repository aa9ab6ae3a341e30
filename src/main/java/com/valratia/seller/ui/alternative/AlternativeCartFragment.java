/*
 * Loads a server-held cart into a list shown by a RecyclerView, lets the user edit counts, select
 * and delete rows, and turns the cart into an order that is then shared as a WeChat mini program
 * message. onActivityCreated wires the views, adapter callbacks and listeners, then handleCartData
 * fetches the cart and parseCartData refills mListTotalData, the total price and the edit mode.
 * Count changes go through handleCartParamsChange, deletion goes through handleCartDel and then a
 * full reload, and the share dialog calls replaceClientGenerateOrder, whose returned data string
 * becomes the cartNo of the mini program path. The adapter, price label and select-all icon all
 * read the same row objects, so each change mutates those objects and then notifies the adapter.
 */
package com.valratia.seller.ui.alternative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.dialog.ShareAlternativePlaceOrderDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.AlternativeCartAdapter;
import com.valratia.seller.bean.AlternativeCartBean;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.bean.CartGoodsBean;
import com.valratia.user.bean.OrderRequestBean;
import com.valratia.user.bean.SpecNameBean;
import com.valratia.user.callback.CartCallback;
import com.valratia.user.dialog.EditAlternativeCartCntDialog;
import com.valratia.user.dialog.NewCartSpecDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.ObservableNestedScrollView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AlternativeCartFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "HomeCartFragment";
    /**
     * Defaults to true and is overwritten only by an "isFrom" boolean argument; while true the
     * back arrow is hidden in initView.
     */
    private boolean isFormHome = true;
    private ImageView mIvBack;
    private LinearLayout mLlMain;
    private ObservableNestedScrollView mSvMain;
    private SwipeRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private LinearLayout mLlEmpty;
    private LinearLayout mLlDel;
    private TextView mTvEdit;
    private TextView mTvDel;
    private LinearLayout mLlPay;
    private LinearLayout mLlAllChoose;
    private ImageView mIvAllChoose;
    private EmptyLayout mEmptyLayoutLoading;
    private LinearLayout ll_combined;
    private TextView tv_shop_name;
    private TextView tv_all_price;
    private TextView tv_share;

    private AlternativeCartAdapter mHomeCartAdapter;

    /**
     * Backing list for the adapter, the price label and the select-all state; parseCartData clears
     * and refills this same instance, and the row objects are mutated in place (checked, hide,
     * cnt) before the adapter is notified.
     */
    private ArrayList<AlternativeCartBean.GoodsInfoDTO> mListTotalData = new ArrayList<>();
    /**
     * Row whose count is being changed; expandChildParamsChangeListener sets it before any
     * request, and handleCartParamsChange writes the confirmed count into this object, so it must
     * point at the row the request was made for.
     */
    private AlternativeCartBean.GoodsInfoDTO mCartGoodsBean;
    private int mIntCurrentPosition;
    /**
     * Tracks whether every row is checked; setAllChooseState reads its argument as the current
     * state and flips it.
     */
    private boolean isAllChoose = false;
    private boolean isEdit = false;  // 是否在编辑模式

    private OrderRequestBean mOrderRequestBean;

    /**
     * Created once in initShare and used by shareMini for the install check and for sending the
     * message.
     */
    private IWXAPI wxApi;
    private UMImage mUMImage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alternative_cart, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setStatusBar is called here and again whenever the fragment becomes visible, so the
        // white status bar is restored after another page changed it.
        setStatusBar();
    }

    // 设置沉浸式状态栏
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initBundleData must run before initView because isFormHome decides the
        // back arrow, initView must precede initData and initListener which use the found views,
        // and handleCartData goes last because its callbacks touch the adapter and the layouts.
        super.onActivityCreated(savedInstanceState);
        initShare();
        initBundleData();
        initView(getView());
        initData();
        initListener();
        handleCartData();
    }

    private void initShare() {
        // 注册微信分享
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", true);
        // Registers the app with the same id string the API object was created with.
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(this.getResources(), R.drawable.share_logo));
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("isFrom")) {
                isFormHome = arguments.getBoolean("isFrom");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        if (isFormHome) {
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
        mLlMain = view.findViewById(R.id.ll_main);
        ll_combined = view.findViewById(R.id.ll_combined);
        mSvMain = view.findViewById(R.id.sv_main);
        mSrlMain = view.findViewById(R.id.srl_main);
        mTvEdit = view.findViewById(R.id.tv_edit);
        tv_shop_name = view.findViewById(R.id.tv_shop_name);
        tv_all_price = view.findViewById(R.id.tv_all_price);
        tv_share = view.findViewById(R.id.tv_share);

        mRvMain = view.findViewById(R.id.rl_content);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // The list sits inside the nested scroll view mSvMain; turning nested scrolling off lets
        // the outer view scroll the header and rows as one page.
        mRvMain.setNestedScrollingEnabled(false);
        mLlEmpty = view.findViewById(R.id.ll_empty);
        mEmptyLayoutLoading = view.findViewById(R.id.view_empty_layout);

        mLlAllChoose = view.findViewById(R.id.ll_all_choose);
        mIvAllChoose = view.findViewById(R.id.iv_all_select);
        mLlDel = view.findViewById(R.id.ll_del);
        mTvDel = view.findViewById(R.id.tv_del);
        mLlPay = view.findViewById(R.id.ll_pay);
    }

    private void initData() {
        // Starts with no data; parseCartData later supplies mListTotalData through updata.
        mHomeCartAdapter = new AlternativeCartAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mHomeCartAdapter);

        // 购物车回调
        mHomeCartAdapter.setCartCallback(new CartCallback() {

            @Override
            public void groupContentClick(int position) {

            }

            @Override
            public void childContentClick(int position) {

            }

            @Override
            public void groupSettleClick(int position) {

            }

            @Override
            public void expandGroupCheckChangeListener(int position, boolean isChecked) {

            }

            @Override
            public void expandChildCheckChangeListener(int position, boolean isChecked) {
                // Recomputes select-all from scratch after any row's checkbox changes: it starts
                // true and drops to false on any unchecked row, so an empty list counts as all
                // chosen. Example: rows checked [true, false] give false and the unchecked icon.
                isAllChoose = true;
                for (AlternativeCartBean.GoodsInfoDTO alternativeCartBean : mListTotalData) {
                    if (!alternativeCartBean.isChecked()) {
                        isAllChoose = false;
                    }
                }

                if (isAllChoose) {
                    mIvAllChoose.setImageResource(R.mipmap.cart_check);
                } else {
                    mIvAllChoose.setImageResource(R.mipmap.cart_uncheck);
                }
            }

            @Override
            public void childMixParamsChangeListener(int groupPosition, int position) {

            }

            @Override
            public void expandChildParamsChangeListener(int position, int tag) {
                // Stores the row and its position before the request, because the success callback
                // in handleCartParamsChange updates mCartGoodsBean rather than a parameter.
                mCartGoodsBean = mListTotalData.get(position);
                mIntCurrentPosition = position;
                requestCartParamsChange(position, mCartGoodsBean, tag);
            }
        });

        mRvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void requestCartParamsChange(int position, AlternativeCartBean.GoodsInfoDTO mCartGoodsBean, int tag) {
        LoggerUtil.d(TAG, "requestCartParamsChange tag=" + tag);
        // Tag 1 raises the count by one, tag 2 lowers it by one and tag 3 opens the amount dialog;
        // any other tag does nothing. The local count is only changed after the server confirms.
        int mIntCnt = mCartGoodsBean.getCnt();
        switch (tag) {
            case 1:
                mIntCnt++;
                // Example: cnt 5 with stock 5 gives 6 > 5, so a toast is shown and no request is
                // sent; cnt 4 sends 5.
                if (mIntCnt > mCartGoodsBean.getStock()) {
                    UIUtil.showToast(getActivity(), "库存不足");
                    return;
                }
                handleCartParamsChange(mIntCnt, mCartGoodsBean.getShopSkuId(), mCartGoodsBean.getBarcodeId());
                break;
            case 2:
                // No lower bound is checked here, so a count of 1 sends 0.
                mIntCnt--;
                handleCartParamsChange(mIntCnt, mCartGoodsBean.getShopSkuId(), mCartGoodsBean.getBarcodeId());
                break;
            case 3:
                showEditAmountWindow(mCartGoodsBean);
                break;
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        // Pull-to-refresh simply reruns the full cart load.
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handleCartData();
            }
        });
        mLlAllChoose.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mTvDel.setOnClickListener(this);
        tv_share.setOnClickListener(this);

        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Error state 6 is the one handleCartData sets when requestDataNew returns true;
                // tapping then opens the login_new page, while a tap in any other state shows
                // loading and retries the load.
                if (mEmptyLayoutLoading.getErrorState() == 6) {
                    openPage("login_new", null, true);
                } else {
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                    handleCartData();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LoggerUtil.d(TAG, "hidden=" + hidden);
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the status bar is reset, the page scrolls to the
        // top and the cart is fetched anew behind the loading layout.
        if (!hidden) {
            setStatusBar();
            mSvMain.scrollTo(0, 0);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
            handleCartData();
        }
    }

    private void handleCartData() {
        HashMap<String, String> mMap = new HashMap<>();
        // A true result from requestDataNew closes the wait dialog and refresh spinner at once,
        // hides the edit button and sets state 6 on the empty layout; on false the loading UI is
        // left for mCallbackCart to close.
        if (HgdApi.getRequestInstance().requestDataNew(mCallbackCart, mMap, AppConstants.REPLACECLIENT_GETORDERDETAIL, "true")) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            mTvEdit.setVisibility(View.GONE);
            mEmptyLayoutLoading.setErrorType(6);
        }
    }

    private StringCallback mCallbackCart = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both branches stop the spinner and the wait dialog; a failed call shows the
            // network-error layout, a response goes to parseCartData.
            mSrlMain.setRefreshing(false);
            hideWaitDialog();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            hideWaitDialog();
            parseCartData(response);
        }
    };

    private void parseCartData(String response) {
        try {
            // Expects a JSON object with a boolean success and a data string; any JSON or Gson
            // failure falls into the catch and shows the network-error layout.
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            Gson gson = new Gson();
            // The layout is hidden and the list emptied before success is checked, so a failed or
            // empty response never leaves stale rows on screen.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mListTotalData.clear();
            mHomeCartAdapter.updata(mListTotalData);
            if (success) {
                AlternativeCartBean bean = gson.fromJson(result.getString("data"), AlternativeCartBean.class);
                // With rows, the header gets the shop name and the server total, which
                // refreshSettlePrice then replaces with the locally computed sum; a null or empty
                // goodsInfo sets state 17 on the empty layout.
                if (bean.getGoodsInfo() != null && bean.getGoodsInfo().size() > 0) {
                    mListTotalData.addAll(bean.getGoodsInfo());

                    tv_shop_name.setText(bean.getShopName());
                    tv_all_price.setText(String.valueOf(bean.getTotalMoney()));

                    mHomeCartAdapter.updata(mListTotalData);
                    refreshSettlePrice(mListTotalData);
                    // Passing true always returns to normal mode after a load, because
                    // setEditStatus reads its argument as the mode being left.
                    setEditStatus(true);
                } else {
                    mEmptyLayoutLoading.setErrorType(17);
                }
            } else {
                // A server-side failure hides the edit button, shows the error layout and hands
                // the result to CommonMethod.handleApiException.
                mTvEdit.setVisibility(View.GONE);
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getMyActivity(), result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_all_choose:
                // Passes the current state; setAllChooseState inverts it.
                setAllChooseState(isAllChoose);
                break;
            case R.id.tv_edit:
                setEditStatus(isEdit);
                break;
            case R.id.tv_del:
                // With nothing checked only a toast is shown and no dialog opens.
                if (!hasGoodsChoose()) {
                    UIUtil.showToast("您还没有选择宝贝哦！");
                    return;
                }

                StringBuilder mStrGoodsIdList = new StringBuilder();
                List<AlternativeCartBean.GoodsInfoDTO> mListCartGoodsBean = new ArrayList<>();
                for (int j = 0; j < mListTotalData.size(); j++) {
                    if (mListTotalData.get(j) instanceof AlternativeCartBean.GoodsInfoDTO) {
                        AlternativeCartBean.GoodsInfoDTO goodsInfoDTO = mListTotalData.get(j);
                        if (goodsInfoDTO.isChecked()) {
                            mListCartGoodsBean.add(goodsInfoDTO);
                        }
                    }
                }
                // Joins the checked rows' shopSkuIds with commas only between entries; ids 11, 12
                // and 13 give "11,12,13".
                for (int i = 0; i < mListCartGoodsBean.size(); i++) {
                    mStrGoodsIdList.append(mListCartGoodsBean.get(i).getShopSkuId());
                    if (i != mListCartGoodsBean.size() - 1) {
                        mStrGoodsIdList.append(",");
                    }
                }
                // The confirmation message shows how many rows are checked.
                showCartDelDialog("确定要删除这" + mListCartGoodsBean.size() + "件商品吗?", mStrGoodsIdList.toString(), mListCartGoodsBean);
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
        }
    }

    /**
     * Argument is the mode being left: false enters edit mode (label "完成", mLlPay shown, the
     * combined bar hidden, every row's hide flag set true), true returns to normal mode with the
     * reverse; one notifyDataSetChanged repaints all rows.
     */
    private void setEditStatus(boolean isEdit) {
        if (!isEdit) {
            this.isEdit = true;
            mTvEdit.setText("完成");
            mLlPay.setVisibility(View.VISIBLE);
            ll_combined.setVisibility(View.GONE);
            for (int i = 0; i < mListTotalData.size(); i++) {
                if (mListTotalData.get(i) instanceof AlternativeCartBean.GoodsInfoDTO) {
                    AlternativeCartBean.GoodsInfoDTO goodsInfoDTO = mListTotalData.get(i);
                    goodsInfoDTO.setHide(true);
                }
            }
        } else {
            this.isEdit = false;
            mTvEdit.setText("编辑");
            mLlPay.setVisibility(View.GONE);
            ll_combined.setVisibility(View.VISIBLE);
            for (int i = 0; i < mListTotalData.size(); i++) {
                if (mListTotalData.get(i) instanceof AlternativeCartBean.GoodsInfoDTO) {
                    AlternativeCartBean.GoodsInfoDTO goodsInfoDTO = mListTotalData.get(i);
                    goodsInfoDTO.setHide(false);
                }
            }
        }
        mHomeCartAdapter.notifyDataSetChanged();
    }

    /**
     * Argument is the current select-all state: true unchecks every row and shows the unchecked
     * icon, false checks every row; the field is set to the new state and all rows are repainted.
     */
    private void setAllChooseState(boolean isAllChoose) {
        if (isAllChoose) {
            this.isAllChoose = false;
            mIvAllChoose.setImageResource(R.mipmap.cart_uncheck);
            for (AlternativeCartBean.GoodsInfoDTO goodsInfoDTO : mListTotalData) {
                goodsInfoDTO.setChecked(false);
            }
            mHomeCartAdapter.notifyDataSetChanged();
        } else {
            this.isAllChoose = true;
            mIvAllChoose.setImageResource(R.mipmap.cart_check);
            for (AlternativeCartBean.GoodsInfoDTO goodsInfoDTO : mListTotalData) {
                goodsInfoDTO.setChecked(true);
            }
            mHomeCartAdapter.notifyDataSetChanged();
        }
    }

    private void refreshSettlePrice(List<AlternativeCartBean.GoodsInfoDTO> mListTotalData) {
        // Sums goodsPrice times cnt over every row, checked or not, through Arith.add; rows 2 ×
        // 10.5 and 1 × 3.0 give 24.0, shown through String.valueOf.
        Double price = 0d;
        for (int i = 0; i < mListTotalData.size(); i++) {
            AlternativeCartBean.GoodsInfoDTO goodsBean = this.mListTotalData.get(i);
            int cnt = goodsBean.getCnt();
            double p = goodsBean.getGoodsPrice();
            price = Arith.add(price, p * cnt);
        }

        tv_all_price.setText(String.valueOf(price));
    }

    /**
     * Sends cnt and shopSkuId, plus barcodeId only when it is non-null; nothing on screen changes
     * until the server reports success.
     */
    private void handleCartParamsChange(final int mIntCnt, final Integer shopSkuId, Long barcodeId) {
        showWaitDialog();
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("cnt", "" + mIntCnt);
        mMap.put("shopSkuId", "" + shopSkuId);
        if (barcodeId != null) {
            mMap.put("barcodeId", "" + barcodeId);
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    hideWaitDialog();
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("success")) {
                        hideWaitDialog();
                        // Writes into the mCartGoodsBean field, so the row set by
                        // expandChildParamsChangeListener is the one updated, whichever path
                        // started the request.
                        mCartGoodsBean.setCnt(mIntCnt);

                        // The repaint and price recompute are posted with a 50 ms delay through a
                        // Handler bound to the current thread's looper.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mHomeCartAdapter.notifyDataSetChanged();
                                refreshSettlePrice(mListTotalData);
                            }
                        }, 50);
                    } else {
                        // On failure the server message is shown and the local count stays as it
                        // was.
                        UIUtil.showToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, mMap, AppConstants.REPLACECLIENT_UPDATESKUCNT, "normal");
    }

    // 代客下单
    private void replaceClientGenerateOrder() {
        showWaitDialog();

        // Builds one entry per row in mListTotalData, checked or not; goodsId and shopSkuId go
        // through intValue and are then widened to long.
        ArrayList<AlternativeCartBean.BatchApplyRefundGoodsInfos> list = new ArrayList<>();
        list.clear();
        for (AlternativeCartBean.GoodsInfoDTO bean : mListTotalData) {
            AlternativeCartBean.BatchApplyRefundGoodsInfos goodsInfos = new AlternativeCartBean.BatchApplyRefundGoodsInfos();
            goodsInfos.setGoodsId((long) bean.getGoodsId().intValue());
            goodsInfos.setCnt(bean.getCnt());
            goodsInfos.setBarcodeId(bean.getBarcodeId());
            goodsInfos.setShopSkuId((long) bean.getShopSkuId().intValue());

            list.add(goodsInfos);
        }
        AlternativeCartBean bean = new AlternativeCartBean();
        bean.setGoodsInfos(list);

        Gson gson = new Gson();
        // Serializes a fresh bean that holds only this list as the JSON body.
        String param = gson.toJson(bean);

        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    hideWaitDialog();
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("success")) {
                        // The data string is handed to the share as the cartNo, then the page pops
                        // and the activity finishes right after the share thread starts.
                        String data = result.getString("data");
                        hideWaitDialog();
                        // 调用微信分享
                        shareToThirdPlatform(SHARE_MEDIA.WEIXIN, data);
                        popBack(null);
                        getMyActivity().finish();
                    } else {
                        UIUtil.showToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, param, AppConstants.REPLACECLIENT_GENERATEORDER, "normal");
    }

    private void showShareDialog() {
        // Only dialog result 1 places the order; other results are ignored.
        ShareAlternativePlaceOrderDialog wxShareDialog = new ShareAlternativePlaceOrderDialog(getActivity());
        wxShareDialog.setCancelable(true);
        wxShareDialog.setCanceledOnTouchOutside(true);
        wxShareDialog.show();

        wxShareDialog.setCallBack(
                (result) -> {
                    if (1 == result) {   // 代客下单
                        replaceClientGenerateOrder();
                    }
                }
        );
    }


    private void showEditAmountWindow(AlternativeCartBean.GoodsInfoDTO mCartGoodsBean) {
        // The dialog cannot be cancelled; a result of -1 is ignored here, any other value is taken
        // as the new count, the dialog is dismissed and the count is sent for this row's shopSkuId
        // and barcodeId.
        final EditAlternativeCartCntDialog dialog = new EditAlternativeCartCntDialog(getMyActivity(), mCartGoodsBean);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result != -1) {
                    Log.d(TAG, "result=" + result);
                    dialog.dismiss();
                    handleCartParamsChange(result, mCartGoodsBean.getShopSkuId(), mCartGoodsBean.getBarcodeId());
                }
            }
        });
    }

    private void showSpecSelectDialog(final int mIntCnt, final CartGoodsBean mCartGoodsBean) {
        // Only a SpecNameBean choice triggers a request; it keeps the given count and sends the
        // chosen shopGoodsSkuId in place of the row's own id.
        NewCartSpecDialog cartSpecDialog = new NewCartSpecDialog(getMyActivity(), mCartGoodsBean);
        cartSpecDialog.setCancelable(true);
        cartSpecDialog.setCanceledOnTouchOutside(true);
        cartSpecDialog.show();
        cartSpecDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object o) {
                if (o instanceof SpecNameBean) {
                    SpecNameBean specNameBean = (SpecNameBean) o;
                    handleCartParamsChange(mIntCnt, specNameBean.getShopGoodsSkuId(), mCartGoodsBean.getBarcodeId());
                }
            }
        });
    }

    private void showCartDelDialog(String message, String mStrDelContent, List<AlternativeCartBean.GoodsInfoDTO> mListCartGoodsBean) {
        NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), message);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                // Only result 1 from the confirmation dialog goes on to delete.
                if (result == 1) {
                    handleCartDel(mStrDelContent, mListCartGoodsBean);
                }
            }
        });
    }

    private void handleCartDel(String mStrDelContent, List<AlternativeCartBean.GoodsInfoDTO> mListCartGoodsBean) {
        showWaitDialog();
        // Each selected row contributes its barcodeId and shopSkuId (narrowed through intValue,
        // then widened to long) to skuInfos, serialized as the JSON body.
        ArrayList<AlternativeCartBean.BatchApplyRefundSkusParamDTO> list = new ArrayList<>();
        list.clear();
        for (AlternativeCartBean.GoodsInfoDTO bean : mListCartGoodsBean) {
            AlternativeCartBean.BatchApplyRefundSkusParamDTO batchApplyRefundDTO = new AlternativeCartBean.BatchApplyRefundSkusParamDTO();
            batchApplyRefundDTO.setBarcodeId(bean.getBarcodeId());
            batchApplyRefundDTO.setShopSkuId((long) bean.getShopSkuId().intValue());
            list.add(batchApplyRefundDTO);
        }
        AlternativeCartBean bean = new AlternativeCartBean();
        bean.setSkuInfos(list);
        Gson gson = new Gson();
        String param = gson.toJson(bean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackCartDel, param, AppConstants.REPLACECLIENT_DELETECARTGOODS, "true");
    }

    private StringCallback mCallbackCartDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a failed call only the wait dialog closes; the rows stay as they were.
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserCartDel(response);
        }
    };

    private void parserCartDel(String response) {
        try {
            JSONObject result = new JSONObject(response);
            // On success the whole cart is reloaded through handleCartData rather than removing
            // rows locally; on failure the server message is shown, or "删除失败" when it is empty.
            if (result.getBoolean("success")) {
                handleCartData();
            } else {
                hideWaitDialog();
                String msg = result.getString("message");
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("删除失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("删除失败");
        }
    }

    /**
     * Returns true once any row is checked; an empty list gives false.
     */
    private boolean hasGoodsChoose() {
        boolean hasChoose = false;
        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i) instanceof AlternativeCartBean.GoodsInfoDTO) {
                AlternativeCartBean.GoodsInfoDTO goodsInfoDTO = mListTotalData.get(i);
                if (goodsInfoDTO.isChecked()) {
                    hasChoose = true;
                }
            }
        }
        return hasChoose;
    }

    private void refreshTotalPrice() {
        // Recomputes isAllChoose and passes its negation to setAllChooseState, which flips it
        // back: if all rows are checked the argument is false and every row stays checked;
        // otherwise every row is unchecked.
        isAllChoose = true;
        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i) instanceof AlternativeCartBean.GoodsInfoDTO) {
                AlternativeCartBean.GoodsInfoDTO goodsInfoDTO = mListTotalData.get(i);
                if (!goodsInfoDTO.isChecked()) {
                    isAllChoose = false;
                }
            }
        }

        setAllChooseState(!isAllChoose);
    }

    /**
     * 分享到第三方平台，统一走微信小程序分享
     */
    private void shareToThirdPlatform(SHARE_MEDIA format, String id) {
        // Every call goes to shareMini; the format argument is not read.
        shareMini(id);
    }

    /**
     * 微信小程序分享
     */
    private void shareMini(String id) {
        // Without WeChat installed a toast is shown and no thread is started.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }

        try {
            // Work runs on a new thread because getImage performs a blocking HTTP download, which
            // Android does not allow on the main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                    String memberId = "";
                    if (AppConstants.member != null) {
                        memberId = AppConstants.member.getMemberId() + "";
                    }
                    miniProgramObject.webpageUrl = "https://m.shop.example/commodity/newGoodsDetail.html";
                    miniProgramObject.miniprogramType = AppConstants.getMiNiType();
                    miniProgramObject.userName = "MINI_PROGRAM_ID_PLACEHOLDER";     // 小程序原始id
                    // The data string from replaceClientGenerateOrder is appended as the cartNo
                    // query value.
                    miniProgramObject.path = "/pageA/pages/productList/index?cartNo=" + id;            // 小程序页面路径
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
                    msg.title = tv_shop_name.getText().toString().trim();                    // 小程序消息title

                    // The first row's name becomes the description and its picture the cover; an
                    // empty picture URL falls back to the share_logo drawable.
                    msg.description = mListTotalData.get(0).getGoodsName();               // 小程序消息desc
                    if (TextUtils.isEmpty(mListTotalData.get(0).getGoodsPicUrl())) {
                        msg.thumbData = Util.bitmapBytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_logo), 128, true);
                    } else {
                        msg.thumbData = Util.bitmapBytes(getImage(mListTotalData.get(0).getGoodsPicUrl()), 128, true);                      // 小程序消息封面图片
                    }


                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction tag of the
                    // request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = 0;
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            // This catch only covers creating and starting the thread; exceptions thrown inside
            // run are not caught here.
            e.printStackTrace();
        }
    }


    /**
     * 根据URL获取图片
     */
    public static Bitmap getImage(String url) {
        // 根据url获取HttpClient对象
        HttpClient httpClient = new DefaultHttpClient();
        // 根据url获取httpGet对象
        HttpGet httpGet = new HttpGet(url);
        // 获取httpClient处理完后的响应
        HttpResponse httpResponse = null;
        // 表示返回的一个请求结果
        Bitmap bitmap = null;
        // Blocking GET: a bitmap is decoded only for status 200; any other status, a protocol or
        // IO error, or any other Throwable leaves the result null.
        try {
            httpResponse = httpClient.execute(httpGet);
            // 表示http请求状态是否正常
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // 把HttpResponse里面的Entity解析成二进制字节数组(也就是图片)
                byte[] entityArr = EntityUtils.toByteArray(httpResponse
                        .getEntity());
                // 将一个二进制字节数组解析成一个bitmap对象
                bitmap = BitmapFactory.decodeByteArray(entityArr, 0,
                        entityArr.length);
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            return null;
        } finally {
            // The finally block shuts down the connection manager on every path, including the
            // early return from the Throwable branch.
            if (httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return bitmap;
    }
}
