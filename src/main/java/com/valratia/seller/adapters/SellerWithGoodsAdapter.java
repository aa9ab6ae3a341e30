/*
 * Binds each combo-group row of a list. convert reads the row's getOtherGoodsNum value, shows one
 * of four sub-layouts for the values 1 to 4, and fills that sub-layout's slots from
 * getGoodsDetails in list order. It then fills the shared price, name and saving fields.
 * myViewClick wires every slot of all four sub-layouts to the callback's goodsClick with the
 * matching detail, and the row root to buyClick with the whole bean. The callback is held in one
 * field set by setCallback and is only read inside click listeners, so it must be set before the
 * user taps a row.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerMixSuperBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.seller.callback.MixSuperCallback;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 套餐组列表适配器
 */
public class SellerWithGoodsAdapter extends CommonAdapter<SellerMixSuperTotalBean> {
    private static final String TAG = "SellerWithGoodsAdapter";
    /**
     * Receives goods and buy taps; it is null until setCallback runs, and every listener uses it
     * without a check.
     */
    private MixSuperCallback mMixSuperCallback;

    public void setCallback(MixSuperCallback mixSuperCallback) {
        mMixSuperCallback = mixSuperCallback;
    }

    public SellerWithGoodsAdapter(Context context, List<SellerMixSuperTotalBean> datas) {
        // Every row inflates the same item layout, which holds all four sub-layouts; convert
        // chooses which one is shown.
        super(context, R.layout.item_set_sup_menu_total, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Adds nothing to the base view holder creation; all per-row work happens in convert.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, final SellerMixSuperTotalBean itemBean, final int position) {
        // getOtherGoodsNum picks the layout and must not be null, since equals is called on it. A
        // value n from 1 to 4 needs getGoodsDetails to hold at least n + 1 entries, indices 0 to
        // n, or get throws; for 2 that means three goods, with index 0 in the larger main slot and
        // 1 and 2 in side slots. Any other value matches no branch, so no container visibility is
        // set and a recycled holder keeps the sub-layout from its earlier row.
        if (itemBean.getOtherGoodsNum().equals(1)) {
            // All four containers are set in every branch, so a recycled holder does not show two
            // sub-layouts at once.
            holder.setVisible(R.id.ll_set_menu_first, true);
            holder.setVisible(R.id.ll_set_menu_second, false);
            holder.setVisible(R.id.ll_set_menu_third, false);
            holder.setVisible(R.id.ll_set_menu_fourth, false);

            // Layout one has no main slot: indices 0 and 1 fill two equal slots with identical
            // price-text arguments.
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_first_one, itemBean.getGoodsDetails().get(0).getPicUrl());
            holder.setText(R.id.tv_set_menu_first_one_cnt, "×" + itemBean.getGoodsDetails().get(0).getGoodsNum());
            // The empty-string prefix turns a null name into the text "null"; the second slot
            // below passes the name directly.
            holder.setText(R.id.tv_set_menu_first_one, "" + itemBean.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_first_one_price, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(0).getMinReservePrice()), 1, 13, 10, false, true, true);

            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_first_two, itemBean.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_first_two_cnt, "×" + itemBean.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_first_two, itemBean.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_first_two_price, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(1).getMinReservePrice()), 1, 13, 10, false, true, true);
        } else if (itemBean.getOtherGoodsNum().equals(2)) {
            holder.setVisible(R.id.ll_set_menu_first, false);
            holder.setVisible(R.id.ll_set_menu_second, true);
            holder.setVisible(R.id.ll_set_menu_third, false);
            holder.setVisible(R.id.ll_set_menu_fourth, false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_second_pic, itemBean.getGoodsDetails().get(0).getPicUrl());//主菜品
            holder.setText(R.id.tv_set_menu_second_cnt, "×" + itemBean.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_second_goods_name, itemBean.getGoodsDetails().get(0).getGoodsName());
            // The main slot passes larger numeric price-text arguments (10, 8) and different
            // boolean flags than the side slots below (9, 7, all false).
            holder.setPriceText(R.id.tv_set_menu_second_main_price, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(0).getMinReservePrice()), 1, 10, 8, false, true, true);

            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_second_one, itemBean.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_second_one_cnt, "×" + itemBean.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_second_one, itemBean.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_second_price_one, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(1).getMinReservePrice()), 1, 9, 7, false, false, false);

            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_second_two, itemBean.getGoodsDetails().get(2).getPicUrl());
            holder.setText(R.id.tv_set_menu_second_two_cnt, "×" + itemBean.getGoodsDetails().get(2).getGoodsNum());
            holder.setText(R.id.tv_set_menu_second_two, itemBean.getGoodsDetails().get(2).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_second_price_two, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(2).getMinReservePrice()), 1, 9, 7, false, false, false);
        } else if (itemBean.getOtherGoodsNum().equals(3)) {
            holder.setVisible(R.id.ll_set_menu_first, false);
            holder.setVisible(R.id.ll_set_menu_second, false);
            holder.setVisible(R.id.ll_set_menu_third, true);
            holder.setVisible(R.id.ll_set_menu_fourth, false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_pic, itemBean.getGoodsDetails().get(0).getPicUrl());//主菜品
            holder.setText(R.id.tv_set_menu_third_cnt, "×" + itemBean.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_goods_name, itemBean.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_main_price, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(0).getMinReservePrice()), 1, 10, 8, false, true, true);

            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_one, itemBean.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_one_cnt, "×" + itemBean.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_one, itemBean.getGoodsDetails().get(1).getGoodsName());
            // Side slots in layout three pass 6 as the last numeric argument, where layouts two
            // and four pass 7.
            holder.setPriceText(R.id.tv_set_menu_third_price_one, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(1).getMinReservePrice()), 1, 9, 6, false, false, false);

            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_two, itemBean.getGoodsDetails().get(2).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_two_cnt, "×" + itemBean.getGoodsDetails().get(2).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_two, itemBean.getGoodsDetails().get(2).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_price_two, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(2).getMinReservePrice()), 1, 9, 6, false, false, false);

            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_three, itemBean.getGoodsDetails().get(3).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_three_cnt, "×" + itemBean.getGoodsDetails().get(3).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_three, itemBean.getGoodsDetails().get(3).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_price_three, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(3).getMinReservePrice()), 1, 9, 6, false, false, false);

        } else if (itemBean.getOtherGoodsNum().equals(4)) {
            holder.setVisible(R.id.ll_set_menu_first, false);
            holder.setVisible(R.id.ll_set_menu_second, false);
            holder.setVisible(R.id.ll_set_menu_third, false);
            holder.setVisible(R.id.ll_set_menu_fourth, true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_pic, itemBean.getGoodsDetails().get(0).getPicUrl());//主菜品
            holder.setText(R.id.tv_set_menu_fourth_cnt, "×" + itemBean.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_goods_name, itemBean.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_main_price, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(0).getMinReservePrice()), 1, 10, 8, false, true, true);

            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_one, itemBean.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_one_cnt, "×" + itemBean.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_one, itemBean.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_one, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(1).getMinReservePrice()), 1, 9, 7, false, false, false);

            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_two, itemBean.getGoodsDetails().get(2).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_two_cnt, "×" + itemBean.getGoodsDetails().get(2).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_two, itemBean.getGoodsDetails().get(2).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_two, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(2).getMinReservePrice()), 1, 9, 7, false, false, false);

            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_three, itemBean.getGoodsDetails().get(3).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_three_cnt, "×" + itemBean.getGoodsDetails().get(3).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_three, itemBean.getGoodsDetails().get(3).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_three, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(3).getMinReservePrice()), 1, 9, 7, false, false, false);

            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_four, itemBean.getGoodsDetails().get(4).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_four_cnt, "×" + itemBean.getGoodsDetails().get(4).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_four, itemBean.getGoodsDetails().get(4).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_four, "¥" + Arith.doubleToString(itemBean.getGoodsDetails().get(4).getMinReservePrice()), 1, 9, 7, false, false, false);
        }


        // These fields lie outside the four sub-layouts and are filled for every row, including
        // rows where no branch matched.
        holder.setPriceText(R.id.tv_set_menu_common_price_set_menu, "¥" + Arith.doubleToString(itemBean.getMinActivityPrice()), 1, 16, 10, false, true, false);
        // The reserve price is the only call in this adapter that passes true as the first boolean
        // flag.
        holder.setPriceText(R.id.tv_set_menu_common_price_cost, "¥" + Arith.doubleToString(itemBean.getMinReservePrice()), 1, 12, 8, true, false, false);
        holder.setText(R.id.tv_set_menu_name, "" + itemBean.getActivityName());


        // The saving is set with plain setText rather than setPriceText, and with a space after
        // the currency sign.
        holder.setText(R.id.tv_set_menu_common_price_reduce, "¥ " + Arith.doubleToString(itemBean.getSaveMoney()));

        // Listeners are reattached on each bind so that they capture the current itemBean, not the
        // one a recycled holder showed before.
        myViewClick(holder, itemBean);
    }

    /**
     * Registers listeners on the slots of all four sub-layouts, whichever one is visible. Each
     * lambda calls get on the detail list only when tapped, so binding never fails here even when
     * the list is shorter than the highest index used; a tap on a slot whose index is missing
     * would throw.
     */
    public void myViewClick(ViewHolder holder, final SellerMixSuperTotalBean itemBean) {
        holder.setOnClickListener(R.id.ll_set_menu_first_one, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(0)));
        holder.setOnClickListener(R.id.ll_set_menu_first_two, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(1)));
        holder.setOnClickListener(R.id.ll_set_menu_second_main, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(0)));
        holder.setOnClickListener(R.id.ll_set_menu_second_one, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(1)));
        holder.setOnClickListener(R.id.ll_set_menu_second_two, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(2)));
        holder.setOnClickListener(R.id.ll_set_menu_third_main, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(0)));
        holder.setOnClickListener(R.id.ll_set_menu_third_one, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(1)));
        holder.setOnClickListener(R.id.ll_set_menu_third_two, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(2)));
        holder.setOnClickListener(R.id.ll_set_menu_third_three, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(3)));
        holder.setOnClickListener(R.id.ll_set_menu_fourth_main, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(0)));
        holder.setOnClickListener(R.id.ll_set_menu_fourth_one, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(1)));
        holder.setOnClickListener(R.id.ll_set_menu_fourth_two, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(2)));
        holder.setOnClickListener(R.id.ll_set_menu_fourth_three, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(3)));
        holder.setOnClickListener(R.id.ll_set_menu_fourth_four, (view) -> mMixSuperCallback.goodsClick(itemBean.getGoodsDetails().get(4)));
        // A tap elsewhere in the row hands the whole combo bean to buyClick instead of a single
        // goods entry.
        holder.setOnClickListener(R.id.ll_root, (view) -> mMixSuperCallback.buyClick(itemBean));
    }
}
