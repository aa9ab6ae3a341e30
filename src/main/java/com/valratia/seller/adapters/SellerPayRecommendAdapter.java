/*
 * Binds recommended-goods cards on the payment screen and opens the goods detail page when a card
 * is tapped. convert fills in the name and two price lines chosen by the special-offer and grant
 * flags. It then sizes the picture as a square for a two-column layout and calls myViewClick to
 * attach the tap handler. The handler uses the BaseFragment given at construction to log an
 * analytics event and to navigate, so that fragment must not be null.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.HomeCartRecommendBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SellerPayRecommendAdapter extends CommonAdapter<HomeCartRecommendBean> {

    private static final String TAG = "SellerPayRecommendAdapter";
    private BaseFragment fragment;

    public SellerPayRecommendAdapter(Context context, BaseFragment fragment, List<HomeCartRecommendBean> datas) {
        super(context, R.layout.seller_item_cart_recommend_goods, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void convert(ViewHolder holder, HomeCartRecommendBean dataBean, int position) {
        holder.setText(R.id.tv_goods_name, dataBean.getGoodsName());

        // Special goods show the special price and the wholesale price, while ordinary goods show
        // the retail price and the wholesale price. The wholesale and special prices appear only
        // when grant equals 1; otherwise "授权可见" (visible once authorized) replaces the number. The
        // retail price of ordinary goods is always shown.
        if(dataBean.getSpecial()!=null&&dataBean.getSpecial()){  //特价商品
            if(dataBean.getGrant()!=null && dataBean.getGrant().equals(1)){
                holder.setText(R.id.tv_trade_price, "特卖价：¥"+Arith.doubleToString(dataBean.getSpecialPrice()));
                holder.setText(R.id.tv_retail_price, "批发价：¥"+ Arith.doubleToString(dataBean.getReservePrice()));
            }else{
                holder.setText(R.id.tv_trade_price, "特卖价：授权可见");
                holder.setText(R.id.tv_retail_price, "批发价：授权可见");
            }
        }else{
            holder.setText(R.id.tv_retail_price, "零售价：¥"+ Arith.doubleToString(dataBean.getPrice()));
            if (dataBean.getGrant()!=null && dataBean.getGrant().equals(1)) {
                holder.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(dataBean.getReservePrice()));
            } else {
                holder.setText(R.id.tv_trade_price, "批发价：授权可见");
            }
        }

        SimpleDraweeView iv_content = (SimpleDraweeView) holder.getView(R.id.iv_content);
        // There are two columns with 32 dp of total spacing. For example, 1080 px with 32 dp
        // converted to 96 px gives (1080-96)/2 = 492 px per side.
        int screenW = (CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(),32))/2;//需要计算图片大小
        ViewGroup.LayoutParams layoutParams = iv_content.getLayoutParams();
        layoutParams.width = screenW;
        layoutParams.height = screenW;
        iv_content.setLayoutParams(layoutParams);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, dataBean.getGoodsPic());

        myViewClick(holder, dataBean);
    }

    /**
     * The listener is set again on every bind, so it captures the current item even after the
     * holder is recycled.
     */
    public void myViewClick(ViewHolder holder, HomeCartRecommendBean item) {
        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //商品详情
                //友盟统计
                MobclickAgent.onEvent(fragment.getContext(), "76");
                Bundle b = new Bundle();
                // The detail page reads the goods id from the bundle under the "goodsId" key.
                b.putLong("goodsId", item.getGoodsId());

                fragment.openPage("seller_goods_detail", b, true);
            }
        });
    }
}
