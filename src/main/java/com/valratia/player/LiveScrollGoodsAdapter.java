/*
 * Supplies marquee rows for live-room goods, each showing the picture, name, price and a
 * struck-through reserve price from the list passed in. getView inflates a fresh row every time
 * and binds it through a ViewHolder that only looks up the four views.
 */
package com.valratia.player;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.player.bean.LiveGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTextUtils;
import com.valratia.view.marqueeview.BaseMarqueeAdapter;

import java.util.List;

public class LiveScrollGoodsAdapter extends BaseMarqueeAdapter
{
    private List<LiveGoodsBean> mList;

    public LiveScrollGoodsAdapter(List<LiveGoodsBean> list)
    {
        mList = list;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public View getView(int position, Context context, ViewGroup parent)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_scroll_goods, null);
        ViewHolder holder = new ViewHolder(view);

        if (!MyTextUtils.isEmpty(mList.get(position).getPicUrl()))
        {
            holder.mIvGoods.setImageURI(mList.get(position).getPicUrl());
        }
        else
        {
            holder.mIvGoods.setImageURI("res://drawable/"+ R.drawable.icon_goods);
        }
        // Joining with an empty string shows a null name as the text "null".
        holder.mTvGoodsName.setText(""+mList.get(position).getGoodsName());
        holder.mTvPrice.setText( Arith.doubleToString(mList.get(position).getPrice()));
        holder.mTvPriceOriginal.setText(Arith.doubleToString(mList.get(position).getReservePrice()));
        // setFlags replaces the paint's flags, leaving only anti-aliasing and strike-through.
        holder.mTvPriceOriginal.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.STRIKE_THRU_TEXT_FLAG);

        return view;
    }
    class ViewHolder
    {
        SimpleDraweeView mIvGoods;
        TextView mTvGoodsName;
        TextView mTvPrice;
        TextView mTvPriceOriginal;

        ViewHolder(View itemView)
        {
            mIvGoods = itemView.findViewById(R.id.iv_content);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvPriceOriginal = itemView.findViewById(R.id.tv_price_original);
        }
    }
}
