/*
 * Shows a full-screen red-envelope prompt with two icons: the cancel icon reports 0 and the open
 * icon reports 1 to the callback, each after dismissing. The open icon pulses through a looping
 * scale animation that is built and started when the one-argument constructor runs. It is
 * cancelled in onStop and started again in onStart, so the pulse runs only while the dialog is
 * visible. Both click handlers call the callback directly, so setCallBack is needed before the
 * dialog is shown.
 */
package com.valratia.user.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

public class DoubleElevenRedEnvelopeDialog extends Dialog {

    private Context mContext;
    private ImageView mIvCancle,mIvOpenRedenvelope;

    private CommonCallBack mCommonCallBack;
    private AnimatorSet mAnimatorSet;

    @Override
    protected void onStart() {
        super.onStart();
        if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    /**
     * The view is inflated and its listeners are wired before setContentView. requestWindowFeature
     * has to come before setContentView, or the platform throws.
     */
    public DoubleElevenRedEnvelopeDialog(Context context, int themeResId) {
        super(context, themeResId);
        View localView = View.inflate(context, R.layout.dialog_doubleeleven_redenvelope, null);
        initView(localView);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(localView);
    }

    /**
     * The themed constructor runs first, so the open icon already exists when initData builds the
     * animation on it.
     */
    public DoubleElevenRedEnvelopeDialog(Context context){
        this(context, R.style.dialog_style);
        mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width and height take the default display's full pixel size, so the window covers the
        // screen instead of wrapping its content.
        p.width = d.getWidth();
        p.height = d.getHeight();
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mIvCancle = view.findViewById(R.id.iv_cancle);
        mIvOpenRedenvelope = view.findViewById(R.id.iv_open_redenvelope);

        mIvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback cannot rely on
                // the dialog still being on screen.
                dismiss();
                mCommonCallBack.callBack(0);
            }
        });

        mIvOpenRedenvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCommonCallBack.callBack(1);
            }
        });
    }

    private void initData() {
        showZoomAnimation();
    }

    private void showZoomAnimation(){
        AnimatorSet animatorSet = new AnimatorSet();
        // Kept in the field so that onStart and onStop restart and cancel this same set.
        mAnimatorSet = animatorSet;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mIvOpenRedenvelope, "scaleX", 1.0f,1.1f,1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mIvOpenRedenvelope, "scaleY", 1.0f,1.1f,1.0f);
        // A repeat count of -1 is ValueAnimator.INFINITE, so each axis loops 1.0 to 1.1 and back
        // to 1.0 until it is cancelled.
        animator1.setRepeatCount(-1);
        animator2.setRepeatCount(-1);
        // A duration set on the AnimatorSet overrides each child's, so one pulse on both axes
        // takes 3000 ms.
        animatorSet.setDuration(3000);
        animatorSet.play(animator1).with(animator2);//两个动画同时开始.
        // It starts here already, so the first onStart finds it running and skips a second start.
        animatorSet.start();
    }
}
