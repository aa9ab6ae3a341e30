/*
 * Builds the card list view, the adapter wiring and the buttons once in the constructor.
 * Subclasses supply only the layout, the adapter and the two hooks; the layout must hold rv_bank,
 * tv_add_new and tv_cancel. Row taps go through the adapter's item listener to clickCard with the
 * tapped item, the add row goes to addNew, and cancel only dismisses. onCreate docks the window at
 * the bottom at full display width.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;

/**
 * Bottom list of bound bank cards (rv_bank) with an "add" row (tv_add_new) and cancel. The card
 * dialogs (BankAccountDialog for paying, BankCardSelectDialog for drawing cash) differ in their
 * layout, adapter and callback, and in what a tap does besides reporting.
 */
public abstract class BankCardListDialog<T> extends Dialog implements View.OnClickListener {
    private RecyclerView mRvBank;
    private TextView mTvAddNew;
    private TextView mTvCancel;
    /**
     * The adapter the subclass passed in; the positions reported by taps index its items.
     */
    private MultiItemTypeAdapter<T> mAdapter;

    protected BankCardListDialog(Context context, int layoutResId, MultiItemTypeAdapter<T> adapter) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, layoutResId, null);
        mRvBank = (RecyclerView) view.findViewById(R.id.rv_bank);
        mTvAddNew = (TextView) view.findViewById(R.id.tv_add_new);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mRvBank.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = adapter;
        mRvBank.setAdapter(mAdapter);
        // clickCard is a subclass hook that runs only on a tap, after the subclass constructor and
        // setCallBack have had their turn.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clickCard(mAdapter.getItem(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        mTvAddNew.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /** A card row was tapped; bean may be null. */
    protected abstract void clickCard(T bean);

    /** The "add" row was tapped; content is its text. */
    protected abstract void addNew(String content);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Add does not dismiss here; each subclass decides whether to close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_new:
                // Passes the row's current text, so the subclass receives whatever the layout
                // shows there.
                addNew(mTvAddNew.getText().toString());
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
