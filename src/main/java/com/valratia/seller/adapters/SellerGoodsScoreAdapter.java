/*
 * Binds buyer evaluation records to list rows: each row shows the receiver, time, star rating,
 * review text, goods and spec names, plus a nested four-column grid of review photos driven by
 * SellerGoodsScorePhotoAdapter. convert fills the row and then calls myViewClick, so the listeners
 * are reattached for whichever item the recycled holder now shows. The contact button records an
 * analytics event, then asks for confirmation before opening the phone dialer with the buyer's
 * number.
 */
package com.valratia.seller.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.EvaluateGoodsListBean;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/*
*
*  商品评分列表
* */
public class SellerGoodsScoreAdapter extends BaseQuickAdapter<EvaluateGoodsListBean, BaseViewHolder> {
    private static final String TAG = SellerGoodsScoreAdapter.class.getSimpleName();
    private Context mContext;
    private BaseFragment fragment;

    public SellerGoodsScoreAdapter(Context context,BaseFragment fragment, List<EvaluateGoodsListBean> list) {
        super(R.layout.seller_item_goods_score, list);
        mContext = context;
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, EvaluateGoodsListBean item) {
        helper.setText(R.id.tv_receiver_name, item.getReceiverName());
        helper.setText(R.id.tv_time,item.getEvaluateTime());
        // The star level goes through its text form, so a level of 4 becomes "4" and then 4.0f;
        // the text must parse as a float, or Float.valueOf throws NumberFormatException.
        helper.setRatingBar(R.id.arb_eval,Float.valueOf(""+item.getGoodsStarLevel()));
        // An empty or null review shows a fixed default-praise message instead of a blank line.
        helper.setText(R.id.tv_content, TextUtils.isEmpty(item.getContent()) ? "系统默认好评" : item.getContent());
        helper.setText(R.id.tv_goods_name,item.getGoodsName());
        helper.setText(R.id.tv_spec, TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName());
        RecyclerView mRVPics = helper.getView(R.id.rv_pics);
        // The grid's context is taken from the nested RecyclerView itself rather than from
        // mContext.
        mRVPics.setLayoutManager(new GridLayoutManager(mRVPics.getContext(), 4));
        // Holders are recycled, so without this check each rebind would stack another 15dp spacing
        // decoration and the gaps would keep widening.
        if (mRVPics.getItemDecorationCount() == 0) {
            mRVPics.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(mRVPics.getContext(), 15), true));
        }
        // Nested scrolling is turned off so that dragging inside the photo grid scrolls the outer
        // list.
        mRVPics.setNestedScrollingEnabled(false);
        // A new photo adapter is built on every bind, so the grid always shows this item's
        // pictures and not those of the row the holder last displayed.
        SellerGoodsScorePhotoAdapter adapter = new SellerGoodsScorePhotoAdapter(mRVPics.getContext(), item.getPicUrlList());
        mRVPics.setAdapter(adapter);
        myViewClick(helper,item);
    }

    public void myViewClick(BaseViewHolder helper,final EvaluateGoodsListBean item){
        helper.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /** 拨打电话 **/
        helper.setOnClickListener(R.id.tv_contact, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before the number check, so taps are counted even when no
                // phone number is available.
                MobclickAgent.onEvent(mContext, "37");
                if (TextUtils.isEmpty(item.getBuyMobile())){
                    UIUtil.showToast(mContext,"当前未提供电话");
                    return;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("联系商家: ");
                dialog.setMessage("确定要拨打电话:" +item.getBuyMobile() + "吗？");
                dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getBuyMobile()));
                        mContext.startActivity(intent);
                    }
                });
                dialog.create().show();
            }
        });
    }
}
