/*
 * Renders goods reviews: nickname, star rating, time, text, goods name and spec name. It also
 * builds a five-column grid of review photos backed by EvaluateGoodsPicsAdapter. Tapping a photo
 * collects every photo of that review into SelectImageBean entries and starts a photo preview at
 * the tapped index, using the context given to the constructor.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.GoodsEvaluateDetailBean;
import com.valratia.user.bean.PicUrlList;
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

public class EvaluateGoodsAdapter extends BaseQuickAdapter<GoodsEvaluateDetailBean, BaseViewHolder> {
    private static final String TAG = EvaluateGoodsAdapter.class.getSimpleName();
    private BaseFragment fragment;
    private Context mContext;

    public EvaluateGoodsAdapter(Context mContext, BaseFragment fragment, List<GoodsEvaluateDetailBean> mData) {
        super(R.layout.item_eval_goods, mData);
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, final GoodsEvaluateDetailBean itemBean) {
        String nickName = itemBean.getNickName();
        helper.setText(R.id.tv_nick_name, "" + nickName);
        MaterialRatingBar arb = helper.getView(R.id.arb_score);
        // A null star level shows as zero stars.
        arb.setRating(itemBean.getGoodsStarLevel() == null ? 0 : itemBean.getGoodsStarLevel());

        helper.setText(R.id.tv_time, itemBean.getContentTime());
        // Empty or null review text falls back to 系统默认好评 (default positive review).
        if (TextUtils.isEmpty(itemBean.getContent())) {
            helper.setText(R.id.tv_content, "系统默认好评");
        } else {
            helper.setText(R.id.tv_content, itemBean.getContent());
        }

        RecyclerView rvPics = helper.getView(R.id.rv_pics);
        Context context = rvPics.getContext();
        rvPics.setNestedScrollingEnabled(false);
        // A fresh layout manager and pics adapter are set on every bind, so a recycled holder
        // never shows the previous review's photos.
        GridLayoutManager gl = new GridLayoutManager(context, 5);
        rvPics.setLayoutManager(gl);
        // The spacing decoration is added only while none is attached, because adding one per bind
        // would stack extra spacing on recycled holders.
        if (rvPics.getItemDecorationCount() == 0) {
            rvPics.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(context, 9), true));
        }

        final EvaluateGoodsPicsAdapter picsAdapter = new EvaluateGoodsPicsAdapter(context, itemBean.getPicUrlList());
        rvPics.setAdapter(picsAdapter);

        picsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // The list is rebuilt from the adapter's data on each tap. Each entry is named
                // goods name + 图片 + its 1-based index, so the second photo becomes the goods name
                // followed by 图片2.
                ArrayList<SelectImageBean> imagesList = new ArrayList<>();
                List<PicUrlList> picList = picsAdapter.getData();
                if (picList != null && picList.size() > 0) {
                    for (int i = 0; i < picList.size(); i++) {
                        SelectImageBean iBean = new SelectImageBean();
                        iBean.setName(itemBean.getGoodsName() + "图片" + (i + 1));
                        iBean.setUrl(picList.get(i).getPicUrl());
                        imagesList.add(iBean);
                    }
                    // The preview opens at the tapped position and asks for an offscreen limit of
                    // size - 1; for example, three photos request 2. A null or empty photo list
                    // launches nothing.
                    PhotoPreviewIntent photoPreviewIntent = new PhotoPreviewIntent(mContext, true, true);
                    photoPreviewIntent.setCurrentItemSave(pos);
                    photoPreviewIntent.setOffscreenPageLimit(imagesList.size() - 1);
                    photoPreviewIntent.setPhotoImagesSave(imagesList);
                    mContext.startActivity(photoPreviewIntent);
                }
            }

            // Long presses are left unconsumed.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        helper.setText(R.id.tv_goods_name, itemBean.getGoodsName());
        // A null or empty spec name is shown as an empty string.
        String skuName = "";
        if (!TextUtils.isEmpty(itemBean.getSkuName())) {
            skuName = itemBean.getSkuName();
        }
        helper.setText(R.id.tv_spec_name, skuName);
    }
}
