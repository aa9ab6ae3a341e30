/*
 * Shows the details of one refund, looked up by the "refundId" fragment argument.
 * onActivityCreated binds the views, attaches an empty goods adapter, sends the first request, and
 * wires the back button and pull-to-refresh, which calls the same requestData. The shared
 * StringCallback stops the refresh spinner and hands the body to parserData. parserData reads the
 * success flag, turns the data field into a PhysicalRefundDetailBean with Gson, and stores it in
 * mRefundDetailBean for setView to fill the texts and goods list. Failures switch the EmptyLayout
 * to its network-error state, and failure code "1001" also logs the user out.
 */
package com.valratia.seller.ui.physical;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.PhysicalRefundGoodsAdapter;
import com.valratia.seller.bean.PhysicalPayMode;
import com.valratia.seller.bean.PhysicalRefundDetailBean;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

//退款详情
public class PhysicalRefundDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RefundDetailFragment";

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private SwipeRefreshLayout mSrlMain;

    private LinearLayout mLlRefundPath;
    private TextView mTvRefundPath, mTvRefundTime, mTvRefundMoney, mTvApplyTime, mTvRefundType, mTvRefundReason, mTvRefundDesc;
    private LinearLayout mLlRefundTime;
    private TextView mTvDeliverMoney;
    private RecyclerView mRvGoods;

    /**
     * Refund id taken from the arguments, sent as the "refundId" parameter by every request,
     * including refreshes.
     */
    private String mStrRefundsId;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is not attached here; the fragment
        // manager adds it.
        return inflater.inflate(R.layout.fragment_physical_refund_detail, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paints the status bar white and applies the dark setting; onHiddenChanged repeats this
        // because a hidden fragment shown again gets no new onViewCreated.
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the id must be read before initData sends the request, and the views must
        // be found before initData attaches the adapter to mRvGoods.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("refundId"))
                mStrRefundsId = bundle.getString("refundId");
        }

    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mEmptyLayout = rootView.findViewById(R.id.view_empty_layout);
        mSrlMain = rootView.findViewById(R.id.srl_main);

        mTvApplyTime = rootView.findViewById(R.id.tv_apply_time);
        mLlRefundTime = rootView.findViewById(R.id.ll_refund_time);
        mTvRefundTime = rootView.findViewById(R.id.tv_refund_time);
        mTvRefundMoney = rootView.findViewById(R.id.tv_refund_money);
        mTvDeliverMoney = rootView.findViewById(R.id.tv_deliver_price);
        mLlRefundPath = rootView.findViewById(R.id.ll_refund_path);
        mTvRefundPath = rootView.findViewById(R.id.tv_refund_path);
        mTvRefundType = rootView.findViewById(R.id.tv_refund_type);
        mTvRefundReason = rootView.findViewById(R.id.tv_refund_reasons);
        mTvRefundDesc = rootView.findViewById(R.id.tv_refund_desc);
        mRvGoods = rootView.findViewById(R.id.rv_refund_goods);

        // The goods list needs a layout manager before any items can be laid out.
        mRvGoods.setLayoutManager(new LinearLayoutManager(getMyActivity()));

    }


    private PhysicalRefundGoodsAdapter mPhysicalRefundGoodsAdapter;

    private void initData() {
        // Starts with a null list; items only arrive when setView passes the response list to
        // updata.
        mPhysicalRefundGoodsAdapter = new PhysicalRefundGoodsAdapter(getMyActivity(), this, null);
        mRvGoods.setAdapter(mPhysicalRefundGoodsAdapter);

        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);

        // Refresh reruns the same request; both callback paths call setRefreshing(false), so the
        // spinner stops on success and on error.
        mSrlMain.setOnRefreshListener(() -> requestData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            default:
                break;
        }
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("refundId", mStrRefundsId + "");

        // The response goes to the shared callback field below, so the first load and every
        // refresh are handled by the same code.
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackRefundDetail, params,
                AppConstants.physical_refund_detail, "normal");
    }

    private StringCallback mStringCallbackRefundDetail = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlMain.setRefreshing(false);
            // A transport failure shows the network-error layout and a toast; the previous content
            // stays in the views behind it.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            // The empty layout is hidden before parsing; parserData or setView may switch it back
            // to an error or no-data state.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parserData(response);
        }
    };

    private PhysicalRefundDetailBean mRefundDetailBean;

    private void parserData(String response) {
        try {
            JSONObject jb = new JSONObject(response);
            // getBoolean throws when "success" is missing or not boolean, which lands in the catch
            // and shows the network error.
            boolean success = jb.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = jb.getString("data");
                // Gson yields null when data is the JSON literal null; setView turns that into the
                // no-data state.
                mRefundDetailBean = gson.fromJson(data, PhysicalRefundDetailBean.class);
                setView();
            } else {
                String code = "";
                if (jb.has("code")) {
                    code = jb.getString("code");
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // Only code "1001" shows the "login information expired" toast and logs out; any
                // other failure code only shows the network-error layout.
                if (TextUtils.equals(code, "1001")) {
                    UIUtil.showToast(getActivity(), "身份登录信息失效");
                    LogoutUtils.logout(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void setView() {
        if (mRefundDetailBean == null) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            return;
        }

        mTvApplyTime.setText(mRefundDetailBean.getCreateTime() + "");
        String modifyTime;

        // For a cash refund the time row instead reads "cash refunds must be returned to the buyer
        // offline"; every other path shows the modify time.
        if (!TextUtils.isEmpty(mRefundDetailBean.getRefundPath())
                && mRefundDetailBean.getRefundPath().equalsIgnoreCase(PhysicalPayMode.CASH.toString())) {
            modifyTime = "现金退款需线下操作退回给买家";
        } else {
            modifyTime = mRefundDetailBean.getModifyTime() + "";
        }

        mTvRefundTime.setText(modifyTime);

        mTvRefundMoney.setText("¥" + Arith.doubleToString(mRefundDetailBean.getMoney()));


        // The delivery-fee note appears only when the fee is present and Arith.compareTo against
        // 0.0 returns 1; a missing fee or one that compares otherwise, such as 0, hides it.
        if (mRefundDetailBean.getDeliveryFee() == null) {
            mTvDeliverMoney.setVisibility(View.GONE);
        } else {
            if (Arith.compareTo(mRefundDetailBean.getDeliveryFee().doubleValue(), 0.0) == 1) {
                mTvDeliverMoney.setVisibility(View.VISIBLE);
                mTvDeliverMoney.setText("(含配送费¥" + Arith.doubleToString(mRefundDetailBean.getDeliveryFee()) + ")");
            } else {
                mTvDeliverMoney.setVisibility(View.GONE);
            }
        }

        // Maps the refund path, ignoring case, to cash, Alipay or WeChat labels; any other value
        // leaves the text as it was.
        if (PhysicalPayMode.CASH.toString().equalsIgnoreCase(mRefundDetailBean.getRefundPath())) {
            mTvRefundPath.setText("现金");
        } else if (PhysicalPayMode.ALIPAY.toString().equalsIgnoreCase(mRefundDetailBean.getRefundPath())) {
            mTvRefundPath.setText("支付宝");
        } else if (PhysicalPayMode.WECHAT.toString().equalsIgnoreCase(mRefundDetailBean.getRefundPath())) {
            mTvRefundPath.setText("微信");
        }

        // Type 1 reads "refund only" and 2 reads "return and refund"; null or other types leave
        // the text unchanged.
        if (mRefundDetailBean.getType() != null) {
            if (mRefundDetailBean.getType().equals(1)) {
                mTvRefundType.setText("仅退款");
            } else if (mRefundDetailBean.getType().equals(2)) {
                mTvRefundType.setText("退货退款");
            }
        }

        // An empty reason falls back to "customer no longer wants it", and an empty instruction
        // shows "-".
        mTvRefundReason.setText(TextUtils.isEmpty(mRefundDetailBean.getReason()) ? "客户不想买了" : (mRefundDetailBean.getReason() + ""));
        mTvRefundDesc.setText(TextUtils.isEmpty(mRefundDetailBean.getInstruction()) ? "-" : (mRefundDetailBean.getInstruction() + ""));
        // A null list keeps the items already in the adapter.
        if (mRefundDetailBean.getList() != null) {
            mPhysicalRefundGoodsAdapter.updata(mRefundDetailBean.getList());
        }
    }
}
