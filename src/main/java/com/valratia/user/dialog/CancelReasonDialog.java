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

/**
 * Bottom list of reasons for cancelling an order; the tapped reason goes to the callback as a
 * String. Twin of RefundReasonDialog.
 */
public class CancelReasonDialog extends Dialog implements View.OnClickListener {
    private String[] mArrCancelReason = new String[]{"我不想买了", "信息填写错误，重新拍", "卖家缺货", "其他原因"};
    private Context mContext;
    private RecyclerView mRvMain;
    private List<String> mListCancelReason;
    private String mStrCancelReason;
    private CancelReasonAdapter mCancelReasonAdapter;
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback ChooseCallback) {
        mChooseCallback = ChooseCallback;
    }

    private CancelReasonDialog(Context context, int themeId) {
        super(context, themeId);
        View view = View.inflate(context, R.layout.dialog_cancel_reason, null);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(context));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                CancelReasonDialog.this.dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public CancelReasonDialog(Context context, String strCancelReason) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrCancelReason = strCancelReason;
        initData();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    private void initData() {
        mListCancelReason = new ArrayList<>();
        for (int i = 0; i < mArrCancelReason.length; i++) {
            mListCancelReason.add(mArrCancelReason[i]);
        }
        mCancelReasonAdapter = new CancelReasonAdapter(mContext, mListCancelReason);
        mRvMain.setAdapter(mCancelReasonAdapter);
    }

    @Override
    public void onClick(View view) {
        view.getId();
        CancelReasonDialog.this.dismiss();
    }


    private class CancelReasonAdapter extends CommonAdapter<String> {
        private List<Boolean> isClicksFaceValue;

        private void initData(List<String> datas) {
            isClicksFaceValue = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                isClicksFaceValue.add(i, false);
                if (!TextUtils.isEmpty(mStrCancelReason)) {
                    if (mStrCancelReason.equals(datas.get(i))) {
                        isClicksFaceValue.set(i, true);
                    }
                }
            }
        }

        public CancelReasonAdapter(Context context, List<String> datas) {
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
            if (isClicksFaceValue.get(position)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_select);
            } else {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect);
            }
            myViewClick(holder, s, position);
        }

        public void myViewClick(ViewHolder holder, final String data, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 所有数据都变成默认
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    // 点击的状态发生改变
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    notifyDataSetChanged();
                    if (mChooseCallback != null) {
                        mChooseCallback.myXuanZeResult(data);
                    }
                    CancelReasonDialog.this.dismiss();
                }
            });
        }


    }


}
