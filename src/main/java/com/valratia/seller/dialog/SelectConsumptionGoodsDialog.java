/*
 * Lists the consumption goods already chosen in a bottom-anchored, screen-wide dialog where each
 * row can be deleted. A delete removes the row from the adapter, shows the empty-state view when
 * no rows remain, and reports the removed bean to the ChooseCallback. The caller therefore updates
 * its own selection one item at a time. Close and confirm both just dismiss and send nothing
 * further.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.seller.adapters.ConsumptionRecordAdapter;
import com.valratia.seller.bean.CustomRecordBean;

import java.util.List;

/**
 * 已选消费商品弹窗，可删除商品
 */
public class SelectConsumptionGoodsDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Public, and also settable through setmCallBack; it must be set before the first delete,
     * because each delete calls it.
     */
    public ChooseCallback mCallBack;
    private ImageView mIvClose;
    private TextView mTvConfirm;
    private RecyclerView mRvGoods;
    private ConsumptionRecordAdapter mGoodsAdapter;
    private LinearLayout mLlNoData;

    public void setmCallBack(ChooseCallback callBack) {
        mCallBack = callBack;
    }

    private List<CustomRecordBean> mList;

    private SelectConsumptionGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_select_consumption_goods_layout, null);
        initView(view);
        initListener();

        super.setContentView(view);
    }

    public SelectConsumptionGoodsDialog(Context context, List<CustomRecordBean> list) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mList = list;

        initAdapter();
        // Shows the empty-state view at once when the list starts empty; the list must not be
        // null, because its size is read here.
        mLlNoData.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close_dialog);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mLlNoData = view.findViewById(R.id.ll_no_data);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initAdapter() {
        // The adapter is given getContext(), the dialog's own context, rather than the stored
        // mContext.
        mGoodsAdapter = new ConsumptionRecordAdapter(getContext(), mList, "DELECT");
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnSelectClick(new ConsumptionRecordAdapter.onSelectListener() {
            @Override
            public void onDelect(int position, CustomRecordBean bean) {
                // Removing the row first means the count checked next already excludes it.
                // Example: with one row left, a delete drops the count to 0 and the empty-state
                // view becomes visible.
                mGoodsAdapter.removed(position);
                mLlNoData.setVisibility(mGoodsAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                mCallBack.myXuanZeResult(bean);
            }

            @Override
            public void onSelect(CustomRecordBean item) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to the same dismiss.
            case R.id.iv_close_dialog:
            case R.id.tv_confirm:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Anchored to the bottom and stretched to the full display width in pixels.
        getWindow().setGravity(Gravity.BOTTOM);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }
}
