/*
 * Shows a form where a seller changes the shop's contact phone number and sends it to the
 * shop-modify endpoint. onActivityCreated reads the current number from the arguments, pre-fills
 * the field and wires the back and confirm buttons. Confirming validates the input, shows a wait
 * dialog and posts the request with mScModifyPhone as the callback. A successful JSON reply
 * updates the shared AppConstants.member, saves it through MemberDao and pops the fragment; any
 * other reply only shows a toast.
 */
package com.valratia.seller.ui.person;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.ShopModify;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerModifyPhoneFragment extends BaseFragment implements
		View.OnClickListener {
	private ImageView mIvBack;
	private TextView mTvSure;
	private EditText mEtPhone;

	/**
	 * Starts as the number passed in the arguments; prepareForModify overwrites it with the
	 * trimmed input, which requestModifyPhone then sends.
	 */
	private String mStrPhone;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.seller_modify_phone, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 更改状态栏颜色
		setStatusBar();
	}

	/**
	 * Sets a white status bar with the dark style; both calls run against getActivity().
	 */
	private void setStatusBar() {
		StatusBarCompat.setStatusBarColor(getActivity(),
				Color.parseColor("#ffffff"));
		StatusBarCompat.setStatusBarBackgroundDark(getActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reapplies the status bar each time the fragment is shown again, so the colour is right
		// even if another screen changed it while this one was hidden.
		if (!hidden)
			setStatusBar();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments must be read before initData uses mStrPhone, and views must be found before
		// initListener attaches listeners to them.
		initBundleData();
		initView(getView());
		initData();
		initListener();
	}

	private void initBundleData() {
		Bundle args = getArguments();
		if (args != null) {
			// The empty default means a missing key leaves the field blank, because initData skips
			// empty text.
			mStrPhone = args.getString(AppConstants.KEY,"");
		}
	}

	private void initView(View view) {
		mIvBack = (ImageView) view.findViewById(R.id.iv_back);
		mEtPhone = (EditText) view.findViewById(R.id.et_phone);
		mTvSure = (TextView) view.findViewById(R.id.tv_sure);
	}

	private void initData() {
		if (!TextUtils.isEmpty(mStrPhone)) {
			mEtPhone.setText(mStrPhone);
		}
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mTvSure.setOnClickListener(this);
		mEtPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Fires only when the length is exactly 14, so the toast appears as the 14th
				// character is typed; this watcher does not stop longer input.
				if (text != null && text.length() == 14) {
					UIUtil.showToast(getActivity(), "最多只能输入14个字");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == mIvBack) {
			popBack(null);
		} else if (v == mTvSure) {
			requestModifyPhone();
		}
	}

	/**
	 * 修改手机号前判断网络连接及号码长度
	 */
	private boolean prepareForModify() {
		// Returns true to mean abort: every failed check shows its own toast and returns true, and
		// only a passing input returns false.
		if (!TDvice.hasInternet()) {
			UIUtil.showToast(R.string.NetWorkException);
			return true;
		}
		mStrPhone = mEtPhone.getText().toString().trim();
		if (TextUtils.isEmpty(mStrPhone)) {
			UIUtil.showToast(R.string.phone_not_null);
			return true;
		}
		// The trimmed length must be 7 to 14 inclusive; "1234567" passes, while "123456" (6) or a
		// 15-character string is rejected.
		if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
			UIUtil.showToast(getActivity(), "请输入正确的手机号码");
			return true;
		}

		return false;
	}

	/**
	 * 修改手机号
	 */
	private void requestModifyPhone() {
		if (prepareForModify()) {
			return;
		}
		// 显示进度框
		showWaitDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// The option value tells the shared modify endpoint which field contactMobile updates.
		map.put("option", ShopModify.CONTACTMOBILE.toString());
		map.put("contactMobile", mStrPhone);
		String url = AppConstants.url_seller_shop_modify;
		HgdApi.getRequestInstance().requestDataNew(mScModifyPhone, map, url,
				"true");
	}

	/** 修改手机号Listener */
	private StringCallback mScModifyPhone = new StringCallback() {

		@Override
		public void onError(Call call, Exception e, int id) {
			// Both callbacks close the wait dialog opened in requestModifyPhone before doing
			// anything else.
			hideWaitDialog();
			UIUtil.showToast("修改手机号失败");
		}

		@Override
		public void onResponse(String response, int id) {
			hideWaitDialog();
			parserQueryData(response);
		}
	};

	/**
	 * 解析服务器返回数据
	 */
	private void parserQueryData(String rootData) {
		try {
			JSONObject rootJson = new JSONObject(rootData);
			// getBoolean throws when "success" is missing or not a boolean, so such replies and
			// non-JSON text end in the catch block's retry toast.
			boolean success = rootJson.getBoolean("success");
			if (success) {
				// 修改成功，保存本地会员信息
				UIUtil.showToast(getActivity(), "修改成功");
				// The saved number is read from the field again at reply time rather than taken
				// from mStrPhone.
				AppConstants.member.setContactMobile(mEtPhone.getText().toString());
				MemberDao dao = new MemberDao();
				dao.add(AppConstants.member);
				popBack(null);
			} else {
				// Uses the server's "message" when present and non-empty; otherwise a generic
				// failure toast.
				String msg = "";
				if (rootJson.has("message")) {
					msg = rootJson.getString("message");
				}
				if (!TextUtils.isEmpty(msg)) {
					UIUtil.showToast(msg);
				} else {
					UIUtil.showToast("个人资料修改失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIUtil.showToast("个人资料修改失败，请重试");
		}
	}

}
