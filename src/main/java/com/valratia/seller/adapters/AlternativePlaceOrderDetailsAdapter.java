/*
 * Binds each goods entry of an alternative cart to a row showing its picture, name, spec and unit,
 * price and quantity, with a checkbox and minus, amount and add controls. The checkbox writes its
 * state straight back into the item. Quantity changes are not applied here: each control sends the
 * row position and an action code (1 add, 2 minus, 3 amount tap) to the CartCallback, which
 * updates the data. The CartCallback set through setCartCallback is called without a null check,
 * so it must be set before any control is tapped.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.AlternativeCartBean;
import com.valratia.user.callback.CartCallback;
import com.valratia.user.util.GlideUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class AlternativePlaceOrderDetailsAdapter extends CommonAdapter<AlternativeCartBean.GoodsInfoDTO> {

    private CartCallback mCartCallback;


    public AlternativePlaceOrderDetailsAdapter(Context context, List<AlternativeCartBean.GoodsInfoDTO> data) {
        super(context, R.layout.item_alternative_details_child_new, data);

    }

    public void setCartCallback(CartCallback cartCallback) {
        this.mCartCallback = cartCallback;
    }


    /**
     * Delegates unchanged to the base adapter.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, AlternativeCartBean.GoodsInfoDTO item, int position) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.iv_goods_select);
        ImageView ivPic = (ImageView) holder.getView(R.id.iv_goods_pic);
        TextView tvGoodsName = (TextView) holder.getView(R.id.tv_goods_name);
        TextView tvSpec = (TextView) holder.getView(R.id.tv_spec);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);

        ImageView iv_minus = (ImageView) holder.getView(R.id.iv_minus);
        TextView tv_amount = (TextView) holder.getView(R.id.tv_amount);
        ImageView iv_add = (ImageView) holder.getView(R.id.iv_add);
        TextView tvCnt = (TextView) holder.getView(R.id.tv_cnt);
        ImageView ivSpecArrow = (ImageView) holder.getView(R.id.iv_spec_arrow);

        // The spec arrow is hidden on every row, whatever the item holds.
        ivSpecArrow.setVisibility(View.GONE);
        // A count of 3 shows as "X3".
        tvCnt.setText("X" + item.getCnt());
        // With an empty url the image view is left empty, so a recycled row drops its previous
        // picture.
        ivPic.setImageDrawable(null);
        if (!TextUtils.isEmpty(item.getGoodsPicUrl())) {
            GlideUtils.displayNativeWithUrl(ivPic, item.getGoodsPicUrl());
        }
        tvGoodsName.setText(item.getGoodsName());
        // A skuValue of "500g" and a unitName of "box" give "500g/box"; string concatenation
        // prints a null part as "null".
        tvSpec.setText(item.getSkuValue() + "/" + item.getUnitName());
        tvPrice.setText(item.getGoodsPrice() + "");
        tv_amount.setText(item.getCnt() + "");

        // Going by the code, isHide() true shows the checkbox. INVISIBLE keeps its space, so the
        // row layout does not shift when the box is absent.
        if (item.isHide()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.INVISIBLE);
        }

        // Removing the old listener before setChecked keeps a recycled row's previous listener
        // from receiving this programmatic change and overwriting another item's checked flag.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener captures this bind's item, so the flag is written to the item the
                // row currently shows.
                item.setChecked(isChecked);
            }
        });

        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数量为1时不可再减
                if ( 1 == item.getCnt()) {
                    return;
                }
                // The position is the one captured at bind time.
                mCartCallback.expandChildParamsChangeListener(position, 2);
            }
        });

        tv_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 is sent with no check on the count.
                mCartCallback.expandChildParamsChangeListener(position, 3);
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 is sent with no upper limit checked here; any limit is left to the
                // callback.
                mCartCallback.expandChildParamsChangeListener(position, 1);
            }
        });


    }


}
