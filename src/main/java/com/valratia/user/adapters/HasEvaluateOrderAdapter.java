/*
 * Shows a user's already-posted product reviews as list rows, each with a star score, review text,
 * product summary and a five-column grid of review photos. convert fills one row from a
 * HasEvaluateOrderBean and builds a fresh EvaluatePicsAdapter for its photo grid. Tapping a photo
 * opens a full-screen preview of all that review's photos through mContext. Tapping delete hands
 * the row's adapter position to the EvaluateOrderCallback, which must be set with setCallback
 * beforehand.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.user.bean.HasEvaluateOrderBean;
import com.valratia.user.callback.EvaluateOrderCallback;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.view.materialratingbar.MaterialRatingBar;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HasEvaluateOrderAdapter extends BaseQuickAdapter<HasEvaluateOrderBean, BaseViewHolder> {
    private static final String TAG = "HasEvaluateOrderAdapter";

    /**
     * Receives delete taps from myViewClick; stays null until setCallback is called.
     */
    private EvaluateOrderCallback mEvaluateOrderCallback;

    /**
     * The context used to launch the photo preview activity, so it must be able to start
     * activities.
     */
    private Context mContext;

    private BaseFragment fragment;

    public void setCallback(EvaluateOrderCallback callback) {
        this.mEvaluateOrderCallback = callback;
    }

    public HasEvaluateOrderAdapter(Context context, BaseFragment fragment, List<HasEvaluateOrderBean> dataArrayList) {
        super(R.layout.item_eval_order, dataArrayList);
        this.mContext = context;
        this.fragment = fragment;
    }

    /**
     * Rows are recycled, so every view is set on each bind, including the photo grid's layout
     * manager and adapter.
     */
    @Override
    public void convert(BaseViewHolder viewHolder, HasEvaluateOrderBean item) {

        MaterialRatingBar ratingBar = (MaterialRatingBar) viewHolder.getView(R.id.arb_score);
        // The number of stars equals the score, so the bar shows only filled stars; with no score
        // it shows a single empty star (stars 1, rating 0).
        ratingBar.setNumStars(item.getGoodsStarLevel() == null ? 1 : item.getGoodsStarLevel().intValue());// 星星个数
        ratingBar.setRating(item.getGoodsStarLevel() == null ? 0 : (float) item.getGoodsStarLevel().intValue());// 当前的评分
        viewHolder.setText(R.id.tv_time, item.getContentTime());

        AppCompatTextView tvNameOrPhone = (AppCompatTextView) viewHolder.getView(R.id.tv_content);
        // An empty or null review text falls back to a fixed default-review text.
        tvNameOrPhone.setText(TextUtils.isEmpty(item.getContent())?"系统默认好评":item.getContent());

        RecyclerView rvPics = (RecyclerView) viewHolder.getView(R.id.rv_pics);
        Context context = rvPics.getContext();
        // Nested scrolling is off so the inner photo grid does not take scroll gestures from the
        // outer list.
        rvPics.setNestedScrollingEnabled(false);
        rvPics.setLayoutManager(new GridLayoutManager(context, 5));
        // The RecyclerView is reused with its holder, and decorations stack. Adding one only when
        // none exists keeps the 9dp spacing from growing on each rebind.
        if (rvPics.getItemDecorationCount() == 0) {
            rvPics.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(context, 9), true));
        }

        //初始化评价图片列表数据
        final EvaluatePicsAdapter picsAdapter = new EvaluatePicsAdapter(context, item.getPicUrlList());
        rvPics.setAdapter(picsAdapter);

        picsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Rebuilds the preview list from the grid adapter's current data on each click,
                // naming each photo after the product plus a 1-based index and using its miniature
                // URL.
                ArrayList<SelectImageBean> personalImages = new ArrayList<>();
                List<GoodsPicNewBean> picBeanList = picsAdapter.getData();
                // With no photos there is nothing to preview, so the click is ignored.
                if (picBeanList == null || picBeanList.size() <= 0) {
                    return;
                }
                for (int i = 0; i < picBeanList.size(); i++) {
                    SelectImageBean selectImageBean = new SelectImageBean();
                    selectImageBean.setName(item.getGoodsName() + "图片" + (i + 1));
                    selectImageBean.setUrl(picBeanList.get(i).getMiniatureUrl());
                    personalImages.add(selectImageBean);
                }
                PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext, true, true);
                intent.setCurrentItemSave(position);
                // Lets the preview keep every page loaded, for example 3 photos give a limit of 2.
                intent.setOffscreenPageLimit(personalImages.size() - 1);
                intent.setPhotoImagesSave(personalImages);
                mContext.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        viewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());
        viewHolder.setText(R.id.tv_goods_name, item.getGoodsName());
        viewHolder.setText(R.id.tv_price, "¥" + Arith.doubleToString(item.getGoodsPrice()));
        viewHolder.setText(R.id.tv_goods_num, "x" + item.getGoodsCnt());
        viewHolder.setText(R.id.tv_specs, TextUtils.isEmpty(item.getSkuName())?"":item.getSkuName());

        myViewClick(viewHolder, item);
    }

    /**
     * Wires the delete button. The position is read when the button is tapped, not when the row
     * was bound, so it follows later inserts and removals.
     */
    public void myViewClick(BaseViewHolder viewHolder, HasEvaluateOrderBean item) {
        viewHolder.setOnClickListener(R.id.tv_del_evaluate, v -> {
            LoggerUtil.d(TAG, "所属订单编号="+item.getOrderNo());
            LoggerUtil.d(TAG, "所属评价ID="+item.getEvaluationGoodsId());
            mEvaluateOrderCallback.delOrder(viewHolder.getAdapterPosition());
        });
    }
}
