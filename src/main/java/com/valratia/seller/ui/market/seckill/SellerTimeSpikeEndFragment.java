/*
 * Loads a paged list of spike activities, requested with type "3" from /api/v4/spike/list, into a
 * recycler view. The first load, pull-to-refresh, a tap on the empty layout and a TimeSpikeEvent
 * all reload from page 1. Load-more asks for the next page, and these two paths are told apart
 * only by which StringCallback is passed to requestData. When the adapter reports an edit request,
 * the code fetches the spike detail and then the goods SKU info through mHandlerSafe. It marks the
 * SKUs that are in the spike and opens "seller_add_spike" with the merged detail. mIntPage and
 * mSellerSpikeDetailBean are shared across these asynchronous steps.
 */
package com.valratia.seller.ui.market.seckill;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.BaseCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerTimeSpikeListAdapter;
import com.valratia.seller.bean.SelleSpikeSkuDtoBean;
import com.valratia.seller.bean.SellerCutGoodsSkuBean;
import com.valratia.seller.bean.SellerShopGoodsSkuInfo;
import com.valratia.seller.bean.SellerSpikeActivityBean;
import com.valratia.seller.bean.SellerSpikeDetailBean;
import com.valratia.seller.event.TimeSpikeEvent;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Description：已结束的的商品秒杀页面
 */
public class SellerTimeSpikeEndFragment extends BaseFragment implements View.OnClickListener {

    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private SellerTimeSpikeListAdapter mSellerTimeSpikeListAdapter;
    /**
     * Last page that has been loaded. It is reset to 1 on every refresh and advances only when a
     * load-more page comes back non-empty.
     */
    private int mIntPage = 1;
    private TextView mTvAddGoods;
    private ImageView mIvShareLogo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_time_spike_common, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so registration is checked first
        // in case this callback runs again for the same instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // initData creates the adapter that initListener attaches listeners to, so these calls
        // must stay in this order.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mTvAddGoods = (TextView) view.findViewById(R.id.tv_add_goods);
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The divider is 1dp converted to pixels for the current screen density.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1.0F), Color.parseColor("#FFF2F2F2")));
        mSellerTimeSpikeListAdapter = new SellerTimeSpikeListAdapter(getActivity(),SellerTimeSpikeEndFragment.this,null);
        mRvMain.setAdapter(mSellerTimeSpikeListAdapter);
        // The first load is posted to the main looper, so it runs after onActivityCreated,
        // including initListener, has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });

    }

    private void initListener() {
        mTvAddGoods.setOnClickListener(this);
        // Tapping the empty or error layout retries from page 1 and shows the loading state again.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
        // Requests mIntPage + 1 without changing mIntPage. For example, with mIntPage at 1 this
        // asks for page 2 and mIntPage becomes 2 only if page 2 returns items, so a failed page is
        // asked for again on the next load-more.
        mSellerTimeSpikeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestData(upListener, mIntPage + 1);
            }
        });

        mSellerTimeSpikeListAdapter.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int position, Object o) {
                // Only a callback with position 5 starts the edit chain. It keeps the tapped
                // activity, sets spikeOperate for the later bundle and keeps the wait dialog open
                // until mHandlerSafe reaches a final result.
                if(position == 5){
                    mSellerSpikeActivityBean = (SellerSpikeActivityBean) o;
                    spikeOperate = 3;
                    showWaitDialog();
                    HgdApi.getRequestInstance().spikeDetail(mSellerSpikeActivityBean.getId(),mHandlerSafe);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_goods) {// 添加商品
            openPage("seller_add_spike",null,false);
        }
    }

    /**
     * 获取营销管理活动列表
     */
    private void requestData(StringCallback stringCallback, int intPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + intPage);
        params.put("type", "3");
        HgdApi.getRequestInstance().requestDataNew(stringCallback, params, "/api/v4/spike/list", "normal");
    }

    /**
     * 解析营销管理的活动列表
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            boolean isSuccess = jsonObj.getBoolean("success");
            Gson gson = new Gson();
            List<SellerSpikeActivityBean> list;
            if (isSuccess) {
                // The loading or error layout is hidden before the mode is handled. A refresh that
                // returns no items sets the empty layout again just below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                list = gson.fromJson(jsonObj.getString("items"), new TypeToken<List<SellerSpikeActivityBean>>() {
                }.getType());
                if(mode == MODE.DOWN){
                    // The page counter is reset to match the list that setNewData has just
                    // replaced.
                    mIntPage = 1;
                    mSellerTimeSpikeListAdapter.setNewData(list);
                    if(list ==null || list.size() <=0){
                        mEmptyLayout.setErrorType(17);
                    }
                }else if(mode == MODE.UP){
                    // An empty load-more page ends paging through loadMoreEnd and leaves mIntPage
                    // unchanged.
                    if(list ==null || list.size() <=0){
                        mSellerTimeSpikeListAdapter.loadMoreEnd();
                    }else{
                        mIntPage ++;
                        mSellerTimeSpikeListAdapter.addData(list);
                        mSellerTimeSpikeListAdapter.loadMoreComplete();
                    }
                }
            } else {
                // Only a refresh replaces the screen with the error layout. A failed load-more
                // keeps the rows already shown and marks the footer as failed.
                if(mode == MODE.DOWN){
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }else{
                    mSellerTimeSpikeListAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(mode == MODE.DOWN){
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }else{
                mSellerTimeSpikeListAdapter.loadMoreFail();
            }
        }
    }

    // 下啦刷新
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };
    // 上啦加载
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mSellerTimeSpikeListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * The parent tab fragment switches to this page on the same event, and this page reloads from
     * page 1 with the loading layout shown.
     */
    @Subscribe
    public void onMessageEvent(TimeSpikeEvent event){
        LoggerUtil.d(TAG,"正在进行刷新");
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mIntPage = 1;
        requestData(downListener, mIntPage);
    }

    /**
     * Handles the two-step edit chain. A successful detail triggers goodsSkuInfo on this same
     * handler, and every final branch hides the wait dialog opened in the adapter callback.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.SPIKE_DETAIL_SUCCESSFUL:
                    mSellerSpikeDetailBean = (SellerSpikeDetailBean) msg.obj;
                    if(mSellerSpikeDetailBean != null){
                        // The wait dialog stays open here because the SKU request is still
                        // pending.
                        HgdApi.getRequestInstance().goodsSkuInfo(mSellerSpikeDetailBean.getGoodsId(),mHandlerSafe);
                    }else{
                        hideWaitDialog();
                    }
                    break;
                case HgdApi.SPIKE_DETAIL_FAIL:
                    hideWaitDialog();
                    String errorMsg = (String) msg.obj;
                    if(!TextUtils.isEmpty(errorMsg)){
                        UIUtil.showToast(errorMsg);
                    }
                    break;
                case HgdApi.SUP_GOODS_SKU_SUCCESSFUL:
                    hideWaitDialog();
                    SellerCutGoodsSkuBean mSellerCutGoodsSkuBean = (SellerCutGoodsSkuBean) msg.obj;
                    if (mSellerCutGoodsSkuBean != null) {
                        // Compares every goods SKU with every spike SKU by id. For example, with 3
                        // goods SKUs and a spike list holding one of their ids, only that SKU is
                        // marked chosen and gets the spike quantity and price, while the others
                        // stay unchanged.
                        for(SellerShopGoodsSkuInfo tempSkuInfo : mSellerCutGoodsSkuBean.getSkuInfos()){
                            for(SelleSpikeSkuDtoBean mSelleSpikeSkuDtoBean : mSellerSpikeDetailBean.getSpikeSkuDtoList()){
                                if(mSelleSpikeSkuDtoBean.getSkuId().equals(tempSkuInfo.getSkuId())){
                                    tempSkuInfo.setChoose(true);
                                    tempSkuInfo.setSpikeNum(mSelleSpikeSkuDtoBean.getSpikeNum());
                                    tempSkuInfo.setSpikePrice(mSelleSpikeSkuDtoBean.getSpikePrice());
                                }
                            }
                        }
                        // The merged SKU bean is attached to the detail, so the next page receives
                        // both in one serialized object along with spikeOperate.
                        mSellerSpikeDetailBean.setSellerCutGoodsSkuBean(mSellerCutGoodsSkuBean);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SellerSpikeDetailBean",mSellerSpikeDetailBean);
                        bundle.putInt("spikeOperate",spikeOperate);
                        openPage("seller_add_spike",bundle,false);
                    }
                    break;
                case HgdApi.SUP_GOODS_SKU_FAIL:
                    hideWaitDialog();
                    String skuErrorMsg = (String) msg.obj;
                    if(!TextUtils.isEmpty(skuErrorMsg)){
                        UIUtil.showToast(skuErrorMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set to 3 in the adapter callback just before the detail request, and read only when the
     * bundle is built at the end of that chain.
     */
    private Integer spikeOperate;
    private SellerSpikeActivityBean mSellerSpikeActivityBean;
    private static final String TAG = "SellerTimeSpikeEndFragment";
    /**
     * Holds the detail between the detail response and the SKU response, because the SKU branch
     * needs its spike SKU list.
     */
    private SellerSpikeDetailBean mSellerSpikeDetailBean;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
