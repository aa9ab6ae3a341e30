/*
 * Lets the user tick goods of an order for a batch refund or exchange, then moves on to the
 * application page. The list shown is the order bean's own goods list, so ticking sets isChoose on
 * the same objects that later travel to the application page in the bundle. Next asks for the
 * amount of the ticked goods through OrderApplyRefundFragment.chosenBean. A successful reply opens
 * order_apply_refund or order_apply_exchange, and onDataReset closes this page when that one
 * reports success.
 */
package com.valratia.user.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderDetailBean;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量退款 / 批量换货 (order_refund_goods): the order's refundable goods to pick from, then, once
 * the amount of the picked ones is known, order_apply_refund (returnType 1) or
 * order_apply_exchange (returnType 2) with the choices marked (isChoose). Closes itself when the
 * application went through.
 */
public class OrderRefundGoodsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvGoods;
    private LinearLayout mLlSelectAll;
    private ImageView mIvSelectAll;
    private TextView mTvNext;

    private OrderDetailBean mOrderDetailBean;
    /**
     * Starts empty and is replaced by the order's goods list itself, not a copy, when the argument
     * has one; with no order it stays empty and nothing can be chosen.
     */
    private List<OrderCenterGoodsBean> mListGoods = new ArrayList<>();
    private RefundGoodsAdapter mRefundGoodsAdapter;

    /**
     * 退款 退货标识(如果是退货的话,请传 returnType = 2)
     */
    private int returnType = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_refund_goods, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderDetailBean = (OrderDetailBean) bundle.getSerializable("orderDetailBean");
            // returnType comes from the argument here (default 1), while the apply page reads its
            // page name instead. The two agree because the page opened later is chosen from this
            // value.
            returnType = bundle.getInt("returnType", 1);
        }
        if (mOrderDetailBean != null && mOrderDetailBean.getGoodsInfo() != null) {
            mListGoods = mOrderDetailBean.getGoodsInfo();
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mLlSelectAll = view.findViewById(R.id.ll_select_all);
        mIvSelectAll = view.findViewById(R.id.iv_select_all);
        mTvNext = view.findViewById(R.id.tv_next);

        mTvTitle.setText(returnType == 2 ? "批量换货" : "批量退款");
        mRvGoods.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRefundGoodsAdapter = new RefundGoodsAdapter(getMyActivity(), mListGoods);
        mRvGoods.setAdapter(mRefundGoodsAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlSelectAll.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_select_all:
                // All chosen unchooses all; otherwise every goods is chosen.
                boolean choose = !isAllChosen();
                // For example, with 3 goods and 2 ticked, not all are chosen, so all 3 become
                // ticked; a second tap unticks all 3.
                for (OrderCenterGoodsBean goods : mListGoods) {
                    goods.setChoose(choose);
                }
                refreshChoice();
                break;
            case R.id.tv_next:
                requestRefundMoney();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the list is non-empty and every goods in it is ticked; an empty list
     * counts as not all chosen, so the select-all icon stays unchecked.
     */
    private boolean isAllChosen() {
        for (OrderCenterGoodsBean goods : mListGoods) {
            if (!goods.isChoose()) {
                return false;
            }
        }
        return !mListGoods.isEmpty();
    }

    private void refreshChoice() {
        // Redraws every row rather than one, because select-all changes them all and a single tap
        // can change the select-all icon.
        mRefundGoodsAdapter.notifyDataSetChanged();
        mIvSelectAll.setImageResource(isAllChosen() ? R.drawable.ph_checked : R.drawable.ph_unchecked);
    }

    /**
     * The amount of the chosen goods, asked as OrderDetailNewFragment asks it for one goods.
     */
    private void requestRefundMoney() {
        // Reads mOrderDetailBean without a null check, so this needs an order in the arguments.
        // chosenBean skips unticked goods, so an empty SKU list means nothing was ticked and no
        // request is sent.
        OrderCenterGoodsBean bean = OrderApplyRefundFragment.chosenBean(mListGoods, mOrderDetailBean.getOrderId() + "");
        if (bean.getBatchApplyRefundSkusParam().isEmpty()) {
            UIUtil.showToast(getMyActivity(), "请选择商品");
            return;
        }
        showWaitDialog();
        HgdApi.getRequestInstance().batchGoodsRefundMoney(new Gson().toJson(bean), mHandlerSafe);
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // Both results close the wait dialog opened in requestRefundMoney.
            switch (msg.what) {
                case HgdApi.BATCH_REFUND_MONEY_FAIL:
                    hideWaitDialog();
                    // A failure shows the server text only when there is some.
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                    break;
                case HgdApi.BATCH_REFUND_MONEY_SUCCESSFUL:
                    hideWaitDialog();
                    // The apply page gets the order id and the bean, then asks for the amount
                    // again itself from the ticked goods. The ticks were set on the bean's goods
                    // before it went into the bundle, which is how that page knows the choice.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrderDetailBean.getOrderId() + "");
                    bundle.putString("shopSkuId", "");
                    bundle.putSerializable("orderDetailBean", mOrderDetailBean);
                    // The page name carries the mode: returnType 2 opens order_apply_exchange,
                    // which sets the apply page's own returnType to 2.
                    openPage(returnType == 2 ? "order_apply_exchange" : "order_apply_refund", bundle, true);
                    break;
            }
        }
    };

    /**
     * The application page hands back "refundApplied" once it went through: this page is done.
     */
    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        // Any other returned data, or none, leaves the page open with its ticks in place, so a
        // cancelled application can be tried again.
        if (bundle != null && bundle.getBoolean("refundApplied")) {
            popBack(null);
        }
    }

    /**
     * A goods row: a tap chooses or unchooses it.
     */
    @SuppressLint("SetTextI18n")
    public class RefundGoodsAdapter extends CommonAdapter<OrderCenterGoodsBean> {

        public RefundGoodsAdapter(Context context, List<OrderCenterGoodsBean> datas) {
            super(context, R.layout.item_order_refund_goods, datas);
        }

        @Override
        public void convert(ViewHolder holder, final OrderCenterGoodsBean item, int position) {
            // Row state is read from item.isChoose() on every bind, so notifyDataSetChanged is
            // enough to show changes.
            holder.setImageResource(R.id.iv_select, item.isChoose() ? R.drawable.ph_checked : R.drawable.ph_unchecked);
            holder.setText(R.id.tv_goods_name, "" + item.getGoodsName());
            // An empty or null SKU value shows as an empty spec line.
            holder.setText(R.id.tv_specs, TextUtils.isEmpty(item.getShopSkuValue()) ? "" : item.getShopSkuValue());
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(item.getGoodsPrice()));
            holder.setText(R.id.tv_goods_num, "x" + item.getGoodsCnt());
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is the list element itself, so the toggle changes the order bean's
                    // goods directly; refreshChoice then redraws the rows and the select-all icon.
                    item.setChoose(!item.isChoose());
                    refreshChoice();
                }
            });
        }
    }
}
