/*
 * A multi-choice brand filter panel laid out as a two-column grid, with reset and confirm buttons.
 * upData shows the panel, passes the brands to the adapter, and hides the bottom bar when the list
 * is empty. Tapping a cell toggles that bean's select flag, and reset clears every flag. Confirm
 * joins the selected ids and names into comma-terminated strings, passes them to the
 * ChooseLevelCallBack stored by setCallBack, and hides the panel. Selection state lives on the
 * BrandBean objects themselves, so it persists for as long as the caller keeps the same beans.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.BrandBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Function：品牌选择
 *
 */

public class TabBrandView extends LinearLayout implements View.OnClickListener {

    private RecyclerView mRvBrand;
    private TextView mTvReset, mTvConfirm;
    private View mViewEmpty;

    /**
     * The bottom bar holding reset and confirm.
     */
    private LinearLayout mLlBottom;

    private BrandAdapter mBrandAdapter;

    /**
     * Must be set before confirm is tapped, because onClick calls it directly.
     */
    private ChooseLevelCallBack mChooseCallback;

    /**
     * The id string from the last confirm, overwritten on each confirm.
     */
    private String mStrId = "";

    private String mStrBrands = "";


    public TabBrandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCallBack(ChooseLevelCallBack chooseCallBack) {
        this.mChooseCallback = chooseCallBack;
    }


    public TabBrandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.tab_brand_view, this);
        initData();
    }

    private void initData() {
        mRvBrand = (RecyclerView) findViewById(R.id.rv_brand);
        mTvReset = (TextView) findViewById(R.id.tv_reset);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mViewEmpty = findViewById(R.id.view_empty);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        mBrandAdapter = new BrandAdapter(getContext(), null);
        // Two cells per row.
        mRvBrand.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvBrand.setAdapter(mBrandAdapter);

        mViewEmpty.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm://确定

                // Walks the rows in order and appends each selected id and name followed by a
                // comma. For example, selected ids 3 and 7 named A and B give "3,7," and "A,B,".
                // With nothing selected, both strings are empty.
                StringBuilder sb = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < mBrandAdapter.getItemCount(); i++) {
                    if (mBrandAdapter.getItem(i).isSelect()) {
                        sb.append(mBrandAdapter.getItem(i).getBrandId() + ",");
                        names.append(mBrandAdapter.getItem(i).getBrandName() + ",");
                    }
                }
                mStrId = sb.toString();
                mStrBrands = names.toString();
                // The callback fires before the panel is hidden.
                mChooseCallback.selectResult(mStrId, mStrBrands);
                this.setVisibility(GONE);

                break;
            case R.id.tv_reset://重置
                // Clears the flags without notifying the callback. mStrId and mStrBrands keep the
                // last confirmed values until the next confirm.
                for (int i = 0; i < mBrandAdapter.getItemCount(); i++) {
                    mBrandAdapter.getItem(i).setSelect(false);
                }
                mBrandAdapter.notifyDataSetChanged();
                break;
            case R.id.view_empty:
                this.setVisibility(GONE);
                break;
        }
    }

    /**
     * list must be non-null, because size() is read after the adapter update.
     */
    public void upData(List<BrandBean> list) {
        this.setVisibility(VISIBLE);
        mBrandAdapter.updata(list);

        // Reset and confirm are hidden when there are no brands.
        mLlBottom.setVisibility(list.size()>0?VISIBLE:GONE);
    }

    public void showTabView() {
        this.setVisibility(VISIBLE);
    }

    public interface ChooseLevelCallBack {
        void selectResult(String brandIds, String brandNames);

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

            holder.setVisible(R.id.iv_check, item.isSelect() ? VISIBLE : INVISIBLE);
            holder.setSelected(R.id.tv_brand_name, item.isSelect());
            holder.setText(R.id.tv_brand_name, item.getBrandName());

            myViewClick(holder, item, position);
        }

        public void myViewClick(ViewHolder holder, final BrandBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles only this bean, so any number of brands can be selected. The full
                    // refresh redraws the check icon and the selected text.
                    item.setSelect(!item.isSelect());
                    notifyDataSetChanged();
                }
            });
        }


    }

}
