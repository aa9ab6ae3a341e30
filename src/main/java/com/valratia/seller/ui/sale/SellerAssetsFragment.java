/*
 * Seller asset screen that shows four amounts: operating income, purchase cash, bond deposit and
 * white bar balance. Each amount has a request method paired with a StringCallback field, and that
 * callback passes the raw response body to a matching parser, which writes one TextView.
 * onActivityCreated only looks up views and sets listeners; the four requests run from
 * onHiddenChanged each time the fragment becomes visible. Responses are JSON with a "success" flag
 * and a "data" value. When success is false or parsing throws, the parser changes nothing and the
 * previous text remains. Tapping a row opens a named page, and the back icon pops this fragment.
 */
package com.valratia.seller.ui.sale;

import android.graphics.Color;
import android.os.Bundle;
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
import com.valratia.bean.AccountBalanceBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.AccountAllBean;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 卖家端 资产管理
 */
public class SellerAssetsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private LinearLayout mLlOperatingIncome, mLlPurchaseCash, mLlBondBalance, mLlWhiteBar;
    private TextView mTvOperatingIncome, mTvPurchaseCash, mTvBondBalance, mTvWhiteBar;
    /**
     * Each callback's onError does nothing, so a failed call leaves that amount as it was on
     * screen.
     */
    private StringCallback mScOperatingIncome = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String s, int id) {
            parserOperatingIncome(s);
        }
    };
    private StringCallback mScPurchaseCash = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String s, int id) {
            parserPurchaseCash(s);
        }
    };
    private StringCallback mScBond = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String s, int id) {
            parserBond(s);
        }
    };

    private StringCallback mScWhiteBarBalance = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String s, int id) {
            parserWhiteBarBalance(s);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_asset_management, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The super call comes first, then the status bar and all four amounts refresh on every
        // show.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            initData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mLlOperatingIncome = view.findViewById(R.id.ll_operating_income);
        mTvOperatingIncome = view.findViewById(R.id.tv_operating_income);

        mLlPurchaseCash = view.findViewById(R.id.ll_purchase_cash);
        mTvPurchaseCash = view.findViewById(R.id.tv_purchase_cash);

        mLlBondBalance = view.findViewById(R.id.ll_bond_cash);
        mTvBondBalance = view.findViewById(R.id.tv_bond);

        mLlWhiteBar = view.findViewById(R.id.ll_white_bar);
        mTvWhiteBar = view.findViewById(R.id.tv_white_bar);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlOperatingIncome.setOnClickListener(this);
        mLlPurchaseCash.setOnClickListener(this);
        mLlBondBalance.setOnClickListener(this);
        mLlWhiteBar.setOnClickListener(this);
    }

    /**
     * 页面显示时请求各项金额
     */
    private void initData() {
        requestOperatingIncome();
        requestPurchaseCash();
        requestBond();
        requestWhiteBarBalance();
    }

    @Override
    public void onClick(View v) {
        // Every destination below receives a null bundle.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(bundle);
                break;
            case R.id.ll_operating_income:
                openPage("seller_operatin_income", bundle, false);
                break;
            case R.id.ll_purchase_cash:
                openPage("seller_balance_center", bundle, true);
                break;
            case R.id.ll_bond_cash:
                openPage("seller_bond", bundle, true);
                break;
            case R.id.ll_white_bar:
                openPage("seller_white_bar", bundle, false);
                break;
        }
    }

    /**
     * Operating income and purchase cash use the same endpoint; only the role value differs,
     * "shop" here and "personal" in requestPurchaseCash.
     */
    private void requestOperatingIncome() {
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "shop");
        HgdApi.getRequestInstance().requestDataNew(mScOperatingIncome, map, "/api/v4/pingan/accountBalance", "normal");
    }

    private void parserOperatingIncome(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getBoolean throws if "success" is missing or not a boolean. The catch below absorbs
            // that error and leaves the text untouched.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                AccountBalanceBean bean = gson.fromJson(jsonObject.getString("data"), AccountBalanceBean.class);
                // The balance is shown exactly as returned, with no rounding, unlike the bond
                // amount.
                mTvOperatingIncome.setText("¥" + bean.getBalance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPurchaseCash() {
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "personal");
        HgdApi.getRequestInstance().requestDataNew(mScPurchaseCash, map, "/api/v4/pingan/accountBalance", "normal");
    }

    private void parserPurchaseCash(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                AccountBalanceBean bean = gson.fromJson(jsonObject.getString("data"), AccountBalanceBean.class);
                // Same parsing as parserOperatingIncome, but the result goes to the purchase cash
                // row.
                mTvPurchaseCash.setText("¥" + bean.getBalance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestBond() {
        HashMap<String, String> map = new HashMap<>();
        // A GET request with no parameters. The full account record it returns also feeds the bond
        // row.
        HgdApi.getRequestInstance().requestDataWithGet(mScBond, map, AppConstants.url_seller_account_all, "true");
    }

    private void parserBond(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                AccountAllBean bean = gson.fromJson(jsonObject.getString("data"), AccountAllBean.class);
                // A "data" value of JSON null makes Gson return null, so the text keeps its
                // previous value.
                if (bean != null) {
                    if (bean.getDepositBalance() != null) {
                        // "0.00" forces two decimals: 12.5 shows as ¥12.50 and 3 as ¥3.00; a null
                        // deposit balance shows ¥0.00.
                        DecimalFormat df = new DecimalFormat("0.00");
                        mTvBondBalance.setText("¥" + df.format(bean.getDepositBalance()));
                    } else {
                        mTvBondBalance.setText("¥0.00");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestWhiteBarBalance() {
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScWhiteBarBalance, map,
                "/api/v4/whiteBar/shop/totalBalance", "true");
    }

    private void parserWhiteBarBalance(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);

            // Here "data" is a bare number, not an object. getDouble throws when it is not
            // numeric, and the catch then leaves the text unchanged.
            if (jsonObject.getBoolean("success")) {
                Double data = jsonObject.getDouble("data");
                mTvWhiteBar.setText("¥" + Arith.doubleToString(data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
