/*
 * Builds a note editor in the constructor and reports its text on confirm. Empty title, note or
 * button texts keep the layout's defaults, and a given note is prefilled with the cursor placed
 * after it. onCreate then centres the window and stretches it to the display width.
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
import android.widget.EditText;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.StringCallback;

/**
 * Edits a free-text note. Confirm hands the entered text to the callback; cancel only closes.
 */
public class AddNoteDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTitle;
    private EditText mEtNote;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private StringCallback mCallBack;

    public AddNoteDialog(Context context, String note, String title, String confirm, String cancel) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, R.layout.dialog_add_note, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mEtNote = (EditText) view.findViewById(R.id.et_note);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        // setSelection(note.length()) puts the cursor at the end, for example after the 5th
        // character of "hello", so typing appends.
        if (!TextUtils.isEmpty(note)) {
            mEtNote.setText(note);
            mEtNote.setSelection(note.length());
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            mTvCancel.setText(cancel);
        }
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public void setCallBack(StringCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only the width is set; the height stays as the style and layout give it.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (mCallBack != null) {
                    // The text is trimmed, so "  ok " is reported as "ok" and a blank note as an
                    // empty string; without a callback, confirm just closes.
                    mCallBack.callBack(mEtNote.getText().toString().trim());
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
