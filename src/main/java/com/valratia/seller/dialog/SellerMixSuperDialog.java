/*
 * Shows a bottom sheet for buying a bundle of goods: the bundle's supplier name, a list of its
 * goods with a spec picker per good, a quantity field with minus and plus buttons, and the total
 * price. Construction inflates and wires the views. initData then preselects single-spec goods,
 * fills the list and shows the bundle's price range. Each change to the count or to a spec goes
 * through refreshTotalPrice, which reprices from the shared count mIntGoodsChooseNum. Add-to-cart
 * and buy both run the same checks in order: ungranted goods, unchosen specs, empty or zero count,
 * per-person limit, then remaining stock. Add-to-cart then asks the server to validate before
 * handing off through the MixSuperSpecCallback, while buy hands off at once.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.keyboard.OnKeyboardChangedListener;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.CombinationSaveOrderParam;
import com.valratia.seller.bean.CombinationSaveOrderParamRequest;
import com.valratia.seller.bean.SellerMixSuperBean;
import com.valratia.seller.bean.SellerMixSuperSkuBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.seller.callback.MixSuperSpecCallback;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so every tappable control funnels into the single onClick switch
 * keyed by view id.
 */
public class SellerMixSuperDialog extends Dialog implements View.OnClickListener{

    private static final String TAG = "SellerMixSuperDialog";
    private Context mContext;

    /**
     * Bundle data from the caller; its goods drive the rows, prices and limits, and initData sets
     * preselected SKUs on those goods directly.
     */
    private SellerMixSuperTotalBean mSellerMixSuperTotalBean;
    //规格选择监听
    private MixSuperSpecCallback mCommonCallBack;

    private RelativeLayout mRlRoot;
    private TextView mTvSupName;
    private ImageView mIvClose;

    private RecyclerView mRvMain;
    //商品详情 Adapter
    private GoodsAdapter mGoodsAdapter;

    //当前选择的商品数量
    private int mIntGoodsChooseNum = 1;
    //减一
    private ImageView mIvReduce;
    //数量
    private EditText mEtNum;
    //当前的EditText是哪一个
    private EditText mEtMyNum;
    //加一
    private ImageView mIvAdd;

    //总价
    private TextView mTvTotalPrice;
    //总价-原价
    private TextView mTvTotalPriceOriginal;
    //去授权
    private TextView mTvGrant;

    //加入购物车
    private TextView mTvAddCart;
    //立即购买
    private TextView mTvBuy;

    //最大可购买数量
    private Integer mIntActivityNum;

    /**
     * Per-person limit, reloaded from the bundle before each check; null or 0 means no limit.
     */
    private Integer mIntRestrictCnt;

    //当前套餐是否需要授权
    private boolean isNeedGrant = false;

    /**
     * Host fragment, used only to show and hide its wait dialog around the server check.
     */
    private BaseFragment fragment;
    //当前正在选择规格的商品
    private SellerMixSuperBean mSellerMixSuperBean;

    /**
     * Inflates the layout and wires views and listeners before setContentView. No data is bound
     * here, because the public constructor sets the bundle only after this returns.
     */
    private SellerMixSuperDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View view = View.inflate(context, R.layout.seller_dialog_select_set_menu, null);
        initView(view);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches that reach the root view without being consumed by a child dismiss the dialog;
        // returning true consumes them.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public void setCallBack(MixSuperSpecCallback mixSuperSpecCallback) {
        mCommonCallBack = mixSuperSpecCallback;
    }

    /**
     * initData must run after the bundle field is set, and it relies on the views the private
     * constructor already found.
     */
    public SellerMixSuperDialog(Context context, BaseFragment fragment, SellerMixSuperTotalBean sellerMixSuperTotalBean) {
        this(context, R.style.DialogStyleBottom);
        this.fragment = fragment;
        mSellerMixSuperTotalBean = sellerMixSuperTotalBean;
        mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window at the bottom of the screen, full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getWindowManager();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mRlRoot = view.findViewById(R.id.rl_root);
        mTvSupName = view.findViewById(R.id.tv_sup_name);
        mIvClose=view.findViewById(R.id.iv_close);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws a 1 dp light grey divider between the goods rows.
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1), Color.parseColor("#FFEFEFEF")));


        mIvReduce = view.findViewById(R.id.iv_reduce);
        mEtNum = view.findViewById(R.id.et_num);
        mIvAdd = view.findViewById(R.id.iv_add);
        mTvTotalPrice = view.findViewById(R.id.tv_total_price);
        mTvTotalPriceOriginal = view.findViewById(R.id.tv_total_price_original);
        // setFlags replaces the paint's flags, so the old price is drawn struck through with
        // anti-aliasing and any other flags are dropped.
        mTvTotalPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvGrant = view.findViewById(R.id.tv_grant);
        mTvAddCart = view.findViewById(R.id.tv_add_cart);
        mTvBuy = view.findViewById(R.id.tv_buy);

    }

    private void initListener() {
        mTvSupName.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mTvGrant.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        // Watches layout passes on the root to detect the soft keyboard. When the keyboard hides
        // while the count field has focus, clearing focus triggers the focus-loss validation and
        // repricing in initData.
        mRlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(mRlRoot,

                new OnKeyboardChangedListener() {
                    @Override
                    public void onChange(boolean isShown, int keyboardHeight, int windowHeight, int windowBottom) {
                        LoggerUtil.d(TAG, "键盘是否展开: " + isShown);
                        if (!isShown && mEtMyNum != null) {
                            if (mEtMyNum.isFocusable()) {
                                mEtMyNum.clearFocus();
                            }
                        }
                    }
                }));
    }


    /**
     * Binds each good of the bundle to a row and wires the row's spec label to the spec picker.
     */
    private class GoodsAdapter extends CommonAdapter<SellerMixSuperBean> {

        public GoodsAdapter(Context context, List<SellerMixSuperBean> datas) {
            super(context, R.layout.item_mix_super, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            return viewHolder;
        }

        @Override
        public void convert(ViewHolder holder, SellerMixSuperBean data, int position) {
            // Type 1 marks the main good. Any other type is labelled as a paired good with its row
            // position, so the first paired good after the main one reads 1.
            if (data.getType() == 1) {
                holder.setImageResource(R.id.iv_type, R.mipmap.mix_main);
                holder.setText(R.id.tv_type, "主商品");
            } else {
                holder.setImageResource(R.id.iv_type, R.mipmap.mix_vice);
                holder.setText(R.id.tv_type, "搭配商品" + position);
            }
            // Shows the chosen SKU's picture once one is picked, otherwise the good's own picture.
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, data.getSelectSkuBean() == null ? data.getPicUrl() : data.getSelectSkuBean().getPicUrl());
            holder.setText(R.id.tv_goods_name, "" + data.getGoodsName());
            holder.setText(R.id.tv_goods_num, "x" + data.getGoodsNum());

            //当没有规格时，规格框隐藏
            if (data.getSkuDetail() != null
                    && data.getSkuDetail().size() > 0
                    && TextUtils.isEmpty(data.getSkuDetail().get(0).getSkuName())) {
                // The spec label is hidden only when the first SKU has an empty name, which marks
                // a good without specs; a null or empty SKU list still shows the label.
                holder.setVisible(R.id.tv_specs, View.GONE);
            } else {
                holder.setVisible(R.id.tv_specs, View.VISIBLE);
                holder.setText(R.id.tv_specs, data.getSelectSkuBean() == null ? "请选择规格" : data.getSelectSkuBean().getSkuName());
            }

            // A grant value of 0 means the user is not authorised for this good, so the price is
            // replaced by a placeholder and the old price is hidden. Null or any other value shows
            // the prices.
            if (data.getGrant() != null && data.getGrant().equals(0)) {
                //未授权时显示授权可见
                holder.setText(R.id.tv_price, "授权可见");
                holder.setVisible(R.id.tv_original_price, false);
            } else {
                //授权后显示授权真正的价格
                holder.setVisible(R.id.tv_original_price, true);
                // With a chosen SKU, the row shows that SKU's exact current and old prices.
                if (data.getSelectSkuBean() != null) {//已选规格
                    holder.setText(R.id.tv_price, "¥" + data.getSelectSkuBean().getActivityPrice());
                    holder.setText(R.id.tv_original_price, "¥" + data.getSelectSkuBean().getReservePrice());
                } else {//未选规格，显示价格区间
                    // Without a chosen SKU, equal min and max show a single price, otherwise a
                    // range. For example, min 10 and max 15 show as a ¥min — ¥max range.
                    if (data.getMinActivityPrice().compareTo(data.getMaxActivityPrice()) == 0) {
                        holder.setText(R.id.tv_price, "¥" + data.getMinActivityPrice());
                    } else {
                        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(data.getMinActivityPrice()) + " — ¥" + Arith.doubleToString(data.getMaxActivityPrice()));
                    }
                    if (data.getMinReservePrice().compareTo(data.getMaxReservePrice()) == 0) {
                        holder.setText(R.id.tv_original_price, "¥" + data.getMinReservePrice());
                    } else {
                        holder.setText(R.id.tv_original_price, "¥" + Arith.doubleToString(data.getMinReservePrice()) + " — ¥" + Arith.doubleToString(data.getMaxReservePrice()));
                    }
                }

            }
            // Listeners are set again on every bind, so the lambda always holds this row's current
            // bean.
            myViewClick(holder, data, position);
        }

        /**
         * Records the tapped good in mSellerMixSuperBean before opening the picker, because the
         * picker's callback updates whichever good is stored there. The current SKU id, or null,
         * preselects the picker's choice.
         */
        public void myViewClick(ViewHolder holder, SellerMixSuperBean data, int position) {

            holder.setOnClickListener(R.id.tv_specs, v -> {
                Integer intSkuId = null;
                if (data.getSelectSkuBean() != null) {
                    intSkuId = data.getSelectSkuBean().getSkuId();
                }
                mSellerMixSuperBean = data;
                showSpecDialog(intSkuId, data.getSkuDetail());
            });
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id. Each checkout path stops at the first failed check with a toast
        // and leaves the dialog open.
        switch (view.getId()) {
            case R.id.tv_sup_name:
                mCommonCallBack.enterSup(mSellerMixSuperTotalBean.getSupId());
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_grant:
                //去授权购买该套餐中未授权的商品
                for (SellerMixSuperBean bean : mSellerMixSuperTotalBean.getGoodsDetails()) {
                    if (bean.getGrant() != null && bean.getGrant().equals(0)) {
                        mCommonCallBack.applyGrant(bean);
                        return;
                    }
                }
                // With no ungranted good, the tap does nothing.
                break;
            case R.id.iv_reduce:
                //套餐减一
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入套餐数量");
                    return;
                }
                int intValue = Integer.parseInt(mEtNum.getText().toString());
                mIntGoodsChooseNum=intValue;
                // At 1 or below, the count is left as typed and no refresh runs. Otherwise a field
                // of 3 becomes 2 and the total is repriced.
                if (intValue <= 1) {
                    UIUtil.showToast("数量不能再少了");
                    return;
                }
                mIntGoodsChooseNum = intValue - 1;
                refreshTotalPrice();
                break;
            case R.id.iv_add:
                //套餐加一
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入套餐数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());

                // Hard cap of 9999 bundles, applied before any limit check.
                if (mIntGoodsChooseNum + 1 > 9999) {
                    UIUtil.showToast(mContext, "亲，该套餐不能购买更多哦");
                    return;
                }
                //做一个操作：从套餐的数据中取出活动限购数进行校验。
                mIntRestrictCnt = mSellerMixSuperTotalBean.getRestrictCnt();
                // Using >= means a count already at the limit cannot grow. With a limit of 3, a
                // field of 2 becomes 3, while a field of 3 or 5 is clamped to 3 with a toast.
                if (mIntRestrictCnt != null && mIntRestrictCnt != 0 && mIntGoodsChooseNum >= mIntRestrictCnt) {
                    UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                    mIntGoodsChooseNum=mIntRestrictCnt;
                    refreshTotalPrice();
                    return;
                }

                mIntGoodsChooseNum = mIntGoodsChooseNum + 1;
                refreshTotalPrice();
                break;
            case R.id.tv_add_cart:
                //先检查是否有待授权的商品
                for (SellerMixSuperBean bean : mSellerMixSuperTotalBean.getGoodsDetails()) {
                    if (bean.getGrant() != null && bean.getGrant().equals(0)) {
                        mCommonCallBack.applyGrantDialog(bean);
                        return;
                    }
                }

                //遍历 adapter 中的商品数据，看是否有未选规格的
                List<SellerMixSuperBean> adapterGoodsDetails = mGoodsAdapter.getData();
                for (SellerMixSuperBean bean : adapterGoodsDetails) {
                    if (bean.getSelectSkuBean() == null) {
                        UIUtil.showToast("请选择规格");
                        return;
                    }
                }
                //校验商品数量
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入套餐数量");
                    return;
                }

                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());

                // Parsed zero or negative counts are rejected; the field itself is left unchanged
                // here.
                if (mIntGoodsChooseNum < 1) {
                    UIUtil.showToast("至少购买1个套餐，数量需＞0");
                    return;
                }
                //做一个操作：从套餐的数据中取出活动限购数进行校验。
                mIntRestrictCnt = mSellerMixSuperTotalBean.getRestrictCnt();
                mIntActivityNum = mSellerMixSuperTotalBean.getActivityNum();
                // Over the per-person limit, the count is clamped and repriced instead of
                // proceeding, so the user must tap again. For example, a limit of 5 with 8 typed
                // shows 5.
                if (mIntRestrictCnt != null && mIntRestrictCnt != 0 && mIntGoodsChooseNum > mIntRestrictCnt) {
                    UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                    mIntGoodsChooseNum=mIntRestrictCnt;
                    refreshTotalPrice();
                    return;
                }

                // The stock check runs after the limit check. Zero stock reads as sold out, and
                // the count is clamped to the remaining stock, so it can become 0.
                if (mIntActivityNum != null && mIntGoodsChooseNum > mIntActivityNum) {
                    if (mIntActivityNum == 0) {
                        UIUtil.showToast(mContext, "对不起，套餐已售罄");
                    } else {
                        UIUtil.showToast(mContext, "对不起，套餐数量不足");
                    }
                    mIntGoodsChooseNum=mIntActivityNum;
                    refreshTotalPrice();
                    return;
                }

                //这里在发送一个请求，先进行一次校验
                requestCombinationCheck(mSellerMixSuperTotalBean);

                // Reached only after the server check was sent; the dialog stays open until the
                // reply arrives.
                break;
            case R.id.tv_buy:
                //检查商品是否有待授权未授权的
                for (SellerMixSuperBean bean : mSellerMixSuperTotalBean.getGoodsDetails()) {
                    if (bean.getGrant() != null && bean.getGrant().equals(0)) {
                        mCommonCallBack.applyGrantDialog(bean);
                        return;
                    }
                }

                //遍历 adapter 中的商品数据，看是否有未选规格的
                List<SellerMixSuperBean> goodsDetails = mGoodsAdapter.getData();
                for (SellerMixSuperBean bean : goodsDetails) {
                    if (bean.getSelectSkuBean() == null) {
                        UIUtil.showToast("请选择规格");
                        return;
                    }
                }
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入套餐数量");
                    return;
                }

                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());

                if (mIntGoodsChooseNum < 1) {
                    UIUtil.showToast("至少购买1个套餐，数量需＞0");
                    return;
                }
                //做一个操作：从套餐的数据中取出活动限购数进行校验。
                mIntRestrictCnt = mSellerMixSuperTotalBean.getRestrictCnt();
                mIntActivityNum = mSellerMixSuperTotalBean.getActivityNum();

                if (mIntRestrictCnt != null && mIntRestrictCnt != 0 && mIntGoodsChooseNum > mIntRestrictCnt) {
                    UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                    mIntGoodsChooseNum=mIntRestrictCnt;
                    refreshTotalPrice();
                    return;
                }

                if (mIntActivityNum != null && mIntGoodsChooseNum > mIntActivityNum) {
                    if (mIntActivityNum == 0) {
                        UIUtil.showToast(mContext, "对不起，套餐已售罄");
                    } else {
                        UIUtil.showToast(mContext, "对不起，套餐数量不足");
                    }
                    mIntGoodsChooseNum=mIntActivityNum;
                    refreshTotalPrice();
                    return;
                }

                // Hands the goods with their chosen SKUs and the count to buyClick, then closes.
                mCommonCallBack.buyClick(goodsDetails, mIntGoodsChooseNum);
                dismiss();
                break;
        }
    }


    /**
     * Both outcomes hide the wait dialog that requestCombinationCheck showed before reacting.
     */
    private StringCallback mScCombinationCheck = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            fragment.hideWaitDialog();
            UIUtil.showToast("套餐下单校验失败，稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            fragment.hideWaitDialog();
            parseCombinationCheck(response);
        }
    };

    /**
     * Sends one param entry for the whole bundle (activity id, current count, supplier id) with
     * type ADD_CART as Gson-built JSON. mIntGoodsChooseNum is read here at send time and again
     * when the reply is parsed.
     */
    private void requestCombinationCheck(SellerMixSuperTotalBean combineItem) {
        fragment.showWaitDialog();

        String url = AppConstants.seller_combination_check;

        List<CombinationSaveOrderParam> list = new ArrayList<>();
        CombinationSaveOrderParam param = new CombinationSaveOrderParam();
        param.setId(combineItem.getActivityId());
        param.setNum(mIntGoodsChooseNum);
        param.setSupId(combineItem.getSupId());
        list.add(param);
        CombinationSaveOrderParamRequest request = new CombinationSaveOrderParamRequest();
        request.setParams(list);
        request.setType("ADD_CART");
        String json = new Gson().toJson(request);
        HgdApi.getRequestInstance().requestDataWithJson(mScCombinationCheck, json, url, "normal");
    }

    /**
     * A true success flag hands the adapter's goods and the count to addCart and closes the
     * dialog. A false flag shows the server's message, or a generic toast when the message is
     * missing or empty. A missing success key or malformed JSON throws and lands in the catch,
     * which shows the generic toast.
     */
    private void parseCombinationCheck(String resp) {
        try {
            JSONObject jo = new JSONObject(resp);
            boolean success = jo.getBoolean("success");
            if (success) {
                List<SellerMixSuperBean> goodsDetails = mGoodsAdapter.getData();
                mCommonCallBack.addCart(goodsDetails, mIntGoodsChooseNum);
                dismiss();
            } else {
                String errMsg = "";
                if (jo.has("message")) errMsg = jo.getString("message");
                if (TextUtils.isEmpty(errMsg)) {
                    UIUtil.showToast("检校失败");
                } else {
                    UIUtil.showToast(errMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("检校失败");
        }
    }

    //套餐通用
    private void showSpecDialog(Integer skuId, List<SellerMixSuperSkuBean> skuDetail) {
        // Opens the spec picker preselected with skuId. The callback is attached after show(). On
        // a non-null choice it stores the SKU on the good saved in mSellerMixSuperBean, rebinds
        // the list and reprices; a null choice changes nothing.
        SelectMixSuperSpecDialog selectMixSuperSpecDialog = new SelectMixSuperSpecDialog(getContext(), skuId, skuDetail);
        selectMixSuperSpecDialog.setCancelable(true);
        selectMixSuperSpecDialog.setCanceledOnTouchOutside(true);

        selectMixSuperSpecDialog.show();
        selectMixSuperSpecDialog.setCallBack(object -> {
            //规格选择确定后回调
            if (object != null) {
                SellerMixSuperSkuBean skuBean = (SellerMixSuperSkuBean) object;
                mSellerMixSuperBean.setSelectSkuBean(skuBean);
                mGoodsAdapter.notifyDataSetChanged();
                refreshTotalPrice();
            }
        });
    }

    /**
     * Binds the bundle data: supplier name, goods list, initial price and the count field's focus
     * handling.
     */
    private void initData() {
        mTvSupName.setText(mSellerMixSuperTotalBean.getSupName() + "");


        for (SellerMixSuperBean bean : mSellerMixSuperTotalBean.getGoodsDetails()) {
            //如果该商品只有单规格：默认选中该规格即可
            if (bean.getSkuDetail() != null && bean.getSkuDetail().size() == 1) {
                // A good with exactly one SKU is preselected, so it never blocks checkout; goods
                // with no SKUs or several wait for the picker.
                bean.setSelectSkuBean(bean.getSkuDetail().get(0));
            }
        }
        // The adapter is built after preselection, so the first bind already shows those SKUs.
        mGoodsAdapter = new GoodsAdapter(mContext, mSellerMixSuperTotalBean.getGoodsDetails());
        mRvMain.setAdapter(mGoodsAdapter);

        //全选状态下计算总价
        initTotalPrice();

        // Validation of typed counts runs on focus loss, not on each keystroke.
        mEtNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LoggerUtil.d(TAG, "v=" + v);
                LoggerUtil.d(TAG, "hasFocus=" + hasFocus);
                if (hasFocus) {//获得焦点
                    // Remembered so the keyboard listener can clear focus when the keyboard hides.
                    mEtMyNum = mEtNum;
                } else {//失去焦点
                    mEtMyNum = null;
                    String strNumTotal = mEtNum.getText().toString().trim();
                    if (TextUtils.isEmpty(strNumTotal)) {
                        // An empty field resets the count to 1.
                        mIntGoodsChooseNum = 1;
                        mEtNum.setText(mIntGoodsChooseNum + "");
                        refreshTotalPrice();
                        return;
                    }
                    // Leading zeros are stripped but one digit is kept: 007 becomes 7, and 00
                    // becomes 0.
                    while (strNumTotal.length() >= 2 && strNumTotal.startsWith("0")) {
                        strNumTotal = strNumTotal.substring(1);
                    }
                    mIntGoodsChooseNum = Integer.parseInt(strNumTotal);

                    //做一个操作：从套餐的数据中取出活动限购数进行校验。
                    mIntRestrictCnt = mSellerMixSuperTotalBean.getRestrictCnt();
                    mIntActivityNum = mSellerMixSuperTotalBean.getActivityNum();

                    // A count of 0 is kept as typed and priced at zero; the checkout paths reject
                    // it later.
                    if (mIntGoodsChooseNum == 0) {
                        mEtNum.setText(mIntGoodsChooseNum + "");
                        refreshTotalPrice();
                        return;
                    }

                    // The limit and then the stock clamp in turn. For example, a limit of 5, stock
                    // of 3 and a typed 8 give two toasts and a count of 3.
                    if (mIntRestrictCnt != null && mIntRestrictCnt != 0 && mIntGoodsChooseNum > mIntRestrictCnt) {
                        UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                        mIntGoodsChooseNum=mIntRestrictCnt;
                    }

                    if (mIntActivityNum != null && mIntGoodsChooseNum > mIntActivityNum) {
                        UIUtil.showToast(mContext, "对不起，套餐数量不足");
                        mIntGoodsChooseNum=mIntActivityNum;
                    }

                    mEtNum.setText(mIntGoodsChooseNum + "");
                    refreshTotalPrice();
                }
            }
        });
    }

    /**
     * Sets isNeedGrant once from the goods: any good with grant 0 makes the whole bundle need a
     * grant, and refreshTotalPrice reuses the flag without recomputing it. When no grant is
     * needed, it shows the bundle's min to max range for a single bundle and ignores preselected
     * SKUs.
     */
    private void initTotalPrice() {
        List<SellerMixSuperBean> goodsDetails = mGoodsAdapter.getData();

        Double minActivityPrice = mSellerMixSuperTotalBean.getMinActivityPrice();
        Double maxActivityPrice = mSellerMixSuperTotalBean.getMaxActivityPrice();
        Double minReservePrice = mSellerMixSuperTotalBean.getMinReservePrice();
        Double maxReservePrice = mSellerMixSuperTotalBean.getMaxReservePrice();

        //重置 是否需要授权
        isNeedGrant = false;
        for (SellerMixSuperBean bean : goodsDetails) {
            //如果返回的grant字段为0代表当前商品未经过授权
            if (bean.getGrant() != null && bean.getGrant() == 0) {
                isNeedGrant = true;
            }
        }

        // Needing a grant swaps both totals for the grant button.
        if (isNeedGrant) {
            mTvGrant.setVisibility(View.VISIBLE);
            mTvTotalPrice.setVisibility(View.GONE);
            mTvTotalPriceOriginal.setVisibility(View.GONE);
        } else {
            mTvGrant.setVisibility(View.GONE);
            mTvTotalPrice.setVisibility(View.VISIBLE);
            mTvTotalPriceOriginal.setVisibility(View.VISIBLE);

            if (Arith.compareTo(minActivityPrice, maxActivityPrice) == 0) {
                mTvTotalPrice.setText("¥" + Arith.doubleToString(minActivityPrice));
            } else {
                mTvTotalPrice.setText("¥" + Arith.doubleToString(minActivityPrice) + "-¥" + Arith.doubleToString(maxActivityPrice));
            }

            if (Arith.compareTo(minReservePrice, maxReservePrice) == 0) {
                mTvTotalPriceOriginal.setText("¥" + Arith.doubleToString(minReservePrice));
            } else {
                mTvTotalPriceOriginal.setText("¥" + Arith.doubleToString(minReservePrice) + "-¥" + Arith.doubleToString(maxReservePrice));
            }
        }
    }


    /**
     * 套餐数量发生变化，重算价格
     */
    private void refreshTotalPrice() {
        // Writes the count back first, so the field shows the clamped or stepped value even when
        // prices are hidden.
        mEtNum.setText(mIntGoodsChooseNum + "");

        List<SellerMixSuperBean> goodsDetails = mGoodsAdapter.getData();
        // The scan stops at the first good without a SKU.
        boolean isAllSelect = true;
        for (SellerMixSuperBean goodsDetail : goodsDetails) {
            if (goodsDetail.getSelectSkuBean() == null) {
                isAllSelect = false;
                break;
            }
        }

        if (isNeedGrant) {
            mTvGrant.setVisibility(View.VISIBLE);
            mTvTotalPrice.setVisibility(View.GONE);
            mTvTotalPriceOriginal.setVisibility(View.GONE);
        } else {
            mTvGrant.setVisibility(View.GONE);
            mTvTotalPrice.setVisibility(View.VISIBLE);
            mTvTotalPriceOriginal.setVisibility(View.VISIBLE);

            //没有全选商品(规格)
            if (!isAllSelect) {
                // Until every good has a SKU, the bundle's min and max are scaled by the count.
                // For example, min 20 and max 30 with 2 bundles give 40 and 60 before formatting.
                Double minActivityPrice = mSellerMixSuperTotalBean.getMinActivityPrice();
                Double maxActivityPrice = mSellerMixSuperTotalBean.getMaxActivityPrice();
                Double minReservePrice = mSellerMixSuperTotalBean.getMinReservePrice();
                Double maxReservePrice = mSellerMixSuperTotalBean.getMaxReservePrice();
                if (Arith.compareTo(minActivityPrice, maxActivityPrice) == 0) {
                    mTvTotalPrice.setText("¥" + Arith.doubleToString(minActivityPrice * mIntGoodsChooseNum));
                } else {
                    mTvTotalPrice.setText("¥" + Arith.doubleToString(minActivityPrice * mIntGoodsChooseNum) + "-¥" + Arith.doubleToString(maxActivityPrice * mIntGoodsChooseNum));
                }

                if (Arith.compareTo(minReservePrice, maxReservePrice) == 0) {
                    mTvTotalPriceOriginal.setText("¥" + Arith.doubleToString(minReservePrice * mIntGoodsChooseNum));
                } else {
                    mTvTotalPriceOriginal.setText("¥" + Arith.doubleToString(minReservePrice * mIntGoodsChooseNum) + "-¥" + Arith.doubleToString(maxReservePrice * mIntGoodsChooseNum));
                }
            } else {
                //全选则显示确定的价格
                Double totalPrice = 0.00d;
                // With all SKUs chosen, each good adds, via Arith.mul, its SKU price times its
                // per-bundle quantity times the bundle count. For example, 10.0 × 1 × 3 plus 5.0 ×
                // 2 × 3 gives 60.
                for (SellerMixSuperBean goodsDetail : goodsDetails) {
                    totalPrice = totalPrice + Arith.mul(goodsDetail.getSelectSkuBean().getActivityPrice(), goodsDetail.getGoodsNum() * mIntGoodsChooseNum);
                }
                mTvTotalPrice.setText("¥" + Arith.doubleToString(totalPrice));

                //全选则显示确定的价格
                Double totalPriceOriginal = 0.00d;
                // The old-price total is summed the same way from the reserve prices.
                for (SellerMixSuperBean goodsDetail : goodsDetails) {
                    totalPriceOriginal = totalPriceOriginal + Arith.mul(goodsDetail.getSelectSkuBean().getReservePrice(), goodsDetail.getGoodsNum() * mIntGoodsChooseNum);
                }
                mTvTotalPriceOriginal.setText("¥" + Arith.doubleToString(totalPriceOriginal));
            }
        }
    }
}
