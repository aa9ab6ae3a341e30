/*
 * Bottom dialog for picking a product spec, then a unit within that spec, and a quantity, and for
 * reporting the choice when the dialog closes. The spec list comes from the GoodsDetailSkuInfoBean
 * passed in. Picking a spec tag rebuilds the unit flow from that spec's unit list, and picking a
 * unit sets the price, stock and quantity shown. The plus and minus buttons read and write the
 * quantity through the edit text, and the action buttons run btnOperate before dismissing. Every
 * dismissal ends in onDismiss, which packs the current fields into a SelectSpecResultBean and
 * passes it with mIntTag to the callback.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.GoodsDetailNewBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.SelectSpecRequestBean;
import com.valratia.user.bean.SelectSpecResultBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.textview.LastInputEditText;

import java.util.ArrayList;
import java.util.List;

public class NewSelectSpecDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private static final String TAG = "SelectSpecDialog";
    private TextView mTvPrice;
    private TextView mTvInventory;
    private TextView mTvSpecName;
    private ImageView mIvHead;
    private TagFlowLayout mFlowLayout;
    private TagFlowLayout mFlowUnit;
    private LinearLayout mLlClose;
    private ImageView mIvReduce;
    private LastInputEditText mEtNum;
    private ImageView mIvAdd;
    private TextView mTvConfirm;
    private LinearLayout mLlMultiBtn;
    private TextView mTvAddCart;
    private TextView mTvBuy;
    private SelectSpecCallback mSelectSpecCallback;
    private Context mContext;
    private double mDoubleSelectPrice;

    private int spikeCheck;

    /**
     * 限购的数量
     */
    private Integer mIntLimitNum;

    /**
     * 该属性对应库存
     */
    private Integer skuValueCnt;
    /**
     * Quantity kept in step with mEtNum; btnOperate reads the text again, so the value reported on
     * dismiss is what was typed.
     */
    private int mIntGoodsChooseNum = 1;
    /**
     * Starts true, is cleared only by a passing btnOperate and is set again by the close button,
     * so the caller can tell a validated choice from a plain close.
     */
    private boolean mIsCancel = true;
    private Integer mIntShopSkuId;
    private String mStrCurrentPic;
    private String mStrCurrentGoodsName;
    private String mStrGoodsSkuNo;
    /**
     * Name of the chosen spec; while it is empty no spec has been picked, and btnOperate rejects
     * the action.
     */
    private String mStrSupSkuValue;

    private List<GoodsDetailSkuInfoBean.SkuInfoDTO> mListSkuValueList;
    private List<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO> mUnitList;


    private SelectSpecRequestBean mSelectSpecRequestBean;
    private GoodsDetailSkuInfoBean mGoodsDetailNewBean;

    private Integer checkStatus;
    /**
     * Zero shows the add-to-cart and buy-now pair instead of the single confirm button; those two
     * buttons overwrite it with 1 and 2, so the callback can tell which one was pressed.
     */
    private int mIntTag;
    private Long mStrSupSkuUnitId;
    private String mStrSupSkuUnitName;
    private TagAdapter mTagAdapter;
    private TagAdapter mTagUnitAdapter;


    /**
     * Must be called before the dialog is dismissed, because onDismiss calls this callback without
     * a null check.
     */
    public void setCallBack(SelectSpecCallback selectSpecCallback) {
        mSelectSpecCallback = selectSpecCallback;
    }


    /**
     * Takes the spec list from goodsDetailSkuInfoBean; mIntTag stays 0, so the two-button layout
     * is shown.
     */
    public NewSelectSpecDialog(Context context, SelectSpecRequestBean selectSpecRequestBean, GoodsDetailSkuInfoBean goodsDetailSkuInfoBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mSelectSpecRequestBean = selectSpecRequestBean;
        mGoodsDetailNewBean = goodsDetailSkuInfoBean;
        initData();
    }

    /**
     * The GoodsDetailNewBean argument is not stored, so mGoodsDetailNewBean stays null and
     * initData falls back to an empty spec list.
     */
    public NewSelectSpecDialog(Context context, SelectSpecRequestBean selectSpecRequestBean, GoodsDetailNewBean goodsDetailSkuInfoBean, int intTag) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mSelectSpecRequestBean = selectSpecRequestBean;
        mIntTag = intTag;
        initData();
    }

    public NewSelectSpecDialog(Context context, SelectSpecRequestBean selectSpecRequestBean, GoodsDetailSkuInfoBean goodsDetailSkuInfoBean, int intTag) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mSelectSpecRequestBean = selectSpecRequestBean;
        mGoodsDetailNewBean = goodsDetailSkuInfoBean;
        mIntTag = intTag;
        initData();
    }


    /**
     * Views and listeners are bound here, before the public constructors set their fields, because
     * initData in those constructors writes to the views.
     */
    private NewSelectSpecDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_select_spec_new, null);
        initView(view);
        initListener();
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        // Anchors the window to the bottom at full display width and three quarters of the display
        // height; a 1920-pixel-tall display gives 1440.
        p.height = d.getHeight() * 3 / 4;
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mLlClose = (LinearLayout) view.findViewById(R.id.ll_close);
        mIvHead = (ImageView) view.findViewById(R.id.iv_pic);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvSpecName = (TextView) view.findViewById(R.id.tv_spec_name);
        mTvInventory = (TextView) view.findViewById(R.id.tv_inventory);
        mFlowLayout = (TagFlowLayout) view.findViewById(R.id.rv_main);
        mFlowUnit = (TagFlowLayout) view.findViewById(R.id.rv_unit);
        mIvReduce = (ImageView) view.findViewById(R.id.tv_reduce);
        mIvAdd = (ImageView) view.findViewById(R.id.tv_add);
        mEtNum = (LastInputEditText) view.findViewById(R.id.et_num);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mLlMultiBtn = (LinearLayout) view.findViewById(R.id.ll_multi_btn);
        mTvAddCart = (TextView) view.findViewById(R.id.tv_add_cart);
        mTvBuy = (TextView) view.findViewById(R.id.tv_buy_now);


    }

    private void initListener() {
        setOnDismissListener(this);
        mLlClose.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
    }

    private void initData() {
        // Mode 0 shows the two-button row; any other tag shows only the confirm button.
        if (mIntTag == 0) {
            mLlMultiBtn.setVisibility(View.VISIBLE);
            mTvConfirm.setVisibility(View.GONE);
        } else {
            mLlMultiBtn.setVisibility(View.GONE);
            mTvConfirm.setVisibility(View.VISIBLE);
        }

        // Without a detail bean the spec list is an empty list, so the loops below and the tag
        // adapter run over nothing.
        mListSkuValueList = mGoodsDetailNewBean != null ? mGoodsDetailNewBean.getSkuInfo() : new ArrayList<GoodsDetailSkuInfoBean.SkuInfoDTO>();

        // The quantity always starts at 1.
        mEtNum.setText(mIntGoodsChooseNum + "");
        initGoodsPropertyData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                mIsCancel = true;
                dismiss();
                break;
            case R.id.iv_pic:
                //点击图片放大
                ArrayList<SelectImageBean> selectImageBeans = new ArrayList<>();
                // A preview opens only when a spec has supplied a picture; it holds that single
                // image, so the offscreen page limit works out to 0.
                if (!TextUtils.isEmpty(mStrCurrentPic)) {
                    SelectImageBean selectImageBean = new SelectImageBean();
                    selectImageBean.setName(TextUtils.isEmpty(mStrCurrentGoodsName) ? "" : mStrCurrentGoodsName);
                    selectImageBean.setUrl(mStrCurrentPic);
                    selectImageBeans.add(selectImageBean);
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext, true, true);
                    intent.setCurrentItemSave(0);
                    intent.setOffscreenPageLimit(selectImageBeans.size() - 1);
                    intent.setPhotoImagesSave(selectImageBeans);
                    mContext.startActivity(intent);

                }
                break;
            case R.id.tv_reduce:
                // An empty field stops here with a toast, before parseInt is reached.
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext,"请输入商品数量");
                    return;
                }

                //缩小
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());

                // Stops at 1: the text "1" only shows a toast, while "4" becomes 3.
                if (mIntGoodsChooseNum <= 1) {
                    UIUtil.showToast(mContext,"商品不能为0");
                    return;
                } else {
                    mIntGoodsChooseNum = mIntGoodsChooseNum - 1;
                }
                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
            case R.id.tv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }

                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // The check runs before the increment, so with a stock of 5 the text "5" is
                // refused and "4" may still become 5.
                if (skuValueCnt != null && Integer.parseInt(mEtNum.getText().toString()) >= skuValueCnt) {
                    UIUtil.showToast(mContext,"商品库存不足");
                    return;
                }

                // A fixed ceiling of 9999 applies whatever the stock or limit.
                if ((mIntGoodsChooseNum + 1) > 9999) {
                    UIUtil.showToast(mContext,"亲，该宝贝不能购买更多哦");
                    return;
                }


                // With a limit of 3, any text of 3 or more shows the toast and resets both the
                // field and mIntGoodsChooseNum to 3.
                if (mIntLimitNum != null && mIntLimitNum != -1 && Integer.parseInt(mEtNum.getText().toString()) >= mIntLimitNum) {
                    UIUtil.showToast(mContext,"对不起，该商品每人限购数量为" + mIntLimitNum + "，您已无法购买");
                    mIntGoodsChooseNum = mIntLimitNum;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                } else {
                    //加大
                    mIntGoodsChooseNum = mIntGoodsChooseNum + 1;
                }
                mEtNum.setText(mIntGoodsChooseNum + "");
                break;

            case R.id.tv_confirm:
                //确认前校验
                if (btnOperate()) return;

                dismiss();
                break;
            case R.id.tv_add_cart:
                //存入购物车
                if (btnOperate()) return;
                // Tag 1 tells the callback the add-to-cart button was used.
                mIntTag = 1;
                dismiss();
                break;
            case R.id.tv_buy_now:
                //立即购买
                if (btnOperate()) return;
                // Tag 2 tells the callback the buy-now button was used.
                mIntTag = 2;
                dismiss();
                break;


        }
    }

    /**
     * Returns true when the action must be blocked, after a toast explaining why, and false when
     * every check passes. On success it clears mIsCancel and commits the typed quantity, so
     * onDismiss reports a confirmed choice.
     */
    private boolean btnOperate() {
        // A false from CommonMethod.isClickable blocks the action without a toast.
        if (!CommonMethod.isClickable()) {
            return true;
        }
        if (TextUtils.isEmpty(mStrSupSkuValue)) {
            UIUtil.showToast(mContext,"请选择规格");
            return true;
        }

        if (TextUtils.isEmpty(mEtNum.getText().toString()) || Integer.parseInt(mEtNum.getText().toString()) <= 0) {
            UIUtil.showToast(mContext,"请输入商品数量");
            return true;
        }

        // Uses > rather than the plus button's >=, because here the typed quantity itself may
        // equal the stock or the limit.
        if (skuValueCnt != null && Integer.parseInt(mEtNum.getText().toString()) > skuValueCnt) {
            UIUtil.showToast(mContext,"商品库存不足");
            return true;
        }

        if (mIntLimitNum != null && mIntLimitNum != -1 && Integer.parseInt(mEtNum.getText().toString()) > mIntLimitNum) {
            UIUtil.showToast(mContext,"对不起，该商品每人限购数量为" + mIntLimitNum + "，您已无法购买");
            return true;
        }
        mIsCancel = false;
        mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());

        return false;
    }


    /**
     * 商品属性赋值
     */
    private void initGoodsPropertyData() {
        // Each spec becomes one tag, labeled with its spec name.
        mTagAdapter = new TagAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO>(mListSkuValueList) {

            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailSkuInfoBean.SkuInfoDTO bean) {
                TextView tv_name = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spec_new,
                        mFlowLayout, false);
                tv_name.setText(bean.getSkuName() + "");
                return tv_name;
            }
        };

        mFlowLayout.setAdapter(mTagAdapter);

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Picking a spec checks it and its first unit, and unchecks every other spec and
                // all of their units, so refreshData finds that first unit checked. Each spec
                // therefore needs at least one unit.
                for (int i = 0; i < mListSkuValueList.size(); i++) {
                    if (position == i) {
                        mListSkuValueList.get(i).setChecked(true);
                        mListSkuValueList.get(i).getUnitList().get(0).setChecked(true);
                    } else {
                        mListSkuValueList.get(i).setChecked(false);
                        for (int j = 0; j < mListSkuValueList.get(i).getUnitList().size(); j++) {
                            mListSkuValueList.get(i).getUnitList().get(j).setChecked(false);
                        }
                    }
                }

                refreshData(mListSkuValueList.get(position));
                return true;
            }
        });

        // Restores a preselection from the checked flags in the data; if several specs are
        // checked, the last one's data and selection are what end up shown.
        for (int i = 0; i < mListSkuValueList.size(); i++) {
            if (mListSkuValueList.get(i).isChecked()) {
                refreshData(mListSkuValueList.get(i));
                mTagAdapter.setSelectedList(new int[]{i});
            }
        }
    }

    /**
     * Shows the given spec's picture, stores its name and id, rebuilds the unit flow from its unit
     * list, and then applies whichever unit is marked checked.
     */
    private void refreshData(GoodsDetailSkuInfoBean.SkuInfoDTO bean) {
        //初始化图片
        GlideUtils.displayNativeWithFitXY(mIvHead, bean.getPicUrl());
        mStrCurrentPic = bean.getPicUrl();
        mStrCurrentGoodsName = bean.getSkuName();
        mIntShopSkuId = bean.getShopSkuId();
        // The spec name also serves as the SKU number and the spec value handed to the callback.
        mStrGoodsSkuNo = bean.getSkuName();
        mStrSupSkuValue = bean.getSkuName();

        // Kept in a field because the unit click listener below works on the current spec's units.
        mUnitList = bean.getUnitList();

        mTagUnitAdapter = new TagAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO>(bean.getUnitList()) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO bean) {
                TextView tv_name = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spec_new,
                        mFlowUnit, false);
                tv_name.setText(bean.getUnitName() + "");
                return tv_name;
            }
        };
        mFlowUnit.setAdapter(mTagUnitAdapter);
        mFlowUnit.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                            @Override
                                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                                // Only the clicked unit stays checked, and its price
                                                // and stock are then applied.
                                                for (int i = 0; i < mUnitList.size(); i++) {
                                                    if (i == position) {
                                                        mUnitList.get(i).setChecked(true);
                                                    } else {
                                                        mUnitList.get(i).setChecked(false);
                                                    }
                                                }
                                                refreshUnitData(mUnitList.get(position));
                                                return true;
                                            }
                                        }, mUnitList
        );


        // After a spec click this finds the first unit. If no unit is checked, refreshUnitData is
        // not called and the price, stock and quantity shown stay as they were.
        for (int i = 0; i < bean.getUnitList().size(); i++) {
            if (bean.getUnitList().get(i).isChecked()) {
                mTagUnitAdapter.setSelectedList(new int[]{i});
                refreshUnitData(mUnitList.get(i));
            }
        }


    }

    /**
     * 刷新单位数据
     */
    private void refreshUnitData(GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO bean) {
        // Copies the unit's name, barcode id, price and count into the fields that onDismiss and
        // the stock checks read.
        mStrSupSkuUnitName = bean.getUnitName();
        mStrSupSkuUnitId = bean.getBarcodeId();
        mDoubleSelectPrice = bean.getPrice();
        skuValueCnt = bean.getCnt();


        // Each unit change resets the typed quantity to 1; mIntGoodsChooseNum picks up the new
        // text on the next button press.
        mEtNum.setText("1");
        mTvInventory.setText("库存: " + bean.getCnt());
        mTvPrice.setText("价格：¥" + bean.getPrice());
        // Relies on refreshData having set mStrSupSkuValue before it calls this method.
        mTvSpecName.setText("已选：" + mStrSupSkuValue + "/" + bean.getUnitName());
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, so the last selection is reported whether or not it was
        // confirmed, and mIsCancel tells the caller which case applies.
        SelectSpecResultBean resultBean = new SelectSpecResultBean();
        resultBean.setCancel(mIsCancel);
        resultBean.setShopSkuId(mIntShopSkuId);
        resultBean.setCurrentPic(mStrCurrentPic);
        resultBean.setGoodsSkuNo(mStrGoodsSkuNo);
        resultBean.setSupSkuValue(mStrSupSkuValue);
        resultBean.setGoodsChooseNum(mIntGoodsChooseNum);
        resultBean.setSelectPrice(mDoubleSelectPrice);
        resultBean.setLimitNum(mIntLimitNum);
        resultBean.setUnitName(mStrSupSkuUnitName);
        resultBean.setBarcodeId(mStrSupSkuUnitId);
        mSelectSpecCallback.callback(resultBean, mIntTag);
    }

    /**
     * Returns the highest price in the list and keeps the first of equal maxima; prices 5, 9, 9
     * give index 1 and 9. An empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public static double getMax(List<SkuValueList> objectList) {
        int indexMax = 0;
        for (int i = 1; i < objectList.size(); i++) {
            if (objectList.get(i).getPrice() > objectList.get(indexMax).getPrice()) {
                indexMax = i;
            }
        }
        return objectList.get(indexMax).getPrice();
    }

    /**
     * 获取集合内价格的最小值
     */
    public static double getMin(List<SkuValueList> objList) {
        // Same scan as getMax, but with a strict less-than; prices 7, 3, 3 give 3 from index 1,
        // and an empty list also throws.
        int indexMin = 0;
        for (int i = 1; i < objList.size(); i++) {

            if (objList.get(i).getPrice() < objList.get(indexMin).getPrice()) {
                indexMin = i;
            }

        }
        return objList.get(indexMin).getPrice();
    }

}
