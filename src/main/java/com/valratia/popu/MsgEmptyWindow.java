/*
 * Builds a drop-down popup under an anchor view and shows it at once. The popup has a single
 * clear-messages row that reports code 2 through a CommonCallBack and then dismisses. The
 * constructor runs initWinDow, setData and onClick in that order: the views must be inflated
 * before setData configures and shows the window, and the row must exist before its listener is
 * attached. Dismissing starts an alpha animation on the host activity's window through AnimUtil,
 * and the bright flag carries the direction of that animation from one call to the next.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.utils.AnimUtil;

/**
 * @description 清空消息-下拉窗
 */
public class MsgEmptyWindow {
    public PopupWindow popupWindow;
    private Context mContext;
    private Activity mActivity;
    private LayoutInflater inflater;

    private View mPaiXuTypeView;
    private LinearLayout mLlMsgEmpty;

    /**
     * Has to be set via setCallBack before the row is tapped, because the click handler calls it
     * directly.
     */
    private CommonCallBack mChooseCallback;

    private View mVBottomView;//popup的anchor

    /**
     * popup动画用
     */
    private float bgAlpha = 1f;
    /**
     * Chooses the animation direction in toggleBright and is flipped when each run ends, so
     * successive dismissals alternate between the two directions.
     */
    private boolean bright = false;
    private static final long DURATION = 500;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    private AnimUtil animUtil;

    public MsgEmptyWindow(Activity activity, Context context, View VBottomView) {
        mActivity = activity;
        mContext = context;
        mVBottomView = VBottomView;
        initWinDow();
        setData();
        onClick();
    }

    /**
     * 监听事件
     *
     * @param chooseCallback
     */
    public void setCallBack(CommonCallBack chooseCallback) {
        mChooseCallback = chooseCallback;
    }


    private void initWinDow() {
        inflater = LayoutInflater.from(mContext.getApplicationContext());
        mPaiXuTypeView = inflater.inflate(R.layout.popup_msg_empty, null);//找到布局

        // 创建PopupWindow对象
        popupWindow = new PopupWindow(mPaiXuTypeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mLlMsgEmpty = (LinearLayout) mPaiXuTypeView.findViewById(R.id.ll_msg_empty);

    }

    private void setData() {

        animUtil = new AnimUtil();

        // 空的背景
        ColorDrawable dw = new ColorDrawable(00000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setTouchable(true); // 设置PopupWindow可触摸
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });
        popupWindow.setOutsideTouchable(true);

        // The window is already showing by the time the constructor returns, 5 pixels below the
        // anchor.
        showAsDropDown(popupWindow, mVBottomView, 0, 5); // 设置layout在PopupWindow中显示的位置

    }

    /**
     * 监听事件
     */
    private void onClick() {
        mLlMsgEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 is reported before dismissing, so the callback runs while the popup is
                // still visible; dismiss then reaches toggleBright through the dismiss listener.
                mChooseCallback.callBack(2);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 显示PopupWindow 用下面的方法显示不会挡住导航栏和状态栏
     *
     * @param popupWindow
     * @param anchor
     * @param xoff
     * @param yoff
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            //适配在android7.0当中用这个
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // On API 24 and later, the height is replaced by the space between the anchor's
            // visible bottom edge and the display height. For example, a 1920 pixel display with
            // the anchor ending at 300 gives a 1620 pixel popup. Earlier versions keep the
            // WRAP_CONTENT size.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            //适配在android7.0之前的
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }


    public void toggleBright() {
        // 三个参数分别为：起始值 结束值 时长 那么整个动画回调过来的值就是从0.7f--1f的
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {

            // With progress running from 0.7 to 1, alpha follows progress upward when bright is
            // true. When bright is false, alpha is mirrored as 1.7 minus progress, so 0.7 gives
            // 1.0 and 1.0 gives 0.7, which fades the window down.
            @Override
            public void progress(float progress) {
                // 此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                // 在一次动画结束的时候，翻转状态
                bright = !bright;

            }
        });
        animUtil.startAnimator();

    }


    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
