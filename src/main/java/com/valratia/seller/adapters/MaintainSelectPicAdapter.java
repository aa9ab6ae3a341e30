/*
 * Shows the chosen repair pictures in a list where one entry with the sentinel path stands for the
 * add button. That entry gets a local add icon and no delete badge, and tapping it calls onImage.
 * Real images load from their path and show a delete badge whose tap passes the bound Image to
 * onDeletePic.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.view.photopickup.Image;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 维修图片选择适配器，路径为"000000"的项是添加图片按钮
 */
public class MaintainSelectPicAdapter extends CommonAdapter<Image> {
    private onPicListener mListener;

    public interface onPicListener {
        void onImage();
        void onDeletePic( Image image);
    }

    public MaintainSelectPicAdapter(Context context, List<Image> listData) {
        super(context, R.layout.item_maintain_pic_layout, listData);
    }

    @Override
    public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(com.valratia.view.recyclerview.base.ViewHolder holder, Image itemBean, int position) {
        // The sentinel path selects the bundled add icon; any other path is loaded through
        // setImageByUrl.
        if (itemBean.getPath().equals("000000")) {
            holder.setImageResource(R.id.iv_pic, R.mipmap.ic_add_image);
        } else {
            holder.setImageByUrl(R.id.iv_pic, itemBean.getPath());
        }
        // The delete badge is hidden on the add entry, so onDeletePic is only reached from real
        // images.
        holder.setVisible(R.id.iv_delete_image, !itemBean.getPath().equals("000000"));
        holder.getView(R.id.iv_pic).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // A tap on a real image's picture does nothing; only the add entry fires onImage.
                if(itemBean.getPath().equals("000000")) {
                    mListener.onImage();
                }
            }
        });
        holder.getView(R.id.iv_delete_image).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The bound Image object itself is passed, so the receiver can find that exact
                // entry in its list.
                mListener.onDeletePic(itemBean);
            }
        });

    }

    public void setOnPicClick(onPicListener listener) {
        mListener = listener;
    }
}
