/*
 * Reuses the trade-password flow inherited from its parent and switches between two modes by the
 * hosting StubActivity's page name. In forget mode the phone field is editable, and success
 * returns the phone and new password to the previous screen. In change mode the field is locked
 * and success just goes back. The constructor changes the length limit and rule text, and the
 * overridden steps add the title and the mode before or after the parent's steps.
 */
package com.valratia.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.StubActivity;
import com.valratia.core.util.UIUtil;
import com.valratia.net.HgdApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改登录密码（change_login_password，手机号为登录用户的号码）
 * 忘记密码（forget_password，手机号可编辑，成功后把手机号和新密码交回登录页）
 * 验证码、计时与校验同更换交易密码
 */
public class ChangeLoginPasswordFragment extends ChangeTradePasswordFragment {
    private TextView mTvTitle;
    //是否为忘记密码页面
    private boolean isForget = false;

    public ChangeLoginPasswordFragment() {
        // These parent fields are set in the constructor, before any view code runs, so the
        // parent's checks use 18 as the limit and this rule text.
        mMaxPasswordLength = 18;
        mStrPasswordRule = "密码为6-18位";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_login_password, null);
    }

    @Override
    protected void initBundleData() {
        // isForget is true only when the host is a StubActivity whose page name is exactly
        // "forget_password". Any other host means change mode.
        isForget = getActivity() instanceof StubActivity
                && "forget_password".equals(((StubActivity) getActivity()).getPageName());
        // The mode is decided before the parent reads its own bundle data, so it is already set
        // for every later step.
        super.initBundleData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        // Rebinds mTvPhone to this layout's et_phone field after the parent's initView has run.
        mTvPhone = (TextView) view.findViewById(R.id.et_phone);
    }

    @Override
    protected void initData() {
        // The title is set before the parent's initData runs. The phone field's enabled state is
        // set after it, so this class has the last word on it.
        mTvTitle.setText(isForget ? "忘记密码" : "修改登录密码");
        super.initData();
        //修改登录密码只能修改登录用户的密码
        mTvPhone.setEnabled(isForget);
    }

    /**
     * 处理忘记密码
     */
    @Override
    protected void handleForgetPassword() {
        // Returns early when prepareForForgetPassword returns true, before the wait dialog is
        // shown or any request is made.
        if (prepareForForgetPassword()) return;
        showWaitDialog();
        HashMap<String, String> mapRequestParams = new HashMap<>();
        mapRequestParams.put("mobile", mStrPhone);
        mapRequestParams.put("checkCode", mStrCaptcha);
        mapRequestParams.put("token", mStrToken);
        //登录密码与登录时一样不加密
        mapRequestParams.put("password", mStrPassword);
        // The answer goes to the parent's mStringCallbackForgetPassword, which is expected to end
        // up in parserCheckCode below.
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackForgetPassword, mapRequestParams,
                AppConstants.forget_password, "normal");
    }

    /**
     * 解析修改密码结果：失败的提示同交易密码
     */
    @Override
    protected void parserCheckCode(String response) {
        boolean result;
        try {
            // A response that is not JSON, or that lacks "success", counts as a failure.
            result = new JSONObject(response).getBoolean("success");
        } catch (Exception e) {
            result = false;
        }
        // For example, {"success":false} or unparseable text goes to the parent's handling, while
        // {"success":true} leads to the mode's own success path.
        if (!result) {
            super.parserCheckCode(response);
        } else if (isForget) {
            UIUtil.showToast("密码重置成功");
            Bundle bundle = new Bundle();
            // The keys "phone_num" and "password" are what the previous screen receives through
            // popBack, carrying the entered phone and the new password.
            bundle.putString("phone_num", mStrPhone);
            bundle.putString("password", mStrPassword);
            popBack(bundle);
        } else {
            UIUtil.showToast("修改登录密码成功");
            popBack(null);
        }
    }
}
