/*
 * Edits the shop owner's contact name. The current name from the arguments fills a clearable
 * input. Confirm checks the input and posts it with the CONTACTNAME option to the shared
 * shop-modify endpoint. On success the same name is stored as the shared member's nickname and
 * saved through MemberDao before the page closes.
 */
package com.valratia.seller.ui.person;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.ShopModify;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerModifyOwnerNameFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private ClearEditText mEtOwnerName;
    private TextView mTvSure;

    /**
     * Holds the name from the arguments until prepareForModify replaces it with the input that is
     * sent and stored.
     */
    private String mStrOwnerName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.seller_modify_owner, null);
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
        if (getArguments() != null) {
            // getString without a default leaves null for a missing key; the isEmpty check in
            // initView skips null.
            mStrOwnerName = getArguments().getString(AppConstants.KEY);
        }
        // initView also writes the name into the input, so it must run after the argument is read.
        initView(getView());
        initListener();
    }

    private void initView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mEtOwnerName = v.findViewById(R.id.et_name);
        mTvSure = v.findViewById(R.id.tv_sure);

        if (!TextUtils.isEmpty(mStrOwnerName)) {
            mEtOwnerName.setText(mStrOwnerName);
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
            requestModifyNick();
        }
    }

    private boolean prepareForModify() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        // The name is not trimmed, so leading and trailing spaces are sent, and a name of only
        // spaces passes the empty check.
        mStrOwnerName = mEtOwnerName.getText().toString();
        if (TextUtils.isEmpty(mStrOwnerName)) {
            UIUtil.showToast(getActivity(), "请设置店主姓名");
            return true;
        }
        // Any character that Character.isDigit accepts is rejected, including digits from other
        // scripts. For "Li3", the loop stops at index 2 and shows the toast.
        for (int i = 0; i < mStrOwnerName.length(); i++) {
            char data = mStrOwnerName.charAt(i);
            boolean digit = Character.isDigit(data);//是否数字
            if (digit) {
                UIUtil.showToast(getActivity(), "店主姓名中不可包含数字");
                return true;
            }
        }
        return false;
    }

    /**
     * 个人信息修改接口
     */
    private void requestModifyNick() {
        if (prepareForModify()) return;
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The option tells the shared modify endpoint that this request changes the contact name.
        params.put("option", ShopModify.CONTACTNAME.toString());
        params.put("contactName", mStrOwnerName);
        String url = AppConstants.url_seller_shop_modify;
        HgdApi.getRequestInstance().requestDataNew(modifyHeaderListener, params, url, "true");
    }

    private StringCallback modifyHeaderListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport error keeps the page open with the typed name still in place.
            hideWaitDialog();
            UIUtil.showToast("修改名称失败");
        }

        @Override
        public void onResponse(String response, int id) {

            hideWaitDialog();
            parserQueryData(response);
        }
    };

    /**
     * 提交商家信息返回字符串json数据
     */
    private void parserQueryData(String rspData) {
        try {
            JSONObject jsonObject = new JSONObject(rspData);
            // A missing success key or a body that is not JSON lands in the catch and shows the
            // retry toast.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "修改成功");
                // The contact name is written into the member's nickname field, and the whole
                // member is then saved locally.
                AppConstants.member.setNickName(mStrOwnerName);
                //更新本地用户资料
                MemberDao memberDao = new MemberDao();
                memberDao.add(AppConstants.member);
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
