/*
 * Shows one refund's details, given refundsId and shopId in the fragment arguments.
 * onActivityCreated reads the arguments first, binds the views, requests the detail and then
 * attaches listeners; the response is parsed into mRefundDetailBean and written into the views by
 * setView, with the status text and success block chosen from goodsStatus. The contact-shop button
 * works only after the detail has loaded: it requests the shop's contact data under a wait dialog
 * and then opens a dialog whose second choice opens the phone dialer. mRefundDetailBean is the
 * state shared between setView and that button.
 */
package com.valratia.user.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.ContactMemberBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.RefundDetailBean;
import com.valratia.user.dialog.ContactMemberDialog;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class RefundDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RefundDetailFragment";

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    /**
     * Read from the arguments in initBundleData and sent as "refundsId" by requestData.
     */
    private String mStrRefundsId;
    private TextView mTvOrderState;
    private TextView mTvApplyTime;
    private LinearLayout mLlRefundSuccess;
    private TextView mTvRefundTime;
    private TextView mTvRefundMoney;
    private TextView mTvRefundPath;
    private TextView mTvRefundReason;
    private TextView mTvRefundDesc;
    private ImageView mIvGoodsPic;
    private TextView mTvGoodsName;
    private TextView mTvSpecName;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsNum;
    private TextView mTvContactShop;
    /**
     * Null until a detail response parses; while it is null the contact-shop button does nothing.
     */
    private RefundDetailBean mRefundDetailBean;
    /**
     * Read from the arguments and sent as "shopId" when asking for the shop's contact data.
     */
    private String mStrShopId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }


    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read before initData, because requestData sends mStrRefundsId; views
        // must be bound first because the callbacks write to them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("refundsId")) {
                mStrRefundsId = bundle.getString("refundsId");
            }
            if (bundle.containsKey("shopId")) {
                mStrShopId = bundle.getString("shopId");
            }
        }
    }


    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvContactShop = (TextView) view.findViewById(R.id.tv_contact_shop);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mTvOrderState = (TextView) view.findViewById(R.id.tv_state);
        mTvApplyTime = (TextView) view.findViewById(R.id.tv_apply_time);
        mLlRefundSuccess = (LinearLayout) view.findViewById(R.id.ll_refund_success);
        mTvRefundTime = (TextView) view.findViewById(R.id.tv_refund_time);
        mTvRefundMoney = (TextView) view.findViewById(R.id.tv_refund_money);
        mTvRefundPath = (TextView) view.findViewById(R.id.tv_refund_path);
        mTvRefundReason = (TextView) view.findViewById(R.id.tv_refund_reasons);
        mTvRefundDesc = (TextView) view.findViewById(R.id.tv_refund_desc);
        mIvGoodsPic = (ImageView) view.findViewById(R.id.iv_goods_pic);
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        mTvSpecName = (TextView) view.findViewById(R.id.tv_specs);
        mTvGoodsPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvGoodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
    }

    private void initData() {
        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvContactShop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_contact_shop:
                // Contacting the shop waits until the refund detail has loaded.
                if (mRefundDetailBean == null) {
                    return;
                }
                requestContactMember();
                break;
        }
    }


    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("refundsId", mStrRefundsId + "");
        params.put("type", "1");
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackRefundDetail, params, AppConstants.refund_detail, "normal");
    }

    private StringCallback mStringCallbackRefundDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error leaves the error layout shown and adds a generic error toast; no
            // retry is started here.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            // The overlay is hidden before parsing; parserData may show it again as an error or as
            // no data.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parserData(response);
        }
    };

    /**
     * Any exception thrown while setView fills the views also lands in this catch, so the error
     * layout can cover views that are already partly filled.
     */
    private void parserData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mRefundDetailBean = gson.fromJson(jsonObject.getString("data"), RefundDetailBean.class);
                setView();
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // The server's own error is handled by CommonMethod.handleApiException, with
                // "未知错误" as the fallback message.
                CommonMethod.handleApiException(getActivity(), jsonObject, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * A "data" value that Gson turns into null shows the no-data layout instead of the detail.
     */
    private void setView() {
        if (mRefundDetailBean == null) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            return;
        }
        mTvApplyTime.setText(mRefundDetailBean.getApplyTime() + "");
        // An empty or missing reason is shown as "其他".
        if (TextUtils.isEmpty(mRefundDetailBean.getReturnReason())) {
            mTvRefundReason.setText("其他");
        } else {
            mTvRefundReason.setText(mRefundDetailBean.getReturnReason() + "");
        }
        mTvRefundDesc.setText(TextUtils.isEmpty(mRefundDetailBean.getReturnInstruction()) ? "" : mRefundDetailBean.getReturnInstruction());
        // Only the status "refunds", in any letter case, counts as still under review and hides
        // the success block; every other value, null included, is shown as a finished refund with
        // time, amount and payment route.
        if ("refunds".equalsIgnoreCase(mRefundDetailBean.getGoodsStatus())) {
            mLlRefundSuccess.setVisibility(View.GONE);
            mTvOrderState.setText("退款审核中");
        } else {
            mTvOrderState.setText("退款成功");
            mLlRefundSuccess.setVisibility(View.VISIBLE);
            mTvRefundTime.setText(mRefundDetailBean.getReturnTime() + "");
            mTvRefundMoney.setText("¥" + mRefundDetailBean.getReturnMoney());
            // Route 1 and a missing route both show the first label; any other number shows the
            // second.
            if (mRefundDetailBean.getReturnPath() != null) {
                if (mRefundDetailBean.getReturnPath() == 1) {
                    mTvRefundPath.setText("支付宝");
                } else {
                    mTvRefundPath.setText("微信");
                }
            } else {
                mTvRefundPath.setText("支付宝");
            }
        }

        //展示商品
        GlideUtils.displayNativeWithUrl(mIvGoodsPic, mRefundDetailBean.getPicUrl());
        mTvGoodsName.setText(mRefundDetailBean.getGoodsName() + "");
        if (TextUtils.isEmpty(mRefundDetailBean.getShopSkuValue())) {
            mTvSpecName.setText("");
        } else {
            mTvSpecName.setText(mRefundDetailBean.getShopSkuValue());
        }
        mTvGoodsPrice.setText("¥" + Arith.doubleToString(Double.valueOf(mRefundDetailBean.getGoodsPrice())));
        mTvGoodsNum.setText("x" + mRefundDetailBean.getGoodsCnt());
    }


    /**
     * The wait dialog is dismissed on both outcomes, pairing with showWaitDialog in
     * requestContactMember.
     */
    private StringCallback mScContactPerson = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("请求联系商家失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserContactPerson(response);
        }
    };

    private void requestContactMember() {
        showWaitDialog();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("shopId", "" + mStrShopId);
        maps.put("type", "1");
        HgdApi.getRequestInstance().requestDataNew(mScContactPerson, maps, AppConstants.contact_person, "normal");
    }

    /**
     * A successful response with contact data opens the dialog, null data gives a toast, a server
     * failure goes to handleApiException, and a parse exception is only printed.
     */
    private void parserContactPerson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                final ContactMemberBean contactMemberBean = gson.fromJson(jsonObject.getString("data"), ContactMemberBean.class);
                if (contactMemberBean != null) {
                    showContactMemberDialog(contactMemberBean);
                } else {
                    UIUtil.showToast(getActivity(), "联系商家失败");
                }
            } else {
                CommonMethod.handleApiException(getActivity(), jsonObject, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choice 1 only warns when no member id is known and does nothing more here; choice 2 dials
     * the shop's mobile number; other choices are ignored.
     */
    private void showContactMemberDialog(final ContactMemberBean contactMemberBean) {
        ContactMemberDialog dialog = new ContactMemberDialog(getMyActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int index) {
                switch (index) {
                    case 1:
                        if (contactMemberBean.getMemberId() == null) {
                            UIUtil.showToast(getActivity(), "暂未匹配到商家");
                        }
                        break;
                    case 2:

                        String phone = contactMemberBean.getMobile();
                        if (TextUtils.isEmpty(phone)) {
                            UIUtil.showToast(getActivity(), "暂未匹配到商家");
                            return;
                        }
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in, so no
                            // call permission is needed; the try catches the case where no app can
                            // handle it.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }


    /**
     * Only calls the superclass; this fragment never registers with EventBus, so there is nothing
     * to unregister.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
