/*
 * Shows a bottom-sheet dialog for choosing one SKU of a supplier product and a purchase quantity,
 * then passes both to a ChooseSkuCallback. The constructors inflate and wire the views, then
 * initData fills price ranges from the SKU list and builds the tag list. Tapping a tag runs
 * refreshData, which records the chosen SKU's id, name, prices and stock and shows its single
 * price. The plus, minus and keyboard-close paths keep the quantity field in step, and confirm
 * checks the selection, quantity and stock before calling the callback. setCallBack must be called
 * before the user can confirm.
 */
package com.valratia.sup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseSkuCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SellerGoodsSearchBean;
import com.valratia.sup.bean.SupSkuGoodsBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;
import com.valratia.view.textview.LastInputEditText;

import java.util.ArrayList;
import java.util.List;

//选择规格dialog
public class SupSkuDialog extends Dialog implements View.OnClickListener {
    private LinearLayout     mLlMain;
    private LinearLayout     mLlClose;//关闭
    private ImageView        mIvHead;//规格图片
    private LinearLayout     mLlSpecialPrice;
    private TextView         mTvSpecialPrice;//商品特价
    private LinearLayout     mLlRetailPrice;
    private TextView         mTvRetailPrice;//商品零售价
    private LinearLayout     mLlTradePrice;
    private TextView         mTvTradePrice;//商品批发价
    private TextView         mTvSpecName;//已选规格名称
    private TagFlowLayout    mFlowLayout;//规格列表
    private ImageView        mIvReduce;
    private ImageView        mIvAdd;
    private LastInputEditText mEtNum;
    private TextView         mTvConfirm;
    private TextView         mTvLeastNum;//最低起购数量

    private ChooseSkuCallback mChooseSkuCallback;

    private TagAdapter mTagAdapter;
    private Context mContext;

    private SellerGoodsSearchBean mSellerGoodsSearchBean;
    /**
     * Null until a tag is tapped; confirm skips the stock check while it is null.
     */
    private Integer skuValueCnt;//库存
    private String mStrSupSkuValue;//规格值 已选规格值
    private Long mLongShopSkuId;//规格编码

    /**
     * Only filled when the three-argument constructor supplies a SellerGoodsSearchBean, so the
     * two-argument constructor never turns on the multiple-of-minimum rule.
     */
    private Integer diploidStatus;//是否按起购数量的倍数购买 1启用
    private Integer mIntLeastNum;//起购数量

    private double  mDoubleTradePrice;//批发价
    private double  mDoubleSpecialPrice;//特价
    private double  mDoubleRetailPrice;//零售价
    /**
     * Min and max prices across all SKUs, used by initData to show either one price or a "min —
     * max" range before any SKU is picked.
     */
    private double  mDoubleMaxSpecialPrice;
    private double  mDoubleMaxRetailPrice;
    private double  mDoubleMinRetailPrice;
    private double  mDoubleMaxTradePrice;
    private double  mDoubleMinTradePrice;
    private double  mDoubleMinSpecialPrice;

    /**
     * Backs both the price scans and the tag adapter, so a tag position is also an index into this
     * list.
     */
    List<SupSkuGoodsBean>   mListSpecNameBean = new ArrayList();

    /**
     * Holds the last quantity parsed or computed by the buttons and the keyboard listener; the
     * text field stays the real source and is re-parsed on every action.
     */
    private int mIntGoodsChooseNum = 0;

    /**
     * The SKU last tapped, passed unchanged to the callback on confirm; null until a tag is
     * tapped.
     */
    private SupSkuGoodsBean mSupSkuGoodsBean;
    public void setCallBack(ChooseSkuCallback callback){
        this.mChooseSkuCallback = callback;
    }

    /**
     * Shared setup for both public constructors: it builds the views and listeners before mContext
     * and the list are assigned, so nothing here may use them.
     */
    private SupSkuDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.sup_dialog_select_spec, null);
        initView(view);
        initListener();
        // Feature id 1 is Window.FEATURE_NO_TITLE; it is requested before setContentView, which
        // Android requires.
        requestWindowFeature(1);
        // Any touch that reaches the root view, rather than a child that handles it, dismisses the
        // dialog; returning true consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    /**
     * Without a goods bean, no minimum-purchase rule applies. initData reads index 0, so the list
     * must be non-empty.
     */
    public SupSkuDialog(Context context, List<SupSkuGoodsBean> listSpecNameBean){
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mListSpecNameBean = listSpecNameBean;
        initData();
    }

    /**
     * The goods bean supplies diploidStatus and leastNum, which turn on the rule that the quantity
     * must be a multiple of the minimum.
     */
    public SupSkuDialog(Context context, SellerGoodsSearchBean goodsSearchBean, List<SupSkuGoodsBean> listSpecNameBean){
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mSellerGoodsSearchBean = goodsSearchBean;
        mListSpecNameBean = listSpecNameBean;
        initData();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom edge and stretches it to the full display width so it
        // acts as a bottom sheet.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();                       //宽度定义为屏幕宽度
        getWindow().setAttributes(lp);
    }

    private void initView(View v){
        mLlMain = v.findViewById(R.id.ll_main);
        mLlClose = v.findViewById(R.id.ll_close);
        mIvHead = v.findViewById(R.id.iv_pic);
        mLlSpecialPrice = v.findViewById(R.id.ll_special_price);
        mTvSpecialPrice = v.findViewById(R.id.tv_special_price);
        mLlRetailPrice = v.findViewById(R.id.ll_retail_price);
        mTvRetailPrice = v.findViewById(R.id.tv_retail_price);
        mLlTradePrice = v.findViewById(R.id.ll_trade_price);
        mTvTradePrice = v.findViewById(R.id.tv_trade_price);
        mTvSpecName = v.findViewById(R.id.tv_spec_name);
        mFlowLayout = v.findViewById(R.id.rv_main);
        mIvReduce = v.findViewById(R.id.tv_reduce);
        mIvAdd = v.findViewById(R.id.tv_add);
        mEtNum = v.findViewById(R.id.et_num);
        mTvConfirm = v.findViewById(R.id.tv_confirm);
        mTvLeastNum = v.findViewById(R.id.tv_least_num);//最低起购数量限制

        // Runs after every layout pass of the dialog. When the visible frame's bottom is within
        // 200 px of the root height, the keyboard is treated as closed, and the typed quantity is
        // snapped up to a multiple of the minimum.
        mLlMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // 获取窗口可见区域
                mLlMain.getWindowVisibleDisplayFrame(r);
                // 获取根视图的高度
                int screenHeight = mLlMain.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                // With the keyboard still open, the user may still be typing, so no rounding is
                // done yet.
                if (heightDifference <= 200) { // 当屏幕的高度差小于200时，可认为键盘已经收起
                    //获取当前购买数量
                    String strNum = mEtNum.getText().toString().trim();
                    if (TextUtils.isEmpty(strNum)){
                        return;
                    }
                    int intNum = Integer.parseInt(strNum);
                    if (diploidStatus!=null && diploidStatus.equals(1) && mIntLeastNum != null){
                        // Example with minimum 6: typing 14 gives 6*(14/6)+6 = 6*2+6 = 18, while
                        // 12 already divides evenly and stays. Since the result is an exact
                        // multiple, the layout pass that setText triggers does not change it
                        // again.
                        if (intNum % mIntLeastNum != 0){
                            //向上取整为起购数量的倍数
                            mIntGoodsChooseNum = mIntLeastNum * (intNum/mIntLeastNum) + mIntLeastNum;
                            mEtNum.setText(mIntGoodsChooseNum + "");
                        }
                    }
                }
            }
        });
    }

    private void initListener(){
        mLlClose.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Loads the first SKU's picture and the minimum-purchase settings. It then shows either the
     * special-price range or the retail and trade ranges, chosen by the first SKU's flag, and
     * builds the tags.
     */
    private void initData(){
        if (mListSpecNameBean != null && mListSpecNameBean.size() > 0){
            if (!TextUtils.isEmpty(mListSpecNameBean.get(0).getSkuPicUrl())) {
                GlideUtils.displayNativeWithUrl(mIvHead, mListSpecNameBean.get(0).getSkuPicUrl());
            }
        }
        if (mSellerGoodsSearchBean != null) {
            diploidStatus = mSellerGoodsSearchBean.getDiploidStatus();//是否按起购数量的倍数购买 1启用
            mIntLeastNum = mSellerGoodsSearchBean.getLeastNum();//起购数量
        }
        // In multiple mode, the quantity field starts at the minimum and a hint line shows that
        // minimum.
        if (diploidStatus!=null && diploidStatus.equals(1)){
            mEtNum.setText(""+mIntLeastNum);
            mTvLeastNum.setText("此商品最低起购量为"+mIntLeastNum);
            mTvLeastNum.setVisibility(View.VISIBLE);
        }
        // Sets a provisional retail range. The special branch hides it, and the other branch
        // overwrites it with a single price or a range.
        mTvRetailPrice.setText("¥" + Arith.doubleToString(getMinRetailPrice(mListSpecNameBean)) +" — ¥" + Arith.doubleToString(getMaxRetailPrice(mListSpecNameBean)));
        mTvSpecName.setText("请选择规格");
        //商品的特价
        if (mListSpecNameBean.get(0).getFlag() != null && mListSpecNameBean.get(0).getFlag()){
            mLlSpecialPrice.setVisibility(View.VISIBLE);
            mLlRetailPrice.setVisibility(View.GONE);
            mLlTradePrice.setVisibility(View.GONE);
            mDoubleMaxSpecialPrice = getMaxExtendPrice(mListSpecNameBean);
            mDoubleMinSpecialPrice = getMinExtendPrice(mListSpecNameBean);

            // If min and max are equal under Arith.compareTo, one price is shown; otherwise "min —
            // max".
            if (Arith.compareTo(mDoubleMinSpecialPrice, mDoubleMaxSpecialPrice) == 0 ){
                mTvSpecialPrice.setText("¥"+Arith.doubleToString(mDoubleMinSpecialPrice));
            }else {
                mTvSpecialPrice.setText("¥" + Arith.doubleToString(mDoubleMinSpecialPrice) + " — ¥" + Arith.doubleToString(mDoubleMaxSpecialPrice));
            }
        }
        else{
            mLlSpecialPrice.setVisibility(View.GONE);
            mLlRetailPrice.setVisibility(View.VISIBLE);
            mLlTradePrice.setVisibility(View.VISIBLE);

            mDoubleMaxRetailPrice = getMaxRetailPrice(mListSpecNameBean);
            mDoubleMinRetailPrice = getMinRetailPrice(mListSpecNameBean);
            mDoubleMaxTradePrice = getMaxShopTradePrice(mListSpecNameBean);
            mDoubleMinTradePrice = getMinShopTradePrice(mListSpecNameBean);

            if (Arith.compareTo(mDoubleMinRetailPrice, mDoubleMaxRetailPrice) == 0 ){
                mTvRetailPrice.setText("¥"+Arith.doubleToString(mDoubleMinRetailPrice));
            }else {
                mTvRetailPrice.setText("¥" + Arith.doubleToString(getMinRetailPrice(mListSpecNameBean)) + " — ¥" + Arith.doubleToString(mDoubleMaxRetailPrice));
            }
            if (Arith.compareTo(mDoubleMinTradePrice, mDoubleMaxTradePrice) == 0){
                mTvTradePrice.setText("¥"+Arith.doubleToString(mDoubleMinTradePrice));
            }else {
                mTvTradePrice.setText("¥" + Arith.doubleToString(mDoubleMinTradePrice) + " — ¥" + Arith.doubleToString(mDoubleMaxTradePrice));
            }
        }

        mTvSpecName.setText("请选择规格");
        initGoodsPropertyData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_close:
                dismiss();
                break;
            // Decrements only while the value is above 1. In multiple mode it steps down by the
            // minimum but never below it: with minimum 6, 18 becomes 12, and 6 shows the
            // minimum-purchase toast. Otherwise it steps by 1, and 1 shows the "cannot be 0"
            // toast.
            case R.id.tv_reduce:
                if (TextUtils.isEmpty(mEtNum.getText().toString())){
                    UIUtil.showToast(mContext,"请输入商品数量");
                    return;
                }
                if ((mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString())) > 1){
                    if (diploidStatus!=null && diploidStatus.equals(1)){
                        if (mIntLeastNum != null){
                            if (mIntGoodsChooseNum > mIntLeastNum){
                                mIntGoodsChooseNum = mIntGoodsChooseNum - mIntLeastNum;
                            }else{
                                UIUtil.showToast("此商品最低起购量为" + mIntLeastNum) ;
                                return;
                            }
                        }else{
                            mIntGoodsChooseNum -- ;
                        }
                    }else {
                        mIntGoodsChooseNum -- ;
                    }
                    mEtNum.setText(""+mIntGoodsChooseNum);
                }else {
                    UIUtil.showToast(mContext,"商品不能为0");
                }
                break;
            case R.id.tv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())){
                    UIUtil.showToast(mContext,"请输入商品数量");
                    return;
                }
                // Proceeds only while the current value plus one stays within 9999. The step is
                // mIntLeastNum in multiple mode when a minimum is known, and 1 otherwise.
                if ((mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString())) + 1 <= 9999){
                    if (diploidStatus!=null && diploidStatus.equals(1)){
                        if (mIntLeastNum!=null){
                            mIntGoodsChooseNum = mIntGoodsChooseNum + mIntLeastNum.intValue();
                        }else {
                            mIntGoodsChooseNum ++;
                        }
                    }else {
                        mIntGoodsChooseNum ++;
                    }
                    mEtNum.setText(""+mIntGoodsChooseNum);
                }else {
                    UIUtil.showToast(mContext,"亲，该宝贝不能购买更多哦");
                }
                break;
            // Runs only when CommonMethod.isClickable() reports true. It then requires a tapped
            // SKU, a positive quantity and, when stock is known, a quantity within stock. On
            // success it hands the quantity and the SKU bean to the callback and closes the
            // dialog.
            case R.id.tv_confirm:
                if (!CommonMethod.isClickable()){
                    return;
                }
                // Both values are set together by refreshData, so this fails only when no tag has
                // been tapped yet.
                if (mLongShopSkuId == null || TextUtils.isEmpty(mStrSupSkuValue)){
                    UIUtil.showToast(mContext,"请选择规格");
                    return;
                }
                //输入框未输入或数量不大于0
                if (TextUtils.isEmpty(mEtNum.getText().toString()) || !(Integer.parseInt(mEtNum.getText().toString()) > 0)){
                    UIUtil.showToast(mContext,"请输入商品数量");
                    return;
                }
                //最大库存判断
                if (skuValueCnt != null && Integer.parseInt(mEtNum.getText().toString()) > skuValueCnt){
                    UIUtil.showToast(mContext,"商品库存不足");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                mChooseSkuCallback.chooseResult(mIntGoodsChooseNum,mSupSkuGoodsBean);
                dismiss();
                break;
        }
    }

    /**
     *  初始化商品的规格  显示
     */
    private void initGoodsPropertyData() {
        // Each tag is a TextView inflated from item_spec_new and labelled with the SKU name; the
        // adapter shares mListSpecNameBean, so positions line up with the list.
        mTagAdapter = new TagAdapter<SupSkuGoodsBean>(mListSpecNameBean) {
            @Override
            public View getView(FlowLayout parent, int position, SupSkuGoodsBean s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spec_new, mFlowLayout, false);
                tv.setText(""+ s.getSkuName());
                return tv;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The clicked position maps straight to the SKU at that index; returning true
                // marks the click as handled.
                refreshData(mListSpecNameBean.get(position));
                return true;
            }
        });
    }

    /**
     * Switches the dialog to one SKU. It shows that SKU's picture, records the fields confirm
     * needs, and shows one special, or retail and trade, price depending on that SKU's own flag.
     */
    private void refreshData(SupSkuGoodsBean itemSpecNameBean){
        //刷新图片
        GlideUtils.displayNativeWithUrl(mIvHead, itemSpecNameBean.getSkuPicUrl());
        //记录点击的规格编码
        mLongShopSkuId = itemSpecNameBean.getSkuId();
        //记录点击点规格值
        mStrSupSkuValue = itemSpecNameBean.getSkuName();
        //记录点击点的不同的价格
        mDoubleTradePrice = itemSpecNameBean.getShopTradePrice();
        mDoubleRetailPrice = itemSpecNameBean.getRetailPrice();
        //库存数量判断
        skuValueCnt = itemSpecNameBean.getSkuCnt();//规格库存

        // Retail text is updated even in special mode, where its row is hidden, so it is correct
        // if a later tap picks a non-special SKU.
        mTvRetailPrice.setText("¥" + Arith.doubleToString(mDoubleRetailPrice));

        //商品的特价
        if (itemSpecNameBean.getFlag() != null && itemSpecNameBean.getFlag()){
            mDoubleSpecialPrice = itemSpecNameBean.getExtendPrice();
            mTvSpecialPrice.setText("¥"+Arith.doubleToString(mDoubleSpecialPrice));
            mLlSpecialPrice.setVisibility(View.VISIBLE);
            mLlTradePrice.setVisibility(View.GONE);
            mLlRetailPrice.setVisibility(View.GONE);
        }else{
            mLlSpecialPrice.setVisibility(View.GONE);
            mLlRetailPrice.setVisibility(View.VISIBLE);
            mLlTradePrice.setVisibility(View.VISIBLE);
            mTvTradePrice.setText("¥"+Arith.doubleToString(mDoubleTradePrice));
        }
        mTvSpecName.setText("已选："+ mStrSupSkuValue);
        // Stored last; this is the object confirm later hands to the callback.
        mSupSkuGoodsBean = itemSpecNameBean;
    }

    /**
     *  获取最大的特价
     * @param list
     * @return
     */
    public static double getMaxExtendPrice(List<SupSkuGoodsBean> list) {
        int i = 0;
        for(int j = 1; j < list.size(); j++) {
            if(list.get(j) != null && Boolean.TRUE.equals(list.get(j).getFlag())) {
                if (list.get(j).getExtendPrice() > list.get(i).getExtendPrice())
                    i = j;
            }
        }
        return list.get(i).getExtendPrice();
    }

    /**
     * 获取最小的特价
     * @param list
     * @return
     */
    public static double getMinExtendPrice(List<SupSkuGoodsBean> list) {
        int i = 0;
        for (int j = 1; j < list.size(); j++) {
            if (list.get(j) != null && Boolean.TRUE.equals(list.get(j).getFlag())) {
                if (list.get(j).getExtendPrice() < list.get(i).getExtendPrice())
                    i = j;
            }
        }
        return list.get(i).getExtendPrice();
    }

    /**
     * 最大的批发价
     * @param list
     * @return
     */
    public static double getMaxShopTradePrice(List<SupSkuGoodsBean> list) {
        int i = 0;
        for(int j = 1; j < list.size(); j++) {
                if (list.get(j).getShopTradePrice() > list.get(i).getShopTradePrice())
                    i = j;
        }
        return list.get(i).getShopTradePrice();
    }

    /**
     * 最小的批发价
     * @param list
     * @return
     */
    public static double getMinShopTradePrice(List<SupSkuGoodsBean> list) {
        int i = 0;
        for(int j = 1; j < list.size(); j++) {
                if (list.get(j).getShopTradePrice() < list.get(i).getShopTradePrice())
                    i = j;
        }
        return list.get(i).getShopTradePrice();
    }

    /**
     * 最大的零售价
     * @param list
     * @return
     */
    public static double getMaxRetailPrice(List<SupSkuGoodsBean> list) {
        int i = 0;
        for(int j = 1; j < list.size(); j++) {
            if (list.get(j).getRetailPrice() > list.get(i).getRetailPrice())
                i = j;
        }
        return list.get(i).getRetailPrice();
    }

    /**
     * 最小的零售价
     * @param list
     * @return
     */
    public static double getMinRetailPrice(List<SupSkuGoodsBean> list) {
        int i = 0;
        for(int j = 1; j < list.size(); j++) {
            if (list.get(j).getRetailPrice() < list.get(i).getRetailPrice())
                i = j;
        }
        return list.get(i).getRetailPrice();
    }
}
