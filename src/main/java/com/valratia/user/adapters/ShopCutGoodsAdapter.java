/*
 * A RecyclerView adapter that shows each bargain goods name. On a tap it passes the row's
 * position, not the bean, so the callback has to map the index back to its data. The list starts
 * empty, and setData swaps it without notifying, so the caller must call a notify method
 * afterwards for the rows to redraw.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.CutAreaGoodsBean;
import com.valratia.user.callback.CutAreaGoodsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Bargain (砍价) goods of a shop on its home page. A tap hands the row to the callback, which opens
 * the goods or the bargain.
 */
public class ShopCutGoodsAdapter extends RecyclerView.Adapter<ShopCutGoodsAdapter.ItemHolder> {
    private final Context mContext;
    private List<CutAreaGoodsBean> mList = new ArrayList<>();
    private CutAreaGoodsCallback mCallback;

    public ShopCutGoodsAdapter(Context context) {
        this.mContext = context;
    }

    public void setCallback(CutAreaGoodsCallback callback) {
        this.mCallback = callback;
    }

    public void setData(List<CutAreaGoodsBean> list) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.mList = list == null ? new ArrayList<CutAreaGoodsBean>() : list;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_cut_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        CutAreaGoodsBean item = mList.get(position);
        // A null goods name shows as the text "null".
        holder.mTvName.setText("" + item.getGoodsName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps do nothing.
                if (mCallback != null) {
                    // The position passed is the one captured at bind time.
                    mCallback.goToDetail(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        ItemHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
