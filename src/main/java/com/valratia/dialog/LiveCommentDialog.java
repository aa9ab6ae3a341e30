/*
 * Bottom-anchored, full-width comment input dialog whose lifetime follows the soft keyboard. The
 * private constructor inflates the layout and wires the listeners, including a root view that
 * dismisses on touch. The public constructor records the flag and focuses the edit field so the
 * keyboard can come up once the window shows. Text is sent either by the send view or by the
 * keyboard's send action. Both paths trim it, refuse empty input with a toast, hand it to the
 * StringCallback and dismiss. A keyboard listener on the root closes the dialog whenever the
 * keyboard is reported hidden.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.StringCallback;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.keyboard.OnKeyboardChangedListener;

/**
 * 评论dialog
 */
public class LiveCommentDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "LiveCommentDialog";
    private Context mContext;
    private String mStrContent;

    private RelativeLayout mRlRoot;
    private LinearLayout mLlMain;
    private EditText mEtComment;
    private LinearLayout mLlComment;
    private TextView mTvSend;

    private StringCallback mCommonCallBack;
    /**
     * Must be set before anything is sent, since both send paths call the callback without a null
     * check.
     */
    public void setCallBack(StringCallback commonCallBack){
        this.mCommonCallBack = commonCallBack;
    }
    private boolean isFull;

    private LiveCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_live_comment_new, null);
        initView(view);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches not consumed by child views land on the root and close the dialog without
        // sending.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    /**
     * @param context   上下文
     * @param isFull    是否全屏
     */
    public LiveCommentDialog(Context context, boolean isFull) {
        this(context, R.style.DialogStyleBottom);
        this.isFull = isFull;
        this.mContext = context;
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        //设置窗口宽度为充满全屏
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = metrics.widthPixels;
        this.getWindow().setAttributes(lp);
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        this.getWindow().setDimAmount(0f);
        // ADJUST_RESIZE shrinks the window above the keyboard so the bottom-gravity input bar
        // stays visible. ALWAYS_VISIBLE asks for the keyboard whenever the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    private void initView(View view) {
        mRlRoot = view.findViewById(R.id.rl_root);
        mLlMain = view.findViewById(R.id.ll_main);
        mLlComment = view.findViewById(R.id.ll_comment);
        mEtComment = view.findViewById(R.id.et_comment);
        mTvSend = view.findViewById(R.id.tv_send);
    }

    private void initListener() {
        mTvSend.setOnClickListener(this);

        // The listener is attached to the root's layout passes. Each report that the keyboard is
        // hidden dismisses the whole dialog, so the input bar is never left on screen without a
        // keyboard.
        mRlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(mRlRoot, new OnKeyboardChangedListener() {
            @Override
            public void onChange(boolean isShow, int keyboardTop, int visibleBottom, int screenHeight) {
                LoggerUtil.d(TAG, "键盘是否展开: " + isShow);
                if (!isShow) {
                    dismiss();
                }
            }
        }));

        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LoggerUtil.d(TAG, "actionId=" + actionId);
                // Only the send action is handled here; returning false for other actions leaves
                // the default editor behaviour in place.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    mStrContent = mEtComment.getText().toString().trim();
                    // Whitespace-only input becomes empty after trim, so input of just spaces is
                    // rejected too. Returning true consumes the action and keeps the dialog open
                    // for editing.
                    if (TextUtils.isEmpty(mStrContent)) {
                        UIUtil.showToast("请输入评论内容");
                        return true;
                    }
                    mCommonCallBack.callBack(mStrContent);
                    dismiss();
                }
                return false;
            }
        });
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send label's color depends on whether the raw, untrimmed text is empty.
                // Whitespace therefore counts as non-empty here, even though sending would reject
                // it after trimming.
                if (!TextUtils.isEmpty(s)) {
                    mTvSend.setTextColor(Color.parseColor("#ED6C00"));
                } else {
                    mTvSend.setTextColor(Color.parseColor("#ABABAB"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        // Called from the public constructor after the views are found. Focusing the field here
        // lets the always-visible input mode raise the keyboard when the dialog shows.
        mEtComment.setFocusable(true);
        mEtComment.setFocusableInTouchMode(true);
        mEtComment.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Mirrors the keyboard send path. After dismiss, control falls into default, which
            // only breaks.
            case R.id.tv_send: {
                mStrContent = mEtComment.getText().toString().trim();
                if (TextUtils.isEmpty(mStrContent)) {
                    UIUtil.showToast("请输入评论内容");
                    return;
                }
                mCommonCallBack.callBack(mStrContent);
                dismiss();
            }
            default:
                break;
        }
    }
}
