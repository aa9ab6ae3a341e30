/*
 * A single-choice brand panel shown as a vertical list. upData shows the panel and fills the list
 * with a synthetic "全部" entry of id 0, followed by the given brands. Tapping a row clears every
 * other row's flag, reports that row's id and name to the listener stored by onBrandClick, and
 * redraws the list. Tapping view_empty hides the panel without reporting anything. The listener
 * has to be stored before any row is tapped, because the row click calls it directly.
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
import com.valratia.seller.bean.BrandBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：品牌选择
 *
 */

public class TabBrandNewView extends LinearLayout implements View.OnClickListener {

    private RecyclerView mRvBrand;
    private View mViewEmpty;

    private BrandAdapter mBrandAdapter;

    /**
     * This view owns the backing list and reuses it on every upData. The same list object is
     * handed to the adapter each time.
     */
    private List<BrandBean> mBrandList = new ArrayList<>();

    //品牌的名称
    private String mBrandName = "";
    //品牌的id
    private int mBrandId = 0;


    /**
     * Two-argument constructor used when inflating from XML. It delegates with a default style of
     * 0.
     */
    public TabBrandNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBrandNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates the layout with this LinearLayout as parent, so the findViewById calls in
        // initData can resolve rv_brand and view_empty.
        inflate(context, R.layout.tab_brand_new_view, this);
        initData();
    }

    private void initData() {
        mRvBrand = (RecyclerView) findViewById(R.id.rv_brand);
        mViewEmpty = findViewById(R.id.view_empty);

        // The adapter starts with null data, and rows arrive only through upData.
        mBrandAdapter = new BrandAdapter(getContext(), null);
        mRvBrand.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvBrand.setAdapter(mBrandAdapter);

        mViewEmpty.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_empty:
                this.setVisibility(GONE);
                break;
        }
    }

    /**
     * Shows the panel and rebuilds the list: it clears the list, prepends the synthetic id-0
     * entry, then appends the given brands. For example, 3 brands give the adapter 4 rows, with
     * the synthetic entry at position 0. list must be non-null because addAll reads it.
     */
    public void upData(List<BrandBean> list) {
        this.setVisibility(VISIBLE);
        mBrandList.clear();
        BrandBean bean = new BrandBean();
        bean.setBrandId(0L);
        bean.setBrandName("全部");
        mBrandList.add(bean);
        mBrandList.addAll(list);
        mBrandAdapter.updata(mBrandList);
    }

    public void showTabView() {
        this.setVisibility(VISIBLE);
    }

    /**
     * Receives the picked brand. onBrandClick only stores it and does not perform a click.
     */
    private onSelectBrandListener mListener;

    public void onBrandClick(onSelectBrandListener listener) {
        this.mListener = listener;
    }

    public interface onSelectBrandListener {
        void onBrand(int brandId, String brandName);
    }


    private class BrandAdapter extends CommonAdapter<BrandBean> {


        public BrandAdapter(Context context, List<BrandBean> data) {
            super(context, R.layout.item_brand_layout, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {

            return super.onCreateViewHolder(root, viewType);
        }

        @Override
        public void convert(ViewHolder holder, final BrandBean item, final int position) {

            // INVISIBLE rather than GONE keeps the icon's space reserved in unchecked rows.
            holder.setVisible(R.id.iv_check, item.isSelect() ? VISIBLE : INVISIBLE);
            holder.setSelected(R.id.tv_brand_name, item.isSelect());
            holder.setText(R.id.tv_brand_name, item.getBrandName());

            myViewClick(holder, item, position);
        }

        /**
         * Called on every bind, so the listener is replaced each time and captures this row's bean
         * and position.
         */
        public void myViewClick(ViewHolder holder, final BrandBean item, final int position) {
            holder.setOnClickListener(R.id.ll_brand, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enforces single choice. For example, tapping position 2 of 5 leaves only
                    // item 2 flagged.
                    for (int pos = 0; pos < getItemCount(); pos++) {
                        getItem(pos).setSelect(pos == position);
                    }
                    // The id is narrowed from Long to int, so the synthetic entry reports 0. The
                    // panel stays visible after a pick.
                    mListener.onBrand(item.getBrandId().intValue(), item.getBrandName());
                    notifyDataSetChanged();
                }
            });
        }


    }

}
