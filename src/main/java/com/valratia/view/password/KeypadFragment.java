/*
 * A DialogFragment whose whole view is built in onCreateView: title row, one box per digit, a
 * message line, an optional forget link and a three-column key grid. Key taps go through onKey,
 * which edits mInput and redraws the boxes through updateBoxes; filling the last box calls the
 * subclass's onInputFull. The caller then reports the result with setPasswordState, which either
 * tells the callback the password is correct or clears the input and shows a message. onStart
 * turns the dialog window into a full-width sheet at the bottom.
 */
package com.valratia.view.password;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A bottom sheet for typing a number of digits (a payment password or an SMS code) on its own
 * keypad, built in code: a title with a close mark, one box per digit, a message line and the
 * keys 0-9 and delete. When the last digit is typed, {@link #onInputFull} is called; the caller
 * answers with setPasswordState.
 */
public abstract class KeypadFragment extends DialogFragment {
    private String mTitle = "";
    /**
     * Number of digits to collect, 6 unless set. It is read when the boxes are built in
     * onCreateView, so it must be set before the dialog is shown.
     */
    private int mPasswordCount = 6;
    /**
     * The typed digits; never longer than mPasswordCount, since onKey refuses digits once the
     * input is full.
     */
    private final StringBuilder mInput = new StringBuilder();
    private Callback mCallback;
    /**
     * These views are null until onCreateView, so the setters and updateBoxes check them before
     * use.
     */
    private LinearLayout mBoxes;
    private TextView mTvTitle;
    private TextView mTvMessage;
    /**
     * Kept so a message set before the view exists is shown once the view is built.
     */
    private String mMessage;
    /**
     * Set when the close mark has already reported onCancel, so the dialog's own cancel path does
     * not report it a second time.
     */
    private boolean mCancelled;

    public void setTitle(String title) {
        // Null becomes empty text; the TextView is updated at once when the view exists.
        mTitle = title == null ? "" : title;
        if (mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
    }

    public void setPasswordCount(int passwordCount) {
        mPasswordCount = passwordCount;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    protected Callback getCallback() {
        return mCallback;
    }

    /**
     * Whether the typed digits are shown (a code) or hidden as dots (a password).
     */
    protected abstract boolean showDigits();

    /**
     * Whether the "忘记密码" link is shown.
     */
    protected abstract boolean showForget();

    /**
     * All digits were typed.
     */
    protected abstract void onInputFull(String input);

    /**
     * The caller's answer: correct (the callback hears onPasswordCorrectly) or not (the digits are
     * cleared for another try).
     */
    public void setPasswordState(boolean correct) {
        setPasswordState(correct, null);
    }

    /**
     * As setPasswordState(boolean), showing message when the input was wrong.
     */
    public void setPasswordState(boolean correct, String message) {
        // Success also clears any earlier error message; the input stays, and the dialog is not
        // dismissed here.
        if (correct) {
            showMessage(null);
            if (mCallback != null) {
                mCallback.onPasswordCorrectly();
            }
        } else {
            // A wrong answer empties the boxes for a fresh try; a null message hides the line.
            clearInput();
            showMessage(message);
        }
    }

    protected void clearInput() {
        mInput.setLength(0);
        updateBoxes();
    }

    protected void showMessage(String message) {
        mMessage = message;
        if (mTvMessage != null) {
            mTvMessage.setText(message == null ? "" : message);
            // INVISIBLE rather than GONE keeps the line's height, so the layout does not jump when
            // an error appears.
            mTvMessage.setVisibility(TextUtils.isEmpty(message) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // A transparent window background plus full width at the bottom make the white root
            // look like a bottom sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back key or touch outside ends up here; the flag keeps a cancel from the close mark from
        // being reported twice.
        if (!mCancelled && mCallback != null) {
            mCallback.onCancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Requested before the view is returned, so the dialog shows no title bar of its own.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // A re-created view starts with no input and the cancel flag cleared.
        mCancelled = false;
        mInput.setLength(0);
        float density = getResources().getDisplayMetrics().density;
        // 15 dp in pixels; at density 3 that is 45 px.
        int pad = (int) (15 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(pad, pad, pad, pad);
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        close.setTextColor(Color.parseColor("#FF999999"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is reported here directly, since dismissing does not go through onCancel.
                mCancelled = true;
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismissAllowingStateLoss();
            }
        });
        titleRow.addView(close);
        mTvTitle = new TextView(getContext());
        mTvTitle.setText(mTitle);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setTextColor(Color.parseColor("#FF333333"));
        // Weight 1 with zero width lets the title take the rest of the row after the close mark
        // and centre there.
        titleRow.addView(mTvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleRow);

        mBoxes = new LinearLayout(getContext());
        mBoxes.setGravity(Gravity.CENTER);
        int boxSize = (int) (42 * density);
        // One 42 dp bordered box per digit; updateBoxes fills them by index.
        for (int i = 0; i < mPasswordCount; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#FF333333"));
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.parseColor("#FFDDDDDD"));
            box.setBackground(border);
            mBoxes.addView(box, new LinearLayout.LayoutParams(boxSize, boxSize));
        }
        root.addView(mBoxes);

        mTvMessage = new TextView(getContext());
        mTvMessage.setGravity(Gravity.CENTER);
        mTvMessage.setTextColor(Color.parseColor("#FFFF4A4A"));
        mTvMessage.setPadding(pad, pad / 2, pad, 0);
        root.addView(mTvMessage);
        // Shows a message set before the view existed, or hides the empty line.
        showMessage(mMessage);

        if (showForget()) {
            TextView forget = new TextView(getContext());
            forget.setText("忘记密码？");
            forget.setGravity(Gravity.END);
            forget.setTextColor(Color.parseColor("#FF4A90E2"));
            forget.setPadding(pad, pad / 2, pad, pad / 2);
            forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onForgetPassword();
                    }
                }
            });
            root.addView(forget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        GridLayout keys = new GridLayout(getContext());
        keys.setColumnCount(3);
        keys.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
        // Twelve labels fill four rows of three; the empty label is a blank, unclickable cell that
        // puts 0 under 8 and delete under 9.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};
        int keyHeight = (int) (52 * density);
        for (final String label : labels) {
            TextView key = new TextView(getContext());
            key.setText(label);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setTextColor(Color.parseColor("#FF333333"));
            key.setBackgroundColor(label.isEmpty() ? Color.TRANSPARENT : Color.WHITE);
            // Width 0 with column weight 1 makes the three columns share the grid's width equally.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            lp.height = keyHeight;
            lp.setMargins(1, 1, 1, 1);
            if (!label.isEmpty()) {
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(label);
                    }
                });
            }
            keys.addView(key, lp);
        }
        root.addView(keys, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Fills the new boxes from mInput, which was just emptied.
        updateBoxes();
        return root;
    }

    private void onKey(String label) {
        // Delete on empty input only redraws.
        if ("⌫".equals(label)) {
            if (mInput.length() > 0) {
                mInput.deleteCharAt(mInput.length() - 1);
            }
            updateBoxes();
            return;
        }
        // Once the input is full, more digits are ignored until delete or setPasswordState(false)
        // frees room.
        if (mInput.length() >= mPasswordCount) {
            return;
        }
        mInput.append(label);
        updateBoxes();
        // Reached only on the digit that fills the last box: with 6 boxes, the sixth digit.
        if (mInput.length() == mPasswordCount) {
            onInputFull(mInput.toString());
        }
    }

    private void updateBoxes() {
        if (mBoxes == null) {
            return;
        }
        for (int i = 0; i < mBoxes.getChildCount(); i++) {
            TextView box = (TextView) mBoxes.getChildAt(i);
            if (i < mInput.length()) {
                // Passwords show a dot per digit and codes the digit itself; boxes past the input
                // are blank.
                box.setText(showDigits() ? String.valueOf(mInput.charAt(i)) : "●");
            } else {
                box.setText("");
            }
        }
    }
}
