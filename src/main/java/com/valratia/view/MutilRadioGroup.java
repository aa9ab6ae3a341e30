/*
 * Keeps at most one RadioButton checked among all descendants. Each button gets a shared listener,
 * and the others are unchecked through a recursive walk. Buttons are wired when inflation
 * finishes, and whenever a child is added directly to this group, which wires that child's whole
 * subtree. setCheckedId is the one path that stores the id, unchecks the rest and notifies; taps,
 * check, and buttons found already checked all use it.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside it (for example in several rows):
 * checking one unchecks the others, and the listener hears the id of the newly checked one.
 */
public class MutilRadioGroup extends LinearLayout {
    private int mCheckedId = View.NO_ID;
    /**
     * True while this class itself calls setChecked, so the child listener does not react to
     * changes the group makes.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored; only the button that became checked drives the group.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MutilRadioGroup(Context context) {
        super(context);
        init();
    }

    public MutilRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MutilRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                attachButtons(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachButtons(this);
    }

    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // Gives each button a distinct id. Without it, all buttons without an id would
                // share NO_ID, and uncheckOthers would treat every one of them as the checked
                // button.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            // A button already checked in XML becomes the group's choice. If several are checked,
            // the last one reached wins and the earlier ones are unchecked.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the RadioButton with the given id (and unchecks the others).
     */
    public void check(int id) {
        // Checking the current id again does nothing and fires no event. NO_ID is never skipped:
        // check(View.NO_ID) finds no view, so it unchecks every button and reports NO_ID.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            // The guard stops this setChecked from also running setCheckedId through the child
            // listener, which would notify the listener twice.
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(true);
            mProtectFromCheckedChange = false;
        }
        // An id with no matching button still becomes the stored id, and every button is then
        // unchecked.
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        mProtectFromCheckedChange = true;
        uncheckOthers(this, id);
        mProtectFromCheckedChange = false;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(View view, int checkedId) {
        if (view instanceof RadioButton) {
            // Only buttons that are still checked are changed, so the others fire no events.
            if (view.getId() != checkedId && ((RadioButton) view).isChecked()) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checkedId);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MutilRadioGroup group, int checkedId);
    }
}
