/*
 * Shows a bottom-docked sheet where a seller picks a SKU, one of its units and a quantity, then
 * hands the result back as a MaintainGoodsBean. The public constructors inflate and wire the views
 * first, then load the SKU bean; selecting a SKU refills the shared unit list, and selecting a
 * unit fills price, stock, barcode and (for the "Slave" type) the delivering store. Quantity lives
 * in the EditText: the plus and minus buttons, the text watcher and confirm all read it and check
 * it against stock. Confirm sends the filled bean to the registered onDialogClickListener and
 * closes the dialog.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.seller.bean.MaintainGoodsSkuBean;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MaintainGoodsSkuDialog extends Dialog implements TextWatcher, View.OnClickListener {
    private Context mContext;
    private ImageView mIvClose;
    private SimpleDraweeView mSdvGoods;
    private TextView mTvGoodsName;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsCnt;
    private TagFlowLayout mFlowsku;
    private LinearLayout mLlDistribution;
    private TextView mTvSelectDistribution;
    private TextView mTvTotalCnt;
    private TextView mTvCurrentCnt;
    private TagFlowLayout mFlowUnit;
    private ImageView mIvReduce;
    private ImageView mIvAdd;
    private EditText mEtNum;
    private TextView mTvConfirm;
    /**
     * Replaced by the SKU bean's list in initData; the SKU tag adapter is built on that list, so
     * this initial empty list is never shown.
     */
    private List<MaintainGoodsSkuBean.skuBean> mSkuList = new ArrayList<>();
    /**
     * Index of the SKU to preselect; the SKU adapter's setSelected marks only this position, and
     * onSelected updates it.
     */
    private int mIntSkuPos = 0;
    /**
     * One list instance is kept for the dialog's lifetime because the unit adapter holds it; SKU
     * changes clear and refill it rather than replacing it.
     */
    private List<MaintainGoodsSkuBean.unitBean> mUnitList = new ArrayList<>();
    private int mIntUnitPos = 0;
    private TagAdapter mTagSkuAdapter;
    private TagAdapter mTagUnitAdapter;
    //购物车数量
    private double mCartCnt = 1;
    private long mLongSkuId;
    private long mLongBarcodeId;
    private int mStoreId;
    /**
     * Stock of the currently chosen store; every "Slave" upper-bound check (plus, typing and
     * confirm) compares against it. It stays 0 until a store is picked.
     */
    private double currentCnt;
    private MaintainGoodsSkuBean mSkuBean;
    /**
     * Accumulates the result as SKU, unit, store and quantity are chosen; it is passed to the
     * listener on confirm.
     */
    private MaintainGoodsBean mGoodsBean;
    //商品类型
    private String mGoodsType = "Goods";



    public MaintainGoodsSkuDialog(Context context, MaintainGoodsSkuBean skuBean, String goodsType) {
        // The private constructor runs first and creates all views, so initData below can already
        // write to them.
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mSkuBean = skuBean;
        mGoodsType = goodsType;
        // Must run after mSkuBean and mGoodsType are set, since it reads both.
        initData();
    }

    /**
     * Reopens the sheet with a previous SKU index, unit index and quantity restored.
     */
    public MaintainGoodsSkuDialog(Context context, MaintainGoodsSkuBean skuBean, int intSkuPos, int intUnitPos, double cartCnt, String goodsType) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mSkuBean = skuBean;
        mIntSkuPos = intSkuPos;
        mIntUnitPos = intUnitPos;
        mCartCnt = cartCnt;
        mGoodsType = goodsType;
        initData();
    }

    /**
     * Inflates the layout and attaches the listeners before the content view is set; callers
     * finish setup with initData.
     */
    private MaintainGoodsSkuDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_maintain_goods_sku_layout, null);
        initView(view);
        initListener();
        super.setContentView(view);
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mSdvGoods = view.findViewById(R.id.sdv_goods);
        mTvGoodsName = view.findViewById(R.id.tv_goods_name);
        mTvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        mTvGoodsCnt = view.findViewById(R.id.tv_goods_cnt);
        mFlowsku = view.findViewById(R.id.tag_flow_sku);
        mFlowUnit = view.findViewById(R.id.tag_flow_unit);
        mLlDistribution = view.findViewById(R.id.ll_distribution);
        mTvSelectDistribution = view.findViewById(R.id.tv_select_distribution);
        mTvTotalCnt = view.findViewById(R.id.tv_total_cnt);
        mTvCurrentCnt = view.findViewById(R.id.tv_current_cnt);

        mIvReduce = view.findViewById(R.id.iv_reduce);
        mIvAdd = view.findViewById(R.id.iv_add);
        mEtNum = view.findViewById(R.id.tv_num);
        mTvConfirm = view.findViewById(R.id.tv_sku_confirm);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvSelectDistribution.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEtNum.addTextChangedListener(this);
    }

    /**
     * Copies the goods-level fields into the result bean and sets up the input box by goods type
     * before building the SKU tags.
     */
    private void initData() {
        mGoodsBean = new MaintainGoodsBean();
        mTvGoodsName.setText(mSkuBean.getGoodsName());
        mGoodsBean.setGoodsName(mSkuBean.getCashierGoodsName());
        mGoodsBean.setGoodsId((int) mSkuBean.getGoodsId());
        mGoodsBean.setBrandName(mSkuBean.getBrandName());
        mSkuList = mSkuBean.getSkuInfo();
        //半约计量商品的数量可以输入小数，输入框只能是double类型
        mEtNum.setInputType(mGoodsType.equals("Slave") ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
        mTvGoodsCnt.setVisibility(mGoodsType.equals("Slave") ? View.VISIBLE : View.GONE);
        mLlDistribution.setVisibility(mGoodsType.equals("Slave") ? View.VISIBLE : View.GONE);

        initSkuData();
    }



    /**
     * The unit tag list is built lazily from this adapter's onSelected, so no unit tags exist
     * until some SKU becomes selected.
     */
    private void initSkuData() {
        //最大选中个数
        mFlowsku.setMaxSelectCount(1);
        mTagSkuAdapter = new TagAdapter<MaintainGoodsSkuBean.skuBean>(mSkuList) {
            @Override
            public View getView(FlowLayout parent, int position, MaintainGoodsSkuBean.skuBean skuBean) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_sku_layout, mFlowsku,
                        false);
                textView.setText(skuBean.getSkuName());
                return textView;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                view.setSelected(true);
                mIntSkuPos = position;
                mSdvGoods.setImageURI(mSkuList.get(position).getPicUrl());
                mLongSkuId = mSkuList.get(position).getShopSkuId();
                //此处重新赋值，适配商品sku里面单位数据也不同的情况
                mUnitList.clear();
                mUnitList.addAll(mSkuList.get(position).getUnitList());

                // On a later SKU change the unit choice is reset to the first unit; only the first
                // build uses the unit index from the constructor.
                if (mTagUnitAdapter != null) {
                    mIntUnitPos = 0;
                    mTagUnitAdapter.notifyDataChanged();
                } else {
                    initUnitData();
                }

                mGoodsBean.setPicUrl(mSkuList.get(position).getPicUrl());
                mGoodsBean.setShopSkuName(mSkuList.get(position).getSkuName());
                mGoodsBean.setShopGoodsSkuId((int) mLongSkuId);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                view.setSelected(false);
            }

            @Override
            public boolean setSelected(int position, MaintainGoodsSkuBean.skuBean skuBean) {
                // Makes the preselected position the single checked tag.
                if (mIntSkuPos == position) {
                    mFlowsku.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mFlowsku.setAdapter(mTagSkuAdapter);
    }

    /**
     * The single-selection unit tags; each selection rewrites price, stock, store and quantity for
     * that unit.
     */
    private void initUnitData() {
        //最大选中个数
        mFlowUnit.setMaxSelectCount(1);
        mTagUnitAdapter = new TagAdapter<MaintainGoodsSkuBean.unitBean>(mUnitList) {
            @Override
            public View getView(FlowLayout parent, int position, MaintainGoodsSkuBean.unitBean unitBean) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_sku_layout, mFlowUnit,
                        false);
                textView.setText(unitBean.getUnitRatioDesc());
                return textView;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                view.setSelected(true);
                mIntUnitPos = position;
                //修改价格的大小
                TextViewUtils.ChangeTextSize(mTvGoodsPrice, "¥" + Arith.doubleToString(mUnitList.get(position).getPrice().doubleValue()));
                mTvGoodsCnt.setText(String.format("库存(%1$s)", mUnitList.get(position).getCnt()));
                // For "Slave" goods the preselected store is the distribution with type 1; if
                // several have type 1, the last one in the list wins, and if none does, the
                // previous store and currentCnt stay.
                if (mGoodsType.equals("Slave")) {
                    mTvTotalCnt.setText(mUnitList.get(position).getCnt() + "");
                    mGoodsBean.setCnt(BigDecimal.valueOf(mUnitList.get(position).getCnt()));
                    List<MaintainGoodsSkuBean.distributionsBean> distributions = mUnitList.get(position).getStoreDistributions();
                    for (MaintainGoodsSkuBean.distributionsBean bean : distributions){
                        if (bean.getType() == 1){
                            mTvSelectDistribution.setText(bean.getStoreName());
                            mTvCurrentCnt.setText(bean.getCurrentCnt().toString());
                            mStoreId = bean.getStoreId();
                            mGoodsBean.setStoreId(mStoreId);
                            mGoodsBean.setCurrentCnt(bean.getCurrentCnt());
                            // Set before the quantity text below is changed, so the text watcher
                            // checks the new quantity against this store's stock.
                            currentCnt = bean.getCurrentCnt().doubleValue();
                        }
                    }
                }else {
                    mGoodsBean.setCnt(BigDecimal.valueOf(mUnitList.get(position).getCnt()));
                }
                //半约计量商品的数量可以输入小数
                if (mGoodsType.equals("Slave")) {
                    // Quantity preset: stock 0 gives "0" with a warning; fractional stock such as
                    // 0.5 gives "0.5"; otherwise the last quantity, e.g. 2.0, is restored.
                    if (mUnitList.get(position).getCnt() == 0) {
                        UIUtil.showToast("商品库存不足");
                        mEtNum.setText("0");
                    } else if (mUnitList.get(position).getCnt() < 1) {
                        mEtNum.setText(mUnitList.get(position).getCnt() + "");
                    } else {
                        mEtNum.setText(mCartCnt + "");
                    }
                } else {
                    // Whole-unit goods always restart at 1 when a unit is selected.
                    mEtNum.setText("1");
                }

                mLongBarcodeId = mUnitList.get(position).getBarcodeId();
                // The barcode id is kept as a long in the dialog but stored as an int in the bean.
                mGoodsBean.setBarcodeId((int) mLongBarcodeId);
                mGoodsBean.setBarcode(mUnitList.get(position).getBarcode());
                mGoodsBean.setUnitName(mUnitList.get(position).getUnitName());
                mGoodsBean.setPrice(mUnitList.get(position).getPrice());
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                view.setSelected(false);
            }

            @Override
            public boolean setSelected(int position, MaintainGoodsSkuBean.unitBean unitBean) {
                if (mIntUnitPos == position) {
                    mFlowUnit.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mFlowUnit.setAdapter(mTagUnitAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //对话框贴底显示，宽度铺满屏幕
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = window.getWindowManager().getDefaultDisplay();//为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        getWindow().setAttributes(p);    //设置生效
    }

    @Override
    public void onClick(View v) {
        BigDecimal num;
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // Opens the store picker with the current unit's stock, store id and distributions; a
            // chosen store replaces the store fields and resets the quantity to 1.
            case R.id.tv_select_distribution:
                //从仓库配送
                MaintainSelectStoreDialog selectStoreDialog = new MaintainSelectStoreDialog(getContext(), mUnitList.get(mIntUnitPos).getCnt(), mStoreId, mUnitList.get(mIntUnitPos).getStoreDistributions());
                selectStoreDialog.setCancelable(true);
                selectStoreDialog.setCanceledOnTouchOutside(true);
                selectStoreDialog.setStoreCallBack(new ChooseCallback() {
                    @Override
                    public void myXuanZeResult(Object s) {
                        if (s != null) {
                            MaintainGoodsSkuBean.distributionsBean bean = (MaintainGoodsSkuBean.distributionsBean) s;
                            mStoreId = bean.getStoreId();
                            mTvSelectDistribution.setText(bean.getStoreName());
                            mTvCurrentCnt.setText(bean.getCurrentCnt().toString());

                            mGoodsBean.setStoreId(mStoreId);
                            mGoodsBean.setCurrentCnt(bean.getCurrentCnt());
                            currentCnt = bean.getCurrentCnt().doubleValue();

                            // This also triggers the text watcher, which checks 1 against the new
                            // store's stock.
                            mEtNum.setText("1");
                        }
                    }
                });
                selectStoreDialog.show();
                break;
            // Decrements the quantity by 1 with BigDecimal, so decimals such as 2.5 become 1.5
            // exactly.
            case R.id.iv_reduce:
                if (TextUtils.isEmpty(mEtNum.getText().toString().trim())) {
                    UIUtil.showToast("请输入购买数量");
                    return;
                }
                //半约计量商品的数量可以输入小数
                num = mGoodsType.equals("Slave") ? BigDecimal.valueOf(Double.parseDouble(mEtNum.getText().toString().trim())) : BigDecimal.valueOf(Integer.parseInt(mEtNum.getText().toString().trim()));
                num = num.subtract(BigDecimal.valueOf(1));
                // "Slave" quantities may go down to 0 but not below, e.g. 0.5 minus 1 is -0.5 and
                // is rejected.
                if (mGoodsType.equals("Slave") && Math.min(num.doubleValue(), 0) < 0) {
                    UIUtil.showToast("购买数量不能小于0");
                    return;
                }
                // "Goods" quantities stop at 1, e.g. 1 minus 1 is 0 and is rejected. A type other
                // than these two passes both checks.
                if (mGoodsType.equals("Goods") && Math.min(num.intValue(), 1) < 1) {
                    UIUtil.showToast("购买数量不能小于1");
                    return;
                }
                mEtNum.setText(num + "");
                break;
            // Increments by 1; only "Slave" goods have an upper bound, e.g. with currentCnt 3 the
            // quantity 2.5 would become 3.5 and is refused.
            case R.id.iv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString().trim())) {
                    UIUtil.showToast("请输入购买数量");
                    return;
                }
                num = mGoodsType.equals("Slave") ? BigDecimal.valueOf(Double.parseDouble(mEtNum.getText().toString().trim())) : BigDecimal.valueOf(Integer.parseInt(mEtNum.getText().toString().trim()));
                //半约商品，SKU中无库存，不能继续累加
                num = num.add(BigDecimal.valueOf(1));
                if (mGoodsType.equals("Slave") && num.doubleValue() > currentCnt) {
                    UIUtil.showToast("商品库存不足");
                    return;
                }
                mEtNum.setText(num + "");
                break;
            // Confirm requires a positive quantity and, for "Slave", one not above the chosen
            // store's stock. A listener must be registered with setOnDialogClick before this runs.
            case R.id.tv_sku_confirm:
                //库存不足与购买数量不能小于等于0
                if (TextUtils.isEmpty(mEtNum.getText().toString().trim()) || Double.parseDouble(mEtNum.getText().toString().trim()) <= 0) {
                    UIUtil.showToast("请输入购买数量");
                    return;
                }
                if (mGoodsType.equals("Slave")) {
                    if (Double.parseDouble(mEtNum.getText().toString().trim()) > currentCnt) {
                        UIUtil.showToast("商品库存不足");
                        return;
                    }
                }
                // The typed text is stored as the final quantity even for whole-unit goods, so "3"
                // is sent as 3.0.
                mGoodsBean.setNum(BigDecimal.valueOf(Double.parseDouble(mEtNum.getText().toString().trim())));
                mListener.onAdd(mGoodsBean);
                dismiss();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Keeps at most four decimals. For "1.23456" the dot is at index 1, so 7 - 1 - 1 = 5 > 4, and
     * the text is cut to the first 6 characters, "1.2345". The setText call runs the watcher
     * again, and the shortened text then passes this check.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //首先判断长度，如果大于1，继续判断其中是否包含“.”，如果包含“.”，去掉排在“.”后面第四位之后的所有字符，只能有四位小数
        if (s.toString().length() > 1) {
            if (s.toString().contains(".")) {
                if (s.toString().length() - 1 - s.toString().indexOf(".") > 4) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                    // The cursor is moved to the end because replacing the text would otherwise
                    // reset the cursor position.
                    mEtNum.setText(s);
                    mEtNum.setSelection(s.length());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A lone "." is cleared before it can reach Double.parseDouble below.
        if (s.length() == 1 && s.toString().equals(".")) {
            s.clear();
            return;
        }
        if (s.length() > 0) {
            //半约计量商品的数量可以输入小数
            if (mGoodsType.equals("Slave") && Double.parseDouble(s.toString().trim()) > currentCnt) {
                UIUtil.showToast("商品库存不足");
            } else {
                mCartCnt = Double.parseDouble(s.toString().trim());
            }
        }
    }

    //新增数量回调接口
    public interface onDialogClickListener {
        void onAdd(MaintainGoodsBean bean);
    }

    /**
     * Set only through setOnDialogClick; confirm calls it without a null check.
     */
    private onDialogClickListener mListener;

    public void setOnDialogClick(onDialogClickListener listener) {
        mListener = listener;

    }
}
