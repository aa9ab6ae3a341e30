/*
 * Adapts the caller's comment list to a ListView, one TextView per row, with no layout file and no
 * styling. The list is read by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.valratia.txlive.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valratia.bean.LiveCommentListBean;

import java.util.List;

/**
 * Plain chat list for a ListView: one "nickname: comment" line per message.
 */
public class TCChatMsgListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<LiveCommentListBean> mList;

    public TCChatMsgListAdapter(Context context, List<LiveCommentListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // Calls size() directly, so the list must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView. Otherwise it builds a new one from
        // mContext.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        LiveCommentListBean bean = mList.get(position);
        textView.setText(bean.getNickName() + ": " + bean.getComment());
        return textView;
    }
}
