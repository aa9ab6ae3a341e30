/*
 * Settings screen for the salesman role that forwards each row tap to a navigation, update-check,
 * cache or logout action. onCreateView inflates the layout, onViewCreated paints the status bar,
 * and onActivityCreated then looks up the views, shows the current cache size and registers this
 * fragment as the single click listener. onClick dispatches on the tapped view's id, and the
 * clear-cache row goes through a confirmation dialog before the cache is wiped and the size label
 * is reset.
 */
package com.valratia.salesman.ui.more;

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

public class SalesManSettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Views are looked up in initView and must be assigned before initListener runs, since that
     * method calls setOnClickListener on each of them.
     */
    private ImageView mIvBack;
    private LinearLayout mLlAboutUs;
    private LinearLayout mLlPrivacyStatement;
    private LinearLayout mLlThirdInstructions;
    private LinearLayout mLlCheckUpdate;
    private LinearLayout mLlClearCache;
    /**
     * Shows the cache size text; it is written once in initView and again only after a confirmed
     * clear.
     */
    private TextView mTvCache;
    private TextView mTvLogout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so any layout parameters set on its root
        // element are not applied.
        return inflater.inflate(R.layout.fragment_salesman_settings, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * The status bar colour belongs to the whole window, so this runs at view creation and again
     * whenever the fragment is shown after being hidden.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is the view returned by onCreateView, so the lookups here depend on that view
        // already existing.
        initView(getView());
        initListener();
        initData();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mLlAboutUs = (LinearLayout) view.findViewById(R.id.ll_about_us);
        mLlPrivacyStatement = (LinearLayout) view.findViewById(R.id.ll_privacy_statement);
        mLlThirdInstructions = (LinearLayout) view.findViewById(R.id.ll_third_instructions);
        mLlCheckUpdate = (LinearLayout) view.findViewById(R.id.ll_check_update);
        mLlClearCache = (LinearLayout) view.findViewById(R.id.ll_clear_cache);
        mTvCache = (TextView) view.findViewById(R.id.tv_cache);
        try {
            // If the size lookup throws, the exception is swallowed and the label keeps whatever
            // text the layout gave it.
            mTvCache.setText(MyDataCleanManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
        }
        mTvLogout = (TextView) view.findViewById(R.id.tv_logout);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlAboutUs.setOnClickListener(this);
        mLlPrivacyStatement.setOnClickListener(this);
        mLlThirdInstructions.setOnClickListener(this);
        mLlCheckUpdate.setOnClickListener(this);
        mLlClearCache.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
    }


    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The remaining branches either open the about page by name inside the host, start
                // a standalone activity, run the update check with a true flag, or hand off to the
                // logout helper.
                popBack(null);
                break;
            case R.id.ll_about_us:
                openPage("about_us", null, true);
                break;
            case R.id.ll_privacy_statement:
                startActivity(new Intent(getMyActivity(), PrivacyStatementActivity.class));
                break;
            case R.id.ll_third_instructions:
                startActivity(new Intent(getMyActivity(), ThirdInstructionsActivity.class));
                break;
            case R.id.ll_check_update:
                new UpdateAppUtil(getActivity()).requestData(getActivity(),true);
                break;
            case R.id.ll_clear_cache:
                onClickCleanCache();
                break;
            case R.id.tv_logout:
                LogoutUtils.logout(getActivity());
                break;
        }
    }

    private void onClickCleanCache() {
        DialogHelp.getConfirmDialog(getActivity(), "是否清空缓存?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After clearing, the label is set to a fixed "0KB" instead of measuring the cache
                // again.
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
