/*
 * A two-level category picker with a left list of SearchLevelBean entries and a right list of
 * their ThreeLevelBean children. Tapping a left entry stores its position in levelOnePos and loads
 * its children into the right list. It then flags only that entry and clears the child flags under
 * every entry. Tapping a child flags only that child and reports the parent position, the parent
 * bean and the child position to the ChooseLevelCallBack. Reset clears all flags and calls
 * onReset. upData fills only the left list, so the right list receives data only when a left entry
 * is tapped.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SearchLevelBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Function：分类选择
 *
 */

public class TabClassfyView extends LinearLayout implements View.OnClickListener {

    private LinearLayout mLlMain;

    private RecyclerView mRvLevelOne, mRvLevelTwo;

    private TextView mTvReset;

    private View mViewEmpty;

    private LevelOneAdapter mLevelOneAdapter;

    private LevelTwoAdapter mLevelTwoAdapter;

    /**
     * Position of the last tapped left entry; it starts at 0. Child taps use it to look up the
     * parent bean.
     */
    private int levelOnePos;

    /**
     * Must be set before reset or a child tap, because both call it directly.
     */
    private ChooseLevelCallBack mChooseCallback;

    public TabClassfyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCallBack(ChooseLevelCallBack chooseCallBack) {
        this.mChooseCallback = chooseCallBack;
    }


    public TabClassfyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.tab_classfy_view, this);
        initData();
    }

    private void initData() {
        mLlMain = (LinearLayout) findViewById(R.id.ll_main);
        mRvLevelOne = (RecyclerView) findViewById(R.id.rv_level_one);
        mRvLevelOne.setLayoutManager(new LinearLayoutManager(getContext()));

        mRvLevelTwo = (RecyclerView) findViewById(R.id.rv_level_two);
        mRvLevelTwo.setLayoutManager(new LinearLayoutManager(getContext()));

        mTvReset = (TextView) findViewById(R.id.tv_reset_classify);
        // Both adapters start with null data.
        mLevelOneAdapter = new LevelOneAdapter(getContext(), null);
        mRvLevelOne.setAdapter(mLevelOneAdapter);
        mLevelTwoAdapter = new LevelTwoAdapter(getContext(), null);
        mRvLevelTwo.setAdapter(mLevelTwoAdapter);

        mViewEmpty = findViewById(R.id.view_empty);
        mViewEmpty.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset_classify://重置
                // Walks every left entry and all its children. getOnThreeLevels must return a
                // non-null list for each entry, since the loop iterates it.
                for (int i = 0; i < mLevelOneAdapter.getItemCount(); i++) {
                    mLevelOneAdapter.getItem(i).setSelect(false);
                    List<SearchLevelBean.ThreeLevelBean> CategoryListVos = mLevelOneAdapter.getItem(i).getOnThreeLevels();
                    for (SearchLevelBean.ThreeLevelBean bean : CategoryListVos) {
                        bean.setSelect(false);
                    }
                }
                // Both lists are redrawn, and the right list keeps showing the last loaded
                // children, now unflagged.
                mLevelOneAdapter.notifyDataSetChanged();
                mLevelTwoAdapter.notifyDataSetChanged();
                // Reset notifies the callback, while a left-entry tap does not.
                mChooseCallback.onReset();
                break;
            case R.id.view_empty:
                this.setVisibility(GONE);
                break;
        }
    }

    /**
     * Feeds only the left list. The right list keeps its previous children and levelOnePos keeps
     * its old value until a left entry is tapped.
     */
    public void upData(List<SearchLevelBean> list) {
        this.setVisibility(VISIBLE);
        mLevelOneAdapter.updata(list);
    }

    public void showTabView() {
        this.setVisibility(VISIBLE);
    }

    public interface ChooseLevelCallBack {
        void selectResult(int parentPos, SearchLevelBean searchLevelBean, int childPos);

        void onReset();
    }


    private class LevelOneAdapter extends CommonAdapter<SearchLevelBean> {


        public LevelOneAdapter(Context context, List<SearchLevelBean> data) {
            super(context, R.layout.item_level_one_layout, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {

            return super.onCreateViewHolder(root, viewType);
        }

        @Override
        public void convert(ViewHolder holder, SearchLevelBean item, final int position) {

            // A null name is shown as an empty string.
            holder.setText(R.id.tv_level_one, item.getOneName() != null ? item.getOneName() : "");
            holder.setSelected(R.id.tv_level_one, item.isSelect());

            myViewClick(holder, item, position);

        }


        public void myViewClick(ViewHolder holder, final SearchLevelBean item, final int position) {
            holder.setOnClickListener(R.id.tv_level_one, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the children load, so a later child tap reports this parent.
                    levelOnePos = position;
                    mLevelTwoAdapter.updata(item.getOnThreeLevels());

                    // Clears the children of every entry, including the tapped one. For example,
                    // after picking child 1 under entry 0 and then tapping entry 2, that earlier
                    // child is no longer flagged.
                    for (int i = 0; i < mLevelOneAdapter.getItemCount(); i++) {
                        mLevelOneAdapter.getItem(i).setSelect(i == position);
                        List<SearchLevelBean.ThreeLevelBean> CategoryListVos = mLevelOneAdapter.getItem(i).getOnThreeLevels();
                        for (SearchLevelBean.ThreeLevelBean bean : CategoryListVos) {
                            bean.setSelect(false);
                        }
                    }
                    // This refresh is on the left list; the right list received the new children
                    // through updata above.
                    notifyDataSetChanged();
                }
            });


        }
    }

    private class LevelTwoAdapter extends CommonAdapter<SearchLevelBean.ThreeLevelBean> {


        public LevelTwoAdapter(Context context, List<SearchLevelBean.ThreeLevelBean> data) {
            super(context, R.layout.item_level_two_layout, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {

            return super.onCreateViewHolder(root, viewType);
        }

        @Override
        public void convert(ViewHolder holder, SearchLevelBean.ThreeLevelBean item, final int position) {

            holder.setSelected(R.id.tv_level_three, item.isSelect());
            holder.setText(R.id.tv_level_three, item.getThreeName() != null ? item.getThreeName() : "");
            // The check icon follows the same flag as the text's selected state.
            holder.setVisible(R.id.iv_select, item.isSelect());

            myViewClick(holder, item, position);

        }


        public void myViewClick(ViewHolder holder, final SearchLevelBean.ThreeLevelBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice among the children currently shown.
                    for (int i = 0; i < mLevelTwoAdapter.getItemCount(); i++) {
                        mLevelTwoAdapter.getItem(i).setSelect(i == position);
                    }
                    notifyDataSetChanged();
                    // Fires after the refresh. The parent bean is fetched again through
                    // levelOnePos; for example, child 1 under entry 2 gives selectResult(2, entry
                    // 2's bean, 1).
                    mChooseCallback.selectResult(levelOnePos, mLevelOneAdapter.getItem(levelOnePos), position);
                }
            });


        }
    }


}
