/*
 * Shows a drop-down list of shop types under an anchor view and reports the id of the tapped type.
 * The constructor builds the popup, fills it with every type except the current one and shows it
 * at once, so no separate show call is needed. updateData rebuilds the same list for a new current
 * type without reopening the window. Dismissing the popup runs toggleBright, which animates the
 * activity window's alpha through a shared AnimUtil and a bright flag that flips each time an
 * animation ends. A callback must be set with setCallBack before any row is tapped.
 */
package com.valratia.popu;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.seller.bean.SellerShopTypeBean;
import com.valratia.utils.AnimUtil;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectShopTypeWindow {

    private Context mContext;
    /**
     * Id of the shop type currently in use; setData and updateData leave that type out of the
     * list.
     */
    private Integer mIntShopType;
    private LayoutInflater inflater;
    private View mPaiXuTypeView;
    public PopupWindow popupWindow;
    private RecyclerView mRvMain;
    private WebTitleAdapter mWebTitleAdapter;
    private List<SellerShopTypeBean> mListWebTitleBean;
    private CommonCallBack mChooseCallback;

    private Activity mActivity;


    //弹出一个透明层
    private float bgAlpha = 1f;
    /**
     * Direction of the next toggleBright animation: false runs the alpha from 1 down to 0.7, true
     * runs it from 0.7 back up to 1. It is flipped when each animation ends.
     */
    private boolean bright = false;


    private static final long DURATION = 500;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;


    private AnimUtil animUtil;
    private View mVBottomView;

    public void setCallBack(CommonCallBack callback) {
        this.mChooseCallback = callback;
    }

    /**
     * Order matters here: initWinDow must create the popup and the RecyclerView before setData
     * fills them and shows the popup.
     */
    public SelectShopTypeWindow(Activity mActivity, Context context, int intShopType, View bottomView) {
        this.mActivity = mActivity;
        this.mContext = context;
        this.mIntShopType = intShopType;
        this.mVBottomView = bottomView;
        initWinDow();
        setData();
    }

    private void initWinDow() {
        inflater = LayoutInflater.from(mContext.getApplicationContext());
        mPaiXuTypeView = inflater.inflate(R.layout.popup_shop_type, null);
        // The view is inflated with no parent, so the popup takes its size from its content; on
        // API 24 and later showAsDropDown overrides the height.
        popupWindow = new PopupWindow(mPaiXuTypeView,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRvMain = mPaiXuTypeView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void setData() {
        animUtil = new AnimUtil();
        mListWebTitleBean = new ArrayList<>();
        SellerShopTypeBean shopTypeBeanAll = new SellerShopTypeBean();
        shopTypeBeanAll.setTypeId(0);
        shopTypeBeanAll.setTypeName("全店");
        shopTypeBeanAll.setResId(R.mipmap.all_store);
        SellerShopTypeBean shopTypeBeanMen = new SellerShopTypeBean();
        shopTypeBeanMen.setTypeId(1);
        shopTypeBeanMen.setTypeName("门店");
        shopTypeBeanMen.setResId(R.mipmap.physical_store);
        SellerShopTypeBean shopTypeBeanWeb = new SellerShopTypeBean();
        shopTypeBeanWeb.setTypeId(2);
        shopTypeBeanWeb.setTypeName("网店");
        shopTypeBeanWeb.setResId(R.mipmap.online_store);
        mListWebTitleBean.add(shopTypeBeanAll);
        mListWebTitleBean.add(shopTypeBeanMen);
        mListWebTitleBean.add(shopTypeBeanWeb);
        // Ids 0, 1 and 2 sit at list indexes 0, 1 and 2, so removing the index equal to the
        // current id drops that type. For example, a current id of 1 leaves 全店 and 网店. Any other
        // id keeps all three types.
        switch (mIntShopType) {
            case 0:
                mListWebTitleBean.remove(0);
                break;
            case 1:
                mListWebTitleBean.remove(1);
                break;
            case 2:
                mListWebTitleBean.remove(2);
                break;
        }
        mWebTitleAdapter = new WebTitleAdapter(mContext, mListWebTitleBean);
        mRvMain.setAdapter(mWebTitleAdapter);
        ColorDrawable dw = new ColorDrawable(0);
        //显示屏蔽
        popupWindow.setBackgroundDrawable(dw);

        // Focus plus outside touch lets a tap outside the popup or the back key dismiss it, and
        // either one fires the dismiss listener above.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });
        popupWindow.setOutsideTouchable(true);

        showAsDropDown(popupWindow, mVBottomView, 0, 10);
    }

    public void updateData(int typeId){
        mIntShopType = typeId;
        mListWebTitleBean = new ArrayList<>();
        SellerShopTypeBean shopTypeBeanAll = new SellerShopTypeBean();
        shopTypeBeanAll.setTypeId(0);
        shopTypeBeanAll.setTypeName("全店");
        shopTypeBeanAll.setResId(R.mipmap.all_store);
        SellerShopTypeBean shopTypeBeanMen = new SellerShopTypeBean();
        shopTypeBeanMen.setTypeId(1);
        shopTypeBeanMen.setTypeName("门店");
        shopTypeBeanMen.setResId(R.mipmap.physical_store);
        SellerShopTypeBean shopTypeBeanWeb = new SellerShopTypeBean();
        shopTypeBeanWeb.setTypeId(2);
        shopTypeBeanWeb.setTypeName("网店");
        shopTypeBeanWeb.setResId(R.mipmap.online_store);
        mListWebTitleBean.add(shopTypeBeanAll);
        mListWebTitleBean.add(shopTypeBeanMen);
        mListWebTitleBean.add(shopTypeBeanWeb);
        switch (mIntShopType) {
            case 0:
                mListWebTitleBean.remove(0);
                break;
            case 1:
                mListWebTitleBean.remove(1);
                break;
            case 2:
                mListWebTitleBean.remove(2);
                break;
        }
        // Replaces the adapter's data with the rebuilt list; the popup is not shown again here.
        mWebTitleAdapter.updata(mListWebTitleBean);
    }

    /**
     * On API 24 and later the height is set to the space from the anchor's visible bottom edge to
     * the bottom of the screen. A 1920-pixel screen with the anchor ending at 400 gives a
     * 1520-pixel popup. Earlier versions keep the content height.
     */
    public void showAsDropDown(PopupWindow popupWindow, View bottomView, int x, int y) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            bottomView.getGlobalVisibleRect(visibleFrame);
            int height = bottomView.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(bottomView, x, y);
        } else {
            popupWindow.showAsDropDown(bottomView, x, y);
        }
    }



    public void toggleBright() {
        // 三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // 变亮时直接使用当前值，变暗时从1f反向过渡到0.7f
                bgAlpha = bright ? progress : 1.7f - progress;
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;
            }
        });
        // 启动属性动画
        animUtil.startAnimator();
    }
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
        // lp.alpha scales the whole activity window, so 0.7 leaves it at 70% opacity. The dim flag
        // is added again on every animation frame.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * One row per type in the list, two or three in all, each with an icon and a name.
     */
    private class WebTitleAdapter extends CommonAdapter<SellerShopTypeBean>{
        public WebTitleAdapter(Context context, List<SellerShopTypeBean> list) {
            super(context, R.layout.item_shop_type, list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, SellerShopTypeBean beans, int position) {
            // The divider is hidden on the first row only, so lines appear between rows and never
            // above the top one.
            if (position == 0){
                holder.setVisible(R.id.line,false);
            }else {
                holder.setVisible(R.id.line,true);
            }
            holder.setImageResource(R.id.iv_pic,beans.getResId());
            // Concatenating with an empty string turns a null name into the text "null".
            holder.setText(R.id.tv_name,"" + beans.getTypeName());
            myViewClick(holder, beans, position);
        }

        //自己的点击事件
        public void myViewClick(ViewHolder holder, SellerShopTypeBean moreBean, int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDataSetChanged();
                    // Throws if setCallBack was never called. The dismiss right after fires the
                    // dismiss listener and so runs toggleBright.
                    mChooseCallback.callBack(moreBean.getTypeId());
                    popupWindow.dismiss();
                }
            });
        }

    }
}
