/*
 * Shows the about page: the app version from TDvice, and help text fetched from the server with
 * type "aboutUs". The views are bound in onActivityCreated and the request is sent there. The
 * answer fills mTvContent asynchronously through mScAboutUs. The status bar is styled on first
 * show and again each time the fragment becomes visible.
 */
package com.valratia.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 关于我们
 * 应用名称、版本号和帮助中心的介绍
 */
public class AboutUsFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvVersion, mTvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the layout's root layout parameters are not applied by this
        // call.
        return inflater.inflate(R.layout.fragment_about_us, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styles the status bar as soon as the view exists, since onHiddenChanged does not run on
        // first show.
        setStatusBar();
    }

    //确保只有本界面可以修改状态栏的颜色
    private void setStatusBar(){
        // Sets a white status bar, then applies the helper's dark setting.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the style whenever the fragment is shown again, because another screen may
        // have changed the bar while this one was hidden.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Non-null here because onCreateView returned an inflated view.
        View view = getView();
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvVersion = (TextView) view.findViewById(R.id.tv_version);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mIvBack.setOnClickListener(this);
        mTvVersion.setText("版本 " + TDvice.getVersionName());
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "aboutUs");
        // The request runs asynchronously. Until it answers, tv_content shows whatever the layout
        // holds.
        HgdApi.getRequestInstance().requestDataNew(mScAboutUs, map, AppConstants.about_us, "false");
    }

    /**
     * A failed request is ignored and the content text stays unchanged.
     */
    private StringCallback mScAboutUs = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Content is set only when "success" is true. A missing key or a non-JSON answer
                // throws inside the try, gets printed, and leaves the text unchanged.
                if (jsonObject.getBoolean("success")) {
                    mTvContent.setText(jsonObject.getJSONObject("data").optString("content"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            // Goes back through the base fragment's popBack, passing no bundle.
            popBack(null);
        }
    }
}
