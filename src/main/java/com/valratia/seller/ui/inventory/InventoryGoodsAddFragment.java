/*
 * Shows the selected inventory goods whose counted quantity is above the recorded stock (taking
 * count minus current count greater than zero), and lets the user change a row's count with add
 * and reduce buttons, an edit dialog or a store picker. The full list arrives through the fragment
 * arguments or an EventBus event and is kept in mListTotalData, while the adapter only gets the
 * filtered subset. Each edit updates the row, copies the change onto the matching full-list
 * entries by shopSkuId, drops the row once its difference is no longer positive, then posts the
 * full list with type 3.
 */
package com.valratia.seller.ui.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.adapters.InventoryGoodsAdapter;
import com.valratia.seller.bean.CreateInventoryOrderBean;
import com.valratia.seller.bean.InventoryOrderDetailBean;
import com.valratia.seller.bean.InventorySkuStoreDistribution;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.seller.bean.SellerInventorySelectGoodsTotalBean;
import com.valratia.seller.callback.InventoryNumCallback;
import com.valratia.seller.dialog.SellerEditInventoryGoodsCntDialog;
import com.valratia.seller.dialog.SellerInventoryStoreDialog;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the adapter's InventoryNumCallback, so every button or tap on a row lands in del, add,
 * reduce, numChange or storeSelect with that row's bean and ViewHolder.
 */
public class InventoryGoodsAddFragment extends BaseFragment implements InventoryNumCallback {
    private static final String TAG = "InventoryGoodsAddFragment";
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRvMain;
    private int mIntPage = 1;
    /**
     * Full list shared with the other EventBus subscribers; rows are filtered from it, edits are
     * mirrored into it by shopSkuId, and it is the payload of every type 3 post.
     */
    private List<SellerInventorySelectGoodsBean> mListTotalData = new ArrayList<>();
    private InventoryGoodsAdapter inventoryGoodsAdapter;
    /**
     * Subset of mListTotalData with a non-null taking count above the current count; this is the
     * list handed to the adapter.
     */
    private List<SellerInventorySelectGoodsBean> selectGoodsBeans = new ArrayList<>();
    /**
     * Target adapter position for a scroll that needs a second pass; it is only read when
     * mShouldScroll is set.
     */
    private int mToPosition;
    private boolean mShouldScroll;
    private SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean;
    private CreateInventoryOrderBean createInventoryOrderBean;
    private InventoryOrderDetailBean inventoryOrderDetailBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inventory_goods, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // an earlier call already registered this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initData reads the bean set by initBundleData and uses the RecyclerView
        // and EmptyLayout found by initView.
        initBundleData();
        initView(getView());
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(AppConstants.KEY)) {
                // The total bean under AppConstants.KEY is the starting list; without it the
                // fragment starts empty until an event arrives.
                sellerInventorySelectGoodsTotalBean = (SellerInventorySelectGoodsTotalBean) bundle.getSerializable(AppConstants.KEY);
            }
            if (bundle.containsKey("createInventoryOrderBean")) {
                createInventoryOrderBean = (CreateInventoryOrderBean) bundle.getSerializable("createInventoryOrderBean");
            }
            if (bundle.containsKey("inventoryOrderDetailBean")) {
                inventoryOrderDetailBean = (InventoryOrderDetailBean) bundle.getSerializable("inventoryOrderDetailBean");
            }
        }
    }

    private void initView(View rootView) {
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.view_empty_layout);
        mRvMain = (RecyclerView) rootView.findViewById(R.id.rv_main);
        // Reversed layout so the newest item shows at the bottom
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);

        mRvMain.setLayoutManager(layoutManager);
        // Adds a 6dp light grey divider between rows.
        mRvMain.addItemDecoration(new RecycleViewDivider(getActivity(), DividerItemDecoration.VERTICAL,
                DensityUtils.dip2px(getActivity(), 6), Color.parseColor("#F2F2F2")));

        mRvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Finishes a two-pass scroll: smoothMoveToPosition first scrolls far enough to
                // bring the target on screen, and on the next scroll-state change it is called
                // again so it can line the target child up by its top offset. The flag is cleared
                // first so the listener does not repeat the move unless the target is still past
                // the last visible child.
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRvMain, mToPosition);
                }
            }
        });
    }

    private void initData() {
        selectGoodsBeans = new ArrayList<>();
        if (sellerInventorySelectGoodsTotalBean != null) {
            // The list returned by the argument bean becomes the shared full list; del later
            // removes entries from it.
            mListTotalData = sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans();
            for (SellerInventorySelectGoodsBean goodsBean : sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans()
            ) {
                // Keeps only goods counted above stock: taking 12 with current 10 gives 2 and is
                // kept, taking 10 with current 10 gives 0 and is left out, and a null taking count
                // is left out.
                if (goodsBean.getSelectStore().getTakingCnt() != null && goodsBean.getSelectStore().getTakingCnt() - goodsBean.getSelectStore().getCurrentCnt() > 0) {
                    selectGoodsBeans.add(goodsBean);
                }
            }
        }
        inventoryGoodsAdapter = new InventoryGoodsAdapter(getActivity(), selectGoodsBeans);
        inventoryGoodsAdapter.setNumCallBack(this);
        mRvMain.setAdapter(inventoryGoodsAdapter);
        // Shows the empty layout in its type 17 state when there are no rows, otherwise hides it;
        // the same check follows every removal below.
        if (inventoryGoodsAdapter.getData().size() == 0) {
            mEmptyLayout.setErrorType(17);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    /**
     * Receives full-list updates on the posting thread and rebuilds the filtered rows from them.
     */
    @Subscribe
    public void onMessageEvent(SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean) {
        // Type 3 is what this fragment posts after its own edits, so those events are skipped and
        // do not rebuild the list it just changed; a null type or any other type triggers a
        // rebuild.
        if (sellerInventorySelectGoodsTotalBean.getType() == null || !sellerInventorySelectGoodsTotalBean.getType().equals(3)) {
            selectGoodsBeans = new ArrayList<>();
            // mListTotalData is first taken from the arguments in initData, and each event here
            // replaces it. del/add/reduce post that list.
            mListTotalData = sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans();
            for (SellerInventorySelectGoodsBean goodsBean : mListTotalData
            ) {
                if (goodsBean.getSelectStore().getTakingCnt() != null && goodsBean.getSelectStore().getTakingCnt() - goodsBean.getSelectStore().getCurrentCnt() > 0) {
                    selectGoodsBeans.add(goodsBean);
                }
            }
            // Replaces the adapter's data with the freshly filtered subset.
            inventoryGoodsAdapter.updata(selectGoodsBeans);
            if (selectGoodsBeans.size() > 0) {
                // Scrolls to the last adapter position so the end of the rebuilt list comes into
                // view.
                smoothMoveToPosition(mRvMain, inventoryGoodsAdapter.getItemCount() - 1);
            }

            if (inventoryGoodsAdapter.getData().size() == 0) {
                mEmptyLayout.setErrorType(17);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }
    }

    // Item callbacks from the adapter
    @Override
    public void del(SellerInventorySelectGoodsBean bean, ViewHolder holder) {
        // Removes only the first full-list entry with the same shopSkuId, then stops.
        Iterator<SellerInventorySelectGoodsBean> deleteiterator = mListTotalData.iterator();
        while (deleteiterator.hasNext()) {
            SellerInventorySelectGoodsBean deleteGoodBean = deleteiterator.next();
            if (deleteGoodBean.getShopSkuId().equals(bean.getShopSkuId())) {
                deleteiterator.remove();
                break;
            }
        }
        // Drops the row at the holder's current adapter position, which stays correct even after
        // earlier removals shifted the rows.
        inventoryGoodsAdapter.removed(holder.getAdapterPosition());
        if (inventoryGoodsAdapter.getData().size() == 0) {
            mEmptyLayout.setErrorType(17);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // Update AllData
        EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(3, mListTotalData));
    }

    @Override
    public void add(SellerInventorySelectGoodsBean bean, ViewHolder holder) {
        // A count of 0 means reduce or the edit dialog disabled the reduce button, so it is turned
        // back on before the count goes up.
        if (bean.getSelectStore().getTakingCnt() != null && bean.getSelectStore().getTakingCnt() == 0) {
            holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_new);
            holder.setEnabled(R.id.iv_reduce,true);
        }
        bean.getSelectStore().setTakingCnt(bean.getSelectStore().getTakingCnt() + 1);
        holder.setText(R.id.tv_num, bean.getSelectStore().getTakingCnt() + "");
        // Label for the difference: a positive value gets a leading plus and green text, zero or
        // negative gets red text, and a null count keeps the dash in dark grey.
        String value = "-";
        if (bean.getSelectStore().getTakingCnt() != null) {
            value = (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt()) + "";
            if (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() > 0) {
                value = "+" + value;
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
            } else {
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
            }
        } else {
            holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
        }
        holder.setText(R.id.tv_num_change, value);

        // Copies the new count onto every full-list entry with the same shopSkuId, so the next
        // post carries it.
        for (SellerInventorySelectGoodsBean goods : mListTotalData
        ) {
            if (bean.getShopSkuId().equals(goods.getShopSkuId())) {
                goods.getSelectStore().setTakingCnt(bean.getSelectStore().getTakingCnt());
            }
        }
        // A row whose difference is no longer positive leaves the adapter but stays in the full
        // list with its new count.
        if (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() <= 0) {
            inventoryGoodsAdapter.removed(holder.getAdapterPosition());
            if (inventoryGoodsAdapter.getData().size() == 0) {
                mEmptyLayout.setErrorType(17);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }
        // Update AllData
        EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(3, mListTotalData));
    }

    @Override
    public void reduce(SellerInventorySelectGoodsBean bean, ViewHolder holder) {
        // Does nothing at a count of 0, so no event is posted; Math.max additionally keeps the
        // result from going below 0.
        if (bean.getSelectStore().getTakingCnt()>0){
        bean.getSelectStore().setTakingCnt(Math.max(0, bean.getSelectStore().getTakingCnt() - 1));
        holder.setText(R.id.tv_num, bean.getSelectStore().getTakingCnt() + "");
        String value = "-";
        if (bean.getSelectStore().getTakingCnt() != null) {
            value = (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt()) + "";
            if (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() > 0) {
                value = "+" + value;
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
            } else {
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
            }
        } else {
            holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
        }
        holder.setText(R.id.tv_num_change, value);
        // At 0 the reduce button is greyed out and disabled until add or the edit dialog raises
        // the count.
        if (bean.getSelectStore().getTakingCnt() == 0) {
            holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
            holder.setEnabled(R.id.iv_reduce,false);
        }

        for (SellerInventorySelectGoodsBean goods : mListTotalData
        ) {
            if (bean.getShopSkuId().equals(goods.getShopSkuId())) {
                goods.getSelectStore().setTakingCnt(bean.getSelectStore().getTakingCnt());
            }
        }
        // Example: taking 11 and current 10 reduced once gives 10, the difference becomes 0 and
        // the row is removed from the adapter.
        if (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() <= 0) {
            inventoryGoodsAdapter.removed(holder.getAdapterPosition());
            if (inventoryGoodsAdapter.getData().size() == 0) {
                mEmptyLayout.setErrorType(17);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }
        // Update AllData
        EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(3, mListTotalData));
    }}

    @Override
    public void numChange(SellerInventorySelectGoodsBean bean, ViewHolder holder) {
        showEditAmountWindow(holder, bean);

    }

    @Override
    public void storeSelect(SellerInventorySelectGoodsBean bean, ViewHolder holder) {
        showStoreSelectDialog(holder, bean);
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user leaves it through
     * its own controls; its callback carries the new count.
     */
    private void showEditAmountWindow(final ViewHolder holder, final SellerInventorySelectGoodsBean bean) {
        SellerEditInventoryGoodsCntDialog sellerEditInventoryGoodsCntDialog = new
                SellerEditInventoryGoodsCntDialog(getMyActivity(), bean);
        sellerEditInventoryGoodsCntDialog.setCancelable(false);
        sellerEditInventoryGoodsCntDialog.setCanceledOnTouchOutside(false);
        sellerEditInventoryGoodsCntDialog.show();

        sellerEditInventoryGoodsCntDialog.setCallBack(obj -> {
            // A null result or the Integer -1 leaves the row unchanged; any other result is cast
            // to Double and taken as the new taking count.
            if (obj != null && !obj.equals(-1)) {
                Double val = (Double) obj;
                bean.getSelectStore().setTakingCnt(val);
                holder.setText(R.id.tv_num, bean.getSelectStore().getTakingCnt() + "");
                String value = "-";
                if (bean.getSelectStore().getTakingCnt() != null) {
                    // BigDecimal keeps the label free of binary rounding noise: 10.3 minus 10.1 as
                    // doubles prints 0.20000000000000107, while BigDecimal.valueOf gives 0.2. The
                    // sign test below still uses double subtraction.
                    value = BigDecimal.valueOf(bean.getSelectStore().getTakingCnt()).subtract(BigDecimal.valueOf(bean.getSelectStore().getCurrentCnt())) + "";
                    if (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() > 0) {
                        value = "+" + value;
                        holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
                    } else {
                        holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
                    }
                } else {
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
                }

                holder.setText(R.id.tv_num_change, value);
                // Unlike add and reduce, a typed value can jump to any count, so both buttons are
                // set explicitly: reduce off at 0, otherwise reduce and add are both enabled.
                if (bean.getSelectStore().getTakingCnt() == 0) {
                    holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
                    holder.setEnabled(R.id.iv_reduce, false);
                } else {
                    holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_new);
                    holder.setEnabled(R.id.iv_reduce, true);
                    holder.setImageResource(R.id.iv_add, R.mipmap.iv_add_new);
                    holder.setEnabled(R.id.iv_add, true);
                }

                for (SellerInventorySelectGoodsBean goods : mListTotalData
                ) {
                    if (bean.getShopSkuId().equals(goods.getShopSkuId())) {
                        goods.getSelectStore().setTakingCnt(bean.getSelectStore().getTakingCnt());
                    }
                }
                // Same rule as add and reduce: once the count is not above stock the row is
                // removed from the adapter and the empty state is rechecked.
                if (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() <= 0) {
                    inventoryGoodsAdapter.removed(holder.getAdapterPosition());
                    if (inventoryGoodsAdapter.getData().size() == 0) {
                        mEmptyLayout.setErrorType(17);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                }
                // Update AllData
                EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(3, mListTotalData));
            }
        });
    }

    /**
     * Opens a store picker seeded with the row's current store id and its per-store distributions;
     * unlike the count dialog it can be dismissed by back or an outside touch.
     */
    private void showStoreSelectDialog(final ViewHolder holder, final SellerInventorySelectGoodsBean bean) {
        SellerInventoryStoreDialog sellerInventoryStoreDialog = new
                SellerInventoryStoreDialog(getMyActivity(), bean.getSelectStore().getStoreId(),
                bean.getDistributions());
        sellerInventoryStoreDialog.setCancelable(true);
        sellerInventoryStoreDialog.setCanceledOnTouchOutside(true);
        sellerInventoryStoreDialog.show();

        sellerInventoryStoreDialog.setCallBack(obj -> {
            if (obj instanceof InventorySkuStoreDistribution) {
                InventorySkuStoreDistribution store = (InventorySkuStoreDistribution) obj;
                // Picking the store that is already selected returns at once, with no row update
                // and no event.
                if (bean.getSelectStore().getStoreId() != null && bean.getSelectStore().getStoreId().equals(((InventorySkuStoreDistribution) obj).getStoreId())) {
                    return;
                }
                // Builds a new selection from the picked store's id, name, stock and checked flag,
                // but carries over the taking-before count, taking count and type from the old
                // selection, so the user's count survives the store change.
                InventorySkuStoreDistribution distribution = new InventorySkuStoreDistribution();
                distribution.setStoreId(store.getStoreId());
                distribution.setStoreName(store.getStoreName());
                distribution.setCurrentCnt(store.getCurrentCnt());
                distribution.setChecked(store.getChecked());

                distribution.setTakingBeforeCnt(bean.getSelectStore().getTakingBeforeCnt());
                distribution.setTakingCnt(bean.getSelectStore().getTakingCnt());
                distribution.setType(bean.getSelectStore().getType());
                bean.setSelectStore(distribution);

                holder.setText(R.id.tv_store, bean.getSelectStore().getStoreName() + "");
                holder.setText(R.id.tv_stock, bean.getSelectStore().getCurrentCnt() + "");
                String value = "-";
                if (bean.getSelectStore().getTakingCnt() != null) {
                    // The difference is recomputed against the new store's stock: a taking count
                    // of 8 shows +3 against a stock of 5, and -1 in red against a stock of 9. The
                    // row is not removed here even if the difference drops to zero or below.
                    value = (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt()) + "";
                    if (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() > 0) {
                        value = "+" + value;
                        holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
                    } else {
                        holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
                    }
                } else {
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
                }

                holder.setText(R.id.tv_num_change, value);

                // Matching full-list entries get the new store id, name and stock written onto
                // their selection; their taking count is left as it was.
                for (SellerInventorySelectGoodsBean goods : mListTotalData
                ) {
                    if (bean.getShopSkuId().equals(goods.getShopSkuId())) {
                        goods.getSelectStore().setStoreId(((InventorySkuStoreDistribution) obj).getStoreId());
                        goods.getSelectStore().setStoreName(((InventorySkuStoreDistribution) obj).getStoreName());
                        goods.getSelectStore().setCurrentCnt(((InventorySkuStoreDistribution) obj).getCurrentCnt());
                    }
                }

                // Update AllData
                EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(3, mListTotalData));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated so the bus no longer delivers events to
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ScrollToPosition
     *
     * @param recyclerView
     * @param position
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, final int position) {
        // FirstItemPosition,last Item Position
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // Layout positions of the first and last children currently laid out, which bound the
        // positions that are on screen.
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // Three cases: with positions 3 to 7 on screen, a target of 1 is above them and
        // smoothScrollToPosition is enough; a target of 5 is visible, so the view scrolls by the
        // top of child 5 minus 3, which is 2; a target of 10 is below, so it scrolls toward it and
        // records the target for the second pass in the scroll listener.
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            // Guards the child index so getChildAt never gets a position outside the children
            // currently laid out.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
