/*
 * Shows, in a full-width dialog pinned to the bottom, the goods already placed in the cashier cart
 * and lets each line be deleted, re-counted or switched to another sku. The public constructor
 * builds the views and then at once requests the list from the goodsList endpoint; the response
 * fills the adapter and the kind/quantity label. Adapter callbacks lead into three calls:
 * deleteGoods, modifyCart, and a two-step sku change (getGoodsSkuInfo, then showSkuInfoDialog,
 * then modifyCart). After each successful change getGoodsList runs again, so the list always
 * reflects the server. The sku change passes its state through fields set by onModifySku and read
 * in later callbacks.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.AlreadySelectGoodsAdapter;
import com.valratia.seller.bean.MobileCashGoodsBean;
import com.valratia.seller.bean.MobileCashSkuBean;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

//商品收银-查询专属位置已选
public class AlreadySelectGoodsDialog extends Dialog implements View.OnClickListener, AlreadySelectGoodsAdapter.onCartClickListener {

    private Context mContext;
    private ImageView mIvClose;
    private TextView mTvGoodsNum;
    private RecyclerView mRvGoods;
    private AlreadySelectGoodsAdapter mGoodsAdapter;
    private LinearLayout mLlNoData;
    /**
     * Called from dismiss on every close, so setOnDismissListener has to be called before the
     * dialog can be dismissed.
     */
    private onDismissListener mListener;

    /**
     * These fields hold state for the sku change. onModifySku stores the current sku id, barcode
     * id and cart count here because the getSkuInfo response arrives later and needs them. That
     * response then fills mIntSkuPos and mIntUnitPos, which showSkuInfoDialog reads.
     */
    private long mLongSkuId;
    private long mLongBarcodeId;
    private int mIntSkuPos;
    private int mIntUnitPos;
    private double mInCartCnt;

    /**
     * Inflates the layout and builds the views and adapter before the public constructor starts
     * its request, so the response callback always finds them.
     */
    private AlreadySelectGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);

        View view = View.inflate(context, R.layout.dialog_already_select_goods_layout, null);
        initView(view);
        initListener();
        super.setContentView(view);
    }

    /**
     * Starts loading as soon as the dialog is constructed; the list and label fill in
     * asynchronously, possibly after show().
     */
    public AlreadySelectGoodsDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        getGoodsList();
    }

    @Override
    public void dismiss() {
        // Closes the window first, then notifies the listener, so the caller can refresh its own
        // state once the sheet is gone.
        super.dismiss();
        mListener.onDismiss();
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close_dialog);
        mTvGoodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
        mRvGoods = (RecyclerView) view.findViewById(R.id.rv_goods);
        mLlNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);

        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; every successful getGoodsList replaces its contents
        // through updata.
        mGoodsAdapter = new AlreadySelectGoodsAdapter(getContext(), null);
        mRvGoods.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnCartClick(this);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom and widens it to the display width, so it opens as a
        // full-width bottom sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onModifyCart(long detailId, double cnt, long mLongSkuId, long mLongBarcodeId) {
        modifyCart(detailId, cnt, mLongSkuId, mLongBarcodeId);
    }

    @Override
    public void onDelete(long detailId) {
        deleteGoods(detailId);
    }

    @Override
    public void onEditCartCnt(final long detailId, double cnt, final long skuId, final long barcodeId, double stockCnt) {
        // Opens an editor seeded with the line's current count and its stock count; the chosen
        // value comes back through myXuanZeResult.
        SellerEditMobileCashCntDialog dialog = new SellerEditMobileCashCntDialog(getContext(), cnt, stockCnt);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                if (result != null) {
                    double cnt= (double) result;
                    // Only a positive count is sent; a null result, zero or a negative value
                    // leaves the cart untouched, and removal goes through onDelete instead.
                    if (cnt>0){
                        modifyCart(detailId, cnt, skuId, barcodeId);
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onModifySku(long detailId, long goodsId, long mLongSkuId, long mLongBarcodeId, double mInCartCnt) {
        // The parameters share the field names, so `this.` stores them for the getSkuInfo callback
        // that runs later.
        this.mLongSkuId = mLongSkuId;
        this.mLongBarcodeId = mLongBarcodeId;
        this.mInCartCnt = mInCartCnt;
        getGoodsSkuInfo(detailId, goodsId);
    }

    //获取商品列表
    private void getGoodsList() {

        // No parameters are sent; the endpoint alone decides which cart lines come back.
        HashMap<String, String> params = new HashMap<>();

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String s, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean state = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Gson gson = new Gson();
                    if (state) {

                        MobileCashGoodsBean bean = gson.fromJson(jsonObject.getString("data"), MobileCashGoodsBean.class);

                        if (bean != null) {
                            if (bean.getGoodsLists() != null && bean.getGoodsLists().size() > 0) {
                                mLlNoData.setVisibility(View.GONE);
                                mRvGoods.setVisibility(View.VISIBLE);
                                mGoodsAdapter.updata(bean.getGoodsLists());
                                // type is the number of lines, and number is the sum of their cart
                                // counts. For example, counts 1 and 2 give type 2 and number 3.0,
                                // so the label reads "(种类2，数量3.0)", because %s prints the double
                                // as is.
                                int type = bean.getGoodsLists().size();
                                double number = 0;
                                for (MobileCashGoodsBean.goodsBean bean1 : bean.getGoodsLists()) {
                                    // Each step goes through BigDecimal so that decimal counts add
                                    // exactly. BigDecimal.valueOf(0.1) plus 0.2 gives 0.3, not the
                                    // 0.30000000000000004 that plain double addition yields.
                                    number = BigDecimal.valueOf(number).add(bean1.getCartCnt()).doubleValue();
                                }
                                mTvGoodsNum.setText(String.format("(种类%1$s，数量%2$s)", type, number));
                            } else {
                                mLlNoData.setVisibility(View.VISIBLE);
                                mRvGoods.setVisibility(View.GONE);
                                mTvGoodsNum.setText("(种类0，数量0)");
                            }
                        } else {
                            // When data parses to null, the no-data panel is shown and the label
                            // reset, but the adapter keeps its previous rows.
                            mLlNoData.setVisibility(View.VISIBLE);
                            mTvGoodsNum.setText("(种类0，数量0)");
                        }
                    } else {
                        // On a failed response the server message is shown only if one was given,
                        // and the no-data panel is made visible.
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                        mLlNoData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        }, params, "/api/v4/goods/mobile/cashier/goodsList", "normal");
    }

    //删除商品
    private void deleteGoods(long detailId) {

        HashMap<String, String> params = new HashMap<>();

        // detailId picks the cart line to remove. On success the whole list is reloaded; otherwise
        // the server's message is shown as a toast.
        params.put("detailId", "" + detailId);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String s, int id) {
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    boolean state = jsonObject.getBoolean("success");
                    if (state) {
                        getGoodsList();
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        }, params, "/api/v4/goods/mobile/cashier/cart/del", "normal");
    }

    //专属位置修改商品挂单数量
    private void modifyCart(long detailId, double cnt, long shopSkuId, long barcodeId) {

        HashMap<String, String> params = new HashMap<>();

        params.put("detailId", "" + detailId);
        // The values are sent as strings built by concatenation, so a count of 2 goes out as "2.0"
        // and ids as plain decimal digits.
        params.put("cnt", "" + cnt);
        params.put("shopSkuId", "" + shopSkuId);
        params.put("barcodeId", "" + barcodeId);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String s, int id) {
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    boolean state = jsonObject.getBoolean("success");
                    if (state) {
                        // A successful change is not applied locally; the list and totals come
                        // from a fresh getGoodsList.
                        getGoodsList();
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        }, params, "/api/v4/goods/mobile/cashier/modifyCart", "normal");
    }

    //修改规格---获取商品sku信息
    private void getGoodsSkuInfo(final long detailId, long goodsId) {

        HashMap<String, String> params = new HashMap<>();

        // The shop id comes from the logged-in member in AppConstants, and goodsId selects whose
        // skus to return.
        params.put("shopId", "" + AppConstants.member.getShopId());
        params.put("goodsId", "" + goodsId);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String s, int id) {
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    boolean state = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Gson gson = new Gson();
                    if (state) {

                        MobileCashSkuBean bean = gson.fromJson(jsonObject.getString("data"), MobileCashSkuBean.class);

                        if (bean != null) {
                            // Finds the position of the line's current sku and unit so the sku
                            // dialog opens preselected. With sku ids [11, 12] and mLongSkuId 12,
                            // mIntSkuPos becomes 1. The unit list is then scanned for the barcode
                            // in the same way. If nothing matches, the positions keep their
                            // earlier values, 0 on first use, and a later match overwrites an
                            // earlier one.
                            for (int i = 0; i < bean.getSkuInfo().size(); i++) {
                                if (mLongSkuId == bean.getSkuInfo().get(i).getShopSkuId()) {
                                    mIntSkuPos = i;
                                    for (int j = 0; j < bean.getSkuInfo().get(i).getUnitList().size(); j++) {
                                        if (mLongBarcodeId == bean.getSkuInfo().get(i).getUnitList().get(j).getBarcodeId()) {
                                            mIntUnitPos = j;
                                        }
                                    }
                                }
                            }
                            // Shown whenever data parses, whether or not a match was found above.
                            showSkuInfoDialog(bean, detailId);
                        }
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        }, params, "/api/v4/goods/mobile/cashier/search/getSkuInfo", "normal");
    }

    //修改规格
    private void showSkuInfoDialog(MobileCashSkuBean bean, final long detailId) {
        // The dialog is opened in "CART" mode with the positions and cart count found above, so it
        // starts from the line's current sku, unit and quantity.
        final MobileCashSkuDialog skuDialog = new MobileCashSkuDialog(getContext(), bean, mIntSkuPos, mIntUnitPos, mInCartCnt, "CART");
        skuDialog.setCancelable(true);
        skuDialog.setCanceledOnTouchOutside(true);
        skuDialog.setOnDialogClick(new MobileCashSkuDialog.onDialogClickListener() {
            @Override
            public void onAdd(long shopSkuId, long barcodeId, double cnt) {
                // The existing cart line detailId is rewritten with the chosen sku, barcode and
                // count, not added as a new line. The sku dialog closes right away, while this
                // list refreshes when modifyCart succeeds.
                modifyCart(detailId, cnt, shopSkuId, barcodeId);
                skuDialog.dismiss();
            }

            @Override
            public void onClose() {

            }
        });
        skuDialog.show();
    }

    /**
     * Must be called before the dialog is dismissed, because dismiss invokes the listener without
     * a check.
     */
    public void setOnDismissListener(onDismissListener mListener) {
        this.mListener = mListener;
    }

    public interface onDismissListener {
        void onDismiss();
    }
}
