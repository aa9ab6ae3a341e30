/*
 * Presents the seller's settings menu and turns each tap into navigation or an action. Once the
 * activity exists, the views are looked up, the cached data size is shown, and the fragment
 * registers itself as click listener on every row. onClick maps view ids to named pages opened
 * through openPage, to activities started with an Intent, or to the update check, cache clearing
 * and logout helpers. The cache label is the only state the fragment changes after setup.
 */
package com.valratia.seller.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.ui.more.PrivacyStatementActivity;
import com.valratia.ui.more.ThirdInstructionsActivity;
import com.valratia.user.cache.MyDataCleanManager;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.UpdateAppUtil;

/**
 * 会员设置
 */
public class MemberSettingsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private LinearLayout mLlPersonInfo;
    private LinearLayout mLlAddressManage;
    private LinearLayout mLlAccountSecurity;
    private LinearLayout mLlBankManage;
    private LinearLayout mLlRemindSettings;
    private LinearLayout mLlAboutUs;
    private LinearLayout mLlPrivacyStatement;
    private LinearLayout mLlThirdInstructions;
    private LinearLayout mLlCheckUpdate;
    private LinearLayout mLlClearCache;
    /**
     * Shows the cache size read in initView, and is set to a fixed text after clearing.
     */
    private TextView mTvCache;
    private TextView mTvLogout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.seller_more_settings, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Sets a white status bar colour, both when the view is created and whenever the fragment is
     * shown again after being hidden.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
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
        // initView must run first because initListener uses the fields it fills. getView() is
        // non-null here since onCreateView returned the inflated layout.
        initView(getView());
        initListener();
        initData();
    }

    private void initView(View v) {
        mIvBack = (ImageView) v.findViewById(R.id.iv_back);
        mLlPersonInfo = (LinearLayout) v.findViewById(R.id.ll_person_info);
        mLlAddressManage = (LinearLayout) v.findViewById(R.id.ll_address_manage);
        mLlAccountSecurity = (LinearLayout) v.findViewById(R.id.ll_account_security);
        mLlBankManage = (LinearLayout) v.findViewById(R.id.ll_bank_manage);
        mLlRemindSettings = (LinearLayout) v.findViewById(R.id.ll_remind_settings);
        mLlAboutUs = (LinearLayout) v.findViewById(R.id.ll_about_us);
        mLlPrivacyStatement = (LinearLayout) v.findViewById(R.id.ll_privacy_statement);
        mLlThirdInstructions = (LinearLayout) v.findViewById(R.id.ll_third_instructions);
        mLlCheckUpdate = (LinearLayout) v.findViewById(R.id.ll_check_update);
        mLlClearCache = (LinearLayout) v.findViewById(R.id.ll_clear_cache);
        mTvCache = (TextView) v.findViewById(R.id.tv_cache);
        // Any exception while measuring the cache is swallowed, so a failure only leaves tv_cache
        // with its layout text instead of stopping setup.
        try {
            mTvCache.setText(MyDataCleanManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
        }
        mTvLogout = (TextView) v.findViewById(R.id.tv_logout);
    }

    /**
     * The eleven rows and the logout text all share this fragment as listener, and onClick tells
     * them apart by view id.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlPersonInfo.setOnClickListener(this);
        mLlAddressManage.setOnClickListener(this);
        mLlAboutUs.setOnClickListener(this);
        mLlPrivacyStatement.setOnClickListener(this);
        mLlThirdInstructions.setOnClickListener(this);
        mLlCheckUpdate.setOnClickListener(this);
        mLlClearCache.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mLlRemindSettings.setOnClickListener(this);
        mLlAccountSecurity.setOnClickListener(this);
        mLlBankManage.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_person_info:
                openPage("seller_member_personal_info", null, true);
                break;
            case R.id.ll_address_manage:
                // The address page is opened with from_manage set to true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_manage", true);
                openPage("select_address", bundle, false);
                break;
            case R.id.ll_account_security:
                openPage("seller_account_security", null, true);
                break;
            case R.id.ll_bank_manage:
                // The bank page is told that the role is "shop".
                Bundle bankBundle = new Bundle();
                bankBundle.putString("role", "shop");
                openPage("bank_manage", bankBundle, true);
                break;
            case R.id.ll_remind_settings:
                openPage("remind_setting", null, false);
                break;
            case R.id.ll_about_us:
                openPage("about_us", null, true);
                break;
            case R.id.ll_privacy_statement:
                // The privacy statement and the third-party instructions open as separate
                // activities rather than as pages through openPage.
                startActivity(new Intent(getMyActivity(), PrivacyStatementActivity.class));
                break;
            case R.id.ll_third_instructions:
                startActivity(new Intent(getMyActivity(), ThirdInstructionsActivity.class));
                break;
            case R.id.ll_check_update:
                // A new UpdateAppUtil is built on every tap.
                new UpdateAppUtil(getActivity()).requestData(getActivity(), true);
                break;
            case R.id.ll_clear_cache:
                onClickCleanCache();
                break;
            case R.id.tv_logout:
                LogoutUtils.logout(getActivity());
                break;
            default:
                break;
        }
    }

    private void onClickCleanCache() {
        // Clearing happens only inside the listener given to the confirm dialog, so merely showing
        // the dialog removes nothing.
        DialogHelp.getConfirmDialog(getActivity(), "是否清空缓存?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyDataCleanManager.clearAllCache(getActivity());
                // The label is set to a fixed "0KB" and is not measured again after clearing.
                mTvCache.setText("0KB");
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
