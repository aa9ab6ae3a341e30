/*
 * Binds AlternativeCartBean.GoodsInfoDTO rows into item_alternative_cart_child_new, showing the
 * picture through Glide, the name, spec, price, count and a selection checkbox. Checking a box
 * writes the new state into the bean and then tells the CartCallback. The minus, amount and add
 * controls pass the row position to expandChildParamsChangeListener with codes 2, 3 and 1
 * respectively. setCartCallback has to be called before any row is touched.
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

public class AlternativeCartAdapter extends CommonAdapter<AlternativeCartBean.GoodsInfoDTO> {

    private CartCallback mCartCallback;

    public AlternativeCartAdapter(Context context, List<AlternativeCartBean.GoodsInfoDTO> beans) {
        super(context, R.layout.item_alternative_cart_child_new, beans);
    }

    public void setCartCallback(CartCallback cartCallback) {
        mCartCallback = cartCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, AlternativeCartBean.GoodsInfoDTO bean, int position) {

        CheckBox mCkGoodsSelect = (CheckBox) holder.getView(R.id.iv_goods_select);
        ImageView mIvGoodsPic = (ImageView) holder.getView(R.id.iv_goods_pic);
        TextView mTvGoodsName = (TextView) holder.getView(R.id.tv_goods_name);
        TextView mTvSpec = (TextView) holder.getView(R.id.tv_spec);
        TextView mTvPrice = (TextView) holder.getView(R.id.tv_price);
        ImageView mIvMinus = (ImageView) holder.getView(R.id.iv_minus);
        TextView mTvAmount = (TextView) holder.getView(R.id.tv_amount);
        ImageView mIvAdd = (ImageView) holder.getView(R.id.iv_add);
        ImageView mIvArrow = (ImageView) holder.getView(R.id.iv_spec_arrow);

        // The spec arrow is hidden on every row.
        mIvArrow.setVisibility(View.GONE);

        // 商品图片
        mIvGoodsPic.setImageDrawable(null);
        // The image was cleared just above, so a recycled row whose URL is empty shows no picture
        // instead of the previous item's; only a non-empty URL is loaded.
        if (!TextUtils.isEmpty(bean.getGoodsPicUrl())) {
            GlideUtils.displayNativeWithUrl(mIvGoodsPic, bean.getGoodsPicUrl());
        }
        mTvGoodsName.setText(bean.getGoodsName());

        // Sku value and unit are always joined with a slash, even when the unit is empty.
        String spec = bean.getSkuValue() + "/" + bean.getUnitName();
        mTvSpec.setText(spec);
        mTvPrice.setText(String.valueOf(bean.getGoodsPrice()));
        mTvAmount.setText(String.valueOf(bean.getCnt()));

        // The checkbox is shown when isHide is true; otherwise it is INVISIBLE, which keeps its
        // space in the layout.
        if (bean.isHide()) {
            mCkGoodsSelect.setVisibility(View.VISIBLE);
        } else {
            mCkGoodsSelect.setVisibility(View.INVISIBLE);
        }
        // The old listener is removed before setChecked, so binding a recycled row cannot trigger
        // the previous item's listener, which would write into another bean and call the callback.
        mCkGoodsSelect.setOnCheckedChangeListener(null);
        mCkGoodsSelect.setChecked(bean.isChecked());

        mCkGoodsSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is updated before the callback, so the callback already sees the new
                // state.
                bean.setChecked(isChecked);
                mCartCallback.expandChildCheckChangeListener(position, isChecked);
            }
        });

        mIvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses intValue, so a count of 1 or any count between 1 and 2 (e.g. 1.5
                // truncates to 1) makes the minus tap do nothing.
                if (1 == bean.getCnt().intValue()) {
                    return;
                }
                // Code 2 marks the minus button.
                mCartCallback.expandChildParamsChangeListener(position, 2);
            }
        });

        mTvAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 marks a tap on the amount text.
                mCartCallback.expandChildParamsChangeListener(position, 3);
            }
        });

        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 marks the add button, with no upper limit checked here.
                mCartCallback.expandChildParamsChangeListener(position, 1);
            }
        });
    }
}
