/*
 * A bottom-sheet dialog for picking a goods SKU, a unit within that SKU, and a purchase quantity.
 * Picking a SKU tag fills the unit list and sets the image and SKU id. Picking a unit tag sets the
 * price, the stock label, the barcode id and a starting quantity. The minus/plus buttons and typed
 * input are checked against the selected unit's stock. Confirm hands the SKU id, barcode id and
 * quantity to the listener.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.MobileCashSkuBean;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MobileCashSkuDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private Context mContext;

    private ImageView mIvClose;
    private SimpleDraweeView mSdvGoods;
    private TextView mTvGoodsName;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsCnt;
    private TagFlowLayout mFlowsku;
    private TagFlowLayout mFlowUnit;
    private ImageView mIvReduce;
    private ImageView mIvAdd;
    private EditText mEtNum;
    private TextView mTvConfirm;
    private TagAdapter mTagSkuAdapter;
    private TagAdapter mTagUnitAdapter;

    /**
     * Starts empty and is filled from the SKU list. The index into it is mIntSkuPos, which the
     * constructors may preset.
     */
    private List<MobileCashSkuBean.skuBean> mSkuList=new ArrayList<>();
    private int mIntSkuPos=0;
    /**
     * This list object is never replaced; it is cleared and refilled, and the unit adapter is
     * built on this same object.
     */
    private List<MobileCashSkuBean.unitBean> mUnitList=new ArrayList<>();
    private int mIntUnitPos=0;
    private MobileCashSkuBean mSkuBean;
    /**
     * Quantity that a "CART" caller starts with. Typed values within stock overwrite it in
     * afterTextChanged.
     */
    private double mCartCnt=1d;
    /**
     * Stays empty unless the six-argument constructor supplies it. Only the value "CART" changes
     * how a unit selection fills the quantity.
     */
    private String fromType="";

    private long mLongSkuId;
    private long mLongBarcodeId;

    public interface onDialogClickListener {
        void onClose();
        /**
         * Receives the selected SKU id, the barcode id of the selected unit, and a quantity that
         * has already been checked to be above zero and within that unit's stock.
         */
        void onAdd(long skuId,long barcodeId,double cnt);
    }

    private onDialogClickListener mListener;

    public void setOnDialogClick(onDialogClickListener listener) {
        mListener = listener;
    }


    /**
     * Inflates the layout and wires the view listeners before any public constructor assigns its
     * fields. The data fields are therefore unset here, and initData runs only at the end of each
     * public constructor.
     */
    private MobileCashSkuDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_mobile_cash_sku_layout, null);
        initView(view);
        initListener();
        super.setContentView(view);
    }

    public MobileCashSkuDialog(Context context, MobileCashSkuBean skuBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mSkuBean=skuBean;
        initData();
    }

    public MobileCashSkuDialog(Context context, MobileCashSkuBean skuBean, int skuPos,int unitPos) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mSkuBean=skuBean;
        // Set before initData so that the SKU adapter's setSelected check sees the requested
        // positions.
        mIntSkuPos=skuPos;
        mIntUnitPos=unitPos;
        initData();
    }

    public MobileCashSkuDialog(Context context, MobileCashSkuBean skuBean, int skuPos,int unitPos,double cartCnt,String fromType) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mSkuBean=skuBean;
        mIntSkuPos=skuPos;
        mIntUnitPos=unitPos;
        mCartCnt=cartCnt;
        this.fromType=fromType;
        initData();
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mSdvGoods = view.findViewById(R.id.sdv_goods);
        mTvGoodsName = view.findViewById(R.id.tv_goods_name);
        mTvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        mTvGoodsCnt = view.findViewById(R.id.tv_goods_cnt);
        mFlowsku = view.findViewById(R.id.tag_flow_sku);
        mFlowUnit = view.findViewById(R.id.tag_flow_unit);
        mIvReduce = view.findViewById(R.id.iv_reduce);
        mIvAdd = view.findViewById(R.id.iv_add);
        mEtNum = view.findViewById(R.id.tv_num);
        mTvConfirm = view.findViewById(R.id.tv_sku_confirm);
    }



    private void initListener() {
        mIvClose.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEtNum.addTextChangedListener(this);
    }

    private void initData() {
        // Requires skuBean to be set. The SKU list is taken from the bean, and the tag adapter is
        // built over it.
        mTvGoodsName.setText(mSkuBean.getGoodsName());
        mSkuList =mSkuBean.getSkuInfo();
        initSkuData();
    }

    private void initSkuData() {
        // At most one SKU tag can be selected at a time.
        mFlowsku.setMaxSelectCount(1);

        mTagSkuAdapter=new TagAdapter<MobileCashSkuBean.skuBean>(mSkuList) {

            @Override
            public View getView(FlowLayout parent, int position, MobileCashSkuBean.skuBean bean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_sku_layout,
                        mFlowsku, false);
                tv.setText(bean.getSkuName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view){
                super.onSelected(position,view);
                TextView tv= (TextView) view;
                tv.setSelected(true);
                mIntSkuPos =position;
                mSdvGoods.setImageURI(mSkuList.get(position).getPicUrl());
                mLongSkuId =mSkuList.get(position).getShopSkuId();
                mUnitList.clear();
                mUnitList.addAll(mSkuList.get(position).getUnitList());
                if (mTagUnitAdapter!=null){
                    mIntUnitPos =0;
                    mTagUnitAdapter.notifyDataChanged();
                }else {
                    initUnitData();
                }
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv= (TextView) view;
                tv.setSelected(false);
            }

            @Override
            public boolean setSelected(int position, MobileCashSkuBean.skuBean bean) {
                if (mIntSkuPos==position){
                    mFlowsku.setSelectView(position);
                    return true;
                }else {
                    return false;
                }
            }
        };
        mFlowsku.setAdapter(mTagSkuAdapter);
    }

    private void initUnitData() {
        mFlowUnit.setMaxSelectCount(1);

        mTagUnitAdapter=new TagAdapter<MobileCashSkuBean.unitBean>(mUnitList) {

            @Override
            public View getView(FlowLayout parent, int position, MobileCashSkuBean.unitBean bean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_sku_layout,
                        mFlowUnit, false);
                tv.setText(bean.getUnitRatioDesc());
                return tv;
            }

            @Override
            public void onSelected(int position, View view){
                super.onSelected(position,view);
                TextView tv= (TextView) view;
                tv.setSelected(true);
                mIntUnitPos =position;

                String price="¥"+ Arith.doubleToString(mUnitList.get(position).getPrice().doubleValue());
                TextViewUtils.ChangeTextSize(mTvGoodsPrice,price);
                mTvGoodsCnt.setText(String.format("库存(%1$s)",mUnitList.get(position).getCnt()));
                if (mUnitList.get(position).getCnt()==0){
                    UIUtil.showToast("商品库存不足");
                    mEtNum.setText("0");
                }else {
                    if (fromType.equals("CART")){
                        mEtNum.setText(mCartCnt+"");
                    }else {
                        if (mUnitList.get(position).getCnt()<1)
                            mEtNum.setText(mUnitList.get(position).getCnt()+"");
                        else
                            mEtNum.setText("1");
                    }

                }
                mLongBarcodeId =mUnitList.get(position).getBarcodeId();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv= (TextView) view;
                tv.setSelected(false);
            }

            @Override
            public boolean setSelected(int position, MobileCashSkuBean.unitBean bean) {
                if (mIntUnitPos==position){
                    mFlowUnit.setSelectView(position);
                    return true;
                }else {
                    return false;
                }
            }
        };
        mFlowUnit.setAdapter(mTagUnitAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the sheet to the bottom edge and stretches it to the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display =  getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params =  getWindow().getAttributes();
        params.width =  display.getWidth();
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Notifies the listener before dismissing. Confirm, by contrast, does not dismiss
                // the dialog itself.
                mListener.onClose();
                dismiss();
                break;

            case R.id.iv_reduce:
                // An empty field counts as zero. A step that would reach zero or below is
                // refused: 1 stays 1, while 1.5 becomes 0.5. Concatenating a double shows "2.0"
                // rather than "2".
                double reduceCnt=Arith.sub(TextUtils.isEmpty(mEtNum.getText().toString().trim())?0:Double.parseDouble(mEtNum.getText().toString().trim()),1);
                if (reduceCnt<0||reduceCnt==0){
                    UIUtil.showToast("购买数量不能小于0");
                    break;
                }
                mEtNum.setText(reduceCnt+"");
                break;

            case R.id.iv_add:
                // An empty field counts as zero. If one more would exceed the unit's stock, the
                // field is clamped to the stock instead. For example, with stock 3 and field 3,
                // the sum 4 is refused and the field shows the stock value.
                double addCnt=(TextUtils.isEmpty(mEtNum.getText().toString().trim())?0:Double.parseDouble(mEtNum.getText().toString().trim()))+1;
                if (addCnt>mUnitList.get(mIntUnitPos).getCnt()){
                    UIUtil.showToast("商品库存不足");
                    mEtNum.setText(mUnitList.get(mIntUnitPos).getCnt()+"");
                    break;
                }
                mEtNum.setText(addCnt+"");
                break;

            case R.id.tv_sku_confirm:
                // Rejects an empty field or a value of zero or less, then a value above the
                // selected unit's stock. Only a value passing both checks reaches onAdd.
                if (TextUtils.isEmpty(mEtNum.getText().toString().trim())||Double.parseDouble(mEtNum.getText().toString().trim())<=0){
                    UIUtil.showToast("请输入购买数量");
                    break;
                }else {
                    if (Double.parseDouble(mEtNum.getText().toString().trim())>mUnitList.get(mIntUnitPos).getCnt()){
                        UIUtil.showToast("商品库存不足");
                        break;
                    }
                    mListener.onAdd(mLongSkuId,mLongBarcodeId,Double.parseDouble(mEtNum.getText().toString().trim()));
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // keep at most four digits after the decimal point
        if (s.toString().length()>1) {
            if (s.toString().contains(".")) {
                // Counts the characters after the dot. For "1.23456", 7 - 1 - 1 = 5, which exceeds
                // 4, so the text is cut at dot index + 5 to "1.2345". Setting the text re-enters
                // this watcher, but the shortened value passes.
                if (s.length() - 1 - s.toString().indexOf(".") > 4) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                    mEtNum.setText(s);
                    mEtNum.setSelection(s.length());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A lone "." is cleared so the field never holds something that cannot be parsed as a
        // number.
        if (s.length()==1&&s.toString().equals(".")){
            s.clear();
        }else {
            if (s.length()>0){
                // An over-stock value only shows a toast and stays in the field. Values within
                // stock are remembered in mCartCnt.
                if (Double.parseDouble(s.toString().trim())>mUnitList.get(mIntUnitPos).getCnt()){
                    UIUtil.showToast("商品库存不足");
                }else {
                    mCartCnt=Double.parseDouble(s.toString().trim());
                }
            }
        }
    }
}
