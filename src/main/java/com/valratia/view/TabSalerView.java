/*
 * Shows a pickable list of salespeople with an extra all row on top and reports the tapped person
 * through onSelectSalerListener. Each upData call rebuilds mSalerList from the caller's list,
 * prepending a fresh all bean with userId 0, and passes it to the single SalerAdapter. The adapter
 * keeps selection in each bean's flag, clearing every other row on a tap, and tapping the empty
 * area hides the view.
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
import com.valratia.seller.bean.MobileCashSalerBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TabSalerView extends LinearLayout implements View.OnClickListener {
    private RecyclerView mRvSaler;
    private View mViewEmpty;
    private SalerAdapter mAdapter;
    private onSelectSalerListener mListener;
    private List<MobileCashSalerBean> mSalerList = new ArrayList<>();

    public TabSalerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSalerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.tab_saler_view, this);
        initData();
    }

    private void initData() {
        mRvSaler = (RecyclerView) findViewById(R.id.rv_saler);
        mViewEmpty = findViewById(R.id.view_empty);
        mAdapter = new SalerAdapter(getContext(), null);
        mRvSaler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSaler.setAdapter(mAdapter);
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
     * salerList must be non-null, since addAll is called on it. The caller's bean objects are
     * added by reference, not copied, so selection flags set by a tap stay on the caller's
     * objects.
     */
    public void upData(List<MobileCashSalerBean> salerList) {
        setVisibility(VISIBLE);
        mSalerList.clear();
        MobileCashSalerBean bean = new MobileCashSalerBean();
        // userId 0 marks the all row, so a tap on it reports onStore(0, "全部").
        bean.setUserId(0);
        bean.setRealName("全部");
        mSalerList.add(bean);
        mSalerList.addAll(salerList);
        mAdapter.updata(mSalerList);
    }

    /**
     * Unlike upData, this shows the view with the list it already has, without rebuilding it.
     */
    public void showTabView() {
        setVisibility(VISIBLE);
    }

    public interface onSelectSalerListener {
        void onStore(int id, String realName);
    }

    public void setSalerClick(onSelectSalerListener listener) {
        mListener = listener;
    }

    private class SalerAdapter extends CommonAdapter<MobileCashSalerBean> {


        public SalerAdapter(Context context, List<MobileCashSalerBean> list) {
            super(context, R.layout.item_tab_saler_view_layout, list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, MobileCashSalerBean item, int position) {
            holder.setVisible(R.id.iv_check, item.isSelect() ? View.VISIBLE : View.INVISIBLE);
            holder.setSelected(R.id.tv_saler_name, item.isSelect());
            holder.setText(R.id.tv_saler_name, item.getRealName());
            // The listener is set on the whole row; mListener is used without a null check, so
            // setSalerClick must run before any tap.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectStore(position);
                    mListener.onStore(item.getUserId(), item.getRealName());
                }
            });
        }

        /**
         * Sets each bean's flag to i == position, so exactly one row is selected; tapping row 0
         * selects the all row and clears every salesperson, and notifyDataSetChanged redraws both
         * the old and new checked rows.
         */
        private void selectStore(int position) {
            for (int i = 0; i < getItemCount(); i++) {
                MobileCashSalerBean bean = getItem(i);
                bean.setSelect(i == position);
            }
            notifyDataSetChanged();
        }

    }

}
