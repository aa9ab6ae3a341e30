/*
 * Builds a two-button message dialog on CommonDialog with an optional title. Each public
 * constructor first runs the private one to find the title view, then fills only the texts it was
 * given. The two forms without a title hide it.
 */
package com.valratia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;

/**
 * Message, optionally with a title, and two buttons: cancel sends 0, confirm 1. The button texts,
 * when given, are the confirm text then the cancel text.
 */
public class NewCommonDialog extends CommonDialog {
    private TextView mTvTitle;

    private NewCommonDialog(Context context) {
        super(context, R.layout.dialog_new_common);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    public NewCommonDialog(Context context, String content) {
        this(context);
        setTextIfAny(mTvContent, content);
        mTvTitle.setVisibility(View.GONE);
    }

    /**
     * The confirm text comes before the cancel text, in the same order as the titled form below.
     */
    public NewCommonDialog(Context context, String content, String confirm, String cancel) {
        this(context);
        setTextIfAny(mTvContent, content);
        setTextIfAny(mTvConfirm, confirm);
        setTextIfAny(mTvCancel, cancel);
        mTvTitle.setVisibility(View.GONE);
    }

    public NewCommonDialog(Context context, String title, String content, String confirm, String cancel) {
        this(context);
        // Only this form keeps the title visible.
        setTextIfAny(mTvTitle, title);
        setTextIfAny(mTvContent, content);
        setTextIfAny(mTvConfirm, confirm);
        setTextIfAny(mTvCancel, cancel);
    }
}
