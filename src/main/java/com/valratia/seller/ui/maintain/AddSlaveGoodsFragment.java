/*
 * Edits a list of slave goods and returns it to the calling page as JSON. The starting list comes
 * from the "SlaveGoodsList" argument. Other pages add to the list, change it or replace part of
 * it, and their results come back through onDataReset under one of three bundle keys. Rows can be
 * deleted, edited or repriced through dialogs. After each change getSlaveNum recomputes the item
 * count, the total quantity and the total price shown on the page. editPosition links an edit
 * request to its result: it must be set before the edit page opens, because onDataReset later
 * writes the returned bean at that index.
 */
package com.valratia.seller.ui.maintain;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.adapters.MaintainSlaveGoodsAdapter;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.seller.dialog.MaintainCommonDialog;
import com.valratia.seller.dialog.MaintainEditAndDeleteDialog;
import com.valratia.seller.dialog.MaintainEditPriceDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AddSlaveGoodsFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mLlSelectSlave;
    private ImageView mIvBack;
    private LinearLayout mLlEditSlave;
    private TextView mTvSlaveNum;
    private LinearLayout mLlGoodsInfo;
    private RecyclerView mRvSlaveGoods;
    private TextView mTvTotalMoney;
    private TextView mTvSlaveTotalNum;
    private MaintainSlaveGoodsAdapter mSlaveGoodsAdapter;
    private TextView mTvConfirm;
    /**
     * The starting list, parsed from the arguments. It stays empty when there is no
     * "SlaveGoodsList" argument or the argument is blank.
     */
    private List<MaintainGoodsBean> slaveList = new ArrayList<>();
    /**
     * Index of the row whose operate dialog was last opened. onDataReset writes an edited bean
     * back to this index.
     */
    private int editPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_add_slave_goods_layout, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
    }


    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }


    private void initBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            String slaveJson = mBundle.getString("SlaveGoodsList", "");
            if (!TextUtils.isEmpty(slaveJson)) {
                Gson gson = new Gson();
                // The JSON must be an array of MaintainGoodsBean. Gson throws on malformed input,
                // and this method does not catch it.
                slaveList = gson.fromJson(slaveJson,
                        new TypeToken<List<MaintainGoodsBean>>() {
                        }.getType());
            }
        }
    }

    private void initView(View mView) {
        mIvBack = mView.findViewById(R.id.iv_back);
        mLlSelectSlave = mView.findViewById(R.id.ll_select_slave);
        mLlEditSlave = mView.findViewById(R.id.ll_edit_slave);
        mTvSlaveNum = mView.findViewById(R.id.tv_slave_num);
        mLlGoodsInfo = mView.findViewById(R.id.ll_goods_info);
        mRvSlaveGoods = mView.findViewById(R.id.rv_slave_goods);
        mTvTotalMoney = mView.findViewById(R.id.tv_total_money);
        mTvSlaveTotalNum = mView.findViewById(R.id.tv_slave_total_num);
        mTvConfirm = mView.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlSelectSlave.setOnClickListener(this);
        mLlEditSlave.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initAdapter() {
        mSlaveGoodsAdapter = new MaintainSlaveGoodsAdapter(getContext(), slaveList);
        mRvSlaveGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSlaveGoods.setAdapter(mSlaveGoodsAdapter);
        mSlaveGoodsAdapter.setOnClick(new MaintainSlaveGoodsAdapter.onOperateListener() {
            @Override
            public void onOperate(int opType, final int opPosition, final MaintainGoodsBean operateBean) {
                // The adapter reports opType 1 for delete and 2 for the operate menu. Only opType
                // 2 records editPosition, because only that path can open the edit page.
                if (opType == 1) {
                    //删除
                    showDeleteDialog(opPosition, operateBean);
                } else if (opType == 2) {
                    //操作
                    editPosition = opPosition;
                    showOperateDialog(opPosition, operateBean);
                }
            }

            @Override
            public void onEditPrice(final MaintainGoodsBean operateBean) {
                showEditSlavePriceDialog(operateBean);
            }

            @Override
            public void onPriceChange() {
                // The adapter reports price changes made inside a row, so the totals are
                // recomputed.
                getSlaveNum();
            }
        });
        // Shows the totals for the starting list as soon as the adapter is set.
        getSlaveNum();
    }

    @Override
    protected void onDataReset(Bundle mBundle) {
        super.onDataReset(mBundle);
        // The keys are checked in an else-if chain, so a bundle is handled only under the first
        // key it contains, in the order SlaveGoodsList, editSlaveGoods, inputSlaveList.
        if (mBundle != null) {
            /**
             * 默认此处是选择辅料商品后回传的
             */
            if (mBundle.containsKey("SlaveGoodsList")) {
                String mSlaveJson = mBundle.getString("SlaveGoodsList");
                Gson gson = new Gson();
                List<MaintainGoodsBean> slaveGoodsList = gson.fromJson(mSlaveJson,
                        new TypeToken<List<MaintainGoodsBean>>() {
                        }.getType());
                /**
                 * 先将原有的辅料移除
                 */
                for (int i = mSlaveGoodsAdapter.getItemCount() - 1; i >= 0; i--) {
                    // The loop walks from the end so removals do not shift rows not yet checked.
                    // For example, with slaveType 1, 2, 1 at indexes 0 to 2, it removes index 2,
                    // keeps index 1 and removes index 0. Rows of other slaveType values survive
                    // the replacement.
                    if (mSlaveGoodsAdapter.getItem(i).getSlaveType() == 1) {
                        mSlaveGoodsAdapter.removed(i);
                    }
                }

                if (slaveGoodsList != null && slaveGoodsList.size() > 0) {
                    mSlaveGoodsAdapter.addData(slaveGoodsList);
                }
            } else if (mBundle.containsKey("editSlaveGoods")) {
                MaintainGoodsBean editSlave = (MaintainGoodsBean) mBundle.getSerializable("editSlaveGoods");
                // This relies on editPosition still pointing at the row that was sent to the edit
                // page.
                mSlaveGoodsAdapter.getData().set(editPosition, editSlave);
                mSlaveGoodsAdapter.notifyDataSetChanged();
            } else if (mBundle.containsKey("inputSlaveList")) {
                Gson gson = new Gson();
                List<MaintainGoodsBean> inputSlaveList = gson.fromJson(
                        mBundle.getString("inputSlaveList"), new TypeToken<List<MaintainGoodsBean>>() {
                        }.getType());
                mSlaveGoodsAdapter.addData(inputSlaveList);
            }
            // The goods-info block is made visible when rows exist. It is hidden again only by a
            // delete that empties the list.
            if (mSlaveGoodsAdapter.getItemCount() > 0) {
                mLlGoodsInfo.setVisibility(View.VISIBLE);
            }
            getSlaveNum();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            popBack(null);
        } else if (id == R.id.ll_edit_slave) {
            // 编辑辅料
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("isEditSlave", false);
            openPage("edit_input_slave", mBundle, true);
        } else if (id == R.id.ll_select_slave) {
            //选择辅料
            Bundle mBundle = new Bundle();
            mBundle.putString("GoodsType", "Slave");
            // The selection page receives only the rows with slaveType 1. The SlaveGoodsList
            // result later replaces exactly that group.
            if (mSlaveGoodsAdapter.getItemCount() > 0) {
                List<MaintainGoodsBean> goodsBeans = new ArrayList<>();
                for (MaintainGoodsBean bean : mSlaveGoodsAdapter.getData()) {
                    if (bean.getSlaveType() == 1) {
                        goodsBeans.add(bean);
                    }
                }
                mBundle.putString("alreadySelectSlave", new Gson().toJson(goodsBeans));
            }
            openPage("maintain_select_goods", mBundle, true);
        } else if (id == R.id.tv_confirm) {
            Bundle mBundle = new Bundle();
            // The whole adapter list is returned, including rows of every slaveType, under
            // "slaveListInfo".
            mBundle.putString("slaveListInfo", new Gson().toJson(mSlaveGoodsAdapter.getData()));
            popBack(mBundle);
        }
    }


    /**
     * 获取辅料的种类、数量及总价
     */
    private void getSlaveNum() {
        int goodsNum = 0;
        BigDecimal allSlaveNum = BigDecimal.valueOf(0);
        BigDecimal totalSlavePrice = BigDecimal.valueOf(0);
        // Every row's num and price must be non-null, or add and multiply throw. For example, rows
        // priced 2.5 × 4 and 10 × 1 give 2 kinds, quantity 5 and a total of 20, which is formatted
        // by Arith.doubleToString after "¥".
        if (mSlaveGoodsAdapter.getItemCount() > 0) {
            goodsNum = mSlaveGoodsAdapter.getItemCount();
            for (MaintainGoodsBean bean : mSlaveGoodsAdapter.getDatas()) {
                allSlaveNum = allSlaveNum.add(bean.getNum());
                totalSlavePrice = totalSlavePrice.add(bean.getPrice().multiply(bean.getNum()));
            }
            mTvSlaveNum.setText(String.format("种类%1$s，数量%2$s", goodsNum, allSlaveNum.toString()));
            mTvSlaveTotalNum.setText(String.format("种类%1$s，数量%2$s", goodsNum, allSlaveNum.toString()));
            mTvTotalMoney.setText( "¥" + Arith.doubleToString(totalSlavePrice.doubleValue()));
        } else {
            // With no rows, both counters show 0 and the total is the fixed "¥0.00".
            mTvSlaveNum.setText(String.format("种类%1$s，数量%2$s", goodsNum, allSlaveNum));
            mTvSlaveTotalNum.setText(String.format("种类%1$s，数量%2$s", goodsNum, allSlaveNum));
            mTvTotalMoney.setText( "¥0.00");
        }
    }

    /**
     * 显示删除商品框
     */
    private void showDeleteDialog(final int opPosition, final MaintainGoodsBean operateBean) {
        MaintainCommonDialog mCommonDialog = new MaintainCommonDialog(getContext(), "确认删除？",
                "取消", "确认");
        mCommonDialog.setCancelable(true);
        mCommonDialog.setCanceledOnTouchOutside(true);
        mCommonDialog.setConfirmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object data) {
                // The row is removed by the position captured when the dialog was opened, not by
                // looking up operateBean.
                mSlaveGoodsAdapter.removed(opPosition);

                getSlaveNum();
                if (mSlaveGoodsAdapter.getItemCount() == 0) {
                    mLlGoodsInfo.setVisibility(View.GONE);
                }
            }
        });
        mCommonDialog.show();
    }

    /**
     * 操作框
     */
    private void showOperateDialog(final int opPosition, final MaintainGoodsBean operateBean) {
        MaintainEditAndDeleteDialog mEditAndDeleteDialog = new MaintainEditAndDeleteDialog(getContext());
        mEditAndDeleteDialog.setCancelable(true);
        mEditAndDeleteDialog.setCanceledOnTouchOutside(true);
        mEditAndDeleteDialog.setmCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                // Callback type 1 opens the edit page with the bean and isEditSlave true. Type 2
                // reuses the delete confirmation.
                if (type == 1) {
                    //编辑
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("slaveGoods", operateBean);
                    mBundle.putBoolean("isEditSlave", true);
                    openPage("edit_input_slave", mBundle, true);
                } else if (type == 2) {
                    //删除
                    showDeleteDialog(opPosition, operateBean);
                }
            }
        });
        mEditAndDeleteDialog.show();
    }


    /**
     * 显示编辑价格
     */
    private void showEditSlavePriceDialog(final MaintainGoodsBean slaveBean) {
        MaintainEditPriceDialog mSlavePriceDialog = new MaintainEditPriceDialog(getContext());
        mSlavePriceDialog.setCancelable(true);
        mSlavePriceDialog.setCanceledOnTouchOutside(true);
        mSlavePriceDialog.setmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object data) {
                if (data != null) {
                    // The dialog is expected to pass the new price as a Double. It is unboxed here
                    // and stored as a BigDecimal.
                    double newPrice = (double) data;
                    slaveBean.setPrice(BigDecimal.valueOf(newPrice));
                    mSlaveGoodsAdapter.notifyDataSetChanged();
                    // The totals are recomputed 500 ms later, on the Looper of the thread that
                    // created this Handler, after the adapter has been notified.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSlaveNum();
                        }
                    }, 500);

                }
            }
        });
        mSlavePriceDialog.show();
    }
}
