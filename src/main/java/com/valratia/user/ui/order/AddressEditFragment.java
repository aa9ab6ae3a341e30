/*
 * Lets the user add a new delivery address or edit an existing one and send it to the server. The
 * arguments decide the mode: an address_bean in the Bundle fills the fields and supplies an
 * address id, which makes this an edit, while its absence means an add, with isFirst pre-checking
 * the default box. The region is chosen in a SelectAddressDialog whose result updates the ids,
 * codes, names and area text together. On confirm, requestEditAddress validates the inputs and
 * posts them to the modify or add endpoint, and the matching callback hands the reply to
 * parserData, which leaves the page on success.
 */
package com.valratia.user.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.CityBean;
import com.valratia.bean.CountryBean;
import com.valratia.bean.OrderAddressBean;
import com.valratia.bean.ProvinceBean;
import com.valratia.bean.StreetBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.area.AddressSelector;
import com.valratia.view.area.OnAddressSelectedListener;
import com.valratia.view.area.SelectAddressDialog;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 地址编辑页面
 */
public class AddressEditFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtName;
    private EditText mEtMobile;
    private LinearLayout mLlArea;
    private TextView mTvArea;
    private EditText mEtAddressDetail;
    private CheckBox mCbDefaultAddress;
    private TextView mTvConfirm;

    /**
     * Read from the isFirst argument; when it is true in add mode, the default checkbox starts
     * checked so the first address becomes the default.
     */
    private boolean isFirstAdd;
    private OrderAddressBean mOrderAddressBean;//地址实体类
    private String mStrAddressId;//地址ID
    private String mStrReceiverName;//收件人
    private String mStrMobile;//手机号
    private String mStrAddress;//具体地址
    private String mStrProvinceCode;//省编码
    private String mStrProvinceName;
    private String mStrCityCode;//市编码
    private String mStrCityName;
    private String mStrCountryCode;//区编码
    private String mStrCountyName;
    private String mStrStreetCode;//街道编码
    private String mStrStreetName;
    /**
     * Sent as defaultFlag: 1 when the checkbox is checked and 0 otherwise. The checkbox listener
     * keeps it in step, and initData and initFirstData also set it directly.
     */
    private int isDefault = 0;//是否设为默认地址：1：是，0：否
    /**
     * The saved address's default flag, with a null flag read as 0; only the value 1 pre-checks
     * the box when editing.
     */
    private int default_tag = 0;//判断编辑时是否默认地址
    /**
     * Region ids stay null until a bean or the dialog supplies them. Province, city and country
     * must be non-null to save, while streetId may stay null and is then sent as an empty string.
     */
    private Integer provinceId;
    private Integer cityId;
    private Integer countryId;
    private Integer streetId;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_shipping_address_edit,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setStatusBar();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before the views are bound and before initData runs, because initData
        // picks add or edit mode from mStrAddressId. initListener runs before initData, so the
        // checkbox listener also sees the checks that initData sets.
        initBundleData();
        initView();
        initListener();
        initData();
    }
    private void initBundleData(){
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default, so the page opens in add mode with the
        // box unchecked.
        if(bundle != null){
            if(bundle.containsKey("isFirst")){
                isFirstAdd = bundle.getBoolean("isFirst",false);
            }else{
                isFirstAdd = false;
            }
            if(bundle.containsKey("address_bean")){
                mOrderAddressBean = (OrderAddressBean) bundle.getSerializable("address_bean");
            }else{
                mOrderAddressBean = null;
            }
            if(mOrderAddressBean != null){
                mStrAddressId = mOrderAddressBean.getAddressId() + "";
                mStrAddress = mOrderAddressBean.getAddress();
                mStrReceiverName = mOrderAddressBean.getReceiverName();
                mStrMobile = mOrderAddressBean.getReceiverMobile();
                default_tag = mOrderAddressBean.getDefaultFlag() != null ? mOrderAddressBean.getDefaultFlag() : 0;

                provinceId = mOrderAddressBean.getProvinceId();
                cityId = mOrderAddressBean.getCityId();
                countryId = mOrderAddressBean.getCountryId();
                streetId = mOrderAddressBean.getStreetId();

                mStrProvinceCode = mOrderAddressBean.getProvinceCode();
                mStrCityCode = mOrderAddressBean.getCityCode();
                mStrCountryCode = mOrderAddressBean.getCountryCode();
                mStrStreetCode = mOrderAddressBean.getStreetCode();
                mStrProvinceName = mOrderAddressBean.getProvinceName();
                mStrCityName = mOrderAddressBean.getCityName();
                mStrCountyName = mOrderAddressBean.getCountryName();
                mStrStreetName = mOrderAddressBean.getStreetName();

            }

        }
    }

    private void initView(){
        mIvBack = getView().findViewById(R.id.iv_back);
        mTvTitle = getView().findViewById(R.id.tv_title);
        mEtName =  getView().findViewById(R.id.et_receive_name);
        mEtMobile =  getView().findViewById(R.id.et_receive_mobile);
        mLlArea = getView().findViewById(R.id.ll_area);
        mTvArea =  getView().findViewById(R.id.tv_area);
        mEtAddressDetail =  getView().findViewById(R.id.et_address_detail);
        mCbDefaultAddress =  getView().findViewById(R.id.ck_default_address);
        mTvConfirm = (TextView) getView().findViewById(R.id.tv_confirm);
    }
    private void initData(){
        if(mStrAddressId == null || TextUtils.isEmpty(mStrAddressId)){
            //添加
            mTvTitle.setText("填写地址");
            if(isFirstAdd){
                //首次添加地址
                mCbDefaultAddress.setChecked(true);
                isDefault = 1;
            }else {
                mCbDefaultAddress.setChecked(false);
                isDefault = 0;
            }
        }else{
            //编辑
            mTvTitle.setText("编辑地址");
            initFirstData();

        }
    }
    //编辑时填充已有地址信息
    private void initFirstData(){
        mEtName.setText(mStrReceiverName);
        // The area text is the four names joined with no separator, the same form the dialog
        // callback writes.
        mTvArea.setText(mStrProvinceName+mStrCityName+mStrCountyName+mStrStreetName);
        mEtAddressDetail.setText(mStrAddress);
        mEtMobile.setText(mStrMobile);
        if(default_tag == 1){
            mCbDefaultAddress.setChecked(true);
            isDefault = 1;
        }else{
            mCbDefaultAddress.setChecked(false);
            isDefault = 0;
        }
    }


    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mLlArea.setOnClickListener(this);
        //设为默认地址checkbox
        mCbDefaultAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs both on user taps and on setChecked calls that change the state, so
                // isDefault follows the box either way.
                if(isChecked){
                    isDefault = 1;
                }else{
                    isDefault = 0;
                }
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_area://选择地区
                UIUtil.hideKeyboard(getActivity());
                showSelectAddressDialog();
                break;
            case R.id.tv_confirm://保存按钮
                requestEditAddress();

                break;

        }
    }

    private void showSelectAddressDialog() {
        final SelectAddressDialog mSelectAddressDialog = new SelectAddressDialog(getMyActivity());
        mSelectAddressDialog.setCancelable(true);
        mSelectAddressDialog.setCanceledOnTouchOutside(true);
        // The dialog is given the current codes, ids and names so that, in edit mode or after an
        // earlier pick, it starts from that selection.
        mSelectAddressDialog.setDisplaySelectorArea(mStrProvinceCode, provinceId, mStrProvinceName, mStrCityCode, cityId, mStrCityName, mStrCountryCode, countryId, mStrCountyName, mStrStreetCode, streetId, mStrStreetName);
        mSelectAddressDialog.show();
        mSelectAddressDialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(ProvinceBean province, CityBean city, CountryBean country, StreetBean street) {
                // A pick counts only when province, city and country are all non-null. A missing
                // street sets its id and code to null and its name to an empty string; for
                // example, a pick without a street leaves the area text as the province, city and
                // county names only. The dialog is dismissed whether or not the pick was applied.
                if(province!=null&&city!=null&&country!=null){
                    //省市区街道
                    provinceId = province.id;
                    cityId = city.id;
                    countryId = country.id;
                    streetId =  (street==null)?null:street.id;

                    mStrProvinceCode = province.code;
                    mStrCityCode = city.code;
                    mStrCountryCode = country.code;
                    mStrStreetCode = (street!=null)?street.code:null;


                    mStrProvinceName = province.name;
                    mStrCityName = city.name;
                    mStrCountyName = country.name;
                    mStrStreetName = (street==null)?"":street.name;

                    mTvArea.setText(mStrProvinceName+mStrCityName+mStrCountyName+mStrStreetName);
                }
                mSelectAddressDialog.dismiss();
            }
        });
        // Closing from the selector only dismisses the dialog and keeps the previous selection.
        mSelectAddressDialog.setDialogCloseListener(new AddressSelector.OnDialogCloseListener() {
            @Override
            public void dialogClose() {
                mSelectAddressDialog.dismiss();
            }
        });

    }
    private void requestEditAddress() {
        // Checks run in order, and the first failure shows its toast and returns before anything
        // is sent. The name is used as typed, while the mobile number is trimmed first.
        mStrReceiverName = mEtName.getText().toString();//收件人
            if(TextUtils.isEmpty(mStrReceiverName)){
                UIUtil.showToast(getActivity(),"请设置取货人");
                return;
            }
            //收货人联系电话
            mStrMobile = mEtMobile.getText().toString().trim();
            if(TextUtils.isEmpty(mStrMobile)){
                UIUtil.showToast(getActivity(),"请设置联系电话");
                return;
            }
            // Length bounds are inclusive: a 7-character number such as 1234567 passes, while 6 or
            // 15 characters are rejected.
            if(mStrMobile.length() < 7 || mStrMobile.length() > 14) {
                UIUtil.showToast(getActivity(),"请输入正确的联系电话");
                return;
            }
            // The area text alone is not enough; the ids and province name are checked separately
            // below, so an area shown on screen without province, city and country ids is still
            // refused.
            if(TextUtils.isEmpty(mTvArea.getText().toString())) {
                UIUtil.showToast(getActivity(),"请选择地区");
                return;
            }
            if(provinceId == null || TextUtils.isEmpty(mStrProvinceName) || cityId == null
                    || countryId == null){
                UIUtil.showToast(getActivity(),"请选择地区");
                return;
            }
            //具体地址
            mStrAddress = mEtAddressDetail.getText().toString();
            if(TextUtils.isEmpty(mStrAddress)){
                UIUtil.showToast(getActivity(),"请设置详细地址");
                return;
            }
            // Every value is sent as a string: ids through concatenation, defaultFlag as 1 or 0,
            // and receiverWay as a fixed value.
            HashMap<String,String> params = new HashMap<String,String>();
            params.put("receiverWay","FEDEXHOME");//收货方式
            params.put("provinceId",provinceId+"");
            params.put("cityId",cityId+"");
            params.put("countryId",countryId+"");
            params.put("streetId",streetId==null?"":streetId+"");
            params.put("receiverName",mStrReceiverName);
            params.put("receiverMobile",mStrMobile);
            params.put("address",mStrAddress);
            params.put("defaultFlag",isDefault+"");
            // The wait dialog opened here is closed in both onError and onResponse of whichever
            // callback handles the request.
            showWaitDialog();
            // Only an edit adds addressId and goes to the modify path; an add posts the same
            // fields without it to the add path.
            if(!TextUtils.isEmpty(mStrAddressId)){
                params.put("addressId",mStrAddressId);//编辑地址
                HgdApi.getRequestInstance().requestDataNew(editListener,params,"/api/v4/member/address/modify","normal");
            }else{
                HgdApi.getRequestInstance().requestDataNew(addListener,params,"/api/v4/member/address/add","normal");
            }

    }
    //新增地址
    private StringCallback addListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("添加失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserData(response);
        }
    };
    //编辑地址
    private StringCallback editListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("编辑失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserData(response);
        }
    };
    /**
     * 解析接口返回数据
     * @param response
     */
    private void parserData(String response){
        // The reply must be a JSON object with a boolean success field. When it is true, a success
        // toast is shown and popBack(null) is called; when it is false, the object is passed to
        // CommonMethod.handleApiException with a fallback message. Text that is not JSON, or that
        // lacks success, makes org.json throw; the catch handles it and shows the OtherException
        // string.
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            if(success) {
                UIUtil.showToast(getActivity(),"操作成功");
                popBack(null);
            } else{
                CommonMethod.handleApiException(getActivity(),object,"操作失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

}
