/*
 * Shows the goods already chosen for a maintenance job in a full-width bottom sheet and lets each
 * row be deleted or have its quantity edited. A header shows the number of kinds and the summed
 * quantity. The private constructor inflates the layout and wires the close and confirm buttons.
 * The public constructor then stores the list and type, builds the adapter and fills the header.
 * Each delete or edit is reported at once through the callback with the affected bean, so the
 * caller stays in step while the dialog is open.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.seller.adapters.MaintainAlreadyGoodsAdapter;
import com.valratia.seller.bean.MaintainGoodsBean;

import java.math.BigDecimal;
import java.util.List;

public class MaintainAlreadySelectGoodsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRvGoods;
    private TextView mTvNum;
    private ImageView mIvClose;
    private TextView mTvConfirm;
    private LinearLayout mLlNoData;
    private MaintainAlreadyGoodsAdapter mGoodsAdapter;

    private String mGoodsType;

    private List<MaintainGoodsBean> mList;

    /**
     * Must be set before any row is deleted or edited, since both adapter events call it without a
     * null check.
     */
    public ChooseCallback mCallBack;

    public void setmCallBack(ChooseCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    private MaintainAlreadySelectGoodsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View inflate = View.inflate(context, R.layout.dialog_maintain_already_select_goods_layout, null);
        initView(inflate);
        initListener();
        super.setContentView(inflate);
    }

    /**
     * initAdapter has to run before goodsNumTotal, because goodsNumTotal reads the adapter's count
     * and data.
     */
    public MaintainAlreadySelectGoodsDialog(@NonNull Context context, List<MaintainGoodsBean> list, String goodsType) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mList = list;
        mGoodsType = goodsType;
        initAdapter();
        // 商品总数
        goodsNumTotal();
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close_dialog);
        mTvNum = view.findViewById(R.id.tv_goods_num);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mLlNoData = view.findViewById(R.id.ll_no_data);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initAdapter() {
        mGoodsAdapter = new MaintainAlreadyGoodsAdapter(getContext(), mList, mGoodsType);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mGoodsAdapter);

        mGoodsAdapter.setOnCartClick(new MaintainAlreadyGoodsAdapter.onCartClickListener() {
            @Override
            public void onDelete(int position, MaintainGoodsBean goodsBean) {
                // The row is removed first so the recount below sees the shorter list; the removed
                // bean is still passed to the callback.
                mGoodsAdapter.removed(position);
                mCallBack.myXuanZeResult(goodsBean);
                goodsNumTotal();
            }

            @Override
            public void onEditNum(int position, MaintainGoodsBean goodsBean) {
                mCallBack.myXuanZeResult(goodsBean);
                goodsNumTotal();
            }
        });
    }

    /**
     * Kinds is the adapter's item count and quantity is the sum of each item's BigDecimal number:
     * items with numbers 2 and 1.5 give kinds 2 and quantity 3.5. Each number must be non-null, as
     * BigDecimal.add throws on null. With no items the header shows 0 and 0, and the empty
     * placeholder becomes visible.
     */
    private void goodsNumTotal() {
        int itemCount = mGoodsAdapter.getItemCount();
        BigDecimal num = BigDecimal.valueOf(0);
        for (MaintainGoodsBean b : mGoodsAdapter.getDatas()) {
            num = num.add(b.getNum());
        }
        mTvNum.setText(String.format("(种类%1$s，数量%2$s)", itemCount, num));
        mLlNoData.setVisibility(mGoodsAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Close and confirm both only dismiss, because results have already gone out through the
        // callback on each edit.
        switch (v.getId()) {
            case R.id.iv_close_dialog:
            case R.id.tv_confirm:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the bottom gravity and the display-wide window size
        // are applied then and kept for later shows.
        this.getWindow().setGravity(Gravity.BOTTOM);
        // 获取屏幕的宽
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        // 获取窗口对象
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = d.getWidth();
        this.getWindow().setAttributes(params);
    }
}
