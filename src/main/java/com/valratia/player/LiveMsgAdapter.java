/*
 * Shows live comments in a ListView as "name:  comment" rows, reading from a list the caller owns
 * and keeps adding to. After each notifyDataSetChanged, the ListView's height is recomputed from
 * the newest rows, capped at 450 pixels of row height. The view then scrolls to the last row. The
 * scroll callbacks registered in the constructor do nothing.
 */
package com.valratia.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.player.bean.LiveCommentListBean;

import java.util.List;

public class LiveMsgAdapter extends BaseAdapter implements AbsListView.OnScrollListener
{
    private static final int MAXITEMCOUNT = 50;
    private static final int MAXLISTVIEWHEIGHT = 450;
    private static final int ITEM_COUNT = 5;
    private static final int MAXANIMATORCOUNT = 8;
    private static final int ANIMATORDURING = 8000;

    private Context mContext;
    private List<LiveCommentListBean> mList;
    private ListView mListView;
    /**
     * Sum of row heights from the last resize, without dividers; once it reaches MAXLISTVIEWHEIGHT
     * no later resize happens, since nothing lowers it.
     */
    private int mTotalHeight;

    private static String TAG = LiveMsgAdapter.class.getSimpleName();

    public LiveMsgAdapter(Context context, ListView listView, List<LiveCommentListBean> list)
    {
        mContext = context;
        mListView = listView;
        // Kept by reference, so the caller's later edits show up after notifyDataSetChanged.
        mList = list;

        listView.setOnScrollListener(this);
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        ViewHolder viewHolder = new ViewHolder();
        // A new row is inflated on every call and convertView is ignored, which also lets
        // redrawListViewHeight pass null.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_msg_item, null);
        viewHolder.sendContext = (TextView) convertView.findViewById(R.id.sendcontext);
        LiveCommentListBean bean = mList.get(position);
        String userName = "";
        // The nickname is used when it is non-null and non-empty; otherwise the mobile number
        // takes its place before the colon.
        if (bean.getNickName() != null && !bean.getNickName().equals("")){
            userName = bean.getNickName();
        } else {
            userName = bean.getMobile();
        }
        viewHolder.sendContext.setText(userName + ":" + "  " + bean.getComment());
        return convertView;
    }

    static class ViewHolder
    {
        public TextView sendContext;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        redrawListViewHeight();
        // Posted so the jump to the last row runs after this call returns, once the new count and
        // height are in place.
        mListView.post(new Runnable()
        {
            @Override
            public void run()
            {
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
    }

    /*
  重绘弹幕列表容器大小
 */
    private void redrawListViewHeight()
    {
        // An empty list leaves the current height untouched.
        if (mList.size() <= 0)
        {
            return;
        }
        if (mTotalHeight >= MAXLISTVIEWHEIGHT)
        {//控制弹幕最大高度
            return;
        }

        int totalHeight = 0;
        int itemCount = 0;
        // Example: 100-pixel rows reach 500 on the fifth row, so the sum clamps to 450 and the
        // break leaves itemCount at 4; with a 2-pixel divider the height is 450 + 2 * 3 = 456.
        for (int i = mList.size() - 1; i >= 0 && itemCount < ITEM_COUNT; i--, itemCount++)
        {//只取最下面的几条弹幕来重绘高度
            View view = getView(i, null, mListView);
            // Each row is measured at most 450 wide, with unbounded height.
            view.measure(View.MeasureSpec.makeMeasureSpec(MAXLISTVIEWHEIGHT, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            //计算子项View 的宽高
            totalHeight += view.getMeasuredHeight();//累计高度
            if (totalHeight > MAXLISTVIEWHEIGHT)
            {
                totalHeight = MAXLISTVIEWHEIGHT;
                break;
            }
        }
        mTotalHeight = totalHeight;

        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        int spaceHeight = mListView.getDividerHeight();

        // itemCount - 1 dividers sit between the counted rows, so the final height can exceed 450
        // while mTotalHeight does not.
        layoutParams.height = totalHeight + spaceHeight * (itemCount - 1);

        //重新设置高度
        mListView.setLayoutParams(layoutParams);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }
}
