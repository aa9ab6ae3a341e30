/*
 * Lists bargain-cut activity goods with an image, name, spec, lowest deal price, stock and sales.
 * Items with status 0 show stop and share buttons. Stop asks for confirmation in a dialog and then
 * reports callBack(1, id). Share logs an analytics event and reports callBack(2, item). Tapping
 * the card opens the detail page with the activity id. setCallBack must run before stop or share
 * is tapped.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.seller.bean.SellerCutActivityBean;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SellerCutGoodsListAdapter extends BaseQuickAdapter<SellerCutActivityBean, BaseViewHolder> {
    private static final String TAG = "CutGoodsEndIngAdapter";

    private Context mContext;
    private BaseFragment fragment;

    private BaseCallBack mBaseCallBack;

    public void setCallBack(BaseCallBack baseCallBack) {
        mBaseCallBack = baseCallBack;
    }

    public SellerCutGoodsListAdapter(Context context, BaseFragment fragment, List<SellerCutActivityBean> listDate) {
        super(R.layout.item_cut_goods_ing_new, listDate);
        mContext = context;
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, SellerCutActivityBean item) {
        helper.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPictureUrl());
        helper.setText(R.id.tv_name, "" + item.getGoodsName());
        // An empty or null sku name is shown as blank text.
        helper.setText(R.id.tv_spec_name, TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName());
        helper.setText(R.id.tv_complete_price, "最低成交价：" + "\u00A5" + Arith.doubleToString(item.getLowestPrice()));
        helper.setText(R.id.tv_goods_num, "活动商品数量：" + item.getTotalStockNum());
        helper.setText(R.id.tv_goods_sale, "活动销量：" + item.getSaleNum());

        // Status 0 means running; any other status hides stop, share and the stock count, and both
        // branches set visibility because holders are reused.
        if (item.getActivityStatus() == 0) {//进行中
            helper.setVisible(R.id.tv_stop, true);
            helper.setVisible(R.id.tv_share, true);
            helper.setVisible(R.id.tv_goods_num, true);
        } else {
            helper.setVisible(R.id.tv_stop, false);
            helper.setVisible(R.id.tv_share, false);
            helper.setVisible(R.id.tv_goods_num, false);
        }

        myViewClick(helper, item);
    }

    public void myViewClick(BaseViewHolder holder, final SellerCutActivityBean itemBean) {
        holder.setOnClickListener(R.id.tv_stop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping does not happen straight away; it first goes through the confirmation
                // dialog.
                showCommonDialog(itemBean.getId(), "确定结束吗？", "结束后商品恢复原价", "确定", "取消");
            }
        });
        holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "70");

                // Type 2 carries the whole bean, while type 1 carries only the Long id, so the
                // receiver tells the payloads apart by type.
                mBaseCallBack.callBack(2, itemBean);
            }
        });
        holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The Long id is unboxed into the bundle as a long under "id" for the detail page.
                bundle.putLong("id", itemBean.getId());
                fragment.openPage("seller_cut_goods_detail", bundle, false);

            }
        });
    }

    private void showCommonDialog(Long id, String title, String content, String sure, String cancel) {
        NewCommonDialog newCommonDialog = new NewCommonDialog(mContext, title, content, sure, cancel);
        // The dialog can be dismissed with back or an outside tap, and only a type 1 result from
        // it reaches mBaseCallBack.
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {//确定
                    mBaseCallBack.callBack(1, id);
                }
            }
        });
    }
}
