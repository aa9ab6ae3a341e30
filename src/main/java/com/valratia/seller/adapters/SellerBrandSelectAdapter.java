/*
 * Lists brand names and highlights a single selected one, using a flag list kept parallel to the
 * data. setClickData builds the flags with the first item selected, updateClickData moves the
 * selection, and convert colours each name by its flag. Neither flag method refreshes the list
 * itself.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.seller.bean.SellerSelectHotBrandBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SellerBrandSelectAdapter extends CommonAdapter<SellerSelectHotBrandBean> {

    private ChooseCallback mChooseCallback;
    /**
     * Index-aligned with the data list; until setClickData runs it is null, and convert then
     * paints every name in the unselected colour.
     */
    private List<Boolean> isClicks;


    public void setCallBack(ChooseCallback chooseCallback) {
        mChooseCallback = chooseCallback;
    }

    /**
     * Builds one false flag per item, then preselects index 0 if there is any item; a null list
     * leaves the previous flags untouched.
     */
    public void setClickData(List<SellerSelectHotBrandBean> datas) {
        if (datas != null) {
            isClicks = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                isClicks.add(i, false);
            }
            if (!isClicks.isEmpty()) {
                isClicks.set(0, true);
            }
        }
    }

    public void updateClickData(int position) {
        // Tapping the already selected item changes nothing; otherwise every flag is cleared and
        // the tapped one is toggled from false to true.
        if (isClicks.get(position)) {
            return;
        }
        for (int i = 0; i < isClicks.size(); i++) {
            isClicks.set(i, false);
        }
        isClicks.set(position, !isClicks.get(position));

    }

    public SellerBrandSelectAdapter(Context context, List<SellerSelectHotBrandBean> datas) {
        super(context, R.layout.seller_item_brand, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerSelectHotBrandBean item, int position) {
        holder.setText(R.id.tv_name, "" + item.getBrandName());

        // Without flags, every name takes the unselected colour.
        if (isClicks != null) {
            if (isClicks.get(position)) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFED6C00"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FF848484"));
            }
        } else {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#FF848484"));
        }

    }

}
