/*
 * Shows a three-column category picker: picking a level-one item fills the level-two column with
 * its children, picking a level-two item fills the level-three column, and each pick drops any
 * deeper choice. Selection lives in the beans' select flags, which the adapters draw as the
 * selected name and the visible iv_select image. The chosen id and name for each level are kept in
 * fields of the view. Confirm hands the ids and the comma-joined names to the listener, reset
 * clears every flag and field, and tapping the empty area hides the view.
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
import com.valratia.seller.bean.ThreeLevelClassifyBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TabThreeLevelView extends LinearLayout implements View.OnClickListener {

    private RecyclerView mRvLevelOne;
    private RecyclerView mRvLevelTwo;
    private RecyclerView mRvLevelThree;

    private LevelOneAdapter mLevelOneAdapter;
    private LevelTwoAdapter mLevelTwoAdapter;
    private LevelThreeAdapter mLevelThreeAdapter;

    private TextView mTvReset;
    private TextView mTvConfirm;
    private View mViewEmpty;

    /**
     * Holds the very list given to upData, not a copy, so reset clears flags in the caller's
     * beans; it starts empty, so a reset before any upData finds nothing to clear.
     */
    private List<ThreeLevelClassifyBean> mClassifyList = new ArrayList<>();
    /**
     * Chosen id per level, with 0 meaning nothing chosen there; a click at one level sets its id
     * and resets every deeper id to 0, and the names below are kept in step.
     */
    private int oneLevelId;
    private int twoLevelId;
    private int threeLevelId;
    private String oneLevelName;
    private String twoLevelName;
    private String threeLevelName;

    public TabThreeLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabThreeLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating into this view attaches the layout's children here, which must happen before
        // initData looks them up by id.
        inflate(context, R.layout.tab_three_level_view, this);
        initData();
    }

    private void initData() {
        mRvLevelOne = findViewById(R.id.rv_level_one);
        mRvLevelOne.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvLevelTwo = findViewById(R.id.rv_level_two);
        mRvLevelTwo.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvLevelThree = findViewById(R.id.rv_level_three);
        mRvLevelThree.setLayoutManager(new LinearLayoutManager(getContext()));
        mTvReset = findViewById(R.id.tv_reset);
        mTvConfirm = findViewById(R.id.tv_confirm);
        // Each adapter starts with a null list; lists arrive later through updata, from upData and
        // from the row click handlers.
        mLevelOneAdapter = new LevelOneAdapter(getContext(), null);
        mRvLevelOne.setAdapter(mLevelOneAdapter);
        mLevelTwoAdapter = new LevelTwoAdapter(getContext(), null);
        mRvLevelTwo.setAdapter(mLevelTwoAdapter);
        mLevelThreeAdapter = new LevelThreeAdapter(getContext(), null);
        mRvLevelThree.setAdapter(mLevelThreeAdapter);
        mViewEmpty = findViewById(R.id.view_empty);
        mViewEmpty.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Shows the view and makes bean the level-one list; the deeper columns and the chosen ids are
     * left as they were.
     */
    public void upData(List<ThreeLevelClassifyBean> bean) {
        setVisibility(VISIBLE);
        this.mClassifyList = bean;
        mLevelOneAdapter.updata(bean);
    }

    public void showTabView() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_confirm:

                StringBuilder stringBuilder = new StringBuilder();

                // An id of 0 counts as unchosen, so that level's name is left out; e.g. ids 5, 12
                // and 0 with names A and B give "A,B".
                if (oneLevelId != 0) {
                    stringBuilder.append(oneLevelName);
                }
                if (twoLevelId != 0) {
                    stringBuilder.append(",").append(twoLevelName);
                }
                if (threeLevelId != 0) {
                    stringBuilder.append(",").append(threeLevelName);
                }

                mListener.onLevel(oneLevelId, twoLevelId, threeLevelId, stringBuilder.toString());

                break;

            case R.id.tv_reset:

                // Clears the select flag on every bean at all three levels under the stored list,
                // not only on the rows currently shown.
                for (ThreeLevelClassifyBean threeLevelClassifyBean : mClassifyList) {

                    threeLevelClassifyBean.setSelect(false);
                    for (ThreeLevelClassifyBean.twoLevelBean twoLevelBean : threeLevelClassifyBean.getOnTwoLevels()) {
                        twoLevelBean.setSelect(false);
                        for (ThreeLevelClassifyBean.threeLevelBean threeLevelBean : twoLevelBean.getOnThreeLevels()) {
                            threeLevelBean.setSelect(false);
                        }
                    }
                }

                oneLevelId = 0;
                twoLevelId = 0;
                threeLevelId = 0;

                oneLevelName = "";
                twoLevelName = "";
                threeLevelName = "";

                // Redraws level one with every flag now false and calls clearItems on the two
                // deeper columns.
                mLevelOneAdapter.updata(mClassifyList);
                mLevelTwoAdapter.clearItems();
                mLevelThreeAdapter.clearItems();

                break;

            case R.id.view_empty:
                // Closes the picker without reporting anything to the listener.
                setVisibility(GONE);
                break;
        }

    }

    /**
     * Column of level-one beans; a click picks one row and loads its level-two children into the
     * next column.
     */
    private class LevelOneAdapter extends CommonAdapter<ThreeLevelClassifyBean> {

        public LevelOneAdapter(Context context, List<ThreeLevelClassifyBean> list) {

            super(context, R.layout.item_tab_three_level_layout, list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, ThreeLevelClassifyBean item, int position) {
            // The name's selected state and the iv_select visibility both follow the bean's select
            // flag, so changing flags and then notifying redraws the marks.
            holder.setSelected(R.id.tv_level_name, item.isSelect());
            holder.setText(R.id.tv_level_name, item.getOneName() != null ? item.getOneName() : "");
            holder.setVisible(R.id.iv_select, item.isSelect());
            myViewClick(holder, item, position);    //位置监听
        }

        public void myViewClick(final ViewHolder holder, final ThreeLevelClassifyBean item, final int position) {
            holder.setOnClickListener(R.id.ll_level, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the clicked row stays selected, and the level-two flags under every
                    // level-one bean are cleared, so going back to an earlier parent shows no old
                    // level-two mark.
                    for (int i = 0; i < mLevelOneAdapter.getItemCount(); i++) {
                        mLevelOneAdapter.getItem(i).setSelect(position == i);
                        for (ThreeLevelClassifyBean.twoLevelBean twoLevelBean : mLevelOneAdapter.getItem(i).getOnTwoLevels()) {
                            twoLevelBean.setSelect(false);
                        }
                    }

                    // Level two now lists the clicked item's children, and level three has
                    // clearItems called until a level-two row is picked.
                    mLevelTwoAdapter.updata(item.getOnTwoLevels());
                    mLevelThreeAdapter.clearItems();

                    // Deeper ids and names are reset because they belonged to the previous parent.
                    oneLevelId = item.getId();
                    twoLevelId = 0;
                    threeLevelId = 0;

                    oneLevelName = item.getOneName();
                    twoLevelName = "";
                    threeLevelName = "";

                    // This notifies the level-one adapter only, redrawing its rows with the new
                    // flags.
                    notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Column of level-two beans for the chosen level-one item; a click picks one row, clears the
     * level-three flags under every row of this column and loads the clicked row's level-three
     * children.
     */
    private class LevelTwoAdapter extends CommonAdapter<ThreeLevelClassifyBean.twoLevelBean> {

        public LevelTwoAdapter(Context context, List<ThreeLevelClassifyBean.twoLevelBean> list) {

            super(context, R.layout.item_tab_three_level_layout, list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }


        @Override
        public void convert(ViewHolder holder, ThreeLevelClassifyBean.twoLevelBean item, int position) {

            holder.setSelected(R.id.tv_level_name, item.isSelect());
            holder.setText(R.id.tv_level_name, item.getTwoName() != null ? item.getTwoName() : "");
            holder.setVisible(R.id.iv_select, item.isSelect());

            myViewClick(holder, item, position);

        }

        public void myViewClick(final ViewHolder holder, final ThreeLevelClassifyBean.twoLevelBean item, final int position) {
            holder.setOnClickListener(R.id.ll_level, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mLevelTwoAdapter.getItemCount(); i++) {

                        mLevelTwoAdapter.getItem(i).setSelect(position == i);

                        for (ThreeLevelClassifyBean.threeLevelBean threeLevelBean : mLevelTwoAdapter.getItem(i).getOnThreeLevels()) {
                            threeLevelBean.setSelect(false);
                        }
                    }

                    mLevelThreeAdapter.updata(item.getOnThreeLevels());

                    // oneLevelId stays as it is because the parent has not changed; only the
                    // level-three choice is dropped.
                    twoLevelId = item.getId();
                    threeLevelId = 0;

                    twoLevelName = item.getTwoName();
                    threeLevelName = "";

                    notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Column of level-three beans; a click picks one row and leaves the other columns alone.
     */
    private class LevelThreeAdapter extends CommonAdapter<ThreeLevelClassifyBean.threeLevelBean> {

        public LevelThreeAdapter(Context context, List<ThreeLevelClassifyBean.threeLevelBean> list) {

            super(context, R.layout.item_tab_three_level_layout, list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, ThreeLevelClassifyBean.threeLevelBean item, int position) {

            holder.setSelected(R.id.tv_level_name, item.isSelect());
            holder.setText(R.id.tv_level_name, item.getThreeName() != null ? item.getThreeName() : "");
            holder.setVisible(R.id.iv_select, item.isSelect());

            myViewClick(holder, item, position);

        }

        public void myViewClick(final ViewHolder holder, final ThreeLevelClassifyBean.threeLevelBean item, final int position) {
            holder.setOnClickListener(R.id.ll_level, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: the clicked position is selected and every other row in this
                    // column is unselected.
                    for (int i = 0; i < mLevelThreeAdapter.getItemCount(); i++) {
                        mLevelThreeAdapter.getItem(i).setSelect(position == i);
                    }

                    threeLevelId = item.getId();
                    threeLevelName = item.getThreeName();
                    notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * 点击监听
     */
    private onSelectLevelListener mListener;

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnLevelClick(onSelectLevelListener listener) {
        mListener = listener;
    }

    /**
     * Receives the confirmed choice: the three level ids, with 0 for any level not chosen, and the
     * chosen names joined by commas.
     */
    public interface onSelectLevelListener {
        void onLevel(int level1, int level2, int level3, String names);
    }
}
