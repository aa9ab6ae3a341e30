/*
 * Builds in code the shared frame of the area selectors and turns user taps into calls of the
 * subclass hooks. The subclass draws its state by calling showTabs with the chosen names, then
 * either showHint while loading or failing, or showNames once its data arrives. The list always
 * shows the contents of mNames. A list tap is passed to onItemChosen with its position, a tab tap
 * to onTabChosen with its index, and the close mark runs whatever Runnable was set with
 * setCloseAction.
 */
package com.valratia.view.area;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The common part of the area selectors, built in code: a title row with a close mark, a row of
 * level tabs (one per level chosen so far plus the one being chosen) and the list of the current
 * level's names. Tapping a tab goes back to that level.
 */
abstract class AreaLevelView {
    protected final Context mContext;
    private final LinearLayout mRoot;
    private final LinearLayout mTabs;
    private final ListView mListView;
    private final TextView mTvHint;
    /**
     * Backs the adapter and is changed in place, followed by notifyDataSetChanged, so the adapter
     * always sees the current names.
     */
    private final List<String> mNames = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    /**
     * Set by the subclass; a tap on the close mark does nothing until it is set.
     */
    private Runnable mCloseAction;

    AreaLevelView(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        // 15dp in pixels, e.g. 30 px at density 2; the title and tab rows use half of it
        // vertically.
        int pad = (int) (15 * density);
        titleRow.setPadding(pad, pad / 2, pad, pad / 2);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextColor(Color.parseColor("#FF333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setTextColor(Color.parseColor("#FF999999"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseAction != null) {
                    mCloseAction.run();
                }
            }
        });
        titleRow.addView(close);
        mRoot.addView(titleRow);

        mTabs = new LinearLayout(context);
        mTabs.setPadding(pad, 0, pad, pad / 2);
        mRoot.addView(mTabs);

        mTvHint = new TextView(context);
        mTvHint.setGravity(Gravity.CENTER);
        mTvHint.setPadding(pad, pad, pad, pad);
        mTvHint.setTextColor(Color.parseColor("#FF999999"));
        mRoot.addView(mTvHint);

        mListView = new ListView(context);
        // The list items are single text rows built from mNames.
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mNames);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index into the names last passed to showNames, which the
                // subclass maps back to its own data.
                onItemChosen(position);
            }
        });
        // The list has a fixed height of 300dp, e.g. 600 px at density 2, whatever the number of
        // names.
        mRoot.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (300 * density)));
    }

    void setCloseAction(Runnable closeAction) {
        mCloseAction = closeAction;
    }

    public View getView() {
        return mRoot;
    }

    /**
     * The item at position of the list shown was tapped.
     */
    protected abstract void onItemChosen(int position);

    /**
     * The tab at level was tapped: show that level's list again.
     */
    protected abstract void onTabChosen(int level);

    /**
     * Shows the tabs: the names chosen so far, then "请选择".
     */
    protected void showTabs(List<String> chosenNames) {
        mTabs.removeAllViews();
        float density = mContext.getResources().getDisplayMetrics().density;
        // Runs one step past the names to add the current tab: names [A, B] give three tabs, A and
        // B for levels 0 and 1 and the highlighted "请选择" tab as level 2.
        for (int i = 0; i <= chosenNames.size(); i++) {
            TextView tab = new TextView(mContext);
            boolean current = i == chosenNames.size();
            tab.setText(current ? "请选择" : chosenNames.get(i));
            tab.setTextColor(current ? Color.parseColor("#FFFF6C02") : Color.parseColor("#FF333333"));
            tab.setPadding(0, 0, (int) (15 * density), 0);
            final int level = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabChosen(level);
                }
            });
            mTabs.addView(tab);
        }
    }

    protected void showNames(List<String> names) {
        mNames.clear();
        mNames.addAll(names);
        mAdapter.notifyDataSetChanged();
        mTvHint.setVisibility(View.GONE);
        // Scrolls back to the top so a new level's list does not keep the previous scroll
        // position.
        mListView.setSelection(0);
    }

    protected void showHint(String hint) {
        // Empties the list so that only the hint shows while loading, on failure or when there is
        // no data.
        mNames.clear();
        mAdapter.notifyDataSetChanged();
        mTvHint.setText(hint);
        mTvHint.setVisibility(View.VISIBLE);
    }
}
