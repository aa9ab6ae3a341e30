/*
 * Shows a form where a seller renames the shop and sends the new name to the shop-modify endpoint.
 * onActivityCreated reads the current name from the arguments, pre-fills the field and wires the
 * back and confirm buttons. Confirming checks the network and input, shows a wait dialog and posts
 * the request with modifyHeaderListener as the callback. A successful JSON reply stores the name
 * in AppConstants.member, saves it through MemberDao and pops the fragment; other replies only
 * show a toast.
 */
package com.valratia.seller.ui.person;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

public class SellerModifyShopNameFragment extends BaseFragment implements
		View.OnClickListener {
	private ImageView mIvBack;
	private TextView mTvSure;
	private EditText mEtNickName;

	/**
	 * Holds the name from the arguments until prepareForModify replaces it with the field text,
	 * which is both sent and later saved locally.
	 */
	private String mStrShopName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.seller_modify_nickname, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 更改状态栏颜色
		setStatusBar();
	}

	private void setStatusBar() {
		StatusBarCompat.setStatusBarColor(getActivity(),
				Color.parseColor("#ffffff"));
		StatusBarCompat.setStatusBarBackgroundDark(getActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Restores the white status bar when the fragment becomes visible again.
		if (!hidden)
			setStatusBar();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			mStrShopName = getArguments().getString(AppConstants.KEY);
		}
		// initView both finds the views and pre-fills the name, so the argument must be read
		// first.
		initView(getView());
		initListener();
	}

	private void initView(View view) {
		mIvBack = (ImageView) view.findViewById(R.id.iv_back);
		mEtNickName = (EditText) view.findViewById(R.id.et_name);
		mTvSure = (TextView) view.findViewById(R.id.tv_sure);
		if (!TextUtils.isEmpty(mStrShopName)) {
			mEtNickName.setText(mStrShopName);
		}
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mTvSure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == mIvBack) {
			popBack(null);
		} else if (v == mTvSure) {
			requestModifyNick();
		}
	}

	/**
	 * 修改名称前判断网络连接及名称是否为空
	 */
	private boolean prepareForModify() {
		// Returns true to abort the request, with a toast for each failed check.
		if (!TDvice.hasInternet()) {
			UIUtil.showToast(R.string.NetWorkException);
			return true;
		}
		// The text is not trimmed, so only an empty field is rejected; a name of spaces passes and
		// is sent unchanged.
		mStrShopName = mEtNickName.getText().toString();
		if (TextUtils.isEmpty(mStrShopName)) {
			UIUtil.showToast(getActivity(), "名称不能为空");
			return true;
		}
		return false;
	}

	/**
	 * 修改商户名称
	 */
	private void requestModifyNick() {
		if (prepareForModify())
			return;
		// 显示进度框
		showWaitDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// The option value selects the shop-name update on the shared modify endpoint.
		map.put("option", ShopModify.SHOPNAME.toString());
		map.put("shopName", mStrShopName);
		String url = AppConstants.url_seller_shop_modify;
		HgdApi.getRequestInstance().requestDataNew(modifyHeaderListener, map,
				url, "true");
	}

	private StringCallback modifyHeaderListener = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			// Closes the wait dialog before reporting the failure, as onResponse does before
			// parsing.
			hideWaitDialog();
			UIUtil.showToast("修改名称失败");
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
			// A missing or non-boolean "success", or a reply that is not JSON, throws and ends in
			// the catch block's retry toast.
			boolean success = rootJson.getBoolean("success");
			if (success) {
				// 修改成功，保存本地会员信息
				UIUtil.showToast(getActivity(), "修改成功");
				// Saves the value that was sent, not the field's current text.
				AppConstants.member.setShopName(mStrShopName);
				MemberDao dao = new MemberDao();
				dao.add(AppConstants.member);
				popBack(null);
			} else {
				// Prefers the server's non-empty "message" over the generic failure text.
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
