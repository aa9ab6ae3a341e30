/*
 * Two-choice bottom sheet whose layout and view ids come from the protected constructor, so
 * subclasses reuse it by passing their own ids. Each choice answers an int to the CommonCallBack,
 * cancel answers nothing, and every click closes the dialog.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

/**
 * Bottom choice of a picture source: camera (0) or gallery (1).
 */
public class ChooseHeadDialog extends Dialog implements View.OnClickListener {
    /**
     * Ids that onClick compares against to tell the two choices apart.
     */
    private final int mFirstId;
    private final int mSecondId;
    private final int mFirstAnswer;
    private CommonCallBack mCallBack;

    /**
     * The layout holds the two choices and tv_cancel; the first choice answers firstAnswer, the
     * second the number after it.
     */
    protected ChooseHeadDialog(Context context, int layoutResId, int firstId, int secondId, int firstAnswer) {
        super(context, R.style.dialog_style);
        mFirstId = firstId;
        mSecondId = secondId;
        mFirstAnswer = firstAnswer;
        View view = View.inflate(context, layoutResId, null);
        view.findViewById(firstId).setOnClickListener(this);
        view.findViewById(secondId).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public ChooseHeadDialog(Context context) {
        this(context, R.layout.dialog_choose_head, R.id.tv_take_photo, R.id.tv_choose_photo, 0);
    }

    public void setCallBack(CommonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (mCallBack != null && (v.getId() == mFirstId || v.getId() == mSecondId)) {
            // The second choice answers firstAnswer + 1, for example 0 and 1 with the default ids;
            // other clicks, such as tv_cancel, send nothing.
            mCallBack.callBack(v.getId() == mFirstId ? mFirstAnswer : mFirstAnswer + 1);
        }
        // Dismiss comes after the callback, whether or not a callback was set.
        dismiss();
    }
}
