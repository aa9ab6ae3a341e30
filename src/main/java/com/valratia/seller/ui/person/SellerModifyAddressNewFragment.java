/*
 * Lets a seller change the shop address: arguments seed the fields, new location data arriving in
 * onDataReset replaces part of them, and a confirmed submission posts them to the shop-modify
 * endpoint. When location data arrives, requestFindCountryInfo resolves the address code into
 * province, city and district names, which parserFindCountryData puts in front of the shown label.
 * Tapping confirm opens a warning dialog, and its flag-1 callback is the only call site of
 * requestModifyInfo. That method validates through prepareForModify, sends the fields, and on
 * success writes the address into the shared member, saves it locally and pops back.
 */
package com.valratia.seller.ui.person;

import android.graphics.Color;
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
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.ShopModify;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 门店中心-我的门店-修改地址
 */
public class SellerModifyAddressNewFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvSure;
    private LinearLayout mLlSelectAddress;
    private TextView mTvAddress;
    private ClearEditText mEtHoseNumber;

    /**
     * These address fields start from the arguments, are partly replaced in onDataReset, and are
     * what requestModifyInfo sends. Each one defaults to an empty string when its key is absent,
     * but all stay null when there are no arguments at all.
     */
    private String mStrAdCode;//地址码
    private String mStrLocationNotes;//标记的地址描述
    private String mStrHouseNumber;//门牌号
    private String mStrProvince;//省
    private String mStrCity;//市
    private String mStrArea;//区
    /**
     * The plain address, sent as shopAddress and written to the member's shop address after a
     * successful change.
     */
    private String mStrAddress;
    private String mStrLongitude;//经度
    private String mStrLatitude;//纬度


    /**
     * A transport error only shows a toast and leaves the page open; any response body goes to
     * parserQueryData.
     */
    private StringCallback modifyListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("修改地址失败");
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserQueryData(s);
        }
    };

    /**
     * Kept so that a repeated tap on confirm dismisses the old warning before a new one is shown.
     */
    private CommonFixedDialog commonDialog;
    private CommonFixedDialog noChangeDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.seller_fragment_modify_address, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White status bar with dark icons; it is applied again in onHiddenChanged when the page
        // is shown after being hidden.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initData reads the fields set by initBundleData and the views found
        // by initView.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mStrAdCode = arguments.getString("adCode", "");
            mStrLocationNotes = arguments.getString("locationNotes", "");
            mStrHouseNumber = arguments.getString("houseNumber", "");
            mStrProvince = arguments.getString("province", "");
            mStrCity = arguments.getString("city", "");
            mStrArea = arguments.getString("area", "");
            mStrAddress = arguments.getString("address", "");
            mStrLongitude = arguments.getString("longitude", "");
            mStrLatitude = arguments.getString("latitude", "");
        }
    }

    private void initView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mTvSure = v.findViewById(R.id.tv_sure);
        mLlSelectAddress = v.findViewById(R.id.ll_select_address);
        mTvAddress = v.findViewById(R.id.tv_address);
        mEtHoseNumber = v.findViewById(R.id.et_house_number);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mLlSelectAddress.setOnClickListener(this);
        mEtHoseNumber.setOnClickListener(this);
    }

    private void initData() {
        // The notes win over the plain address. With no arguments both fields are null, and
        // concatenating them with "" puts the text "null" in the view.
        if (!TextUtils.isEmpty(mStrLocationNotes)) {
            mTvAddress.setText(mStrLocationNotes + "");
        } else {
            mTvAddress.setText(mStrAddress + "");
        }
        mEtHoseNumber.setText(mStrHouseNumber + "");
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            popBack(null);
        } else if (v == mTvSure) {
            showWarningDialog();
        } else if (v == mLlSelectAddress) {//选择地址
            Bundle bundle = new Bundle();
            // The address picker gets the current city, or a fixed default city when none is
            // known.
            bundle.putString("city", TextUtils.isEmpty(mStrCity) ? "杭州" : mStrCity);
            openPage("register_select_address", bundle, true);
        }
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        // Only keys that are present overwrite fields, so a bundle with just coordinates keeps the
        // old code and notes. Province and district are not updated here, and the city comes from
        // the key cityName. Any non-null bundle triggers the region lookup, even one with no code.
        if (data != null) {
            if (data.containsKey("adCode")) {//地址码
                mStrAdCode = data.getString("adCode");
            }
            if (data.containsKey("locationNotes")) {//标记地址
                mStrLocationNotes = data.getString("locationNotes");
            }
            if (data.containsKey("address")) {//详细地址
                mStrAddress = data.getString("address");
            }
            if (data.containsKey("cityName")) {//城市名
                mStrCity = data.getString("cityName");
            }
            if (data.containsKey("longitude")) {//经度
                mStrLongitude = data.getString("longitude");
            }
            if (data.containsKey("latitude")) {//纬度
                mStrLatitude = data.getString("latitude");
            }
            requestFindCountryInfo();
        }
    }

    /**
     * 根据地址码请求，当前地址码格式的省市区信息
     */
    private void requestFindCountryInfo() {
        // Both callbacks of mScFindCountry hide this dialog.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // This may be the code from the arguments if the new data carried none.
        params.put("code", mStrAdCode);
        HgdApi.getRequestInstance().requestDataNew(mScFindCountry, params, "/api/v4/region/findByCountryCode", "true");
    }

    /**
     * 取省市区地址的回调
     */
    private StringCallback mScFindCountry = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // On failure the label falls back to the notes alone, without region names.
            if (!TextUtils.isEmpty(mStrLocationNotes)) {//定位点描述不为空
                mTvAddress.setText(mStrLocationNotes);
            }
        }

        @Override
        public void onResponse(String response, int id) {

            hideWaitDialog();
            parserFindCountryData(response);
        }
    };

    private void parserFindCountryData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing success key throws, so the catch shows the bare notes instead.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                String provinceName = "";
                // Missing name keys count as empty. For example, province A, no city and district
                // C give the label A + C + notes. When the notes are empty, the label keeps its
                // old text in every branch.
                if (dataObj.has("provinceName")) {
                    provinceName = dataObj.getString("provinceName");
                }
                String cityName = "";
                if (dataObj.has("cityName")) {
                    cityName = dataObj.getString("cityName");
                }
                String countryName = "";
                if (dataObj.has("countryName")) {
                    countryName = dataObj.getString("countryName");
                }
                if (!TextUtils.isEmpty(mStrLocationNotes)) {//定位点描述不为空
                    mTvAddress.setText(provinceName + cityName + countryName + mStrLocationNotes);
                }
            } else {
                if (!TextUtils.isEmpty(mStrLocationNotes)) {//定位点描述不为空
                    mTvAddress.setText(mStrLocationNotes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(mStrLocationNotes)) {//定位点描述不为空
                mTvAddress.setText(mStrLocationNotes);
            }
        }

    }

    /**
     * Returns true to stop submission after a toast for the first failed check, in this order:
     * connectivity, notes, house number, region names (only without a code), then coordinates. It
     * also stores the trimmed notes and house number that requestModifyInfo sends.
     */
    private boolean prepareForModify() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        // The notes are the place given or picked, not the label, which parserFindCountryData
        // shows with the province, city and district in front. Only without notes is the label
        // (then the plain address) read back as the notes.
        mStrLocationNotes = TextUtils.isEmpty(mStrLocationNotes) ? mTvAddress.getText().toString().trim() : mStrLocationNotes;
        if (TextUtils.isEmpty(mStrLocationNotes)) {
            UIUtil.showToast("请先重新选择门店地址");
            return true;
        }
        // Trimmed, so a house number of only spaces is rejected.
        mStrHouseNumber = mEtHoseNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mStrHouseNumber)) {
            UIUtil.showToast("门牌号不能空");
            return true;
        }
        if (TextUtils.isEmpty(mStrAdCode)) {//无地址码时省市区须齐全
            if (TextUtils.isEmpty(mStrProvince) || TextUtils.isEmpty(mStrCity) || TextUtils.isEmpty(mStrArea)) {
                UIUtil.showToast("请先重新选择门店地址");
                return true;
            }
        }
        // Coordinates are required even when an address code is present.
        if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude)) {
            UIUtil.showToast("请先选择门店地址");
            return true;
        }
        return false;
    }

    private void requestModifyInfo() {
        if (prepareForModify()) return;
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The option tells the shared modify endpoint which shop field is changed; the
        // business-scope and owner-name pages post to the same URL with other options.
        params.put("option", ShopModify.SHOPADDRESS.toString());
        params.put("houseNumber", mStrHouseNumber);
        params.put("locationNotes", mStrLocationNotes);//标记点
        if (!MyTextUtils.isEmpty(mStrAdCode)) {//有地址码时优先传地址码
            params.put("code", mStrAdCode);
        } else {
            params.put("provinceName", mStrProvince);//省
            params.put("cityName", mStrCity);//市
            params.put("countryName", mStrArea);//区
        }
        params.put("shopLongitude", mStrLongitude);
        params.put("shopLatitude", mStrLatitude);
        // The plain address is sent, not the notes. If new data brought notes but no address key,
        // the earlier address goes out.
        params.put("shopAddress", mStrAddress);

        String url = AppConstants.url_seller_shop_modify;
        HgdApi.getRequestInstance().requestDataNew(modifyListener, params, url, "true");
    }


    /**
     * 提交商家信息返回字符串json数据
     */
    private void parserQueryData(String rspData) {
        try {
            JSONObject jsonObject = new JSONObject(rspData);
            // A missing success key throws and ends in the retry toast.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "修改成功");
                // Stores the shop address that was sent as the member's shop address, then
                // saves the member locally before leaving.
                AppConstants.member.setShopAddress(mStrAddress);
                //更新本地用户资料
                MemberDao memberDao = new MemberDao();
                // The whole shared member object is saved, so local storage matches the in-memory
                // copy changed just above.
                memberDao.add(AppConstants.member);
                popBack(null);
            } else {
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                // Shows the server message, or an empty toast when the response has none.
                UIUtil.showToast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("个人资料修改失败，请重试");
        }
    }

    private void showWarningDialog() {
        if (this.commonDialog != null) {
            this.commonDialog.dismiss();
            this.commonDialog = null;
        }
        if (!getMyActivity().isFinishing()) {
            this.commonDialog = new CommonFixedDialog(getMyActivity(), "确定修改吗，如门店地址不属实，将导致客户无法找到您的门店，请谨慎修改！", "我知道了");
            // Back or an outside touch closes the warning without sending anything.
            this.commonDialog.setCancelable(true);
            this.commonDialog.setCanceledOnTouchOutside(true);
            this.commonDialog.show();
            this.commonDialog.setCallBack(new CommonCallBack() {
                @Override
                public void callBack(int flag) {
                    // Only flag 1 submits; any other flag just leaves the dialog's result unused.
                    if (flag == 1) {
                        requestModifyInfo();
                    }
                }
            });
        }
    }

    /**
     * 提示门店地址本年度已无法修改
     */
    private void showNoChangeDialog(String msg) {
        if (this.noChangeDialog != null) {
            this.noChangeDialog.dismiss();
            this.noChangeDialog = null;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            // An empty msg falls back to the built-in yearly-limit text.
            this.noChangeDialog = new CommonFixedDialog(getActivity(), TextUtils.isEmpty(msg) ? "门店地址每自然年仅支持修改两次，您已无法修改，如有疑问请咨询示例平台运营助理400-0000000" : msg, "我知道了");
            // Back and outside touches cannot dismiss this notice, and its callback does nothing.
            this.noChangeDialog.setCancelable(false);
            this.noChangeDialog.setCanceledOnTouchOutside(false);
            this.noChangeDialog.show();
            this.noChangeDialog.setCallBack(new CommonCallBack() {
                @Override
                public void callBack(int flag) {
                }
            });
        }
    }
}
