/*
 * Builds the app's shared dialogs through static factories: a non-cancelable loading dialog, a
 * non-cancelable progress dialog, and AlertDialog builders for confirm prompts and option lists.
 * Every AlertDialog path goes through getDialog, so a change there reaches the confirm and select
 * builders alike. The builder methods return the builder without showing it, so the caller can
 * adjust it further and must call show or create itself.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dingapp.andriod.z20.R;

/**
 * 弹框帮助类
 */
public class DialogHelp {

    /**
     * 获取交互等待dialog
     */
    public static Dialog getWaitDialog(Context context, String txt) {
        // The wait style theme is applied here; the view is inflated without a parent, so its size
        // comes from the wrap-content params passed below.
        Dialog dialog = new Dialog(context, R.style.dialog_wait_style);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        // Not cancelable, so back presses and outside taps leave it open until the caller
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * 获取进度条
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        // A null or empty message is skipped, leaving the dialog without message text.
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }

    /**
     * 获取统选择/提示框dialog
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener oklistener) {
        AlertDialog.Builder dialog = getDialog(context);
        // The message is parsed as HTML, so markup such as line breaks or font tags renders
        // instead of showing as text.
        dialog.setMessage(Html.fromHtml(message));
        dialog.setPositiveButton("确定", oklistener);
        // A null listener means the cancel button only closes the dialog.
        dialog.setNegativeButton("取消", null);
        return dialog;
    }



    /**
     * Unlike the shorter overload, the message here is plain text, the title is set only when
     * non-empty, and both button labels and both listeners come from the caller.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message
            , String confirm, String noconfirm
            , DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder builder = getDialog(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(confirm, ok);
        builder.setNegativeButton(noconfirm, cancel);
        return builder;
    }

    /**
     * 获取统一弹窗dialog
     */
    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder getSelectDialog(Context context, String title, String[] options, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = getDialog(context);
        builder.setItems(options, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The cancel button uses the positive slot with no listener, so it only closes; picking an
        // item calls the listener with that item's index.
        builder.setPositiveButton("取消", null);
        return builder;
    }
}
