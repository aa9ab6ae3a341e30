/*
 * Shows the user's verified real name and ID number with most characters hidden. When the activity
 * is created, the views are found, the wait dialog is shown and the real-info request is sent.
 * mScRealInfo closes the dialog on every outcome. On success it fills both text views through
 * mask; otherwise it toasts the server message or a default. mask is a pure helper shared by both
 * fields, each with its own head and tail widths.
 */
package com.valratia.seller.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MemberSubAccountBean;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 实名认证状态（已认证）
 * 显示已认证的姓名和证件号码（部分隐藏）
 */
public class IdentifyStateFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvName, mTvIdCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_identify_state, null);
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
        mTvName = (TextView) v.findViewById(R.id.tv_name);
        mTvIdCode = (TextView) v.findViewById(R.id.tv_id_code);
        mIvBack.setOnClickListener(this);
        // The dialog opened here is closed at the start of both onError and onResponse in
        // mScRealInfo, so no reply path leaves it up.
        showWaitDialog();
        HgdApi.getRequestInstance().requestDataNew(mScRealInfo, new HashMap<String, String>(),
                AppConstants.url_real_info, "true");
    }

    private StringCallback mScRealInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.NetWorkException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    MemberSubAccountBean bean = new Gson().fromJson(jsonObject.getString("data"), MemberSubAccountBean.class);
                    // The name keeps only its first character: a three-character name becomes that
                    // character followed by two stars.
                    mTvName.setText(mask(bean.getMemberName(), 1, 0));
                    // The ID keeps four characters at each end: a 10-character value abcdefghij
                    // becomes abcd**ghij.
                    mTvIdCode.setText(mask(bean.getIdCode(), 4, 4));
                } else {
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    UIUtil.showToast(!TextUtils.isEmpty(message) ? message : "获取实名信息失败");
                }
            } catch (Exception e) {
                // Bad JSON, a missing field or a null bean all end here. The stack trace is
                // printed and the text views keep their layout text.
                e.printStackTrace();
            }
        }
    };

    /**
     * 只显示前head位和后tail位，其余用*代替
     */
    private static String mask(String text, int head, int tail) {
        // Empty or null text gives an empty string. Text no longer than head plus tail is returned
        // whole, so a 6-character value with widths 4 and 4 shows unmasked.
        if (TextUtils.isEmpty(text) || text.length() <= head + tail) {
            return TextUtils.isEmpty(text) ? "" : text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        // Appends one star per hidden character, from index head up to length minus tail.
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        // With tail 0, substring(length) is empty, so nothing follows the stars.
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            popBack(null);
        }
    }
}
