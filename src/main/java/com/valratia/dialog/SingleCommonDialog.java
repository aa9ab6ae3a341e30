/*
 * Shows a centred one-button message dialog whose title, body and button text optionally replace
 * the layout's own text. The long constructor can also turn part of the body into a link through
 * TextViewUtils.setSpan; tapping the link reports code 2 to the CommonCallBack. The confirm button
 * reports 1 and closes. The callback is attached with setCallBack after construction and must be
 * set before either can be tapped.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.utils.TextViewUtils;

public class SingleCommonDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SingleCommonDialog";

    private Context mContext;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvConfirm;
    private CommonCallBack mCommonCallBack;

    /**
     * Zero means no link; any other value turns the link on, and the value itself is not used
     * further.
     */
    private int mIntCode = 0;

    private String mStrTitle;
    private String mStrContent;
    private String mStrConfirm;
    boolean underLine;
    private String color;
    /**
     * start and end, together with underLine and color, are passed to setSpan unchanged and only
     * matter when mIntCode is non-zero.
     */
    int start, end;

    /**
     * Builds the view before the public constructors run initData, which depends on the view
     * references.
     */
    private SingleCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_single_yellow, null);
        initView(view);
        initListener();
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * Leaves mIntCode at 0, so no link is created.
     */
    public SingleCommonDialog(Context context, String title, String content, String confirm) {
        this(context, R.style.dialog_style);
        this.mContext = context;
        this.mStrTitle = title;
        this.mStrContent = content;
        this.mStrConfirm = confirm;
        initData();
    }

    public SingleCommonDialog(Context context, String title, String content, String confirm, int code, boolean underLine, String color, int start, int end) {
        this(context, R.style.dialog_style);
        this.mContext = context;
        this.mStrTitle = title;
        this.mStrContent = content;
        this.mStrConfirm = confirm;
        this.mIntCode = code;
        this.underLine = underLine;
        this.color = color;
        this.start = start;
        this.end = end;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);//居中
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth(); // 宽度
        getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // Null or empty arguments keep the layout's own text.
        if (!TextUtils.isEmpty(mStrTitle)) {
            mTvTitle.setText(mStrTitle);
        }
        if (!TextUtils.isEmpty(mStrContent)) {
            mTvContent.setText(mStrContent);
        }
        if (!TextUtils.isEmpty(mStrConfirm)) {
            mTvConfirm.setText(mStrConfirm);
        }
        // setSpan receives mStrContent itself along with the range, so start and end are positions
        // within that string.
        if (mIntCode != 0) {
            TextViewUtils.setSpan(mTvContent, mStrContent, underLine, color, start, end, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The link reports 2 without closing, so the dialog stays open
                            // afterwards.
                            mCommonCallBack.callBack(2);
                        }
                    }
            );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Confirm reports 1 and then closes the dialog.
                mCommonCallBack.callBack(1);
                dismiss();
                break;
        }
    }
}
