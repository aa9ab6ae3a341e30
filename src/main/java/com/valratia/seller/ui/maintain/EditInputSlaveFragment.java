/*
 * Form page for hand-entered "slave" goods rows, each with a name, SKU name, brand, price and
 * quantity, in either add mode or edit mode. The lifecycle reads the arguments first, then binds
 * views, builds the adapter and seeds one row: the passed item when editing, or a fresh row when
 * adding. Adapter callbacks open a delete confirmation and recompute the total. Confirm checks
 * every row and returns either the single edited item under "editSlaveGoods" or all rows as a JSON
 * string under "inputSlaveList".
 */
package com.valratia.seller.ui.maintain;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.adapters.InputSlaveGoodsAdapter;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.seller.dialog.MaintainCommonDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;

import java.math.BigDecimal;
import java.util.List;

/**
 * 手输配件页
 */
public class EditInputSlaveFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvSlaveGoods;
    private TextView mTvAddSlave;
    private TextView mTvTotalMoney;
    private TextView mTvConfirm;

    private InputSlaveGoodsAdapter mSlaveAdapter;

    /**
     * When true, the page edits one existing row: the add button is hidden and the row comes back
     * as an object rather than as JSON.
     */
    private boolean isEditSlave;
    /**
     * Item passed in under "slaveGoods"; in edit mode it becomes the only row.
     */
    private MaintainGoodsBean mSlaveBean;
    private List<MaintainGoodsBean> mSlaveList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_input_slave_goods_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        initData();
    }

    /**
     * 状态栏初始化
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isEditSlave = bundle.getBoolean("isEditSlave", false);    //是否编辑
            mSlaveBean = (MaintainGoodsBean) bundle.getSerializable("slaveGoods");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRvSlaveGoods = view.findViewById(R.id.rv_input_slave);
        mTvAddSlave = view.findViewById(R.id.tv_add_slave);
        mTvTotalMoney = view.findViewById(R.id.tv_total_money);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAddSlave.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initAdapter() {
        // The adapter receives the edit flag and the list field; rows are added later by initData
        // and the add button.
        mSlaveAdapter = new InputSlaveGoodsAdapter(getContext(), mSlaveList, isEditSlave);
        mRvSlaveGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSlaveGoods.setAdapter(mSlaveAdapter);

        mSlaveAdapter.setOnDeletClick(new InputSlaveGoodsAdapter.onDeleteListener() {
            @Override
            public void onDelete(int position, MaintainGoodsBean item) {
                showDeleteDialog(position, item);
            }

            @Override
            public void onOperate() {
                slaveTotal();
            }
        });
    }

    private void initData() {
        // New rows are created with a BigDecimal of 1 passed to the constructor.
        MaintainGoodsBean slaveBean = isEditSlave ? mSlaveBean : new MaintainGoodsBean(BigDecimal.valueOf(1));
        mSlaveAdapter.addItem(slaveBean);
        mTvTitle.setText(isEditSlave ? "编辑手输配件" : "手输配件");
        mTvAddSlave.setVisibility(isEditSlave ? View.GONE : View.VISIBLE);
        // Only edit mode shows a total at once; for a new row the total first appears when the
        // adapter reports a change.
        if (isEditSlave) slaveTotal();
    }

    /**
     * 计算配件总额
     */
    private void slaveTotal() {
        // With no rows, the previous total text is left as it was.
        if (mSlaveAdapter.getItemCount() > 0) {
            BigDecimal totalMoney = BigDecimal.valueOf(0);
            List<MaintainGoodsBean> slaveGoodsList = mSlaveAdapter.getData();
            for (MaintainGoodsBean slaveBean : slaveGoodsList) {
                // Sums price times quantity over all rows, e.g. prices 12.5 × 2 and 3 × 1 give 28,
                // which is then formatted through Arith.doubleToString after a "¥" sign.
                totalMoney = totalMoney.add(slaveBean.getPrice().multiply(slaveBean.getNum()));    //配件单价 * 配件数量
            }
            mTvTotalMoney.setText("¥" + Arith.doubleToString(totalMoney.doubleValue()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_add_slave:
                MaintainGoodsBean newSlaveBean = new MaintainGoodsBean(BigDecimal.valueOf(1));
                mSlaveAdapter.addItem(newSlaveBean);
                break;
            case R.id.tv_confirm:
                if (checkSlave()) {
                    Bundle bundle = new Bundle();
                    if (isEditSlave) {
                        // Edit mode holds a single row, so index 0 is the edited item.
                        MaintainGoodsBean editSlaveBean = mSlaveAdapter.getItem(0);
                        bundle.putSerializable("editSlaveGoods", editSlaveBean);
                    } else {
                        bundle.putString("inputSlaveList", new Gson().toJson(mSlaveAdapter.getData()));
                    }
                    popBack(bundle);
                }
                break;
        }
    }

    /**
     * 删除手输配件
     */
    private void showDeleteDialog(final int pos, final MaintainGoodsBean item) {
        MaintainCommonDialog deleteDialog = new MaintainCommonDialog(getContext(), "确认删除？", "取消", "确认");
        deleteDialog.setCancelable(true);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setConfirmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                // Removes the row at the position captured when the dialog was opened.
                mSlaveAdapter.removed(pos);
            }
        });
        deleteDialog.show();
    }

    /**
     * 校验手输配件
     */
    private boolean checkSlave() {
        boolean isAllRight = true;
        List<MaintainGoodsBean> slaveGoodsList = mSlaveAdapter.getData();
        for (MaintainGoodsBean slaveBean : slaveGoodsList) {
            // A row fails when its goods name, SKU name or brand name is null, or when its price
            // equals zero numerically, so a price of 0.00 also fails. The loop stops at the first
            // failing row.
            if (slaveBean.getGoodsName() == null || slaveBean.getShopSkuName() == null
                    || slaveBean.getBrandName() == null || slaveBean.getPrice().doubleValue() == 0) {
                isAllRight = false;
                break;
            }
        }
        if (!isAllRight) {
            UIUtil.showToast(getContext(), "请完善信息后再进行提交");
            // Returning false keeps the page open so the user can finish the rows.
            return false;
        }
        return true;
    }

}
