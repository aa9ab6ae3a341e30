/*
 * Binds one SpikeGoodsBean per item_time_spike_list row through BaseQuickAdapter: picture, name,
 * spike price, and the original price drawn struck through. Both prices pass through
 * Arith.subZeroAndDot and get a ¥ prefix. A tap on the row builds a Bundle from the goods' ids and
 * hands it to the fragment's openPage for goods_detail.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.SpikeGoodsBean;
import com.valratia.user.bean.SpikeTimeBean;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * Goods of one flash-sale session (SpikeCommonFragment): picture, name, spike price over the
 * original price. A tap opens goods_detail with goodsId, shopId and spikeId.
 */
public class TimeSpikeListAdapter extends BaseQuickAdapter<SpikeGoodsBean, BaseViewHolder> {
    /**
     * Needed only by the click listener to open the next page.
     */
    private BaseFragment fragment;
    private SpikeTimeBean mSpikeTimeBean;

    public TimeSpikeListAdapter(Context context, BaseFragment fragment, SpikeTimeBean spikeTimeBean, List<SpikeGoodsBean> data) {
        super(context, R.layout.item_time_spike_list, data);
        this.fragment = fragment;
        this.mSpikeTimeBean = spikeTimeBean;
    }

    @Override
    public void convert(BaseViewHolder helper, final SpikeGoodsBean item) {
        helper.setSimpleDraweeViewByUrl(R.id.iv_pic, item.getPicUrl() == null ? "" : item.getPicUrl());
        helper.setText(R.id.tv_name, "" + item.getGoodsName());
        // The string concatenation turns a null price into the text "null" before it is formatted.
        helper.setText(R.id.tv_spike_price, "¥" + Arith.subZeroAndDot("" + item.getSpikePrice()));
        helper.setTextWithStrike(R.id.tv_price, "¥" + Arith.subZeroAndDot("" + item.getPrice()));
        // The listener is set again on every bind, so a recycled row always opens the goods it
        // currently shows.
        helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Each id is added only when it is non-null, because putLong takes a primitive
                // long and unboxing null would throw; when an id is null, goods_detail gets a
                // Bundle without that key.
                if (item.getGoodsId() != null) {
                    bundle.putLong("goodsId", item.getGoodsId());
                }
                if (item.getShopId() != null) {
                    bundle.putLong("shopId", item.getShopId());
                }
                if (item.getSpikeId() != null) {
                    bundle.putLong("spikeId", item.getSpikeId());
                }
                fragment.openPage("goods_detail", bundle, true);
            }
        });
    }
}
