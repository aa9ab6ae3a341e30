/*
 * Binds each LiveCommentListBean from the caller's list to a row with a Fresco head image and one
 * styled text line. The caller keeps ownership of the list: the adapter reads it by reference at
 * every bind and count. Binding also writes a colour back into any bean that lacks one, so the
 * list's beans are changed by display.
 */
package com.valratia.txlive.msg;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.bean.LiveCommentListBean;
import com.valratia.utils.CommonMethod;

import java.util.List;

/**
 * Chat lines of a live room: head picture, and "nickname:  comment" with the nickname part in the
 * sender's colour. Shows the caller's list, so the caller adds to it and notifies.
 */
public class LivingRoomMsgAdapter extends RecyclerView.Adapter<LivingRoomMsgAdapter.MsgViewHolder> {
    private final Context mContext;
    /**
     * The same list object the caller passed in, not a copy. Changes made to it show up after the
     * caller's notify call.
     */
    private final List<LiveCommentListBean> mList;

    public LivingRoomMsgAdapter(Context context, List<LiveCommentListBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_room_msg, parent, false);
        return new MsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        LiveCommentListBean bean = mList.get(position);
        // The head picture is loaded from the bean's URI string through SimpleDraweeView.
        holder.ivHead.setImageURI(bean.getHeaderProfile());
        // The colon and two spaces are part of name, so the coloured span covers them too.
        String name = bean.getNickName() + ":  ";
        SpannableStringBuilder style = new SpannableStringBuilder(name + bean.getComment());
        // A bean without a colour gets one once, so its name keeps it when the row is rebound.
        if (TextUtils.isEmpty(bean.getHeadColor())) {
            bean.setHeadColor(CommonMethod.getRandomColor());
        }
        // The span runs from 0 to name.length(). For the nickname "abc", name is "abc:  " with
        // length 6, so characters 0 to 5 take the colour and the comment keeps the default colour.
        // headColor must be a string Color.parseColor accepts, such as "#RRGGBB".
        style.setSpan(new ForegroundColorSpan(Color.parseColor(bean.getHeadColor())), 0, name.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tvComment.setText(style);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the two views once per row view, so rebinding does not search the layout again.
     */
    static class MsgViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView ivHead;
        final TextView tvComment;

        MsgViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }
    }
}
