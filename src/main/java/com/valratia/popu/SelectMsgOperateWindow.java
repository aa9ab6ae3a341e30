/*
 * Shows a drop-down menu under an anchor for switching between shop types 0 (全店), 1 (门店) and 2
 * (网店), listing only the types other than the current one, and reports the picked typeId through
 * CommonCallBack. The constructor builds the popup, fills the list and shows it at once, and
 * updateData rebuilds the list for a new current type and passes it to the existing adapter. Every
 * dismissal runs toggleBright, which drives the host Activity's window alpha through AnimUtil and
 * flips the bright flag when the animation ends. mActivity supplies the window whose alpha
 * changes, while mContext is used for inflation and the list.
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

public class SelectMsgOperateWindow {
    /**
     * START_ALPHA and END_ALPHA bound the window alpha animation, and DURATION is passed with them
     * to AnimUtil.setValueAnimator.
     */
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    private static final long DURATION = 500;

    /**
     * Receives the picked typeId; it stays null until setCallBack runs.
     */
    private CommonCallBack mChooseCallback;//选择回调
    private Context mContext;
    /**
     * Source of the window whose alpha backgroundAlpha changes; inflation and the list use
     * mContext instead.
     */
    private Activity mActivity;
    private Integer mIntShopType;
    private View mPaiXuTypeView;
    public PopupWindow popupWindow;
    private List<SellerShopTypeBean> mListWebTitleBean;
    private WebTitleAdapter mWebTitleAdapter;
    private LayoutInflater inflater;
    private View mVBottomView;
    private RecyclerView mRvMain;
    /**
     * Last alpha value applied to the Activity window.
     */
    private float bgAlpha = 1.0f;
    /**
     * Selects the alpha formula in toggleBright; it starts false and is flipped each time an
     * animation ends.
     */
    private boolean bright = false;
    private AnimUtil animUtil;

    public SelectMsgOperateWindow(Activity activity, Context context, int shopType,
                                  View bottomView) {
        mActivity = activity;
        mContext = context;
        // Boxed from an int parameter, so the switch on it in setData never sees null.
        mIntShopType = shopType;
        mVBottomView = bottomView;
        // initWinDow must run before setData, which uses the popupWindow and mRvMain it creates.
        initWinDow();
        setData();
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
        inflater = LayoutInflater.from(mContext.getApplicationContext());

        mPaiXuTypeView = inflater.inflate(R.layout.popup_shop_type, null);
        // WRAP_CONTENT here, but on API 24 and later showAsDropDown replaces the height with the
        // screen space below the anchor.
        popupWindow = new PopupWindow(mPaiXuTypeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRvMain = (RecyclerView) mPaiXuTypeView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * 设置数据 店铺类型
     */
    private void setData() {
        // Created here because the dismiss listener's toggleBright uses it.
        animUtil = new AnimUtil();
        mListWebTitleBean = new ArrayList<>();
        SellerShopTypeBean wantedBean_0 = new SellerShopTypeBean();
        wantedBean_0.setTypeId(0);
        wantedBean_0.setTypeName("全店");
        wantedBean_0.setResId(R.mipmap.all_store);

        SellerShopTypeBean wantedBean_1 = new SellerShopTypeBean();
        wantedBean_1.setTypeId(1);
        wantedBean_1.setTypeName("门店");
        wantedBean_1.setResId(R.mipmap.physical_store);

        SellerShopTypeBean wantedBean_2 = new SellerShopTypeBean();
        wantedBean_2.setTypeId(2);
        wantedBean_2.setTypeName("网店");
        wantedBean_2.setResId(R.mipmap.online_store);

        mListWebTitleBean.add(wantedBean_0);
        mListWebTitleBean.add(wantedBean_1);
        mListWebTitleBean.add(wantedBean_2);

        // 去掉当前已选的类型
        switch (mIntShopType) {
            // Each type's list index equals its typeId, so removing that index drops the current
            // type; for example, shopType 1 leaves [全店, 网店], and a value outside 0..2 removes
            // nothing, so all three rows show.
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

        // The adapter is built from this list; updateData later supplies a new list through
        // updata.
        mWebTitleAdapter = new WebTitleAdapter(mContext, mListWebTitleBean);
        mRvMain.setAdapter(mWebTitleAdapter);

        // Transparent background, so only the item layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        //设置PopupWindow可以获得焦点
        popupWindow.setFocusable(true);
        //设置PopupWindow可以触摸
        popupWindow.setTouchable(true);
        // Every dismissal, by a row tap or an outside touch, starts the alpha animation on the
        // Activity window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });

        /*
         *设置点击弹窗外隐藏自身
         */
        popupWindow.setOutsideTouchable(true);

        // Shown 10 pixels below the anchor's bottom edge, with no horizontal offset.
        showAsDropDown(popupWindow, mVBottomView, 0, 10);
    }

    /**
     * 更新数据
     */
    public void updateData(int shopType) {
        // Applies the same three rows and removal rule as setData, so the menu again omits the new
        // current type.
        mIntShopType = shopType;
        mListWebTitleBean = new ArrayList<>();
        SellerShopTypeBean wantedBean_0 = new SellerShopTypeBean();
        wantedBean_0.setTypeId(0);
        wantedBean_0.setTypeName("全店");
        wantedBean_0.setResId(R.mipmap.all_store);

        SellerShopTypeBean wantedBean_1 = new SellerShopTypeBean();
        wantedBean_1.setTypeId(1);
        wantedBean_1.setTypeName("门店");
        wantedBean_1.setResId(R.mipmap.physical_store);

        SellerShopTypeBean wantedBean_2 = new SellerShopTypeBean();
        wantedBean_2.setTypeId(2);
        wantedBean_2.setTypeName("网店");
        wantedBean_2.setResId(R.mipmap.online_store);

        mListWebTitleBean.add(wantedBean_0);
        mListWebTitleBean.add(wantedBean_1);
        mListWebTitleBean.add(wantedBean_2);

        // 去掉当前已选的类型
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

        // mListWebTitleBean now refers to the new list, which the adapter receives through updata.
        mWebTitleAdapter.updata(mListWebTitleBean);
    }


    /**
     * 在锚点下方显示，API 24 起按锚点以下的剩余屏幕高度设置弹窗高度
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchorView, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchorView.getGlobalVisibleRect(visibleFrame);
            // Example: a 2000-pixel-high display with the anchor's visible bottom at 300 sets the
            // popup height to 1700, so the window spans to the bottom of the screen.
            int height = anchorView.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchorView, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchorView, xoff, yoff);
        }
    }


    /**
     * 变化背景颜色
     */
    public void toggleBright() {
        // Each call configures the animator with 0.7, 1 and 500, registers a new update listener
        // and a new end listener, and then starts it.
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() { // 透明度更新
            @Override
            public void progress(float progress) {
                // When bright is true the progress value is applied as is; when it is false it is
                // mirrored across the 0.7 to 1 span, e.g. progress 0.7 gives 1.7 - 0.7 = 1.0 and
                // progress 1.0 gives 0.7.
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() { // 结束时切换标记
            @Override
            public void endUpdate(Animator animator) {
                // Flipping at the end makes the next toggle use the other formula.
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    private void backgroundAlpha(float bgAlpha) {
        // The window's LayoutParams are read, changed and written back, because setAttributes
        // applies the whole set.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        mActivity.getWindow().setAttributes(lp);
        // The flag is added on every update; adding it when it is already set leaves it set.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 适配器
     */
    private class WebTitleAdapter extends CommonAdapter<SellerShopTypeBean> {
        public WebTitleAdapter(Context mContext, List<SellerShopTypeBean> list) {
            super(mContext, R.layout.item_shop_type, list);
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            return viewHolder;
        }

        @Override
        public void convert(ViewHolder holder, final SellerShopTypeBean item, final int position) {
            // The first row hides its line view and every later row shows it; both branches are
            // needed because row views are reused.
            if (position == 0) {
                holder.setVisible(R.id.line, false);
            } else {
                holder.setVisible(R.id.line, true);
            }
            holder.setImageResource(R.id.iv_pic, item.getResId());
            holder.setText(R.id.tv_name, "" + item.getTypeName());
            // Re-attached on each bind so the listener captures this row's item.
            myViewClick(holder, item, position);
        }

        /**
         * 点击事件
         *
         * @param holder
         * @param item
         * @param position
         */
        public void myViewClick(final ViewHolder holder, final SellerShopTypeBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are rebound, then the callback receives the row's typeId (0, 1 or 2)
                    // and the window closes, which triggers toggleBright; setCallBack must have
                    // been called before the tap.
                    notifyDataSetChanged();
                    mChooseCallback.callBack(item.getTypeId());
                    popupWindow.dismiss();
                }
            });
        }
    }
}
