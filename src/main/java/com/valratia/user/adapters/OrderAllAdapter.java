/*
 * Shows a list of orders in a RecyclerView, picking one of seven row layouts from each order's
 * status string and filling it with the shop name, item count, price and a nested list of goods.
 * getItemViewType maps the status to a view-type constant, and onCreateViewHolder inflates the
 * matching layout into one of seven holder classes. onBindViewHolder then sends each holder to its
 * bindTypeN method by holder class. Each bind builds a fresh OrderCenterGoodsAdapter for the
 * nested list and wires taps to the OrderCenterCallback, passing the row index captured at bind
 * time.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.user.callback.OrderCenterCallback;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding a status means adding a constant, a branch in getItemViewType, a case in
 * onCreateViewHolder, a holder class, a bindTypeN method and an instanceof branch in
 * onBindViewHolder, because these are matched to each other by hand.
 */
public class OrderAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list, so getItemCount returns 0 before setData is called. setData stores
     * the caller's list reference rather than a copy, so later changes the caller makes to that
     * list show up at the next bind.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    private Context mContext;

    /**
     * View-type values returned by getItemViewType and switched on in onCreateViewHolder; only the
     * fact that they differ matters to this class. REFUND_AND_SERVICE (0xff05) is served by
     * MyViewHolder6 and HAS_COMPLETED (0xff06) by MyViewHolder5, so holder numbers do not follow
     * constant order.
     */
    public static final int VIEW_ORDER_WAIT_PAY = 0xff01;
    public static final int VIEW_ORDER_WAIT_DELIVER = 0xff02;
    public static final int VIEW_ORDER_WAIT_RECEIVE = 0xff03;
    public static final int VIEW_ORDER_WAIT_EVALUATE = 0xff04;
    public static final int VIEW_ORDER_REFUND_AND_SERVICE = 0xff05;
    public static final int VIEW_ORDER_HAS_COMPLETED = 0xff06;
    public static final int VIEW_ORDER_TRANS_CLOSED = 0xff07;



    /**
     * Receives every user action from the rows (detail, shop, pay, cancel, logistics, receipt,
     * evaluate, delete), always with the adapter index the row had when it was bound.
     */
    private OrderCenterCallback mCallback;

    public OrderAllAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the backing list without notifying RecyclerView, so the caller has to call a notify
     * method such as notifyDataSetChanged afterwards for rows to refresh. A null list makes
     * getItemCount throw.
     */
    public void setData(List<OrderCenterListBean> data) {
        this.mDataArrayList = data;
    }

    /**
     * Must be set before the first tap on any row, because each click handler calls mCallback
     * directly.
     */
    public void setCallback(OrderCenterCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches no case. getItemViewType can return only the seven
        // constants handled here, so the default branch is reached only if that method changes.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_ORDER_WAIT_PAY:
                viewHolder = new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_wait_pay, parent, false));
                break;
            case VIEW_ORDER_WAIT_DELIVER:
                viewHolder = new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_wait_deliver, parent, false));
                break;
            case VIEW_ORDER_WAIT_RECEIVE:
                viewHolder = new MyViewHolder3(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_wait_receive, parent, false));
                break;
            case VIEW_ORDER_WAIT_EVALUATE:
                viewHolder = new MyViewHolder4(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_wait_evaluate, parent, false));
                break;
            case VIEW_ORDER_HAS_COMPLETED:
                viewHolder = new MyViewHolder5(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_has_completed, parent, false));
                break;
            case VIEW_ORDER_REFUND_AND_SERVICE:
                viewHolder = new MyViewHolder6(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_refund, parent, false));
                break;
            case VIEW_ORDER_TRANS_CLOSED:
                viewHolder = new MyViewHolder7(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_trans_closed, parent, false));
                break;
            default:
                Log.d("error", "viewholder is null");
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type, which works because
        // onCreateViewHolder creates exactly one holder class per view type. Each bindTypeN
        // receives the bind position and captures it for its click handlers.
        if (holder instanceof MyViewHolder1) {
            bindType1((MyViewHolder1) holder, position);
        } else if (holder instanceof MyViewHolder2) {
            bindType2((MyViewHolder2) holder, position);
        } else if (holder instanceof MyViewHolder3) {
            bindType3((MyViewHolder3) holder, position);
        } else if (holder instanceof MyViewHolder4) {
            bindType4((MyViewHolder4) holder, position);
        } else if (holder instanceof MyViewHolder5) {
            bindType5((MyViewHolder5) holder, position);
        } else if (holder instanceof MyViewHolder6) {
            bindType6((MyViewHolder6) holder, position);
        } else if (holder instanceof MyViewHolder7) {
            bindType7((MyViewHolder7) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list size; with the initial empty list it is 0 and no rows are
        // created.
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Status matching ignores case, and each branch reads the status again. For example,
        // "UNPAY" gives VIEW_ORDER_WAIT_PAY and "Refund" gives VIEW_ORDER_REFUND_AND_SERVICE.
        if ("unpay".equalsIgnoreCase(mDataArrayList.get(position).getOrderStatus())) {
            return VIEW_ORDER_WAIT_PAY;
        } else if ("undeliver".equalsIgnoreCase(mDataArrayList.get(position).getOrderStatus())) {
            return VIEW_ORDER_WAIT_DELIVER;
        } else if ("unreceipt".equalsIgnoreCase(mDataArrayList.get(position).getOrderStatus())) {
            return VIEW_ORDER_WAIT_RECEIVE;
        } else if ("unevaluate".equalsIgnoreCase(mDataArrayList.get(position).getOrderStatus())) {
            return VIEW_ORDER_WAIT_EVALUATE;
        } else if ("complete".equalsIgnoreCase(mDataArrayList.get(position).getOrderStatus())) {
            return VIEW_ORDER_HAS_COMPLETED;
        } else if ("refund".equalsIgnoreCase(mDataArrayList.get(position).getOrderStatus())) {
            return VIEW_ORDER_REFUND_AND_SERVICE;
        } else {
            // Any status not listed above lands here, including null, because equalsIgnoreCase
            // called on a literal returns false for a null argument. An unknown status such as
            // "cancel" is therefore shown with the closed-order layout.
            return VIEW_ORDER_TRANS_CLOSED;
        }
    }

    /**
     * Fills a waiting-for-payment row: shop header, goods list, count and price, plus pay and
     * cancel buttons.
     */
    private void bindType1(MyViewHolder1 holder, final int position) {
        final OrderCenterListBean data = mDataArrayList.get(position);
        // INVISIBLE rather than GONE hides the shop header but keeps the layout space it takes.
        if (TextUtils.isEmpty(data.getShopName())) {
            holder.mLlShop.setVisibility(View.INVISIBLE);
        } else {
            holder.mLlShop.setVisibility(View.VISIBLE);
            holder.mTvShopName.setText(data.getShopName());
        }
        List<OrderCenterGoodsBean> goodsBeans = new ArrayList<>();
        // A null coupon flag counts as an ordinary order. For a coupon order the goods list holds
        // one synthetic OrderCenterGoodsBean that carries the coupon info and has its coupon flag
        // set. Count and price then come from the coupon info (getCnt and getCouponAmount) instead
        // of the order totals.
        if (data.getCouponOrder() != null && data.getCouponOrder()){
            OrderCenterGoodsBean goodsBean = new OrderCenterGoodsBean();
            goodsBean.setBuyCouponInfo(data.getBuyCouponInfo());
            goodsBean.setCouponOrder(true);
            goodsBeans.add(goodsBean);
            holder.mTvNum.setText(data.getBuyCouponInfo().getCnt() + "");
            holder.mTvPrice.setText("¥" + Arith.doubleToString(data.getBuyCouponInfo().getCouponAmount()));
        }else {
            // Ordinary orders copy the order's goods into the local list, so the nested adapter
            // gets a new list rather than the bean's own list.
            goodsBeans.addAll(data.getGoodsInfo());
            holder.mTvNum.setText(data.getTotalGoods() + "");
            // The pay price goes through Double.valueOf before Arith.doubleToString formats it,
            // and the text is prefixed with ¥.
            holder.mTvPrice.setText("¥" + Arith.doubleToString(Double.valueOf(data.getPayPrice())));
        }
        // A new nested adapter is built on every bind and replaces whatever the recycled holder
        // showed before. The layout manager and divider were already set once in the holder
        // constructor.
        OrderCenterGoodsAdapter goodsAdapter = new OrderCenterGoodsAdapter(mContext, goodsBeans);
        holder.mRvMain.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position1) {
                // Any tap inside the nested goods list opens the order detail, reporting the outer
                // row index and the row kind 1. The tapped goods index position1 is not passed on.
                mCallback.goToDetail(position, 1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Listeners are set on every bind, so a recycled holder drops the handlers of the item it
        // showed before. Each lambda captures this bind's position, so if the list changes without
        // a rebind, the callback receives the old index.
        holder.mLlShop.setOnClickListener(v -> {
            mCallback.goToShop(position);
        });
        holder.mTvPay.setOnClickListener(v -> {
            mCallback.payInstant(position);
        });

        // Cancel reports only the row index, not the order bean.
        holder.mTvCancelOrder.setOnClickListener(v -> mCallback.cancelOrder(position));


    }

    /**
     * Fills a waiting-for-delivery row. Unlike bindType1, it always shows the shop header, always
     * uses the order's goods and totals with no coupon branch, and wires only shop and goods taps.
     */
    private void bindType2(MyViewHolder2 holder, final int position) {
        final OrderCenterListBean data = mDataArrayList.get(position);
        holder.mTvShopName.setText(data.getShopName());

        holder.mTvNum.setText(data.getTotalGoods() + "");
        holder.mTvPrice.setText("¥" + Arith.doubleToString(Double.valueOf(data.getPayPrice())));

        // The bean's own goods list is handed to the nested adapter here, not a copy as in
        // bindType1.
        OrderCenterGoodsAdapter goodsAdapter = new OrderCenterGoodsAdapter(mContext, data.getGoodsInfo());
        holder.mRvMain.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position1) {
                // Passes row kind 2, matching this bind method.
                mCallback.goToDetail(position, 2);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        holder.mLlShop.setOnClickListener(v -> {
            mCallback.goToShop(position);
        });

    }

    /**
     * Fills a waiting-for-receipt row with logistics and confirm-receipt buttons.
     */
    private void bindType3(MyViewHolder3 holder, final int position) {
        final OrderCenterListBean data = mDataArrayList.get(position);
        holder.mTvShopName.setText(data.getShopName());
        holder.mTvNum.setText(data.getTotalGoods() + "");
        holder.mTvPrice.setText("¥" + Arith.doubleToString(Double.valueOf(data.getPayPrice())));

        OrderCenterGoodsAdapter goodsAdapter = new OrderCenterGoodsAdapter(mContext, data.getGoodsInfo());
        holder.mRvMain.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position1) {
                mCallback.goToDetail(position, 3);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The logistics button is hidden when the delivery type equals 2 or the express state is
        // explicitly false; a null in either field does not hide it. For example, deliverType 1
        // with expressState null shows the button, while deliverType 2 with expressState true
        // hides it.
        if ((data.getDeliverType() !=null && data.getDeliverType().equals(2)) ||
                (data.getExpressState() != null && !data.getExpressState())){
            holder.mTvViewLogistics.setVisibility(View.GONE);
        }else {
            holder.mTvViewLogistics.setVisibility(View.VISIBLE);
        }

        // Both buttons get listeners even while the logistics button is GONE; a gone view is not
        // laid out and cannot be tapped, so its handler matters only once the button shows again.
        holder.mTvViewLogistics.setOnClickListener(v -> mCallback.viewLogistics(position));
        holder.mTvConfirmReceipt.setOnClickListener(v -> mCallback.confirmReceipt(position));
        holder.mLlShop.setOnClickListener(v -> {
            mCallback.goToShop(position);
        });

    }

    /**
     * Fills a waiting-for-evaluation row with evaluate and logistics buttons.
     */
    private void bindType4(MyViewHolder4 holder, final int position) {
        final OrderCenterListBean data = mDataArrayList.get(position);
        holder.mTvShopName.setText(data.getShopName());
        holder.mTvNum.setText(data.getTotalGoods() + "");
        holder.mTvPrice.setText("¥" + Arith.doubleToString(Double.valueOf(data.getPayPrice())));
        // Stricter than bindType3: the logistics button shows only when the delivery type equals 1
        // and the express state is true, and any null hides it. With deliverType 1 and
        // expressState null, this row hides the button where bindType3 would show it.
        if (data.getDeliverType() !=null && data.getDeliverType().equals(1) &&
                data.getExpressState() != null && data.getExpressState()){
            holder.mTvViewLogistics.setVisibility(View.VISIBLE);
        }else {
            holder.mTvViewLogistics.setVisibility(View.GONE);
        }
        OrderCenterGoodsAdapter goodsAdapter = new OrderCenterGoodsAdapter(mContext, data.getGoodsInfo());
        holder.mRvMain.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position1) {
                // Passes row kind 4, matching this bind method.
                mCallback.goToDetail(position, 4);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        holder.mTvGoToEvaluate.setOnClickListener(v -> {
            mCallback.goToEvaluate(position);
        });
        holder.mTvViewLogistics.setOnClickListener(v -> {
            mCallback.viewLogistics(position);
        });
        holder.mLlShop.setOnClickListener(v -> {
            mCallback.goToShop(position);
        });

    }

    /**
     * Fills a completed-order row. It shares the shop-header and coupon handling of bindType1 and
     * adds a logistics button.
     */
    private void bindType5(MyViewHolder5 holder, final int position) {
        final OrderCenterListBean data = mDataArrayList.get(position);
        if (TextUtils.isEmpty(data.getShopName())) {
            holder.mLlShop.setVisibility(View.INVISIBLE);
        } else {
            holder.mLlShop.setVisibility(View.VISIBLE);
            holder.mTvShopName.setText(data.getShopName());
        }
        List<OrderCenterGoodsBean> goodsBeans = new ArrayList<>();
        // Same coupon rule as bindType1. getBuyCouponInfo must be non-null whenever the coupon
        // flag is true, since its count and amount are read directly.
        if (data.getCouponOrder() != null && data.getCouponOrder()){
            OrderCenterGoodsBean goodsBean = new OrderCenterGoodsBean();
            goodsBean.setBuyCouponInfo(data.getBuyCouponInfo());
            goodsBean.setCouponOrder(true);
            goodsBeans.add(goodsBean);
            holder.mTvNum.setText(data.getBuyCouponInfo().getCnt() + "");
            holder.mTvPrice.setText("¥" + Arith.doubleToString(data.getBuyCouponInfo().getCouponAmount()));
        }else {
            goodsBeans.addAll(data.getGoodsInfo());
            holder.mTvNum.setText(data.getTotalGoods() + "");
            holder.mTvPrice.setText("¥" + Arith.doubleToString(Double.valueOf(data.getPayPrice())));
        }
        OrderCenterGoodsAdapter goodsAdapter = new OrderCenterGoodsAdapter(mContext, goodsBeans);
        holder.mRvMain.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position1) {
                // Passes row kind 5 although this row was created for VIEW_ORDER_HAS_COMPLETED
                // (0xff06); the kind follows the holder number, not the constant.
                mCallback.goToDetail(position, 5);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        holder.mLlShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.goToShop(position);
            }
        });
        // && binds tighter than ||, so this reads as delivery type 2, or a coupon order, or
        // express state explicitly false; any one hides the logistics button. For example, a
        // coupon order with deliverType 1 and expressState true still hides it.
        if ((data.getDeliverType() !=null && data.getDeliverType().equals(2)) ||
                data.getCouponOrder() != null && data.getCouponOrder()||
                (data.getExpressState() != null && !data.getExpressState())){
            holder.mTvViewLogistics.setVisibility(View.GONE);
        }else {
            holder.mTvViewLogistics.setVisibility(View.VISIBLE);
        }

        holder.mTvViewLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.viewLogistics(position);
            }
        });

    }

    /**
     * Fills a refund or after-sale row with shop, count, price and goods only, with no coupon
     * branch and no action buttons.
     */
    private void bindType6(MyViewHolder6 holder, final int position) {
        final OrderCenterListBean data = mDataArrayList.get(position);
        holder.mTvShopName.setText(data.getShopName());
        holder.mTvNum.setText(data.getTotalGoods() + "");
        holder.mTvPrice.setText("¥" + Arith.doubleToString(Double.valueOf(data.getPayPrice())));
        OrderCenterGoodsAdapter goodsAdapter = new OrderCenterGoodsAdapter(mContext, data.getGoodsInfo());
        holder.mRvMain.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position1) {
                // Passes row kind 6 although this row was created for
                // VIEW_ORDER_REFUND_AND_SERVICE (0xff05).
                mCallback.goToDetail(position, 6);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        holder.mLlShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.goToShop(position);
            }
        });

    }

    /**
     * Fills a closed-order row, which getItemViewType also uses for every unrecognised status. It
     * has the same header and coupon handling as bindType1, plus a delete button.
     */
    private void bindType7(MyViewHolder7 holder, final int position) {
        final OrderCenterListBean data = mDataArrayList.get(position);
        if (TextUtils.isEmpty(data.getShopName())) {
            holder.mLlShop.setVisibility(View.INVISIBLE);
        } else {
            holder.mLlShop.setVisibility(View.VISIBLE);
            holder.mTvShopName.setText(data.getShopName());
        }
        List<OrderCenterGoodsBean> goodsBeans = new ArrayList<>();
        if (data.getCouponOrder() != null && data.getCouponOrder()){
            OrderCenterGoodsBean goodsBean = new OrderCenterGoodsBean();
            goodsBean.setBuyCouponInfo(data.getBuyCouponInfo());
            goodsBean.setCouponOrder(true);
            goodsBeans.add(goodsBean);
            holder.mTvNum.setText(data.getBuyCouponInfo().getCnt() + "");
            holder.mTvPrice.setText("¥" + Arith.doubleToString(data.getBuyCouponInfo().getCouponAmount()));
        }else {
            goodsBeans.addAll(data.getGoodsInfo());
            holder.mTvNum.setText(data.getTotalGoods() + "");
            holder.mTvPrice.setText("¥" + Arith.doubleToString(Double.valueOf(data.getPayPrice())));
        }
        OrderCenterGoodsAdapter goodsAdapter = new OrderCenterGoodsAdapter(mContext, goodsBeans);
        holder.mRvMain.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position1) {
                // Passes row kind 7, matching this bind method.
                mCallback.goToDetail(position, 7);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Deleting reports only the row index. This adapter does not remove the item itself, so
        // changing the list and notifying RecyclerView are left to the caller.
        holder.mTvDelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.delOrder(position);
            }
        });
        holder.mLlShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.goToShop(position);
            }
        });

    }

    /**
     * Holders are inner (non-static) classes so their constructors can use the adapter's mContext.
     * Their private fields stay readable from the bindTypeN methods because both live inside the
     * same outer class.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        private LinearLayout mLlShop;
        private TextView mTvShopName;
        private RecyclerView mRvMain;
        private TextView mTvNum;
        private TextView mTvPrice;
        private TextView mTvPay;
        private TextView mTvCancelOrder;

        public MyViewHolder1(View itemView) {
            super(itemView);
            // The view with id ll_content is the shop header that the bind methods hide, show and
            // make clickable.
            mLlShop = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mRvMain = (RecyclerView) itemView.findViewById(R.id.rv_main);
            // The nested list is configured once per holder: a vertical LinearLayoutManager,
            // nested scrolling turned off so the outer list handles scrolling, and a divider. The
            // divider is added here rather than in bind because addItemDecoration appends, so
            // adding it on each rebind would stack another divider every time.
            mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
            mRvMain.setNestedScrollingEnabled(false);
            // The divider size is 2 passed through DensityUtils.dip2px, drawn in white.
            mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 2), Color.parseColor("#ffffff")));

            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvPay = (TextView) itemView.findViewById(R.id.tv_pay);
            mTvCancelOrder = (TextView) itemView.findViewById(R.id.tv_cancel_order);
        }
    }

    /**
     * Holder for waiting-for-delivery rows. It looks up no button views, matching bindType2.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        private LinearLayout mLlShop;
        private TextView mTvShopName;
        private RecyclerView mRvMain;
        private TextView mTvNum;
        private TextView mTvPrice;

        public MyViewHolder2(View itemView) {
            super(itemView);
            mLlShop = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mRvMain = (RecyclerView) itemView.findViewById(R.id.rv_main);
            mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
            mRvMain.setNestedScrollingEnabled(false);
            mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 2), Color.parseColor("#ffffff")));

            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Holder for waiting-for-receipt rows, adding the logistics and confirm-receipt buttons that
     * bindType3 wires.
     */
    public class MyViewHolder3 extends RecyclerView.ViewHolder {
        private LinearLayout mLlShop;
        private TextView mTvShopName;
        private RecyclerView mRvMain;
        private TextView mTvNum;
        private TextView mTvPrice;
        private TextView mTvViewLogistics;
        private TextView mTvConfirmReceipt;
        public MyViewHolder3(View itemView) {
            super(itemView);
            mLlShop = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mRvMain = (RecyclerView) itemView.findViewById(R.id.rv_main);
            mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
            mRvMain.setNestedScrollingEnabled(false);
            mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 2), Color.parseColor("#ffffff")));
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvViewLogistics = (TextView) itemView.findViewById(R.id.tv_view_logistics);
            mTvConfirmReceipt = (TextView) itemView.findViewById(R.id.tv_confirm_receipt);
        }
    }

    /**
     * Holder for waiting-for-evaluation rows. Here nested scrolling is turned off before the
     * layout manager is set; the two setters are independent, so the order gives the same result
     * as in the holders above.
     */
    public class MyViewHolder4 extends RecyclerView.ViewHolder {
        private LinearLayout mLlShop;
        private TextView mTvShopName;
        private RecyclerView mRvMain;
        private TextView mTvNum;
        private TextView mTvPrice;
        private TextView mTvGoToEvaluate;
        private TextView mTvViewLogistics;

        public MyViewHolder4(View itemView) {
            super(itemView);
            mLlShop = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mRvMain = (RecyclerView) itemView.findViewById(R.id.rv_main);
            mRvMain.setNestedScrollingEnabled(false);
            mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
            mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 2), Color.parseColor("#ffffff")));
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvGoToEvaluate = (TextView) itemView.findViewById(R.id.tv_go_to_evaluate);
            mTvViewLogistics = (TextView) itemView.findViewById(R.id.tv_view_logistics);
        }
    }

    /**
     * Holder created for VIEW_ORDER_HAS_COMPLETED, with the logistics button that bindType5 shows
     * or hides.
     */
    public class MyViewHolder5 extends RecyclerView.ViewHolder {
        private LinearLayout mLlShop;
        private TextView mTvShopName;
        private RecyclerView mRvMain;
        private TextView mTvNum;
        private TextView mTvPrice;
        private TextView mTvViewLogistics;

        public MyViewHolder5(View itemView) {
            super(itemView);
            mLlShop = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mRvMain = (RecyclerView) itemView.findViewById(R.id.rv_main);
            mRvMain.setNestedScrollingEnabled(false);
            mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
            mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 2), Color.parseColor("#ffffff")));
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvViewLogistics = (TextView) itemView.findViewById(R.id.tv_view_logistics);
        }
    }

    /**
     * Holder created for VIEW_ORDER_REFUND_AND_SERVICE; it has the same views as MyViewHolder2.
     */
    public class MyViewHolder6 extends RecyclerView.ViewHolder {
        private LinearLayout mLlShop;
        private TextView mTvShopName;
        private RecyclerView mRvMain;
        private TextView mTvNum;
        private TextView mTvPrice;

        public MyViewHolder6(View itemView) {
            super(itemView);
            mLlShop = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mRvMain = (RecyclerView) itemView.findViewById(R.id.rv_main);
            mRvMain.setNestedScrollingEnabled(false);
            mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
            mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 2), Color.parseColor("#ffffff")));
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Holder for closed and unrecognised-status rows, adding the delete button that bindType7
     * wires.
     */
    public class MyViewHolder7 extends RecyclerView.ViewHolder {
        private LinearLayout mLlShop;
        private TextView mTvShopName;
        private RecyclerView mRvMain;
        private TextView mTvNum;
        private TextView mTvPrice;
        private TextView mTvDelOrder;

        public MyViewHolder7(View itemView) {
            super(itemView);
            mLlShop = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mRvMain = (RecyclerView) itemView.findViewById(R.id.rv_main);
            mRvMain.setNestedScrollingEnabled(false);
            mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
            mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 2), Color.parseColor("#ffffff")));
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvDelOrder = (TextView) itemView.findViewById(R.id.tv_del_order);
        }
    }
}
