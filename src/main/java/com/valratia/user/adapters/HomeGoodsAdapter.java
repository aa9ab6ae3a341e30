/*
 * Binds goods info items into a two-column grid of square images with name and price. convert
 * sizes each image from the screen width and loads the picture URL through the Glide helper. When
 * the URL is null, it shows a bundled failure image stretched to fit instead.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.HomeGoodsInfoBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeGoodsAdapter extends CommonAdapter<HomeGoodsInfoBean> {
    private static final String TAG = HomeGoodsAdapter.class.getSimpleName();


    public HomeGoodsAdapter(Context context, List<HomeGoodsInfoBean> datas) {
        super(context, R.layout.item_home_goods_info, datas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HomeGoodsInfoBean itemBean, int position) {
        holder.setText(R.id.tv_goods_name, "" + itemBean.getGoodsName());
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getPrice()));

        ImageView imageView = holder.getView(R.id.iv_content);
        // The side is (screen width - 10dp) / 2; e.g. 1080px with 10dp as 30px gives 525px, and
        // width and height are equal so the cell stays square.
        int imgWith = (CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 10)) / 2;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgWith;
        layoutParams.height = imgWith;
        imageView.setLayoutParams(layoutParams);

        // Only null selects the fallback image; an empty string is still handed to the URL loader.
        if (itemBean.getPicUrl() != null) {
            GlideUtils.displayNativeWithUrl(imageView, itemBean.getPicUrl());
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.default_list_fail);
        }
    }

    public void myViewClick(ViewHolder holder, final HomeGoodsInfoBean itemBean, final int position) {
        // 商品item点击事件
        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


}
