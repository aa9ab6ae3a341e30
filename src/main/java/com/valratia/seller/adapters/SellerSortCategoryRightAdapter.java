/*
 * Shows the second-level categories of one first-level category, each row with a title, a grid of
 * third-level entries and a "more" area. Only row 0 can also show a banner image, and only when a
 * banner URL was given. setData supplies the rows, the first-level id and the banner URL; the
 * click handlers read that shared state when a click happens. A grid-cell click opens the
 * "seller_goods_search" page with the third-level id. A "more" or banner click opens the same page
 * with the row's second-level id. Both add the first-level id unless it is -1.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.Constants;
import com.valratia.seller.bean.SellerGoodsSortBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.DensityUtils;
import com.valratia.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SellerSortCategoryRightAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setData. setData may replace it with the caller's
     * own list object.
     */
    private List<SellerGoodsSortBean.TwoLevels> mListHomeSortTwoBean = new ArrayList<SellerGoodsSortBean.TwoLevels>();
    /**
     * The value -1 makes every click handler leave out the "oneLevelId" key.
     */
    private int mIntOneLevelId;//一级ID
    /**
     * Banner URL. It is shown only above row 0, and only when non-empty.
     */
    private String picUrl;
    private BaseFragment fragment;


    public SellerSortCategoryRightAdapter(Context context, BaseFragment own) {
        this.fragment = own;
        this.mContext = context;
    }

    /**
     * A non-null list is kept by reference, not copied. A later null call clears that same list
     * object, so the caller's list is emptied too.
     */
    public void setData(int oneLevel, List<SellerGoodsSortBean.TwoLevels> list, String picUrl) {
        if (list != null) {
            this.mListHomeSortTwoBean = list;
        } else {
            this.mListHomeSortTwoBean.clear();
        }
        this.mIntOneLevelId = oneLevel;
        this.picUrl = picUrl;
        // Redraws the rows so they pick up the new list, first-level id and banner URL.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mListHomeSortTwoBean == null ? 0 : mListHomeSortTwoBean.size();
    }

    @Override
    public SellerGoodsSortBean.TwoLevels getItem(int position) {
        return mListHomeSortTwoBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.seller_item_category_right, null);

            holder.mLlPic = (LinearLayout) convertView.findViewById(R.id.ll_pic);
            holder.mIvPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mLlMore = (LinearLayout) convertView.findViewById(R.id.ll_category_more);
            holder.mGvMain = (MyGridView) convertView.findViewById(R.id.gv_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden first because recycled views carry old state. A view that showed the banner at
        // row 0 and is reused for another row must not keep showing it.
        holder.mLlPic.setVisibility(View.GONE);
        if (position == 0) {
            if (!TextUtils.isEmpty(picUrl)) {
                holder.mLlPic.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holder.mIvPic.getLayoutParams();
                // Banner width is screen width minus 112 dp, and height keeps 263:89 with integer
                // division. Example: on a 1080 px screen where 112 dp converts to 336 px, width is
                // 744 and height is 744*89/263 = 251.
                int screenWidth = Constants.getScreenWidth() - DensityUtils.dip2px(112.0F);
                params.width = screenWidth;
                // 高度按宽高比 263:89 计算
                params.height = screenWidth * 89 / 263;

                holder.mIvPic.setLayoutParams(params);
                GlideUtils.displayNativeWithFitXY(holder.mIvPic, picUrl);
            }
        }
        SellerGoodsSortBean.TwoLevels itemBean = getItem(position);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.mTvTitle.setText("" + itemBean.getTwoLevelName());
        // A new grid adapter is built on every bind. It holds this row's third-level list, so grid
        // clicks always resolve against the row now bound.
        final MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(mContext, itemBean.getThreeLevels());
        holder.mGvMain.setAdapter(myGridViewAdapter);
        holder.mGvMain.setTag(holder);
        // Setting the listener replaces the one left on a recycled grid. Inside it, position is
        // the grid cell index and shadows the row position.
        holder.mGvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到对应的ThreeLevelId
                Bundle bundle = new Bundle();
                SellerGoodsSortBean.TwoLevels.ThreeLevels item = myGridViewAdapter.getItem(position);
                if (mIntOneLevelId != -1) {
                    //一级ID不为 -1
                    bundle.putInt("oneLevelId", mIntOneLevelId);
                }
                bundle.putInt("threeLevelId", item.getThreeLevelId());
                bundle.putBoolean("isSearch", false);//默认不显示显示输入框
                fragment.openPage("seller_goods_search", bundle, true);
            }
        });

        // The row index is stored on the holder because the "more" and banner listeners read it
        // through the view tag at click time.
        holder.itemPos = position;
        initListener(holder);
        return convertView;
    }

    /**
     * Runs on every bind and reads the row index from the view's tag when the click happens. The
     * index therefore follows whatever row the recycled view now shows.
     */
    private void initListener(ViewHolder viewHolder) {
        viewHolder.mLlMore.setTag(viewHolder);
        viewHolder.mLlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = -1;
                Object tag = v.getTag();
                if (tag instanceof ViewHolder) {
                    currentIndex = ((ViewHolder) tag).itemPos;
                }
                // The index stays -1 only when the tag is not a ViewHolder. itemPos itself
                // defaults to 0.
                if (currentIndex == -1) {
                    return;
                }
                Bundle bundle = new Bundle();
                SellerGoodsSortBean.TwoLevels item = getItem(currentIndex);
                if (mIntOneLevelId != -1) {
                    //一级ID不为 -1
                    bundle.putInt("oneLevelId", mIntOneLevelId);
                }
                bundle.putInt("twoLevelId", item.getTwoLevelId());
                bundle.putBoolean("isSearch", false);//默认不显示显示输入框
                fragment.openPage("seller_goods_search", bundle, true);
            }
        });

        // The banner is visible only on row 0, so this click sends row 0's second-level id,
        // exactly like that row's "more" click.
        viewHolder.mLlPic.setTag(viewHolder);
        viewHolder.mLlPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = -1;
                Object tag = v.getTag();
                if (tag instanceof ViewHolder) {
                    currentIndex = ((ViewHolder) tag).itemPos;
                }
                if (currentIndex == -1) {
                    return;
                }
                Bundle bundle = new Bundle();
                SellerGoodsSortBean.TwoLevels item = getItem(currentIndex);
                if (mIntOneLevelId != -1) {
                    //一级ID不为 -1
                    bundle.putInt("oneLevelId", mIntOneLevelId);
                }
                bundle.putInt("twoLevelId", item.getTwoLevelId());
                bundle.putBoolean("isSearch", false);//默认不显示显示输入框
                fragment.openPage("seller_goods_search", bundle, true);
            }
        });

    }

    private class ViewHolder {
        private TextView mTvTitle;//标题
        private ImageView mIvPic;//图片
        private MyGridView mGvMain;//gridView
        private LinearLayout mLlMore;
        private LinearLayout mLlPic;
        /**
         * Adapter position of the row last bound into this holder.
         */
        private int itemPos;
    }

    /**
     * gridView的适配器
     */
    private class MyGridViewAdapter extends BaseAdapter {
        private Context context;
        private List<SellerGoodsSortBean.TwoLevels.ThreeLevels> mListHomeSortThreeBean = new ArrayList<SellerGoodsSortBean.TwoLevels.ThreeLevels>();

        /**
         * Keeps the passed list by reference. A null list gives a count of 0.
         */
        public MyGridViewAdapter(Context context, List<SellerGoodsSortBean.TwoLevels.ThreeLevels> list) {
            this.context = context;
            this.mListHomeSortThreeBean = list;
        }

        @Override
        public int getCount() {
            return mListHomeSortThreeBean == null ? 0 : mListHomeSortThreeBean.size();
        }

        @Override
        public SellerGoodsSortBean.TwoLevels.ThreeLevels getItem(int position) {
            return mListHomeSortThreeBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder;
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = View.inflate(context, R.layout.seller_item_category_gv, null);
                myViewHolder.mIvPic = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic);
                myViewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }

            //绑定相关数据
            SellerGoodsSortBean.TwoLevels.ThreeLevels itemBean = getItem(position);
            // Null entries in the list leave the recycled cell's previous text and image in place.
            if (itemBean != null) {
                myViewHolder.mTvTitle.setText(itemBean.getThreeLevelName());
                // An empty or null URL shows the default drawable. Otherwise the old image of a
                // recycled cell would remain.
                if (!TextUtils.isEmpty(itemBean.getPicUrl())) {
                    myViewHolder.mIvPic.setImageURI(itemBean.getPicUrl());
                } else {
                    myViewHolder.mIvPic.setImageResource(R.drawable.default_list_fail);
                }
            }
            return convertView;
        }

        private class MyViewHolder {
            private SimpleDraweeView mIvPic;
            private TextView mTvTitle;//标题
        }
    }

}
