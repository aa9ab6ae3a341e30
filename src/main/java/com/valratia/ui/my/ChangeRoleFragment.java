/*
 * Lets the user switch the account between the personal and shop roles. The current role arrives
 * in the arguments and sets the two check marks. A tap on the other row sends one change-role
 * request, and the requested role is kept in a field until the response arrives. On success the
 * shared member is updated and saved, and the matching home page opens. When a switch to shop
 * fails because the account holds no shop role, the add_role page opens with the member's mobile
 * number instead.
 */
package com.valratia.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.UserRoleBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 切换身份：个人 / 门店。切换成功后进入该身份的首页；账号没有门店身份时去开通门店
 */
public class ChangeRoleFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ChangeRoleFragment";

    private ImageView mIvBack, mIvPersonal, mIvShop;
    private LinearLayout mLlPersonal, mLlShop;

    /**
     * 当前身份：personal 或 shop
     */
    private String mStrUserRole;
    /**
     * 正在切换到的身份
     */
    private String mStrNewRole;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_role, null);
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
        // Runs only when the fragment becomes visible. The status bar belongs to the activity, so
        // it has to be restyled each time this fragment returns to the front.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, mStrUserRole stays null. Both marks then show unchecked, and
        // changeRole never returns early, because no role equals null.
        if (bundle != null) {
            mStrUserRole = bundle.getString("userRole", "");
        }
        // Runs here rather than in onCreateView because getView is non-null only once the view
        // exists.
        initView(getView());
        initData();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mLlPersonal = view.findViewById(R.id.ll_personal);
        mIvPersonal = view.findViewById(R.id.iv_personal);
        mLlShop = view.findViewById(R.id.ll_shop);
        mIvShop = view.findViewById(R.id.iv_shop);
        mIvBack.setOnClickListener(this);
        mLlPersonal.setOnClickListener(this);
        mLlShop.setOnClickListener(this);
    }

    private void initData() {
        mIvPersonal.setImageResource("personal".equals(mStrUserRole) ? R.drawable.ph_checked : R.drawable.ph_unchecked);
        mIvShop.setImageResource("shop".equals(mStrUserRole) ? R.drawable.ph_checked : R.drawable.ph_unchecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_personal:
                changeRole("personal");
                break;
            case R.id.ll_shop:
                changeRole("shop");
                break;
        }
    }

    private void changeRole(String role) {
        // Tapping the role already held does nothing: no request is sent and no wait dialog is
        // shown.
        if (role.equals(mStrUserRole)) {
            return;
        }
        // parseChangeRole reads this when the response arrives; a second tap before then
        // overwrites it.
        mStrNewRole = role;
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("role", role);
        HgdApi.getRequestInstance().requestDataNew(mScChangeRole, map, AppConstants.url_change_role, "normal");
    }

    private StringCallback mScChangeRole = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("切换身份失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // The dialog is hidden before parsing, so it is gone whether parsing succeeds, fails
            // or throws.
            hideWaitDialog();
            parseChangeRole(response);
        }
    };

    /**
     * 成功：保存身份进入首页；账号没有门店身份：去开通门店
     */
    private void parseChangeRole(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                JSONObject data = jsonObject.getJSONObject("data");
                Member member = AppConstants.member;
                // Edits the shared AppConstants.member in place, so the new role is visible
                // app-wide even before it is saved.
                member.setUserRole(mStrNewRole);
                // shopId and shopName are copied only when present in data; otherwise the member
                // keeps its earlier values.
                if (data.has("shopId")) {
                    member.setShopId(data.getString("shopId"));
                }
                if (data.has("shopName")) {
                    member.setShopName(data.getString("shopName"));
                }
                new MemberDao().add(member);
                if ("shop".equals(mStrNewRole)) {
                    CommonMethod.doIntentToShop(getMyActivity(), "");
                } else {
                    CommonMethod.doIntentToPersonal(getMyActivity(), "");
                }
            } else if ("shop".equals(mStrNewRole) && jsonObject.has("data") && !hasRole(jsonObject.getString("data"), "shop")) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", AppConstants.member.getMobile());
                openPage("add_role", bundle, true);
            } else {
                CommonMethod.handleApiException(getActivity(), jsonObject, "切换身份失败");
            }
        } catch (Exception e) {
            // Malformed JSON, a missing success or data field, and a Gson failure inside hasRole
            // all end here as the generic failure toast.
            e.printStackTrace();
            UIUtil.showToast("切换身份失败");
        }
    }

    /**
     * Parses data into UserRoleBean and returns true on the first role whose name equals role; a
     * null bean or a null role list gives false.
     */
    private boolean hasRole(String data, String role) {
        UserRoleBean bean = new Gson().fromJson(data, UserRoleBean.class);
        if (bean != null && bean.getRoleList() != null) {
            for (UserRoleBean.Role r : bean.getRoleList()) {
                if (TextUtils.equals(role, r.getRoleName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
