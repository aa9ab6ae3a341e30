/*
 * Shows a bottom-sheet dialog where the user sets a purchase quantity for each SKU row of one
 * goods item, then hands the rows back through a SellerSelectSpecCallback when the dialog is
 * dismissed. A public constructor stores the goods bean, any preset rows, the mode tag and the
 * countdown, then initData() fills the price header and binds SelectSpecAdapter. Each row's add,
 * reduce and focus-lost handlers, and the confirm check btnOperate(), all write the shared scratch
 * fields mIntGoodsChooseNum, mIntLeastNum and mIntRestrictCnt. setItemPrice() then stores the
 * count on the row, reprices the row and recomputes the totals. onDismiss() passes the adapter's
 * list, the final tag and the cancel flag to the callback, so setCallBack() must run before the
 * dialog can close.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.keyboard.OnKeyboardChangedListener;
import com.valratia.seller.bean.SellerGoodsDetailBean;
import com.valratia.seller.bean.SellerLadderAmountBean;
import com.valratia.seller.bean.SellerSkuAndPrices;
import com.valratia.seller.callback.SellerSelectSpecCallback;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.countdownview.CountdownView;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:商品规格选择
 */
public class SellerSelectSpecXinDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private static final String TAG = "SellerSelectSpecXinDialog";
    private Context mContext;
    private RecyclerView mRvSpec;
    private SelectSpecAdapter mSelectSpecAdapter;
    /**
     * Rows bound to the adapter. These are either the caller's preset list or, when that is null,
     * the goods bean's SKU list with every count reset to 0.
     */
    private List<SellerSkuAndPrices> selectSellerSkuAndPrices;
    private TextView mTvTradePrice, mTvRetailPrice, mTvConfirm, mTvRetailPriceHint, mTvTradePriceHint, mTvPriceTitle, mTvTotalNum, mTvTotalPrice, mTvSpecialPrice,
            mTvSpecialPriceHint, mTvAddCart, mTvBuyNow;
    private LinearLayout mLlRetailPrice, mLlTradePrice, mLlTitle, mLlMain, mLlClose, mLlSpecialPrice;
    private ImageView mIvHead;
    private SellerGoodsDetailBean mGoodsDetailBean;
    /**
     * SKU list read from the goods bean. Here it only decides whether the spec title row is
     * hidden.
     */
    private List<SellerSkuAndPrices> mListSkuValueList;
    /**
     * Scratch value shared by every row's handlers and by btnOperate(). Each handler recomputes it
     * from its own row before use, and setItemPrice() copies it into the row, so it must hold the
     * new count whenever setItemPrice() is called.
     */
    private int mIntGoodsChooseNum = 1;// 商品选择数量
    private String mStrGift;
    private String mStrSpecial;
    /**
     * When equal to 1, counts must be whole multiples of a row's least number, and the add,
     * confirm and focus-lost paths round a non-multiple up to the next multiple.
     */
    private Integer diploidStatus;
    /**
     * Only assigned in btnOperate(), from the row being checked; the row handlers read stock
     * straight from their row.
     */
    private Integer skuValueCnt;// 商品库存
    private Integer mIntegerGrant;// 授权
    private Integer mIntRestrictCnt; //限购数量
    /**
     * Every path that fills this falls back to 1 when a row's least number is null.
     */
    private Integer mIntLeastNum; // 最低起购量
    private RelativeLayout mRlRoot, mRlMultiBtn;
    /**
     * Set while a row's quantity box has focus. It is cleared when the keyboard hides so that the
     * box's focus-lost handler commits the typed number.
     */
    private EditText mEtMyNum; // 当前获取焦点的输入框
    /**
     * Starts true and becomes false only after btnOperate() passes. The close button sets it back
     * to true.
     */
    private boolean mIsCancel = true; // true=关闭，false=确定
    private String mStrCurrentPic; // 当前商品图片
    private String mStrCurrentGoodsName; // 当前商品名称
    /**
     * Receives the rows, tag and cancel flag from onDismiss(); nothing else in this class reads
     * it.
     */
    private SellerSelectSpecCallback mSelectSpecCallback;
    // 1 加入购物车，2 立即进货
    private int mIntTag;
    private Integer mIntSpecialType; // 特价类型
    private CountdownView mCountdownView;
    /**
     * When true, initData() relabels the add-to-cart and buy-now buttons with the coupon texts.
     */
    private boolean judgeSuitableCoupon;

    /**
     * Builds the view tree used by both public constructors: it inflates the layout, finds the
     * views and wires the listeners. It sets the content view only after requestWindowFeature(),
     * which Android requires to come before setContentView(). No data is bound here; initData()
     * runs in the public constructors once their fields are set.
     */
    private SellerSelectSpecXinDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        View view = View.inflate(context, R.layout.seller_dialog_select_spec_new, null);
        initView(view);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * Must be called before the dialog is dismissed, because onDismiss() invokes the callback with
     * no null check.
     */
    public void setCallBack(SellerSelectSpecCallback selectSpecCallback) {
        this.mSelectSpecCallback = selectSpecCallback;
    }

    /**
     * selectedSkuAndPrices may be null; initData() then builds the rows from goodsDetailBean and
     * resets their counts to 0. With tag 0 both the add-to-cart and buy-now buttons show; any
     * other tag shows only the confirm button.
     */
    public SellerSelectSpecXinDialog(Context context, List<SellerSkuAndPrices> selectedSkuAndPrices, SellerGoodsDetailBean goodsDetailBean, int tag, CountdownView countdownView) {
        // Delegating first makes the views exist, and initData() writes to them. The goods bean,
        // tag and countdown must be assigned before initData() reads them.
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        selectSellerSkuAndPrices = selectedSkuAndPrices;
        mGoodsDetailBean = goodsDetailBean;
        mIntTag = tag;
        mCountdownView = countdownView;
        initData();
    }

    public SellerSelectSpecXinDialog(Context context, List<SellerSkuAndPrices> selectedSkuAndPrices, SellerGoodsDetailBean goodsDetailBean, int tag, CountdownView countdownView, boolean judgeSuitableCoupon) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        selectSellerSkuAndPrices = selectedSkuAndPrices;
        mGoodsDetailBean = goodsDetailBean;
        mIntTag = tag;
        mCountdownView = countdownView;
        // Same as the constructor above, plus the coupon flag. It must be assigned before
        // initData(), which reads it once to relabel the action buttons.
        this.judgeSuitableCoupon = judgeSuitableCoupon;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom edge. The width and height rules only take effect once
        // written back through setAttributes().
        getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().getWindowManager();
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        // 宽满屏，高自适应
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(attrs);
    }

    private void initView(View view) {
        mRlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
        mLlMain = (LinearLayout) view.findViewById(R.id.ll_main);
        mLlClose = (LinearLayout) view.findViewById(R.id.ll_close);
        mIvHead = (ImageView) view.findViewById(R.id.iv_pic);
        mLlSpecialPrice = (LinearLayout) view.findViewById(R.id.ll_special_price);
        mTvSpecialPriceHint = (TextView) view.findViewById(R.id.tv_special_price_hint);
        mTvSpecialPrice = (TextView) view.findViewById(R.id.tv_special_price);
        mLlRetailPrice = (LinearLayout) view.findViewById(R.id.ll_retail_price);
        mTvRetailPriceHint = (TextView) view.findViewById(R.id.tv_retail_price_hint);
        mTvRetailPrice = (TextView) view.findViewById(R.id.tv_retail_price);
        mLlTradePrice = (LinearLayout) view.findViewById(R.id.ll_trade_price);
        mTvTradePriceHint = (TextView) view.findViewById(R.id.tv_trade_price_hint);
        mTvTradePrice = (TextView) view.findViewById(R.id.tv_trade_price);
        mLlTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        mTvPriceTitle = (TextView) view.findViewById(R.id.tv_price_title);
        mRvSpec = (RecyclerView) view.findViewById(R.id.rv_spec);
        // The spec list is vertical, with a 1dp grey divider drawn between rows.
        mRvSpec.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSpec.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1), Color.parseColor("#E1E1E1")));
        mTvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        mTvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mRlMultiBtn = (RelativeLayout) view.findViewById(R.id.rl_multi_btn);
        mTvAddCart = (TextView) view.findViewById(R.id.tv_add_cart);
        mTvBuyNow = (TextView) view.findViewById(R.id.tv_buy_now);
    }

    private void initListener() {
        // Dismissal goes to onDismiss(), and the image, close, confirm, add-to-cart and buy-now
        // clicks all go to the single onClick() below.
        setOnDismissListener(this);
        mIvHead.setOnClickListener(this);
        mLlClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvBuyNow.setOnClickListener(this);
        //增加布局监听器
        GlobalLayoutListener myGlobalLayoutListener = new GlobalLayoutListener(mRlRoot, new OnKeyboardChangedListener() {
            @Override
            public void onChange(boolean isShow, int keyboardHeight, int windowVisibleWidth, int windowVisibleHeight) {
                LoggerUtil.d(TAG, "键盘是否展开: " + isShow);
                if (!isShow) {
                    // 键盘收起时，清除当前输入框的焦点
                    if (null != mEtMyNum && mEtMyNum.isFocusable()) {
                        mEtMyNum.clearFocus();
                    }
                }
            }
        });
        mRlRoot.getViewTreeObserver().addOnGlobalLayoutListener(myGlobalLayoutListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 0 显示加购/进货按钮，其他显示确定按钮
        if (mIntTag == 0) {
            mRlMultiBtn.setVisibility(View.VISIBLE);
            mTvConfirm.setVisibility(View.GONE);
        } else {
            mRlMultiBtn.setVisibility(View.GONE);
            mTvConfirm.setVisibility(View.VISIBLE);
        }


        // The coupon labels are applied before the countdown check. That way an unfinished
        // countdown's disabled label still replaces the buy-now text.
        if (judgeSuitableCoupon) {
            mTvAddCart.setText("领券加购");
            mTvBuyNow.setText("领券进货");
        }

        // Caches the header flags; the adapter's convert() and every quantity handler read these
        // fields on each bind and click.
        mStrSpecial = mGoodsDetailBean.getSpecial();
        mStrGift = mGoodsDetailBean.getGiftType();
        mIntegerGrant = mGoodsDetailBean.getGrant();
        diploidStatus = mGoodsDetailBean.getDiploidStatus();
        mIntSpecialType = mGoodsDetailBean.getType();

        //倒计时未结束时不可进货
        if (mCountdownView != null && mCountdownView.getRemainTime() > 1000) {
            // Buy-now stays disabled until setBtnState() is called from outside. A null countdown,
            // or a remaining time of 1000 or less, leaves the button as it is.
            mTvBuyNow.setText("即将开始");
            mTvBuyNow.setEnabled(false);
        }

        mStrCurrentGoodsName = mGoodsDetailBean.getGoodsName();
        mListSkuValueList = mGoodsDetailBean.getSkuAndPrices();

        // Only the first picture is shown and kept for the full-screen preview. With no pictures,
        // mStrCurrentPic stays null and tapping the image does nothing.
        if (mGoodsDetailBean.getPicUrls() != null && mGoodsDetailBean.getPicUrls().size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvHead, mGoodsDetailBean.getPicUrls().get(0).getDetailUrl());
            mStrCurrentPic = mGoodsDetailBean.getPicUrls().get(0).getDetailUrl();
        }

        // Special items lay out the header by mIntSpecialType. Type 1 shows the special and trade
        // rows; types 2 and 3 show only the special row, without its hint. A null or other type
        // leaves the rows as the layout has them. In each case prices appear only when grant is 1.
        if (mStrSpecial != null && mStrSpecial.equals("1")) {  // 特价
            mTvPriceTitle.setText("特卖价");
            if (mIntSpecialType != null) {
                if (mIntSpecialType.equals(1)) {
                    mLlSpecialPrice.setVisibility(View.VISIBLE);
                    mLlTradePrice.setVisibility(View.VISIBLE);
                    mLlRetailPrice.setVisibility(View.GONE);
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) { // 授权
                        // Prints one price when min and max compare equal, otherwise a "¥min —
                        // ¥max" range. The same rule is used for every header price below.
                        if (mGoodsDetailBean.getSpecialMinPrice().compareTo(mGoodsDetailBean.getSpecialMaxPrice()) == 0) {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()));
                        } else {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()) + " — ¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMaxPrice()));
                        }
                        mTvTradePriceHint.setTextColor(mContext.getResources().getColor(R.color.grey_three));
                        mTvTradePrice.setTextColor(mContext.getResources().getColor(R.color.grey_three));
                        if (mGoodsDetailBean.getSmallReservePrice().compareTo(mGoodsDetailBean.getBigReservePrice()) == 0) {
                            mTvTradePrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallReservePrice()));
                        } else {
                            mTvTradePrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallReservePrice()) + " — ¥" + Arith.doubleToString(mGoodsDetailBean.getBigReservePrice()));
                        }
                    } else {
                        // Without grant, both price texts get the placeholder and stay grey.
                        mTvSpecialPrice.setText("授权可见");
                        mTvTradePrice.setText("授权可见");
                        mTvTradePriceHint.setTextColor(mContext.getResources().getColor(R.color.grey_three));
                        mTvTradePrice.setTextColor(mContext.getResources().getColor(R.color.grey_three));
                    }
                } else if (mIntSpecialType.equals(2)) {

                    mLlSpecialPrice.setVisibility(View.VISIBLE);
                    mLlTradePrice.setVisibility(View.GONE);
                    mLlRetailPrice.setVisibility(View.GONE);
                    mTvSpecialPriceHint.setVisibility(View.GONE);

                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) { // 授权

                        if (mGoodsDetailBean.getSpecialMinPrice().compareTo(mGoodsDetailBean.getSpecialMaxPrice()) == 0) {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()));
                        } else {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()) + " — ¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMaxPrice()));
                        }
                    } else {
                        mTvSpecialPrice.setText("授权可见");
                    }
                } else if (mIntSpecialType.equals(3)) {

                    mLlSpecialPrice.setVisibility(View.VISIBLE);
                    mLlTradePrice.setVisibility(View.GONE);
                    mLlRetailPrice.setVisibility(View.GONE);
                    mTvSpecialPriceHint.setVisibility(View.GONE);

                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) { // 授权

                        if (mGoodsDetailBean.getSpecialMinPrice().compareTo(mGoodsDetailBean.getSpecialMaxPrice()) == 0) {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()));
                        } else {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()) + " — ¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMaxPrice()));
                        }
                    } else {
                        mTvSpecialPrice.setText("授权可见");
                    }
                }
            }
        } else {
            // Regular items always show both the retail and trade rows. The retail price is shown
            // to everyone, but the trade price only with grant 1, and the title text follows the
            // grant.
            mLlSpecialPrice.setVisibility(View.GONE);
            mLlRetailPrice.setVisibility(View.VISIBLE);
            mLlTradePrice.setVisibility(View.VISIBLE);
            if (mGoodsDetailBean.getSmallPrice().compareTo(mGoodsDetailBean.getBigPrice()) == 0) {
                mTvRetailPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallPrice()));
            } else {
                mTvRetailPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallPrice()) + " — ¥" + Arith.doubleToString(mGoodsDetailBean.getBigPrice()));
            }
            mTvTradePriceHint.setTextColor(mContext.getResources().getColor(R.color.yellow_six));
            mTvTradePrice.setTextColor(mContext.getResources().getColor(R.color.yellow_six));
            if (mIntegerGrant != null && mIntegerGrant.equals(1)) { // 授权
                mTvPriceTitle.setText("批发价");
                if (mGoodsDetailBean.getSmallReservePrice().compareTo(mGoodsDetailBean.getBigReservePrice()) == 0) {
                    mTvTradePrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallReservePrice()));
                } else {
                    mTvTradePrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallReservePrice()) + " — ¥" + Arith.doubleToString(mGoodsDetailBean.getBigReservePrice()));
                }
            } else {
                mTvPriceTitle.setText("零售价");
                mTvTradePrice.setText("授权可见");
            }
        }
        // A single SKU whose value is empty means the item has no real spec choice, so the spec
        // title row is hidden.
        if (mListSkuValueList != null && mListSkuValueList.size() == 1 && TextUtils.isEmpty(mListSkuValueList.get(0).getValue())) {
            mLlTitle.setVisibility(View.GONE);
        }

        // Without preset rows, the entries returned by getSkuAndPrices() become the rows and start
        // at count 0 and final price 0. Preset rows keep their counts and final prices.
        if (selectSellerSkuAndPrices == null) {
            selectSellerSkuAndPrices = mGoodsDetailBean.getSkuAndPrices();
            //默认值
            for (SellerSkuAndPrices skuAndPrice : selectSellerSkuAndPrices) {
                skuAndPrice.setCnt(0);
                skuAndPrice.setFinalPrice(0.0);
            }
        }
        // The adapter must exist before refreshTotalPrice(), which reads its rows. These first
        // totals use the final prices already stored on the rows, since no row has been bound yet.
        mSelectSpecAdapter = new SelectSpecAdapter(mContext, selectSellerSkuAndPrices);
        mRvSpec.setAdapter(mSelectSpecAdapter);
        refreshTotalPrice();
    }

    /**
     * 恢复立即进货按钮
     */
    public void setBtnState() {
        // Undoes the disabled state that initData() applies while the countdown runs; the owner of
        // the dialog decides when to call it.
        mTvBuyNow.setText("立即进货");
        mTvBuyNow.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Close only marks a cancel. Confirm, add-to-cart and buy-now first run btnOperate(),
        // which returns true to keep the dialog open. Add-to-cart and buy-now overwrite mIntTag
        // with 1 or 2 so onDismiss() reports the chosen action, while confirm reports the
        // constructor tag unchanged.
        switch (v.getId()) {
            case R.id.iv_pic:
                // Builds a one-image preview list. The offscreen page limit is size minus one, so
                // 0 here.
                ArrayList<SelectImageBean> imageList = new ArrayList<>();
                if (!TextUtils.isEmpty(mStrCurrentPic)) {
                    SelectImageBean bean = new SelectImageBean();
                    bean.setName(TextUtils.isEmpty(mStrCurrentGoodsName) ? mGoodsDetailBean.getGoodsName() : mStrCurrentGoodsName);
                    bean.setUrl(mStrCurrentPic);
                    imageList.add(bean);

                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext, true, true);
                    intent.setCurrentItemSave(0);
                    intent.setOffscreenPageLimit(imageList.size() - 1);
                    intent.setPhotoImagesSave(imageList);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.ll_close:
                mIsCancel = true; // 关闭
                dismiss();
                break;
            case R.id.tv_confirm:
                if (btnOperate()) {
                    return;
                }
                dismiss();
                break;
            case R.id.tv_add_cart:
                if (btnOperate()) {
                    return;
                }
                mIntTag = 1; // 加入购物车
                dismiss();
                break;
            case R.id.tv_buy_now:
                if (btnOperate()) {
                    return;
                }
                mIntTag = 2; // 立即进货
                dismiss();
                break;
        }
    }

    /**
     * Returns true to keep the dialog open, false when the selection may be submitted. Rows with a
     * positive count are checked in order against stock, the purchase limit, the least number and
     * the multiples rule. The first failure corrects that row, refreshes the list and totals,
     * shows a toast and returns true, so the user sees the corrected count and must press again.
     */
    private boolean btnOperate() {
        // When CommonMethod.isClickable() returns false, the press is ignored and the dialog stays
        // open.
        if (!CommonMethod.isClickable()) return true;
        List<SellerSkuAndPrices> data = mSelectSpecAdapter.getData();
        for (SellerSkuAndPrices datum : data) {
            if (datum.getCnt() > 0) {
                mIntGoodsChooseNum = datum.getCnt();
                skuValueCnt = datum.getSkuValueCnt();
                // A null least number counts as 1, so the later null checks on mIntLeastNum in
                // this loop always pass.
                mIntLeastNum = datum.getLeastNum() == null ? 1 : datum.getLeastNum();
                mIntRestrictCnt = datum.getRestrictCnt();
                if (skuValueCnt != null && mIntGoodsChooseNum > skuValueCnt) {
                    UIUtil.showToast(mContext, "对不起，商品数量不足");
                    // The stock clamp rounds down to a multiple of the least number: stock 23 with
                    // least 5 gives (23 / 5) * 5 = 20.
                    mIntGoodsChooseNum = (skuValueCnt / mIntLeastNum) * mIntLeastNum;
                    datum.setCnt(mIntGoodsChooseNum);
                    mSelectSpecAdapter.notifyDataSetChanged();
                    refreshTotalPrice();
                    return true;
                }

                //判断是否超过了限购
                if (mIntegerGrant != null && mIntegerGrant.equals(1) && mStrSpecial != null && mStrSpecial.equals("1")
                        && mIntRestrictCnt != null && mIntGoodsChooseNum > mIntRestrictCnt) {
                    // The purchase limit only applies to special items with grant 1, and the count
                    // is cut to the limit itself.
                    UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                    mIntGoodsChooseNum = mIntRestrictCnt;
                    datum.setCnt(mIntGoodsChooseNum);
                    mSelectSpecAdapter.notifyDataSetChanged();
                    refreshTotalPrice();
                    return true;
                }

                // A count between 1 and the least number is raised to it: 2 with least 5 becomes
                // 5.
                if (mIntLeastNum != null && mIntGoodsChooseNum < mIntLeastNum) {
                    UIUtil.showToast("此商品最低起购量为" + mIntLeastNum);
                    mIntGoodsChooseNum = mIntLeastNum;
                    datum.setCnt(mIntGoodsChooseNum);
                    mSelectSpecAdapter.notifyDataSetChanged();
                    refreshTotalPrice();
                    return true;
                }

                //特殊商品-倍数商品购买
                if (diploidStatus != null && diploidStatus.equals(1)) { // 1特殊
                    // In multiples mode a count is rounded up to the next multiple: 7 with least 5
                    // gives 5 * (7 / 5) + 5 = 10.
                    if (mIntLeastNum != null && mIntGoodsChooseNum % mIntLeastNum != 0) {
                        UIUtil.showToast("此商品仅支持" + mIntLeastNum + "倍购买");
                        mIntGoodsChooseNum = mIntLeastNum * (mIntGoodsChooseNum / mIntLeastNum) + mIntLeastNum;
                        datum.setCnt(mIntGoodsChooseNum);
                        mSelectSpecAdapter.notifyDataSetChanged();
                        refreshTotalPrice();
                        return true;
                    }
                }
            }
        }
        //未选择任何数量时不关闭
        int cnt = 0;
        // Second pass: the dialog may close only if at least one row has a positive count. If
        // every row is 0, a toast is shown and the dialog stays open.
        for (SellerSkuAndPrices datum : data) {
            if (datum.getCnt() > 0) {
                cnt = 1;
            }
        }
        if (cnt == 0) { // 都没点击时，不关闭
            UIUtil.showToast("至少购买1个规格，数量需＞0");
            return true;
        }

        mIsCancel = false; // 关闭并选择了商品

        return false;
    }

    /**
     * Binds each SellerSkuAndPrices row to the spec item layout. It is an inner class so its
     * handlers can read the dialog's header flags and write the shared quantity fields.
     */
    public class SelectSpecAdapter extends CommonAdapter<SellerSkuAndPrices> {

        private final static String TAG = "SelectSpecAdapter";

        public SelectSpecAdapter(Context context, List<SellerSkuAndPrices> list) {
            super(context, R.layout.seller_item_goods_spec, list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        /**
         * Writes the row's price to the view and to the row's final price, which
         * refreshTotalPrice() multiplies by the count. Special type 2 rows take their price from
         * the ladder list; other special rows use price. Regular rows use the reserve price with
         * grant 1, or the small price without it.
         */
        @Override
        public void convert(final ViewHolder holder, final SellerSkuAndPrices itemBean, int position) {
            String specName = itemBean.getValue();
            // An empty spec value hides the name and price views; the setText calls below still
            // run on the hidden views.
            if (TextUtils.isEmpty(itemBean.getValue())) {
                holder.setVisible(R.id.tv_spec_name, false);
                holder.setVisible(R.id.tv_price, false);
            }
            holder.setText(R.id.tv_spec_name, specName + "");

            if (mStrSpecial != null && mStrSpecial.equals("1")) {
                if (mIntSpecialType != null && mIntSpecialType.equals(2)) {
                    if (itemBean.getLadderAmountList() != null && itemBean.getLadderAmountList().size() > 0) {
                        if (itemBean.getCnt() != 0) {
                            // The first ladder entry in list order whose min number does not
                            // exceed the count wins. With entries min 10 at 8.0 then min 1 at 9.0,
                            // a count of 12 takes 8.0 and a count of 5 takes 9.0. A count of 0
                            // takes the first entry.
                            for (SellerLadderAmountBean ladderAmountBean : itemBean.getLadderAmountList()) {
                                if (itemBean.getCnt() >= ladderAmountBean.getMinNum()) {
                                    holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(ladderAmountBean.getExtendPrice()));
                                    itemBean.setFinalPrice(ladderAmountBean.getExtendPrice());
                                    break;
                                }
                            }
                        } else {
                            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getLadderAmountList().get(0).getExtendPrice()));
                            itemBean.setFinalPrice(itemBean.getLadderAmountList().get(0).getExtendPrice());
                        }
                    }
                } else {
                    holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getPrice()));
                    itemBean.setFinalPrice(itemBean.getPrice());
                }
            } else {
                if (mIntegerGrant != null && mIntegerGrant.equals(1)) { // 授权
                    holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getReservePrice()));
                    itemBean.setFinalPrice(itemBean.getReservePrice());
                } else {
                    holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getSmallPrice()));
                    itemBean.setFinalPrice(itemBean.getSmallPrice());
                }
            }
            // 默认0
            holder.setText(R.id.et_num, "" + itemBean.getCnt());

            //增减按钮样式变化
            if (itemBean.getCnt() == 0) {
                // At count 0 the reduce button is greyed and disabled, so it cannot be tapped
                // below zero.
                holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
                holder.setEnabled(R.id.iv_reduce, false);
            } else {
                holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_new);
                holder.setEnabled(R.id.iv_reduce, true);
            }


            //如果是特殊商品-最小起购量
            if (diploidStatus != null && diploidStatus.equals(1) && itemBean.getLeastNum() != null) { // 1特殊
                // The hint shows the least number, or 1 when it is null. The multiples wording
                // appears only when the multiples rule is on and a least number exists.
                holder.setText(R.id.tv_least_num, "此商品最低起购量为" + itemBean.getLeastNum() + "，仅支持倍数购买");
            } else {
                holder.setText(R.id.tv_least_num, "此商品最低起购量为" + (itemBean.getLeastNum() != null ? itemBean.getLeastNum() : 1));
            }
            // Listeners are reattached on every bind so they capture the row now shown in this
            // recycled holder.
            myViewClick(holder, itemBean);
        }

        /**
         * Attaches the reduce, add and focus-lost handlers to one row. Each handler parses the box
         * and recomputes mIntGoodsChooseNum from the row's least number, stock and limit. It then
         * calls setItemPrice() to write the result back to the box, the row and the totals.
         */
        public void myViewClick(final ViewHolder viewHolder, final SellerSkuAndPrices itemBean) {
            final EditText mEtNum = viewHolder.getView(R.id.et_num);
            viewHolder.setOnClickListener(R.id.iv_reduce, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty box stops the step with a toast and leaves the row unchanged.
                    if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                        UIUtil.showToast(mContext, "请输入商品数量");
                        return;
                    }

                    mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                    mIntLeastNum = itemBean.getLeastNum() == null ? 1 : itemBean.getLeastNum();
                    // Any count at or below the least number drops to 0. In multiples mode a
                    // non-multiple snaps to the multiple below: 12 with least 5 becomes 15, then
                    // 10. A multiple drops by one least, so 10 becomes 5. Otherwise 4 with least 3
                    // becomes 3.
                    if (mIntGoodsChooseNum <= mIntLeastNum) {
                        mIntGoodsChooseNum = 0;
                    }
                    //特殊商品-倍数购买
                    if (diploidStatus != null && diploidStatus.equals(1)) { // 1特殊
                        if (mIntGoodsChooseNum % mIntLeastNum != 0) {
                            mIntGoodsChooseNum = mIntLeastNum * (mIntGoodsChooseNum / mIntLeastNum) + mIntLeastNum;
                            if (mIntGoodsChooseNum / mIntLeastNum > 1) {
                                mIntGoodsChooseNum = mIntGoodsChooseNum - mIntLeastNum;
                            }
                        } else {
                            mIntGoodsChooseNum = mIntGoodsChooseNum - mIntLeastNum;
                        }
                    } else {
                        if (mIntGoodsChooseNum == mIntLeastNum) {
                            mIntGoodsChooseNum = 0;
                        } else {
                            mIntGoodsChooseNum = mIntGoodsChooseNum - 1;
                        }
                    }
                    // Catches the negative results of the steps above, such as 0 - 5 after a count
                    // of 5 in multiples mode, or 0 - 1 after count 3 with least 3.
                    if (mIntGoodsChooseNum <= 0) {
                        mIntGoodsChooseNum = 0;
                    }
                    setItemPrice(mEtNum, viewHolder, itemBean);
                }
            });
            viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                        UIUtil.showToast(mContext, "请输入商品数量");
                        return;
                    }
                    mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                    mIntLeastNum = itemBean.getLeastNum() == null ? 1 : itemBean.getLeastNum();
                    mIntRestrictCnt = itemBean.getRestrictCnt();
                    // The count never passes 9999 through this button; at 9999 or more the tap
                    // only shows a toast.
                    if (mIntGoodsChooseNum + 1 > 9999) {
                        UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                        return;
                    }
                    //判断商品数量
                    if (itemBean.getSkuValueCnt() != null && mIntGoodsChooseNum >= itemBean.getSkuValueCnt()) {
                        // Reaching stock sets the count to the stock itself, with no rounding to a
                        // multiple.
                        UIUtil.showToast("对不起，商品数量不足");
                        mIntGoodsChooseNum = itemBean.getSkuValueCnt();
                        setItemPrice(mEtNum, viewHolder, itemBean);
                        return;
                    }

                    //判断是否超过了限购
                    if (mIntegerGrant != null && mIntegerGrant.equals(1) && mStrSpecial != null && mStrSpecial.equals("1")
                            && mIntRestrictCnt != null && mIntGoodsChooseNum >= mIntRestrictCnt) {
                        // The limit only applies to special items with grant 1; reaching it pins
                        // the count to the limit.
                        UIUtil.showToast(mContext, "对不起，每人限购" + String.valueOf(mIntRestrictCnt) + "件");
                        mIntGoodsChooseNum = mIntRestrictCnt;
                        setItemPrice(mEtNum, viewHolder, itemBean);
                        return;
                    }

                    //如果是倍数商品购买
                    if (diploidStatus != null && diploidStatus.equals(1) && mIntLeastNum != null) {
                        // In multiples mode a non-multiple rounds up to the next multiple (7 with
                        // least 5 gives 10), and a multiple grows by one least (10 to 15, 0 to 5).
                        // Otherwise 0 jumps straight to the least number, and any other count
                        // grows by 1.
                        if (mIntGoodsChooseNum % mIntLeastNum != 0) {
                            UIUtil.showToast("此商品仅支持" + mIntLeastNum + "倍购买");
                            mIntGoodsChooseNum = mIntLeastNum * (mIntGoodsChooseNum / mIntLeastNum) + mIntLeastNum;
                        } else {
                            mIntGoodsChooseNum = mIntGoodsChooseNum + mIntLeastNum;
                        }
                    } else {
                        if (mIntGoodsChooseNum == 0) {
                            mIntGoodsChooseNum = mIntLeastNum;
                        } else {
                            mIntGoodsChooseNum = mIntGoodsChooseNum + 1;
                        }
                    }
                    setItemPrice(mEtNum, viewHolder, itemBean);
                }
            });

            mEtNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LoggerUtil.d(TAG, "v=" + v);
                    LoggerUtil.d(TAG, "hasFocus=" + hasFocus);
                    // Gaining focus records the box in mEtMyNum so the keyboard listener can clear
                    // it later. Losing focus commits the typed number, and an empty box commits 0.
                    if (hasFocus) {
                        mEtMyNum = mEtNum;
                    } else {
                        mEtMyNum = null;
                        String strMobile = mEtNum.getText().toString().trim();
                        if (TextUtils.isEmpty(strMobile)) {
                            mIntGoodsChooseNum = 0;
                            setItemPrice(mEtNum, viewHolder, itemBean);
                            return;
                        }
                        // 去掉首位0
                        while (strMobile.length() >= 2 && strMobile.startsWith("0")) {
                            // Leading zeros are dropped while at least two characters remain, so
                            // 007 becomes 7 and 00 becomes 0.
                            strMobile = strMobile.substring(1);
                        }
                        mIntGoodsChooseNum = Integer.parseInt(strMobile);
                        mIntLeastNum = itemBean.getLeastNum() == null ? 1 : itemBean.getLeastNum();
                        mIntRestrictCnt = itemBean.getRestrictCnt();
                        // A typed 0 skips every check and clears the row. A nonzero value is
                        // clamped to stock, then to the limit for granted special items, then
                        // raised to the least number. In multiples mode it is finally rounded up,
                        // so 12 with least 5 gives 15.
                        if (mIntGoodsChooseNum != 0) {
                            // 判断商品数量
                            if (itemBean.getSkuValueCnt() != null && mIntGoodsChooseNum > itemBean.getSkuValueCnt()) {
                                UIUtil.showToast("对不起，商品数量不足");
                                mIntGoodsChooseNum = itemBean.getSkuValueCnt();
                            }
                            //判断是否超过了限购
                            if (mIntegerGrant != null && mIntegerGrant.equals(1) && mStrSpecial != null && mStrSpecial.equals("1")
                                    && mIntRestrictCnt != null && mIntGoodsChooseNum > mIntRestrictCnt) {
                                UIUtil.showToast(mContext, "对不起，每人限购" + String.valueOf(mIntRestrictCnt) + "件");
                                mIntGoodsChooseNum = mIntRestrictCnt;
                            }

                            if (itemBean.getLeastNum() != null && mIntGoodsChooseNum < itemBean.getLeastNum()) {
                                mIntGoodsChooseNum = itemBean.getLeastNum();
                            }

                            //特殊商品-倍数购买
                            if (diploidStatus != null && diploidStatus.equals(1) && itemBean.getLeastNum() != null && mIntGoodsChooseNum % itemBean.getLeastNum() != 0) { // 1特殊
                                UIUtil.showToast("此商品仅支持" + String.valueOf(mIntLeastNum) + "倍购买");
                                mIntGoodsChooseNum = itemBean.getLeastNum() * (mIntGoodsChooseNum / itemBean.getLeastNum()) + itemBean.getLeastNum();
                            }
                        }

                        setItemPrice(mEtNum, viewHolder, itemBean);
                    }
                }
            });
        }
    }

    /**
     * Repeats the reduce-button and price rules of convert() after a count change, without
     * rebinding the list. Ladder rows here have no count-0 branch: when no entry's min number is
     * reached, the price text and final price keep their previous values.
     */
    private void refreshItemPrice(final ViewHolder viewHolder, final SellerSkuAndPrices itemBean) {
        if (itemBean.getCnt() == 0) {
            viewHolder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
            viewHolder.setEnabled(R.id.iv_reduce, false);
        } else {
            viewHolder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_new);
            viewHolder.setEnabled(R.id.iv_reduce, true);
        }
        if (mStrSpecial != null && mStrSpecial.equals("1")) {
            if (mIntSpecialType != null && mIntSpecialType.equals(2)) {
                if (itemBean.getLadderAmountList() != null && itemBean.getLadderAmountList().size() > 0) {
                    for (SellerLadderAmountBean ladderAmountBean : itemBean.getLadderAmountList()) {
                        if (itemBean.getCnt() >= ladderAmountBean.getMinNum()) {
                            viewHolder.setText(R.id.tv_price, "¥" + Arith.doubleToString(ladderAmountBean.getExtendPrice()));
                            itemBean.setFinalPrice(ladderAmountBean.getExtendPrice());
                            break;
                        }
                    }
                }
            } else {
                viewHolder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getPrice()));
                itemBean.setFinalPrice(itemBean.getPrice());
            }
        } else {
            if (mIntegerGrant != null && mIntegerGrant.equals(1)) { // 授权
                viewHolder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getReservePrice()));
                itemBean.setFinalPrice(itemBean.getReservePrice());
            } else {
                viewHolder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getSmallPrice()));
                itemBean.setFinalPrice(itemBean.getSmallPrice());
            }
        }
    }

    /**
     * Sums the counts, and final price times count, over every adapter row. For example, 3 at 12.5
     * plus 2 at 8 gives 5 items totalling 53.5. A null or empty list shows 0 for both.
     */
    private void refreshTotalPrice() {
        double totalPrice = 0; // 注意：这里要用 double，不能用 float，否则进位不正确
        int totalNum = 0;
        List<SellerSkuAndPrices> list = mSelectSpecAdapter.getData();
        if (list != null && list.size() > 0) {
            for (SellerSkuAndPrices bean : list) {
                totalNum = totalNum + bean.getCnt();
                totalPrice = Arith.add(totalPrice, bean.getFinalPrice() * bean.getCnt());
            }
        }
        mTvTotalNum.setText("商品数量: " + totalNum);
        mTvTotalPrice.setText("¥" + Arith.doubleToString(totalPrice));
    }

    /**
     * Commits mIntGoodsChooseNum, which the caller must set first. It writes the count to the box
     * and the row, updates the reduce button, reprices the row, and recomputes the totals last,
     * because the total reads the final price that refreshItemPrice() has just stored.
     */
    private void setItemPrice(final EditText mEtNum, final ViewHolder viewHolder, final SellerSkuAndPrices itemBean) {
        mEtNum.setText("" + mIntGoodsChooseNum);
        itemBean.setCnt(mIntGoodsChooseNum);
        setReduceState(viewHolder, mIntGoodsChooseNum);
        refreshItemPrice(viewHolder, itemBean);
        refreshTotalPrice();
    }

    private void setReduceState(final ViewHolder viewHolder, int cnt) {
        // Greys and disables the reduce button at count 0 and restores it for any other count.
        if (cnt == 0) {
            viewHolder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
            viewHolder.setEnabled(R.id.iv_reduce, false);
        } else {
            viewHolder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_new);
            viewHolder.setEnabled(R.id.iv_reduce, true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, not only after a button, and always reports the adapter's rows
        // with whatever counts they hold. Receivers tell a submission from a cancel by mIsCancel,
        // and the chosen action by mIntTag.
        LoggerUtil.d(TAG, "mIsCancel=" + mIsCancel);
        List<SellerSkuAndPrices> list = mSelectSpecAdapter.getData();
        this.mSelectSpecCallback.callback(list, mIntTag, mIsCancel);
    }
}
