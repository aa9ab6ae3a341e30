/*
 * Shows the details of one red-packet coupon whose id arrives in the fragment arguments.
 * onActivityCreated reads the id, binds the views, sends one request to /api/v4/coupon/member/info
 * and wires the listeners. The shared callback mScCouponDetail hands the reply to parserData,
 * which sets the empty-layout state and passes a parsed CardBagDetailBean to handleData to fill
 * the text views. onClick later reads back the button text that handleData picked from the coupon
 * state, so only a usable coupon leads anywhere. The status bar is set white on creation and again
 * each time the fragment is shown after being hidden.
 */
package com.valratia.user.ui.card;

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

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.CardBagDetailBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class CardRedPacketDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView mIvBack;
    /**
     * 空白页
     */
    private EmptyLayout mEmptyLayout;
    /**
     * 红包布局
     */
    private LinearLayout mLlRedPacket;
    /**
     * 金额
     */
    private TextView mTvMoney;
    /**
     * 消息
     */
    private TextView mTvMsg;
    /**
     * 名字
     */
    private TextView mTvName;
    /**
     * 时间
     */
    private TextView mTvDate;
    /**
     * 额度限制
     */
    private TextView mTvUseLimit;
    /**
     * 品类限制
     */
    private TextView mTvTypeLimit;
    /**
     * 品牌限制
     */
    private TextView mTvBrandLimit;
    /**
     * 立即使用
     */
    private TextView mTvConfirm;

    /**
     * 红包ID
     */
    private Long mLongRedPacket;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_packet_detail_new, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-applies the white status bar only when the fragment turns visible again; hiding it
        // changes nothing here.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the id must be read before initData sends it, and the views must be
        // bound before the request, because its callback writes to mEmptyLayout and the other
        // views.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * 接收参数
     */
    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getLong yields 0 when the key is absent from a non-null arguments bundle.
            mLongRedPacket = arguments.getLong(AppConstants.KEY);
        }
    }

    /**
     * 初始化View
     */
    private void initView(View contentView) {
        mIvBack = contentView.findViewById(R.id.iv_back);
        mEmptyLayout = contentView.findViewById(R.id.view_empty_layout);
        mLlRedPacket = contentView.findViewById(R.id.ll_red_packet);
        mTvMoney = contentView.findViewById(R.id.tv_money);
        mTvMsg = contentView.findViewById(R.id.tv_msg);
        mTvName = contentView.findViewById(R.id.tv_name);
        mTvDate = contentView.findViewById(R.id.tv_date);
        mTvUseLimit = contentView.findViewById(R.id.tv_use_limit);
        mTvTypeLimit = contentView.findViewById(R.id.tv_client_limit);
        mTvBrandLimit = contentView.findViewById(R.id.tv_brand_limit);
        mTvConfirm = contentView.findViewById(R.id.tv_confirm);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // The id is sent as the string form of the boxed value. The same method serves both the
        // first load and every retry from the empty layout.
        params.put("id", mLongRedPacket + "");
        HgdApi.getRequestInstance().requestDataNew(mScCouponDetail, params, "/api/v4/coupon/member/info", "normal");
    }

    /**
     * One callback serves every request this fragment makes. An error only switches the empty
     * layout to the network-error state, from which a click on the layout retries, and a reply
     * goes to parserData.
     */
    private StringCallback mScCouponDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserData(response);
        }
    };

    /**
     * 初始化监听器
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state before retrying with the same coupon id; the result then
                // replaces it through mScCouponDetail.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    /**
     * 解析数据
     */
    private void parserData(String response) {
        // Any parse failure lands in the catch below and shows the network-error state. This
        // includes a reply without a boolean success key, for which org.json throws.
        try {
            JSONObject field = new JSONObject(response);
            boolean success = field.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // On success the coupon sits under the data key and Gson turns it into
                // CardBagDetailBean; a null result counts as an error.
                String dataString = field.getString("data");
                CardBagDetailBean bean = gson.fromJson(dataString, CardBagDetailBean.class);
                if (bean != null) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    handleData(bean);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // A reply with success false shows the error state and passes the whole JSON
                // object, with the text 未知错误, to CommonMethod.handleApiException.
                CommonMethod.handleApiException(getActivity(), field, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 数据设置
     */
    private void handleData(CardBagDetailBean bean) {
        //额度
        mTvMoney.setText(Arith.subZeroAndDot(bean.getCouponMoney() + "") + "");
        // A threshold that is present and compares equal to zero counts as none. Any other value,
        // for example 100, gives 满, then the amount as returned by Arith.subZeroAndDot, then 元使用.
        if (bean.getLimitMoney() != null && Arith.compareTo(bean.getLimitMoney().doubleValue(), 0.00) == 0) {
            mTvMsg.setText("（无门槛使用）");
        } else {
            mTvMsg.setText("（满" + Arith.subZeroAndDot(bean.getLimitMoney() + "") + "元使用）");
        }
        //名称
        mTvName.setText(bean.getDescribe() + "");
        //日期
        mTvDate.setText("有效期：" + bean.getStartTime() + "-" + bean.getEndTime());
        //无门槛
        if (bean.getLimitMoney() != null && Arith.compareTo(bean.getLimitMoney().doubleValue(), 0.00) == 0) {
            // This repeats the heading's threshold test for the usage-rules line, so the two texts
            // always follow the same condition.
            mTvUseLimit.setText("·无门槛使用");
        } else {
            mTvUseLimit.setText("·订单商品总额满" + Arith.subZeroAndDot(bean.getLimitMoney() + "") + "元时可使用");
        }
        //不为空 则有品类限制
        if (!TextUtils.isEmpty(bean.getTypeIdNames())) {
            // Type and brand rules appear only when the server sends a non-empty name string;
            // otherwise their rows are set to GONE so they take no space.
            mTvTypeLimit.setVisibility(View.VISIBLE);
            mTvTypeLimit.setText("·仅限" + bean.getTypeIdNames() + "分类下商品使用");
        } else {
            mTvTypeLimit.setVisibility(View.GONE);
        }
        //不为空 则有品牌限制
        if (!TextUtils.isEmpty(bean.getBrandNames())) {
            mTvBrandLimit.setVisibility(View.VISIBLE);
            mTvBrandLimit.setText("·仅限" + bean.getBrandNames() + "品牌的商品使用");
        } else {
            mTvBrandLimit.setVisibility(View.GONE);
        }
        //使用按钮判断
        if (!TextUtils.isEmpty(bean.getState())) {
            // The state string is first mapped to a number, then the number to a label: USED gives
            // 0 and 已使用, OVERDUE 1 and 已过期, USABLE 2 and 立即使用, INVALID 3 and 即将生效. An unknown
            // state (-1) or an empty state leaves the button with the text it already had. For
            // example, OVERDUE becomes 1 and the button reads 已过期.
            int status = 0;
            switch (bean.getState()) {
                case "USED":
                    status = 0;
                    break;
                case "OVERDUE":
                    status = 1;
                    break;
                case "USABLE":
                    status = 2;
                    break;
                case "INVALID":
                    status = 3;
                    break;
                default:
                    status = -1;
                    break;
            }
            switch (status) {
                case 0:
                    mTvConfirm.setText("已使用");
                    break;
                case 1:
                    mTvConfirm.setText("已过期");
                    break;
                case 2:
                    mTvConfirm.setText("立即使用");
                    break;
                case 3:
                    mTvConfirm.setText("即将生效");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm:
                //获取文字
                String content = mTvConfirm.getText().toString().trim();
                //校验
                if (!TextUtils.isEmpty(content) && "立即使用".equalsIgnoreCase(content)) {
                    // The button acts only while it reads 立即使用, which handleData sets only for the
                    // USABLE state; any other label makes the click do nothing.
                    CommonMethod.doIntentToEntryFragment(getMyActivity());
                }

                break;
        }
    }

}
