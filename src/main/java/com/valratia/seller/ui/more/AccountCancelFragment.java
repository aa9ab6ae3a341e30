/*
 * Lets the user delete their account. Tapping the cancel text opens a confirm dialog, and only its
 * confirm button shows the wait dialog and sends the cancel request, with mHandlerSafe as the
 * reply target. The handler closes the wait dialog on either reply and toasts the server's text or
 * a default. On success it also logs the user out. onDestroy clears the handler's queue, so a late
 * reply does nothing once the page is gone.
 */
package com.valratia.seller.ui.more;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.StatusBarCompat;

/**
 * 注销账号
 * 确认后注销，注销成功退出登录
 */
public class AccountCancelFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvCancelAccount;

    /**
     * Receives the outcome of cancelAccount as a message. Its what is the success or failure code
     * and its obj is the server's text; any other what is ignored.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.CANCEL_ACCOUNT_SUCCESSFUL:
                    hideWaitDialog();
                    String data = (String) msg.obj;
                    // An empty or null text falls back to the default toast, so a reply with no
                    // message still tells the user the account is gone.
                    UIUtil.showToast(!TextUtils.isEmpty(data) ? data : "账号已注销");
                    // Logout is only reached on success; a failure keeps the user signed in on
                    // this page.
                    LogoutUtils.logout(getActivity());
                    break;
                case HgdApi.CANCEL_ACCOUNT_FAIL:
                    hideWaitDialog();
                    String message = (String) msg.obj;
                    UIUtil.showToast(!TextUtils.isEmpty(message) ? message : "注销失败，请稍后再试");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_cancel, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here and again in onHiddenChanged, because a fragment that is shown again after
        // being hidden gets no new onViewCreated.
        setStatusBar();
    }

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
        View v = getView();
        mIvBack = (ImageView) v.findViewById(R.id.iv_back);
        mTvCancelAccount = (TextView) v.findViewById(R.id.tv_cancel_account);
        mIvBack.setOnClickListener(this);
        mTvCancelAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_cancel_account:
                DialogHelp.getConfirmDialog(getActivity(), "注销后账号将无法登录，确定注销吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showWaitDialog();
                        HgdApi.getRequestInstance().cancelAccount(mHandlerSafe);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops every reply still queued, so handleMessage never runs against a destroyed
        // fragment.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
