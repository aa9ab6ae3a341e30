/*
 * Shows a pickable list of stores headed by an all row and reports the tapped store through
 * onSelectStoreListener. Each upData call rebuilds mStoreList from the caller's list, prepending a
 * fresh all bean with id 0, and gives it to the one StoreAdapter. A tap marks a single row
 * selected in the beans' flags and notifies the listener, while tapping the empty area hides the
 * view.
 */
package com.valratia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.InventoryQueryStoreBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TabStoreView extends LinearLayout implements View.OnClickListener {
    private RecyclerView mRvStore;
    private View mViewEmpty;
    private StoreAdapter mAdapter;
    private onSelectStoreListener mListener;
    private List<InventoryQueryStoreBean> mStoreList = new ArrayList<>();

    public TabStoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.tab_store_view, this);
        initData();
    }

    private void initData() {
        mRvStore = (RecyclerView) findViewById(R.id.rv_store);
        mViewEmpty = findViewById(R.id.view_empty);
        mAdapter = new StoreAdapter(getContext(), null);
        mRvStore.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvStore.setAdapter(mAdapter);
        mViewEmpty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_empty:
                setVisibility(GONE);
                break;
        }
    }


    /**
     * storeList must be non-null for addAll; its beans are added by reference, so selection flags
     * set by a tap land on the caller's objects.
     */
    public void upData(List<InventoryQueryStoreBean> storeList) {
        setVisibility(VISIBLE);
        mStoreList.clear();
        InventoryQueryStoreBean bean = new InventoryQueryStoreBean();
        // id 0 stands for the all row, so tapping it reports onStore(0, "全部").
        bean.setId(0);
        bean.setStoreName("全部");
        mStoreList.add(bean);
        mStoreList.addAll(storeList);
        mAdapter.updata(mStoreList);
    }

    /**
     * Shows the view again with its current list, unlike upData which rebuilds it.
     */
    public void showTabView() {
        setVisibility(VISIBLE);
    }

    public interface onSelectStoreListener {
        void onStore(int id, String storeName);
    }

    public void setStoreClick(onSelectStoreListener listener) {
        mListener = listener;
    }

    private class StoreAdapter extends CommonAdapter<InventoryQueryStoreBean> {


        public StoreAdapter(Context context, List<InventoryQueryStoreBean> list) {
            super(context, R.layout.item_tab_store_view_layout, list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, InventoryQueryStoreBean item, int position) {
            holder.setVisible(R.id.iv_check, item.isSelect() ? View.VISIBLE : View.INVISIBLE);
            holder.setSelected(R.id.tv_store_name, item.isSelect());
            // A null or empty name shows as "" and other names are trimmed for display, but the
            // listener still gets the untrimmed getStoreName value.
            holder.setText(R.id.tv_store_name, !TextUtils.isEmpty(item.getStoreName()) ? item.getStoreName().trim() : "");
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener has no null check here, so setStoreClick must be called before any
                    // row can be tapped.
                    selectStore(position);
                    mListener.onStore(item.getId(), item.getStoreName());
                }
            });
        }

        /**
         * Sets each flag to i == position so only the tapped row stays selected; tapping row 3 of
         * five leaves rows 0 to 2 and row 4 cleared, and notifyDataSetChanged redraws them all.
         */
        private void selectStore(int position) {
            for (int i = 0; i < getItemCount(); i++) {
                InventoryQueryStoreBean bean = getItem(i);
                bean.setSelect(i == position);
            }
            notifyDataSetChanged();
        }

    }

}
