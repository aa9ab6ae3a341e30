/*
 * Lists seckill activities. convert fills in the goods text, then toggles the status panels
 * according to getSpikeStatus (0 to 3). Each action button reports a numeric code and the item to
 * the callback given through setCallBack. A whole-card click opens the "seller_spike_detail" page
 * with the activity id. The button listeners call the callback directly, so setCallBack has to be
 * called before any button can be clicked.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.seller.bean.SellerSpikeActivityBean;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class SellerTimeSpikeListAdapter extends BaseQuickAdapter<SellerSpikeActivityBean, BaseViewHolder> {
    private static final String TAG = "SellerTimeSpikeListAdapter";
    // 点击回调：1取消 2编辑 3分享 4结束 5发起
    private BaseCallBack mBaseCallBack;
    private Context mContext;
    private BaseFragment fragment;

    /**
     * Replaces any earlier callback. The listeners read this field when a click happens, not when
     * they are created.
     */
    public void setCallBack(BaseCallBack baseCallBack) {
        this.mBaseCallBack = baseCallBack;
    }

    public SellerTimeSpikeListAdapter(Context context, BaseFragment own, List<SellerSpikeActivityBean> data) {
        // Every item uses the seller_item_spike_common layout.
        super(R.layout.seller_item_spike_common, data);
        this.mContext = context;
        this.fragment = own;
    }


    /**
     * Every branch sets each panel's visibility explicitly, because holders are recycled and would
     * otherwise keep the previous item's state.
     */
    @Override
    public void convert(BaseViewHolder helper, SellerSpikeActivityBean item) {
        //1.商品
        helper.setSimpleDraweeViewByUrl(R.id.iv_content, item.getGoodsPic());
        helper.setText(R.id.tv_name, "" + item.getGoodsName());
        // The value is appended exactly as returned, with no number formatting.
        helper.setText(R.id.tv_spike_price, "秒杀价：¥" + item.getSpikePrice());
        helper.setText(R.id.tv_spike_num, "秒杀数量：" + item.getSpikeNum());
        helper.setText(R.id.tv_goods_sale, "秒杀销量：" + item.getSpikeSales());
        helper.setText(R.id.tv_time, "活动时间：" + item.getActivityTime());


        // A status outside 0 to 3 matches no case, so the panels keep whatever visibility the
        // recycled view last had.
        switch (item.getSpikeStatus()) {//0-创建，1-发布(分享中)，2-进行中 ，3-结束
            case 0: //创建
                //隐藏抢光
                helper.setVisible(R.id.ll_mask_rush_out, false);
                //隐藏销量
                helper.setVisible(R.id.tv_goods_sale, false);
                // Panel cl_soon is visible only for status 0.
                helper.setVisible(R.id.cl_soon, true);
                //隐藏进行中
                helper.setVisible(R.id.cl_ing, false);
                //隐藏已结束
                helper.setVisible(R.id.cl_end, false);
                break;
            case 1://分享中
                //隐藏抢光
                helper.setVisible(R.id.ll_mask_rush_out, false);
                //显示销量
                helper.setVisible(R.id.tv_goods_sale, true);
                helper.setVisible(R.id.cl_soon, false);

                //设置分享
                helper.setVisible(R.id.cl_ing, true);
                // Statuses 1 and 2 both show cl_ing. tv_share_ing is visible only for status 1 and
                // is hidden again for status 2.
                helper.setVisible(R.id.tv_share_ing, true);
                //隐藏已结束
                helper.setVisible(R.id.cl_end, false);
                break;
            case 2://进行中
                //显示抢光
                helper.setVisible(R.id.ll_mask_rush_out, true);
                //显示销量
                helper.setVisible(R.id.tv_goods_sale, true);
                helper.setVisible(R.id.cl_soon, false);
                //设置分享
                helper.setVisible(R.id.cl_ing, true);
                //隐藏分享中
                helper.setVisible(R.id.tv_share_ing, false);
                helper.setVisible(R.id.cl_end, false);
                break;
            case 3://已结束
                //隐藏抢光
                helper.setVisible(R.id.ll_mask_rush_out, false);
                //显示销量
                helper.setVisible(R.id.tv_goods_sale, true);
                helper.setVisible(R.id.cl_soon, false);
                //隐藏进行中
                helper.setVisible(R.id.cl_ing, false);
                //设置已结束
                helper.setVisible(R.id.cl_end, true);
                break;
        }

        //新增点击事件
        myViewClick(helper, item);

    }

    /**
     * Called from every convert, so the listeners always capture the item now bound. Both share
     * buttons send code 3, so the receiver cannot tell them apart.
     */
    public void myViewClick(BaseViewHolder helper, SellerSpikeActivityBean itemBean) {
        //取消
        helper.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseCallBack.callBack(1, itemBean);
            }
        });
        //修改-编辑
        helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseCallBack.callBack(2, itemBean);
            }
        });
        //分享
        helper.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseCallBack.callBack(3, itemBean);
            }
        });
        //分享中分享
        helper.setOnClickListener(R.id.tv_share_ing, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseCallBack.callBack(3, itemBean);
            }
        });
        //结束
        helper.setOnClickListener(R.id.tv_stop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseCallBack.callBack(4, itemBean);
            }
        });
        //发起
        helper.setOnClickListener(R.id.tv_create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseCallBack.callBack(5, itemBean);
            }
        });
        //设置整体的跳转
        helper.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转详情页
                Bundle bundle = new Bundle();
                // The detail page receives only the activity id, under the key "id".
                bundle.putLong("id", itemBean.getId());
                fragment.openPage("seller_spike_detail", bundle,false);
            }
        });

    }

    /**
     * Shows a cancelable dialog. Its callback passes the Long id, not the activity bean, so code 1
     * can arrive with either type as the second argument.
     */
    private void showCommonDialog(final Long mLongCutId, String title, String content, String positive, String negative) {
        //1.创建
        NewCommonDialog newCommonDialog = new NewCommonDialog(mContext, title, content, positive, negative);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int mType) {
                // Only dialog result 1 is forwarded; any other result is dropped.
                if (mType == 1) {
                    mBaseCallBack.callBack(1, mLongCutId);
                }
            }
        });
    }

}
