/*
 * Shows contact options: a back button, a customer-service row that dials the number shown in
 * tv_phone after a confirmation dialog, and a feedback row that opens a web page. Views are found
 * and listeners attached in onActivityCreated. All clicks go to one onClick, which compares the
 * clicked view with the stored fields. Feedback needs a logged-in session and otherwise opens the
 * login page.
 */
package com.valratia.ui.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

/**
 * 联系我们
 */

public class ContactUsFragment extends BaseFragment implements View.OnClickListener{
    private ImageView mIvBack;
    private LinearLayout mLlCustomerNumber;
    private TextView mTvPhone;
    private LinearLayout mLlFeedback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set here and again whenever the fragment is shown, because other
        // screens may have changed it meanwhile.
        setStatusBar();
    }

    //确保只有本界面可以修改状态栏的颜色
    private void setStatusBar(){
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
        initView(getView());
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mLlCustomerNumber = (LinearLayout) view.findViewById(R.id.ll_customer_num);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mLlFeedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlCustomerNumber.setOnClickListener(this);
        mLlFeedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view references, so only the exact views registered in initListener
        // are matched.
        if (v == mIvBack) {
            popBack(null);
        } else if (v == mLlCustomerNumber) {
            // The number is read at click time and made final so the dialog's button listener can
            // use it.
            final String mStrPhone = mTvPhone.getText().toString().trim();
            AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
            build.setTitle("联系客服: ");
            build.setMessage("确定要拨打电话:" + mStrPhone + "吗？");
            build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mStrPhone));
                    startActivity(intent);
                }
            });
            build.create().show();
        } else if (v == mLlFeedback) {
            // An empty session id is treated as not logged in, so the user is sent to the login
            // page first.
            if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                openPage("login_new", null, true);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", "意见反馈");
                // The feedback page address is the configured base URL plus a fixed path, passed
                // to the web-view page along with its title.
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/contactUs/feedback");
                openPage("seller_webview_fragment", bundle, true);
            }
        }
    }
}
