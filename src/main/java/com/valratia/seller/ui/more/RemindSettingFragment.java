/*
 * Keeps the repayment-reminder switch in step with the server. On creation it asks for the current
 * state and sets the checkbox from the reply's boolean data. Each tap sends the box's new state
 * and waits for mScSetRemind with the wait dialog up. A successful save sets the box to what the
 * server returns; any failure or network error flips it back. So whenever no request is pending,
 * the box shows the saved state.
 */
package com.valratia.seller.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 消息提醒设置
 * 白条还款提醒开关：打开页面时获取状态，点击后保存
 */
public class RemindSettingFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private CheckBox mCbWhitebarRemind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remind_setting, null);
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
        mCbWhitebarRemind = (CheckBox) v.findViewById(R.id.cb_whitebar_remind);
        mIvBack.setOnClickListener(this);
        // A CheckBox toggles itself before its click listener runs, so onClick reads the state the
        // user just chose.
        mCbWhitebarRemind.setOnClickListener(this);
        // This first read shows no wait dialog. Until it answers, the box shows its layout
        // default; a network error only toasts, and a non-success reply changes nothing.
        HgdApi.getRequestInstance().requestDataNew(mScStatus, new HashMap<String, String>(),
                AppConstants.url_whitebar_status, "true");
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            popBack(null);
        } else if (v == mCbWhitebarRemind) {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            // The state is sent as the text true or false, produced by String.valueOf.
            map.put("status", String.valueOf(mCbWhitebarRemind.isChecked()));
            HgdApi.getRequestInstance().requestDataNew(mScSetRemind, map,
                    AppConstants.url_whitebar_set_remind, "true");
        }
    }

    /**
     * 提醒状态回调
     */
    private StringCallback mScStatus = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(R.string.NetWorkException);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    // Only a successful reply moves the box; any other reply or a parse error
                    // leaves it as it was.
                    mCbWhitebarRemind.setChecked(jsonObject.getBoolean("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 设置提醒回调，失败时开关恢复原状
     */
    private StringCallback mScSetRemind = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // Undoes the user's tap, because the toggle happened before the request and was never
            // saved.
            mCbWhitebarRemind.setChecked(!mCbWhitebarRemind.isChecked());
            UIUtil.showToast(R.string.NetWorkException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    // The server's value replaces the local one, so the box shows what was stored
                    // even if it differs from what was sent.
                    mCbWhitebarRemind.setChecked(jsonObject.getBoolean("data"));
                    UIUtil.showToast("设置成功");
                } else {
                    // The same rollback as onError, done before the toast.
                    mCbWhitebarRemind.setChecked(!mCbWhitebarRemind.isChecked());
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    UIUtil.showToast(!TextUtils.isEmpty(message) ? message : "设置失败");
                }
            } catch (Exception e) {
                // A malformed reply leaves the box as tapped, with the wait dialog already closed.
                e.printStackTrace();
            }
        }
    };
}
