/*
 * Shows one review's pictures as grid cells, loading each URL into a drawee view. Tapping a
 * picture opens a full-screen preview through PhotoPreviewIntent, started from the context given
 * to the constructor. An entry with an empty URL gets no image loaded, and tapping it does
 * nothing.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.EvaluateGoodsListBean;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SellerGoodsScorePhotoAdapter extends CommonAdapter<EvaluateGoodsListBean.PicUrlList> {
    private static final String TAG = SellerGoodsScorePhotoAdapter.class.getSimpleName();
    private Context mContext;

    public SellerGoodsScorePhotoAdapter(Context context, List<EvaluateGoodsListBean.PicUrlList> list) {
        super(context, R.layout.seller_item_goods_score_pic, list);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, final EvaluateGoodsListBean.PicUrlList item, final int position) {
        // An empty or null URL skips the image load entirely.
        if (!TextUtils.isEmpty(item.getPicUrl())) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());
        }
        myViewClick(holder,item,position);
    }

    public void myViewClick(ViewHolder holder,final EvaluateGoodsListBean.PicUrlList item, final int position){
        /** 图片点击大图显示 **/
        holder.setOnClickListener(R.id.iv_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview list holds only the tapped picture, not the whole grid.
                ArrayList<SelectImageBean> morePhotossList = new ArrayList<>();
                if(!TextUtils.isEmpty(item.getPicUrl())){
                        SelectImageBean bean = new SelectImageBean();
                        // The name comes from the adapter position, so the third cell is labelled
                        // "图片2".
                        bean.setName("图片"+position);
                        bean.setUrl(item.getPicUrl());
                        morePhotossList.add(bean);
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext,true,true);
                        intent.setCurrentItemSave(0);
                        // With the one-picture list the offscreen page limit works out to 1 - 1 =
                        // 0.
                        intent.setOffscreenPageLimit(morePhotossList.size()-1);
                        intent.setPhotoImagesSave(morePhotossList);
                        mContext.startActivity(intent);
                    }
            }
        });
    }

}
