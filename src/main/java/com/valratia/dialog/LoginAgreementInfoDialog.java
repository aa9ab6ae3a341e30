/*
 * Centered, full-width agreement prompt: a note with two tappable document titles plus agree and
 * disagree buttons. The constructors inflate the layout and bind both buttons to this listener,
 * and initData builds the styled note text. Agreeing calls the ChooseCallback with null and then
 * dismisses. Disagreeing only dismisses, with no callback. The fragment passed in opens the first
 * document page, and the stored context starts the privacy statement activity.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.ui.more.PrivacyStatementActivity;

/**
 * 登录协议信息
 */

public class LoginAgreementInfoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private BaseFragment mFragment;

    private TextView mTvNote;
    private TextView mTvNoAgree;
    private TextView mTvAgree;

    private ChooseCallback mCallBack;
    /**
     * 点击回调
     */
    public void setmCallBack(ChooseCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    private LoginAgreementInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_login_agreement_info_layout, null);
        initView(view);
        initListener();
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * 有两个按钮
     * @param context 上下文
     */
    public LoginAgreementInfoDialog(Context context, BaseFragment fragment) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mFragment = fragment;
        initData();
    }

    private void initView(View view) {
        mTvNote = view.findViewById(R.id.tv_note);
        mTvNoAgree = view.findViewById(R.id.tv_no_agree);
        mTvAgree = view.findViewById(R.id.tv_agree);
    }

    private void initListener() {
        mTvNoAgree.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
    }

    private void initData() {
        // The span offsets below index into this string. The newline is index 9, so [10,16) covers
        // the first bracketed title including its brackets, and [17,24) covers the second,
        // skipping the connective at index 16. Any change to the text means recomputing all four
        // pairs of offsets.
        SpannableStringBuilder builder = new SpannableStringBuilder("请您认真阅读并同意\n《使用协议》和《隐私权政策》");

        // Both titles get the same foreground and background colors. These spans supply the
        // visible color because the clickable spans' draw state skips the default link styling.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF007AFF"));
        builder.setSpan(foregroundColorSpan, 10, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#ffffff"));
        builder.setSpan(backgroundColorSpan, 10, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF007AFF"));
        builder.setSpan(foregroundColorSpan1, 17, 24, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        BackgroundColorSpan backgroundColorSpan1 = new BackgroundColorSpan(Color.parseColor("#ffffff"));
        builder.setSpan(backgroundColorSpan1, 17, 24, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Hands a page key to the fragment's openPage. mFragment is used unguarded, so the
                // constructor's fragment must be non-null.
                mFragment.openPage("seller_protocol",null,true);
            }

            // Not calling super stops ClickableSpan from applying its link color and underline, so
            // the foreground span's color is what shows.
            @Override
            public void updateDrawState(TextPaint ds) { //定义超链接的状态
                ds.setUnderlineText(false); //设置无下划线
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), PrivacyStatementActivity.class);
                // The intent is built with getContext(), but the activity is started from the
                // context stored by the constructor.
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) { //定义超链接的状态
                ds.setUnderlineText(false); //设置无下划线
            }
        };
        builder.setSpan(clickableSpan,10,16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan1,17,24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文本可点击
        mTvNote.setMovementMethod(LinkMovementMethod.getInstance());
        mTvNote.setText(builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree://同意
                // The result argument is always null here; the call itself marks agreement.
                mCallBack.myXuanZeResult(null);
                dismiss();
                break;
            case R.id.tv_no_agree://不同意
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same window setup as the other dialogs: centered gravity and a width equal to the
        // display's full pixel width.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }
}
