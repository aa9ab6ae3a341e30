/*
 * Shows a hot-goods picker: a horizontal brand strip filled from the brand endpoint, with an "all"
 * entry (id 0) put first, and a paged goods list from the repertory endpoint filtered by the
 * chosen brand. Startup runs initView, initData, initListener and then the guide dialog; initData
 * requests brands, and a good brand response selects "all" and loads goods page 1. Goods responses
 * come back through downListener or upListener, which pass DOWN or UP mode to parseListDataNew.
 * Picked goods collect in mListTotalGoodsInfoBean across brand switches and pages, capped at 40,
 * and that list is handed to the search and sort pages.
 */
package com.valratia.seller.ui.goods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerBrandSelectAdapter;
import com.valratia.seller.bean.SellerGoodsLibBean;
import com.valratia.seller.bean.SellerSelectHotBrandBean;
import com.valratia.seller.bean.SellerShopWareBean;
import com.valratia.seller.bean.SellerShopWareTotalBean;
import com.valratia.seller.dialog.SelectHotGoodsDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 爆款选货页面
 *
 */
public class SellerSelectHotGoodsNewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerSelectHotGoodsFragment";
    private ImageView             mIvBack;
    private TextView              mTvTitle;
    private RecyclerView          mRvBrand;
    private WRecyclerView         mRvGoods;
    private TextView              mTvAllChoose;
    private TextView              mTvConfirm;
    private ImageView             mIvSearch;
    //品牌列表
    private SellerBrandSelectAdapter   mSellerBrandSelectAdapter;
    //商品列表
    private GoodsSearchAdapter    mGoodsSearchAdapter;

    private EmptyLayout mEmptyLayoutMain;
    private EmptyLayout mEmptyLayoutGoods;
    /**
     * The selection set, matched by goodsId; it is never cleared by refresh or brand switch, so
     * convert uses it to re-check goods that reappear, and the search and sort pages receive it.
     */
    private List<SellerShopWareBean> mListTotalGoodsInfoBean= new ArrayList<>();        // 存储选中的商品项（和其它的选中项）
    /**
     * Replaced by every goods response with that page's list; it can be null if the response has
     * no list.
     */
    private List<SellerShopWareBean> mListGoodsInfoBean= new ArrayList<>();             // 刚请求的商品项
    private String mStrTitle;
    //品牌Id
    private Integer mIntBrandId;
    //选中cnt
    private Long mLongCnt;
    // 全部商品数
    private int mIntTotalNum;
    /**
     * Last page loaded. Refreshes pass 1, and load-more asks for mIntPage+1 without changing it;
     * parseListDataNew raises it only when an UP page has items. Example: after page 1, load-more
     * requests 2; if 5 goods return it becomes 2, if none it stays 1 and load-more ends.
     */
    private int mIntPage=1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.seller_fragment_hot_goods, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar belongs to the activity, so it is set here and again in onHiddenChanged
        // when this fragment is shown after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        // White status bar with dark icons.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData needs the views found by initView, and initListener attaches to
        // the adapters initData creates.
        this.initView(getView());
        this.initData();
        this.initListener();
        showGuideDialog();
    }


    private void initView( View v ) {
        mIvBack = v.findViewById(R.id.iv_back);
        mTvTitle = v.findViewById(R.id.tv_title);
        mIvSearch = v.findViewById(R.id.iv_search);
        mRvBrand = v.findViewById(R.id.rv_brand);
        mRvGoods = v.findViewById(R.id.rv_goods);
        mTvAllChoose = v.findViewById(R.id.tv_all_choose);
        mTvConfirm = v.findViewById(R.id.tv_confirm);
        mEmptyLayoutMain=v.findViewById(R.id.fl_empty_layout);
        mEmptyLayoutGoods=v.findViewById(R.id.empty_layout_goods);
    }

    private void initData() {
        mRvBrand.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Starts empty; parseBrandData fills it.
        mSellerBrandSelectAdapter = new SellerBrandSelectAdapter(getMyActivity(), null);
        mRvBrand.setAdapter(mSellerBrandSelectAdapter);

        // 设置布局管理器
        mRvGoods.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(),null);
        // 设置适配器
        mRvGoods.setAdapter(mGoodsSearchAdapter);

        // Starts the load chain: brands first, then parseBrandData requests goods page 1.
        requestBrandData();
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        //点击重新加载
        mEmptyLayoutMain.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Retry on the main area reloads brands, which in turn reloads goods page 1.
                mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestBrandData();
            }
        });
        mEmptyLayoutGoods.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_LOADING);
                // The argument assignment resets mIntPage to 1 before requesting the first page.
                requestInitDataNew(downListener,mIntPage=1);
            }
        });
        //品牌点击事件
        mSellerBrandSelectAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( View view, RecyclerView.ViewHolder holder, int position ) {
                MobclickAgent.onEvent(getMyActivity(), "20");
                SellerSelectHotBrandBean item = mSellerBrandSelectAdapter.getItem(position);
                if(item!=null){
                    // 选中变化
                    mSellerBrandSelectAdapter.updateClickData(position);
                    mSellerBrandSelectAdapter.notifyDataSetChanged();
                    // This id becomes the brandId request parameter; 0 is the "all" entry.
                    mIntBrandId=item.getBrandId();
                    mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_LOADING);
                    // Reloads page 1 for the new brand while keeping the selection set, so goods
                    // picked under another brand stay picked.
                    refreshData();
                }
            }

            @Override
            public boolean onItemLongClick( View view, RecyclerView.ViewHolder holder, int position ) {
                return false;
            }
        });

        mRvGoods.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one; the counter itself is advanced only
                // in parseListDataNew.
                requestInitDataNew(upListener,mIntPage+1);
            }
        });

    }


    //首次进入显示引导
    private void showGuideDialog(){
        // The guide shows once: the flag defaults to true and is saved as false before the dialog
        // opens.
        PrefUtil mPrefUtil = PrefUtil.getInstance(getMyActivity());
        if (mPrefUtil.getBoolean("SelectHotGoodsFirst",true)){
            mPrefUtil.saveBoolean("SelectHotGoodsFirst",false);
            mPrefUtil.close();
            //显示选货引导对话框
            SelectHotGoodsDialog selectHotGoodsDialog = new SelectHotGoodsDialog(getMyActivity());
            selectHotGoodsDialog.setCancelable(true);
            selectHotGoodsDialog.setCanceledOnTouchOutside(false);
            selectHotGoodsDialog.show();
            selectHotGoodsDialog.setCallBack(new CommonCallBack() {
                @Override
                public void callBack( int data ) {
                }
            });
        }
    }


    @Override
    public void onClick( View v ) {
        switch(v.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_search:
                // The search page gets the current selection wrapped in SellerShopWareTotalBean
                // under the "data" key.
                Bundle bundle = new Bundle();
                SellerShopWareTotalBean sellerShopWareTotalBean=new SellerShopWareTotalBean();
                sellerShopWareTotalBean.setItems(mListTotalGoodsInfoBean);
                bundle.putSerializable("data", sellerShopWareTotalBean);
                openPage("seller_hot_goods_search", bundle,false);
                break;
            case R.id.tv_confirm:
                MobclickAgent.onEvent(getMyActivity(), "21");
                // Confirm needs at least one picked good; otherwise a toast shows and nothing
                // opens.
                if(mListTotalGoodsInfoBean.size()<=0){
                    UIUtil.showToast("请选择商品");
                    return;
                }

                Bundle bundle2 = new Bundle();
                SellerShopWareTotalBean sellerShopWareTotalBean2=new SellerShopWareTotalBean();
                sellerShopWareTotalBean2.setItems(mListTotalGoodsInfoBean);
                bundle2.putSerializable("data", sellerShopWareTotalBean2);
                // The sort page gets the selection the same way as the search page.
                openPage("seller_hot_goods_sort", bundle2,false);
                break;
        }
    }


    private void refreshData() {
        // Resets the page to 1 and reloads through downListener, so the list is replaced, not
        // extended.
        requestInitDataNew(downListener,mIntPage=1);
    }

    /**
     * 品牌数据请求
     */
    private void requestBrandData() {
        HashMap<String, String> param = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(mScBrandListener, param, "/api/v4/Purchaseon/sellGoodsBrand", "normal");
    }


    /**
     * 解析品牌数据
     * @param dataStr
     */
    protected void parseBrandData( String dataStr ) {

        try {
            JSONObject json = new JSONObject(dataStr);

            // A missing "success" key throws and lands in the catch, showing the error layout.
            boolean success = json.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayoutMain.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String jsonArray = json.getString("items");
                // A missing "items" key throws before any adapter change, ending in the error
                // state.
                List<SellerSelectHotBrandBean>  brandBeanList= gson.fromJson(jsonArray, new TypeToken<List<SellerSelectHotBrandBean>>() {}.getType());
                List<SellerSelectHotBrandBean> brandBeanListAll=new ArrayList<>();
                // The "all" entry is built here with id 0 and put at index 0 ahead of the server's
                // brands.
                SellerSelectHotBrandBean sellerSelectHotBrandBean=new SellerSelectHotBrandBean();
                sellerSelectHotBrandBean.setBrandId(0);
                sellerSelectHotBrandBean.setBrandName("全部");
                brandBeanListAll.add(sellerSelectHotBrandBean);
                brandBeanListAll.addAll(brandBeanList);
                mSellerBrandSelectAdapter.setClickData(brandBeanListAll);
                mSellerBrandSelectAdapter.updata(brandBeanListAll);
                // Selects the "all" entry and loads its first page, so goods show without a brand
                // tap.
                mIntBrandId=brandBeanListAll.get(0).getBrandId();
                requestInitDataNew(downListener,mIntPage=1);
            } else {
                mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
                // On an API failure the main area shows the error layout and the response JSON
                // goes to the shared API error handler.
                CommonMethod.handleApiException(getMyActivity(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 商品数据请求
     */
    private void requestInitDataNew( StringCallback callback,int page ) {
        HashMap<String, String> param = new HashMap<>();
        // AppConstants.member must be set before this runs, or the call throws.
        param.put("memberId",AppConstants.member.getMemberId()+"");
        // brandId is left out only while no brand has been set, for example if the goods retry
        // runs before brand data arrived.
        if (mIntBrandId!=null){
            param.put("brandId",mIntBrandId+"");
        }
        // Fixed filters: goods on sale, from the hot library.
        param.put("sale","putaway");
        param.put("type","hot");//爆款库
        param.put("page",page+"");
        HgdApi.getRequestInstance().requestDataNew(callback, param, "/api/v4/Purchaseon/selectRepertory", "normal");
    }

    /**
     * 解析商品数据
     * @param dataStr
     */
    protected void parseListDataNew( String dataStr  ,MODE mode) {

        try {
            JSONObject json = new JSONObject(dataStr);

            boolean success = json.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayoutGoods.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String jsonObject = json.getString("data");
                SellerGoodsLibBean allGoodsLibBean= gson.fromJson(jsonObject, SellerGoodsLibBean.class);
                // The total is kept only while "all" is selected. A still-null brand id would
                // throw here on unboxing and end in the error branch.
                if (mIntBrandId==0){
                    mIntTotalNum=allGoodsLibBean.getTotal();
                }
                mListGoodsInfoBean= allGoodsLibBean.getShopWareList();
                // DOWN clears every choose flag so checked state comes only from the selection
                // set, reapplied in convert.
                if (mode == BaseFragment.MODE.DOWN) {
                    mIntPage=1;
                    for(SellerShopWareBean sellerShopWareBean:mListGoodsInfoBean){
                        sellerShopWareBean.setChoose(false);
                    }
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    // An empty first page shows the no-data layout over the goods area.
                    if (mListGoodsInfoBean==null||mListGoodsInfoBean.size()<=0){
                        mEmptyLayoutGoods.setErrorType(EmptyLayout.NODATA);
                    }

                }else if (mode == BaseFragment.MODE.UP) {
                    // UP appends a non-empty page and advances the counter; an empty page tells
                    // the adapter there is no more to load.
                    if (mListGoodsInfoBean!=null&&mListGoodsInfoBean.size()>0){
                        mIntPage++;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    }else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }

            } else {
                // On failure a refresh shows the error layout, while a load-more is marked failed
                // so the adapter can retry it.
                if (mode==BaseFragment.MODE.DOWN){
                    mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
                }else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), json);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mode==BaseFragment.MODE.DOWN){
                mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
            }else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }


    /**
     * 下拉监听
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError( Call call, Exception e, int id ) {
            // Stops the refresh indicator on both outcomes; the null check covers a callback
            // arriving before initView has set mRvGoods.
            if (mRvGoods!=null){
                mRvGoods.stopRefreshAndLoadMore();
            }
            // A failed refresh shows the goods error layout, whose tap retries page 1.
            mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse( String response, int id ) {
            if (mRvGoods!=null){
                mRvGoods.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, BaseFragment.MODE.DOWN);
        }
    };

    /**
     * 上拉监听
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError( Call call, Exception e, int id ) {
            if (mRvGoods!=null){
                mRvGoods.stopRefreshAndLoadMore();
            }
            // Marks the load-more as failed so the adapter can request the same page again.
            mGoodsSearchAdapter.loadMoreFail();

        }

        @Override
        public void onResponse( String response, int id ) {

            if (mRvGoods!=null){
                mRvGoods.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, BaseFragment.MODE.UP);
        }
    };


    /**
     * 品牌请求监听
     */
    private StringCallback mScBrandListener = new StringCallback() {
        @Override
        public void onError( Call call, Exception e, int id ) {
            mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        @Override
        public void onResponse( String response, int id ) {
            // Brand responses go to parseBrandData, which also starts the first goods load.
            parseBrandData(response);
        }
    };

    /**
     * 商品列表适配器
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<SellerShopWareBean, BaseViewHolder>{
        /**
         * Binds goods rows and handles the check toggles that keep the selection set and the row
         * flags in step.
         */
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter( Context context, List<SellerShopWareBean> data ) {
            // Every row uses the same item layout; the data list starts null and is set by
            // parseListDataNew.
            super(R.layout.seller_item_select_hot_goods, data);
        }

        @Override
        public void convert( BaseViewHolder viewHolder, SellerShopWareBean itemBean ) {
             // Marks the item chosen if its goodsId is in the selection set; it never sets false
             // here, so flags are cleared only by a DOWN parse or a click. Example: a good picked
             // under brand A comes back checked after switching to "all".
             if(mListTotalGoodsInfoBean!=null&&mListTotalGoodsInfoBean.size()>0){
                for(SellerShopWareBean sellerShopWareBean:mListTotalGoodsInfoBean){
                    // Compares with equals on the stored item's goodsId, so picked goods need a
                    // non-null goodsId.
                    if(sellerShopWareBean.getGoodsId().equals(itemBean.getGoodsId())){
                        itemBean.setChoose(true);
                    }
                }
            }
            viewHolder.setChecked(R.id.iv_goods_select, itemBean.isChoose());
            viewHolder.setSimpleDraweeViewByUrl(R.id.iv_goods_pic,itemBean.getPicIds());
            viewHolder.setText(R.id.tv_goods_name, itemBean.getGoodsName()+"");
            // Wholesale price from getReservePrice and retail price from getPrice, both formatted
            // by Arith.doubleToString.
            viewHolder.setText(R.id.tv_trade_price, "批发价：¥"+Arith.doubleToString(itemBean.getReservePrice()));
            viewHolder.setText(R.id.tv_retail_price, "零售价：¥"+Arith.doubleToString(itemBean.getPrice()));
            viewHolder.setText(R.id.tv_cnt, itemBean.getCnt() + "");
            // The listener is bound again on every bind so it holds the item now shown in this
            // recycled row.
            myViewClick(viewHolder,itemBean);
        }

        public void myViewClick( BaseViewHolder viewHolder, SellerShopWareBean itemBean) {

            viewHolder.setOnClickListener(R.id.iv_goods_select, new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Adding is refused once 40 goods are picked, but unchecking still works; the
                    // checkbox is reset to the item's unchanged state.
                    if(!itemBean.isChoose() && mListTotalGoodsInfoBean.size()==40){
                        UIUtil.showToast("最多只能选40个");
                        viewHolder.setChecked(R.id.iv_goods_select, itemBean.isChoose());
                        return;
                    }

                    //已选则从总列表移除，未选则加入
                    if(itemBean.isChoose()){
                            if(mListTotalGoodsInfoBean!=null&&mListTotalGoodsInfoBean.size()>0){
                                Iterator<SellerShopWareBean> iterator = mListTotalGoodsInfoBean.iterator();
                                while (iterator.hasNext()) {
                                    SellerShopWareBean sellerShopWareBean = iterator.next();
                                    if (sellerShopWareBean.getGoodsId().equals(itemBean.getGoodsId())) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }

                    }else {

                            // Checking adds the bean only when its goodsId is absent, so the same
                            // good loaded twice is never stored twice.
                            boolean isHas=false;
                            //总的为空 或者没有
                            if(mListTotalGoodsInfoBean!=null&&mListTotalGoodsInfoBean.size()>0){
                                for(SellerShopWareBean sellerShopWareBean:mListTotalGoodsInfoBean){
                                    if(sellerShopWareBean.getGoodsId().equals(itemBean.getGoodsId())){
                                        isHas=true;
                                        break;
                                    }
                                }
                            }

                            LoggerUtil.d(TAG,"isHas="+isHas);
                            if(!isHas){
                                mListTotalGoodsInfoBean.add(itemBean);
                            }

                    }
                    // The flag flips after the set is updated, so both branches above saw the
                    // state from before the click.
                    itemBean.setChoose(!itemBean.isChoose());
                    // Shows how many goods are picked in total, across all brands and pages.
                    mTvAllChoose.setText("已选"+mListTotalGoodsInfoBean.size()+"");
                }
            });
        }
    }



    @Override
    protected void onDataReset( Bundle data ) {
        super.onDataReset(data);
        // Only a bundle with a "title" key changes the page: it sets the title when non-empty and
        // reruns the brand tap.
        if ( data != null && data.containsKey("title") ) {
            mStrTitle = data.getString("title");
            if ( !TextUtils.isEmpty(mStrTitle) ) {
                mTvTitle.setText(mStrTitle);
            }
            MultiItemTypeAdapter.OnItemClickListener onItemClickListener = mSellerBrandSelectAdapter
                    .getOnItemClickListener();
            if ( onItemClickListener != null ) {
                // Simulates tapping position 0 ("all"), which reloads goods page 1; the holder can
                // be null because that listener reads only the position.
                onItemClickListener.onItemClick(mRvBrand, null, 0);
            }
        }
    }

}
