/*
 * Shows brands as collapsible groups in a grouped RecyclerView. Each group header shows the brand
 * name, an arrow rotated by the group's expand state, and hot and new badges. Each child row shows
 * a supplier with shelved or pending counts. The expand flag lives on each BrandGroupEntity, so
 * getChildrenCount reports zero for collapsed groups. The expand and collapse methods flip that
 * flag, then refresh either with an animated insert or remove or with a full data-set change. The
 * putAway flag, set by a constructor or setData, switches child rows between shelved and pending
 * counts and hides the hot badge and the child new badges.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.BrandGroupEntity;
import com.valratia.seller.bean.SupChildEntity;
import com.valratia.view.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.valratia.view.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class SellerBrandManageAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Held by reference; setData only swaps the reference and triggers no refresh by itself.
     */
    private ArrayList<BrandGroupEntity> mGroups;
    /**
     * Defaults to false, the pending mode; true switches the binders to shelved counts and
     * suppresses the hot badge and child new badges.
     */
    private boolean putAway;

    public SellerBrandManageAdapter(Context context, ArrayList<BrandGroupEntity> groups) {
        super(context);
        this.mGroups = groups;
    }

    public SellerBrandManageAdapter(Context context, ArrayList<BrandGroupEntity> groups, boolean putAway) {
        super(context);
        this.mGroups = groups;
        this.putAway = putAway;
    }

    public void setData(ArrayList<BrandGroupEntity> groups) {
        this.mGroups = groups;
    }

    public void setData(ArrayList<BrandGroupEntity> groups, boolean putAway) {
        this.mGroups = groups;
        this.putAway = putAway;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, but the other methods index mGroups directly and
        // expect it to be non-null.
        return null == mGroups ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed groups report no children, so the base adapter lays out only their header;
        // this is how collapsing hides rows.
        if (!isExpand(groupPosition)) return 0;
        ArrayList<SupChildEntity> children = mGroups.get(groupPosition).getChildren();
        return children != null ? children.size() : 0;
    }

    public BrandGroupEntity getGroupData(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    public SupChildEntity getChildData(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this reads the children list without a null check.
        return mGroups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header and none gets a footer, which is why getFooterLayout can
        // return 0.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_brand_manage_head_new;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_brand_manage_content_new;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        BrandGroupEntity groupEntity = mGroups.get(groupPosition);
        holder.setText(R.id.tv_name, groupEntity.getBrandName());
        //展开图标/收起图标
        ImageView ivUpDown = holder.get(R.id.iv_state);
        // Expanded groups flip the arrow by 180 degrees; the else branch resets it to 0 because
        // holders are reused for other groups.
        if (groupEntity.isExpand()) {
            ivUpDown.setRotation(180);
        } else {
            ivUpDown.setRotation(0);
        }
        //爆款
        if (!TextUtils.isEmpty(groupEntity.getSellHot()) && groupEntity.getSellHot().equalsIgnoreCase("SELLHOT") && !putAway) {
            holder.setVisible(R.id.tv_hot, View.VISIBLE);
        } else {
            holder.setVisible(R.id.tv_hot, View.INVISIBLE);
        }

        //新品
        if (groupEntity.getNewGoods() != null && groupEntity.getNewGoods()) {
            holder.setVisible(R.id.tv_new_goods, View.VISIBLE);
        } else {
            holder.setVisible(R.id.tv_new_goods, View.INVISIBLE);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        SupChildEntity childEntity = mGroups.get(groupPosition).getChildren().get(childPosition);
        holder.setText(R.id.tv_name, "商品来源：" + childEntity.getSupName());
        // Example with sumCnt 10 and haveCnt 3: shelved mode shows 3 of 10, and pending mode shows
        // 10 - 3 = 7 of 10.
        if (putAway) {
            holder.setText(R.id.tv_num, "已上架" + childEntity.getHaveCnt() + "件（共" + childEntity.getSumCnt() + "件）");
        } else {
            holder.setText(R.id.tv_num, "待上架" + (childEntity.getSumCnt() - childEntity.getHaveCnt()) + "件（共" + childEntity.getSumCnt() + "件）");
        }

        View viewLineLong = holder.get(R.id.view_line_long);
        View viewLineShort = holder.get(R.id.view_line_short);
        // Only the last child of a group shows the long divider, and the others show the short
        // one, which marks where a group ends.
        if (childPosition == mGroups.get(groupPosition).getChildren().size() - 1) {
            viewLineLong.setVisibility(View.VISIBLE);
            viewLineShort.setVisibility(View.GONE);
        } else {
            viewLineLong.setVisibility(View.GONE);
            viewLineShort.setVisibility(View.VISIBLE);
        }

        //新品
        if (childEntity.getNewGoods() != null && childEntity.getNewGoods() && !putAway) {
            holder.setVisible(R.id.tv_new_goods, View.VISIBLE);
        } else {
            holder.setVisible(R.id.tv_new_goods, View.GONE);
        }
    }

    /**
     * 判断是否展开
     */
    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * 展开一个组
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 展开一个组
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is set before the refresh because getChildrenCount reads it; animate inserts
        // the child rows, otherwise the whole list is redrawn.
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            insertChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }

    /**
     * 收起一个组
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 收起一个组
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // The flag is cleared first, so the refresh sees zero children; animate removes the rows,
        // otherwise the whole list is redrawn.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            removeChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }
}
