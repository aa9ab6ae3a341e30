/*
 * Shows a bottom sheet listing cash-out methods from a caller-supplied list and puts a check mark
 * on the entry whose mode equals the given current mode. The public constructor stores the mode
 * and the list, then builds the adapter, which turns them into a list of per-row selection flags.
 * Tapping a row moves the mark to it, reports that bean to the ChooseCallback and dismisses the
 * dialog. The close icon, or a touch that reaches the root view, dismisses without reporting
 * anything.
 */
package com.valratia.seller.dialog;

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
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.DrawCashTypeBean;
import com.valratia.bean.DrawCashTypeMode;
import com.valratia.callback.ChooseCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DrawCashTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String[] mListTypeName = new String[]{"支付宝", "微信"};
    private String[] mListTypeMode = new String[]{"ALIPAY", "WECHAT"};
    private int[] mListTypeImage = new int[]{R.mipmap.draw_alipay, R.mipmap.draw_wechat};
    private ImageView mIvClose;
    private RecyclerView mRvMain;
    private List<DrawCashTypeBean> mListDrawCashTypeBean;
    private DrawCashTypeAdapter mRedPacketAdapter;
    private String mStrDrawCashMode;
    private ChooseCallback mChooseRedPacketCallback;

    public void setCallBack(ChooseCallback chooseRedPacketCallback) {
        this.mChooseRedPacketCallback = chooseRedPacketCallback;
    }

    private DrawCashTypeDialog(Context context, int theme) {
        super(context, theme);
        View mView = View.inflate(context, R.layout.dialog_draw_cash_type, null);
        initView(mView);
        // requestWindowFeature has to run before setContentView, which is why it comes ahead of
        // that call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returning true consumes the touch, so any touch that reaches the root view itself closes
        // the dialog on its first event.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }

        });
        super.setContentView(mView);
    }

    public DrawCashTypeDialog(Context context, String drawCashMode, List<DrawCashTypeBean> list) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrDrawCashMode = drawCashMode;
        // initData runs only after the list and mContext are stored, because the adapter is built
        // from both.
        mListDrawCashTypeBean = list;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置dialog显示的位置
        getWindow().setGravity(Gravity.BOTTOM);
        //获取dialog铺满屏幕宽
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();  //设置宽度
        getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRvMain.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        mRedPacketAdapter = new DrawCashTypeAdapter(mContext, mListDrawCashTypeBean);
        mRvMain.setAdapter(mRedPacketAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    private class DrawCashTypeAdapter extends CommonAdapter<DrawCashTypeBean> {
        /**
         * Holds one flag per row, matched to the data list by index; true shows that row's check
         * mark.
         */
        private List<Boolean> isClicksFaceValue;

        private void initData(List<DrawCashTypeBean> datas) {
            isClicksFaceValue = new ArrayList<Boolean>();
            for (int i = 0; i < datas.size(); i++) {
                isClicksFaceValue.add(i, false);
                // Matching is case-sensitive, and an empty or null mode leaves every flag false.
                // With mode WECHAT and rows ALIPAY, WECHAT, the flags become false, true.
                if (!TextUtils.isEmpty(mStrDrawCashMode) && mStrDrawCashMode.equals(datas.get(i).getMode())) {
                    isClicksFaceValue.set(i, true);
                }
            }
        }

        public DrawCashTypeAdapter(Context context, List<DrawCashTypeBean> datas) {
            super(context, R.layout.item_draw_cash_type, datas);
            initData(datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return super.onCreateViewHolder(parent, position);
        }

        @Override
        public void convert(ViewHolder holder, DrawCashTypeBean item, int position) {
            // The icon is chosen case-insensitively against the enum names; a mode that matches
            // neither gets no icon set here.
            if (item.getMode().equalsIgnoreCase(DrawCashTypeMode.ALIPAY.toString())) {
                holder.setImageResource(R.id.iv_pic, R.mipmap.draw_alipay);
            } else if (item.getMode().equalsIgnoreCase(DrawCashTypeMode.WECHAT.toString())) {
                holder.setImageResource(R.id.iv_pic, R.mipmap.draw_wechat);
            }

            holder.setText(R.id.tv_name, item.getName());
            if (isClicksFaceValue.get(position)) {
                holder.setVisible(R.id.iv_select, true);
            } else {
                holder.setVisible(R.id.iv_select, false);
            }
            // The click handler is bound again on every bind, so it captures this row's current
            // item and position.
            myViewClick(holder, item, position);
        }

        public void myViewClick(ViewHolder holder, final DrawCashTypeBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All flags are cleared first, so the toggle below always ends true and
                    // exactly one row is marked.
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    notifyDataSetChanged();
                    // The chosen bean is reported before dismiss; the callback must already be set
                    // through setCallBack.
                    mChooseRedPacketCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
        }
    }
}
