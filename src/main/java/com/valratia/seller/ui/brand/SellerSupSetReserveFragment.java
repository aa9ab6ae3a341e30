/*
 * A stock-setting screen for one supplier's goods. The goods bean and the shop, brand and supplier
 * ids arrive as fragment arguments and fill the header. The screen then loads stock detail from
 * the setReserve endpoint. The loaded ifSku value picks one of two editors: a single count field
 * with add and reduce buttons, or a RecyclerView with one editable row per size. Save reads
 * whichever editor handleData chose, builds a request bean with one item per size and posts it as
 * JSON. On success the fragment pops back with the summed count under "refreshCnt". The loaded
 * total bean and mHasSpec are shared between loading and saving, so save depends on a load having
 * succeeded first.
 */
package com.valratia.seller.ui.brand;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerBrandSupInfoBean;
import com.valratia.seller.bean.SellerSetReserveSaveRequestBean;
import com.valratia.seller.bean.SellerSetReserveTotalBean;
import com.valratia.seller.bean.SellerSupSkuBean;
import com.valratia.seller.bean.SellerSupSkuEditBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.valratia.view.textview.LastInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Fragment that loads, edits and saves the stock counts of one supplier's goods; it handles the
 * clicks on its own back, add, reduce and save views.
 */
public class SellerSupSetReserveFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private ImageView mIvPic;
    private TextView mTvGoodsName;
    private TextView mTvTradePrice;
    private TextView mTvRetailPrice;
    private TextView mTvCnt;
    private LinearLayout mLlNoSpec;
    private ImageView mIvReduce;
    private ImageView mIvAdd;
    private LastInputEditText mEtNum;
    private LinearLayout mLlHasSpec;
    private RecyclerView mRvMain;
    private TextView mTvSave;
    private static final String TAG = "SellerSupSetStockFragment";
    /**
     * Goods passed in under AppConstants.KEY; it supplies the header and the goods id used by both
     * requests.
     */
    private SellerBrandSupInfoBean mSellerBrandSupInfoBean;
    /**
     * Shop, brand and supplier ids come from the arguments; a missing key reads as 0 through
     * Bundle's defaults.
     */
    private Long mLongShopId;
    private Integer mIntBrandId;
    private Integer mIntSupId;
    private Long mLongGoodsId;
    //总数据实体
    private SellerSetReserveTotalBean mSellerSetReserveTotalBean;

    /**
     * Set by handleData from the loaded ifSku; on save it selects between the adapter rows and the
     * single count field.
     */
    private boolean mHasSpec=false;
    //保存的请求参数
    private SellerSetReserveSaveRequestBean mSellerSetReserveSaveRequestBean;

    //用于记录添加，减少后被选中的商品数
    private int mIntGoodsChooseNum;

    /**
     * Created only in the multi-size branch of handleData, so save reads it only while mHasSpec is
     * true.
     */
    private SupSetReserveAdapter mSupSetReserveAdapter;

    //保存后用于刷新的库存总数
    private long mLongTotalNum;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so nothing is attached here and the fragment manager adds the
        // returned view itself.
        View view= inflater.inflate(R.layout.seller_fragment_set_stock, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White status bar with dark icons; onHiddenChanged applies it again each time the
        // fragment is shown.
        setStatusBar();

    }
    //设置状态栏
    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //如果是重新显示
        if (!hidden){
            setStatusBar();
        }
    }

    /**
     * The order matters: initData reads the bean set by initBundleData and writes to views found
     * by initView, and initView must run before initListener can attach handlers.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();

        initData();
    }
    /**
     * Without arguments all these fields stay null.
     */
    private void initBundleData(){
        if (getArguments()!=null){
            mSellerBrandSupInfoBean= (SellerBrandSupInfoBean) getArguments().getSerializable(AppConstants.KEY);
            mLongShopId=getArguments().getLong("shopId");
            mIntBrandId=getArguments().getInt("brandId");
            mIntSupId=getArguments().getInt("supId");

        }
    }

    private void initView(View v) {
        mIvBack = (ImageView) v.findViewById(R.id.iv_back);
        mEmptyLayout= (EmptyLayout) v.findViewById(R.id.view_empty_layout);
        mIvPic= (ImageView) v.findViewById(R.id.iv_goods_pic);
        mTvGoodsName= (TextView) v.findViewById(R.id.tv_goods_name);
        mTvTradePrice= (TextView) v.findViewById(R.id.tv_trade_price);
        mTvRetailPrice= (TextView) v.findViewById(R.id.tv_retail_price);
        mTvCnt= (TextView) v.findViewById(R.id.tv_cnt);
        mLlNoSpec= (LinearLayout) v.findViewById(R.id.ll_no_spec);
        mIvReduce= (ImageView) v.findViewById(R.id.iv_reduce);
        mIvAdd= (ImageView) v.findViewById(R.id.iv_add);
        mEtNum= (LastInputEditText) v.findViewById(R.id.et_num);
        mLlHasSpec= (LinearLayout) v.findViewById(R.id.ll_has_spec);
        mRvMain= (RecyclerView) v.findViewById(R.id.rv_main);
        //初始化rvmain
        LinearLayoutManager mainLayoutManager=new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mainLayoutManager);
        mTvSave= (TextView) v.findViewById(R.id.tv_save);
    }

    /**
     * Fills the header from the passed bean, then starts the detail request.
     */
    private void initData() {
        mLongGoodsId=mSellerBrandSupInfoBean.getGoodsId();
        if (mSellerBrandSupInfoBean!=null){


            //加载信息
            GlideUtils.displayNativeWithUrl(mIvPic,mSellerBrandSupInfoBean.getGoodsUrl());
            mTvGoodsName.setText(mSellerBrandSupInfoBean.getGoodsName());
            // Prices carry a yen sign and are formatted with Arith.doubleToString.
            mTvTradePrice.setText("批发价："+"\u00A5"+ Arith.doubleToString(mSellerBrandSupInfoBean.getMinReservePrice()));
            mTvRetailPrice.setText("零售价："+"\u00A5"+ Arith.doubleToString(mSellerBrandSupInfoBean.getMinPrice()));
            mTvCnt.setText(mSellerBrandSupInfoBean.getCnt()+"");

        }

        //加载详情数据
        final Handler handler=new Handler();
        // Posted to the handler of the current thread, so the loading state and request run after
        // the current lifecycle callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //加载中
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        // Tapping the error layout repeats the same detail request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        String editNum;
        int num;
        switch (view.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            // Reduce works on the text in the field: "5" becomes "4". At "0" or below it only
            // shows a toast, so the button never takes the count below zero.
            case R.id.iv_reduce:
                if (TextUtils.isEmpty(mEtNum.getText().toString())){
                    UIUtil.showToast(getActivity(),"请输入库存数量");
                    return;
                }
                editNum=mEtNum.getText().toString();
                num=Integer.parseInt(editNum);
                mIntGoodsChooseNum=num;
                if (mIntGoodsChooseNum<=0){
                    UIUtil.showToast(getActivity(),"库存不能小于0");
                    return;
                }
                mIntGoodsChooseNum--;
                mEtNum.setText(""+ mIntGoodsChooseNum);
                break;
            // Add reads the field and writes it back one higher: "5" becomes "6". An empty field
            // only shows a toast.
            case R.id.iv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())){
                    UIUtil.showToast(getActivity(),"请输入库存数量");
                    return;
                }
                //库存改变
                editNum=mEtNum.getText().toString();
                num=Integer.parseInt(editNum);
                //选中商品的数量相应增加
                mIntGoodsChooseNum=num;
                mIntGoodsChooseNum++;
                mEtNum.setText(""+ mIntGoodsChooseNum);
                break;

            // Builds a new request on every tap from the ids and the loaded total bean, so it
            // needs a finished load.
            case R.id.tv_save:
                mSellerSetReserveSaveRequestBean=new SellerSetReserveSaveRequestBean();
                mSellerSetReserveSaveRequestBean.setSupId(mIntSupId);
                mSellerSetReserveSaveRequestBean.setGoodsId(mSellerBrandSupInfoBean.getGoodsId());
                // The Integer brand id is turned into a Long through its text, e.g. 12 gives "12"
                // gives 12L.
                mSellerSetReserveSaveRequestBean.setBrandId(Long.valueOf(mIntBrandId+""));
                mSellerSetReserveSaveRequestBean.setShopId(mLongShopId);
                mSellerSetReserveSaveRequestBean.setIfSku(mSellerSetReserveTotalBean.getIfSku());
                List<SellerSupSkuEditBean> itemList=new ArrayList<>();
                // Multi-size branch: rows are read in adapter order, and a single row without a
                // count aborts the whole save with a toast before anything is sent.
                if (mHasSpec){
                    //多个尺码的放射到item中去
                    List<SellerSupSkuBean> saveSizeList=mSupSetReserveAdapter.getData();
                    for (SellerSupSkuBean itemBean:saveSizeList){

                            if (itemBean.getSupSkuCnt() == null){
                                UIUtil.showToast("请设置库存量");
                                return;
                            }

                        SellerSupSkuEditBean editBean=new SellerSupSkuEditBean();
                        editBean.setCnt(itemBean.getSupSkuCnt());
                        editBean.setSupSkuId(itemBean.getSupSkuId());
                        itemList.add(editBean);
                    }
                    mSellerSetReserveSaveRequestBean.setItems(itemList);
                }else {
                    //单个尺码放置到items中
                    String itemNum= mEtNum.getText().toString().trim();
                    if (TextUtils.isEmpty(itemNum)){
                        UIUtil.showToast("请设置库存量");
                        return;
                    }
                    SellerSupSkuEditBean editBean=new SellerSupSkuEditBean();
                    editBean.setCnt(Integer.valueOf(itemNum));
                    editBean.setSupSkuId(mSellerSetReserveTotalBean.getDetailSupSkuList().get(0).getSupSkuId());
                    itemList.add(editBean);
                    mSellerSetReserveSaveRequestBean.setItems(itemList);
                }

                //计算更改得总数
                mLongTotalNum=0;
                for (SellerSupSkuEditBean editBean:mSellerSetReserveSaveRequestBean.getItems()){
                    mLongTotalNum+=editBean.getCnt()==null?0:editBean.getCnt();
                }

                requestSetReserve();
                break;

        }
    }

    /**
     * Sends the supplier and goods ids as strings; the answer arrives in mScSetReserve.
     */
    private void requestData() {
        HashMap<String,String> map=new HashMap<>();
        map.put("supId",""+mIntSupId);
        map.put("goodsId",""+mLongGoodsId);

        HgdApi.getRequestInstance().requestDataNew(mScSetReserve,map,
                "/api/v4/brandManage/setReserve", "normal");


    }

    //获取商品信息数据
    private StringCallback mScSetReserve=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            //加载失败
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        // The empty layout is hidden before parsing, and the parser sets it back to the error
        // state if the data turns out unusable.
        @Override
        public void onResponse(String response, int id) {
            //隐藏空布局
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parserSetReserve(response);
        }
    };
    /**
     * Reads the success flag. On success the "data" field is parsed with Gson into the total bean
     * and handed to handleData. Otherwise the server message is toasted, or a default text when it
     * is absent or empty. Any JSON or parse exception gives a retry toast and the error layout.
     */
    private void parserSetReserve(String response) {
        try {
            JSONObject obj=new JSONObject(response);
            boolean success=obj.getBoolean("success");
            Gson gson=new Gson();
            if (success){
                mSellerSetReserveTotalBean=gson.fromJson(obj.getString("data"), SellerSetReserveTotalBean.class);
                handleData();

            }else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                String message=obj.has("message")?obj.getString("message"):"";
                if (!TextUtils.isEmpty(message)){
                    UIUtil.showToast(message);
                }else {
                    UIUtil.showToast("获取数据失败");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("获取数据失败，请重试");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * ifSku 0 selects the single count field, and any other non-null value selects the size list.
     * A null ifSku changes neither layout nor mHasSpec. A null total bean shows the error layout.
     */
    private void handleData() {
        if (mSellerSetReserveTotalBean!=null){
            if (mSellerSetReserveTotalBean.getIfSku()!=null){
                if (mSellerSetReserveTotalBean.getIfSku().equals(0)){
                    //无规格
                    mHasSpec=false;
                    mLlNoSpec.setVisibility(View.VISIBLE);
                    mLlHasSpec.setVisibility(View.GONE);
                    // The loaded total count becomes the start value that add, reduce and save
                    // work from.
                    mEtNum.setText(""+mSellerSetReserveTotalBean.getCnt());
                }else{
                    mHasSpec=true;
                    //adapter展示规格
                    mLlNoSpec.setVisibility(View.GONE);
                    mLlHasSpec.setVisibility(View.VISIBLE);
                    // The adapter gets the loaded size list; save later reads the rows back
                    // through getData().
                    mSupSetReserveAdapter=new SupSetReserveAdapter(getMyActivity(),mSellerSetReserveTotalBean.getDetailSupSkuList());
                    mRvMain.setAdapter(mSupSetReserveAdapter);
                }
            }
        }else {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

    }

    //保存库存请求
    private StringCallback mScSetReserveSave=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(com.dingapp.andriod.z20.R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserSetReserveSave(response);
        }
    };

    //规格数据展示adapter
    public class SupSetReserveAdapter extends CommonAdapter<SellerSupSkuBean>{
        private static final String TAG = "SupSetReserveAdapter";


        /**
         * Each row uses the seller_item_set_stock layout.
         */
        public SupSetReserveAdapter(Context context, List<SellerSupSkuBean> datas) {
            super(context, R.layout.seller_item_set_stock, datas);
        }

        /**
         * Only delegates to the base class.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder= super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        /**
         * Rows are recycled, so the watcher from the last binding, stored as the field's tag, is
         * removed first. Otherwise the setText below would fire it and write this row's count into
         * the previously bound bean.
         */
        @Override
        public void convert(ViewHolder holder, SellerSupSkuBean itemBean, int position) {
            View etNum=holder.getView(R.id.et_num);
            if (etNum.getTag(R.id.et_num) instanceof TextWatcher){
                ((TextView) etNum).removeTextChangedListener((TextWatcher) etNum.getTag(R.id.et_num));
            }
            holder.setText(R.id.tv_name,""+itemBean.getValue());
            // A null count shows an empty field; because the new watcher is attached only
            // afterwards, this setText writes nothing back.
            holder.setText(R.id.et_num,itemBean.getSupSkuCnt()==null?"":""+itemBean.getSupSkuCnt());
            // Adds fresh click listeners and a watcher bound to this row's bean.
            myViewClick(holder,itemBean);
        }

        /**
         * The local mEtNum is the row's count field, not the fragment's single count field of the
         * same name.
         */
        public void myViewClick(final ViewHolder holder,final SellerSupSkuBean itemBean){
            final LastInputEditText mEtNum= (LastInputEditText) holder.getView(R.id.et_num);
            //减
            holder.setOnClickListener(R.id.tv_reduce, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(mEtNum.getText().toString())){
                        UIUtil.showToast(getActivity(),"请输入商品数量");
                        return;
                    }
                    String editNum=mEtNum.getText().toString();
                    int num=Integer.parseInt(editNum);
                    if (num<=0){
                        UIUtil.showToast(getActivity(),"库存不能小于0");
                        return;
                    }
                    num--;
                    //保存选中商品下标的数量
                    itemBean.setSupSkuCnt(num);
                    mEtNum.setText(""+num);
                }
            });
            //加
            holder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(mEtNum.getText().toString())){
                        UIUtil.showToast(getActivity(),"请输入商品数量");
                        return;
                    }
                    String editNum=mEtNum.getText().toString();
                    int num=Integer.parseInt(editNum);
                    num++;
                    //保存选中商品下标的数量
                    itemBean.setSupSkuCnt(num);
                    mEtNum.setText(""+num);
                }
            });


            // Keeps the bean in step with typing: an empty field stores null, which later makes
            // save refuse, and digits are stored through Integer.valueOf.
            TextWatcher watcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String editNum=s.toString().trim();
                    if (TextUtils.isEmpty(editNum)){
                        itemBean.setSupSkuCnt(null);
                    }else {
                        itemBean.setSupSkuCnt(Integer.valueOf(editNum));
                    }

                }
            };
            // The watcher is also kept as the tag under R.id.et_num, so the next convert of this
            // holder can find it and remove it.
            mEtNum.addTextChangedListener(watcher);
            mEtNum.setTag(R.id.et_num, watcher);
        }
    }
    //保存
    private void requestSetReserve(){
        showWaitDialog();
        Gson gson=new Gson();
        String json=gson.toJson(mSellerSetReserveSaveRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScSetReserveSave,json,
                "/api/v4/brandManage/setReserve/save","normal");
    }


    /**
     * Parses the save response the same way as the detail response, with save-specific toasts.
     */
    private void parserSetReserveSave(String response) {
        try {
            JSONObject obj=new JSONObject(response);
            boolean success=obj.getBoolean("success");
            if (success){
               UIUtil.showToast("保存成功");
                Bundle data=new Bundle();
                // Hands the summed count, e.g. 8, back to the previous screen as "refreshCnt".
                data.putLong("refreshCnt",mLongTotalNum);
                popBack(data);
            }else {
                // On failure the fragment stays open, so the user can change the counts and save
                // again.
                hideWaitDialog();
                String message=obj.has("message")?obj.getString("message"):"";
                if (!TextUtils.isEmpty(message)){
                    UIUtil.showToast(message);
                }else {
                    UIUtil.showToast("保存失败");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("保存失败，请重试");
        }
    }
}
