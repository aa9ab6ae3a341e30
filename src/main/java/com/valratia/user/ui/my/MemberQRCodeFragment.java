/*
 * Shows the signed-in member's avatar, name and member QR code. The avatar and name come from the
 * shared AppConstants.member. The QR code encodes the URL passed in the AppConstants.KEY argument,
 * or the member id when there is none. onActivityCreated reads the arguments, binds the views and
 * fills them in that order, because filling reads both mStrBarcodeUrl and the bound views. The
 * status bar is set white with dark icons on creation and again each time the fragment is shown
 * after being hidden.
 */
package com.valratia.user.ui.my;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.QRCodeUtil;
import com.valratia.utils.StatusBarCompat;

/**
 * 我的二维码：头像、昵称和会员二维码
 */
public class MemberQRCodeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MemberQRCodeFragment";

    private ImageView mIvBack, mIvQRCode;
    private SimpleDraweeView mIvHead;
    private TextView mTvName;

    /**
     * 会员码地址，没有时用会员编号
     */
    private String mStrBarcodeUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_qr_code, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mStrBarcodeUrl stays null, and a missing key gives an empty
            // string; TextUtils.isEmpty treats both alike, so either case falls back to the member
            // id.
            mStrBarcodeUrl = bundle.getString(AppConstants.KEY, "");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvHead = view.findViewById(R.id.iv_head);
        mTvName = view.findViewById(R.id.tv_name);
        mIvQRCode = view.findViewById(R.id.iv_qr_code);
        mIvBack.setOnClickListener(this);
    }

    /**
     * Reads AppConstants.member without a null check, so the member must already be loaded when
     * this page opens.
     */
    private void initData() {
        if (!TextUtils.isEmpty(AppConstants.member.getHeaderProfile())) {
            mIvHead.setImageURI(AppConstants.member.getHeaderProfile());
        }
        if (!TextUtils.isEmpty(AppConstants.member.getNickName())) {
            mTvName.setText(AppConstants.member.getNickName());
        } else {
            // Without a nickname the name line shows the account derived from the mobile number by
            // CommonMethod.getEncryptAccount.
            mTvName.setText(CommonMethod.getEncryptAccount(AppConstants.member.getMobile()) + "");
        }
        // For example, with no URL and member id 1024 the code encodes "memberId=1024"; with
        // neither a URL nor an id, an empty string is encoded.
        String content = !TextUtils.isEmpty(mStrBarcodeUrl) ? mStrBarcodeUrl
                : (AppConstants.member.getMemberId() == null ? "" : "memberId=" + AppConstants.member.getMemberId());
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(content, 600, null, 0);
        // 生成失败时保留占位图
        if (bitmap != null) {
            mIvQRCode.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back is the only clickable view; popBack(null) returns without handing data to
                // the page below.
                popBack(null);
                break;
        }
    }
}
