/*
 * Shows a centred, full-width disclaimer whose text has three highlighted, tappable ranges, plus
 * cancel and confirm buttons. All of them report through one CommonCallBack using distinct integer
 * codes. The private constructor inflates the layout, finds the views and wires the listeners, and
 * the public constructor then builds the styled text in initData. The three ranges report 2, 4 and
 * 5, cancel reports 3 and confirm reports 1. The buttons close the dialog before calling back,
 * while the ranges leave it open.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;

public class DisclaimerDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private static final String TAG = DisclaimerDialog.class.getSimpleName();
    private Context mContext;
    private CommonCallBack mCommonCallBack;
    private TextView mTvContent;
    private TextView mTvCancled;
    private TextView mTvConfirm;

    /**
     * Both buttons and all three text ranges call this callback directly, so it must be set before
     * the dialog can be tapped.
     */
    public void setCallBack(CommonCallBack callback) {
        mCommonCallBack = callback;
    }

    private DisclaimerDialog(Context cotext, int themeResId) {
        super(cotext, themeResId);
        View view = View.inflate(cotext, R.layout.dialog_disclaimer, null);
        initView(view);
        initListener();
        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public DisclaimerDialog(Context context) {
        this(context, R.style.dialog_style);
        this.mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        @SuppressWarnings("deprecation")
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvCancled = (TextView) view.findViewById(R.id.tv_cancled);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

    }

    private void initListener() {
        // The dialog registers itself as its dismiss listener. onDismiss has an empty body, so
        // dismissing runs nothing extra.
        setOnDismissListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvCancled.setOnClickListener(this);
    }

    private void initData() {
        // The span offsets below are fixed character indices into this resource string. The string
        // must be at least 146 characters long, or setSpan throws IndexOutOfBoundsException.
        String string = AppContext.getAppContext().getString(R.string.sdk_agree_details);
        SpannableStringBuilder spannable = new SpannableStringBuilder(string);
        // Each range gets a blue foreground and a white background. End offsets are exclusive, so
        // the styled ranges are [30,39), [40,52) and [131,146).
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF007AFF")), 30, 39, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 30, 39, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF007AFF")), 40, 52, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 40, 52, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF007AFF")), 131, 146, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 131, 146, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The three ClickableSpans differ only in the code they report. updateDrawState turns off
        // the underline and does not call super, so the link colour comes only from the
        // ForegroundColorSpan set above.
        ClickableSpan cls = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mCommonCallBack.callBack(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan cls1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mCommonCallBack.callBack(4);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan cls2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mCommonCallBack.callBack(5);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The click ranges match the styled ranges exactly: [30,39) reports 2, [40,52) reports 4
        // and [131,146) reports 5.
        spannable.setSpan(cls, 30, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(cls1, 40, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(cls2, 131, 146, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpans; without it
        // the ranges would not respond.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        // Here dismiss runs before the callback. Cancel reports 3, confirm reports 1, and any
        // other id does nothing and leaves the dialog open.
        switch (v.getId()) {
            case R.id.tv_cancled:
                dismiss();
                mCommonCallBack.callBack(3);
                break;
            case R.id.tv_confirm:
                dismiss();
                mCommonCallBack.callBack(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
