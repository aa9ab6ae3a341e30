/*
 * Shows a bottom-anchored dialog where a seller picks one SKU of a cart item and a quantity, then
 * passes the choice back through a ChooseCallback. The public constructor inflates and binds the
 * views, then initData fills the header and builds the tag list of SKUs. Picking a tag calls
 * refreshData, which copies that SKU's stock, minimum, per-person limit and ladder tiers into
 * fields and adjusts the quantity. The reduce, add and confirm handlers reparse the quantity text,
 * correct it against those fields and call refreshPrice so ladder pricing follows the count.
 * setCallBack must be called before confirm is tapped, because confirm invokes the callback
 * directly.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SellerCartGoodsBean;
import com.valratia.seller.bean.SellerLadderAmountBean;
import com.valratia.seller.bean.SellerSkuValueList;
import com.valratia.seller.bean.SellerSpecResultBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.textview.LastInputEditText;

import java.util.ArrayList;
import java.util.List;

public class SellerCartSpecDialog extends Dialog implements View.OnClickListener {

    private LinearLayout mLlRoot;
    private LinearLayout mLlMain;
    private LinearLayout mLlClose;
    private ImageView mIvHead;
    private LinearLayout mLlSpecialPrice;
    private TextView mTvSpecialPriceHint;
    private TextView mTvSpecialPrice;
    private TextView mTvSpecName;
    private TagFlowLayout mFlowLayout;
    private ImageView mIvReduce;
    private LinearLayout mLlEditNum;
    private LinearLayout mLlNum;
    private ImageView mIvAdd;
    private LastInputEditText mEtNum;
    private TextView mTvLeastNum;
    private TextView mTvConfirm;

    /**
     * Price tiers of the selected SKU; refreshPrice and refreshData take the first tier whose
     * minNum is at or below the quantity, so list order decides which tier wins.
     */
    private List<SellerLadderAmountBean> ladderAmountList;

    private ChooseCallback mSelectSpecCallback;
    /**
     * Stock of the selected SKU; while null, add and confirm skip the stock cap.
     */
    private Integer skuValueCnt;

    private Context mContext;
    /**
     * Goods type from the bean; only 2 makes the price depend on quantity (ladder pricing), while
     * 0, 1, 3 or null use the SKU price as is.
     */
    private Integer mIntSpecialType;
    /**
     * Per-person purchase limit of the selected SKU; null means add and confirm apply no limit.
     */
    private Integer mIntRestrictCnt;
    /**
     * Starts as the bean's supSkuId and is replaced by refreshData on each tag tap; reduce, add
     * and confirm refuse to act while it is null.
     */
    private Integer mIntShopSkuId;
    private String mStrSupSkuValue;
    private String mStrCurrentGoodsName;
    private String mStrCurrentPic;
    /**
     * Unit price handed back on confirm; it stays 0.0 until refreshData runs and keeps its last
     * value when no ladder tier matches.
     */
    private double mDoubleFinalPrice;
    /**
     * When equal to 1, quantities are kept to multiples of mIntLeastNum in reduce, add, confirm
     * and refreshData.
     */
    private Integer diploidStatus;
    private TagAdapter mTagAdapter;
    private double mDoublePrice;
    /**
     * Minimum order of the selected SKU; under multiple mode it is also the step size.
     */
    private Integer mIntLeastNum;
    private SellerSkuValueList mSellerSkuValueList;
    private SellerCartGoodsBean mCartGoodsBean;

    /**
     * Quantity mirrored in mEtNum; each handler reparses the text first, so a typed value
     * overrides this field.
     */
    private int mIntGoodsChooseNum = 1;

    public void setCallBack(ChooseCallback s) {
        mSelectSpecCallback = s;
    }

    /**
     * The preselected SKU comes from goodsBean.getSupSkuId(); mContext and mCartGoodsBean must be
     * assigned before initData, which reads the bean and inflates tags with mContext.
     */
    public SellerCartSpecDialog(Context context, Integer defaultChooseShopSkuId, int goodsChooseNum, SellerCartGoodsBean goodsBean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mCartGoodsBean = goodsBean;
        mIntShopSkuId = goodsBean.getSupSkuId();
        mIntGoodsChooseNum = goodsChooseNum;
        initData();
    }

    /**
     * Binds views and listeners before the public constructor's initData writes to them;
     * requestWindowFeature precedes setContentView because Android rejects window features
     * requested after content is set.
     */
    private SellerCartSpecDialog(Context context, int themeResId) {
        super(context, themeResId);
        View rootView = View.inflate(context, R.layout.seller_dialog_cart_spec, null);
        initView(rootView);
        initListener();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(rootView);
    }

    /**
     * Pins the window to the bottom at full display width and three quarters of its height, e.g. a
     * 1080x1920 display gives a 1080x1440 window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);

        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();
        lp.height = d.getHeight() * 3 / 4;
        window.setAttributes(lp);
    }

    private void initView(View rootView) {
        mLlRoot = (LinearLayout) rootView.findViewById(R.id.ll_root);
        mLlMain = (LinearLayout) rootView.findViewById(R.id.ll_main);
        mLlClose = (LinearLayout) rootView.findViewById(R.id.ll_close);
        mIvHead = (ImageView) rootView.findViewById(R.id.iv_pic);
        mLlSpecialPrice = (LinearLayout) rootView.findViewById(R.id.ll_special_price);
        mTvSpecialPriceHint = (TextView) rootView.findViewById(R.id.tv_special_price_hint);
        mTvSpecialPrice = (TextView) rootView.findViewById(R.id.tv_special_price);
        mTvSpecName = (TextView) rootView.findViewById(R.id.tv_spec_name);
        mFlowLayout = (TagFlowLayout) rootView.findViewById(R.id.rv_main);
        mIvReduce = (ImageView) rootView.findViewById(R.id.tv_reduce);
        mLlEditNum = (LinearLayout) rootView.findViewById(R.id.ll_edit_num);
        mLlNum = (LinearLayout) rootView.findViewById(R.id.ll_num);
        mIvAdd = (ImageView) rootView.findViewById(R.id.tv_add);
        mEtNum = (LastInputEditText) rootView.findViewById(R.id.et_num);
        mTvLeastNum = (TextView) rootView.findViewById(R.id.tv_least_num);
        mTvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);
    }

    /**
     * These view ids are the cases handled in onClick.
     */
    private void initListener() {
        mLlClose.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
    }

    /**
     * The price range and the prompt text are set before initGoodsPropertyData, so a preselected
     * SKU, loaded by refreshData there, overwrites them with its own price and name; getMin and
     * getMax throw IndexOutOfBoundsException on an empty SKU list.
     */
    private void initData() {
        diploidStatus = mCartGoodsBean.getDiploidStatus();
        mIntSpecialType = mCartGoodsBean.getType();
        mStrCurrentGoodsName = mCartGoodsBean.getGoodsName();
        mTvSpecialPrice.setText("¥" + Arith.doubleToString(getMin(mCartGoodsBean.getSkuValueList())) + " — ¥" + Arith.doubleToString(getMax(mCartGoodsBean.getSkuValueList())));
        mTvSpecName.setText("请选择规格");
        initGoodsPropertyData();

        if (mCartGoodsBean.getCombinationId() != null) {
            //组合商品不显示数量编辑
            mLlEditNum.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Integer.parseInt in the cases below throws NumberFormatException if the text is not a
        // plain integer or overflows int.
        switch (v.getId()) {
            case R.id.ll_close:
                this.dismiss();
                break;
            // Lowers the quantity by one, or by one multiple under multiple mode, never below 1 or
            // below the minimum; e.g. with minimum 5, text 5 triggers the minimum toast and stays
            // 5.
            case R.id.tv_reduce:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }

                if (mIntShopSkuId == null) {
                    UIUtil.showToast("请选择规格");
                    return;
                }

                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());

                // Any value of 1 or less, including 0 or negatives typed in, is reset to 1.
                if (mIntGoodsChooseNum <= 1) {
                    UIUtil.showToast(mContext, "商品不能为0");
                    mIntGoodsChooseNum = 1;
                    mEtNum.setText("" + mIntGoodsChooseNum);
                    refreshPrice();
                } else {
                    // Uses <= so a quantity already at the minimum stays there instead of dropping
                    // below it.
                    if (mIntLeastNum != null && mIntGoodsChooseNum <= mIntLeastNum) {
                        UIUtil.showToast("此商品最低起购量为" + mIntLeastNum);
                        mIntGoodsChooseNum = mIntLeastNum;
                        mEtNum.setText("" + mIntGoodsChooseNum);
                        refreshPrice();
                        return;
                    }
                    if (diploidStatus != null && diploidStatus.equals(1)) {
                        if (mIntLeastNum != null) {
                            // A non-multiple is first rounded up, then stepped back one multiple,
                            // which rounds it down: minimum 5, text 12 gives 15, then 15/5 = 3 > 1
                            // so 10; text 7 gives 10 then 5.
                            if (mIntGoodsChooseNum % mIntLeastNum != 0) {
                                //重新计算需要的值
                                mIntGoodsChooseNum = (mIntGoodsChooseNum / mIntLeastNum * mIntLeastNum + mIntLeastNum);
                                if (mIntGoodsChooseNum / mIntLeastNum > 1) {
                                    mIntGoodsChooseNum = mIntGoodsChooseNum - mIntLeastNum;
                                }
                            } else {
                                // An exact multiple steps down one multiple, e.g. 10 to 5 with
                                // minimum 5.
                                mIntGoodsChooseNum = mIntGoodsChooseNum - mIntLeastNum;
                            }
                        } else {
                            mIntGoodsChooseNum--;
                        }
                    } else {
                        mIntGoodsChooseNum--;
                    }

                    mEtNum.setText("" + mIntGoodsChooseNum);
                    refreshPrice();
                }

                break;
            case R.id.tv_add:
                // This first check uses the stored quantity; the same check repeats after
                // reparsing so a typed value is also capped at 9999.
                if (mIntGoodsChooseNum + 1 > 9999) {
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                }

                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                if (mIntShopSkuId == null) {
                    UIUtil.showToast("请选择规格");
                    return;
                }

                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                if (mIntGoodsChooseNum + 1 > 9999) {
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                }
                //库存量判断
                if (skuValueCnt != null && mIntGoodsChooseNum >= skuValueCnt) {
                    UIUtil.showToast("对不起，商品数量不足");
                    //已添加的数量达到库存量。还原
                    mIntGoodsChooseNum = skuValueCnt;
                    mEtNum.setText(skuValueCnt + "");
                    refreshPrice();
                    return;
                }

                // Same hold-at-cap rule for the per-person limit, applied after the stock check.
                if (mIntRestrictCnt != null && mIntGoodsChooseNum >= mIntRestrictCnt) {
                    UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                    mIntGoodsChooseNum = mIntRestrictCnt;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    refreshPrice();
                    return;
                }

                if (diploidStatus != null && diploidStatus.equals(1)) {
                    if (mIntLeastNum != null) {
                        // A non-multiple rounds up to the next multiple (minimum 5, text 12 gives
                        // 15); an exact multiple adds one multiple (10 gives 15).
                        if (mIntGoodsChooseNum % mIntLeastNum != 0) {
                            UIUtil.showToast("此商品仅支持" + mIntLeastNum + "倍购买");
                            //重新计算需要的值
                            mIntGoodsChooseNum = (mIntGoodsChooseNum / mIntLeastNum * mIntLeastNum + mIntLeastNum);
                        } else {
                            mIntGoodsChooseNum = mIntGoodsChooseNum + mIntLeastNum;
                        }
                    } else {
                        mIntGoodsChooseNum++;
                    }
                } else {
                    mIntGoodsChooseNum++;
                }

                mEtNum.setText("" + mIntGoodsChooseNum);
                refreshPrice();

                break;
            case R.id.tv_confirm:
                // Returns early whenever CommonMethod.isClickable reports false.
                if (!CommonMethod.isClickable()) {
                    return;
                }

                if (mIntShopSkuId == null || TextUtils.isEmpty(mStrSupSkuValue)) {
                    UIUtil.showToast(mContext, "请选择规格");
                    return;
                }
                // Rejects empty text and any value of 0 or less before the remaining checks.
                if (TextUtils.isEmpty(mEtNum.getText().toString()) || Integer.parseInt(mEtNum.getText().toString()) <= 0) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                //库存量判断
                if (skuValueCnt != null && mIntGoodsChooseNum > skuValueCnt) {
                    UIUtil.showToast(mContext, "商品库存不足");
                    mIntGoodsChooseNum = skuValueCnt;
                    mEtNum.setText(skuValueCnt + "");
                    refreshPrice();
                    return;
                }

                if (mIntRestrictCnt != null && mIntGoodsChooseNum > mIntRestrictCnt) {
                    UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                    mIntGoodsChooseNum = mIntRestrictCnt;
                    mEtNum.setText(mIntRestrictCnt + "");
                    refreshPrice();
                    return;
                }

                if (mIntLeastNum != null && mIntGoodsChooseNum < mIntLeastNum) {
                    UIUtil.showToast("此商品最低起购量为" + mIntLeastNum);
                    mIntGoodsChooseNum = mIntLeastNum;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    refreshPrice();
                    return;
                }

                // A non-multiple is rounded up, e.g. minimum 5 and text 12 becomes 15; the rounded
                // value is checked against stock and limit only on the next tap.
                if (diploidStatus != null && diploidStatus.equals(1)) {

                    if (mIntLeastNum != null && mIntGoodsChooseNum % mIntLeastNum != 0) {
                        UIUtil.showToast("此商品仅支持" + mIntLeastNum + "倍购买");
                        //重新计算需要的值
                        mIntGoodsChooseNum = (mIntGoodsChooseNum / mIntLeastNum * mIntLeastNum + mIntLeastNum);
                        mEtNum.setText(mIntGoodsChooseNum + "");
                        refreshPrice();
                        return;
                    }
                }

                // The result carries the unit price in finalPrice, not a total multiplied by the
                // quantity.
                SellerSpecResultBean specResultBean = new SellerSpecResultBean();
                specResultBean.setShopSkuId(mIntShopSkuId);
                specResultBean.setSupSkuValue(mStrSupSkuValue);
                specResultBean.setGoodsChooseNum(mIntGoodsChooseNum);
                specResultBean.setFinalPrice(mDoubleFinalPrice);
                specResultBean.setRestrictCnt(mIntRestrictCnt);
                specResultBean.setLeastNum(mIntLeastNum);
                specResultBean.setSkuValueCnt(skuValueCnt);
                mSelectSpecCallback.myXuanZeResult(specResultBean);
                this.dismiss();

                break;
            case R.id.iv_pic:
                // Previews the selected SKU's picture as a one-item gallery; nothing opens until a
                // SKU with a non-empty picture URL has been loaded by refreshData.
                ArrayList<SelectImageBean> photos = new ArrayList<>();
                if (!TextUtils.isEmpty(mStrCurrentPic)) {
                    SelectImageBean image = new SelectImageBean();
                    image.setName(TextUtils.isEmpty(mStrCurrentGoodsName) ? mCartGoodsBean.getGoodsName() : mStrCurrentGoodsName);
                    image.setUrl(mStrCurrentPic);
                    photos.add(image);

                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext, true, true);
                    intent.setCurrentItemSave(0);
                    // With the single photo this sets an offscreen page limit of 0.
                    intent.setOffscreenPageLimit(photos.size() - 1);
                    intent.setPhotoImagesSave(photos);
                    mContext.startActivity(intent);
                }

                break;
        }
    }


    /**
     * Loads the preselected SKU through refreshData, attaches a tag per SKU whose tap also goes
     * through refreshData, then marks the matching tag as selected so the UI agrees with the
     * loaded fields.
     */
    private void initGoodsPropertyData() {
        //初始化规格值
        //默认选择规格名
        for (int i = 0; i < mCartGoodsBean.getSkuValueList().size(); i++) {  //规格
            if (mIntShopSkuId != null && mIntShopSkuId.equals(mCartGoodsBean.getSkuValueList().get(i).getSupSkuId())) {
                refreshData(mCartGoodsBean.getSkuValueList().get(i));
            }
        }


        mTagAdapter = new TagAdapter<SellerSkuValueList>(mCartGoodsBean.getSkuValueList()) {
            @Override
            public View getView(FlowLayout parent, int position, SellerSkuValueList skuValObjBean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spec_new,
                        mFlowLayout, false);
                tv.setText("" + skuValObjBean.getSupSkuValue());
                return tv;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tap position indexes the same list given to the adapter, so it maps straight
                // to the tapped SKU.
                refreshData(mCartGoodsBean.getSkuValueList().get(position));
                return true;
            }
        });

        //设置选中的规格值
        for (int i = 0; i < mCartGoodsBean.getSkuValueList().size(); i++) {  //规格
            if (mIntShopSkuId != null && mIntShopSkuId.equals(mCartGoodsBean.getSkuValueList().get(i).getSupSkuId())) {
                mTagAdapter.setSelectedList(i);
            }
        }

    }

    /**
     * Copies the SKU's fields into the dialog state, shows the minimum hint, raises the quantity
     * to the minimum and to a multiple if required, then sets the price by type; e.g. quantity 1
     * and minimum 6 becomes 6, and quantity 7 with minimum 6 in multiple mode becomes 12.
     */
    private void refreshData(SellerSkuValueList skuValueBean) {
        mSellerSkuValueList = skuValueBean;

        mIntShopSkuId = skuValueBean.getSupSkuId();
        mStrSupSkuValue = skuValueBean.getSupSkuValue();
        mStrCurrentPic = skuValueBean.getSkuGoodsPicUrl();
        GlideUtils.displayNativeWithUrl(mIvHead, skuValueBean.getSkuGoodsPicUrl());
        mDoublePrice = skuValueBean.getPrice();
        skuValueCnt = skuValueBean.getSkuValueCnt();
        mIntLeastNum = skuValueBean.getLeastNum();
        mIntRestrictCnt = skuValueBean.getRestrictCnt();
        ladderAmountList = skuValueBean.getLadderAmountList();
        // The hint row shows only when the SKU has a minimum, and mentions multiple-only buying
        // when diploidStatus is 1.
        if (mIntLeastNum != null) {
            mTvLeastNum.setVisibility(View.VISIBLE);
            if (diploidStatus != null && diploidStatus.equals(1)) {
                //仅支持倍数购买
                mTvLeastNum.setText("此商品最低起购量为" + mIntLeastNum + "，仅支持倍数购买");
            } else {
                mTvLeastNum.setText("此商品最低起购量为" + mIntLeastNum);
            }

        } else {
            mTvLeastNum.setVisibility(View.GONE);
        }

        // Stock and per-person limit are not applied here; they are enforced only by the add and
        // confirm handlers.
        if (mIntLeastNum != null && mIntGoodsChooseNum < mIntLeastNum) {
            mIntGoodsChooseNum = mIntLeastNum;
        }

        if (diploidStatus != null && diploidStatus.equals(1)) {
            if (mIntLeastNum != null && ((mIntGoodsChooseNum % mIntLeastNum) != 0)) {
                //重新计算需要的值
                mIntGoodsChooseNum = (mIntGoodsChooseNum / mIntLeastNum * mIntLeastNum + mIntLeastNum);
            }
        }

        mEtNum.setText(mIntGoodsChooseNum + "");
        if (mIntSpecialType != null) {
            if (mIntSpecialType.equals(1)) {
                mTvSpecialPrice.setText("¥" + Arith.doubleToString(mDoublePrice));
                mDoubleFinalPrice = mDoublePrice;
            } else if (mIntSpecialType.equals(2)) {
                //阶梯价格
                if (ladderAmountList != null && ladderAmountList.size() > 0) {
                    for (SellerLadderAmountBean ladderAmountBean : ladderAmountList) {
                        if (mIntGoodsChooseNum >= ladderAmountBean.getMinNum()) {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(ladderAmountBean.getExtendPrice()));
                            mDoubleFinalPrice = ladderAmountBean.getExtendPrice();
                            break;
                        }
                    }
                }
            } else if (mIntSpecialType.equals(3)) {
                mTvSpecialPrice.setText("¥" + Arith.doubleToString(mDoublePrice));
                mDoubleFinalPrice = mDoublePrice;
            } else if (mIntSpecialType.equals(0)) {
                mTvSpecialPrice.setText("¥" + Arith.doubleToString(mDoublePrice));
                mDoubleFinalPrice = mDoublePrice;
            }
        } else {
            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mDoublePrice));
            mDoubleFinalPrice = mDoublePrice;
        }

        mTvSpecName.setText("已选：" + mStrSupSkuValue);
    }

    /**
     * 阶梯价格刷新价格
     */
    private void refreshPrice() {
        if (mIntSpecialType != null && mIntSpecialType.equals(2)) {
            if (ladderAmountList != null && ladderAmountList.size() > 0) {
                for (SellerLadderAmountBean ladderAmountBean : ladderAmountList) {
                    if (mIntGoodsChooseNum >= ladderAmountBean.getMinNum()) {
                        mTvSpecialPrice.setText("¥" + Arith.doubleToString(ladderAmountBean.getExtendPrice()));
                        mDoubleFinalPrice = ladderAmountBean.getExtendPrice();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取最大值
     */
    public static double getMax(List<SellerSkuValueList> array) {
        int maxIndex = 0;
        for (int i = 1; i < array.size(); i++) {
            if (array.get(i).getPrice() > array.get(maxIndex).getPrice()) {
                maxIndex = i;
            }
        }
        return array.get(maxIndex).getPrice();
    }

    /**
     * 获取最小值
     */
    public static double getMin(List<SellerSkuValueList> array) {
        int minIndex = 0;
        for (int i = 1; i < array.size(); i++) {
            if (array.get(i).getPrice() < array.get(minIndex).getPrice()) {
                minIndex = i;
            }
        }
        return array.get(minIndex).getPrice();
    }
}
