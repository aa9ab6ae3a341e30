/*
 * Shows the opened red-envelope result with caller-supplied text, and closes when the result
 * layout is tapped. The two-argument public constructor delegates to the themed constructor, which
 * inflates and binds the views. initData then starts a looping pulse on the envelope image and
 * fills in the text. The pulse is cancelled in onStop and restarted in onStart only when it is not
 * already running.
 */
package com.valratia.user.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class DoubleElevenResultsRedEnvelopeDialog extends Dialog {

    private Context mContext;
    private ImageView mIvOpenRedenvelope;
    private LinearLayout mLayResultsRedenvelope;
    private TextView text;

    private String mtextContent;

    private CommonCallBack mCommonCallBack;

    private AnimatorSet mAnimatorSet;

    public DoubleElevenResultsRedEnvelopeDialog(Context mContext, String textContent) {
        // Delegating first means initView has already found the text view and the image that
        // initData uses.
        this(mContext, R.style.dialog_style);
        this.mContext = mContext;
        this.mtextContent = textContent;
        initData();
    }


    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    public DoubleElevenResultsRedEnvelopeDialog(Context context, int themeResId) {
        super(context, themeResId);
        View localView = View.inflate(context, R.layout.dialog_doubleelevenresults_redenvelope, null);
        initView(localView);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(localView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No width or height is forced here, unlike the prompt dialog, so the window keeps the
        // size its theme and layout give it.
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onStop() {
        // The set is cancelled before super.onStop. Cancelling clears isStarted, so the next
        // onStart plays it again.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        super.onStop();
    }

    private void initView(View view) {
        mIvOpenRedenvelope = view.findViewById(R.id.iv_open_redenvelope);
        text = view.findViewById(R.id.text);
        mLayResultsRedenvelope = view.findViewById(R.id.lay_results_redenvelope);

        // A tap anywhere on the result layout only dismisses; no callback value is sent.
        mLayResultsRedenvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void initData() {
        showZoomAnimation();
        // Set after the animation starts; a null textContent leaves the TextView empty.
        text.setText(mtextContent);
    }

    private void showZoomAnimation(){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mIvOpenRedenvelope, "scaleX", 1.0f,1.1f,1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mIvOpenRedenvelope, "scaleY", 1.0f,1.1f,1.0f);
        // With -1, ValueAnimator.INFINITE, each axis repeats its 3000 ms pulse until onStop
        // cancels the set.
        animator1.setRepeatCount(-1);
        animator2.setRepeatCount(-1);
        animatorSet.setDuration(3000);
        animatorSet.play(animator1).with(animator2);//两个动画同时开始.
        animatorSet.start();
        // Assigned only after start(), so the constructor's run is already started when the first
        // onStart checks it.
        mAnimatorSet = animatorSet;
    }
}
