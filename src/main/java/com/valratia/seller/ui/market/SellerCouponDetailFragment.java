/*
 * Shows the details of one seller coupon passed in through the fragment arguments, and lets the
 * seller delete it. onActivityCreated reads the bean, binds views, fills them and wires clicks, in
 * that order, because initData reads both the bean and the bound views. Display uses only the
 * bean, and which rows appear depends on whether the coupon has target users. Deletion goes
 * through a confirmation dialog, then a request carrying the coupon id, and on success a popBack
 * with a refresh marker.
 */
package com.valratia.seller.ui.market;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerCouponGrantAccountAdapter;
import com.valratia.seller.bean.CouponAccountBean;
import com.valratia.seller.bean.LimitType;
import com.valratia.seller.bean.SellerCouponListBean;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerCouponDetailFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    /**
     * Supplied by the "Data" argument. initData, getAccountList and requestCouponDel read it
     * without a null check, so the arguments must carry it.
     */
    private SellerCouponListBean mSellerCouponListBean;
    private TextView mTvCouponName;
    private TextView mTvCouponMoney;
    private LinearLayout mLlLimitRange;
    private TextView mTvLimitRange;
    private LinearLayout mLlLimitPhone;
    private RecyclerView mRvPhone;
    private TextView mTvGrantNum;
    private LinearLayout mLlGrantNum;
    private LinearLayout mLlLimitNum;
    private TextView mTvLimitNum;
    private TextView mTvApplyType;
    private TextView mTvUseTime;
    private TextView mTvCreateTime;
    private TextView mTvReceiveNum;
    private TextView mTvUseNum;
    private TextView mTvDel;

    private static final String TAG = "SellerCouponDetailFragment";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_coupon_detail_new,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initData, which reads mSellerCouponListBean.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSellerCouponListBean = (SellerCouponListBean) bundle.getSerializable("Data");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);

        mTvCouponName = (TextView) view.findViewById(R.id.tv_coupon_name);
        mTvCouponMoney = (TextView) view.findViewById(R.id.tv_coupon_money);
        mLlLimitRange = (LinearLayout) view.findViewById(R.id.ll_limit_range);
        mTvLimitRange = (TextView) view.findViewById(R.id.tv_limit_range);
        mLlLimitPhone = (LinearLayout) view.findViewById(R.id.ll_limit_phone);
        mRvPhone = (RecyclerView) view.findViewById(R.id.rv_phone);
        // Target accounts are laid out two per row, and the decoration is given the same 2.
        mRvPhone.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvPhone.addItemDecoration(new GridSpacingItemDecoration(2, 0, true));
        mLlGrantNum = (LinearLayout) view.findViewById(R.id.ll_grant_num);
        mTvGrantNum = (TextView) view.findViewById(R.id.tv_grant_num);
        mLlLimitNum = (LinearLayout) view.findViewById(R.id.ll_limit_num);
        mTvLimitNum = (TextView) view.findViewById(R.id.tv_limit_num);
        mTvApplyType = (TextView) view.findViewById(R.id.tv_apply_type);
        mTvUseTime = (TextView) view.findViewById(R.id.tv_use_time);
        mTvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
        mTvReceiveNum = (TextView) view.findViewById(R.id.tv_received_num);
        mTvUseNum = (TextView) view.findViewById(R.id.tv_used_num);
        mTvDel = (TextView) view.findViewById(R.id.tv_del);

    }

    private void initData() {
        // Appending "" turns a null value into the text "null" instead of throwing.
        mTvCouponName.setText(mSellerCouponListBean.getDescribe()+"");
        mTvCouponMoney.setText(mSellerCouponListBean.getMoney()+"");

        // A non-empty sendUsers means the coupon goes straight to the listed accounts. In that
        // case the account grid is shown and the grant-count and per-user-limit rows are hidden;
        // otherwise the reverse.
        if(!TextUtils.isEmpty(mSellerCouponListBean.getSendUsers())){
            mTvLimitRange.setText("指定用户（无需领取，直接到账）");
            mLlLimitPhone.setVisibility(View.VISIBLE);
            mLlGrantNum.setVisibility(View.GONE);
            mLlLimitNum.setVisibility(View.GONE);
            SellerCouponGrantAccountAdapter sellerCouponGrantAccountAdapter = new SellerCouponGrantAccountAdapter(getMyActivity(),getAccountList());
            mRvPhone.setAdapter(sellerCouponGrantAccountAdapter);
        }else {
            mTvLimitRange.setText("无指定用户（需手动领取）");
            mLlLimitPhone.setVisibility(View.GONE);
            mLlGrantNum.setVisibility(View.VISIBLE);
            mLlLimitNum.setVisibility(View.VISIBLE);
            mTvGrantNum.setText(mSellerCouponListBean.getNumber()+"");
        }

        // Limit type is matched case-insensitively against LimitType.LIMIT's string. For example,
        // a match with limitNum 2 shows a two-per-user limit, while an empty or different value
        // shows no limit.
        if(!TextUtils.isEmpty(mSellerCouponListBean.getLimitType()) && mSellerCouponListBean.getLimitType().equalsIgnoreCase(LimitType.LIMIT.toString())) {
            mTvLimitNum.setText("每个用户只能领取" + mSellerCouponListBean.getLimitNum() + "张");
        }else {
            mTvLimitNum.setText("无限制");
        }

        // Apply type reuses LimitType.LIMIT as its marker. On a match, limitMoney is shown as the
        // minimum order total.
        if(!TextUtils.isEmpty(mSellerCouponListBean.getApplyType()) && mSellerCouponListBean.getApplyType().equalsIgnoreCase(LimitType.LIMIT.toString()) ){
            mTvApplyType.setText("订单总额满"+mSellerCouponListBean.getLimitMoney()+"元时使用");
        }else{
            mTvApplyType.setText("无限制");
        }

        // The null check comes first because comparing the Integer with -1 unboxes it and would
        // throw on null. Null or -1 shows the fixed start-end window, while a value such as 7
        // shows validity of 7 days from receipt.
        if(mSellerCouponListBean.getContinueDay() == null || mSellerCouponListBean.getContinueDay() == -1){
            mTvUseTime.setText(mSellerCouponListBean.getStartTime()+"-"+mSellerCouponListBean.getEndTime());
        }else {
            mTvUseTime.setText("领取之日起"+mSellerCouponListBean.getContinueDay()+"天");
        }

        mTvCreateTime.setText(mSellerCouponListBean.getCreateTime()+"");
        mTvReceiveNum.setText(mSellerCouponListBean.getReceivedNum()+"");
        mTvUseNum.setText(mSellerCouponListBean.getUsedNum()+"");

        // Everything comes from the bean, so the empty layout is hidden as soon as the views are
        // filled.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvDel.setOnClickListener(this);
        // Tapping the empty layout shows loading and refills from the same bean, and initData
        // hides the layout again at its end.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                initData();
            }
        });



    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the back arrow and the delete text are registered with this
        // listener.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_del:
                showCommonDialog("确定要删除该优惠券吗？");
                break;
        }
    }

    /**
     * Splits sendUsers on commas into one bean per entry, so "a,b" gives two beans, and a string
     * without a comma becomes a single bean. String.split drops trailing empty parts, so "a,b,"
     * also gives two. An inner empty part, as in "a,,b", yields a bean with an empty phone.
     */
    private List<CouponAccountBean> getAccountList() {
        String sendUsers = mSellerCouponListBean.getSendUsers();
        List<CouponAccountBean> couponAccountBeans = new ArrayList<>();
        if(sendUsers.contains(",")){
            String[] users = sendUsers.split(",");
            for (int i = 0; i < users.length; i++) {
                CouponAccountBean bean = new CouponAccountBean();
                bean.setPhone(users[i]);
                couponAccountBeans.add(bean);
            }
        }else {
            CouponAccountBean bean = new CouponAccountBean();
            bean.setPhone(sendUsers);
            couponAccountBeans.add(bean);
        }
        return couponAccountBeans;
    }


    /**
     * Value 1 from the dialog callback starts the delete request, and any other value does
     * nothing. This dialog can be dismissed by back or by an outside touch.
     */
    private void showCommonDialog(String content) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int value) {
                switch (value) {
                    case 1:
                        requestCouponDel();
                        break;
                }
            }
        });
    }

    private void requestCouponDel() {
        showWaitDialog();
        HashMap<String, String> mData = new HashMap<>();
        // Only the coupon id is sent, as its string form.
        mData.put("id",mSellerCouponListBean.getId()+"");
        HgdApi.getRequestInstance().requestDataNew(mScData, mData, "/api/v4/coupon/del", "normal");
    }

    /**
     * Both paths hide the wait dialog. A network error only shows a toast and leaves the page
     * open.
     */
    private StringCallback mScData = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("网络异常");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseData(response);
        }
    };

    private void parseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("优惠券删除成功");
                Bundle bundle = new Bundle();
                // On success the page closes and hands back a bundle whose coupon_refresh entry
                // marks that a coupon was deleted.
                bundle.putString("coupon_refresh","coupon_refresh");
                popBack(bundle);
            } else {
                // getString throws when "message" is absent, which falls to the catch and its
                // generic failure toast. An empty message falls back to the same text.
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("删除失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("删除失败");
        }
    }





}
