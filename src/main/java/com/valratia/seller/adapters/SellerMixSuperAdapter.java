/*
 * Renders each bundle-activity entry into item_set_menu_total, a layout with four alternative
 * goods sections plus a common area for prices, name and sales progress. convert picks one section
 * from getOtherGoodsNum, fills it from the first two to five entries of getGoodsDetails, hides the
 * other three, fills the common area, then calls myViewClick. A tap on a single good goes to the
 * MixSuperCallback as goodsClick, and a tap on the row goes to it as buyClick. setCallback must
 * therefore run before the user can tap a row.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ProgressBar;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerMixSuperBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.seller.callback.MixSuperCallback;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class SellerMixSuperAdapter extends BaseQuickAdapter<SellerMixSuperTotalBean, BaseViewHolder> {

    private static final String TAG = "SellerMixSuperAdapter";
    /**
     * Receives goods and row taps; it stays null until setCallback runs, and every listener calls
     * it without a null check.
     */
    private MixSuperCallback mMixSuperCallback;

    /**
     * May be called after rows are bound, because the listeners read this field when tapped rather
     * than when created.
     */
    public void setCallback(MixSuperCallback callback) {
        mMixSuperCallback = callback;
    }

    /**
     * The context argument is not kept; only the layout and list go to the base adapter.
     */
    public SellerMixSuperAdapter(Context context, List<SellerMixSuperTotalBean> data) {
        super(R.layout.item_set_menu_total, data);

    }
    /**
     * Needs a non-null getOtherGoodsNum, since equals is called on it, and at least that value
     * plus one goods entries: 1 reads indices 0 and 1, 2 reads 0 to 2, 3 reads 0 to 3, and 4 reads
     * 0 to 4, so a shorter list makes get throw. A value outside 1 to 4 fills no section and
     * leaves the visibility of all four sections as the holder already had it.
     */
    @Override
    public void convert(BaseViewHolder holder, SellerMixSuperTotalBean item) {

        // Section one shows two goods side by side, and both prices use sizes 13 and 10.
        if(item.getOtherGoodsNum().equals(1)){
            holder.setVisible(R.id.ll_set_menu_first,true);
            holder.setVisible(R.id.ll_set_menu_second,false);
            holder.setVisible(R.id.ll_set_menu_third,false);
            holder.setVisible(R.id.ll_set_menu_fourth,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_first_one,item.getGoodsDetails().get(0).getPicUrl());
            holder.setText(R.id.tv_set_menu_first_one_cnt,"×"+item.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_first_one,""+item.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_first_one_price,"¥"+ Arith.doubleToString(item.getGoodsDetails().get(0).getMinReservePrice()), Typeface.BOLD,13,10,false,true,true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_first_two,item.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_first_two_cnt,"×"+item.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_first_two,item.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_first_two_price,"¥"+Arith.doubleToString(item.getGoodsDetails().get(1).getMinReservePrice()),Typeface.BOLD,13,10,false,true,true);
        }
        else if(item.getOtherGoodsNum().equals(2)){
            // Section two has a main good at index 0 with sizes 10 and 8, and two smaller goods at
            // 9 and 7 whose last three flags are false instead of true.
            holder.setVisible(R.id.ll_set_menu_first,false);
            holder.setVisible(R.id.ll_set_menu_second,true);
            holder.setVisible(R.id.ll_set_menu_third,false);
            holder.setVisible(R.id.ll_set_menu_fourth,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_second_pic,item.getGoodsDetails().get(0).getPicUrl());
            holder.setText(R.id.tv_set_menu_second_cnt,"×"+item.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_second_goods_name,item.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_second_main_price,"¥"+Arith.doubleToString(item.getGoodsDetails().get(0).getMinReservePrice()),Typeface.BOLD,10,8,false,true,true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_second_one,item.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_second_one_cnt,"×"+item.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_second_one,item.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_second_price_one,"¥"+Arith.doubleToString(item.getGoodsDetails().get(1).getMinReservePrice()), Typeface.BOLD,9,7,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_second_two,item.getGoodsDetails().get(2).getPicUrl());
            holder.setText(R.id.tv_set_menu_second_two_cnt,"×"+item.getGoodsDetails().get(2).getGoodsNum());
            holder.setText(R.id.tv_set_menu_second_two,item.getGoodsDetails().get(2).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_second_price_two,"¥"+Arith.doubleToString(item.getGoodsDetails().get(2).getMinReservePrice()), Typeface.BOLD,9,7,false,false,false);
        }
        else if(item.getOtherGoodsNum().equals(3)){
            // Section three has the same main-plus-others pattern with three smaller goods at
            // sizes 9 and 6.
            holder.setVisible(R.id.ll_set_menu_first,false);
            holder.setVisible(R.id.ll_set_menu_second,false);
            holder.setVisible(R.id.ll_set_menu_third,true);
            holder.setVisible(R.id.ll_set_menu_fourth,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_pic,item.getGoodsDetails().get(0).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_cnt,"×"+item.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_goods_name,item.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_main_price,"¥"+Arith.doubleToString(item.getGoodsDetails().get(0).getMinReservePrice()), Typeface.BOLD,10,8,false,true,true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_one,item.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_one_cnt,"×"+item.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_one,item.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_price_one,"¥"+Arith.doubleToString(item.getGoodsDetails().get(1).getMinReservePrice()), Typeface.BOLD,9,6,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_two,item.getGoodsDetails().get(2).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_two_cnt,"×"+item.getGoodsDetails().get(2).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_two,item.getGoodsDetails().get(2).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_price_two,"¥"+Arith.doubleToString(item.getGoodsDetails().get(2).getMinReservePrice()), Typeface.BOLD,9,6,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_three,item.getGoodsDetails().get(3).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_three_cnt,"×"+item.getGoodsDetails().get(3).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_three,item.getGoodsDetails().get(3).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_price_three,"¥"+Arith.doubleToString(item.getGoodsDetails().get(3).getMinReservePrice()), Typeface.BOLD,9,6,false,false,false);
        }
        else if(item.getOtherGoodsNum().equals(4)){
            // Section four has the main good and four smaller goods at sizes 9 and 7.
            holder.setVisible(R.id.ll_set_menu_first,false);
            holder.setVisible(R.id.ll_set_menu_second,false);
            holder.setVisible(R.id.ll_set_menu_third,false);
            holder.setVisible(R.id.ll_set_menu_fourth,true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_pic,item.getGoodsDetails().get(0).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_cnt,"×"+item.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_goods_name,item.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_main_price,"¥"+Arith.doubleToString(item.getGoodsDetails().get(0).getMinReservePrice()), Typeface.BOLD,10,8,false,true,true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_one,item.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_one_cnt,"×"+item.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_one,item.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_one,"¥"+Arith.doubleToString(item.getGoodsDetails().get(1).getMinReservePrice()), Typeface.BOLD,9,7,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_two,item.getGoodsDetails().get(2).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_two_cnt,"×"+item.getGoodsDetails().get(2).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_two,item.getGoodsDetails().get(2).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_two,"¥"+Arith.doubleToString(item.getGoodsDetails().get(2).getMinReservePrice()), Typeface.BOLD,9,7,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_three,item.getGoodsDetails().get(3).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_three_cnt,"×"+item.getGoodsDetails().get(3).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_three,item.getGoodsDetails().get(3).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_three,"¥"+Arith.doubleToString(item.getGoodsDetails().get(3).getMinReservePrice()), Typeface.BOLD,9,7,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_four,item.getGoodsDetails().get(4).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_four_cnt,"×"+item.getGoodsDetails().get(4).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_four,item.getGoodsDetails().get(4).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_four,"¥"+Arith.doubleToString(item.getGoodsDetails().get(4).getMinReservePrice()), Typeface.BOLD,9,7,false,false,false);
        }
        // The common area is filled for every item, whichever section was chosen.
        holder.setVisible(R.id.ll_sale,true);
        // A null percent counts as 0.0 for both the label and the bar. The label passes the string
        // form of the percent through subZeroAndDot, while the ProgressBar gets Arith.getInt of
        // the raw value, so the two are derived separately.
        holder.setText(R.id.tv_sale,"已售"+ Arith.subZeroAndDot(item.getPercent()!=null?item.getPercent()+"":0.0+"")+"%");
        ((ProgressBar)holder.getView(R.id.pb_sale)).setProgress(Arith.getInt(item.getPercent()!=null?item.getPercent():0.0));
        // The activity price uses sizes 16 and 10, and the reserve price uses 12 and 8; the
        // reserve price is the only one of the two with the first flag set to true.
        holder.setPriceText(R.id.tv_set_menu_common_price_set_menu,"¥"+Arith.doubleToString(item.getMinActivityPrice()),Typeface.BOLD,16,10,false,true,false);
        holder.setPriceText(R.id.tv_set_menu_common_price_cost,"¥"+Arith.doubleToString(item.getMinReservePrice()), Typeface.BOLD,12,8,true,false,false);
        // The saved amount is set as plain text with a space after the currency sign, not as
        // styled price text.
        holder.setText(R.id.tv_set_menu_common_price_reduce,"¥ "+Arith.doubleToString(item.getSaveMoney()));
        holder.setText(R.id.tv_set_menu_name,""+item.getActivityName());

        // Listeners are bound again on every bind so that they point to this item and not to one
        // shown earlier in the recycled holder.
        myViewClick(holder,item);
    }

    /**
     * Sets listeners on the goods views of all four sections, not only the visible one. Each
     * lambda calls get with its fixed index only when tapped, so binding never indexes past the
     * end of the list. Each index matches the entry convert put in that view; for example
     * ll_set_menu_third_two and the convert code for section three's second smaller good both use
     * index 2.
     */
    public void myViewClick(BaseViewHolder holder, SellerMixSuperTotalBean item) {
        holder.setOnClickListener(R.id.ll_set_menu_first_one, v-> mMixSuperCallback.goodsClick(item.getGoodsDetails().get(0)));
        holder.setOnClickListener(R.id.ll_set_menu_first_two, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(1)));
        holder.setOnClickListener(R.id.ll_set_menu_second_main, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(0)));
        holder.setOnClickListener(R.id.ll_set_menu_second_one, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(1)));
        holder.setOnClickListener(R.id.ll_set_menu_second_two, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(2)));
        holder.setOnClickListener(R.id.ll_set_menu_third_main, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(0)));
        holder.setOnClickListener(R.id.ll_set_menu_third_one, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(1)));
        holder.setOnClickListener(R.id.ll_set_menu_third_two, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(2)));
        holder.setOnClickListener(R.id.ll_set_menu_third_three, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(3)));
        holder.setOnClickListener(R.id.ll_set_menu_fourth_main, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(0)));
        holder.setOnClickListener(R.id.ll_set_menu_fourth_one, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(1)));
        holder.setOnClickListener(R.id.ll_set_menu_fourth_two, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(2)));
        holder.setOnClickListener(R.id.ll_set_menu_fourth_three, v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(3)));
        holder.setOnClickListener(R.id.ll_set_menu_fourth_four,v->mMixSuperCallback.goodsClick(item.getGoodsDetails().get(4)));
        // A tap on the row root passes the whole item, not one of its goods, to buyClick.
        holder.setOnClickListener(R.id.ll_root, v ->{mMixSuperCallback.buyClick(item);});
    }
}
