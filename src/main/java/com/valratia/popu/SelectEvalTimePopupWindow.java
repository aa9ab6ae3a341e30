/*
 * Shows a full-screen drop-down list under an anchor view for filtering evaluations by time range,
 * and reports the chosen type string through ChooseCallback.myXuanZeResult. The constructor
 * inflates the popup and list, fills four fixed rows and shows the window before returning, so
 * setCallBack must be called before the user taps a row. The header TextView and arrow ImageView
 * switch to an orange, arrow-up look when the window is built, and the dismiss listener switches
 * them back. The inner adapter marks the rows whose type string matches the one passed in, colours
 * rows from those flags and, on a tap, moves the mark, reports the type and closes the window.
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
import com.valratia.callback.ChooseCallback;
import com.valratia.seller.bean.EvaluateEvalTimeBean;
import com.valratia.seller.bean.EvaluateTimeType;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectEvalTimePopupWindow {
    /**
     * Receives the tapped row's type string; it stays null until setCallBack runs.
     */
    private ChooseCallback mChooseCallback;//选择回调
    private Context mContext;
    /**
     * Type string of the row to pre-highlight, compared ignoring case with each row's type string.
     */
    private String mStrEvaluateType;
    private TextView mTvName;
    private View mPaiXuTypeView;
    public PopupWindow popupWindow;
    private List<EvaluateEvalTimeBean> mListWebTitleBean;
    private WebTitleAdapter mWebTitleAdapter;
    private LayoutInflater inflater;
    private View mVBottomView;
    private RecyclerView mRvMain;
    private View mViewEmpty;
    private ImageView mIvTriangle = null;

    public SelectEvalTimePopupWindow(Context context, String strSortType,
                                     TextView tvName, View bottomView, ImageView ivTriangle) {
        mContext = context;
        mStrEvaluateType = strSortType;
        mTvName = tvName;
        mVBottomView = bottomView;
        mIvTriangle = ivTriangle;
        // initWinDow must run first, because setData needs mRvMain and popupWindow and onClick
        // needs mViewEmpty.
        initWinDow();
        // setData also shows the popup, so the window is visible as soon as the constructor
        // returns.
        setData();
        onClick();
    }

    /**
     * 回调
     *
     * @param chooseCallback
     */
    public void setCallBack(ChooseCallback chooseCallback) {
        mChooseCallback = chooseCallback;
    }


    /**
     * 初始化弹窗
     */
    private void initWinDow() {
        // Puts the header in its open state; the dismiss listener set in setData reverses both
        // changes.
        mIvTriangle.setImageResource(R.mipmap.arrow_up);
        mTvName.setTextColor(Color.parseColor("#FFFF6C02"));
        inflater = LayoutInflater.from(mContext.getApplicationContext());

        // Inflated with a null parent, so the PopupWindow's MATCH_PARENT size governs the content
        // rather than the root's layout params.
        mPaiXuTypeView = inflater.inflate(R.layout.popup_eval_content, null);
        popupWindow = new PopupWindow(mPaiXuTypeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRvMain = (RecyclerView) mPaiXuTypeView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1.0f), Color.parseColor("#FFF1F1F1")));

        // Area around the list that onClick turns into a close target, since outside touches do
        // not close this window.
        mViewEmpty = mPaiXuTypeView.findViewById(R.id.view_empty);
    }

    /**
     * 设置数据 评价时间
     */
    private void setData() {
        // Each row pairs the toString of an EvaluateTimeType constant, which is the value reported
        // back, with its display label, in the order ALL, ONEDAY, SEVENDAYS, THIRTYDAYS.
        mListWebTitleBean = new ArrayList<>();
        EvaluateEvalTimeBean wantedBean_0 = new EvaluateEvalTimeBean();
        wantedBean_0.setEvaluateType(EvaluateTimeType.ALL.toString());
        wantedBean_0.setEvaluateTime("全部");

        EvaluateEvalTimeBean wantedBean_1 = new EvaluateEvalTimeBean();
        wantedBean_1.setEvaluateType(EvaluateTimeType.ONEDAY.toString());
        wantedBean_1.setEvaluateTime("近24小时");

        EvaluateEvalTimeBean wantedBean_2 = new EvaluateEvalTimeBean();
        wantedBean_2.setEvaluateType(EvaluateTimeType.SEVENDAYS.toString());
        wantedBean_2.setEvaluateTime("近7天");

        EvaluateEvalTimeBean wantedBean_3 = new EvaluateEvalTimeBean();
        wantedBean_3.setEvaluateType(EvaluateTimeType.THIRTYDAYS.toString());
        wantedBean_3.setEvaluateTime("近30天");

        mListWebTitleBean.add(wantedBean_0);
        mListWebTitleBean.add(wantedBean_1);
        mListWebTitleBean.add(wantedBean_2);
        mListWebTitleBean.add(wantedBean_3);

        // The adapter computes its flags in its constructor from mStrEvaluateType, which the
        // constructor has already stored.
        mWebTitleAdapter = new WebTitleAdapter(mContext, mListWebTitleBean);
        mRvMain.setAdapter(mWebTitleAdapter);

        // Fully transparent background, so only the layout's own colours show.
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        //设置PopupWindow可以获得焦点
        popupWindow.setFocusable(true);
        //设置PopupWindow可以触摸
        popupWindow.setTouchable(true);
        // Fires on every dismissal, from a row tap or the empty area, returning the header to grey
        // text and a down arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvName.setTextColor(Color.parseColor("#FF838383"));
                mIvTriangle.setImageResource(R.mipmap.arrow_down);
            }
        });

        // Outside touches are not used to close the window; the empty area and row taps are the
        // close paths.
        popupWindow.setOutsideTouchable(false);
        showAsDropDown(popupWindow, mVBottomView, 0, 0);
    }

    /**
     * 在锚点下方显示，API 24 起按锚点以下的剩余屏幕高度设置弹窗高度
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchorView, int xoff, int yoff) {
        // Example on API 24+: with 1920 display pixels and the anchor's visible bottom at 400, the
        // popup height becomes 1520, the space below the anchor; older versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            // Only the bottom of the anchor's global visible rectangle is used.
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
    private class WebTitleAdapter extends CommonAdapter<EvaluateEvalTimeBean> {

        /**
         * One flag per row, in list order; true rows are drawn in orange.
         */
        private List<Boolean> isClicksFaceValue;

        private void initData(List<EvaluateEvalTimeBean> list) {
            isClicksFaceValue = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                isClicksFaceValue.add(i, false);
                // equalsIgnoreCase returns false for a null argument, so a null mStrEvaluateType
                // leaves every row unmarked; any row whose type string matches is marked.
                if (list.get(i).getEvaluateType().equalsIgnoreCase(mStrEvaluateType)) {
                    isClicksFaceValue.set(i, true);
                }
            }
        }

        public WebTitleAdapter(Context mContext, List<EvaluateEvalTimeBean> list) {
            super(mContext, R.layout.item_eval_content, list);
            // Called after super so the flags are built from the list the adapter displays.
            initData(list);
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            return viewHolder;
        }

        @Override
        public void convert(ViewHolder holder, final EvaluateEvalTimeBean item, final int position) {
            holder.setText(R.id.tv_name, "" + item.getEvaluateTime());

            // Both colours are set explicitly because row views are recycled and may carry the
            // previous row's colour.
            if (isClicksFaceValue.get(position)) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF6C02"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FF343434"));
            }

            // Re-attaching the listener on each bind binds it to this row's item and position.
            myViewClick(holder, item, position);
        }

        /**
         * 点击事件
         *
         * @param holder
         * @param item
         * @param position
         */
        public void myViewClick(final ViewHolder holder, final EvaluateEvalTimeBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After every flag is cleared, the toggle below always sets the tapped row to
                    // true, so exactly one row is marked.
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    notifyDataSetChanged();
                    // Passes the row's type string, e.g. the toString of
                    // EvaluateTimeType.SEVENDAYS for 近7天. setCallBack must have been called before
                    // the tap.
                    mChooseCallback.myXuanZeResult(item.getEvaluateType());
                    // Dismissal then runs the listener that restores the header.
                    popupWindow.dismiss();
                }
            });
        }
    }
}
