/*
 * Flattens a goods item's specs and their units into one single-choice list in which each row
 * pairs a spec with one of its units. Two parallel lists record, for each row position, the spec
 * and the unit it came from. Confirm reads the checked position and the count, rewrites the
 * checked flags of that spec's units, and hands the count and the spec to the callback set through
 * setCallBack before dismissing. Cancel only dismisses. onCreate pins the window to the bottom
 * edge at full display width.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseSkuCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker of one spec and unit of a goods, with a count. Each row is one unit of one spec.
 * On confirm the chosen unit is the only checked one of its spec, and the callback gets the count
 * and the GoodsDetailSkuInfoBean.SkuInfoDTO.
 */
public class SelectGoodsSkuDialog extends Dialog implements View.OnClickListener {
    private ListView mLvMain;
    private EditText mEtNum;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private ChooseSkuCallback mCallBack;
    /**
     * mListSku and mListUnit grow together, so index i of either list describes row i of the
     * adapter. A spec with three units appears here three times.
     */
    private final List<GoodsDetailSkuInfoBean.SkuInfoDTO> mListSku = new ArrayList<>();
    private final List<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO> mListUnit = new ArrayList<>();

    public SelectGoodsSkuDialog(Context context, GoodsDetailSkuInfoBean skuInfoBean) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, R.layout.dialog_select_goods_sku, null);
        mLvMain = (ListView) view.findViewById(R.id.lv_main);
        mEtNum = (EditText) view.findViewById(R.id.et_num);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        List<String> labels = new ArrayList<>();
        int checked = -1;
        if (skuInfoBean != null && skuInfoBean.getSkuInfo() != null) {
            for (GoodsDetailSkuInfoBean.SkuInfoDTO sku : skuInfoBean.getSkuInfo()) {
                // A spec with no unit list adds no rows, so it cannot be chosen.
                if (sku.getUnitList() == null) {
                    continue;
                }
                for (GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO unit : sku.getUnitList()) {
                    // checked < 0 keeps the first checked unit found. For example, if units at
                    // rows 1 and 3 both arrive checked, only row 1 starts selected.
                    if (unit.isChecked() && checked < 0) {
                        checked = mListUnit.size();
                    }
                    mListSku.add(sku);
                    mListUnit.add(unit);
                    labels.add(sku.getSkuName() + " " + unit.getUnitName() + "  ¥" + unit.getPrice());
                }
            }
        }
        mLvMain.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mLvMain.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, labels));
        if (checked >= 0) {
            mLvMain.setItemChecked(checked, true);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public void setCallBack(ChooseSkuCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Reads the ListView's own single-choice state, which starts at the pre-checked
                // row and follows the user's taps.
                int position = mLvMain.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    UIUtil.showToast(getContext(), "请选择规格");
                    return;
                }
                String strNum = mEtNum.getText().toString().trim();
                // An empty field counts as 1. For example, "" gives 1, "3" gives 3 and "0" gives
                // 0, which the next check rejects.
                int count = TextUtils.isEmpty(strNum) ? 1 : Integer.parseInt(strNum);
                if (count < 1) {
                    UIUtil.showToast(getContext(), "请输入购买数量");
                    return;
                }
                GoodsDetailSkuInfoBean.SkuInfoDTO sku = mListSku.get(position);
                // Only the chosen spec's units are touched, matched by reference to the row's
                // unit. Units of other specs keep the checked flags they had.
                for (GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO unit : sku.getUnitList()) {
                    unit.setChecked(unit == mListUnit.get(position));
                }
                if (mCallBack != null) {
                    // The callback gets the whole spec, not the unit. The chosen unit is the one
                    // whose checked flag the loop above left true.
                    mCallBack.chooseResult(count, sku);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
