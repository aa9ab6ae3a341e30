/*
 * Shows a list of filter or sort choices, picked by a key string, and reports the tapped choice
 * through a callback. After inflation it builds six fixed lists of TabRankBean label/code pairs
 * once. Each upData call hands one of those same list objects to a single shared RankTypeAdapter.
 * Because the lists are reused, the selected flag set on their beans survives later upData calls,
 * so reopening a list shows the earlier pick checked. Tapping a row marks it as the only selected
 * one and calls ChooseLevelCallBack, while tapping the empty area hides the whole view.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.TabRankBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TabRankTypeView extends LinearLayout implements View.OnClickListener {
    private List<TabRankBean> mRankList;//排序综合
    private List<TabRankBean> mTypeList;//类型筛选
    private List<TabRankBean> mPurchaseRankList;//进货排序
    private List<TabRankBean> mOrderTypeList;//单据类型
    private List<TabRankBean> mInventorySortList;//库存排序
    private List<TabRankBean> mTradeTypeList;//业务类型
    private RecyclerView mRvRankType;
    private View mViewEmpty;
    private RankTypeAdapter mAdapter;

    /**
     * Receives the name and code of each tapped row; it is used without a null check, so
     * setCallBack must run before the user can tap a row.
     */
    private ChooseLevelCallBack mChooseCallback;

    public void setCallBack(ChooseLevelCallBack callback) {
        this.mChooseCallback = callback;
    }

    public TabRankTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabRankTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation has to come before initData, because initData looks up rv_rank_type and
        // view_empty inside the inflated layout.
        inflate(context, R.layout.tab_rank_type_view, this);
        initData();
    }

    private void initData() {
        mRankList = new ArrayList<>();
        mTypeList = new ArrayList<>();
        mPurchaseRankList = new ArrayList<>();
        mOrderTypeList = new ArrayList<>();
        mInventorySortList = new ArrayList<>();
        mTradeTypeList = new ArrayList<>();
        mRvRankType = (RecyclerView) findViewById(R.id.rv_rank_type);
        mViewEmpty = findViewById(R.id.view_empty);
        // Created with no list; upData later supplies one of the fixed lists below.
        mAdapter = new RankTypeAdapter(getContext(), null);
        mRvRankType.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRankType.setAdapter(mAdapter);
        mRankList.add(new TabRankBean("默认排序", "DEFAULT"));
        mRankList.add(new TabRankBean("销量最高", "SALE_DESC"));
        mRankList.add(new TabRankBean("价格从低到高", "PRICE_ASC"));
        mRankList.add(new TabRankBean("价格从高到低", "PRICE_DESC"));

        // In this list, and in the inventory and trade lists, the all entry carries an empty code,
        // so selecting it reports type as an empty string.
        mTypeList.add(new TabRankBean("全部", ""));
        mTypeList.add(new TabRankBean("配件", "SLAVE"));
        mTypeList.add(new TabRankBean("主机", "MASTER"));

        mPurchaseRankList.add(new TabRankBean("默认排序", "DEFAULT"));
        mPurchaseRankList.add(new TabRankBean("购买从高到低", "BUY_COUNT_DESC"));
        mPurchaseRankList.add(new TabRankBean("价格从低到高", "PRICE_ASC"));
        mPurchaseRankList.add(new TabRankBean("价格从高到低", "PRICE_DESC"));

        // The all entry here instead carries the three order codes joined by commas, so picking it
        // reports "GOODS_ORDER,GOODS_EXIT_STOCK,SELL_GOODS_ORDER" as the type.
        mOrderTypeList.add(new TabRankBean("全部", "GOODS_ORDER,GOODS_EXIT_STOCK,SELL_GOODS_ORDER"));
        mOrderTypeList.add(new TabRankBean("收银订单", "GOODS_ORDER"));
        mOrderTypeList.add(new TabRankBean("销售出库单", "GOODS_EXIT_STOCK"));
        mOrderTypeList.add(new TabRankBean("线上订单", "SELL_GOODS_ORDER"));


        mInventorySortList.add(new TabRankBean("全部", ""));
        mInventorySortList.add(new TabRankBean("库存数量从大到小", "CNT_DESC"));
        mInventorySortList.add(new TabRankBean("库存数量从小到大", "CNT_ASC"));
        mInventorySortList.add(new TabRankBean("库存货值从大到小", "MONEY_DESC"));
        mInventorySortList.add(new TabRankBean("库存货值从小到大", "MONEY_ASC"));

        mTradeTypeList.add(new TabRankBean("全部", ""));
        mTradeTypeList.add(new TabRankBean("线上进货", "STOCK"));
        mTradeTypeList.add(new TabRankBean("采购入库", "PURCHASE"));
        mTradeTypeList.add(new TabRankBean("销售退货", "REFUND"));
        mTradeTypeList.add(new TabRankBean("网店出库", "ONLINESELL"));
        mTradeTypeList.add(new TabRankBean("盘盈入库", "INCOME"));
        mTradeTypeList.add(new TabRankBean("盘亏出库", "LOSE"));
        mTradeTypeList.add(new TabRankBean("实体门店销售出库", "CASHIER"));
        mTradeTypeList.add(new TabRankBean("自建销售出库", "SALE"));
        mTradeTypeList.add(new TabRankBean("采购退货出库", "PURCHASEREFUND"));
        mTradeTypeList.add(new TabRankBean("其他出库", "OTHER"));
        mTradeTypeList.add(new TabRankBean("其他入库", "OTHERPURCHASE"));
        mTradeTypeList.add(new TabRankBean("线上销售退货", "ONLINESELLREFUND"));
        mTradeTypeList.add(new TabRankBean("调货入库", "TRANSFERENTRY"));
        mTradeTypeList.add(new TabRankBean("调货出库", "TRANSFEREXIT"));
        mTradeTypeList.add(new TabRankBean("换货入库", "EXCHANGEENTRY"));
        mTradeTypeList.add(new TabRankBean("换货出库", "EXCHANGEEXIT"));
        mTradeTypeList.add(new TabRankBean("维修单出库", "MAINTAIN"));
        mTradeTypeList.add(new TabRankBean("自建销售退货", "SALEREFUND"));




        mViewEmpty.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Hiding the view here does not call the callback, and the selection flags on the beans
        // are left as they were.
        switch (v.getId()) {
            case R.id.view_empty:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Makes the view visible, then shows the list for the key: rank, type, purchase, orderType,
     * inventorySort or tradeType. type must be non-null since equals is called on it; an unmatched
     * key still shows the view but leaves the adapter with whatever list it had before.
     */
    public void upData(String type) {
        setVisibility(VISIBLE);
        if (type.equals("rank")) {
            mAdapter.updata(mRankList);
        } else if (type.equals("type")) {
            mAdapter.updata(mTypeList);
        } else if (type.equals("purchase")) {
            mAdapter.updata(mPurchaseRankList);
        } else if (type.equals("orderType")) {
            mAdapter.updata(mOrderTypeList);
        } else if (type.equals("inventorySort")) {
            mAdapter.updata(mInventorySortList);
        } else if (type.equals("tradeType")) {
            mAdapter.updata(mTradeTypeList);
        }
    }


    /**
     * Renders one TabRankBean per row, showing its name and, through iv_check and the selected
     * state of tv_name, whether it is the current pick.
     */
    private class RankTypeAdapter extends CommonAdapter<TabRankBean> {

        public RankTypeAdapter(Context context, List<TabRankBean> list) {
            super(context, R.layout.item_rank_type_layout, list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }


        @Override
        public void convert(ViewHolder holder, TabRankBean bean, int position) {
            holder.setVisible(R.id.iv_check, bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
            holder.setSelected(R.id.tv_name, bean.isSelect());
            holder.setText(R.id.tv_name, bean.getName());
            myViewClick(holder, bean, position);

        }

        /**
         * Binds the tap on ll_main, capturing the row's bind-time position and bean for use when
         * the click fires.
         */
        public void myViewClick(final ViewHolder holder, final TabRankBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks the outer mAdapter, which is this same adapter instance, and sets each
                    // flag to i == position, so exactly one row ends selected: tapping row 2 of
                    // four leaves false, false, true, false.
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        TabRankBean bean = mAdapter.getItem(i);
                        bean.setSelect(i == position);
                    }
                    // A full refresh is needed because the previously checked row changed too, not
                    // only the tapped one.
                    RankTypeAdapter.this.notifyDataSetChanged();
                    // The view stays visible after a pick; only the empty area hides it.
                    mChooseCallback.selectResult(item.getName(), item.getType());
                }
            });
        }

    }

    /**
     * selectResult gets the row's display name and its code, which may be empty or comma-joined as
     * set up in initData.
     */
    public interface ChooseLevelCallBack {
        void selectResult(String rankName,String type);
    }
}
