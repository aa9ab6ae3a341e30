/*
 * Shows a centered, screen-sized dialog whose "open" envelope image pulses continuously. Tapping
 * that image closes the dialog and passes the image's view id to the CommonCallBack given through
 * setCallBack. The themed constructor inflates and wires the views, and the one-argument
 * constructor adds dialog_style, stores the context and starts the pulse. onCreate later sizes the
 * window to the default display.
 */
package com.valratia.user.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class RedEnvelopeDialog extends Dialog {
    private ImageView mIvOpenRedenvelope;
    private CommonCallBack mCommonCallBack;
    private Context mContext;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * Called directly, this builds and wires the views but neither assigns mContext nor starts the
     * pulse animation; only the one-argument constructor does that.
     */
    public RedEnvelopeDialog(Context context, int themeId) {
        super(context, themeId);
        View view = View.inflate(context, R.layout.dialog_redenvelope, null);
        initView(view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);

    }

    public RedEnvelopeDialog(Context context) {
        this(context, R.style.dialog_style);
        this.mContext = context;
        initData();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width and height are the default display's pixel size, so the dialog spans the screen
        // rather than wrapping its content.
        params.width = display.getWidth();
        params.height = display.getHeight();
        getWindow().setAttributes(params);
    }

    private void initView(View inflate) {
        mIvOpenRedenvelope = (ImageView) inflate.findViewById(R.id.iv_open_redenvelope);
        mIvOpenRedenvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then reports; the id passed is always R.id.iv_open_redenvelope,
                // the only view with this listener.
                RedEnvelopeDialog.this.dismiss();
                mCommonCallBack.callBack(view.getId());
            }
        });

    }


    private void initData() {
        //显示大小闪亮动画
        showZoomAnimation();
    }


    private void showZoomAnimation() {
        AnimatorSet set = new AnimatorSet();// 动画集合
        // Keyframes 1 → 1.1 → 1.0 grow the image by 10% and return it to normal size within each
        // cycle.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvOpenRedenvelope, "scaleX", 1f, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvOpenRedenvelope, "scaleY", 1f, 1.1f, 1.0f);

        //设置动画重复次数
         scaleX.setRepeatCount(ValueAnimator.INFINITE);
         scaleY.setRepeatCount(ValueAnimator.INFINITE);
        // AnimatorSet applies this duration to each child, so each 3000 ms cycle reaches 1.1
        // around the midpoint and ends back at 1.0. The infinite repeat counts restart it
        // indefinitely.
        set.setDuration(3000); //设置总时长
        set.play(scaleX).with(scaleY);//设置正在播放动画scaleX and Y，并且两个同时播放
        set.start();
    }


}
