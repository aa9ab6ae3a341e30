/*
 * Shows the salesman's profile tab: it inflates its layout, looks up the name label, the settings
 * icon and the contact and help rows, and sends all their clicks through one onClick that opens
 * named pages. Setup runs in onActivityCreated in a fixed order: views are looked up before
 * listeners are attached and before initData writes the name, because all three use the same
 * fields. Each time the fragment is shown again after being hidden, it re-applies the white status
 * bar with dark icons and refreshes the name from the shared member in AppConstants.
 */
package com.valratia.salesman.ui.home;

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
import com.valratia.utils.StatusBarCompat;

public class HomeMineSalesManFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeMineFragment";
    private TextView mTvSalesmanMineName;
    private ImageView mIvSalesmanMineSettings;
    private LinearLayout mlaySalesmanMineContact;
    private LinearLayout mlaySalesmanMineHelp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params from container are not applied
        // to the root view.
        return inflater.inflate(R.layout.salesman_fragment_home_mine, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }


    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // This runs only when the fragment becomes visible; initData here relies on initView
        // having already filled the fields in onActivityCreated.
        if (!hidden) {
            setStatusBar();

            initData();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWeiXin();
        initView(getView());
        initListener();
        initData();

    }

    private void initWeiXin() {


    }

    private void initView(View view) {
        mTvSalesmanMineName = view.findViewById(R.id.tv_salesman_mine_name);

        mIvSalesmanMineSettings = view.findViewById(R.id.iv_salesman_mine_settings);
        mlaySalesmanMineContact = view.findViewById(R.id.lay_salesman_mine_contact);
        mlaySalesmanMineHelp = view.findViewById(R.id.lay_salesman_mine_help);
    }

    private void initListener() {

        mIvSalesmanMineSettings.setOnClickListener(this);
        mlaySalesmanMineContact.setOnClickListener(this);
        mlaySalesmanMineHelp.setOnClickListener(this);
    }


    private void initData() {
        // The label is left unchanged when there is no member or the real name is null or empty,
        // so a name shown earlier stays on screen.
        if (AppConstants.member != null) {
            if (!TextUtils.isEmpty(AppConstants.member.getRealName())) {
                mTvSalesmanMineName.setText(AppConstants.member.getRealName());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Bundle args = null;
        switch (v.getId()) {
            case R.id.iv_salesman_mine_settings:
                args = new Bundle();
                args.putString("userRole", "shop");
                openPage("salesman_settings", args, true);
                break;
            case R.id.lay_salesman_mine_contact:
                openPage("contact_us", null, false);
                break;
            case R.id.lay_salesman_mine_help:
                args = new Bundle();
                args.putString("title", "帮助中心");
                // The help page is a web view whose address is the current net URL from
                // AppConstants plus a fixed help path, built at click time so it follows whatever
                // base URL is set at that moment.
                args.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/help/indexB");
                openPage("seller_webview_fragment", args, true);
                break;
            default:
                break;
        }
    }

}
