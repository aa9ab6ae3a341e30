/*
 * Shows the refund records of a physical order in a centered, screen-wide dialog, one row per
 * record, with its refund number, start time, returned quantity and amount. The private
 * constructor inflates the layout, wires the views and the close icon, and makes a touch on the
 * root view dismiss the dialog. The public constructors then store the list and bind the adapter.
 * Tapping a row's detail button passes that row's record to the ChooseCallback, which is read at
 * tap time, so setCallBack must be called before any tap.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.valratia.callback.ChooseCallback;
import com.valratia.seller.bean.PhysicalOrderRefundRecordBean;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 查看退款记录
 */

public class PhysicalRefundRecordDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private RecyclerView mRvMain;
    private ImageView mIvClose;
    private ChooseCallback mCommonCallBack;
    private List<PhysicalOrderRefundRecordBean> mListPhysicalOrderRefundRecordBean;

    public void setCallBack(ChooseCallback callBack) {
        mCommonCallBack = callBack;
    }

    private PhysicalRefundRecordDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Assigned before initView because the layout manager and the divider built there take
        // this context.
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_physical_refund_record, null);
        initView(view);
        initListener();

        // Requested before the content is set, because Android rejects window features requested
        // after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Returning true consumes every touch that reaches the root view, so a touch that no child
        // takes, such as one on a blank area, closes the dialog.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        super.setContentView(view);
    }

    /**
     * Leaves the record list null, so the adapter is built with no list.
     */
    public PhysicalRefundRecordDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        initData();
    }

    public PhysicalRefundRecordDialog(Context context,List<PhysicalOrderRefundRecordBean> listPhysicalOrderRefundRecordBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        // Stored before initData so that the adapter receives this list.
        this.mListPhysicalOrderRefundRecordBean = listPhysicalOrderRefundRecordBean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied in onCreate, once the window exists; the width becomes the full display width in
        // pixels, so the dialog spans the screen.
        getWindow().setGravity(Gravity.CENTER);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);

    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider is half a dip thick, converted to pixels for this screen's density, and
        // drawn in a light gray.
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 0.5f), Color.parseColor("#F2F2F2")));

    }

    private void initListener() {
        mIvClose.setOnClickListener(this);

    }

    private void initData() {
        mRvMain.setAdapter(new PhysicalRefundRecordAdapter(mContext, mListPhysicalOrderRefundRecordBean));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * An inner class rather than a static one, so its click handler can reach the dialog's
     * callback field.
     */
    public class PhysicalRefundRecordAdapter extends CommonAdapter<PhysicalOrderRefundRecordBean> {

        private static final String TAG = "PhysicalRefundRecordAdapter";

        public PhysicalRefundRecordAdapter(Context context, List<PhysicalOrderRefundRecordBean> mListPhysicalOrderRefundRecordBean) {
            super(context, R.layout.item_physical_refund_record, mListPhysicalOrderRefundRecordBean);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder viewHolder, PhysicalOrderRefundRecordBean itemBean, int position) {
            viewHolder.setText(R.id.tv_refund_no, "退款编号：" + itemBean.getRefundNo());
            viewHolder.setText(R.id.tv_time, "发起时间：" + itemBean.getCreateDate());
            viewHolder.setText(R.id.tv_refund_num, "退货数量：" + itemBean.getRefundGoodsCnt());
            // The amount goes through Arith.doubleToString before the currency sign is put in
            // front of it.
            viewHolder.setText(R.id.tv_money, "退款金额：¥" + Arith.doubleToString(itemBean.getRefundMoney()));

            myViewClick(viewHolder, itemBean, position);
        }

        /**
         * Runs on every bind, so a recycled row's detail listener is replaced and always reports
         * the record currently bound to that row.
         */
        public void myViewClick(final ViewHolder viewHolder, final PhysicalOrderRefundRecordBean itemBean, final int position) {
            viewHolder.setOnClickListener(R.id.tv_see_detail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCommonCallBack.myXuanZeResult(itemBean);
                }
            });
        }
    }
}
