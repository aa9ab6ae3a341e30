/*
 * Bottom sheet that lists fixed refund reasons and pre-marks the one equal to the string it was
 * given. Tapping a row marks only that row, sends its text to the ChooseCallback and closes the
 * sheet. reasons() fills mArrRefundReason during construction, and initData copies it into a list
 * for RefundReasonAdapter. The adapter keeps a parallel list of selection flags that convert reads
 * to pick each row's icon. Subclasses change the entries and the layout through reasons() and
 * layoutId().
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RefundReasonDialog extends Dialog implements View.OnClickListener {
    /**
     * As a field initializer this runs inside the private constructor right after super(), so the
     * array is filled before the constructor body and before initData reads it.
     */
    private String[] mArrRefundReason = reasons();
    private Context mContext;
    private RecyclerView mRvMain;
    private List<String> mListRefundReason;
    private String mStrRefundReason;
    private RefundReasonAdapter mRefundReasonAdapter;
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback callBack) {
        mChooseCallback = callBack;
    }

    /**
     * The reasons listed. Read while the dialog is built, so an override (CancelReasonDialog)
     * returns constants only; the same holds for layoutId.
     */
    protected String[] reasons() {
        return new String[]{"拍错了，重新拍", "不想要了", "商家一直不发货", "其它"};
    }

    /**
     * The returned layout must contain a RecyclerView with id rv_main, since initView looks it up
     * and casts it.
     */
    protected int layoutId() {
        return R.layout.dialog_refund_reason;
    }

    private RefundReasonDialog(Context context, int themeId) {
        super(context, themeId);
        View view = View.inflate(context, layoutId(), null);
        initView(view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                RefundReasonDialog.this.dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    /**
     * A null or empty strRefundReason leaves every row unselected; a value matching no entry does
     * the same.
     */
    public RefundReasonDialog(Context context, String strRefundReason) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrRefundReason = strRefundReason;
        initData();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pinned to the bottom at the display's full width; the height is left to the layout and
        // theme.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    private void initView(View inflate) {
        mRvMain = (RecyclerView) inflate.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }


    private void initData() {
        mListRefundReason = new ArrayList<>();
        // Copies the array into a list in order, so list position i is the reason at array index
        // i.
        for (int i = 0; i < mArrRefundReason.length; i++) {
            mListRefundReason.add(mArrRefundReason[i]);
        }
        mRefundReasonAdapter = new RefundReasonAdapter(mContext, mListRefundReason);
        mRvMain.setAdapter(mRefundReasonAdapter);
    }

    @Override
    public void onClick(View view) {
        view.getId();
        RefundReasonDialog.this.dismiss();
    }


    private class RefundReasonAdapter extends CommonAdapter<String> {
        /**
         * One flag per row at the same index as the adapter data. It starts with at most one true
         * when the reasons are distinct, and after any tap exactly one is true.
         */
        private List<Boolean> isClicksReason;

        /**
         * Example: with the default reasons and "不想要了" passed in, the flags become [false, true,
         * false, false]. Matching uses equals, so every duplicate of the passed string would be
         * marked.
         */
        private void initData(List<String> datas) {
            isClicksReason = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                isClicksReason.add(i, false);
                if (!TextUtils.isEmpty(mStrRefundReason)) {
                    if (mStrRefundReason.equals(datas.get(i))) {
                        isClicksReason.set(i, true);
                    }
                }
            }
        }

        public RefundReasonAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_refund_reason, datas);
            initData(datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            return viewHolder;
        }


        @Override
        public void convert(ViewHolder holder, String s, int position) {
            holder.setText(R.id.tv_name, s);
            // 默认选中
            if (isClicksReason.get(position)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_select);
            } else {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect);
            }
            myViewClick(holder, s, position);
        }

        public void myViewClick(ViewHolder holder, final String data, final int position) {
            // The listener is replaced on each bind and captures that bind's position and text.
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 所有数据都变成默认
                    for (int i = 0; i < isClicksReason.size(); i++) {
                        isClicksReason.set(i, false);
                    }
                    // 点击的状态发生改变
                    isClicksReason.set(position, !isClicksReason.get(position));
                    // The list redraws with the new mark, then the chosen text goes to the
                    // callback and the sheet closes.
                    notifyDataSetChanged();
                    mChooseCallback.myXuanZeResult(data);
                    RefundReasonDialog.this.dismiss();
                }
            });
        }


    }


}
