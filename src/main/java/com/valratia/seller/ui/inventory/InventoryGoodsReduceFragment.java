/*
 * Shows the goods from an inventory-count selection whose counted quantity (takingCnt) is below
 * their current stock (currentCnt), and lets the user edit those counts, delete goods or switch
 * the store of each row. The full selection arrives once through the fragment arguments and again
 * on each EventBus event. Every edit writes into the matching bean of mListTotalData, removes the
 * row once the count reaches or exceeds stock, and posts the whole list back as a type-4 event.
 * This fragment's own subscriber skips type-4 events, so its own posts do not rebuild this list.
 */
package com.valratia.seller.ui.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Acts as the adapter's number callback. Rows are the subset selectGoodsBeans, while
 * mListTotalData holds every selected good and is the list that gets posted.
 */
public class InventoryGoodsReduceFragment extends BaseFragment implements InventoryNumCallback {
    private static final String TAG = "InventoryGoodsReduceFragment";

    private EmptyLayout mEmptyLayout;
    private RecyclerView mRvMain;

    /**
     * Set by smoothMoveToPosition when the target lies past the last visible row. The scroll
     * listener then retries the move once, at the next scroll-state change.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    private SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean;
    private CreateInventoryOrderBean createInventoryOrderBean;
    private InventoryOrderDetailBean inventoryOrderDetailBean;

    /**
     * Filled by initData from the bundle and by onMessageEvent, which keeps the event's own list. Edits below write takingCnt
     * into these beans and post this list back out.
     */
    private List<SellerInventorySelectGoodsBean> mListTotalData = new ArrayList<>();
    /**
     * Beans with a non-null takingCnt below currentCnt, shared with the adapter as its data. The
     * adapter's removed() and updata() change it, and it is rebuilt on each non-type-4 event.
     */
    private List<SellerInventorySelectGoodsBean> selectGoodsBeans = new ArrayList<>();
    private InventoryGoodsAdapter inventoryGoodsAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inventory_goods, null);
    }

    /**
     * Order matters: initData needs the beans read by initBundleData and the RecyclerView found by
     * initView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check guards against the
        // callback running again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initBundleData();
        initView(getView());
        initData();
    }

    private void initBundleData(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(AppConstants.KEY)) {
                sellerInventorySelectGoodsTotalBean = (SellerInventorySelectGoodsTotalBean)bundle.getSerializable(AppConstants.KEY);
            }
            if(bundle.containsKey("createInventoryOrderBean")){
                createInventoryOrderBean = (CreateInventoryOrderBean)bundle.getSerializable("createInventoryOrderBean");
            }
            if(bundle.containsKey("inventoryOrderDetailBean")){
                inventoryOrderDetailBean = (InventoryOrderDetailBean)bundle.getSerializable("inventoryOrderDetailBean");
            }
        }
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // With reverse layout, adapter index 0 sits at the far end of the list, and the highest
        // index is the one onMessageEvent scrolls to.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        mRvMain.setLayoutManager(linearLayoutManager);
        mRvMain.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 6.0f), Color.parseColor("#F2F2F2")));
        mRvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Clearing the flag first means the deferred move runs only once. By then the
                // target should be on screen, so the second branch of smoothMoveToPosition can
                // align it.
                if (mShouldScroll) {
                    mShouldScroll = false;
                    //获取要置顶的项在RecyclerView中的位置
                    smoothMoveToPosition(mRvMain, mToPosition);
                }
            }
        });
    }

    private void initData() {
        selectGoodsBeans = new ArrayList<>();
        if (sellerInventorySelectGoodsTotalBean != null) {
            // mListTotalData becomes the bundle bean's own list, so later edits and removals
            // change that list.
            mListTotalData = sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans();
            for (SellerInventorySelectGoodsBean bean :
                    sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans()) {
                // Keeps only the goods counted below stock. For example, takingCnt 3 against
                // currentCnt 5 gives -2 and is kept. A count of 5 gives 0 and is left out, and so
                // is a null count.
                if (bean.getSelectStore().getTakingCnt() != null && bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() < 0) {
                    selectGoodsBeans.add(bean);
                }
            }
        }
        inventoryGoodsAdapter = new InventoryGoodsAdapter(getActivity(), selectGoodsBeans);
        inventoryGoodsAdapter.setNumCallBack(this);
        mRvMain.setAdapter(inventoryGoodsAdapter);
        // Error type 17 is shown when no good is below stock, and the empty layout is hidden
        // otherwise.
        if (inventoryGoodsAdapter.getData().size() == 0 ) {
            mEmptyLayout.setErrorType(17);
        }else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    @Subscribe
    public void onMessageEvent(SellerInventorySelectGoodsTotalBean evenBean) {
        // Type 4 marks the events this fragment posts after its own edits. Skipping them keeps its
        // rows from being rebuilt while the user is editing. A null type counts as a full refresh.
        if (evenBean.getType() == null || !evenBean.getType().equals(4)) {
            selectGoodsBeans = new ArrayList<>();
            mListTotalData = evenBean.getSelectGoodsBeans();
            for (SellerInventorySelectGoodsBean bean :
                    mListTotalData) {
                if (bean.getSelectStore().getTakingCnt() != null && bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() < 0) {
                    selectGoodsBeans.add(bean);
                }
            }
            inventoryGoodsAdapter.updata(selectGoodsBeans);
            if(selectGoodsBeans.size() > 0){
                // Scrolls to the highest adapter index, but only when the rebuilt list has rows.
                smoothMoveToPosition(mRvMain,inventoryGoodsAdapter.getItemCount() - 1);
            }
            if (inventoryGoodsAdapter.getData().size() == 0 ) {
                mEmptyLayout.setErrorType(17);
            }else {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void del(SellerInventorySelectGoodsBean bean, ViewHolder holder) {
        Iterator<SellerInventorySelectGoodsBean> iterator = mListTotalData.iterator();
        while (iterator.hasNext()) {
            SellerInventorySelectGoodsBean goodsBean = iterator.next();
            if(goodsBean.getShopSkuId().equals(bean.getShopSkuId())){
                iterator.remove();
                break;
            }
        }
        inventoryGoodsAdapter.removed(holder.getAdapterPosition());
        if (inventoryGoodsAdapter.getData().size() == 0) {
            mEmptyLayout.setErrorType(17);
        }else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(4, mListTotalData));

    }

    @Override
    public void add(SellerInventorySelectGoodsBean bean, ViewHolder holder) {
        // A count of 0 leaves the reduce button disabled, set by reduce or the edit dialog. It is
        // re-enabled here because the count is about to become 1.
        if(bean.getSelectStore().getTakingCnt() != null && bean.getSelectStore().getTakingCnt() == 0){
            holder.setImageResource(R.id.iv_reduce,R.mipmap.iv_reduce_new);
            holder.setEnabled(R.id.iv_reduce,true);
        }
        // takingCnt is a Double (the edit dialog passes one in), so the shown number reads like
        // "4.0".
        bean.getSelectStore().setTakingCnt(bean.getSelectStore().getTakingCnt() + 1);
        holder.setText(R.id.tv_num, "" + bean.getSelectStore().getTakingCnt());
        String changeNumStr = "-";
        if (bean.getSelectStore().getTakingCnt() != null) {
            // Shows the difference against stock with a sign. From 3 against stock 5, adding gives
            // 4, and the text is "-1.0" in the loss color. A positive difference gets a "+" prefix
            // and another color.
            changeNumStr = "" + (bean.getSelectStore().getTakingCnt()-bean.getSelectStore().getCurrentCnt());
            if (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() > 0) {
                changeNumStr = "+" + changeNumStr;
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
            } else {
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
            }
        } else {
            holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
        }
        holder.setText(R.id.tv_num_change, changeNumStr);

        // Copies the new count onto every bean in the full list with the same shopSkuId, which
        // keeps the posted list in step with the row.
        for (SellerInventorySelectGoodsBean bean2 :
                mListTotalData) {
            if(bean.getShopSkuId().equals(bean2.getShopSkuId())){
                bean2.getSelectStore().setTakingCnt(bean.getSelectStore().getTakingCnt());
            }
        }
        // Once the count reaches stock the good is no longer a reduction, so its row leaves the
        // adapter. The bean stays in mListTotalData with its new count. For example, 4 to 5
        // against stock 5 gives 0, and the row is removed.
        if(bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() >= 0){
            inventoryGoodsAdapter.removed(holder.getAdapterPosition());
            if (inventoryGoodsAdapter.getData().size() == 0 ) {
                mEmptyLayout.setErrorType(17);
            }else {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }


        EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(4, mListTotalData));
    }

    @Override
    public void reduce(SellerInventorySelectGoodsBean bean, ViewHolder holder) {
        // Does nothing when the count is already 0. Math.max keeps a fractional count from going
        // negative: 0.5 becomes 0, not -0.5.
        if (bean.getSelectStore().getTakingCnt() > 0) {
            bean.getSelectStore().setTakingCnt(Math.max(0, bean.getSelectStore().getTakingCnt() - 1));
            holder.setText(R.id.tv_num, "" + bean.getSelectStore().getTakingCnt());
            String changeNumStr = "-";
            if (bean.getSelectStore().getTakingCnt() != null) {
                // BigDecimal does the subtraction for this text only. The sign test below still
                // uses plain arithmetic.
                changeNumStr = "" + BigDecimal.valueOf(bean.getSelectStore().getTakingCnt()).subtract(BigDecimal.valueOf(bean.getSelectStore().getCurrentCnt()));
                if (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() > 0) {
                    changeNumStr = "+" + changeNumStr;
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
                } else {
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
                }
            } else {
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
            }
            holder.setText(R.id.tv_num_change, changeNumStr);
            // Disables reduce at zero. The next add turns it back on.
            if (bean.getSelectStore().getTakingCnt() == 0) {
                holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
                holder.setEnabled(R.id.iv_reduce, false);
            }

            for (SellerInventorySelectGoodsBean bean2 :
                    mListTotalData) {
                if(bean.getShopSkuId().equals(bean2.getShopSkuId())){
                    bean2.getSelectStore().setTakingCnt(bean.getSelectStore().getTakingCnt());
                }
            }
            // A reduce lowers the count, so this check passes only if the count was already at or
            // above stock.
            if(bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() >= 0){
                inventoryGoodsAdapter.removed(holder.getAdapterPosition());
                if (inventoryGoodsAdapter.getData().size() == 0 ) {
                    mEmptyLayout.setErrorType(17);
                }else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }


            EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(4, mListTotalData));
        }
    }

    @Override
    public void numChange(SellerInventorySelectGoodsBean bean, ViewHolder holder) {
        showEditAmountWindow(holder, bean);
    }

    @Override
    public void storeSelect(SellerInventorySelectGoodsBean beanSelect, ViewHolder holder) {
        showStoreSelectDialog(holder,beanSelect);
    }

    /**
     * 弹出输入数量框
     */
    private void showEditAmountWindow(ViewHolder holder, SellerInventorySelectGoodsBean bean) {
        // The dialog is shown before its callback is attached. Cancel is off both ways, so the
        // dialog is closed only through its own controls.
        final SellerEditInventoryGoodsCntDialog dialog = new SellerEditInventoryGoodsCntDialog(getMyActivity(), bean);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(obj -> {
            // A null result or -1 leaves the row and the full list unchanged. Any other result is
            // cast to Double and becomes the new count.
            if (obj != null && !obj.equals(-1)) {
                Double goodsNumber = (Double) obj;
                bean.getSelectStore().setTakingCnt(goodsNumber);
                holder.setText(R.id.tv_num, "" + goodsNumber);
                String changeNumStr = "-";
                if (bean.getSelectStore().getTakingCnt() != null) {
                    changeNumStr = "" + (bean.getSelectStore().getTakingCnt()-bean.getSelectStore().getCurrentCnt());
                    if (bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() > 0) {
                        changeNumStr = "+" + changeNumStr;
                        holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
                    } else {
                        holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
                    }
                } else {
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
                }
                holder.setText(R.id.tv_num_change, changeNumStr);
                // A typed count can be any value, so both buttons are reset here: reduce is
                // disabled at 0, and reduce and add are both enabled otherwise.
                if(bean.getSelectStore().getTakingCnt() == 0){
                    holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
                    holder.setEnabled(R.id.iv_reduce, false);
                }else {
                    holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_new);
                    holder.setEnabled(R.id.iv_reduce, true);
                    holder.setImageResource(R.id.iv_add, R.mipmap.iv_add_new);
                    holder.setEnabled(R.id.iv_add, true);
                }

                for (SellerInventorySelectGoodsBean bean2 :
                        mListTotalData) {
                    if(bean.getShopSkuId().equals(bean2.getShopSkuId())){
                        bean2.getSelectStore().setTakingCnt(bean.getSelectStore().getTakingCnt());
                    }
                }
                // Typing a count at or above stock, such as 7 against 5, takes the row out of this
                // list at once.
                if(bean.getSelectStore().getTakingCnt() - bean.getSelectStore().getCurrentCnt() >= 0){
                    inventoryGoodsAdapter.removed(holder.getAdapterPosition());
                    if (inventoryGoodsAdapter.getData().size() == 0 ) {
                        mEmptyLayout.setErrorType(17);
                    }else {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                }

                EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(4, mListTotalData));
            }
        });
    }

    /**
     * 弹出门店选择框
     */
    private void showStoreSelectDialog(ViewHolder holder, SellerInventorySelectGoodsBean beanSelect) {
        // The dialog gets the row's current store id and the good's per-store distributions to
        // choose from.
        final SellerInventoryStoreDialog dialog = new SellerInventoryStoreDialog(getMyActivity(), beanSelect.getSelectStore().getStoreId(), beanSelect.getDistributions());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(obj -> {
            if(obj instanceof InventorySkuStoreDistribution){
                InventorySkuStoreDistribution selectStore = (InventorySkuStoreDistribution)obj;
                // Acts only when the picked store differs from the current one, or when no store
                // is set yet. Picking the same store does nothing.
                if(beanSelect.getSelectStore().getStoreId() == null ||
                        !beanSelect.getSelectStore().getStoreId().equals(selectStore.getStoreId())){
                    // Builds a new selected-store object from the picked store's id, name, stock
                    // and checked flag. The row's own before-count, taking count and type carry
                    // over, so the count survives the store change.
                    InventorySkuStoreDistribution distribution = new InventorySkuStoreDistribution();
                    distribution.setStoreId(selectStore.getStoreId());
                    distribution.setStoreName(selectStore.getStoreName());
                    distribution.setCurrentCnt(selectStore.getCurrentCnt());
                    distribution.setChecked(selectStore.getChecked());
                    distribution.setTakingBeforeCnt(beanSelect.getSelectStore().getTakingBeforeCnt());
                    distribution.setTakingCnt(beanSelect.getSelectStore().getTakingCnt());
                    distribution.setType(beanSelect.getSelectStore().getType());
                    beanSelect.setSelectStore(distribution);

                    holder.setText(R.id.tv_store, "" + beanSelect.getSelectStore().getStoreName());
                    holder.setText(R.id.tv_stock, "" + beanSelect.getSelectStore().getCurrentCnt());
                    String changeNumStr = "-";
                    if (beanSelect.getSelectStore().getTakingCnt() != null) {
                        // The difference is worked out again against the new store's stock. The
                        // same count of 4 shows "-1.0" against stock 5 but "+1.0" against stock 3.
                        changeNumStr = "" + (beanSelect.getSelectStore().getTakingCnt()-beanSelect.getSelectStore().getCurrentCnt());
                        if (beanSelect.getSelectStore().getTakingCnt() - beanSelect.getSelectStore().getCurrentCnt() > 0) {
                            changeNumStr = "+" + changeNumStr;
                            holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
                        } else {
                            holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
                        }
                    } else {
                        holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
                    }
                    holder.setText(R.id.tv_num_change, changeNumStr);
                    // Matching beans in the full list keep their own selected-store object. Only
                    // the store id, name and stock are copied onto it.
                    for (SellerInventorySelectGoodsBean bean2 :
                            mListTotalData) {
                        if(beanSelect.getShopSkuId().equals(bean2.getShopSkuId())){
                            bean2.getSelectStore().setStoreId(selectStore.getStoreId());
                            bean2.getSelectStore().setStoreName(selectStore.getStoreName());
                            bean2.getSelectStore().setCurrentCnt(selectStore.getCurrentCnt());
                        }
                    }
                    EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(4,mListTotalData));
                }
            }
        });
    }


    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // When the target is above the first visible row, smoothScrollToPosition is enough to
        // bring it in.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // The target's offset among the attached children picks its view. Scrolling by that
            // view's top brings it to the top. For example, with first visible 3 and target 5,
            // child 2's top is used.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // smoothScrollToPosition stops once the target just comes into view. Recording the
            // target lets the scroll listener call this method again so the in-view branch can
            // align it.
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
