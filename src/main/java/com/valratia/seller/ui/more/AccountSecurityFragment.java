/*
 * Shows the seller's account security menu and keeps the real-name label in step with the server.
 * Once the activity exists, the fragment finds its rows, makes itself their click listener and
 * asks HgdApi whether the account is real-name verified. The answer arrives on mHandlerSafe. The
 * flag isEnterRealName decides what the handler does with it: when false it only updates the
 * label, and when true the user tapped the real-name row, so the wait dialog is closed and a page
 * is opened. Pending messages are dropped in onDestroy.
 */
package com.valratia.seller.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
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
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;

public class AccountSecurityFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private LinearLayout mLlChangeLoginPassword;
    private LinearLayout mLlChangeTradePassword;
    private LinearLayout mLlRealNameAuthentication;
    private TextView mTvRealState;
    private LinearLayout mLLCancelAccount;  // 注销账号

    /**
     * Set to false by initData and to true by a tap on the real-name row. It stays true until
     * initData runs again, so every later isReal reply takes the navigation path.
     */
    private boolean isEnterRealName = false;

    /**
     * Receives both outcomes of HgdApi.isReal, and the same handler serves both the silent label
     * refresh and the check started by a tap.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.IS_REAL_SUCCESSFUL:  // 实名认证状态
                    if (isEnterRealName){
                        hideWaitDialog();
                        // msg.obj must hold a Boolean here; the cast unboxes it, so a null would
                        // throw.
                        boolean isMyReal = (boolean) msg.obj;
                        if (isMyReal) {
                            // Verified accounts go to the status page, and all others go to the
                            // first step of the verification flow.
                            openPage("identify_state",null,true);
                        } else {
                            openPage("identify_one", null, true);
                        }
                        break;
                    }
                    // This is the silent refresh from initData: only the label changes, and no
                    // dialog was shown, so none is hidden.
                    boolean isReal = (boolean) msg.obj;
                    mTvRealState.setText(isReal?"已认证":"未认证");
                    break;
                // Message IS_REAL_FAIL carries an optional error text in msg.obj.
                case HgdApi.IS_REAL_FAIL:  // 请求失败
                    // Failures of the silent refresh are ignored, which leaves the label with its
                    // layout text.
                    if (!isEnterRealName){
                        break;
                    }
                    hideWaitDialog();
                    String resultFailInfoMessage = (String) msg.obj;
                    if (!TextUtils.isEmpty(resultFailInfoMessage)) {
                        UIUtil.showToast(resultFailInfoMessage);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_account_security, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The status bar colour is applied again each time the fragment is shown after being
        // hidden, not only on first creation.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. Views must be found before listeners are attached, and initData comes
        // last so mTvRealState is set when the isReal reply is handled.
        initView(getView());
        initListener();
        initData();
    }

    private void initView(View v) {
        mIvBack = (ImageView) v.findViewById(R.id.iv_back);
        mLlChangeLoginPassword = (LinearLayout) v.findViewById(R.id.ll_change_login_password);
        mLlChangeTradePassword = (LinearLayout) v.findViewById(R.id.ll_change_trade_password);
        mLlRealNameAuthentication = (LinearLayout) v.findViewById(R.id.ll_real_name_authentication);
        mTvRealState = (TextView) v.findViewById(R.id.tv_real_state);
        mLLCancelAccount = (LinearLayout) v.findViewById(R.id.ll_cancel_account);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlChangeLoginPassword.setOnClickListener(this);
        mLlChangeTradePassword.setOnClickListener(this);
        mLlRealNameAuthentication.setOnClickListener(this);
        mLLCancelAccount.setOnClickListener(this);
    }

    private void initData(){
        isEnterRealName = false;
        HgdApi.getRequestInstance().isReal(mHandlerSafe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_change_login_password:
                Bundle loginBundle = new Bundle();
                // Both password pages receive the member's mobile number under "phone", so
                // AppConstants.member must be non-null here.
                loginBundle.putString("phone", AppConstants.member.getMobile());
                openPage("change_login_password", loginBundle, false);
                break;
            case R.id.ll_change_trade_password:
                Bundle bundle = new Bundle();
                bundle.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", bundle, false);
                break;
            case R.id.ll_real_name_authentication:
                // The dialog is shown before the request, so the handler's hideWaitDialog has one
                // to close.
                showWaitDialog();
                isEnterRealName = true;
                HgdApi.getRequestInstance().isReal(mHandlerSafe);
                break;
            case R.id.ll_cancel_account:
                openPage("account_cancel", null, true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removing every callback and message keeps a late isReal reply from touching views or
        // opening pages after the fragment is gone.
        if (mHandlerSafe != null){
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
