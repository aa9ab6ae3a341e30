/*
 * Edits the shop's business scope. The current value arrives under AppConstants.KEY and is shown
 * in the edit box. Confirm validates it and posts it to the shared shop-modify endpoint with the
 * BUSINESSSCOPE option. parserQueryData closes the page on success and otherwise shows the server
 * message or a fallback. Unlike the address and owner-name pages, this page writes nothing to the
 * local member record.
 */
package com.valratia.seller.ui.person;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.ShopModify;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerModifyBusinessProjectFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private EditText mEtBusinessProject;
    private TextView mTvSure;

    /**
     * Holds the value from the arguments first; prepareForModify later replaces it with the
     * trimmed input that is sent.
     */
    private String mStrBusinessProject;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.seller_modify_business_project, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // White status bar with dark icons, applied again whenever the page is shown after being
        // hidden.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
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
        // initData needs both the argument value and the bound edit box, so it runs after
        // initBundleData and initView.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to an empty string, which initData skips, leaving the box with its layout
            // default.
            mStrBusinessProject = arguments.getString(AppConstants.KEY, "");
        }
    }

    private void initView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mEtBusinessProject = v.findViewById(R.id.et_business_project);
        mTvSure = v.findViewById(R.id.tv_sure);
    }

    private void initData() {
        if (!TextUtils.isEmpty(mStrBusinessProject)) {
            mEtBusinessProject.setText(mStrBusinessProject);
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            popBack(null);
        } else if (v == mTvSure) {
            requestModifyBusiness();
        }
    }


    /**
     * Returns true to stop submission after showing a toast; a false result means the field holds
     * a non-empty trimmed value.
     */
    private boolean prepareForModify() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        // Trimming makes input of only spaces count as empty.
        mStrBusinessProject = mEtBusinessProject.getText().toString().trim();
        if (TextUtils.isEmpty(mStrBusinessProject)) {
            UIUtil.showToast(R.string.business_project_no_null);
            return true;
        }
        return false;
    }

    /**
     *  修改经营项目
     */
    private void requestModifyBusiness() {
        if (prepareForModify()) return;
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The option tells the shared modify endpoint that this request changes the business
        // scope.
        params.put("option", ShopModify.BUSINESSSCOPE.toString());
        params.put("businessScope", mStrBusinessProject);

        String url = AppConstants.url_seller_shop_modify;
        HgdApi.getRequestInstance().requestDataNew(mScModifyBusinessProject, params, url, "true");
    }

    private StringCallback mScModifyBusinessProject = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // A transport error keeps the page open so the user can try again.
            hideWaitDialog();
            UIUtil.showToast("修改经营项目失败");
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserQueryData(s);
        }
    };

    private void parserQueryData(String rspData) {
        try {
            JSONObject jsonObject = new JSONObject(rspData);
            // A missing success key or a body that is not JSON lands in the catch and shows the
            // retry toast.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "修改成功");
                popBack(null);
            } else {
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                // An empty or absent server message is replaced by the generic failure text.
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("个人资料修改失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("个人资料修改失败，请重试");
        }
    }
}
