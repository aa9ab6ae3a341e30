/*
 * Binds live-chat comments from a caller-owned list into ListView rows. Each row shows an avatar
 * and the sender's nickname, tinted in a per-comment or fallback color, ahead of the comment text.
 * The constructor keeps the list as given and registers the adapter as the ListView's scroll
 * listener. After the caller changes the list, notifyDataSetChanged refreshes the rows and then
 * jumps to the last message.
 */
package com.valratia.hgdPlayer;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.bean.LiveCommentListBean;
import com.valratia.txlive.msg.TCChatMsgListAdapter;
import com.valratia.utils.CommonMethod;

import java.util.List;

/**
 * 直播时IM消息列表
 */
public class IMMsgAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private static String TAG = TCChatMsgListAdapter.class.getSimpleName();

    /**
     * Caches a row's two child views so recycled rows skip findViewById. It is stored under the
     * R.id.tag_first key, and getView must read it back with that same key.
     */
    static class ViewHolder {
        public SimpleDraweeView ivHead;
        public TextView sendContext;
    }

    public IMMsgAdapter(Context context, ListView lv, List<LiveCommentListBean> data) {
        mContext = context;
        mListView = lv;
        mList = data;
        mListView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_msg, null);
            viewHolder.ivHead = (SimpleDraweeView) convertView.findViewById(R.id.iv_head);
            viewHolder.sendContext = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(R.id.tag_first, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        LiveCommentListBean listBean = mList.get(position);

        if (!TextUtils.isEmpty(listBean.getHeaderProfile())){
            viewHolder.ivHead.setImageURI(listBean.getHeaderProfile());
        }else {
            viewHolder.ivHead.setImageURI("res://drawable/" + R.drawable.default_head_normal);
        }
        String all = listBean.getNickName() + ":  ";
        String comment = listBean.getNickName() + ":  " + listBean.getComment();
        SpannableStringBuilder style = new SpannableStringBuilder(comment);
        int start = 0;
        // The tint covers the nickname, the colon and two spaces. For "Tom" the prefix "Tom:  "
        // has length 6, so characters 0 to 6 are colored. A null nickname is concatenated as
        // "null".
        int end = all.length();
        int headColor;
        // A non-empty color string must be one Color.parseColor accepts, or it throws
        // IllegalArgumentException. Without one, CommonMethod.getRandomColor supplies the string.
        if (!TextUtils.isEmpty(listBean.getHeadColor())){
           headColor = Color.parseColor(listBean.getHeadColor());
        }else {
            headColor = Color.parseColor(CommonMethod.getRandomColor());
        }
        ForegroundColorSpan span4 = new ForegroundColorSpan(headColor);
        style.setSpan(span4, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.sendContext.setText(style);
        return convertView;
    }


    private Context mContext;
    private List<LiveCommentListBean> mList;
    private ListView mListView;
    private int mTotalHeight;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The selection is posted so it runs after the ListView has handled the change, when
        // getCount already includes the new messages.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mListView.getCount() - 1);//滚动到最后一条消息
            }
        });
    }
}
