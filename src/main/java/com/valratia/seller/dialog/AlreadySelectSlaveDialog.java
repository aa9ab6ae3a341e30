/*
 * Shows, in a full-width bottom dialog, a list of secondary goods handed in by the caller, with
 * the number of kinds, the summed quantity and the summed cost. No request is made: the list is
 * rendered once, during the public constructor, after the private constructor has built the views
 * and adapter. Both the close icon and the confirm button only dismiss.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

//查询专属位置已选副品
public class AlreadySelectSlaveDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView mIvClose;
    private RecyclerView mRvSlave;
    private TextView mTvTotalMoney;
    private TextView mTvSlaveNum;
    private TextView mTvConfirm;
    private LinearLayout mLlNoData;
    /**
     * Kept as passed in. Later changes to this list are not shown, since initData runs only at
     * construction.
     */
    private List<MaintainGoodsBean> mSlavelist;

    private SlaveGoodsAdapter mGoodsAdapter;

    /**
     * Views, listeners and the adapter are all set up here, before the public constructor stores
     * the list and calls initData, which depends on them.
     */
    private AlreadySelectSlaveDialog(Context context, int themeResId) {
        super(context, themeResId);

        View view = View.inflate(context, R.layout.dialog_already_select_slave_dialog, null);
        initView(view);
        initListener();
        initAdapter();
        super.setContentView(view);
    }

    public AlreadySelectSlaveDialog(Context context, List<MaintainGoodsBean> mSlavelist) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        this.mSlavelist = mSlavelist;
        initData();
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close_dialog);
        mRvSlave = (RecyclerView) view.findViewById(R.id.rv_slave_goods);
        mTvTotalMoney = (TextView) view.findViewById(R.id.tv_total_money);
        mTvSlaveNum = (TextView) view.findViewById(R.id.tv_slave_num);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mLlNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initAdapter() {
        mGoodsAdapter = new SlaveGoodsAdapter(getContext(), null);
        mRvSlave.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSlave.setAdapter(mGoodsAdapter);
    }

    private void initData() {
        // With a null or empty list only the no-data panel is shown; the totals keep whatever text
        // the layout defines.
        if (mSlavelist != null && mSlavelist.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mGoodsAdapter.updata(mSlavelist);
            int type = mSlavelist.size();
            // Quantities and costs are summed as BigDecimal, so decimal amounts add exactly. The
            // quantity keeps the larger scale of its terms: 1 and 2.5 give "数量3.5", while 1.00 and
            // 2 give "数量3.00".
            BigDecimal number = BigDecimal.valueOf(0);
            BigDecimal money = BigDecimal.valueOf(0);
            for (MaintainGoodsBean bean : mSlavelist) {
                number = number.add(bean.getNum());
                money = money.add(bean.getSlaveCost());
            }
            // The exact cost total is converted to double only here, for formatting by
            // Arith.doubleToString.
            mTvTotalMoney.setText("¥" + Arith.doubleToString(money.doubleValue()));
            mTvSlaveNum.setText(String.format("种类%1$s，数量%2$s", type, number));
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
            // Both buttons fall through to the same dismiss; confirm applies nothing.
            case R.id.tv_confirm:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    public class SlaveGoodsAdapter extends CommonAdapter<MaintainGoodsBean> {

        public SlaveGoodsAdapter(Context context, List<MaintainGoodsBean> getMaintainGoodsBeans) {
            super(context, R.layout.item_dialog_slave_goods_layout, getMaintainGoodsBeans);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected void convert(ViewHolder holder, MaintainGoodsBean bean, int position) {
            // Each field has a fallback, so a row with null name, sku, price or quantity shows "",
            // "¥0.00" or "X0" rather than failing.
            holder.setText(R.id.tv_goods_name, bean.getGoodsName() != null ? bean.getGoodsName() : "");//商品名称
            holder.setText(R.id.tv_sku_name, bean.getShopSkuName() != null ? bean.getShopSkuName() : "");//规格名称
            holder.setText(R.id.tv_goods_price, bean.getPrice() != null ? "¥" + Arith.doubleToString(bean.getPrice().doubleValue()) : "¥0.00");//价格
            holder.setText(R.id.tv_goods_num, bean.getNum() != null ? "X" + bean.getNum().toString() : "X0");//数量
        }
    }
}
