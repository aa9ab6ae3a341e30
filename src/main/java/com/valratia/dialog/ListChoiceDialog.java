/*
 * Sets up a bottom list dialog. The constructor inflates the layout and wires item taps and
 * cancel, then a subclass calls showItems to fill mList and build the adapter. Labels are built
 * from mList in the same order, so a tap at position i refers to mList.get(i). onCreate docks the
 * window at the bottom at full display width.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of items, each shown by label(item); the tapped item goes to the callback, cancel
 * only closes. The list dialogs (BankSelectDialog, SelectCertDialog, CouponSelectDialog,
 * ExpressDialog, NewRedPacketDialog) differ in their layout, items and labels, and in whether the
 * current item is checked.
 */
public abstract class ListChoiceDialog<T> extends Dialog {
    /**
     * Kept for building the ArrayAdapter in showItems.
     */
    private Context mContext;
    private ListView mListView;
    private TextView mTvCancel;
    /** The items shown; a subclass may add leading items before showItems. */
    protected List<T> mList = new ArrayList<>();
    private ChooseCallback mCallBack;

    /**
     * @param layoutResId holds the list (listViewId) and tv_cancel
     */
    protected ListChoiceDialog(Context context, int layoutResId, int listViewId) {
        super(context, R.style.dialog_style);
        mContext = context;
        View view = View.inflate(context, layoutResId, null);
        mListView = (ListView) view.findViewById(listViewId);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mCallBack != null) {
                    // position indexes mList directly, which holds because the adapter's labels
                    // were built from mList in the same order.
                    mCallBack.myXuanZeResult(mList.get(position));
                }
                // Closes after every item tap, with or without a callback.
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    protected abstract String label(T item);

    /** Whether the item is the current choice; only read for a single-choice list. */
    protected boolean isCurrent(T item) {
        return false;
    }

    /**
     * Adds the list (null: none) after mList's items and shows them: as a single choice with the
     * last current item checked, or as a plain list.
     */
    protected void showItems(List<T> list, boolean singleChoice) {
        // Appends rather than replaces, so calling showItems twice with the same list shows its
        // items twice.
        if (list != null) {
            mList.addAll(list);
        }
        // Example: with one leading item already in mList and a list of two, labels gets three
        // entries, and positions 0 to 2 map to the same three items.
        List<String> labels = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < mList.size(); i++) {
            T item = mList.get(i);
            labels.add(label(item));
            // A later current item overwrites an earlier one, so when two match, the last is
            // checked; when none match, checked stays -1 and no row is checked.
            if (singleChoice && isCurrent(item)) {
                checked = i;
            }
        }
        // Single choice mode is needed for setItemChecked to show a checked row.
        if (singleChoice) {
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        // The two built-in row layouts: one with a check mark, one with plain text.
        mListView.setAdapter(new ArrayAdapter<>(mContext, singleChoice
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, labels));
        if (checked >= 0) {
            mListView.setItemChecked(checked, true);
        }
    }

    public void setCallBack(ChooseCallback callBack) {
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
}
