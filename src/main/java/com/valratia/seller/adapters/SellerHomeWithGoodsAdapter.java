/*
 * Binds each bundle row of a seller home list. The other-goods count picks one of four layout
 * blocks, that block's goods slots are filled, and then the fields shared by all blocks are
 * filled. A count N from 1 to 4 selects block N and reads goods entries 0 through N, which is N+1
 * items, so the goods list must be at least that long or get(index) throws. Every price gets a ¥
 * prefix and goes through Arith.doubleToString before it reaches the holder.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerMixSuperBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Row adapter over SellerMixSuperTotalBean; CommonAdapter calls convert for each bound position
 * with the bean at that index.
 */
public class SellerHomeWithGoodsAdapter extends CommonAdapter<SellerMixSuperTotalBean> {
    private static final String TAG = "SellerHomeWithGoodsAdapter";
    /**
     * Every row is inflated from seller_item_home_with_goods, which holds all four goods blocks
     * plus the shared price and name views; the list is passed to CommonAdapter as the backing
     * data.
     */
    public SellerHomeWithGoodsAdapter(Context context, List<SellerMixSuperTotalBean> datas) {
        super(context, R.layout.seller_item_home_with_goods, datas);
    }

    /**
     * Adds nothing; view holder creation is left entirely to CommonAdapter.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerMixSuperTotalBean bean, int position) {
        // Count 1: the first block has two slots fed from goods 0 and 1, each with picture, ×
        // quantity, name and price; both prices use the same setPriceText arguments.
        if(bean.getOtherGoodsNum().equals(1)){
            holder.setVisible(R.id.ll_set_menu_first,true);
            holder.setVisible(R.id.ll_set_menu_second,false);
            holder.setVisible(R.id.ll_set_menu_third,false);
            holder.setVisible(R.id.ll_set_menu_fourth,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_first_one,bean.getGoodsDetails().get(0).getPicUrl());
            // String concatenation turns the quantity into text such as ×2, and a null quantity
            // becomes ×null instead of throwing.
            holder.setText(R.id.tv_set_menu_first_one_cnt,"×"+bean.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_first_one,""+bean.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_first_one_price,"¥"+ Arith.doubleToString(bean.getGoodsDetails().get(0).getMinReservePrice()),1,13,10,false,true,true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_first_two,bean.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_first_two_cnt,"×"+bean.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_first_two,bean.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_first_two_price,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(1).getMinReservePrice()),1,13,10,false,true,true);
        }else if(bean.getOtherGoodsNum().equals(2)){
            // Count 2: goods 0 fills the main slot (pic, goods_name, main_price) and goods 1 and 2
            // fill the two smaller slots. The main price passes different numeric arguments and
            // flags to setPriceText than the smaller ones, so keep each call paired with its slot
            // when editing.
            holder.setVisible(R.id.ll_set_menu_first,false);
            holder.setVisible(R.id.ll_set_menu_second,true);
            holder.setVisible(R.id.ll_set_menu_third,false);
            holder.setVisible(R.id.ll_set_menu_fourth,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_second_pic,bean.getGoodsDetails().get(0).getPicUrl());
            holder.setText(R.id.tv_set_menu_second_cnt,"×"+bean.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_second_goods_name,bean.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_second_main_price,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(0).getMinReservePrice()),1,10,8,false,true,true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_second_one,bean.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_second_one_cnt,"×"+bean.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_second_one,bean.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_second_price_one,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(1).getMinReservePrice()),1,9,7,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_second_two,bean.getGoodsDetails().get(2).getPicUrl());
            holder.setText(R.id.tv_set_menu_second_two_cnt,"×"+bean.getGoodsDetails().get(2).getGoodsNum());
            holder.setText(R.id.tv_set_menu_second_two,bean.getGoodsDetails().get(2).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_second_price_two,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(2).getMinReservePrice()),1,9,7,false,false,false);
        }else if(bean.getOtherGoodsNum().equals(3)){
            // Count 3: the same shape as count 2 with one more small slot, so goods 0 fills the
            // main slot and goods 1 to 3 fill the small ones. The small-slot price calls pass 9
            // and 6 here, where the count 2 and count 4 blocks pass 9 and 7.
            holder.setVisible(R.id.ll_set_menu_first,false);
            holder.setVisible(R.id.ll_set_menu_second,false);
            holder.setVisible(R.id.ll_set_menu_third,true);
            holder.setVisible(R.id.ll_set_menu_fourth,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_pic,bean.getGoodsDetails().get(0).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_cnt,"×"+bean.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_goods_name,bean.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_main_price,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(0).getMinReservePrice()),1,10,8,false,true,true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_one,bean.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_one_cnt,"×"+bean.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_one,bean.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_price_one,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(1).getMinReservePrice()),1,9,6,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_two,bean.getGoodsDetails().get(2).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_two_cnt,"×"+bean.getGoodsDetails().get(2).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_two,bean.getGoodsDetails().get(2).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_price_two,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(2).getMinReservePrice()),1,9,6,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_third_three,bean.getGoodsDetails().get(3).getPicUrl());
            holder.setText(R.id.tv_set_menu_third_three_cnt,"×"+bean.getGoodsDetails().get(3).getGoodsNum());
            holder.setText(R.id.tv_set_menu_third_three,bean.getGoodsDetails().get(3).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_third_price_three,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(3).getMinReservePrice()),1,9,6,false,false,false);
        }else if(bean.getOtherGoodsNum().equals(4)){
            // Count 4: goods 0 fills the main slot and goods 1 to 4 fill four small slots, so the
            // list needs at least five entries.
            holder.setVisible(R.id.ll_set_menu_first,false);
            holder.setVisible(R.id.ll_set_menu_second,false);
            holder.setVisible(R.id.ll_set_menu_third,false);
            holder.setVisible(R.id.ll_set_menu_fourth,true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_pic,bean.getGoodsDetails().get(0).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_cnt,"×"+bean.getGoodsDetails().get(0).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_goods_name,bean.getGoodsDetails().get(0).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_main_price,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(0).getMinReservePrice()),1,10,8,false,true,true);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_one,bean.getGoodsDetails().get(1).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_one_cnt,"×"+bean.getGoodsDetails().get(1).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_one,bean.getGoodsDetails().get(1).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_one,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(1).getMinReservePrice()),1,9,7,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_two,bean.getGoodsDetails().get(2).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_two_cnt,"×"+bean.getGoodsDetails().get(2).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_two,bean.getGoodsDetails().get(2).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_two,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(2).getMinReservePrice()),1,9,7,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_three,bean.getGoodsDetails().get(3).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_three_cnt,"×"+bean.getGoodsDetails().get(3).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_three,bean.getGoodsDetails().get(3).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_three,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(3).getMinReservePrice()),1,9,7,false,false,false);
            holder.setSimpleDraweeViewByUrl(R.id.iv_set_menu_fourth_four,bean.getGoodsDetails().get(4).getPicUrl());
            holder.setText(R.id.tv_set_menu_fourth_four_cnt,"×"+bean.getGoodsDetails().get(4).getGoodsNum());
            holder.setText(R.id.tv_set_menu_fourth_four,bean.getGoodsDetails().get(4).getGoodsName());
            holder.setPriceText(R.id.tv_set_menu_fourth_price_four,"¥"+Arith.doubleToString(bean.getGoodsDetails().get(4).getMinReservePrice()),1,9,7,false,false,false);
        }
        // These four fields are written after the branch for every row, whatever the count, and
        // come from the bundle bean itself, not from goodsDetails.
        holder.setPriceText(R.id.tv_set_menu_common_price_set_menu,"¥"+Arith.doubleToString(bean.getMinActivityPrice()),1,16,10,false,true,false);//售价
        holder.setPriceText(R.id.tv_set_menu_common_price_cost,"¥"+Arith.doubleToString(bean.getMinReservePrice()),1,12,8,true,false,false);//原价
        holder.setText(R.id.tv_set_menu_name,""+bean.getActivityName());
        // The saved amount has a space after the ¥ sign, unlike the other prices, and goes through
        // plain setText instead of setPriceText.
        holder.setText(R.id.tv_set_menu_common_price_reduce,"¥ "+Arith.doubleToString(bean.getSaveMoney()));
    }

}
