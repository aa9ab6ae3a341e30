/*
 * Shows a bottom-anchored dialog where the user picks one SKU, then one unit of that SKU, and a
 * quantity, and passes the chosen ids and quantity to a listener. The base constructor inflates
 * and wires the views; each public constructor then stores the bean and preselected positions and
 * calls initData, which builds the SKU tag adapter. The SKU adapter's onSelected refills the
 * shared unit list and either creates the unit adapter or resets it to the first unit. The unit
 * adapter's onSelected shows price and stock, seeds the quantity and records the barcode id. The
 * minus and plus buttons, typing and confirm all check the quantity against the stock of the unit
 * at mIntUnitPos.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public class AlternativeSkuDialog extends Dialog implements View.OnClickListener, TextWatcher {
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
    
    private Context mContext;
    private MobileCashSkuBean mSkuBean;
    
    //SKU数据
    private List<MobileCashSkuBean.skuBean> mSkuList=new ArrayList<>();
    private TagAdapter mTagSkuAdapter;
    /**
     * Index of the selected SKU; 0 preselects the first SKU unless a constructor passes another
     * index, and the SKU adapter's onSelected overwrites it.
     */
    private int mIntSkuPos=0;
    
    //组装数据
    private List<MobileCashSkuBean.unitBean> mUnitList=new ArrayList<>();
    private TagAdapter mTagUnitAdapter;
    /**
     * Index of the selected unit inside mUnitList; every stock check in onClick and
     * afterTextChanged reads mUnitList at this index.
     */
    private int mIntUnitPos=0;
    
    /**
     * Filled by the SKU adapter's onSelected and sent to onAdd; it stays 0 until a SKU has been
     * selected.
     */
    private long mLongSkuId;
    private long mLongBarcodeId;
    /**
     * Seeds the quantity field only when fromType is "CART"; afterTextChanged then overwrites it
     * with any typed value that does not exceed stock.
     */
    private double mCartCnt=1;
    /**
     * Defaults to an empty string so the equals call in the unit adapter's onSelected works for
     * the constructors that do not set it.
     */
    private String fromType = "";


    /**
     * onAdd receives the quantity as the trimmed field text rather than a number, so the receiver
     * parses it.
     */
    public interface onDialogClickListener {
        void onAdd(long lngSkuId,long lngBarcodeId,String strCnt);
        void onClose();
    }

    private onDialogClickListener mListener;

    /**
     * onClick calls this listener on close and on a valid confirm without a null check, so it must
     * be set before those buttons can be tapped.
     */
    public void setOnDialogClick(onDialogClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Views are inflated and wired here before the public constructors assign mSkuBean, which is
     * why those constructors call initData last.
     */
    private AlternativeSkuDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_mobile_cash_sku_layout, null);
        initView(view);
        initListener();
        super.setContentView(view);
    }

    public AlternativeSkuDialog(Context context, MobileCashSkuBean skubean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext=context;
        this.mSkuBean=skubean;
        
        initData();
    }
    
    public AlternativeSkuDialog(Context context, MobileCashSkuBean skubean,int skuPos,int unitPos) {
        this(context, R.style.DialogStyleBottom);
        this.mContext=context;
        this.mSkuBean=skubean;
        // Positions are stored before initData so the adapters' setSelected calls preselect these
        // entries instead of index 0.
        this.mIntSkuPos=skuPos;
        this.mIntUnitPos=unitPos;
        
        initData();
    }

    public AlternativeSkuDialog(Context context, MobileCashSkuBean skubean,int skuPos,int unitPos, double goodsCnt,String fromType) {
        this(context, R.style.DialogStyleBottom);
        this.mContext=context;
        this.mSkuBean=skubean;
        this.mIntSkuPos=skuPos;
        this.mIntUnitPos=unitPos;
        // Both values must be in place before initData, because the unit adapter's onSelected
        // reads them when it seeds the quantity.
        this.mCartCnt = goodsCnt;
        this.fromType = fromType;

        initData();
    }
    
    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mSdvGoods = (SimpleDraweeView) view.findViewById(R.id.sdv_goods);
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        mTvGoodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
        mTvGoodsCnt = (TextView) view.findViewById(R.id.tv_goods_cnt);
        mFlowsku = (TagFlowLayout) view.findViewById(R.id.tag_flow_sku);
        mFlowUnit = (TagFlowLayout) view.findViewById(R.id.tag_flow_unit);
        mIvReduce = (ImageView) view.findViewById(R.id.iv_reduce);
        mIvAdd = (ImageView) view.findViewById(R.id.iv_add);
        mEtNum = (EditText) view.findViewById(R.id.tv_num);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_sku_confirm);
    }


    private void initListener() {
        mIvClose.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEtNum.addTextChangedListener(this);
    }

    /**
     * Replaces mSkuList with the bean's list before the SKU adapter is built over it.
     */
    private void initData() {
        mTvGoodsName.setText(mSkuBean.getGoodsName());
        //商品数据
        mSkuList=mSkuBean.getSkuInfo();
        
        initSkuData();
    }

    private void initSkuData(){

        // Limits the SKU tags to a single selection.
        mFlowsku.setMaxSelectCount(1);
        mTagSkuAdapter = new TagAdapter<MobileCashSkuBean.skuBean>(mSkuList) {
            
            @Override
            public View getView(FlowLayout parent, int position, MobileCashSkuBean.skuBean messageBean) {
                FrameLayout skuCon = (FrameLayout) getLayoutInflater().inflate(R.layout.item_alternative_tag_sku_layout, mFlowsku, false);
                TextView skuTv = (TextView) skuCon.findViewById(R.id.tv_name);
                TextView soldTv = (TextView) skuCon.findViewById(R.id.tv_sell_out);
                skuTv.setText(messageBean.getSkuName());
                // A saleOut value of 0 marks the SKU as sold out: the sold-out label is shown and
                // the name takes the red/grey colour state list.
                soldTv.setVisibility(messageBean.getSaleOut()==0?View.VISIBLE:View.GONE);

                if(messageBean.getSaleOut()==0){
                    //售罄状态设置颜色
                    ColorStateList color=getContext().getResources().getColorStateList(R.color.color_red_grey_sku,getContext().getTheme());
                    skuTv.setTextColor(color);
                }

                return skuCon;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                mIntSkuPos=position;
                
                mSdvGoods.setImageURI(mSkuList.get(position).getPicUrl());
                mLongSkuId=mSkuList.get(position).getShopSkuId();
                
                // The list is cleared and refilled in place, so it stays the same object that was
                // given to the unit adapter when that adapter was built.
                mUnitList.clear();
                mUnitList.addAll(mSkuList.get(position).getUnitList());
                
                // The first SKU selection builds the unit adapter and keeps any unit index passed
                // to a constructor. Later selections reset the index to 0 before notifying. For
                // example, with unitPos 2, the first SKU opens on the third unit, and switching
                // SKU opens on the first unit.
                if(mTagUnitAdapter!=null){
                    mIntUnitPos=0;
                    mTagUnitAdapter.notifyDataChanged();
                }else{
                    initUnitData();
                }

                // Confirm is disabled while the selected SKU is sold out, that is, while saleOut
                // is 0.
                boolean bool=mSkuList.get(position).getSaleOut()==0;
                mTvConfirm.setEnabled(!bool);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }

            /**
             * 在setAdapter中回调，每个view渲染中回调 如果是默认选中，返回true
             *
             * @param position
             * @param skuBean
             * @return
             */
            public boolean setSelected(int position, MobileCashSkuBean.skuBean skuBean) {
                // Returns true only for the remembered position, which also marks that tag as
                // selected in the layout.
                if(mIntSkuPos==position){
                    mFlowsku.setSelectView(position);
                    return true;
                }
                return false;
            }

        };

        mFlowsku.setAdapter(mTagSkuAdapter);

    }

    private void initUnitData(){

        mFlowUnit.setMaxSelectCount(1);
        mTagUnitAdapter = new TagAdapter<MobileCashSkuBean.unitBean>(mUnitList) {

            @Override
            public View getView(FlowLayout parent, int position, MobileCashSkuBean.unitBean messageBean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_sku_layout, mFlowUnit, false);
                tv.setText(messageBean.getUnitRatioDesc());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv = (TextView) view;
                tv.setSelected(true);
                // The index is stored before setText below, because setText triggers
                // afterTextChanged, which checks the quantity against the stock of the unit at
                // this index.
                mIntUnitPos=position;
                TextViewUtils.ChangeTextSize(mTvGoodsPrice,"¥"+ Arith.doubleToString(mUnitList.get(position).getPrice().doubleValue()));
                mTvGoodsCnt.setText(String.format("库存(%1$s)",mUnitList.get(position).getSaleCnt()));

                // Seeds the quantity in this order: stock 0 gives "0" with a toast; a cart caller
                // gets its previous count (2.0 becomes "2.0"); stock below 1, such as 0.5, gives
                // the whole stock; anything else gives "1".
                if(mUnitList.get(position).getSaleCnt()==0){
                    UIUtil.showToast("商品库存不足");
                    mEtNum.setText("0");
                }else if(fromType.equals("CART")){
                    mEtNum.setText(mCartCnt +"");
                }else if(mUnitList.get(position).getSaleCnt()<1.){
                    mEtNum.setText(mUnitList.get(position).getSaleCnt()+"");
                }else{
                    mEtNum.setText("1");
                }

                // Records the barcode id that onAdd will receive.
                mLongBarcodeId=mUnitList.get(position).getBarcodeId();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv = (TextView) view;
                tv.setSelected(false);
            }

            /**
             * 在setAdapter中回调，每个view渲染中回调 如果是默认选中，返回true
             *
             * @param position
             * @param skuBean
             * @return
             */
            public boolean setSelected(int position, MobileCashSkuBean.unitBean skuBean) {
                if(mIntUnitPos==position){
                    mFlowUnit.setSelectView(position);
                    return true;
                }
                return false;
            }

        };

        mFlowUnit.setAdapter(mTagUnitAdapter);

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom and stretches it to the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                mListener.onClose();
                dismiss();
                break;
            case R.id.iv_reduce: {
                //减
                if (TextUtils.isEmpty(mEtNum.getText().toString().trim())) {
                    UIUtil.showToast("请输入购买数量");
                    return;
                }
                double summ = Arith.sub(Double.parseDouble(mEtNum.getText().toString().trim()), 1);
                // The value minus 1 from Arith.sub is refused when it is zero or below; for
                // example 1 is refused, while 2.5 becomes 1.5.
                if (summ < 0||summ==0) {
                    UIUtil.showToast("购买数量不能小于1");
                    return;
                }
                mEtNum.setText(summ + "");
                break;
            }
            case R.id.iv_add: {
                //加
                if (TextUtils.isEmpty(mEtNum.getText().toString().trim())) {
                    UIUtil.showToast("请输入购买数量");
                    return;
                }
                double summ = Double.parseDouble(mEtNum.getText().toString().trim()) + 1;
                
                // An increase past stock sets the field to the stock value instead. For example,
                // with stock 3 and field 2.5, the sum 3.5 is replaced by the stock.
                if(summ>mUnitList.get(mIntUnitPos).getSaleCnt()){
                    UIUtil.showToast("商品库存不足");
                    mEtNum.setText(mUnitList.get(mIntUnitPos).getSaleCnt()+"");
                }else{
                    mEtNum.setText(summ + "");
                }
                
                break;
            }
            case R.id.tv_sku_confirm:
                //确定
                if (TextUtils.isEmpty(mEtNum.getText().toString().trim())||Double.parseDouble(mEtNum.getText().toString().trim())<=0) {
                    UIUtil.showToast("请输入购买数量");
                    return;
                }
                
                if(Double.parseDouble(mEtNum.getText().toString().trim())>mUnitList.get(mIntUnitPos).getSaleCnt()){
                    UIUtil.showToast("商品库存不足");
                }else{
                    mListener.onAdd(mLongSkuId,mLongBarcodeId,mEtNum.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        
        
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //小数点后4位小数限制
        if (charSequence.toString().length()> 1&&charSequence.toString().contains(".")){
            // Counts the digits after the point. For "1.23456", 7 - 1 - 1 = 5, which is above 4,
            // so the text is cut at index 1 + 5 = 6 to give "1.2345". The setText call runs the
            // watcher again, but that pass finds only 4 digits and stops.
            int anInt = charSequence.length() - 1 - charSequence.toString().indexOf(".");
            if(anInt>4){
                charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 5);
                mEtNum.setText(charSequence);
                // Puts the cursor back at the end, since setText would otherwise leave it at the
                // start.
                mEtNum.setSelection(charSequence.length());
            }
        }
        
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A lone "." is cleared so the parse below never sees it.
        if (editable.length() == 1 && editable.toString().equals(".")){
            editable.clear();
            return;
        }

        if (editable.length() > 0){

            // A value above stock stays in the field with only a toast; mCartCnt keeps its last
            // in-stock value.
            if(Double.parseDouble(editable.toString().trim())>mUnitList.get(mIntUnitPos).getSaleCnt()){
                UIUtil.showToast("商品库存不足");
            }else{
                mCartCnt=Double.parseDouble(editable.toString().trim());
            }

        }
    }
}
