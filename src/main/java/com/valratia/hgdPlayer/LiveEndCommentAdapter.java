/*
 * Binds stored live-room comments into list rows. Each row loads its avatar from the comment's
 * head image URL, then shows the nickname, a colon and two spaces tinted in the comment's color
 * ahead of the comment text.
 */
package com.valratia.hgdPlayer;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.LiveCommentListBean;
import com.valratia.utils.CommonMethod;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class LiveEndCommentAdapter extends BaseQuickAdapter<LiveCommentListBean, BaseViewHolder> {


    public LiveEndCommentAdapter(Context context,List<LiveCommentListBean> data) {
        super(R.layout.item_live_room_msg, data);
    }

    @Override
    public void convert(BaseViewHolder holder, LiveCommentListBean item) {
        holder.setHeadImageByUrl(R.id.iv_head,item.getHeadImage());
        TextView mSendData = holder.getView(R.id.tv_comment);

        String all = item.getNickName()  + ":  ";
        String comment = item.getNickName() + ":  " + item.getComment();
        SpannableStringBuilder style = new SpannableStringBuilder(comment);
        int headColor;
        int start = 0;
        // The tint ends after the two spaces following the colon, so only the name prefix is
        // colored. A non-empty headColor that Color.parseColor cannot read throws, while an empty
        // one falls back to CommonMethod.getRandomColor.
        int end = all.length();
        if (!TextUtils.isEmpty(item.getHeadColor())){
            headColor = Color.parseColor(item.getHeadColor());
        }else {
            headColor = Color.parseColor(CommonMethod.getRandomColor());
        }
        ForegroundColorSpan span4 = new ForegroundColorSpan(headColor);
        style.setSpan(span4, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSendData.setText(style);

    }
}
