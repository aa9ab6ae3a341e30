/*
 * Shows a full-size drop-down of titles under an anchor view, highlights the title matching a
 * given name and hands the tapped title to a ChooseCallback. The constructor points the triangle
 * icon up, builds and fills the popup, shows it at once and makes the empty view close it. Each
 * way of closing puts the triangle back to its downward icon. The adapter keeps a list of flags
 * parallel to the titles to decide which row gets the highlight colour.
 */
package com.valratia.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.WebTitleBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WebTitlePopupWindow {

    private Context mContext;
    private LayoutInflater inflater;
    private View mPaiXuTypeView;
    public PopupWindow popupWindow;
    private RecyclerView mRvMain;
    private WebTitleAdapter mWebTitleAdapter;
    private List<WebTitleBean> mListWebTitleBean;
    private ChooseCallback mChooseCallback;
    private View mVBottomView;
    private ImageView mIvTriangle =null;
    private TextView mTvName;
    private String mStrName;
    private View mViewEmpty;

    public void setCallBack(ChooseCallback callback) {
        this.mChooseCallback = callback;
    }

    /**
     * The list is used as passed and handed to the adapter; a callback must be set before any row
     * is tapped.
     */
    public WebTitlePopupWindow(Context context, String name, List<WebTitleBean> list, TextView tvName, View bottomView, ImageView ivTriangle) {
        this.mContext = context;
        this.mStrName = name;
        this.mListWebTitleBean = list;
        this.mTvName = tvName;
        this.mVBottomView = bottomView;
        this.mIvTriangle = ivTriangle;
        initWinDow();
        setData();
        onClick();
    }

    private void initWinDow() {
        mIvTriangle.setImageResource(R.mipmap.arrow_to_up);
        inflater = LayoutInflater.from(mContext.getApplicationContext());
        mPaiXuTypeView = inflater.inflate(R.layout.popuwindow_drop_down, null);
        // The popup is sized to match its parent. Outside touches are turned off below, so it
        // closes only through view_empty, a row tap or the back key.
        popupWindow = new PopupWindow(mPaiXuTypeView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRvMain = mPaiXuTypeView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        mViewEmpty = mPaiXuTypeView.findViewById(R.id.view_empty);
    }

    private void setData() {
        mWebTitleAdapter = new WebTitleAdapter(mContext, mListWebTitleBean);
        mRvMain.setAdapter(mWebTitleAdapter);
        ColorDrawable dw = new ColorDrawable(0);
        //显示屏蔽
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvTriangle.setImageResource(R.mipmap.arrow_to_bottom);
            }
        });
        // Outside taps do not dismiss the popup; the click listener on mViewEmpty handles closing
        // instead.
        popupWindow.setOutsideTouchable(false);

        popupWindow.showAsDropDown(mVBottomView, 0, 0);
    }

    private void onClick() {
        mViewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mIvTriangle.setImageResource(R.mipmap.arrow_to_bottom);
            }
        });
    }

    private class WebTitleAdapter extends CommonAdapter<WebTitleBean>{

        /**
         * One flag per title at the same index, where true marks a highlighted row. It is built
         * once in the constructor, so it stays aligned only while the title list keeps its size.
         */
        private List<Boolean> isClicksFaceValue;
        private void initData(List<WebTitleBean> list) {
            isClicksFaceValue = new ArrayList<>();
            for (int k = 0; k < list.size(); k++) {
                this.isClicksFaceValue.add(k, false);

                if (!TextUtils.isEmpty(mStrName)){
                    // Every title equal to mStrName is flagged, so duplicate names are all
                    // highlighted; an empty or null name flags none.
                    if (mStrName.equals(list.get(k).getName())){
                        isClicksFaceValue.set(k, true);
                    }
                }

            }
        }

        public WebTitleAdapter(Context context, List<WebTitleBean> list) {
            super(context, R.layout.item_web_title, list);
            initData(list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, WebTitleBean beans, int position) {
            holder.setText(R.id.tv_name,"" + beans.getName());

            boolean isClicksFace = this.isClicksFaceValue.get(position);
            if (isClicksFace){
                holder.setTextColor(R.id.tv_name, Color.parseColor("#E85555"));
            }else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#ff303030"));
            }

            myViewClick(holder, beans, position);
        }

        //自己的点击事件
        public void myViewClick(ViewHolder holder, WebTitleBean moreBean, int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int k = 0; k < isClicksFaceValue.size(); k++) {
                        isClicksFaceValue.set(k, false);
                    }
                    // After the loop clears every flag, the tapped flag is false, so this always
                    // sets it to true and leaves only that row highlighted.
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));

                    notifyDataSetChanged();
                    // Throws if setCallBack was never called. The dismiss right after resets the
                    // triangle through the dismiss listener.
                    mChooseCallback.myXuanZeResult(moreBean);
                    popupWindow.dismiss();
                }
            });
        }

    }
}
