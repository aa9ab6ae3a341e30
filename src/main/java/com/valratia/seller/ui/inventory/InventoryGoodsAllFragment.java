/*
 * Shows an editable list of goods picked for a stock count, where each row holds a chosen store
 * and a counted quantity. Initial rows come from the fragment arguments, and later batches arrive
 * as EventBus events that are merged by shop SKU id. Each row action the adapter forwards (delete,
 * add, reduce, typed amount, store change) changes the row bean in place and redraws that row's
 * views. It then posts the adapter's current list as an event of type 1. Registration on EventBus
 * happens in onActivityCreated before any data is loaded, and onDestroy undoes it.
 */
package com.valratia.seller.ui.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives the row actions of InventoryGoodsAdapter through InventoryNumCallback, which initData
 * wires up with setNumCallBack(this).
 */
public class InventoryGoodsAllFragment extends BaseFragment implements InventoryNumCallback {
    private EmptyLayout mEmptyLayout;
    /**
     * Last list received from the arguments or from an event; only the copy in mListTotalData is
     * handed to the adapter.
     */
    List<SellerInventorySelectGoodsBean> selectGoodsBeans = new ArrayList<>();
    private RecyclerView mRvMain;
    private InventoryGoodsAdapter inventoryGoodsAdapter;
    private SellerInventorySelectGoodsTotalBean bundleTotalBean;
    private TextView mTvSave;
    private TextView mTvComplete;
    private static final String TAG = InventoryGoodsAllFragment.class.getSimpleName();
    private CreateInventoryOrderBean createInventoryOrderBean;
    private InventoryOrderDetailBean inventoryOrderDetailBean;


    /**
     * Working list given to the adapter. After every change it is reassigned from
     * inventoryGoodsAdapter.getData(), so the list that is posted reflects the adapter's current
     * rows.
     */
    List<SellerInventorySelectGoodsBean> mListTotalData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the layout's root element have no parent to
        // resolve against.
        return inflater.inflate(R.layout.fragment_inventory_goods, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard is needed because EventBus throws if the same subscriber registers twice, for
        // example when the activity is recreated while this instance survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initData reads bundleTotalBean and uses the views found by initView, so
        // both must run first.
        initBundleData();
        initView(getView());
        initData();
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Each key is optional, and a missing key leaves its field null.
            if (arguments.containsKey(AppConstants.KEY)) {
                bundleTotalBean = (SellerInventorySelectGoodsTotalBean) arguments.getSerializable(AppConstants.KEY);
            }
            if (arguments.containsKey("createInventoryOrderBean")) {
                createInventoryOrderBean = (CreateInventoryOrderBean) arguments.getSerializable("createInventoryOrderBean");
            }
            if (arguments.containsKey("inventoryOrderDetailBean")) {
                inventoryOrderDetailBean = (InventoryOrderDetailBean) arguments.getSerializable("inventoryOrderDetailBean");
            }
        }
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // With both flags set, adapter position 0 sits at the bottom and the highest position at
        // the top, so getItemCount() - 1 used below is the top row.
        linearLayoutManager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        linearLayoutManager.setReverseLayout(true);//列表翻转
        mRvMain.setLayoutManager(linearLayoutManager);
        //设置指定间距
        mRvMain.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 6), Color.parseColor("#F2F2F2")));
        // Finishes the second phase of smoothMoveToPosition. It fires on any scroll state change
        // after a far target was requested, not only when the scroll goes idle.
        mRvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                /**
                 * 滚动到指定位置后的一些处理
                 */
                if (mShouldScroll) {
                    // The flag is cleared before the call so the handler does not fire again
                    // unless the second call finds the target still out of view and sets it again.
                    mShouldScroll = false;
                    smoothMoveToPosition(mRvMain, mToPosition);
                }
            }
        });

        mTvSave = view.findViewById(R.id.tv_save);
        mTvComplete = view.findViewById(R.id.tv_complete);
    }


    private void initData() {
        if (bundleTotalBean != null) {
            // The bundle list becomes the initial data and is copied into a new ArrayList before
            // it goes to the adapter.
            selectGoodsBeans = bundleTotalBean.getSelectGoodsBeans();
            mListTotalData = new ArrayList<>();
            mListTotalData.addAll(selectGoodsBeans);
        }
        // Without a bundle, the adapter gets the empty list from the field initializer.
        inventoryGoodsAdapter = new InventoryGoodsAdapter(getActivity(), mListTotalData);
        inventoryGoodsAdapter.setNumCallBack(this);
        mRvMain.setAdapter(inventoryGoodsAdapter);

        if (inventoryGoodsAdapter.getData().size() == 0) {
            // setErrorType(17) is used for the no-rows case throughout this class, and HIDE_LAYOUT
            // is used otherwise; the same check repeats after every list change.
            mEmptyLayout.setErrorType(17);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }

    }

    @Subscribe
    public void onMessageEvent(SellerInventorySelectGoodsTotalBean eventBean) {
        // A null type marks a new selection batch to merge into the list. Type 1 is what this
        // fragment posts itself, and because it is subscribed to the same event class it receives
        // its own posts; the type checks stop it from handling them again.
        if (eventBean.getType() == null) {
            if (mListTotalData != null && mListTotalData.size() > 0) {
                List<SellerInventorySelectGoodsBean> finalNew = new ArrayList<>();
                List<SellerInventorySelectGoodsBean> mListTotalDataAll = new ArrayList<>();
                mListTotalDataAll.addAll(mListTotalData);
                // Existing rows are added first and incoming rows second, so inside every group
                // the existing bean comes before the new one.
                mListTotalDataAll.addAll(eventBean.getSelectGoodsBeans());

                // LinkedHashMap keeps groups in first-seen order. Example: existing [A, B] plus
                // incoming [B', C] gives A:[A], B:[B, B'], C:[C], so the result is [A, B', C]. B
                // keeps its old place but takes the incoming bean.
                Map<Long, List<SellerInventorySelectGoodsBean>> mapList
                        = mListTotalDataAll.stream().
                        collect(Collectors.groupingBy(SellerInventorySelectGoodsBean::getShopSkuId
                                , LinkedHashMap::new, Collectors.toList()));
                for (Map.Entry<Long, List<SellerInventorySelectGoodsBean>> mapListGoods : mapList.entrySet()) {
                    SellerInventorySelectGoodsBean lastBean;
                    Long key = mapListGoods.getKey();
                    List<SellerInventorySelectGoodsBean> mListValue = mapListGoods.getValue();
                    // A group of exactly two takes the second, incoming bean. Any other size takes
                    // the bean at index 0.
                    if (mListValue.size() == 2) {//重复的长度为2,取后面的值
                        lastBean = mListValue.get(1);
                        finalNew.add(lastBean);
                    } else {//没有重复的只有一个值
                        lastBean = mListValue.get(0);
                        finalNew.add(lastBean);
                    }
                }
                mListTotalData = new ArrayList<>();
                mListTotalData.addAll(finalNew);
                // The adapter is given a fresh list built from the merged result.
                inventoryGoodsAdapter.updata(mListTotalData);
                // Scrolls to the highest position, which this reversed layout shows at the top.
                if (mListTotalData.size() > 0) {
                    //将RecyclerView滚动到最后一行，inventoryGoodsAdapter.getItemCount() - 1为最后一行的角标
                    smoothMoveToPosition(mRvMain, inventoryGoodsAdapter.getItemCount() - 1);
                }
                if (inventoryGoodsAdapter.getData().size() == 0) {
                    mEmptyLayout.setErrorType(17);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }

            } else {
                // When the current list is empty, the batch is taken as is, with no grouping by
                // SKU.
                selectGoodsBeans = eventBean.getSelectGoodsBeans();
                mListTotalData = new ArrayList<>();
                mListTotalData.addAll(selectGoodsBeans);
                inventoryGoodsAdapter.updata(mListTotalData);
                if (mListTotalData.size() > 0) {
                    //将RecyclerView滚动到最后一行，inventoryGoodsAdapter.getItemCount() - 1为最后一行的角标
                    smoothMoveToPosition(mRvMain, inventoryGoodsAdapter.getItemCount() - 1);
                }
                if (inventoryGoodsAdapter.getData().size() == 0) {
                    mEmptyLayout.setErrorType(17);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }
            /**
             * 做一次最新一手的数据拿取
             * */
            mListTotalData = inventoryGoodsAdapter.getData();

            // Broadcasts the whole current list tagged with type 1 so other subscribers see it,
            // while this fragment's own handler ignores it.
            EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(1, mListTotalData));
        } else if (eventBean.getType() != null && eventBean.getType() != 1) {
            if (eventBean.getType() != 0) {
                selectGoodsBeans = eventBean.getSelectGoodsBeans();
                mListTotalData = new ArrayList<>();
                mListTotalData.addAll(selectGoodsBeans);
                inventoryGoodsAdapter.updata(mListTotalData);
                if (mListTotalData.size() > 0) {
                    //将RecyclerView滚动到最后一行，inventoryGoodsAdapter.getItemCount() - 1为最后一行的角标
                    smoothMoveToPosition(mRvMain, inventoryGoodsAdapter.getItemCount() - 1);
                }
                if (inventoryGoodsAdapter.getData().size() == 0) {
                    mEmptyLayout.setErrorType(17);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }
        }
    }

    /**
     * Paired with the registration in onActivityCreated.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void del(SellerInventorySelectGoodsBean data, ViewHolder holder) {
        // Removes the row by the holder's current adapter position, not by looking up the data
        // bean.
        inventoryGoodsAdapter.removed(holder.getAdapterPosition());
        if (inventoryGoodsAdapter.getData().size() == 0) {
            mEmptyLayout.setErrorType(17);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // Reassigning from getData() keeps the posted list in step with the removal.
        mListTotalData = inventoryGoodsAdapter.getData();
        EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(1, mListTotalData));
    }

    @Override
    public void add(SellerInventorySelectGoodsBean data, ViewHolder holder) {
        // Re-enables the reduce button when the count leaves zero, because reduce and the amount
        // dialog disable it at zero.
        if (data.getSelectStore().getTakingCnt() != null && data.getSelectStore().getTakingCnt() == (double) 0) {
            holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_new);
            holder.setEnabled(R.id.iv_reduce, true);
        }
        // takingCnt is read as a Double and unboxed here, before the null check below runs.
        data.getSelectStore().setTakingCnt(data.getSelectStore().getTakingCnt() + 1);

        holder.setText(R.id.tv_num, "" + data.getSelectStore().getTakingCnt());
        String numChange;
        if (data.getSelectStore().getTakingCnt() != null) {
            // The change shown is taking minus current. A positive value gets a "+" and green;
            // zero or negative gets red. Example: current 5.0, taking 7.0 gives "+2.0" in green,
            // and taking 5.0 gives "0.0" in red.
            numChange = "" + (data.getSelectStore().getTakingCnt() - data.getSelectStore().getCurrentCnt());
            if ((data.getSelectStore().getTakingCnt() - data.getSelectStore().getCurrentCnt()) > 0) {
                numChange = "+" + numChange;
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
            } else {
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
            }
        } else {
            // With no taking count, a grey "-" is shown instead of a number.
            numChange = "-";
            holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
        }
        holder.setText(R.id.tv_num_change, numChange);
        /**
         * 做一次最新一手的数据拿取
         * */
        mListTotalData = inventoryGoodsAdapter.getData();

        EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(1, mListTotalData));
    }

    @Override
    public void reduce(SellerInventorySelectGoodsBean data, ViewHolder holder) {
        // Only acts above zero. Math.max clamps a fractional count, so 0.5 - 1 = -0.5 becomes 0.
        if (data.getSelectStore().getTakingCnt() > 0) {
            data.getSelectStore().setTakingCnt(Math.max(0, data.getSelectStore().getTakingCnt() - 1));

            holder.setText(R.id.tv_num, "" + data.getSelectStore().getTakingCnt());
            String numChange;
            if (data.getSelectStore().getTakingCnt() != null) {
                numChange = "" + (data.getSelectStore().getTakingCnt() - data.getSelectStore().getCurrentCnt());
                if ((data.getSelectStore().getTakingCnt() - data.getSelectStore().getCurrentCnt()) > 0) {
                    numChange = "+" + numChange;
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
                } else {
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
                }
            } else {
                numChange = "-";
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
            }
            holder.setText(R.id.tv_num_change, numChange);
            // At zero the reduce button is disabled, and add turns it back on.
            if (data.getSelectStore().getTakingCnt() == (double) 0) {
                holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
                holder.setEnabled(R.id.iv_reduce, false);
            }
            /**
             * 做一次最新一手的数据拿取
             * */
            mListTotalData = inventoryGoodsAdapter.getData();

            EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(1, mListTotalData));
        }
    }

    @Override
    public void numChange(SellerInventorySelectGoodsBean data, ViewHolder holder) {
        showEditAmountWindow(holder, data);
    }

    @Override
    public void storeSelect(SellerInventorySelectGoodsBean data, ViewHolder holder) {
        showStoreSelectDialog(holder, data);
    }


    private void showEditAmountWindow(ViewHolder holder, SellerInventorySelectGoodsBean data) {

        // Not cancelable, so the dialog closes only through its own result callback.
        SellerEditInventoryGoodsCntDialog dialog = new SellerEditInventoryGoodsCntDialog(getMyActivity(), data);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(result -> {
            if (result == null)
                return;

            // equals(-1) compares against an Integer -1, so only an Integer -1 result returns
            // here; a Double -1.0 would not match.
            if (result.equals(-1))
                return;

            // Any other result is cast to Double, so a result of another type throws
            // ClassCastException.
            Double num = (Double) result;

            data.getSelectStore().setTakingCnt(num);
            holder.setText(R.id.tv_num, "" + num);
            String numChange;
            if (data.getSelectStore().getTakingCnt() != null) {
                // BigDecimal.valueOf goes through Double.toString, so decimal counts subtract
                // without binary noise. Example: taking 0.3 and current 0.1 give "0.2" instead of
                // 0.19999999999999998.
                numChange = "" + BigDecimal.valueOf(data.getSelectStore().getTakingCnt()).subtract(BigDecimal.valueOf(data.getSelectStore().getCurrentCnt()));
                if ((data.getSelectStore().getTakingCnt() - data.getSelectStore().getCurrentCnt()) > 0) {
                    numChange = "+" + numChange;
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
                } else {
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
                }
            } else {
                numChange = "-";
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
            }
            holder.setText(R.id.tv_num_change, numChange);
            // Unlike add and reduce, both buttons are set explicitly here, because a typed value
            // can jump from zero to nonzero or back in one step.
            if (data.getSelectStore().getTakingCnt() == (double) 0) {
                holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
                holder.setEnabled(R.id.iv_reduce, false);
            } else {
                holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_new);
                holder.setEnabled(R.id.iv_reduce, true);
                holder.setImageResource(R.id.iv_add, R.mipmap.iv_add_new);
                holder.setEnabled(R.id.iv_add, true);
            }
            /**
             * 做一次最新一手的数据拿取
             * */
            mListTotalData = inventoryGoodsAdapter.getData();

            EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(1, mListTotalData));
        });
    }


    private void showStoreSelectDialog(ViewHolder holder, SellerInventorySelectGoodsBean data) {
        // The dialog gets the row's current store id and the SKU's per-store distributions to
        // choose from.
        SellerInventoryStoreDialog dialog = new SellerInventoryStoreDialog(getMyActivity(), data.getSelectStore().getStoreId(), data.getDistributions());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(result -> {
            // instanceof is false for null, so a null or foreign result leaves the row unchanged.
            if (result instanceof InventorySkuStoreDistribution == false) {
                return;
            }
            InventorySkuStoreDistribution inventorySkuStoreDistribution = (InventorySkuStoreDistribution) result;
            // Choosing the store that is already selected changes nothing.
            if (data.getSelectStore().getStoreId() != null && data.getSelectStore().getStoreId().equals(inventorySkuStoreDistribution.getStoreId())) {
                //已选择了当前门店
                return;
            }
            //选择不同的门店
            InventorySkuStoreDistribution inventorySkuStoreDistribution2 = new InventorySkuStoreDistribution();
            // A new distribution is built rather than storing the chosen list entry. Store
            // identity, name, stock and checked state come from the chosen store.
            inventorySkuStoreDistribution2.setStoreId(inventorySkuStoreDistribution.getStoreId());
            inventorySkuStoreDistribution2.setStoreName(inventorySkuStoreDistribution.getStoreName());
            inventorySkuStoreDistribution2.setCurrentCnt(inventorySkuStoreDistribution.getCurrentCnt());
            inventorySkuStoreDistribution2.setChecked(inventorySkuStoreDistribution.getChecked());

            // The counting fields are carried over from the previous selection, so the counted
            // quantity follows the row to the new store.
            inventorySkuStoreDistribution2.setTakingBeforeCnt(data.getSelectStore().getTakingBeforeCnt());
            inventorySkuStoreDistribution2.setTakingCnt(data.getSelectStore().getTakingCnt());
            inventorySkuStoreDistribution2.setType(data.getSelectStore().getType());

            data.setSelectStore(inventorySkuStoreDistribution2);
            holder.setText(R.id.tv_store, "" + data.getSelectStore().getStoreName());
            holder.setText(R.id.tv_stock, "" + data.getSelectStore().getCurrentCnt());
            String numChange;
            if (data.getSelectStore().getTakingCnt() != null) {
                // The change is recomputed against the new store's stock with plain double
                // subtraction. Example: counted 10.0 against stock 12.0 gives "-2.0" in red.
                numChange = "" + (data.getSelectStore().getTakingCnt() - data.getSelectStore().getCurrentCnt());
                if ((data.getSelectStore().getTakingCnt() - data.getSelectStore().getCurrentCnt()) > 0) {
                    numChange = "+" + numChange;
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#00A113"));
                } else {
                    holder.setTextColor(R.id.tv_num_change, Color.parseColor("#FF2100"));
                }
            } else {
                numChange = "-";
                holder.setTextColor(R.id.tv_num_change, Color.parseColor("#343434"));
            }
            holder.setText(R.id.tv_num_change, numChange);
            /**
             * 做一次最新一手的数据拿取
             * */
            mListTotalData = inventoryGoodsAdapter.getData();

            EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(1, mListTotalData));
        });
    }


    /**
     * State shared with the scroll listener in initView: whether a follow-up move is pending, and
     * which position it targets.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * Picks among three strategies by comparing the target with the layout positions of the first
     * and last attached children.
     */
    private void smoothMoveToPosition(RecyclerView mRv, final int position) {
        // 第一个可见位置
        int firstItem = mRv.getChildLayoutPosition(mRv.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRv.getChildLayoutPosition(mRv.getChildAt(mRv.getChildCount() - 1));

        // If the target is before the first visible row, a plain smooth scroll brings it into
        // view.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRv.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // The target's child index is its offset from firstItem. Example: firstItem 3 and
            // position 5 give child 2; if its top is 240px, the list scrolls by 240 so that row
            // meets the top edge.
            if (movePosition >= 0 && movePosition < mRv.getChildCount()) {
                int top = mRv.getChildAt(movePosition).getTop();
                mRv.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRv.smoothScrollToPosition(position);
            // If the target is past the last visible row, smoothScrollToPosition only brings it
            // into view. The stored target and flag make the scroll listener call this again, so
            // the visible-range branch can align it.
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
