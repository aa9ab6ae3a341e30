/*
 * Bottom-sheet dialog where a buyer picks one SKU of a goods item and a purchase count, then
 * reports the choice through NewSellerSelectSpecCallback when it closes. A public constructor
 * copies the goods bean into fields, and initData lays out the price rows from the goods-level
 * price ranges. Picking a SKU tag, or matching the preselected SKU id, runs refreshData, which
 * swaps in that SKU's prices and its stock, minimum, restriction and ladder limits. The plus and
 * minus buttons, the number field and the action buttons all read and write the shared
 * mIntGoodsChooseNum against those limits, and refreshPrice re-picks a ladder price after count
 * changes. Every dismissal ends in onDismiss, which packs the current fields and mIntTag into a
 * SellerSpecResultBean; mIsCancel tells the receiver whether an action button passed btnOperate.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SellerGoodsDetailBean;
import com.valratia.seller.bean.SellerLadderAmountBean;
import com.valratia.seller.bean.SellerSkuAndPrices;
import com.valratia.seller.bean.SellerSpecResultBean;
import com.valratia.seller.callback.NewSellerSelectSpecCallback;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.view.countdownview.CountdownView;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.textview.LastInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and dismiss listener, so one onClick switch routes every button id and
 * onDismiss runs for every dismissal, whatever closed the dialog.
 */
public class SellerSelectSpecDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Used for resources, toasts and starting the photo preview activity; the public constructors
     * set it again after the private constructor.
     */
    private Context mContext;

    private LinearLayout mLlRoot, mLlMain, mLlClose, mLlSpecialPrice, mLlRetailPrice, mLlTradePrice, mLlNum;

    private ImageView mIvHead, mIvAdd, mIvReduce;

    private TextView mTvSpecialPriceHint, mTvRetailPriceHint, mTvTradePriceHint, mTvSpecialPrice, mTvRetailPrice,
            mTvTradePrice, mTvSpecName, mTvConfirm, mTvAddCart, mTvBuyNow, mTvLeastNum;

    private LastInputEditText mEtNum;

    private TagFlowLayout mFlowLayout;

    /**
     * mStrSpecial equal to "1" marks special-price goods and switches layout, clamping and checks
     * throughout; mStrSupSkuValue and mStrCurrentPic hold the chosen SKU's value and picture URL,
     * which are shown, previewed and returned.
     */
    private String mStrCurrentGoodsName, mStrSpecial, mStrSupSkuValue, mStrGift, mStrCurrentPic;

    private List<SellerSkuAndPrices> mListOSkuValueList;

    /**
     * The limit fields stay null until a SKU is applied, and a null limit makes its check be
     * skipped. mIntegerGrant equal to 1 unlocks real prices, diploidStatus equal to 1 demands
     * multiples of mIntLeastNum, and mIntSpecialType 1, 2 or 3 picks the special-price layout.
     */
    private Integer mIntShopSkuId, mIntegerGrant, mIntLeastNum, skuValueCnt, mIntSpecialType, diploidStatus, mIntRestrictCnt;

    /**
     * Prices of the applied SKU. mDoubleFinalPrice is the unit price handed back on dismiss and
     * stays 0.0 until refreshData or refreshPrice assigns it.
     */
    private double mDoublePrice, mDoubleTradePrice, mDoubleSmallPrice, mDoubleFinalPrice;

    /**
     * mIntTag 0 shows the add-to-cart and buy-now pair, any other value shows the single confirm
     * button; the pair overwrite it with 1 or 2 before dismissing, and the final value goes to the
     * callback.
     */
    private int mIntGoodsChooseNum = 1, mIntTag;

    private TagAdapter mTagAdapter;
    private SellerGoodsDetailBean mGoodsDetailBean;
    private RelativeLayout mRlMultiBtn;
    private List<SellerLadderAmountBean> ladderAmountList;
    /**
     * Starts true so that any dismissal not passing btnOperate is reported as a cancel.
     */
    private boolean mIsCancel = true;
    private NewSellerSelectSpecCallback mSelectSpecCallback;
    private CountdownView mCountdownView;
    /**
     * Only ever set to true, when real prices are hidden for lack of grant; it is returned as the
     * result's need-apply flag.
     */
    private boolean mIsNeedApply = false;
    /**
     * When true, initData relabels the two action buttons with the coupon wording; the
     * six-argument constructor leaves it false.
     */
    private boolean judgeSuitableCoupon;

    /**
     * Runs before any field is set: it inflates the layout and wires the views and listeners, and
     * the public constructors fill the fields afterwards and call initData last.
     * requestWindowFeature has to come before setContentView, as Android rejects feature requests
     * once content is added.
     */
    private SellerSelectSpecDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View view = View.inflate(context, R.layout.seller_dialog_select_spec, null);
        initView(view);
        initListener();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * Must be called before the dialog is dismissed, because onDismiss invokes this callback
     * without a null check.
     */
    public void setCallBack(NewSellerSelectSpecCallback selectSpecCallback) {
        mSelectSpecCallback = selectSpecCallback;
    }

    /**
     * bean must be non-null and carry a non-null SKU list, since initData and
     * initGoodsPropertyData read them directly; shopSkuId may be null, in which case no SKU is
     * preselected.
     */
    public SellerSelectSpecDialog(Context context, Integer shopSkuId, int goodsChooseNum,
                                  SellerGoodsDetailBean bean, int tag, CountdownView countdownView, boolean judgeSuitableCoupon) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mIntShopSkuId = shopSkuId;
        mIntGoodsChooseNum = goodsChooseNum;
        mGoodsDetailBean = bean;
        mIntTag = tag;
        mCountdownView = countdownView;
        this.judgeSuitableCoupon = judgeSuitableCoupon;
        initData();
    }

    /**
     * Same as the seven-argument form with judgeSuitableCoupon left false, so the action buttons
     * keep their layout text.
     */
    public SellerSelectSpecDialog(Context context, Integer shopSkuId, int goodsChooseNum,
                                  SellerGoodsDetailBean bean, int tag, CountdownView countdownView) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mIntShopSkuId = shopSkuId;
        mIntGoodsChooseNum = goodsChooseNum;
        mGoodsDetailBean = bean;
        mIntTag = tag;
        mCountdownView = countdownView;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom, full display width and three quarters of its height; on a
        // 1080 by 1920 display that gives 1080 by 1440 pixels.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager wm = dialogWindow.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = d.getWidth();
        params.height = d.getHeight() * 3 / 4;
        dialogWindow.setAttributes(params);
    }

    /**
     * Binds every view the dialog uses; the flow layout holding the SKU tags is R.id.rv_main, and
     * the plus and minus images use the tv_add and tv_reduce ids.
     */
    private void initView(View view) {
        mLlRoot = view.findViewById(R.id.ll_root);
        mLlMain = view.findViewById(R.id.ll_main);
        mLlClose = view.findViewById(R.id.ll_close);
        mIvHead = view.findViewById(R.id.iv_pic);
        mLlSpecialPrice = view.findViewById(R.id.ll_special_price);
        mTvSpecialPriceHint = view.findViewById(R.id.tv_special_price_hint);
        mTvSpecialPrice = view.findViewById(R.id.tv_special_price);
        mLlRetailPrice = view.findViewById(R.id.ll_retail_price);
        mTvRetailPriceHint = view.findViewById(R.id.tv_retail_price_hint);
        mTvRetailPrice = view.findViewById(R.id.tv_retail_price);
        mLlTradePrice = view.findViewById(R.id.ll_trade_price);
        mTvTradePriceHint = view.findViewById(R.id.tv_trade_price_hint);
        mTvTradePrice = view.findViewById(R.id.tv_trade_price);
        mTvSpecName = view.findViewById(R.id.tv_spec_name);
        mFlowLayout = view.findViewById(R.id.rv_main);
        mIvReduce = view.findViewById(R.id.tv_reduce);
        mLlNum = view.findViewById(R.id.ll_num);
        mIvAdd = view.findViewById(R.id.tv_add);
        mEtNum = view.findViewById(R.id.et_num);
        mTvLeastNum = view.findViewById(R.id.tv_least_num);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mRlMultiBtn = view.findViewById(R.id.rl_multi_btn);
        mTvAddCart = view.findViewById(R.id.tv_add_cart);
        mTvBuyNow = view.findViewById(R.id.tv_buy_now);
    }

    private void initListener() {
        this.setOnDismissListener(this);
        mIvHead.setOnClickListener(this);
        mLlClose.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvBuyNow.setOnClickListener(this);
        // Keeps mIntGoodsChooseNum in step with the number field. Because setText on mEtNum also
        // fires this watcher, every count the code writes is parsed back here and re-priced.
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString().trim();
                // An empty field is ignored, leaving the previous count in place, so clearing the
                // text does not reset mIntGoodsChooseNum; the buttons check for empty text
                // themselves.
                if (!TextUtils.isEmpty(num)) {
                    mIntGoodsChooseNum = Integer.parseInt(num);
                    refreshPrice();
                }
            }
        });
    }

    private void initData() {
        // Tag 0 is the two-button mode; any other tag shows only the confirm button.
        if (mIntTag == 0) {
            mRlMultiBtn.setVisibility(View.VISIBLE);
            mTvConfirm.setVisibility(View.GONE);
        } else {
            mRlMultiBtn.setVisibility(View.GONE);
            mTvConfirm.setVisibility(View.VISIBLE);
        }
        if(judgeSuitableCoupon){
            mTvAddCart.setText("领券加购");
            mTvBuyNow.setText("领券进货");
        }
        mStrSpecial = mGoodsDetailBean.getSpecial();
        mStrGift = mGoodsDetailBean.getGiftType();
        mIntegerGrant = mGoodsDetailBean.getGrant();
        diploidStatus = mGoodsDetailBean.getDiploidStatus();
        mIntSpecialType = mGoodsDetailBean.getType();
        // With more than 1000 ms left on the countdown, buy-now is relabelled and disabled;
        // setBtnState undoes this.
        if (mCountdownView != null) {
            if (mCountdownView.getRemainTime() > 1000) {
                mTvBuyNow.setText("即将开始");
                mTvBuyNow.setEnabled(false);
            }
        }
        mStrCurrentGoodsName = mGoodsDetailBean.getGoodsName();
        mListOSkuValueList = mGoodsDetailBean.getSkuAndPrices();
        // Shows the first goods picture as the default head image and remembers its URL for the
        // preview, until a SKU's own picture replaces it.
        if (mGoodsDetailBean.getPicUrls() != null && mGoodsDetailBean.getPicUrls().size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvHead, mGoodsDetailBean.getPicUrls().get(0).getDetailUrl());
            mStrCurrentPic = mGoodsDetailBean.getPicUrls().get(0).getDetailUrl();
        }
        // Special goods: type 1 shows the special row plus a grey trade row, while types 2 and 3
        // show only the special row without its hint. Each range is printed as one price when min
        // equals max, otherwise as "min — max".
        if (mStrSpecial != null && mStrSpecial.equals("1")) {
            if (mIntSpecialType != null) {
                if (mIntSpecialType.equals(1)) {
                    mLlSpecialPrice.setVisibility(View.VISIBLE);
                    mLlTradePrice.setVisibility(View.VISIBLE);
                    mLlRetailPrice.setVisibility(View.GONE);
                    // Without a grant of 1, placeholder text replaces both prices and mIsNeedApply
                    // is set so the caller learns that an application is needed.
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                        if (mGoodsDetailBean.getSpecialMinPrice().compareTo(mGoodsDetailBean.getSpecialMaxPrice()) == 0) {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()));
                        } else {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()) + " — " +
                                    "¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMaxPrice()));
                        }
                        mTvTradePriceHint.setTextColor(mContext.getResources().getColor(R.color.grey_three));
                        mTvTradePrice.setTextColor(mContext.getResources().getColor(R.color.grey_three));
                        if (mGoodsDetailBean.getSmallReservePrice().compareTo(mGoodsDetailBean.getBigReservePrice()) == 0) {
                            mTvTradePrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallReservePrice()));
                        } else {
                            mTvTradePrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallReservePrice()) + " — " +
                                    "¥" + Arith.doubleToString(mGoodsDetailBean.getBigReservePrice()));
                        }
                    } else {
                        mIsNeedApply = true;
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
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                        if (mGoodsDetailBean.getSpecialMinPrice().compareTo(mGoodsDetailBean.getSpecialMaxPrice()) == 0) {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()));
                        } else {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()) + " — " +
                                    "¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMaxPrice()));
                        }
                    } else {
                        mTvSpecialPrice.setText("授权可见");
                    }
                } else if (mIntSpecialType.equals(3)) {
                    mLlSpecialPrice.setVisibility(View.VISIBLE);
                    mLlTradePrice.setVisibility(View.GONE);
                    mLlRetailPrice.setVisibility(View.GONE);
                    mTvSpecialPriceHint.setVisibility(View.GONE);
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                        if (mGoodsDetailBean.getSpecialMinPrice().compareTo(mGoodsDetailBean.getSpecialMaxPrice()) == 0) {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()));
                        } else {
                            mTvSpecialPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMinPrice()) + " — " +
                                    "¥" + Arith.doubleToString(mGoodsDetailBean.getSpecialMaxPrice()));
                        }
                    } else {
                        mTvSpecialPrice.setText("授权可见");
                    }
                }
            }
        } else {
            // Ordinary goods: retail range always shown, trade range shown in yellow only when
            // granted, otherwise placeholder text.
            mLlSpecialPrice.setVisibility(View.GONE);
            mLlRetailPrice.setVisibility(View.VISIBLE);
            mLlTradePrice.setVisibility(View.VISIBLE);
            if (mGoodsDetailBean.getSmallPrice().compareTo(mGoodsDetailBean.getBigPrice()) == 0) {
                mTvRetailPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallPrice()));
            } else {
                mTvRetailPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallPrice()) + " — " +
                        "¥" + Arith.doubleToString(mGoodsDetailBean.getBigPrice()));
            }
            mTvTradePriceHint.setTextColor(mContext.getResources().getColor(R.color.yellow_six));
            mTvTradePrice.setTextColor(mContext.getResources().getColor(R.color.yellow_six));
            if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                if (mGoodsDetailBean.getSmallReservePrice().compareTo(mGoodsDetailBean.getBigReservePrice()) == 0) {
                    mTvTradePrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallReservePrice()));
                } else {
                    mTvTradePrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getSmallReservePrice()) + " — " +
                            "¥" + Arith.doubleToString(mGoodsDetailBean.getBigReservePrice()));
                }
            } else {
                mTvTradePrice.setText("授权可见");
            }
        }
        // Must run after the price layout: writing the count fires the watcher, but refreshPrice
        // finds no ladder list yet and does nothing. initGoodsPropertyData then applies the
        // preselected SKU, if any, which overwrites these texts.
        mTvSpecName.setText("请选择规格");
        mEtNum.setText("" + mIntGoodsChooseNum);
        initGoodsPropertyData();
    }

    /**
     * 设置按钮文字
     */
    public void setBtnState() {
        // Undoes the disabled state initData sets while the countdown has more than a second left,
        // restoring the buy-now text and enabling the button.
        mTvBuyNow.setText("立即进货");
        mTvBuyNow.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // Every case that changes the count writes it back to mEtNum and calls refreshPrice, then
        // returns or breaks.
        switch (view.getId()) {
            // Opens a one-image preview of the current picture, named after the chosen SKU value
            // or else the goods name; nothing happens when no picture URL is known.
            case R.id.iv_pic:
                ArrayList<SelectImageBean> photoImages = new ArrayList<>();
                if (!TextUtils.isEmpty(mStrCurrentPic)) {
                    SelectImageBean selectImageBean = new SelectImageBean();
                    selectImageBean.setName(TextUtils.isEmpty(mStrCurrentGoodsName) ?
                            mGoodsDetailBean.getGoodsName() : mStrCurrentGoodsName);
                    selectImageBean.setUrl(mStrCurrentPic);
                    photoImages.add(selectImageBean);
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext, true, true);
                    intent.setCurrentItemSave(0);
                    // With a single image this sets the offscreen limit to 0.
                    intent.setOffscreenPageLimit(photoImages.size() - 1);
                    intent.setPhotoImagesSave(photoImages);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.ll_close:
                // Forces the cancel flag, since close must report a cancel.
                mIsCancel = true;
                dismiss();
                break;
            // Both a count and a chosen SKU are required before stepping, because the stock and
            // minimum limits come from the SKU.
            case R.id.tv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                if (mIntShopSkuId == null) {
                    UIUtil.showToast("请选择规格");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // Caps the count at 9999: from 9999 the step is refused and the count left
                // unchanged.
                if ((mIntGoodsChooseNum + 1) > 9999) {
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                }
                if (skuValueCnt != null) {
                    // Uses >= so a count already at stock cannot step up; instead it falls back to
                    // the minimum, or 1 when there is none.
                    if (mIntGoodsChooseNum >= skuValueCnt) {
                        UIUtil.showToast("对不起，商品数量不足");
                        if (mIntLeastNum != null) {
                            mIntGoodsChooseNum = mIntLeastNum;
                        } else {
                            mIntGoodsChooseNum = 1;
                        }
                        mEtNum.setText("" + mIntGoodsChooseNum);
                        refreshPrice();
                        return;
                    }
                }
                // The per-person restriction applies only to granted special goods; reaching it
                // pins the count to the restriction.
                if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                    if (mStrSpecial != null && mStrSpecial.equals("1")) {
                        if (mIntRestrictCnt != null && mIntGoodsChooseNum >= mIntRestrictCnt) {
                            UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                            mIntGoodsChooseNum = mIntRestrictCnt;
                            mEtNum.setText("" + mIntGoodsChooseNum);
                            refreshPrice();
                            return;
                        }
                    }
                }
                if (diploidStatus != null && diploidStatus.equals(1)) {
                    if (mIntLeastNum != null) {
                        // For multiple-only goods an off-multiple count is rounded up to the next
                        // multiple, e.g. minimum 6 and count 14 gives 6 * 2 + 6 = 18; an exact
                        // multiple steps by a whole minimum, 12 to 18.
                        if (mIntGoodsChooseNum % mIntLeastNum != 0) {
                            UIUtil.showToast("此商品仅支持" + mIntLeastNum + "倍购买");
                            mIntGoodsChooseNum = mIntLeastNum * (mIntGoodsChooseNum / mIntLeastNum) + mIntLeastNum;
                        } else {
                            mIntGoodsChooseNum += mIntLeastNum;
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
            // Same preconditions as the plus button; a count of 1 or less is reset to 1 instead of
            // stepping down.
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
                if (mIntGoodsChooseNum <= 1) {
                    UIUtil.showToast(mContext, "商品不能为0");
                    mIntGoodsChooseNum = 1;
                    mEtNum.setText("" + mIntGoodsChooseNum);
                    refreshPrice();
                    return;
                }
                // Special goods stop at their minimum: a count at or below it is set to the
                // minimum rather than reduced.
                if (mStrSpecial != null && mStrSpecial.equals("1")) {
                    if (mIntLeastNum != null && mIntGoodsChooseNum <= mIntLeastNum) {
                        UIUtil.showToast("此商品最低起购量为" + mIntLeastNum);
                        mIntGoodsChooseNum = mIntLeastNum;
                        mEtNum.setText("" + mIntGoodsChooseNum);
                        refreshPrice();
                        return;
                    }
                }
                if (diploidStatus != null && diploidStatus.equals(1)) {
                    if (mIntLeastNum != null) {
                        // Rounds up to the next multiple and then steps down one multiple, unless
                        // that would reach zero; e.g. minimum 6 and count 14 gives 18, then 12.
                        if (mIntGoodsChooseNum % mIntLeastNum != 0) {
                            mIntGoodsChooseNum = mIntLeastNum * (mIntGoodsChooseNum / mIntLeastNum) + mIntLeastNum;
                            if (mIntGoodsChooseNum / mIntLeastNum > 1) {
                                mIntGoodsChooseNum -= mIntLeastNum;
                            }
                        } else {
                            mIntGoodsChooseNum -= mIntLeastNum;
                        }
                    } else {
                        mIntGoodsChooseNum--;
                    }
                } else {
                    mIntGoodsChooseNum--;
                }
                mEtNum.setText("" + mIntGoodsChooseNum);
                refreshPrice();
                break;
            // btnOperate returns true when it blocks the action, so the dialog stays open; confirm
            // keeps the tag given at construction.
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
                // Tag 1 tells the callback the add-to-cart button was used.
                mIntTag = 1;
                dismiss();
                break;
            case R.id.tv_buy_now:
                if (btnOperate()) {
                    return;
                }
                // Tag 2 tells the callback the buy-now button was used.
                mIntTag = 2;
                dismiss();
                break;
        }
    }

    /**
     * Validates the count before an action button closes the dialog, returning true to block. The
     * order is click throttle, chosen SKU, positive count, stock, per-person restriction, minimum,
     * then multiple; each failure writes a corrected count and returns, so the user must press
     * again after seeing it.
     */
    private boolean btnOperate() {
        if (!CommonMethod.isClickable()) {
            return true;
        }
        if (mIntShopSkuId == null) {
            UIUtil.showToast(mContext, "请选择规格");
            return true;
        }
        // Rejects an empty field and a count of zero or below before the count is trusted.
        if (TextUtils.isEmpty(mEtNum.getText().toString()) || Integer.parseInt(mEtNum.getText().toString()) <= 0) {
            UIUtil.showToast(mContext, "请输入商品数量");
            return true;
        }
        mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
        // Unlike the plus button this uses >, so a count equal to stock passes; a larger one falls
        // back to the minimum, or 1.
        if (skuValueCnt != null) {
            if (mIntGoodsChooseNum > skuValueCnt) {
                UIUtil.showToast(mContext, "商品库存不足");
                if (mIntLeastNum != null) {
                    mIntGoodsChooseNum = mIntLeastNum;
                } else {
                    mIntGoodsChooseNum = 1;
                }
                mEtNum.setText("" + mIntGoodsChooseNum);
                refreshPrice();
                return true;
            }
        }
        // Restriction check only for granted special goods; a count above the cap is lowered to
        // it.
        if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
            if (mStrSpecial != null && mStrSpecial.equals("1")) {
                if (mIntRestrictCnt != null && mIntGoodsChooseNum > mIntRestrictCnt) {
                    UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                    mIntGoodsChooseNum = mIntRestrictCnt;
                    mEtNum.setText("" + mIntGoodsChooseNum);
                    refreshPrice();
                    return true;
                }
            }
        }
        // Applies to every goods kind here, not only special goods, whenever the SKU defines a
        // minimum.
        if (mIntLeastNum != null && mIntGoodsChooseNum < mIntLeastNum) {
            UIUtil.showToast("此商品最低起购量为" + mIntLeastNum);
            mIntGoodsChooseNum = mIntLeastNum;
            mEtNum.setText("" + mIntGoodsChooseNum);
            refreshPrice();
            return true;
        }
        // Rounds an off-multiple count up to the next multiple and blocks, e.g. minimum 5 and
        // count 12 becomes 15.
        if (diploidStatus != null && diploidStatus.equals(1)) {
            if (mIntLeastNum != null && mIntGoodsChooseNum % mIntLeastNum != 0) {
                UIUtil.showToast("此商品仅支持" + mIntLeastNum + "倍购买");
                mIntGoodsChooseNum = mIntLeastNum * (mIntGoodsChooseNum / mIntLeastNum) + mIntLeastNum;
                mEtNum.setText("" + mIntGoodsChooseNum);
                refreshPrice();
                return true;
            }
        }
        // Only a fully valid count clears the cancel flag, so the following dismiss reports a real
        // selection.
        mIsCancel = false;
        return false;
    }

    /**
     * Applies the preselected SKU before building the tags, so prices and limits are set even if
     * the user picks nothing. The tags are then rendered, and the matching index is marked
     * selected.
     */
    private void initGoodsPropertyData() {
        // Matching compares the given id with each SKU id; with a null id nothing is applied and
        // the dialog keeps the goods-level ranges.
        for (int i = 0; i < mListOSkuValueList.size(); i++) {
            if (mIntShopSkuId != null && mIntShopSkuId.equals(mListOSkuValueList.get(i).getSkuId())) {
                refreshData(mListOSkuValueList.get(i));
            }
        }
        // Each tag is an item_spec text view showing the SKU value; the "" concatenation turns a
        // null value into the text "null" rather than failing.
        mTagAdapter = new TagAdapter<SellerSkuAndPrices>(mListOSkuValueList) {
            @Override
            public View getView(FlowLayout parent, int position, SellerSkuAndPrices sellerSkuAndPrices) {
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spec, mFlowLayout, false);
                textView.setText(sellerSkuAndPrices.getValue() + "");
                return textView;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        // Tapping a tag applies that SKU by index, replacing every SKU-derived field and price
        // text.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                refreshData(mListOSkuValueList.get(position));
                return true;
            }
        });
        // Marks the preselected SKU's tag; with duplicate ids the last match wins.
        for (int i = 0; i < mListOSkuValueList.size(); i++) {
            if (mIntShopSkuId != null && mIntShopSkuId.equals(mListOSkuValueList.get(i).getSkuId())) {
                mTagAdapter.setSelectedList(new int[]{i});
            }
        }
    }

    /**
     * Copies every SKU field into the dialog's state and redraws prices; the SKU must carry a
     * picture object, because its detail URL is read without a check. For special goods it also
     * clamps the count to the SKU's limits before writing it back.
     */
    private void refreshData(SellerSkuAndPrices shopSkuAndPrices) {
        GlideUtils.displayNativeWithFitXY(mIvHead, shopSkuAndPrices.getPicUrl().getDetailUrl());
        mStrCurrentPic = shopSkuAndPrices.getPicUrl().getDetailUrl();
        mStrCurrentGoodsName = shopSkuAndPrices.getValue();
        mIntShopSkuId = shopSkuAndPrices.getSkuId();
        mStrSupSkuValue = shopSkuAndPrices.getValue();
        mDoubleTradePrice = shopSkuAndPrices.getReservePrice();
        mDoubleSmallPrice = shopSkuAndPrices.getSmallPrice();
        mDoublePrice = shopSkuAndPrices.getPrice();
        skuValueCnt = shopSkuAndPrices.getSkuValueCnt();
        mIntLeastNum = shopSkuAndPrices.getLeastNum();
        mIntRestrictCnt = shopSkuAndPrices.getRestrictCnt();
        ladderAmountList = shopSkuAndPrices.getLadderAmountList();
        // Shows the minimum-order hint only for special goods with a minimum, adding the
        // multiple-only wording when diploidStatus is 1.
        if (mStrSpecial != null && mStrSpecial.equals("1")) {
            if (mIntLeastNum != null) {
                mTvLeastNum.setVisibility(View.VISIBLE);
                if (diploidStatus != null && diploidStatus.equals(1)) {
                    mTvLeastNum.setText("此商品最低起购量为" + mIntLeastNum + "，仅支持倍数购买");
                } else {
                    mTvLeastNum.setText("此商品最低起购量为" + mIntLeastNum);
                }
            } else {
                mTvLeastNum.setVisibility(View.GONE);
            }
            // Clamps in order restriction cap, then minimum floor, then round-up to a multiple;
            // e.g. count 7 with minimum 3 and multiple-only gives 3 * 2 + 3 = 9.
            if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                if (mStrSpecial != null && mStrSpecial.equals("1")) {
                    if (mIntRestrictCnt != null && mIntGoodsChooseNum > mIntRestrictCnt) {
                        mIntGoodsChooseNum = mIntRestrictCnt;
                    }
                }
            }
            if (mIntLeastNum != null && mIntGoodsChooseNum < mIntLeastNum) {
                mIntGoodsChooseNum = mIntLeastNum;
            }
            if (diploidStatus != null && diploidStatus.equals(1)) {
                if (mIntLeastNum != null && mIntGoodsChooseNum % mIntLeastNum != 0) {
                    mIntGoodsChooseNum = mIntLeastNum * (mIntGoodsChooseNum / mIntLeastNum) + mIntLeastNum;
                }
            }
            // Writing the count fires the watcher, which re-runs refreshPrice with this SKU's
            // ladder list.
            mEtNum.setText("" + mIntGoodsChooseNum);
            if (mIntSpecialType != null) {
                // Type 1 shows the SKU price as special price and its reserve price as the grey
                // trade price; the final price is the SKU price when granted.
                if (mIntSpecialType.equals(1)) {
                    mLlSpecialPrice.setVisibility(View.VISIBLE);
                    mLlTradePrice.setVisibility(View.VISIBLE);
                    mLlRetailPrice.setVisibility(View.GONE);
                    mTvTradePriceHint.setTextColor(mContext.getResources().getColor(R.color.grey_three));
                    mTvTradePrice.setTextColor(mContext.getResources().getColor(R.color.grey_three));
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                        mTvSpecialPrice.setText("¥" + Arith.doubleToString(mDoublePrice));
                        mTvTradePrice.setText("¥" + Arith.doubleToString(mDoubleTradePrice));
                        mDoubleFinalPrice = mDoublePrice;
                    } else {
                        mTvSpecialPrice.setText("授权可见");
                        mTvTradePrice.setText("授权可见");
                        mIsNeedApply = true;
                    }
                } else if (mIntSpecialType.equals(2)) {
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                        if (ladderAmountList != null && ladderAmountList.size() > 0) {
                            for (SellerLadderAmountBean bean : ladderAmountList) {
                                if (mIntGoodsChooseNum >= bean.getMinNum()) {
                                    mTvSpecialPrice.setText("¥" + Arith.doubleToString(bean.getExtendPrice()));
                                    mDoubleFinalPrice = bean.getExtendPrice();
                                    break;
                                }
                            }
                        }
                    } else {
                        mIsNeedApply = true;
                    }
                } else if (mIntSpecialType.equals(3)) {
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                        mTvSpecialPrice.setText("¥" + Arith.doubleToString(mDoublePrice));
                        mDoubleFinalPrice = mDoublePrice;
                    } else {
                        mIsNeedApply = true;
                    }
                }
            }
        } else {
            // Ordinary goods always show the retail price; the final price is the trade price when
            // granted and the retail price otherwise.
            mLlSpecialPrice.setVisibility(View.GONE);
            mLlRetailPrice.setVisibility(View.VISIBLE);
            mLlTradePrice.setVisibility(View.VISIBLE);
            mTvTradePriceHint.setTextColor(mContext.getResources().getColor(R.color.yellow_six));
            mTvTradePrice.setTextColor(mContext.getResources().getColor(R.color.yellow_six));
            mTvRetailPrice.setText("¥" + Arith.doubleToString(mDoubleSmallPrice));
            if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                mTvTradePrice.setText("¥" + Arith.doubleToString(mDoubleTradePrice));
                mDoubleFinalPrice = mDoubleTradePrice;
            } else {
                mTvTradePrice.setText("授权可见");
                mDoubleFinalPrice = mDoubleSmallPrice;
            }
        }
        // The spec line switches from the "choose a spec" prompt to the chosen SKU value.
        mTvSpecName.setText("已选：" + mStrSupSkuValue);
    }

    /**
     * Only granted type 2 goods have a count-dependent price, so only they are re-priced; the
     * other types keep what refreshData set.
     */
    private void refreshPrice() {
        if (mIntSpecialType != null) {
            if (mIntSpecialType.equals(2)) {
                if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                    if (ladderAmountList != null && ladderAmountList.size() > 0) {
                        // Same first-matching-tier rule as refreshData, so the tier order in
                        // ladderAmountList decides which price applies.
                        for (SellerLadderAmountBean bean : ladderAmountList) {
                            if (mIntGoodsChooseNum >= bean.getMinNum()) {
                                mTvSpecialPrice.setText("¥" + Arith.doubleToString(bean.getExtendPrice()));
                                mDoubleFinalPrice = bean.getExtendPrice();
                                LoggerUtil.d(TAG, "mDoubleFinalPrice=" + mDoubleFinalPrice);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否超出了dialog触摸范围
     *
     * @param context 上下文
     * @param event   事件
     * @return 是否超出
     */
    private boolean isOutOfBounds(final Context context, final MotionEvent event) {
        // Event coordinates are relative to the dialog window, so a negative value or one past the
        // decor view's size lies outside it.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The window touch slop widens the bounds on every side, so a touch up to slop pixels
        // outside the decor view still counts as inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Static, so it is usable in refreshPrice above its declaration.
     */
    private static final String TAG = "SellerSelectSpecDialog";

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Builds the result from whatever state the dialog holds at dismissal; after a cancel the
        // SKU fields may still hold the last applied SKU, or null if none was applied.
        LoggerUtil.d(TAG, "mIsCancel=" + mIsCancel);
        SellerSpecResultBean bean = new SellerSpecResultBean();
        bean.setCancel(mIsCancel);
        bean.setShopSkuId(mIntShopSkuId);
        bean.setSupSkuValue(mStrSupSkuValue);
        bean.setCurrentPic(mStrCurrentPic);
        bean.setGoodsChooseNum(mIntGoodsChooseNum);
        bean.setTradePrice(mDoubleTradePrice);
        bean.setRetailPrice(mDoubleSmallPrice);
        bean.setFinalPrice(mDoubleFinalPrice);
        bean.setRestrictCnt(mIntRestrictCnt);
        bean.setLeastNum(mIntLeastNum);
        bean.setSkuValueCnt(skuValueCnt);
        bean.setNeedApply(mIsNeedApply);
        // mIntTag is 1 or 2 after an action button, or the constructor's tag after confirm or a
        // cancel.
        mSelectSpecCallback.callback(bean, mIntTag);
    }
}
