/*
 * Shows a bottom comment box whose input is handed to a StringCallback once the user sends it.
 * Sending works from the send button or the keyboard's send action, and both paths trim the text
 * and refuse empty input. The dialog closes after a send, when its root view is touched, or when
 * the soft keyboard hides. setCallBack must be called before the user can send, since both paths
 * call the callback with no null check.
 */
package com.valratia.txlive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.StringCallback;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.keyboard.OnKeyboardChangedListener;

/**
 * 留言弹框
 */
public class LiveSendMessageDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "LiveSendMessageDialog";
    private RelativeLayout mRlRoot;

    private Context mContext;
    private Activity mActivity;
    private EditText mEtComment;
    private TextView mTvSend;

    private String mStrContent;
    private StringCallback mCommonCallBack;

    public void setCallBack(StringCallback commonCallBack) {
        this.mCommonCallBack = commonCallBack;
    }

    /**
     * Inflates the layout and wires the listeners before setContentView, so the views exist when
     * onCreate later sizes the window.
     */
    private LiveSendMessageDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        View view = View.inflate(context, R.layout.dialog_live_send_msg, null);
        initView(view);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any touch the root view receives closes the dialog.
        view.setOnTouchListener((v, event) -> {
            dismiss();
            return true;
        });
        super.setContentView(view);
    }

    /**
     * initData runs only after the private constructor has built the views, so the edit field
     * exists when it requests focus.
     */
    public LiveSendMessageDialog(Activity activity, Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mActivity = activity;
        this.mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom at full display width with no background dim. It keeps the
        // keyboard visible and resizes the layout so the input sits above it.
        this.getWindow().setGravity(Gravity.BOTTOM);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
        this.getWindow().setDimAmount(0);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView(View view) {
        mRlRoot = view.findViewById(R.id.rl_root);
        mEtComment = view.findViewById(R.id.et_comment);
        mTvSend = view.findViewById(R.id.tv_send);
    }

    private void initListener() {
        mTvSend.setOnClickListener(this);

        // 键盘收起时关闭弹框
        mRlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(mRlRoot, new OnKeyboardChangedListener() {
            @Override
            public void onChange(boolean isShow, int keyboardHeight, int x, int y) {
                LoggerUtil.d(TAG, "键盘是否展开: " + isShow);
                if (!isShow) {
                    dismiss();
                }
            }
        }));
        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true on empty input so the send action is consumed and the dialog stays
                // open. After a send it returns false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    mStrContent = mEtComment.getText().toString().trim();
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
                // Clears the hint icon on every edit; afterTextChanged puts it back only when the
                // field becomes empty.
                mEtComment.setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is orange while there is any text and grey when the field is
                // empty.
                if (!TextUtils.isEmpty(s)) {
                    mTvSend.setTextColor(Color.parseColor("#ED6C00"));
                } else {
                    mTvSend.setTextColor(Color.parseColor("#ABABAB"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mEtComment.setTextColor(Color.parseColor("#f66e00"));
                } else {
                    mEtComment.setTextColor(Color.parseColor("#808080"));
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_input_msg);
                    // Bounds are set by hand because setCompoundDrawables draws nothing for a
                    // drawable without bounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mEtComment.setCompoundDrawables(drawable, null, null, null);
                }
            }
        });
    }

    private void initData() {
        mEtComment.setFocusable(true);
        mEtComment.setFocusableInTouchMode(true);
        mEtComment.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the send button is handled; it applies the same trim, empty check and callback
            // as the keyboard send action.
            case R.id.tv_send:
                mStrContent = mEtComment.getText().toString().trim();
                if (TextUtils.isEmpty(mStrContent)) {
                    UIUtil.showToast("请输入评论内容");
                    return;
                }
                mCommonCallBack.callBack(mStrContent);
                dismiss();
                break;
        }
    }
}
