/*
 * Shows a bottom-anchored dialog listing SellerWhiteBarBean entries, marks the entry whose id
 * equals the passed id, and scrolls it toward the top. Building WhiteBarAdapter records the marked
 * row in mIntPosition, which initData then passes to smoothMoveToPosition. Tapping a row marks
 * only that row, passes its bean to the ChooseCallback and dismisses. A target below the visible
 * rows takes repeated scrolls, linked by mToPosition, mShouldScroll and the scroll listener.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.seller.bean.SellerWhiteBarBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SellerSelectWhiteBarDialog extends Dialog implements View.OnClickListener {
    private TextView mTvClose;
    private Context mContext;
    private List<SellerWhiteBarBean> mListSellerWhiteBarBean;
    private RecyclerView mRvMain;
    private LinearLayoutManager mLinearLayoutManager;
    private WhiteBarAdapter mWhiteBarAdapter;
    private Long mLongID;//当前选中的类型
    private int mIntPosition;//当前选中的类型在整个list的索引位置
    /**
     * Target saved for the follow-up scroll; read only while mShouldScroll is set.
     */
    private int mToPosition;
    private boolean mShouldScroll;//判断是否需要再次滚动列表的标志变量
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    private SellerSelectWhiteBarDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_select_white_bar, null);
        initView(view);
        initListener();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * The id and list must be stored before initData, which builds the adapter from the list and
     * matches rows against mLongID.
     */
    public SellerSelectWhiteBarDialog(@NonNull Context context, Long longId, List<SellerWhiteBarBean> listSellerWhiteBarBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mLongID = longId;
        mListSellerWhiteBarBean = listSellerWhiteBarBean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mRvMain = view.findViewById(R.id.rv_main);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvMain.setLayoutManager(mLinearLayoutManager);
        mTvClose = view.findViewById(R.id.tv_close);
    }

    private void initListener() {
        mTvClose.setOnClickListener(this);
        mRvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //在这里进行第二次滚动（最后的100米）
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRvMain, mToPosition);
                }
            }
        });
    }

    /**
     * The adapter is created first because its constructor sets mIntPosition, which the scroll
     * reads.
     */
    private void initData() {
        mWhiteBarAdapter = new WhiteBarAdapter(mContext, mListSellerWhiteBarBean);
        mRvMain.setAdapter(mWhiteBarAdapter);
        smoothMoveToPosition(mRvMain, mIntPosition);
    }

    @Override
    public void onClick(View v) {
        // Only the close text is registered here, so this click dismisses without calling the
        // callback.
        dismiss();
    }

    private class WhiteBarAdapter extends CommonAdapter<SellerWhiteBarBean> {
        private List<Boolean> isClicksName;

        private void initData(List<SellerWhiteBarBean> newsData) {
            isClicksName = new ArrayList<>();
            for (int i = 0; i < newsData.size(); i++) {
                isClicksName.add(i, false);
                // Every row starts unflagged; each row whose id equals mLongID is flagged and its
                // index stored, so with several matches all are flagged and the last index wins. A
                // null mLongID flags nothing and leaves mIntPosition at 0.
                if (mLongID != null && mLongID.equals(newsData.get(i).getId())) {
                    mIntPosition = i;
                    isClicksName.set(i, true);
                }
            }
        }

        public WhiteBarAdapter(Context context, List<SellerWhiteBarBean> data) {
            super(context, R.layout.seller_item_select_white_bar, data);
            initData(data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder viewHolder, SellerWhiteBarBean item, final int position) {
            viewHolder.setText(R.id.tv_name, "" + item.getName());
            // Flags are looked up by adapter position, so the flag list must stay the same length
            // as the data.
            if (isClicksName.get(position)) {
                viewHolder.setImageResource(R.id.iv_select, R.mipmap.cart_select);
            } else {
                viewHolder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect);
            }
            myViewClick(viewHolder, item, position);
        }

        public void myViewClick(ViewHolder holder, SellerWhiteBarBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksName.size(); i++) {
                        isClicksName.set(i, false);
                    }
                    // All flags were just cleared, so this toggle always sets the tapped row,
                    // leaving one selection; setCallBack must have been called before a row is
                    // tapped.
                    isClicksName.set(position, !isClicksName.get(position));
                    notifyDataSetChanged();
                    mChooseCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
            holder.setOnClickListener(R.id.ll_point, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksName.size(); i++) {
                        isClicksName.set(i, false);
                    }
                    isClicksName.set(position, !isClicksName.get(position));
                    notifyDataSetChanged();
                    mChooseCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
        }
    }

    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // With rows 4 to 9 visible: target 2 scrolls up until it appears; target 6 is child 2, and
        // scrolling by that child's top puts it at the top edge; target 15 scrolls down until it
        // appears and sets the flag for another pass.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前，使用smoothScrollToPosition
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // The range check keeps getChildAt within the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后一个可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // smoothScrollToPosition stops once the target is just visible at the bottom, so the
            // target and flag are saved for the listener to pull it to the top.
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
