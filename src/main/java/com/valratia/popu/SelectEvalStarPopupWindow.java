/*
 * Shows a full-screen drop-down list under an anchor view for filtering evaluations by star level,
 * and reports the chosen level through a CommonCallBack. The constructor builds the popup and
 * list, fills six fixed rows and shows the window before returning. A caller therefore only
 * constructs the object and then registers the callback with setCallBack before any row is tapped.
 * While the window is open, the header TextView is orange and the arrow ImageView points up, and
 * the dismiss listener restores both. The inner adapter keeps one selection flag per row, colours
 * rows from it and, on a tap, moves the flag, reports the row's level and closes the window.
 */
package com.valratia.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.seller.bean.EvaluateStarScoreBean;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectEvalStarPopupWindow {
    /**
     * Invoked from a row click with the tapped row's star level; it stays null until setCallBack
     * runs.
     */
    private CommonCallBack mChooseCallback;//选择回调
    private Context mContext;

    /**
     * Decides which row starts highlighted: null marks the 全部 row, and any other value marks the
     * row whose list index equals it.
     */
    private Integer mIntGoodsStarLevel;//商品评分等级
    private TextView mTvName;
    private View mPaiXuTypeView;
    /**
     * Public so callers can dismiss or query the window directly; it is created in initWinDow and
     * shown from setData.
     */
    public PopupWindow popupWindow;
    private List<EvaluateStarScoreBean> mListWebTitleBean;
    private WebTitleAdapter mWebTitleAdapter;
    private LayoutInflater inflater;
    private View mVBottomView;
    private RecyclerView mRvMain;
    private View mViewEmpty;
    private ImageView mIvTriangle = null;

    public SelectEvalStarPopupWindow(Context context, Integer intGoodsStarLevel,
                                     TextView tvName, View bottomView, ImageView ivTriangle) {
        mContext = context;
        mIntGoodsStarLevel = intGoodsStarLevel;
        mTvName = tvName;

        mVBottomView = bottomView;
        mIvTriangle = ivTriangle;
        // initWinDow must run first, because setData needs mRvMain and popupWindow and onClick
        // needs mViewEmpty, and initWinDow creates all three.
        initWinDow();
        // setData also shows the popup, so the window is already visible when construction
        // returns.
        setData();
        onClick();
    }

    /**
     * 回调
     *
     * @param chooseCallback
     */
    public void setCallBack(CommonCallBack chooseCallback) {
        mChooseCallback = chooseCallback;
    }


    /**
     * 初始化弹窗
     */
    private void initWinDow() {
        // Switches the header to its open look; the dismiss listener in setData reverses both
        // changes.
        mIvTriangle.setImageResource(R.mipmap.arrow_up);
        mTvName.setTextColor(Color.parseColor("#FFFF6C02"));
        inflater = LayoutInflater.from(mContext.getApplicationContext());

        // Inflated with a null parent, so the root's layout params are not applied and the
        // PopupWindow's MATCH_PARENT size governs the content.
        mPaiXuTypeView = inflater.inflate(R.layout.popup_eval_content, null);
        popupWindow = new PopupWindow(mPaiXuTypeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRvMain = (RecyclerView) mPaiXuTypeView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1.0f), Color.parseColor("#FFF1F1F1")));
        // Area of the layout outside the list; onClick makes a tap on it close the popup, which
        // matters because outside touches are not used to close the window.
        mViewEmpty = mPaiXuTypeView.findViewById(R.id.view_empty);
    }

    /**
     * 设置数据 商品评级
     */
    private void setData() {
        // Rows are in display order: 全部 first with level -1, then 5星 down to 1星 with levels 5 to
        // 1; the level is what the callback receives.
        mListWebTitleBean = new ArrayList<>();
        EvaluateStarScoreBean wantedBean_0 = new EvaluateStarScoreBean();
        wantedBean_0.setStarLevel(-1);
        wantedBean_0.setStarName("全部");

        EvaluateStarScoreBean wantedBean_5 = new EvaluateStarScoreBean();
        wantedBean_5.setStarLevel(5);
        wantedBean_5.setStarName("5星");

        EvaluateStarScoreBean wantedBean_4 = new EvaluateStarScoreBean();
        wantedBean_4.setStarLevel(4);
        wantedBean_4.setStarName("4星");

        EvaluateStarScoreBean wantedBean_3 = new EvaluateStarScoreBean();
        wantedBean_3.setStarLevel(3);
        wantedBean_3.setStarName("3星");

        EvaluateStarScoreBean wantedBean_2 = new EvaluateStarScoreBean();
        wantedBean_2.setStarLevel(2);
        wantedBean_2.setStarName("2星");

        EvaluateStarScoreBean wantedBean_1 = new EvaluateStarScoreBean();
        wantedBean_1.setStarLevel(1);
        wantedBean_1.setStarName("1星");

        mListWebTitleBean.add(wantedBean_0);
        mListWebTitleBean.add(wantedBean_5);
        mListWebTitleBean.add(wantedBean_4);
        mListWebTitleBean.add(wantedBean_3);
        mListWebTitleBean.add(wantedBean_2);
        mListWebTitleBean.add(wantedBean_1);

        // The adapter builds its selection flags in its constructor, so mIntGoodsStarLevel must
        // already be set at this point.
        mWebTitleAdapter = new WebTitleAdapter(mContext, mListWebTitleBean);
        mRvMain.setAdapter(mWebTitleAdapter);

        // Fully transparent background, so only the inflated layout's own colours are visible.
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        //设置PopupWindow可以获得焦点
        popupWindow.setFocusable(true);
        //设置PopupWindow可以触摸
        popupWindow.setTouchable(true);
        // Runs on every dismissal, whether from a row tap or the empty area, so the header always
        // returns to grey text with a down arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvName.setTextColor(Color.parseColor("#FF838383"));
                mIvTriangle.setImageResource(R.mipmap.arrow_down);
            }
        });

        // Touches outside the window do not close it; closing goes through the empty area or a row
        // tap.
        popupWindow.setOutsideTouchable(false);
        showAsDropDown(popupWindow, mVBottomView, 0, 0);
    }

    /**
     * 在锚点下方显示，API 24 起按锚点以下的剩余屏幕高度设置弹窗高度
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchorView, int xoff, int yoff) {
        // Example on API 24+: a 1920-pixel-high display with the anchor's visible bottom at 400
        // gives a popup height of 1920 - 400 = 1520, which fills the screen below the anchor;
        // older versions keep the MATCH_PARENT height.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            // Fills visibleFrame with the anchor's visible bounds in global coordinates; only the
            // bottom edge is used.
            anchorView.getGlobalVisibleRect(visibleFrame);
            int height = anchorView.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchorView, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchorView, xoff, yoff);
        }
    }

    /**
     * 设置点击事件
     */
    private void onClick() {
        mViewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 适配器
     */
    private class WebTitleAdapter extends CommonAdapter<EvaluateStarScoreBean> {

        /**
         * One flag per row, in the same order as the data list; true marks the row drawn in
         * orange.
         */
        private List<Boolean> isClicksFaceValue;

        private void initData(List<EvaluateStarScoreBean> list) {
            // Each flag is added at index i before any set call, so every set targets an existing
            // element; set(0, true) works from the first pass because row 0 is added first.
            isClicksFaceValue = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                isClicksFaceValue.add(i, false);
                // A null level pre-selects row 0; otherwise the Integer is unboxed and compared
                // with the row index, and if no index in 0..5 matches, every row stays unmarked.
                if (mIntGoodsStarLevel == null) {//全部
                    isClicksFaceValue.set(0, true);
                } else if (mIntGoodsStarLevel == i) {
                    isClicksFaceValue.set(i, true);
                }
            }
        }

        public WebTitleAdapter(Context mContext, List<EvaluateStarScoreBean> list) {
            super(mContext, R.layout.item_eval_content, list);
            // initData runs after super so the flags are built from the same list the adapter
            // shows.
            initData(list);
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            return viewHolder;
        }

        @Override
        public void convert(ViewHolder holder, final EvaluateStarScoreBean item, final int position) {
            holder.setText(R.id.tv_name, "" + item.getStarName());

            // Both branches set a colour because row views are reused; setting only the selected
            // colour would leave stale orange on recycled rows.
            if (isClicksFaceValue.get(position)) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF6C02"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FF343434"));
            }

            // A new listener is attached on every bind so that it captures this row's item and
            // position.
            myViewClick(holder, item, position);
        }

        /**
         * 点击事件
         *
         * @param holder
         * @param item
         * @param position
         */
        public void myViewClick(final ViewHolder holder, final EvaluateStarScoreBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag and then toggling the tapped one always leaves exactly
                    // that row true; for example, tapping row 2 gives false, false, true, false,
                    // false, false.
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    notifyDataSetChanged();
                    // Reports the row's star level: -1 for 全部, otherwise 5 down to 1. setCallBack
                    // must have been called before this tap.
                    mChooseCallback.callBack(item.getStarLevel());
                    // Dismissing fires the dismiss listener, which restores the header.
                    popupWindow.dismiss();
                }
            });
        }
    }
}
