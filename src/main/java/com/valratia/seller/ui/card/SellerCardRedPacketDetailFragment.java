/*
 * Shows one coupon's details for a seller: it reads an id from the fragment arguments, fetches the
 * coupon from the info endpoint and fills the text views from the parsed CardBagDetailBean. The
 * bean is kept in mCardCouponDetailBean so the confirm button can later route by its range.
 * handleData turns the coupon state into the button label, and onClick acts only when that label
 * is the "use now" text, so a single state mapping decides whether the button does anything. The
 * status bar colour is applied when the view is created and again whenever the fragment is shown
 * after being hidden.
 */
package com.valratia.seller.ui.card;

import android.graphics.Color;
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
import com.valratia.bean.CardBagDetailBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/*
*卡券详情页
 */
public class SellerCardRedPacketDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerCardRedPacketDetailFragment";
    private EmptyLayout mEmptyLayout;
    private ImageView mIvBack;
    private LinearLayout mLlRedPacket;

    private TextView mTvMoney;
    private TextView mTvMsg;
    private TextView mTvName;
    private TextView mTvDate;
    private TextView mTvUseLimit;
    private TextView mTvRangeLimit;
    private TextView mTvTypeLimit;
    private TextView mTvBrandLimit;
    private TextView mTvConfirm;

    /**
     * Set from the arguments under AppConstants.KEY; with no arguments it stays null, and
     * requestData then sends the text "null" as the id.
     */
    private Long mLongRedPacket;//红包ID
    /**
     * Null until a response parses successfully; onClick checks for null before reading the range.
     */
    private CardBagDetailBean mCardCouponDetailBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_packet_detail_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here and again in onHiddenChanged, so the white bar and dark setting are
        // restored after each hide and show.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden)
            setStatusBar();
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id must be read before initData sends the request, and the views must be found
        // before initListener sets click handlers on them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent but the bundle exists.
            mLongRedPacket = bundle.getLong(AppConstants.KEY);
        }
    }

    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mEmptyLayout = rootView.findViewById(R.id.view_empty_layout);
        mLlRedPacket = rootView.findViewById(R.id.ll_red_packet);

        mTvMoney = rootView.findViewById(R.id.tv_money);
        mTvMsg = rootView.findViewById(R.id.tv_msg);
        mTvName = rootView.findViewById(R.id.tv_name);
        mTvDate = rootView.findViewById(R.id.tv_date);
        mTvUseLimit = rootView.findViewById(R.id.tv_use_limit);
        mTvRangeLimit = rootView.findViewById(R.id.tv_range_limit);
        mTvTypeLimit = rootView.findViewById(R.id.tv_client_limit);
        mTvBrandLimit = rootView.findViewById(R.id.tv_brand_limit);
        mTvConfirm = rootView.findViewById(R.id.tv_confirm);
    }

    private void initData() {
        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow pops this page; the confirm button only acts while its label is the "use
        // now" text, which handleData sets for the USABLE state.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm:
                String strBtnText = mTvConfirm.getText().toString().trim();
                if (TextUtils.isEmpty(strBtnText))
                    return;
                else if ("立即使用".equalsIgnoreCase(strBtnText)) {
                    if (mCardCouponDetailBean != null && !TextUtils.isEmpty(mCardCouponDetailBean.getRange())) {
                        // "all" and "select" open the seller home, and "appoint" opens the store
                        // detail page for the coupon's supId; any other range value does nothing.
                        // With no bean or an empty range, the seller home is opened.
                        switch (mCardCouponDetailBean.getRange()) {
                            case "all":
                                CommonMethod.doIntentToEntrySellerHomeFragment(getMyActivity());
                                break;
                            case "select":
                                CommonMethod.doIntentToEntrySellerHomeFragment(getMyActivity());
                                break;
                            case "appoint":
                                Bundle bundle = new Bundle();
                                bundle.putLong("supId", mCardCouponDetailBean.getSupId());
                                openPage("sup_store_detail", bundle, true);
                                break;
                        }
                    } else {
                        CommonMethod.doIntentToEntrySellerHomeFragment(getMyActivity());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A network failure shows the error layout, which can be tapped to retry; any response body
     * goes to parserData.
     */
    private StringCallback mScCouponDetail = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override public void onResponse(String strResult, int id) {
            parserData(strResult);
        }
    };

    /**
     * 请求红包详情
     */
    private void requestData() {
        HashMap<String,String> params = new HashMap();
        params.put("id", "" + mLongRedPacket);
        HgdApi.getRequestInstance().requestDataNew(mScCouponDetail, params, "/api/v4/coupon/member/info",
                "normal");
    }

    /**
     * On success "data" becomes the detail bean; a null bean, a false success flag or any parse
     * exception shows the error layout. On a false flag, handleApiException is also given the
     * response with a default message.
     */
    private void parserData(String strResult) {
        try {
            JSONObject jObj = new JSONObject(strResult);
            boolean requestResult = jObj.getBoolean("success") ? true : false;
            Gson gson = new Gson();
            if (requestResult) {
                mCardCouponDetailBean = gson.fromJson(jObj.getString("data"), CardBagDetailBean.class);
                if (mCardCouponDetailBean != null) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    handleData(mCardCouponDetailBean);
                } else
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getActivity(), jObj, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void handleData(CardBagDetailBean detailBean) {
        // The amount is turned into text, passed through Arith.subZeroAndDot, and shown as is.
        mTvMoney.setText("" + Arith.subZeroAndDot("" + detailBean.getCouponMoney()));

        // Only a threshold equal to 0 gives the no-threshold text; any other value, including
        // null, takes the minimum-spend text, so a limit of 100 reads as a spend-over-100 notice.
        if (detailBean.getLimitMoney() != null && Arith.compareTo(detailBean.getLimitMoney().doubleValue(), 0.0) == 0) {
            mTvMsg.setText("（无门槛使用）");
        } else {
            mTvMsg.setText("（满" + Arith.subZeroAndDot("" + detailBean.getLimitMoney()) + "元使用）");
        }

        mTvName.setText("" + detailBean.getDescribe());
        // Start and end times are shown exactly as received, joined by a dash.
        mTvDate.setText("有效期：" +  detailBean.getStartTime() + "-" + detailBean.getEndTime());
        if (detailBean.getLimitMoney() != null && Arith.compareTo(detailBean.getLimitMoney().doubleValue(), 0.0) == 0) {
            mTvUseLimit.setText("·无门槛使用");
        } else {
            mTvUseLimit.setText("·订单商品总额满"+ Arith.subZeroAndDot("" + detailBean.getLimitMoney()) + "元时可使用");
        }
        // The range row starts hidden. The "select" range shows it, and a non-empty simplyName,
        // checked afterwards, overwrites that text and shows it too.
        mTvRangeLimit.setVisibility(View.GONE);
        String range = null;
        if (!TextUtils.isEmpty(detailBean.getRange())) {
            range = detailBean.getRange();
            switch (range) {
                case "all":
                    break;
                case "select":
                    mTvRangeLimit.setText("·限购买“汉固达臻选”商品时使用");
                    mTvRangeLimit.setVisibility(View.VISIBLE);
                    break;
                case "appoint":
                    break;
            }
        }

        if (!TextUtils.isEmpty(detailBean.getSimplyName())) {
            mTvRangeLimit.setText("·限购买“" + detailBean.getSimplyName() + "”商品时使用");
            mTvRangeLimit.setVisibility(View.VISIBLE);
        }

        // Type and brand rows are set visible or gone each time, so a later call never leaves a
        // row from earlier data.
        if (!TextUtils.isEmpty(detailBean.getTypeIdNames())) {
            mTvTypeLimit.setVisibility(View.VISIBLE);
            mTvTypeLimit.setText("·仅限" + detailBean.getTypeIdNames() + "分类下商品使用");
        } else {
            mTvTypeLimit.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailBean.getBrandNames())) {
            mTvBrandLimit.setVisibility(View.VISIBLE);
            mTvBrandLimit.setText("·仅限" + detailBean.getBrandNames() + "品牌的商品使用");
        } else {
            mTvBrandLimit.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailBean.getState())) {
            // The state string is first mapped to an index, then the index to a label. An empty or
            // unknown state leaves the button text as it was, so the button does nothing.
            int state = -1;
            switch (detailBean.getState()) {
                case "USED"://已使用
                    state = 0;
                    break;
                case "OVERDUE"://已过期
                    state = 1;
                    break;
                case "USABLE"://未使用
                    state = 2;
                    break;
                case "INVALID"://即将生效
                    state = 3;
                    break;
                default:
                    break;
            }

            switch (state) {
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
                default:
                    break;
            }
        }

    }
}
