/*
 * Binds one member row per MobileCashMemberBean and keeps a single-choice selection across the
 * list. A tap on a row marks that member, clears the others by id, redraws the whole list, and
 * then reports the bean to the listener set through setOnSelectClick. That listener must be set
 * before any tap.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MobileCashMemberBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 选择用户列表适配器
 */
public class StoreMemberListAdapter extends CommonAdapter<MobileCashMemberBean> {
    /**
     * Read in every row's click handler without a null check.
     */
    private onSelectMemberListener mListener;

    public StoreMemberListAdapter(Context context, List<MobileCashMemberBean> mList) {
        super(context, R.layout.item_store_member_list_layout, mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, final MobileCashMemberBean itemBean, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_member, itemBean.getTitleUrl());//用户头像
        // An empty or null name shows a dash placeholder.
        holder.setText(R.id.tv_member_name, TextUtils.isEmpty(itemBean.getMemberName()) ? "—" : itemBean.getMemberName());//用户昵称
        // Identity 0 hides the badge. 1 picks the person icon, and any other nonzero value, not
        // only 2, picks the company icon.
        if (itemBean.getIdentity() != 0) {//普通用户和认证用户集合
            holder.setVisible(R.id.iv_member_type, true);
            holder.setImageResource(R.id.iv_member_type, itemBean.getIdentity() == 1 ? R.mipmap.ic_member_person_grey : R.mipmap.ic_member_company_grey);//1:个人 2:企业
        } else {
            holder.setVisible(R.id.iv_member_type, false);
        }

        switch (itemBean.getMemberLevel()) {//用户身份等级
            case 1:
                holder.setImageResource(R.id.iv_member_level, R.drawable.icon_regular_members);//普通用户
                break;
            case 2:
                holder.setImageResource(R.id.iv_member_level, R.drawable.icon_senior_members);//高级
                break;
            case 3:
                holder.setImageResource(R.id.iv_member_level, R.drawable.icon_super_members);//超级
                break;
            case 4:
                holder.setImageResource(R.id.iv_member_level, R.drawable.icon_supreme_members);//至尊
                break;
            // Levels outside 1 to 4 fall back to the same icon as level 1.
            default:
                holder.setImageResource(R.id.iv_member_level, R.drawable.icon_regular_members);
                break;
        }
        holder.setText(R.id.tv_member_phone, itemBean.getMobile());//用户手机号
        holder.setText(R.id.tv_regist_time, TextUtils.isEmpty(itemBean.getCreateTime()) ? "" : itemBean.getCreateTime());//用户注册时间
        // The check mark mirrors the bean's select flag, which selectMember rewrites.
        holder.setImageResource(R.id.iv_select, itemBean.isSelect() ? R.mipmap.ic_check_true : R.mipmap.ic_check_false);//选择、未选择
        holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection runs before the callback, so the listener already sees the flag set on
                // this bean.
                selectMember(itemBean.getMemberId());
                mListener.onMemberSelect(itemBean);
            }
        });
    }

    /**
     * 设置选中状态
     */
    private void selectMember(int id) {
        // Compares ids rather than objects, so every bean that shares the tapped id is marked.
        // Each pass sets or clears every flag, leaving only that id selected.
        for (MobileCashMemberBean bean : getData()) {
            bean.setSelect(bean.getMemberId() == id);
        }

        // A full refresh is needed because the previously selected row, wherever it is in the
        // list, must redraw its check mark.
        notifyDataSetChanged();
    }

    /**
     * 选择监听
     */
    public interface onSelectMemberListener {
        void onMemberSelect(MobileCashMemberBean bean);
    }

    public void setOnSelectClick(onSelectMemberListener listener) {
        this.mListener = listener;
    }
}
