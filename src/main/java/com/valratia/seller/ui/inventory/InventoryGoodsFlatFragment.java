/*
 * Lists the selected inventory goods whose counted quantity at the chosen store equals its stock,
 * that is, where takingCnt minus currentCnt is zero, and lets the user edit, delete or change the
 * store of each row. The full selection arrives as a SellerInventorySelectGoodsTotalBean, first
 * from the arguments and later through EventBus. It is kept in mListTotalData, and only the
 * zero-difference rows go to the adapter. Row actions come back through InventoryNumCallback: each
 * one edits the row bean, copies the change to the full-list entry with the same shopSkuId, drops
 * the row once its difference is no longer zero, and posts the full list again as a type 2 event.
 * Incoming type 2 events are skipped, so these posts do not rebuild this list.
 */
package com.valratia.seller.ui.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the adapter's InventoryNumCallback, so every plus, minus, delete, count edit and store
 * pick on a row lands in the methods below with the row bean and its holder.
 */
public class InventoryGoodsFlatFragment extends BaseFragment implements InventoryNumCallback {


    private static final String TAG = InventoryGoodsFlatFragment.class.getSimpleName();
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRvMain;
    private InventoryGoodsAdapter inventoryGoodsAdapter;
    /**
     * 当前页，默认为1
     */
    private int mIntPage = 1;

    private SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean;
    private CreateInventoryOrderBean createInventoryOrderBean;
    private InventoryOrderDetailBean inventoryOrderDetailBean;

    //recyclerview总的列表
    private List<SellerInventorySelectGoodsBean> mListTotalData = new ArrayList<>();
    /**
     * Rows actually shown: the subset of mListTotalData whose difference is zero, built as a new
     * list on every full refresh.
     */
    private List<SellerInventorySelectGoodsBean> selectGoodsBeans = new ArrayList<>();

    public InventoryGoodsFlatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_goods,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard exists because onActivityCreated can run again for the same instance, and
        // EventBus throws when an already registered subscriber registers a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initBundleData();
        initView(getView());
        initData();
    }

    /**
     * Reads up to three optional Serializable arguments; a missing key leaves its field null, and
     * only the goods total bean feeds the list below.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if(bundle.containsKey(AppConstants.KEY))
                sellerInventorySelectGoodsTotalBean = (SellerInventorySelectGoodsTotalBean) bundle.getSerializable(AppConstants.KEY);
            if(bundle.containsKey("createInventoryOrderBean"))
                createInventoryOrderBean = (CreateInventoryOrderBean) bundle.getSerializable("createInventoryOrderBean");
            if(bundle.containsKey("inventoryOrderDetailBean"))
                inventoryOrderDetailBean = (InventoryOrderDetailBean) bundle.getSerializable("inventoryOrderDetailBean");
        }
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);

        // Reverse layout puts adapter position 0 at the bottom and later positions above it, so
        // the highest position ends up at the top end of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        mRvMain.setLayoutManager(layoutManager);


        mRvMain.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL
                , DensityUtils.dip2px(getActivity(), 6), Color.parseColor("#F2F2F2")));

        // Second half of the far-target case in smoothMoveToPosition: when the first smooth scroll
        // changes scroll state, the saved target is scrolled to once more so it ends aligned. The
        // flag is cleared first, so each request gets one extra pass.
        mRvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //在这里进行第二次滚动（最后的100米）
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRvMain, mToPosition);
                }
            }
        });
    }

    /**
     * Builds the first adapter contents from the argument bean. mListTotalData takes the bean's
     * list by reference, not a copy, so later removals in del change that list too. Entries with a
     * null takingCnt have no count yet and are left out. Example: takingCnt 5 against currentCnt 5
     * gives 0 and the row is shown; 6 against 5 gives 1 and it is not.
     */
    private void initData() {
        selectGoodsBeans = new ArrayList<>();
        if (null != sellerInventorySelectGoodsTotalBean) {
            mListTotalData = sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans();
            for (SellerInventorySelectGoodsBean selectGoodsBean : mListTotalData) {
                if (selectGoodsBean.getSelectStore().getTakingCnt() != null){
                    if (selectGoodsBean.getSelectStore().getTakingCnt() - selectGoodsBean.getSelectStore().getCurrentCnt() == 0) {
                        selectGoodsBeans.add(selectGoodsBean);
                    }
                }
            }
        }

        inventoryGoodsAdapter = new InventoryGoodsAdapter(getActivity(),selectGoodsBeans);
        inventoryGoodsAdapter.setNumCallBack(this);
        mRvMain.setAdapter(inventoryGoodsAdapter);


        // Shows the empty layout with code 17 when there are no rows, otherwise hides it; the same
        // check follows every change that can remove a row.
        if (inventoryGoodsAdapter.getData().size() == 0) {
            mEmptyLayout.setErrorType(17);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    /**
     * 接受商品信息
     * @param sellerInventorySelectGoodsTotalBean
     */
    @Subscribe
    public void onMessageEvent(SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean){
        // A null type or any type other than 2 triggers a full refresh. Type 2 is what this
        // fragment posts after its own edits, and skipping it keeps those posts from rebuilding
        // the adapter while rows are being changed.
        if (sellerInventorySelectGoodsTotalBean.getType() == null || !sellerInventorySelectGoodsTotalBean.getType().equals(2)) {
            selectGoodsBeans = new ArrayList<>();
            mListTotalData = sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans();
            for (SellerInventorySelectGoodsBean selectGoodsBean : mListTotalData) {
                if(selectGoodsBean.getSelectStore().getTakingCnt() != null){
                    if (selectGoodsBean.getSelectStore().getTakingCnt() - selectGoodsBean.getSelectStore().getCurrentCnt() == 0) {
                        selectGoodsBeans.add(selectGoodsBean);
                    }
                }
            }
            // Once the adapter holds the new rows, a non-empty list is scrolled toward its last
            // position, which is the top end in this reversed layout.
            inventoryGoodsAdapter.updata(selectGoodsBeans);
            if (selectGoodsBeans.size() > 0)
                smoothMoveToPosition(mRvMain, inventoryGoodsAdapter.getItemCount() - 1);

            if (inventoryGoodsAdapter.getData().size() == 0) {
                mEmptyLayout.setErrorType(17);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }
    }


    @Override
    public void del(SellerInventorySelectGoodsBean selectGoodsBean, ViewHolder holder) {
        // Removes only the first full-list entry with the same shopSkuId, then the row at the
        // holder's current adapter position, so both lists lose the item before the full list is
        // posted.
        Iterator it = mListTotalData.iterator();

        while (it.hasNext()) {
            SellerInventorySelectGoodsBean goodsBean = (SellerInventorySelectGoodsBean) it.next();
            if (goodsBean.getShopSkuId().equals(selectGoodsBean.getShopSkuId())) {
                it.remove();
                break;
            }
        }
        inventoryGoodsAdapter.removed(holder.getAdapterPosition());
        if (inventoryGoodsAdapter.getData().size() == 0) {
            mEmptyLayout.setErrorType(17);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }

        EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(2, mListTotalData));
    }

    /**
     * Each plus step adds 1 to takingCnt. Shown rows have a difference of zero, for instance 8
     * counted against 8 in stock, so one step makes it 9 minus 8 = 1 and the row leaves this list
     * while the updated full list is posted.
     */
    @Override
    public void add(SellerInventorySelectGoodsBean goodsBean, ViewHolder holder) {
        //在原基础上加1
        goodsBean.getSelectStore().setTakingCnt(goodsBean.getSelectStore().getTakingCnt() + 1);
        // The row bean and the full-list entry with the same shopSkuId can be separate objects, so
        // the new count is copied across to keep the posted list in step.
        for (SellerInventorySelectGoodsBean selectGoodsBean : mListTotalData) {
            if (goodsBean.getShopSkuId().equals(selectGoodsBean.getShopSkuId())){
                selectGoodsBean.getSelectStore().setTakingCnt(goodsBean.getSelectStore().getTakingCnt());
            }
        }

        if (goodsBean.getSelectStore().getTakingCnt() - goodsBean.getSelectStore().getCurrentCnt() != 0) {
            inventoryGoodsAdapter.removed(holder.getAdapterPosition());
            if (inventoryGoodsAdapter.getData().size() == 0) {
                mEmptyLayout.setErrorType(17);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }

        EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(2, mListTotalData));
    }

    /**
     * Does nothing when the count is zero or below, so the count never turns negative; Math.max
     * also clamps fractional counts, for example 0.5 becomes 0 rather than -0.5. A step from 8 to
     * 7 against stock 8 gives a difference of -1, so the row is removed and the full list posted.
     */
    @Override
    public void reduce(SellerInventorySelectGoodsBean goodsBean, ViewHolder holder) {
        if (goodsBean.getSelectStore().getTakingCnt() > 0) {
            //在原基础上减1
            goodsBean.getSelectStore().setTakingCnt(Math.max(0, goodsBean.getSelectStore().getTakingCnt() - 1));

            for (SellerInventorySelectGoodsBean selectGoodsBean : mListTotalData) {
                if (goodsBean.getShopSkuId().equals(selectGoodsBean.getShopSkuId()))
                    selectGoodsBean.getSelectStore().setTakingCnt(goodsBean.getSelectStore().getTakingCnt());
            }

            if (goodsBean.getSelectStore().getTakingCnt() - goodsBean.getSelectStore().getCurrentCnt() != 0) {
                inventoryGoodsAdapter.removed(holder.getAdapterPosition());
                if (inventoryGoodsAdapter.getData().size() == 0) {
                    mEmptyLayout.setErrorType(17);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }
            EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(2, mListTotalData));
        }
    }

    /**
     * Opens the count editor; the new count is applied in the dialog callback, not here.
     */
    @Override
    public void numChange(SellerInventorySelectGoodsBean goodsbean, ViewHolder holder) {
        showEditAmountWindow(holder, goodsbean);
    }

    /**
     * Opens the store picker; the switch to another store happens in the dialog callback.
     */
    @Override
    public void storeSelect(SellerInventorySelectGoodsBean goodsBean, ViewHolder holder) {
        showStoreSelectDialog(holder, goodsBean);
    }

    /**
     * 编辑盘完数量弹窗
     * @param holder
     * @param goodsBean
     */
    private void showEditAmountWindow(ViewHolder holder, SellerInventorySelectGoodsBean goodsBean) {

        // Back presses and outside taps are turned off, so the user leaves this dialog only
        // through its own controls.
        SellerEditInventoryGoodsCntDialog dialog = new SellerEditInventoryGoodsCntDialog(getMyActivity(), goodsBean);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(obj -> {
            // A null result or -1 means no new count. Any other result is taken as a Double and
            // stored as takingCnt, then mirrored to the full list, checked for a nonzero
            // difference and posted, the same as in add.
            if (null == obj || obj.equals(-1)) {
                return;
            } else {
                Double takingCnt = (Double) obj;
                goodsBean.getSelectStore().setTakingCnt(takingCnt);
                for (SellerInventorySelectGoodsBean selectGoodsBean : mListTotalData) {
                    if (goodsBean.getShopSkuId().equals(selectGoodsBean.getShopSkuId()))
                        selectGoodsBean.getSelectStore().setTakingCnt(goodsBean.getSelectStore().getTakingCnt());
                }

                if (goodsBean.getSelectStore().getTakingCnt() - goodsBean.getSelectStore().getCurrentCnt() != 0) {
                    inventoryGoodsAdapter.removed(holder.getAdapterPosition());
                    if (inventoryGoodsAdapter.getData().size() == 0) {
                        mEmptyLayout.setErrorType(17);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                }
                EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(2, mListTotalData));
            }
        });
    }


    /**
     * Shows the SKU's store distributions with the current store id passed in; back or an outside
     * tap closes it with no change.
     */
    private void showStoreSelectDialog(ViewHolder holder, SellerInventorySelectGoodsBean goodsBean) {
        SellerInventoryStoreDialog dialog = new SellerInventoryStoreDialog(getMyActivity(),
                goodsBean.getSelectStore().getStoreId(),goodsBean.getDistributions());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(obj -> {
            if (obj instanceof InventorySkuStoreDistribution) {
                InventorySkuStoreDistribution store = (InventorySkuStoreDistribution) obj;
                // Picking the store that is already selected does nothing; when no store is
                // selected yet, any pick goes through.
                if (goodsBean.getSelectStore().getStoreId() != null) {
                    if (goodsBean.getSelectStore().getStoreId().equals(store.getStoreId())) {
                        return;
                    }
                }

                // The new selected store takes its identity, stock and checked state from the
                // picked distribution but keeps the old counted values and type. The entered count
                // stays the same while the stock it is compared against changes.
                InventorySkuStoreDistribution selectStore = new InventorySkuStoreDistribution();
                selectStore.setStoreId(store.getStoreId());
                selectStore.setStoreName(store.getStoreName());
                selectStore.setCurrentCnt(store.getCurrentCnt());
                selectStore.setChecked(store.getChecked());
                selectStore.setTakingBeforeCnt(goodsBean.getSelectStore().getTakingBeforeCnt());
                selectStore.setTakingCnt(goodsBean.getSelectStore().getTakingCnt());
                selectStore.setType(goodsBean.getSelectStore().getType());
                goodsBean.setSelectStore(selectStore);
                // The row text is set directly through the holder rather than by refreshing the
                // adapter.
                holder.setText(R.id.tv_store, goodsBean.getSelectStore().getStoreName() + "");
                holder.setText(R.id.tv_stock, goodsBean.getSelectStore().getCurrentCnt() + "");
                // The difference label is "-" in dark grey when there is no count yet. Otherwise
                // it is takingCnt minus the new stock: green with a plus sign when positive, red
                // when zero or negative. Example: 10 counted against stock 7 shows a plus-signed 3
                // in green, and against stock 12 shows -2 in red.
                String num = "-";
                if (goodsBean.getSelectStore().getTakingCnt() != null) {
                    num = (goodsBean.getSelectStore().getTakingCnt() - goodsBean.getSelectStore().getCurrentCnt()) + "";
                    if (goodsBean.getSelectStore().getTakingCnt() - goodsBean.getSelectStore().getCurrentCnt() > 0) {
                        num = "+" + num;
                        holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
                    } else {
                        holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
                    }
                } else {
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
                }

                holder.setText(R.id.tv_num_change, num);

                // Only the store id, name and stock are copied into matching full-list entries;
                // their counts are left as they are.
                for (SellerInventorySelectGoodsBean selectGoodsBean : mListTotalData) {
                    if (goodsBean.getShopSkuId().equals(selectGoodsBean.getShopSkuId())) {
                        selectGoodsBean.getSelectStore().setStoreId(store.getStoreId());
                        selectGoodsBean.getSelectStore().setStoreName(store.getStoreName());
                        selectGoodsBean.getSelectStore().setCurrentCnt(store.getCurrentCnt());
                    }
                }
                EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(2, mListTotalData));
            }
        });
    }


    @Override
    public void onDestroy() {
        // Pairs with the guarded register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Target position and pending flag for the second scroll step; smoothMoveToPosition writes
     * them and the scroll listener in initView consumes them.
     */
    private int mToPosition;
    private boolean mShouldScroll;

    /**
     * Scrolls so the target position lines up with the top of the viewport, using the first and
     * last attached children as the visible range. A target before that range uses
     * smoothScrollToPosition. A target inside it scrolls by the top offset of its child. A target
     * past it needs a second step, because smoothScrollToPosition stops once the item is merely
     * visible. Example: visible 3 to 7 and target 5 give child index 2, and the list scrolls by
     * that child's top.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView
                .getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Keeps getChildAt within the attached children, so an index outside them causes no
            // scroll at all.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

}
