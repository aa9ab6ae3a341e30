/*
 * Binds each promotion level to a row that shows a numbered title and a nested three-column grid
 * of its promotion labels. The outer row uses the common adapter with the item_promotion_content
 * layout. On every bind, convert builds a new label list and a new PromotionTypeAdapter for the
 * inner grid.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.PromotionStoreGoodsLevelDetails;
import com.valratia.user.adapters.PromotionTypeAdapter;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Functions: 优惠内容
 */
public class PromotionContentAdapter extends CommonAdapter<PromotionStoreGoodsLevelDetails> {
    private static final String TAG = "PromotionContentAdapter";


    public PromotionContentAdapter(Context context, List<PromotionStoreGoodsLevelDetails> datas) {
        super(context, R.layout.item_promotion_content, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder mHolder, PromotionStoreGoodsLevelDetails demand, int position) {
        // Numbering starts at one, so position 0 renders as "1." followed by the title.
        int index = position + 1;
        mHolder.setText(R.id.tv_content, "" + index + "." + demand.getTitle());

        RecyclerView recyclerView = mHolder.getView(R.id.rv_type);
        // A new three-span grid manager is installed on each bind, replacing whatever a recycled
        // row carried.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // Labels are collected in the fixed order discount, reduce, gift, mail, and empty or null
        // fields are skipped. For example, a level with only reduce and mail set shows two cells.
        List<String> typeList = new ArrayList<>();
        if (!TextUtils.isEmpty(demand.getDiscount())) {
            typeList.add(demand.getDiscount());
        }
        if (!TextUtils.isEmpty(demand.getReduce())) {
            typeList.add(demand.getReduce());
        }
        if (!TextUtils.isEmpty(demand.getGift())) {
            typeList.add(demand.getGift());
        }
        if (!TextUtils.isEmpty(demand.getMail())) {
            typeList.add(demand.getMail());
        }

        // Creating a fresh inner adapter on each bind keeps a recycled row from showing the
        // previous level's labels.
        PromotionTypeAdapter typeAdapter = new PromotionTypeAdapter(recyclerView.getContext(), typeList);
        recyclerView.setAdapter(typeAdapter);
    }


}
