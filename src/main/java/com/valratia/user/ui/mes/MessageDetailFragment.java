/*
 * Displays one message whose text arrives in the fragment arguments, with no network access.
 * onActivityCreated first copies the topTitle, title, time and content arguments into fields, then
 * looks up the views and binds those fields to them. For that reason initBundleData must run
 * before initView. The back button pops this fragment.
 */
package com.valratia.user.ui.mes;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

public class MessageDetailFragment extends BaseFragment {
    private ImageView mIvBack;
    private TextView mTvTopTitle;
    private TextView mTvTime;
    private TextView mTvContent;

    /**
     * initBundleData fills these from the arguments. Each stays null when its key is absent or
     * when there are no arguments.
     */
    private String mStrTopTitle;
    private String mStrTitle;
    private String mStrContent;
    private String mStrTime;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_detail,null);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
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
        if (!hidden) {
            // Reapplies the white status bar each time the fragment is shown again.
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
    }
    private void initBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey("topTitle")) {
                mStrTopTitle = mBundle.getString("topTitle");
            }
            if (mBundle.containsKey("title")) {
                mStrTitle = mBundle.getString("title");
            }
            if (mBundle.containsKey("time")) {
                mStrTime = mBundle.getString("time");
            }
            if (mBundle.containsKey("content")) {
                mStrContent = mBundle.getString("content");
            }
        }
    }
    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTopTitle = view.findViewById(R.id.tv_top_title);
        mTvTime = view.findViewById(R.id.tv_time);
        mTvContent = view.findViewById(R.id.tv_content);

        // The top title is only set when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(mStrTopTitle)) {
            mTvTopTitle.setText(mStrTopTitle);
        }
        // Concatenation turns the value into a String, so with no time argument the text null is
        // shown.
        mTvTime.setText(""+mStrTime);
        // Content is set directly, and a null value leaves the TextView empty.
        mTvContent.setText(mStrContent);
    }
    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
    }




}
