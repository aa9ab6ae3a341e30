/*
 * Builds and submits a repair order: the user picks a customer, a receiver, a send-in time and
 * goods rows, then either delivery details (status 0) or the money due (status 1). The whole form
 * is mirrored in one MaintainCreateOrderBean, which is saved under the key "MaintainOrder.text"
 * after every result from another page, so initData can restore an unfinished draft; the draft is
 * cleared on confirmed exit and on successful submit. Pages opened with openPage return their
 * results through onDataReset, and mOperatePos records which goods row a pending result or picture
 * upload belongs to. Fault pictures go through picking, cropping, copying and uploading before
 * they land in the row's picture list. Submitting posts the bean as JSON, and an inspected order
 * with money due opens a pay dialog whose result closes the order through a second request.
 */
package com.valratia.seller.ui.maintain;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.popu.AddGoodsOperateWindow;
import com.valratia.seller.adapters.MaintainCreateGoodsAdapter;
import com.valratia.seller.bean.CustomRecordBean;
import com.valratia.seller.bean.MaintainCreateOrderBean;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.seller.dialog.CommonSelectTimeDialog;
import com.valratia.seller.dialog.DeliveryTypeSelectDialog;
import com.valratia.seller.dialog.MaintainCommonDialog;
import com.valratia.seller.dialog.MaintainCompleteTimeDialog;
import com.valratia.seller.dialog.MaintainEditAndDeleteDialog;
import com.valratia.seller.dialog.MobileCashPayTypeDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;
import com.valratia.view.photopickup.util.BGAPhotoHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class CreateMaintainOrderFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvAdd;
    private TextView mTvMemberName;
    private TextView mTvReceiverName;
    private TextView mTvSubmitTime;
    private LinearLayout mLlSelectGoods;
    private LinearLayout mLlEditGoods;
    private RecyclerView mRvGoods;
    private LinearLayout mLlTotalInfo;
    private TextView mTvTotalMoney;
    private ToggleButton mTbNeedMoney;
    private LinearLayout mLlCouponAndShouldMoney;
    private EditText mEtCouponMoney;
    private TextView mTvShouldMoney;
    private LinearLayout mLlDeliveryInfo;
    private TextView mTvPredictCompleteTime;
    private TextView mTvDeliveryType;
    private LinearLayout mLlDeliveryTime;
    private TextView mTvDeliveryTime;
    private LinearLayout mLlDeliveryAddr;
    private TextView mTvAddrLength;
    private EditText mEtDeliveryAddr;

    private LinearLayout mLlOperate;
    private TextView mTvOperate;

    /**
     * Popup under the add icon that offers either a catalogue pick or manual entry of a goods row;
     * it is rebuilt on each tap.
     */
    private AddGoodsOperateWindow mSelectWindow;
    private MaintainCreateGoodsAdapter mGoodsAdapter;
    /**
     * Draft that every listener and page result writes into. initData creates or restores it in
     * onActivityCreated, before any user input can reach the watchers that use it.
     */
    private MaintainCreateOrderBean mCreateOrderBean;

    /**
     * Kept in a field so the dialog's own callback can dismiss it after passing on the order
     * number.
     */
    private MobileCashPayTypeDialog payTypeDialog;
    private static final String TAG = "CreateMaintainOrder";

    /**
     * 0 means a new order awaiting inspection (delivery section and a confirm button), 1 means an
     * inspected order (totals, money collection and required maintainers). It comes from the
     * arguments, but initData replaces it with a restored draft's status.
     */
    private int status;
    /**
     * Index of the goods row that the next page result or picture upload applies to. Each adapter
     * callback sets it before it opens a page or the album.
     */
    private int mOperatePos = 0;
    /**
     * Row whose pictures mSelectPic currently holds, or -1 for none. It is compared with
     * mOperatePos when an upload finishes.
     */
    private int mImagePos = -1;
    /**
     * Holds "TOSHOPPICUP" or "SENDTOHOME" as returned by the delivery dialog. checkMaintainOrder
     * uses it to decide whether a pickup time or an address is required.
     */
    private String mDeliveryType = "TOSHOPPICUP";//默认到店取货
    /**
     * 1 while the collect-money toggle is checked and 2 when it is not; the bean receives the same
     * coding through setNeedReceiveMoney.
     */
    private int needReceiverMoney = 1;
    /**
     * The three amounts keep shouldMoney = totalMoney - couponMoney; for example a total of 120
     * with a coupon of 20 gives 100 due.
     */
    private BigDecimal couponMoney = BigDecimal.valueOf(0);
    private BigDecimal totalMoney = BigDecimal.valueOf(0);
    private BigDecimal shouldMoney = BigDecimal.valueOf(0);

    /**
     * Stays 0 until a customer comes back from the member page, and onRelevanceOrder refuses to
     * open the records page while it is 0.
     */
    private int memberId;
    private String salerName;
    private int salerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout attributes on the root view that need a parent are
        // not applied and the view is not attached here.
        View inflate = inflater.inflate(R.layout.fragment_create_maintain_order_layout, null);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: arguments first so status is known when the adapter is built, views
        // before the listeners and adapter that use them, and initData last because it may replace
        // status and fill the adapter from a draft.
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        initData();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }


    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments or without the key, status stays 0, the awaiting-inspection form.
            status = arguments.getInt("status", 0);
        }
    }


    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_order_title);
        mIvAdd = view.findViewById(R.id.iv_add_goods);
        mTvMemberName = view.findViewById(R.id.tv_member_name);
        mTvReceiverName = view.findViewById(R.id.tv_receiver_name);
        mTvSubmitTime = view.findViewById(R.id.tv_submit_time);
        mLlSelectGoods = view.findViewById(R.id.ll_select_goods);
        mLlEditGoods = view.findViewById(R.id.ll_edit_goods);
        mRvGoods = view.findViewById(R.id.rv_goods);

        mLlTotalInfo = view.findViewById(R.id.ll_total_info);
        mTvTotalMoney = view.findViewById(R.id.tv_total_money);
        mTbNeedMoney = view.findViewById(R.id.tb_need_receive_money);
        mLlCouponAndShouldMoney = view.findViewById(R.id.ll_coupon_and_should_money);
        mEtCouponMoney = view.findViewById(R.id.et_coupon_money);
        mTvShouldMoney = view.findViewById(R.id.tv_should_receive_money);

        mLlDeliveryInfo = view.findViewById(R.id.ll_delivery_info);
        mTvPredictCompleteTime = view.findViewById(R.id.tv_predict_complete_time);
        mTvDeliveryType = view.findViewById(R.id.tv_delivery_type);
        mLlDeliveryTime = view.findViewById(R.id.ll_delivery_time);
        mTvDeliveryTime = view.findViewById(R.id.tv_delivery_time);
        mLlDeliveryAddr = view.findViewById(R.id.ll_delivery_address);
        mTvAddrLength = view.findViewById(R.id.tv_addr_length);
        mEtDeliveryAddr = view.findViewById(R.id.et_delivery_addr);

        mLlOperate = (LinearLayout) view.findViewById(R.id.ll_operate);
        mTvOperate = (TextView) view.findViewById(R.id.tv_operate_complete);

    }

    /**
     * Every tappable view routes to onClick, while the money toggle routes to onCheckedChanged.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvMemberName.setOnClickListener(this);
        mTvReceiverName.setOnClickListener(this);
        mTvSubmitTime.setOnClickListener(this);
        mLlSelectGoods.setOnClickListener(this);
        mLlEditGoods.setOnClickListener(this);
        mTvPredictCompleteTime.setOnClickListener(this);
        mTvDeliveryType.setOnClickListener(this);
        mTvDeliveryTime.setOnClickListener(this);
        mTvOperate.setOnClickListener(this);

        mTbNeedMoney.setOnCheckedChangeListener(this);
        mEtCouponMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // couponMoney is refreshed on every edit, but the bean and the displayed amount
                // due change only while money is collected and the field is not empty. For
                // example, with a total of 150, typing 30 shows ¥120 and stores 120 as the receive
                // money.
                couponMoney = Arith.toMoney(editable);
                if (needReceiverMoney == 1) {
                    if (editable.length() > 0) {
                        mCreateOrderBean.setDeductMoney(couponMoney);
                        shouldMoney = totalMoney.subtract(couponMoney);
                        mTvShouldMoney.setText("\u00A5" + Arith.doubleToString(Double.valueOf(shouldMoney.doubleValue())));
                        mCreateOrderBean.setReceiveMoney(shouldMoney);
                    }
                }
            }
        });


        mEtDeliveryAddr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The address reaches the bean only when non-empty, while the counter always
                // reflects the current length, for example "12/100" for twelve characters.
                if (s.length() > 0) {
                    mCreateOrderBean.setAddress(s.toString());
                }
                mTvAddrLength.setText(s.length() > 0 ? s.length() + "/100" : "0/100");

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mGoodsAdapter.getItemCount() != 0) {
                        showBackDialog();
                    } else {
                        popBack(null);
                        return true;
                    }
                    return true;
                } else {
                    return false;
                }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        mLlCouponAndShouldMoney.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        needReceiverMoney = isChecked ? 1 : 2;
        mCreateOrderBean.setNeedReceiveMoney(!isChecked ? 2 : 1);

    }

    /**
     * The adapter starts with no data and the argument status; initData may later change both.
     * Each callback below records the row in mOperatePos so the matching result in onDataReset or
     * the next upload targets that row.
     */
    private void initAdapter() {
        mGoodsAdapter = new MaintainCreateGoodsAdapter(getContext(), null, status);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mGoodsAdapter);
        mGoodsAdapter.onInputGoodsClick(new MaintainCreateGoodsAdapter.onInputGoodsListener() {
            @Override
            public void onSelectImage(int pos) {
                mOperatePos = pos;
                showShopAlbum();
            }

            @Override
            public void onDeleteImage(Image image) {
                // Removes the picture from mSelectPic, so the next upload for the same row
                // rebuilds its id string without it.
                mSelectPic.remove(image);
            }


            @Override
            public void onSelectMaintainer(int pos) {
                mOperatePos = pos;
                Bundle bundle = new Bundle();
                bundle.putString("type", "maintainer");
                openPage("maintainer_list", bundle, true);
            }

            @Override
            public void onSelectSlave(int pos, List<MaintainGoodsBean> goodsList) {
                mOperatePos = pos;
                Gson gson = new Gson();
                Bundle bundle = new Bundle();
                bundle.putString("SlaveGoodsList", gson.toJson(goodsList));
                openPage("add_slave_goods", bundle, true);
            }

            @Override
            public void onDeleteGoods(int pos, int action, MaintainGoodsBean bean) {
                mOperatePos = pos;
                // Action 1 goes straight to the delete confirmation; any other action opens the
                // edit-or-delete chooser for the row.
                if (action == 1) {
                    showDeleteDialog(pos);
                } else {
                    showOperateDialog(pos, bean);
                }
            }

            @Override
            public void onRelevanceOrder(int pos) {
                // The consumption records page is filtered by memberId, so a customer must be
                // chosen first.
                if (memberId == 0) {
                    UIUtil.showToast(getContext(), "请选择客户");
                    return;
                }
                mOperatePos = pos;
                Bundle bundle = new Bundle();
                bundle.putInt("memberId", memberId);
                openPage("consumption_record_goods", bundle, true);
            }

            @Override
            public void onMoneyChange() {
                // Only inspected orders show money, so totals are recomputed only when status is
                // 1.
                if (status == 1) {
                    maintainOrderTotalMoney();
                }
            }
        });
    }


    private void initData() {
        // A saved draft replaces the argument status with its own (null counts as 0), and its
        // rows, if any, are loaded and the matching sections shown.
        MaintainCreateOrderBean localData = (MaintainCreateOrderBean) CommonMethod.getObject(getContext(), "MaintainOrder.text");
        if (localData != null) {
            mCreateOrderBean = localData;
            status = mCreateOrderBean.getStatus() != null ? mCreateOrderBean.getStatus() : 0;
            if (mCreateOrderBean.getGoodsList() != null && mCreateOrderBean.getGoodsList().size() > 0) {
                mGoodsAdapter.setStatus(status);
                mGoodsAdapter.updata(localData.getGoodsList());
                mLlTotalInfo.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
                mLlDeliveryInfo.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
                mLlOperate.setVisibility(View.VISIBLE);
            }
        } else {
            mCreateOrderBean = new MaintainCreateOrderBean();
        }
        mCreateOrderBean.setStatus(status);
        mTvTitle.setText(status == 0 ? "新建待检修维修单" : "新建已检修维修单");
        // Receiver and submit time are always reset, to the member held in AppConstants.member and
        // to the current time, even when a draft was restored.
        mTvReceiverName.setText(AppConstants.member.getRealName());
        mCreateOrderBean.setReceiverUserId(AppConstants.member.getUserId());
        mTvOperate.setText(status == 0 ? "确认" : "立即收款/完成维修");
        String data = MyTimeZoneUtil.getTimestampToData(System.currentTimeMillis());
        mTvSubmitTime.setText(data);
        mCreateOrderBean.setSubmitTime(data);
        // Inspected orders start with money collection on; new orders start with store pickup as
        // their delivery type.
        if (status == 1) {
            mCreateOrderBean.setNeedReceiveMoney(1);
        } else if (status == 0) {
            //默认到店取货
            mCreateOrderBean.setDeliverType(mDeliveryType);
        }


    }


    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);

        if (bundle != null) {
            if (bundle.containsKey("memberId")) {
                // Result of the customer page: memberId and name go to both the screen and the
                // bean.
                memberId = bundle.getInt("memberId", 0);
                mTvMemberName.setText(bundle.getString("memberName", ""));
                mCreateOrderBean.setMemberId(memberId);
                mCreateOrderBean.setMemberName(bundle.getString("memberName", ""));
            } else if (bundle.containsKey("salerId")) {
                // Result of the staff list. Its "type" tells whether it was opened from the
                // receiver field or for a row's maintainer, in which case mOperatePos names the
                // row.
                salerId = bundle.getInt("salerId", 0);
                salerName = bundle.getString("salerName", "");
                if (bundle.getString("type").equals("receiver")) {
                    mTvReceiverName.setText(salerName);
                    mCreateOrderBean.setReceiverUserId(salerId);
                    mCreateOrderBean.setReceiverUserName(salerName);
                } else if (bundle.getString("type").equals("maintainer")) {
                    mGoodsAdapter.getData().get(mOperatePos).setMaintainUserId(salerId);
                    mGoodsAdapter.getData().get(mOperatePos).setMaintainUserName(salerName);
                    mGoodsAdapter.notifyItemChanged(mOperatePos);
                }
            } else if (bundle.containsKey("MaintainGoodsList")) {
                Gson gson = new Gson();
                // Catalogue picks arrive as a JSON list of goods beans.
                List<MaintainGoodsBean> list = gson.fromJson(bundle.getString("MaintainGoodsList"), new TypeToken<List<MaintainGoodsBean>>() {
                }.getType());
                // A catalogue pick with num greater than 1 is added as that many separate rows,
                // one per unit, each a copy of the same bean. For example, num 3 gives three rows. Num 0
                // or a negative num adds nothing.
                for (MaintainGoodsBean data : list) {
                    if (data.getNum().intValue() == 1) {
                        mGoodsAdapter.addItem(data);
                    } else {
                        for (int i = 0; i < data.getNum().intValue(); i++) {
                            // The first unit reuses the parsed bean, and each later unit is a deep
                            // copy made by a Gson round trip, so editing one row leaves the others
                            // unchanged.
                            mGoodsAdapter.addItem(i == 0 ? data : gson.fromJson(gson.toJson(data), MaintainGoodsBean.class));
                        }
                    }
                }
                if (status == 1) {
                    maintainOrderTotalMoney();
                }
            } else if (bundle.containsKey("EditMaintainGoods")) {
                // The edited bean replaces the row at mOperatePos outright, pictures included, so
                // mSelectPic is reloaded at the next upload.
                MaintainGoodsBean bean = (MaintainGoodsBean) bundle.getSerializable("EditMaintainGoods");
                mGoodsAdapter.getData().set(mOperatePos, bean);
                mImagePos = -1;
                mGoodsAdapter.notifyItemChanged(mOperatePos);
                if (status == 1) {
                    maintainOrderTotalMoney();
                }
            } else if (bundle.containsKey("slaveListInfo")) {
                Gson gson = new Gson();
                List<MaintainGoodsBean> slaveList = gson.fromJson(bundle.getString("slaveListInfo", ""), new TypeToken<List<MaintainGoodsBean>>() {
                }.getType());
                // The slave goods list for the row replaces the old one. For inspected orders the
                // totals are recomputed on a Handler 500 ms later rather than immediately.
                mGoodsAdapter.getData().get(mOperatePos).setSlaveList(slaveList);
                mGoodsAdapter.notifyItemChanged(mOperatePos);
                if (status == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            maintainOrderTotalMoney();
                        }
                    }, 500);

                }
            } else if (bundle.containsKey("consumption_record")) {
                CustomRecordBean bean = (CustomRecordBean) bundle.getSerializable("consumption_record");
                // A chosen consumption record fills the row's goods, SKU, brand, barcode, unit and
                // source order fields.
                mGoodsAdapter.getItem(mOperatePos).setGoodsName(bean.getGoodsName());
                mGoodsAdapter.getItem(mOperatePos).setGoodsId(bean.getGoodsId());
                mGoodsAdapter.getItem(mOperatePos).setShopSkuName(bean.getGoodsSkuName());
                mGoodsAdapter.getItem(mOperatePos).setShopGoodsSkuId(bean.getShopSkuId());
                mGoodsAdapter.getItem(mOperatePos).setBrandName(bean.getBrandName());
                mGoodsAdapter.getItem(mOperatePos).setBarcode(bean.getBarcode());
                mGoodsAdapter.getItem(mOperatePos).setBarcodeId(bean.getBarcodeId());
                mGoodsAdapter.getItem(mOperatePos).setUnitName(bean.getUnitName());
                mGoodsAdapter.getItem(mOperatePos).setOrderId(bean.getOrderId());
                mGoodsAdapter.getItem(mOperatePos).setOrderNo(bean.getDocumentNo());
                String orderType = "";
                // Record trade types map to order types: GOODS_EXIT_STOCK to SALE,
                // SELL_GOODS_ORDER to GOODS, GOODS_ORDER to CASHIER; any other type leaves it
                // empty.
                switch (bean.getTradeType()) {
                    case "GOODS_EXIT_STOCK":
                        orderType = "SALE";
                        break;
                    case "SELL_GOODS_ORDER":
                        orderType = "GOODS";
                        break;
                    case "GOODS_ORDER":
                        orderType = "CASHIER";
                        break;
                }
                mGoodsAdapter.getItem(mOperatePos).setOrderType(orderType);

                mGoodsAdapter.notifyItemChanged(mOperatePos);

            }
        }
        // Once any row exists, inspected orders show totals and new orders show delivery details,
        // and the submit bar appears.
        if (mGoodsAdapter.getItemCount() > 0) {
            mLlTotalInfo.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
            mLlDeliveryInfo.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
            mLlOperate.setVisibility(View.VISIBLE);
        }
        // Saving here keeps the draft current after each returned result, so initData can restore
        // it later.
        mCreateOrderBean.setGoodsList(mGoodsAdapter.getData());
        CommonMethod.saveObject(getContext(), "MaintainOrder.text", mCreateOrderBean);

    }


    @Override
    public void onClick(View view) {
        // The ll_select_goods and ll_edit_goods entries open the same pages as options 1 and 2 of
        // the add popup.
        switch (view.getId()) {
            case R.id.iv_add_goods:
                selectGoodsPopWindow();
                break;
            case R.id.iv_back:
                // The back icon follows the same rule as the back key: confirm when rows exist,
                // otherwise leave.
                if (mGoodsAdapter.getItemCount() != 0) {
                    showBackDialog();
                } else {
                    popBack(null);
                }
                break;
            case R.id.tv_member_name:
                openPage("maintain_select_member", null, true);
                break;
            case R.id.tv_receiver_name:
                Bundle b = new Bundle();
                b.putString("type", "receiver");
                openPage("maintainer_list", b, true);
                break;
            case R.id.tv_submit_time:
                selectTimeDialog("submit", "送检时间");

                break;
            case R.id.ll_select_goods:
                Bundle bundle = new Bundle();
                bundle.putString("GoodsType", "Goods");
                openPage("maintain_select_goods", bundle, true);

                break;
            case R.id.ll_edit_goods:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("status", status);
                bundle2.putBoolean("isEditGoods", false);
                openPage("maintain_input_goods", bundle2, true);
                break;

            case R.id.tv_predict_complete_time:
                showPredictTimeDialog();
                break;
            case R.id.tv_delivery_type:
                showDeliveryTypeDialog();
                break;
            case R.id.tv_delivery_time:
                selectTimeDialog("deliveryTime", "取货时间");
                break;
            case R.id.tv_operate_complete:
                // Submits only when validation passes, and passes the current status on to the
                // request.
                if(checkMaintainOrder()) {
                    completeMaintainOrder(status);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void selectGoodsPopWindow() {

        // Option 1 opens the catalogue picker and option 2 the manual entry page in new-row mode.
        // The popup drops below the add icon, shifted 17 dp right and 15 dp up.
        mSelectWindow = new AddGoodsOperateWindow(getContext());
        mSelectWindow.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int pos) {
                switch (pos) {
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString("GoodsType", "Goods");
                        openPage("maintain_select_goods", bundle, true);
                        break;
                    case 2:
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("status", status);
                        bundle1.putBoolean("isEditGoods", false);
                        openPage("maintain_input_goods", bundle1, true);

                        break;
                }
            }
        });
        mSelectWindow.showAsDropDown(mIvAdd, DensityUtils.dip2px(17), -DensityUtils.dip2px(15));
    }

    private void selectTimeDialog(String type, String title) {
        // type chooses the target: "submit" sets the send-in time and "deliveryTime" sets the
        // pickup time. A null result changes nothing.
        CommonSelectTimeDialog timeDialog = new CommonSelectTimeDialog(getContext(), title);
        timeDialog.setCancelable(true);
        timeDialog.setCanceledOnTouchOutside(true);
        timeDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                if (result != null) {
                    String selectTime = (String) result;
                    if (type.equals("submit")) {
                        mTvSubmitTime.setText(selectTime);
                        mCreateOrderBean.setSubmitTime(selectTime);
                    } else if (type.equals("deliveryTime")) {
                        mTvDeliveryTime.setText(selectTime);
                        mCreateOrderBean.setDeliverTime(selectTime);
                    }
                }
            }
        });
        timeDialog.show();
    }

    private void showDeliveryTypeDialog() {
        // "TOSHOPPICUP" shows the pickup time row and "SENDTOHOME" the address row; any other
        // value hides both and is labelled as home delivery.
        DeliveryTypeSelectDialog deliveryTypeSelectDialog = new DeliveryTypeSelectDialog(getContext());
        deliveryTypeSelectDialog.setCancelable(true);
        deliveryTypeSelectDialog.setCanceledOnTouchOutside(true);
        deliveryTypeSelectDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                if (result != null) {
                    String delivery = (String) result;
                    mDeliveryType = delivery;
                    mTvDeliveryType.setText(delivery.equals("TOSHOPPICUP") ? "到店取货" : "送货上门");
                    mLlDeliveryTime.setVisibility(delivery.equals("TOSHOPPICUP") ? View.VISIBLE : View.GONE);
                    mLlDeliveryAddr.setVisibility(delivery.equals("SENDTOHOME") ? View.VISIBLE : View.GONE);
                    mCreateOrderBean.setDeliverType(delivery);
                }
            }
        });
        deliveryTypeSelectDialog.show();
    }

    private void showPredictTimeDialog() {
        // The chosen predicted completion time is required for new orders by checkMaintainOrder.
        MaintainCompleteTimeDialog completeTimeDialog = new MaintainCompleteTimeDialog(getContext());
        completeTimeDialog.setCancelable(true);
        completeTimeDialog.setCanceledOnTouchOutside(true);
        completeTimeDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                if (result != null) {
                    String completeTime = (String) result;
                    mTvPredictCompleteTime.setText(completeTime);
                    mCreateOrderBean.setPredictCompleteTime(completeTime);
                }
            }
        });
        completeTimeDialog.show();
    }

    private void showDeleteDialog(int pos) {
        MaintainCommonDialog maintainCommonDialog = new MaintainCommonDialog(getContext(), "确认删除？", "取消", "确认");
        maintainCommonDialog.setCancelable(true);
        maintainCommonDialog.setCanceledOnTouchOutside(true);
        maintainCommonDialog.setConfirmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                // After removal, totals are recomputed for inspected orders so the amount due
                // drops with the row. Later rows move up, so mSelectPic is reloaded at the next
                // upload.
                mGoodsAdapter.removed(pos);
                mImagePos = -1;
                if (status == 1) {
                    maintainOrderTotalMoney();
                }
            }
        });
        maintainCommonDialog.show();
    }

    private void showBackDialog() {
        // On confirm the page is popped and the draft is overwritten with null, so the next visit
        // starts empty.
        MaintainCommonDialog maintainCommonDialog = new MaintainCommonDialog(getContext(), "确认退出？\n退出后信息将不会保存", "取消", "确认退出");
        maintainCommonDialog.setCancelable(true);
        maintainCommonDialog.setCanceledOnTouchOutside(true);
        maintainCommonDialog.setConfirmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                popBack(null);
                CommonMethod.saveObject(getContext(), "MaintainOrder.text", null);
            }
        });
        maintainCommonDialog.show();
    }

    private void showOperateDialog(int pos, MaintainGoodsBean bean) {
        // Choice 1 reopens the input page in edit mode with the row's bean and status; choice 2
        // goes to the delete confirmation for the same row.
        MaintainEditAndDeleteDialog operateDialog = new MaintainEditAndDeleteDialog(getContext());
        operateDialog.setCancelable(true);
        operateDialog.setCanceledOnTouchOutside(true);
        operateDialog.setmCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                switch (type) {
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("maintainGoods", bean);
                        bundle.putBoolean("isEditGoods", true);
                        bundle.putInt("status", status);
                        openPage("maintain_input_goods", bundle, true);
                        break;
                    case 2:
                        showDeleteDialog(pos);
                        break;
                }
            }
        });
        operateDialog.show();


    }

    private void showPayTypeDialog(String orderNo, String payMoney, boolean needReturn, String fromType, BaseFragment baseFragment) {
        // Back press and outside taps cannot dismiss this dialog. A non-null result is taken as
        // the order number, which is passed to closeMaintainOrder before the dialog is dismissed.
        payTypeDialog = new MobileCashPayTypeDialog(getContext(), orderNo, payMoney, needReturn, fromType, baseFragment);
        payTypeDialog.setCancelable(false);
        payTypeDialog.setCanceledOnTouchOutside(false);
        payTypeDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                if (result != null) {
                    String orderNo = (String) result;
                    closeMaintainOrder(orderNo);
                    payTypeDialog.dismiss();
                }
            }
        });
        payTypeDialog.show();

    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false.
     * Customer, receiver and send-in time are always required. New orders also need a completion
     * time and, by delivery type, a pickup time or an address. At least one row is needed, each
     * with a non-null fault description (an empty string passes), and inspected orders need a
     * maintainer on every row.
     */
    private boolean checkMaintainOrder() {
        if (mCreateOrderBean.getMemberId() == null) {
            UIUtil.showToast("请选择客户");
            return false;
        }
        if (mCreateOrderBean.getReceiverUserId() == null) {
            UIUtil.showToast("请选择接待人");
            return false;
        }
        if (TextUtils.isEmpty(mCreateOrderBean.getSubmitTime())) {
            UIUtil.showToast("请选择送检时间");
            return false;
        }

        if (status == 0 && TextUtils.isEmpty(mCreateOrderBean.getPredictCompleteTime())) {
            UIUtil.showToast("请选择预计完成时间");
            return false;
        }
        if (status == 0 && mDeliveryType.equals("TOSHOPPICUP") && TextUtils.isEmpty(mCreateOrderBean.getDeliverTime())) {
            UIUtil.showToast("请选择取货时间");
            return false;
        }
        if (status == 0 && mDeliveryType.equals("SENDTOHOME") && TextUtils.isEmpty(mCreateOrderBean.getAddress())) {
            UIUtil.showToast("请填写送货地址");
            return false;
        }
        if (mGoodsAdapter.getItemCount() == 0) {
            UIUtil.showToast("请选择维修商品");
            return false;
        }
        if (mGoodsAdapter.getItemCount() > 0) {
            for (MaintainGoodsBean bean : mGoodsAdapter.getData()) {

                if (bean.getMalfunctionDesc() == null) {
                    UIUtil.showToast("请输入故障描述");
                    return false;
                }
                if (status == 1 && bean.getMaintainUserId() == null) {
                    UIUtil.showToast("请选择维修人员");
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * The total is the sum over rows of slave cost plus labour cost. For example rows of 30+50 and
     * 0+20 give 100, and a coupon of 10 leaves 90 due. The amount due is displayed only while
     * money is collected, but it is always stored on the bean.
     */
    private void maintainOrderTotalMoney() {
        totalMoney = BigDecimal.valueOf(0);
        shouldMoney = BigDecimal.valueOf(0);
        for (MaintainGoodsBean bean : mGoodsAdapter.getData()) {
            BigDecimal total = bean.getSlaveCost().add(bean.getArtificialCost());
            totalMoney = totalMoney.add(total);
        }
        mTvTotalMoney.setText("\u00A5" + Arith.doubleToString(Double.valueOf(totalMoney.doubleValue())));
        shouldMoney = totalMoney.subtract(couponMoney);
        if (needReceiverMoney == 1) {
            mTvShouldMoney.setText("\u00A5" + Arith.doubleToString(Double.valueOf(shouldMoney.doubleValue())));
        }
        mCreateOrderBean.setReceiveMoney(shouldMoney);
    }


    //关闭维修单
    private void closeMaintainOrder(String orderNo) {
        // Posts the order number to the close endpoint. A false "success" shows the server's
        // message, and the wait dialog is hidden on every path.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("maintainOrderNo", orderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getBoolean("success")) {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();

                    e.printStackTrace();
                }

            }
        }, map, "/api/v4/maintainOrder/closeShopMaintainOrder", "normal");
    }

    //保存 完成维修单
    private void completeMaintainOrder(int status) {
        // Fills in status, clearing mode 1 and the current rows, then posts the bean as JSON. The
        // status parameter, not the field, decides the follow-up.
        showWaitDialog();
        Gson gson = new Gson();
        mCreateOrderBean.setStatus(status);
        mCreateOrderBean.setClearingModes(1);
        mCreateOrderBean.setGoodsList(mGoodsAdapter.getData());
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (status == 1) {
                            // Missing "no" or "shouldReceiveMoney" fall back to an empty string
                            // and 0. Anything above 0 opens the pay dialog; otherwise the pay
                            // result page opens directly with an empty pay type.
                            String no = data.has("no") ? data.getString("no") : "";
                            Double shouldReceiveMoney = data.has("shouldReceiveMoney") ? data.getDouble("shouldReceiveMoney") : 0d;
                            if (shouldReceiveMoney > 0) {
                                showPayTypeDialog(no, shouldReceiveMoney + "", true, "MAINTAINORDER", CreateMaintainOrderFragment.this);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("orderNo", no);
                                bundle.putString("payMoney", shouldReceiveMoney + "");
                                bundle.putString("payType", "");
                                bundle.putString("fromType", "MAINTAINORDER");
                                openPage("mobile_cash_pay_result", bundle, true);

                            }
                        } else {
                            // A new order needs no payment, so the page simply closes on success.
                            popBack(null);
                        }
                        // The draft is cleared after any successful submit so it is not restored
                        // again.
                        CommonMethod.saveObject(getContext(), "MaintainOrder.text", null);

                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, gson.toJson(mCreateOrderBean), "/api/v4/maintainOrder/completeShopMaintainOrder", "normal");

    }

    /*******************************************
     * 故障照片相关      开始
     ***********************************************/
    private static final int REQUEST_SHOP_CAMERA_CODE = 20;
    /**
     * The crop output always uses this name, so each crop overwrites the previous one in the cache
     * directory.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    /**
     * Request code shared by the permission request and the AfterPermissionGranted annotation on
     * showShopAlbum.
     */
    private final int MALFUNCTION_PICS = 124;// 存储权限请求码

    /**
     * Holds just the latest cropped picture for the upload task; it is cleared before each use.
     */
    private ArrayList<Image> mListImageLocal = new ArrayList<>();
    private ArrayList<Image> mSelectPic = new ArrayList<>();//选中的图片

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled: a picker result starts cropping its first picture,
        // and a crop result goes on to copying and uploading.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHOP_CAMERA_CODE:
                    ArrayList<Image> list = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    Log.d(TAG, "list.size()=" + list.size());
                    if (list != null && list.size() > 0) {
                        startCrop(BGAPhotoHelper.createFileUri(new File(list.get(0).getPath())));
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    @AfterPermissionGranted(MALFUNCTION_PICS)
    private void showShopAlbum() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            toShopAlbum();
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String permissionTip = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", permissionTip, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String permissionTip = getResources().getString(R.string.storage_pic_permission_denied);
                        EasyPermissions.requestPermissions(CreateMaintainOrderFragment.this, permissionTip, MALFUNCTION_PICS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
            }

        }
    }

    private void toShopAlbum() {
        // Single selection with a camera tile; the maximum of 5 matches the five-picture cap
        // applied after upload.
        PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCamera(true);
        int count = 5;
        intent.setMaxTotal(count);
        startActivityForResult(intent, REQUEST_SHOP_CAMERA_CODE);
    }

    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".png";
        // The source is the picked file and the destination is the fixed PNG in the cache
        // directory.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(uCrop);
        startActivityForResult(uCrop.getIntent(getMyActivity()), UCrop.REQUEST_CROP);
    }

    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        // PNG at quality 90, with the bottom controls shown and free-form cropping off.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);

        return uCrop.withOptions(options);
    }

    private void handleCropResult(Intent result) {
        LoggerUtil.d(TAG, "handleCropResult");
        // A null intent is ignored silently, while a missing output URI shows a crop failure
        // toast.
        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                mListImageLocal.clear();
                mListImageLocal.add(copyFileToDownloads(resultUri));
                handleSingleUploadPic(mListImageLocal);
            } else {
                // 裁剪图片失败
                UIUtil.showToast("裁剪图片失败");
            }
        }
    }

    /**
     * Copies the crop into the public Downloads folder under a name made of "ShopPic_" plus a
     * timestamp and ".png", then broadcasts a media scan for the new file. If any step throws, the
     * returned Image points at the cached crop file instead.
     */
    private Image copyFileToDownloads(Uri srcUri) {
        File downloadsDir = null;
        try {
            String downloadsDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            String filename = "ShopPic_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
            downloadsDir = new File(downloadsDirPath, filename);
            FileInputStream fis = new FileInputStream(new File(srcUri.getPath()));
            FileOutputStream fos = new FileOutputStream(downloadsDir);
            FileChannel src = fis.getChannel();
            FileChannel dst = fos.getChannel();
            src.transferTo(0, src.size(), dst);
            fis.close();
            fos.close();

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(downloadsDir));
            getMyActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            downloadsDir = new File(srcUri.getPath());
        } finally {
            LoggerUtil.d(TAG, "finally");
        }

        return new Image(downloadsDir.getAbsolutePath(), downloadsDir.getName(), 0);
    }

    private void handleSingleUploadPic(ArrayList<Image> pics) {
        // The task is given the pictures and reports back a list of upload request beans, which go
        // straight to requestSingleUploadPics.
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask(getMyActivity(), pics);
        picturesAsyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object list) {
                List<UploadPicsRequestBean> datas = (List<UploadPicsRequestBean>) list;
                requestSingleUploadPics(datas);
            }
        });
        picturesAsyncTask.execute();

    }

    private void requestSingleUploadPics(List<UploadPicsRequestBean> items) {
        // Posts the request beans as JSON to the URL in AppConstants.upload_base64. A connection
        // failure and any other error each show their own toast.
        String url = AppConstants.upload_base64;
        String params = new Gson().toJson(items);
        StringCallback stringCallback = new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                if (e instanceof ConnectException) {
                    UIUtil.showToast(R.string.NetWorkException);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jb = new JSONObject(response);
                    boolean success = jb.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<UploadPicsBean> datas = gson.fromJson(jb.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                        }.getType());
                        if (datas != null) {
                            // Only the first returned item is used: its id and URL become the new
                            // picture.
                            Image image = new Image();
                            image.setId(datas.get(0).getId());
                            image.setPath(datas.get(0).getUrl());
                            // mSelectPic only ever holds the pictures of one goods row. When the
                            // user uploads for a different row than last time, the list is
                            // reloaded from that row's pictures without the "000000" placeholder.
                            if (mImagePos != mOperatePos) {
                                mSelectPic.clear();
                                mSelectPic.addAll(mGoodsAdapter.getData().get(mOperatePos).getMalfunctionPics());
                                mSelectPic.remove(new Image("000000", "+", 0));
                                mImagePos = mOperatePos;
                            }
                            mSelectPic.add(image);
                            List<Image> imageList = new ArrayList<>();
                            StringBuilder picId = new StringBuilder();
                            // The id string is comma-joined with a trailing comma, so ids 7 and 9
                            // give "7,9,".
                            for (int i = 0; i < mSelectPic.size(); i++) {
                                picId.append(mSelectPic.get(i).getId()).append(",");
                                imageList.add(mSelectPic.get(i));
                            }
                            // The add placeholder is appended only while fewer than five pictures
                            // exist, so a row never shows more than five pictures plus the tile.
                            if (mSelectPic.size() < 5) {
                                Image emptyImage = new Image("000000", "+", 0);
                                imageList.add(emptyImage);
                            }
                            mGoodsAdapter.getData().get(mOperatePos).setMalfunctionPics(imageList);
                            mGoodsAdapter.getData().get(mOperatePos).setMalfunctionPicIds(picId.toString());
                            mGoodsAdapter.notifyItemChanged(mOperatePos);
                        }
                    } else {
                        hideWaitDialog();
                        String message = jb.has("message") ? jb.getString("message") : "";
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        } else {
                            UIUtil.showToast("上传图片失败,请重试");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    UIUtil.showToast("上传图片失败，请重试");

                }
            }
        };

        HgdApi.getRequestInstance().requestDataWithPic(stringCallback, params, url, "false");
    }


    /******************************************* 故障照片相关      结束 ***********************************************/

}
