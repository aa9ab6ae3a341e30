/*
 * Shows a bottom-anchored, full-width list of delivery types and reports the one the user taps.
 * The public constructor runs the private one, which inflates the layout and sets up the
 * RecyclerView and the close button. It then stores the current delivery type and the list and
 * builds the adapter. The adapter keeps a parallel list of selection flags, set at construction
 * for items whose delivery type equals the current one, and draws each row's check icon from it.
 * Tapping a row leaves only that row flagged, passes its bean to the ChooseCallback and closes the
 * dialog.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.seller.bean.DeliveryTypeBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SellerExpressDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * List handed to ExpressAdapter in initData and shown as the rows.
     */
    private List<DeliveryTypeBean> mListPickChildBean;
    private RecyclerView mRvMain;
    private ChooseCallback mChooseCallback;
    private ExpressAdapter mRedPacketAdapter;
    /**
     * Delivery type of the current choice, compared with each item's getDeliverType to decide
     * which rows start out selected.
     */
    private String mStrDeliverType;

    //定义回调事件，用于dialog的点击事件
    public void setCallBack(ChooseCallback callBack) {
        this.mChooseCallback = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bottom gravity plus full display width make the dialog open as a sheet along the lower
        // edge.
        this.getWindow().setGravity(Gravity.BOTTOM);
        Display dis = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        lp.width = dis.getWidth();
        this.getWindow().setAttributes(lp);

    }

    public SellerExpressDialog(Context context, String mStrDeliverType, List<DeliveryTypeBean> listExpressName) {
        // 加入主题
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrDeliverType = mStrDeliverType;
        this.mListPickChildBean = listExpressName;
        // Builds the adapter only after the list and current type are stored, because the adapter
        // reads both while building its flags.
        initData();
    }

    private SellerExpressDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_express, null);
        initView(contentView);

        //去除Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //为Dialog设置布局
        super.setContentView(contentView);
    }

    private void initView(View contentView) {
        mRvMain =  contentView.findViewById(R.id.rv_express);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));

        contentView.findViewById(R.id.tv_close).setOnClickListener(this);
    }

    private void initData() {
        mRedPacketAdapter = new ExpressAdapter(mContext, mListPickChildBean);
        mRvMain.setAdapter(mRedPacketAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                this.dismiss();
                break;
        }
    }

    private class ExpressAdapter extends CommonAdapter<DeliveryTypeBean> {
        /**
         * One flag per list item, indexed by adapter position; it is built once in the
         * constructor, so it must stay the same length as the list for convert to find a flag for
         * every row.
         */
        private List<Boolean> isClicksExpressName;

        //初始化选中状态，只选中与当前配送方式相同的项
        private void initData(List<DeliveryTypeBean> listPickUpBean) {
            isClicksExpressName = new ArrayList<>();
            for (int i = 0; i < listPickUpBean.size(); i++) {
                isClicksExpressName.add(i, false);
                // An empty or null current type selects nothing; if several items share the type,
                // each is flagged, so type "A" over items A, B, A gives true, false, true.
                if (!TextUtils.isEmpty(mStrDeliverType) && mStrDeliverType.equals(listPickUpBean.get(i).getDeliverType())) {
                    isClicksExpressName.set(i, true);
                }
            }
        }

        public ExpressAdapter(Context context, List<DeliveryTypeBean> listPickUpBean) {
            super(context, R.layout.item_express, listPickUpBean);
            initData(listPickUpBean);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Runs on every bind and re-registers the click listeners, so each listener captures the
         * position of its latest bind.
         */
        @Override
        public void convert(ViewHolder holder, DeliveryTypeBean bean, int position) {
            //物流点名称
            holder.setText(R.id.tv_express_name, bean.getName() + "");

            // The icon comes from the flag list rather than the bean, so the selection survives
            // row recycling.
            if (isClicksExpressName.get(position)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_select);
            } else {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect);
            }
            myViewClick(holder, bean, position);
        }

        public void myViewClick(ViewHolder holder, final DeliveryTypeBean item, final int position) {
            holder.setOnClickListener(R.id.ll_express, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All flags are cleared first, so the flip below always turns the tapped row's
                    // flag from false to true, leaving exactly one row selected.
                    for (int i = 0; i < isClicksExpressName.size(); i++) {
                        isClicksExpressName.set(i, false);
                    }
                    // 选中当前项
                    isClicksExpressName.set(position, !isClicksExpressName.get(position));

                    notifyDataSetChanged();
                    // setCallBack must have been called before any tap, since the callback is
                    // invoked directly; the tapped bean itself is passed as the result.
                    mChooseCallback.myXuanZeResult(item);
                   dismiss();
                }
            });

            // The ll_point area repeats the row handler, so tapping either area reports the same
            // item.
            holder.setOnClickListener(R.id.ll_point, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksExpressName.size(); i++) {
                        isClicksExpressName.set(i, false);
                    }
                    // 选中当前项
                    isClicksExpressName.set(position, !isClicksExpressName.get(position));

                    notifyDataSetChanged();
                    mChooseCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
        }
    }
}
