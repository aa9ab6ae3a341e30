/*
 * Shows a centered dialog with a text message beside the same pulsing envelope image. Tapping the
 * results panel closes it. The string constructor stores the text, and initData then starts the
 * pulse and fills the TextView, all before the dialog is shown. onCreate only centers the window,
 * so its size comes from the theme and the layout.
 */
package com.valratia.user.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

public class ResultsRedEnvelopeDialog extends Dialog {
    private LinearLayout mLayResultsRedenvelope;
    private TextView text;
    private ImageView mIvOpenRedenvelope;
    private CommonCallBack mCommonCallBack;
    private Context mContext;
    private String mtextContent;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * Called directly, this only inflates and wires the views: no text is set and no animation
     * runs.
     */
    public ResultsRedEnvelopeDialog(Context context, int themeId) {
        super(context, themeId);
        View view = View.inflate(context, R.layout.dialog_results_redenvelope, null);
        initView(view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);

    }

    /**
     * The text is stored before initData, which copies it into the TextView.
     */
    public ResultsRedEnvelopeDialog(Context context, String textContent) {
        this(context, R.style.dialog_style);
        this.mContext = context;
        this.mtextContent = textContent;
        initData();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike RedEnvelopeDialog, no width or height is set here.
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initView(View inflate) {
        mIvOpenRedenvelope = (ImageView) inflate.findViewById(R.id.iv_open_redenvelope);
        text = (TextView) inflate.findViewById(R.id.text);
        mLayResultsRedenvelope = (LinearLayout) inflate.findViewById(R.id.lay_results_redenvelope);
        // The whole results panel is the dismiss target, and no callback is invoked on this path.
        mLayResultsRedenvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultsRedEnvelopeDialog.this.dismiss();
            }
        });
    }


    private void initData() {
        showZoomAnimation();
        // Both steps run in the constructor, so the text is in place before the dialog first
        // appears.
        text.setText(mtextContent);
    }


    private void showZoomAnimation() {
        AnimatorSet set = new AnimatorSet();// 动画集合
        // Keyframes 1 → 1.1 → 1.0 enlarge the image by 10% and bring it back within each cycle.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvOpenRedenvelope, "scaleX", 1f, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvOpenRedenvelope, "scaleY", 1f, 1.1f, 1.0f);

        //设置动画重复次数
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        // With infinite repeats and the 3000 ms duration the set gives each child, the pulse
        // restarts indefinitely.
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        set.setDuration(3000); //设置总时长
        set.play(scaleX).with(scaleY);//设置正在播放动画scaleX and Y，并且两个同时播放
        set.start();
    }


}
