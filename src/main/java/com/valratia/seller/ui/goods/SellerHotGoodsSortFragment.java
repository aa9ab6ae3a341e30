/*
 * Lets a seller reorder a shop's goods by long-press drag and submit the new order. The goods
 * arrive in the fragment's arguments and are shown in a vertical list through GoodsAdapter.
 * ItemTouchHelper moves the rows, and the long-press listener starts each drag. Pressing done
 * reads the adapter's current order, turns it into index and goods-id pairs and posts them as
 * JSON. mScGoodsSort and parseGoodsSort then close the wait dialog, report the outcome and finish
 * the activity on success.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerGoodsSortParamBean;
import com.valratia.seller.bean.SellerGoodsSortRequestBean;
import com.valratia.seller.bean.SellerShopWareBean;
import com.valratia.seller.bean.SellerShopWareTotalBean;
import com.valratia.seller.dialog.HotGoodsSortDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.VibratorUtil;
import com.valratia.view.recyclerview.DragCommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.valratia.view.recyclerview.helper.MyItemTouchCallback;
import com.valratia.view.recyclerview.helper.OnRecyclerItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商品排序页面
 */
public class SellerHotGoodsSortFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerHotGoodsSortFragment";

    private ImageView mIvBack;
    private TextView mTvAddGoods;
    private TextView mTvGoodsNum;
    private RecyclerView mRvGoods;
    private TextView mTvDone;

    /**
     * Starts as an empty list and is replaced in initData by the items from the arguments, which
     * are then handed to the adapter; long-press compares positions against its size.
     */
    private List<SellerShopWareBean> mListData = new ArrayList<>();

    private GoodsAdapter mGoodsAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Read from the arguments under key "data"; initData reads its items without a null check, so
     * the page needs that argument to open.
     */
    private SellerShopWareTotalBean mSellerShopWareTotalBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.seller_fragment_hot_goods_sort, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the white status bar with dark icons each time the fragment is shown again
        // after being hidden.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView needs the root view, initData needs both the bean from
        // initBundleData and the views, and initListener needs the adapter and ItemTouchHelper
        // that initData creates.
        initBundleData();
        initView(getView());
        initData();
        initListener();

        showGuideDialog();
    }

    /**
     * 获取传递过来的数据
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when there are no arguments; a bundle without a "data" key also yields
            // null.
            mSellerShopWareTotalBean = (SellerShopWareTotalBean) bundle.getSerializable("data");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvAddGoods = (TextView) view.findViewById(R.id.tv_add_goods);
        mTvGoodsNum = (TextView) view.findViewById(R.id.tv_num);
        mRvGoods = (RecyclerView) view.findViewById(R.id.rv_goods);
        mTvDone = (TextView) view.findViewById(R.id.tv_done);
    }

    private void initData() {
        // Uses the list the bean returns; a null list is swapped for an empty one so the size
        // checks and the adapter below always get a list.
        mListData = mSellerShopWareTotalBean.getItems();
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        // The add button hides only at exactly 40 items: with 39 it stays visible and the label
        // reads 共39件商品.
        if (mListData != null && mListData.size() == 40) {
            mTvAddGoods.setVisibility(View.GONE);
        }
        mTvGoodsNum.setText("共" + mListData.size() + "件商品");

        mRvGoods.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false));
        int dp1 = DensityUtils.dip2px(getMyActivity(), 1f);
        int lineColor = Color.parseColor("#FFF5F5F5");
        // dip2px turns 1dp into pixels for the screen density, giving a one-dp light grey divider
        // between rows.
        mRvGoods.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, dp1, lineColor));
        mGoodsAdapter = new GoodsAdapter(getMyActivity(), mListData);
        mRvGoods.setAdapter(mGoodsAdapter);
        // The helper is kept in a field because onLongClick starts drags through it.
        mItemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(mGoodsAdapter));
        mItemTouchHelper.attachToRecyclerView(mRvGoods);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAddGoods.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        mRvGoods.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvGoods) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                int layoutPosition = vh.getLayoutPosition();
                // Rows at positions 0 to size-1 can be dragged; a position equal to the size, one
                // past the last item, starts no drag. With 5 goods, positions 0 to 4 drag and 5
                // does not.
                if (layoutPosition != mListData.size()) {
                    mItemTouchHelper.startDrag(vh);
                    //start vibrate
                    VibratorUtil.Vibrate(getMyActivity(), 70L);
                }
            }
        });
    }

    private void showGuideDialog() {
        PrefUtil prefUtil = PrefUtil.getInstance(getMyActivity());
        // Defaults to true, so the guide shows on the first visit; the flag is saved as false
        // before the dialog opens, so later visits skip it even if it is dismissed at once.
        boolean hotgoodssortfirst = prefUtil.getBoolean("HotGoodsSortFirst", true);
        if (hotgoodssortfirst) {
            prefUtil.saveBoolean("HotGoodsSortFirst", false);
            prefUtil.close();
            HotGoodsSortDialog guideDialog = new HotGoodsSortDialog(getMyActivity());
            guideDialog.setCancelable(true);
            // A back press closes the guide, but a tap outside it does not.
            guideDialog.setCanceledOnTouchOutside(false);
            guideDialog.show();
            guideDialog.setCallBack(new CommonCallBack() {
                @Override
                public void callBack(int action) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the back button, so back and add-goods differ only in the bundle given to
        // popBack; add-goods passes a title instead.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(bundle);
                break;
            case R.id.tv_add_goods:
                bundle = new Bundle();
                bundle.putString("title", "添加商品");
                popBack(bundle);
                break;
            case R.id.tv_done:
                // umeng popular --> hot goods sort
                MobclickAgent.onEvent(getMyActivity(), "23");
                // The order is read from the adapter at the moment of the tap, and indices count
                // from 0, so goods A, B, C in that order become (0, A), (1, B), (2, C).
                List<SellerShopWareBean> datas = mGoodsAdapter.getDatas();
                List<SellerGoodsSortParamBean> goodsSortParams = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    SellerGoodsSortParamBean sortParamBean = new SellerGoodsSortParamBean();
                    sortParamBean.setIndex(i);
                    sortParamBean.setGoodsId(datas.get(i).getGoodsId());
                    goodsSortParams.add(sortParamBean);
                }
                SellerGoodsSortRequestBean sortRequestBean = new SellerGoodsSortRequestBean();
                sortRequestBean.setGoodsSortParams(goodsSortParams);
                requestSort(sortRequestBean);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mListData != null) {
            mListData = null;
        }
        super.onDestroy();
    }

    /**
     * Binds each goods row to the seller_item_hot_goods_sort_new layout and reports drag moves.
     */
    private class GoodsAdapter extends DragCommonAdapter<SellerShopWareBean> {
        private static final String TAG = "GoodsAdapter";

        public GoodsAdapter(Context context, List<SellerShopWareBean> datas) {
            super(context, R.layout.seller_item_hot_goods_sort_new, datas);
        }

        @Override
        public void convert(ViewHolder holder, final SellerShopWareBean bean, final int position) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_goods_pic, bean.getPicIds());// 商品图片
            holder.setText(R.id.tv_goods_name, bean.getGoodsName() + "");// 商品名称
            // Wholesale uses getReservePrice and retail uses getPrice; both are formatted by
            // Arith.doubleToString.
            holder.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(bean.getReservePrice()));// 批发价
            holder.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(bean.getPrice()));// 零售价
            holder.setText(R.id.tv_cnt, bean.getCnt() + "");// 商品数量

            myViewClick(holder, bean);
        }

        public void myViewClick(ViewHolder holder, SellerShopWareBean bean) {
        }

        @Override
        public void onMove(int fromPosition, int toPosition) {
            // callbackResult gets the move first; the analytics event is then sent on each onMove
            // call, so one long drag across several rows can send several events.
            callbackResult(fromPosition, toPosition);
            LoggerUtil.d(TAG, "onMove");

            // umeng popular --> hot goods drag position
            MobclickAgent.onEvent(getMyActivity(), "22");
        }
    }

    /**
     * Shows the wait dialog that both paths of mScGoodsSort hide, then serializes the bean with
     * Gson and posts it with mScGoodsSort as the callback.
     */
    private void requestSort(SellerGoodsSortRequestBean bean) {
        showWaitDialog();
        String json = new Gson().toJson(bean);
        HgdApi.getRequestInstance().requestDataWithPic(mScGoodsSort, json, "/api/v4/Purchaseon/sellGoodsSort", "false");
    }

    /**
     * 商品排序
     */
    private StringCallback mScGoodsSort = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure the dialog closes and a generic error toast shows; the page
            // stays open, so done can be pressed again.
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseGoodsSort(response);
        }
    };

    /**
     * If success and data are both true, 设置成功 shows and the host activity finishes. If success is
     * true and data is false, 设置失败 shows. If success is false, the server's message shows, or 设置失败
     * when it is absent or empty. Any JSON error, such as a missing success key or a non-boolean
     * data, also gives 设置失败.
     */
    private void parseGoodsSort(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                boolean message = jsonObject.getBoolean("data");
                if (message) {
                    UIUtil.showToast("设置成功");
                    getMyActivity().finish();
                } else {
                    UIUtil.showToast("设置失败");
                }
            } else {
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("设置失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("设置失败");
        }
    }
}
