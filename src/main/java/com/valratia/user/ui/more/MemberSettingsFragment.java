/*
 * Builds the member settings screen: after the activity is created it binds the rows of
 * fragment_more_settings, fills the cache size label, and shows the account rows only when
 * AppConstants.member holds a session id. Every tap then goes through one onClick switch. Most
 * rows open another page by string key through openPage, some with a Bundle of arguments, while
 * the privacy and third-party rows start activities. Clearing the cache goes through a
 * confirmation dialog before MyDataCleanManager runs. The status bar is set to white with dark
 * content when the view is created and again whenever the fragment is shown after being hidden.
 */
package com.valratia.user.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.ui.more.PrivacyStatementActivity;
import com.valratia.ui.more.ThirdInstructionsActivity;
import com.valratia.user.cache.MyDataCleanManager;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.UpdateAppUtil;

public class MemberSettingsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private LinearLayout mLlPersonInfo;
    private LinearLayout mLlChangeRole;
    private LinearLayout mLlAddressManage;
    private LinearLayout mLlAccountSecurity;
    private LinearLayout mLlBankManage;
    private LinearLayout mLlAboutUs;
    private LinearLayout mLlPrivacyStatement;
    private LinearLayout mLlThirdInstructions;
    private LinearLayout mLlCheckUpdate;
    private LinearLayout mLlClearCache;
    /**
     * Shows the size returned by MyDataCleanManager.getTotalCacheSize; after a confirmed clear it
     * is set to the fixed text 0KB rather than measured again.
     */
    private TextView mTvCache;
    private TextView mTvLogout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_settings,null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar belongs to the host activity, so the colours are applied here on first
        // display and in onHiddenChanged on every later reshow.
        setStatusBar();
    }

    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to shown (hidden false) restores the colours, because another
        // fragment may have changed them while this one was hidden.
        if(!hidden){
            setStatusBar();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through getView(), which is available once onCreateView has
        // returned. initView must run before initListener because the listeners are attached to
        // the fields it fills.
        initView(getView());
        initListener();
        initData();
    }
    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mLlPersonInfo = (LinearLayout) view.findViewById(R.id.ll_person_info);
        mLlChangeRole = (LinearLayout) view.findViewById(R.id.ll_change_role);
        mLlAddressManage = (LinearLayout) view.findViewById(R.id.ll_address_manage);
        mLlAccountSecurity = (LinearLayout) view.findViewById(R.id.ll_account_security);
        mLlBankManage = (LinearLayout) view.findViewById(R.id.ll_bank_manage);
        mLlAboutUs = (LinearLayout) view.findViewById(R.id.ll_about_us);
        mLlPrivacyStatement = (LinearLayout) view.findViewById(R.id.ll_privacy_statement);
        mLlThirdInstructions = (LinearLayout) view.findViewById(R.id.ll_third_instructions);
        mLlCheckUpdate = (LinearLayout) view.findViewById(R.id.ll_check_update);
        mLlClearCache = (LinearLayout) view.findViewById(R.id.ll_clear_cache);
        mTvCache = (TextView) view.findViewById(R.id.tv_cache);
        // Any exception while measuring the cache is caught and ignored, leaving tv_cache with the
        // text from the layout.
        try {
            mTvCache.setText(MyDataCleanManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
        }
        mTvLogout = (TextView) view.findViewById(R.id.tv_logout);
        // A non-empty session id is the login test. For example, a null or empty id hides the
        // personal info, role, address, security and bank rows and the logout text, so those views
        // cannot be tapped even though initListener still registers them.
        if(!TextUtils.isEmpty(AppConstants.member.getSessionId())){
            mLlPersonInfo.setVisibility(View.VISIBLE);
            mLlChangeRole.setVisibility(View.VISIBLE);
            mLlAddressManage.setVisibility(View.VISIBLE);
            mLlAccountSecurity.setVisibility(View.VISIBLE);
            mLlBankManage.setVisibility(View.VISIBLE);
            mTvLogout.setVisibility(View.VISIBLE);
        }else{
            mLlPersonInfo.setVisibility(View.GONE);
            mLlChangeRole.setVisibility(View.GONE);
            mLlAddressManage.setVisibility(View.GONE);
            mLlAccountSecurity.setVisibility(View.GONE);
            mLlBankManage.setVisibility(View.GONE);
            mTvLogout.setVisibility(View.GONE);
        }
    }
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlChangeRole.setOnClickListener(this);
        mLlAboutUs.setOnClickListener(this);
        mLlPrivacyStatement.setOnClickListener(this);
        mLlThirdInstructions.setOnClickListener(this);
        mLlCheckUpdate.setOnClickListener(this);
        mLlClearCache.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mLlPersonInfo.setOnClickListener(this);
        mLlAddressManage.setOnClickListener(this);
        mLlAccountSecurity.setOnClickListener(this);
        mLlBankManage.setOnClickListener(this);
    }
    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each clickable view is matched by its id; an id without a case does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_person_info://完善个人信息
                openPage("member_personal_info",null,false);
                break;
            case R.id.ll_change_role://角色变更
                // The role page receives userRole=personal, the bank page below receives
                // role=shop, and the address page receives from_manage=true.
                Bundle bundle = new Bundle();
                bundle.putString("userRole","personal");
                openPage("change_role",bundle,true);
                break;
            case R.id.ll_address_manage://地址管理
                Bundle bl = new Bundle();
                bl.putBoolean("from_manage",true);
                openPage("select_address",bl,false);
                break;
            case R.id.ll_account_security://账号安全
                openPage("seller_account_security",null,true);
                break;
            case R.id.ll_bank_manage://银行卡管理
                Bundle bn = new Bundle();
                bn.putString("role","shop");
                openPage("bank_manage",bn,true);
                break;
            case R.id.ll_about_us://关于我们
                openPage("about_us",null,true);
                break;
            case R.id.ll_privacy_statement://隐私声明
                startActivity(new Intent(getMyActivity(), PrivacyStatementActivity.class));
                break;
            case R.id.ll_third_instructions://第三方说明清单
                startActivity(new Intent(getMyActivity(), ThirdInstructionsActivity.class));
                break;
            case R.id.ll_check_update://检查版本更新
                // A new UpdateAppUtil is created on each tap and asked for version data with the
                // flag set to true.
                new UpdateAppUtil(getActivity()).requestData(getActivity(), true);
                break;
            case R.id.ll_clear_cache://清除缓存
                onClickCleanCache();
                break;
            case R.id.tv_logout://退出登录
                LogoutUtils.logout(getActivity());
                break;

        }
    }
    //清除缓存
    private void onClickCleanCache() {
        // The cache is cleared only inside the dialog's click listener, so showing the dialog by
        // itself deletes nothing and leaves the label as it was.
        DialogHelp.getConfirmDialog(getActivity(), "是否清空缓存?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyDataCleanManager.clearAllCache(getActivity());
                mTvCache.setText("0KB");
            }
        }).show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
