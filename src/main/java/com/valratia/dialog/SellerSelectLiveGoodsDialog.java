/*
 * Shows a bottom dialog listing a live session's goods, loaded page by page from the
 * live_goods_list endpoint for the given liveId. The public constructor builds the views. Then
 * initData wires pull-to-refresh, load-more and the empty-layout retry to requestListData, whose
 * responses reach parserListData through downListener (reload from page 1) or upListener (next
 * page). mIntPage is shared state: it is reset to 1 on each reload and advanced only when a next
 * page returns items. The opening time is stamped in initData, and the length of the stay is
 * reported when a touch on the root view dismisses the dialog; tapping a row opens the goods
 * detail page and notifies the caller with code 1.
 */
package com.valratia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.hgdPlayer.SellerLiveGoodsBuyConfig;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.player.bean.LiveGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerSelectLiveGoodsDialog extends Dialog{

    private static final String TAG = "SellerSelectLiveGoodsDialog";

    private Activity mActivity;
    private Context mContext;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    /**
     * The adapter is created with no data; rows arrive only through setNewData or addData in
     * parserListData.
     */
    private SelectLiveGoodsAdapter mSelectLiveGoodsAdapter;
    /**
     * Last page number known to be loaded; a load-more request asks for mIntPage + 1, so the value
     * must only grow once that page has arrived.
     */
    private int mIntPage;
    /**
     * Receives code 1 after a row tap has opened the goods detail page.
     */
    private CommonCallBack mCommonCallBack;

    private BaseFragment fragment;
    private Long liveId;

    public void setCallBack(CommonCallBack commonCallBack) {
        this.mCommonCallBack = commonCallBack;
    }

    /**
     * The only public constructor. It chains to the private one for the theme and views, then
     * stores the activity, fragment and liveId before initData, because the first list request
     * reads liveId.
     */
    public SellerSelectLiveGoodsDialog(Activity activity, Context context , BaseFragment fragment, Long liveId){
        this(context, R.style.DialogStyleBottom);
        this.mActivity = activity ;
        this.mContext = context ;
        this.fragment = fragment;
        this.liveId = liveId;
        initData();
    }

    /**
     * Inflates the layout and finds the views. Field initializers such as downListener have
     * already run at this point, but the activity, fragment and liveId are not yet set.
     */
    private SellerSelectLiveGoodsDialog(Context context, int theme) {
        super(context, theme);
        // Assigned before initView, which builds the layout manager and divider from mContext.
        this.mContext = context;
        View view = View.inflate(context, R.layout.dialog_select_live_goods, null);
        initView(view);

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 该设置必须放在setcontentView之前
        // Any touch the child views do not consume closes the dialog. The stay is measured in
        // whole seconds from the initData stamp, so a stay under one second (for example start 100
        // and end 100) is not reported.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /** 记录停留时长 */
                endPlayTime = System.currentTimeMillis()/1000;
                if(endPlayTime - startPlayTime > 0){
                    HgdApi.getRequestInstance().operateRecordTime("LIVE_GOODS_LIST","","","",liveId,
                            endPlayTime - startPlayTime);
                }
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    /**
     * Sizes the window once it is created: anchored to the bottom, at full display width and 5/8
     * of the display height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();// 设置dialog宽度为屏幕的宽度
        // Integer arithmetic divides first, so a 1920 px tall display gives 1920/8 = 240, times 5
        // = 1200 px; remainders below 8 are dropped.
        p.height = d.getHeight()/8*5;// 设置dialog高度为屏幕高度的5/8
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout)view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView)view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws 1 dp light grey divider lines between rows.
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1f), Color.parseColor("#F2F2F2")));

    }

    /**
     * Runs once from the public constructor and ends by issuing the first page request, so the
     * list starts loading as soon as the dialog is built, before it is shown.
     */
    private void initData() {
        /** 记录进入时间 */
        startPlayTime = System.currentTimeMillis()/1000;

        mSelectLiveGoodsAdapter = new SelectLiveGoodsAdapter(mContext, null);
        mRvMain.setAdapter(mSelectLiveGoodsAdapter);

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1; the assignment sets mIntPage before
                // the request is built.
                requestListData(downListener, mIntPage = 1);
            }
        });

        mSelectLiveGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one without changing mIntPage. The
                // counter moves only in parserListData, so a failed or empty load-more leaves it
                // where it was, and a retry asks for the same page.
                requestListData(upListener, mIntPage + 1);
            }
        });

        // Tapping the empty or error layout shows the loading state and reloads page 1.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2: 加载中
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
            }
        });
        requestListData(downListener, mIntPage = 1);

    }
    /**
     * Public hook to reload from page 1: it stops any running refresh or load-more indicator,
     * shows the loading state, and replaces the list when the response arrives.
     */
    public void updateData() {
        if(mRvMain != null){
            mRvMain.stopRefreshAndLoadMore();
        }
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestListData(downListener, mIntPage = 1);

    }

    /**
     * Handles page-1 responses. A transport error shows the network-error layout; a response is
     * parsed in DOWN mode, which replaces the data.
     */
    private StringCallback downListener = new StringCallback(){

        @Override
        public void onError(Call call, Exception e, int id) {
            if(mRvMain != null){
                mRvMain.stopRefreshAndLoadMore();
            }
            // 1: 网络错误
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain != null){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, BaseFragment.MODE.DOWN);
        }
    };

    /**
     * Handles load-more responses. Errors mark the adapter's load-more as failed rather than
     * touching the empty layout.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if(mRvMain != null){
                mRvMain.stopRefreshAndLoadMore();
            }
            mSelectLiveGoodsAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain != null){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, BaseFragment.MODE.UP);
        }
    };

    /**
     * Builds the form parameters for one page, with liveId sent as its string form; the callback
     * passed in decides whether the result replaces or extends the list.
     */
    private void requestListData(StringCallback stringCallback, int intPage) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "normal");
        params.put("page", ""+intPage);
        params.put("liveId", ""+liveId);
        HgdApi.getRequestInstance().requestDataNew(stringCallback, params, AppConstants.live_goods_list, "normal");
    }

    /**
     * Expects a JSON object with a boolean success, an items array of goods and an optional
     * message. A missing success or items key, or malformed JSON, lands in the catch block and is
     * treated like a failed request for the given mode.
     */
    private void parserListData(String response, BaseFragment.MODE mode){
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean bSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if(bSuccess){
                // 4: 隐藏空布局
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<LiveGoodsBean> goodsBeans = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<LiveGoodsBean>>(){}.getType());
                // A reload replaces the rows and resets the page to 1; a null or empty items list
                // switches the just-hidden empty layout to the no-data state.
                if(mode == BaseFragment.MODE.DOWN){
                    mIntPage = 1;
                    mSelectLiveGoodsAdapter.setNewData(goodsBeans);
                    if(goodsBeans == null || goodsBeans.size() <= 0){
                        // 3: 无数据
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                }else if(mode == BaseFragment.MODE.UP){
                    // Example: with pages 1 and 2 loaded, mIntPage is 2 and load-more asks for
                    // page 3. Items on page 3 are appended and make mIntPage 3, while an empty
                    // page 3 ends load-more and leaves mIntPage at 2.
                    if(goodsBeans != null && goodsBeans.size() > 0){
                        mIntPage++;
                        mSelectLiveGoodsAdapter.addData(goodsBeans);
                        mSelectLiveGoodsAdapter.loadMoreComplete();
                    }else{
                        mSelectLiveGoodsAdapter.loadMoreEnd();
                    }
                }

            }else{
                // A false success flag fails the current mode the same way a transport error does,
                // then shows the server's message as a toast when it is non-empty.
                if(mode == BaseFragment.MODE.DOWN){
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }else {
                    mSelectLiveGoodsAdapter.loadMoreFail();
                }

                String strMessage = "";
                if(jsonObject.has("message")){
                    strMessage  = jsonObject.getString("message");
                }
                if(!TextUtils.isEmpty(strMessage)){
                    UIUtil.showToast(strMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(mode == BaseFragment.MODE.DOWN){
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }else {
                mSelectLiveGoodsAdapter.loadMoreFail();
            }
        }
    }

    /** 记录进入时间 */
    private long startPlayTime = 0;
    /** 记录结束时间 */
    private long endPlayTime = 0;

    /**
     * Binds one goods row: picture, rank, name, the current price and the struck-through reserve
     * price, both prefixed with a yuan sign, and attaches the row's click handlers.
     */
    private class SelectLiveGoodsAdapter extends BaseQuickAdapter<LiveGoodsBean, BaseViewHolder>{

        private static final String TAG = "SelectLiveGoodsAdapter";

        public SelectLiveGoodsAdapter(Context context, List<LiveGoodsBean> datas) {
            super(R.layout.item_live_list_goods, datas);
        }

        @Override
        public void convert(BaseViewHolder helper, LiveGoodsBean item) {
            helper.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());
            helper.setText(R.id.tv_rank, ""+item.getIdx());
            helper.setText(R.id.tv_goods_name, ""+item.getGoodsName());
            helper.setTextWithStrike(R.id.tv_price,
                    "¥"+ Arith.doubleToString(item.getPrice()),0,1,14,false);
            helper.setTextWithStrike(R.id.tv_price_original, "¥"+ Arith.doubleToString(item.getReservePrice()));
            myViewClick(helper, item);
        }

        /**
         * Click handlers are set again on every bind, so each listener closes over the item
         * currently shown in that holder.
         */
        public void myViewClick(final BaseViewHolder helper,
                                final LiveGoodsBean itemBean) {
            // The cart button hands the purchase to SellerLiveGoodsBuyConfig with this dialog's
            // activity, fragment and liveId.
            helper.setOnClickListener(R.id.iv_add_cart, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    new SellerLiveGoodsBuyConfig().addCart(
                            mActivity, fragment, liveId, itemBean);
                }
            });
            // A row tap records a click event, opens the seller goods detail page with goodsId and
            // liveId in its bundle, then calls back with code 1; the dialog itself is not
            // dismissed here.
            helper.setOnClickListener(R.id.cl_main, (View v)->{
                LoggerUtil.d(TAG, "进入商品详情");
                /** 记录点击数据 */
                HgdApi.getRequestInstance().operateRecordCount("LIVE_GOODS_CLICK", itemBean.getGoodsId(),
                        null, null, liveId);
                Bundle bundle = new Bundle();
                bundle.putLong("goodsId", itemBean.getGoodsId());
                bundle.putLong("liveId", liveId);

                fragment.openPage("seller_goods_detail", bundle, true);
                mCommonCallBack.callBack(1);
            });
        }
    }
}
