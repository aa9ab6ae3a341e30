/*
 * Shows a form for entering a customer as either a person or a company, and posts it to the server
 * before moving on to an order-creation page. When the phone field reaches 11 characters, a lookup
 * runs, and any record it returns prefills the form through initMemberData. The radio groups keep
 * identity and gender in step with which sections are shown. A maintainer picked on another page
 * comes back through onDataReset into salerId and salesmanName. Saving first runs
 * checkSaveOperate, then saveBindMember sends only the fields that fit the current identity and,
 * on success, opens the next page with the returned member name and id.
 */
package com.valratia.seller.ui.maintain;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MaintainMemberBean;
import com.valratia.seller.dialog.MaintainOrderBirthdaySelectDialog;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Form state is held in plain fields that are shared by the click, radio and text listeners, the
 * lookup callback and the save request. The save request reads whatever those fields hold at the
 * moment it is sent.
 */
public class MaintainNewMemberFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView mIvBack;

    private RadioGroup mRgMemberType;
    private EditText mEtMemberPhone;
    private TextView mTvMemberNameTitle;
    private EditText mEtMemberName;

    private LinearLayout mLlContactName;
    private EditText mEtContactName;//联系人姓名

    private LinearLayout mLlMemberInfo;//个人客户信息
    private LinearLayout mLlGender;
    private RadioGroup mRgGender;
    private LinearLayout mLlBirthday;
    private TextView mTvBirthday;

    private LinearLayout mLlCompanyPhone;
    private EditText mEtCompanyPhone;//公司电话

    private LinearLayout mLlCompanyDuty;
    private EditText mEtCompanyDuty;//公司职务

    private TextView mTvBindSaler;
    private LinearLayout mLlExpand;
    private TextView mTvExpand;
    private EditText mEtDay;//结算日期
    private TextView mTvRemarkLength;
    private EditText mEtRemark;
    private TextView mTvSaveBind;

    /**
     * Starts at 1. If no member-type radio change ever fires, validation and save treat the
     * customer as a person.
     */
    private int identity = 1;//身份，1表示个人，2表示公司
    /**
     * Sent to the server only when identity is 1.
     */
    private int gender = 0;//性别，0男1女

    /**
     * Set by onDataReset or by a lookup result. It is posted only together with a non-empty
     * salesmanName.
     */
    private int salerId;//维护员ID
    private String salesmanName;//维护员名称
    /**
     * Reset to 0 before each lookup and sent only when non-zero, so a level from an earlier phone
     * number is never posted for a new one.
     */
    private int memberLevel;//会员等级

    /**
     * Tracks whether mLlMemberInfo is shown. The ll_expand click flips it and swaps the label and
     * arrow icon to match.
     */
    private boolean isExpand = false;//是否收起或展开

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintain_new_member_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is styled as soon as the view exists, before the views are bound in
        // onActivityCreated.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initListener, because initListener attaches listeners to the
        // fields that initView fills.
        initView(getView());
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);

        mRgMemberType = view.findViewById(R.id.rg_member_type);
        mEtMemberPhone = view.findViewById(R.id.et_member_phone);

        mTvMemberNameTitle = view.findViewById(R.id.tv_member_name_title);
        mEtMemberName = view.findViewById(R.id.et_member_name);

        mLlContactName = view.findViewById(R.id.ll_contact_name);
        mEtContactName = view.findViewById(R.id.et_contact_name);

        mLlMemberInfo = view.findViewById(R.id.ll_member_info);
        mLlGender = view.findViewById(R.id.ll_gender);
        mRgGender = view.findViewById(R.id.rg_gender);
        mLlBirthday = view.findViewById(R.id.ll_birthday);
        mTvBirthday = view.findViewById(R.id.tv_birthday);

        mLlCompanyPhone = view.findViewById(R.id.ll_company_phone);
        mEtCompanyPhone = view.findViewById(R.id.et_company_phone);

        mLlCompanyDuty = view.findViewById(R.id.ll_company_duty);
        mEtCompanyDuty = view.findViewById(R.id.et_company_duty);

        mTvBindSaler = view.findViewById(R.id.tv_bind_saler);
        mLlExpand = view.findViewById(R.id.ll_expand);
        mTvExpand = view.findViewById(R.id.tv_expand);
        mEtDay = view.findViewById(R.id.et_day);
        mTvRemarkLength = view.findViewById(R.id.tv_remark_length);
        mEtRemark = view.findViewById(R.id.et_remark);
        mTvSaveBind = view.findViewById(R.id.tv_save_and_bind);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mTvBindSaler.setOnClickListener(this);
        mLlExpand.setOnClickListener(this);
        mTvSaveBind.setOnClickListener(this);

        mRgMemberType.setOnCheckedChangeListener(this);
        mRgGender.setOnCheckedChangeListener(this);

        mEtMemberPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 11 triggers a lookup. Each time the text returns to 11,
                // for example after deleting one digit from a 12-digit company number, another
                // request is sent.
                if (s.length() == 11) {
                    getMemberInfo(s.toString());
                }
            }
        });

        mEtDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field does not toast. Out-of-range values
                // such as "0" or "32" only show a warning here; the field is not changed, and
                // blocking happens in checkSaveOperate.
                if (s.length() > 0) {
                    if (Integer.parseInt(s.toString()) > 31 || Integer.parseInt(s.toString()) < 1) {
                        UIUtil.showToast(getContext(), "请输入1-31的整数");
                    }
                }
            }
        });

        mEtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 100; for example, 7 characters gives "7/100".
                // This watcher only displays the count and does not limit input.
                mTvRemarkLength.setText(s.length() > 0 ? String.format("%1$s/100", s.length()) : "0/100");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_expand:
                // Collapsing hides the extra info block and shows the down arrow; expanding shows
                // it and shows the up arrow.
                if (isExpand) {
                    isExpand = false;
                    mLlMemberInfo.setVisibility(View.GONE);
                    mTvExpand.setText("其他信息");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_expand_down);
                    mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    isExpand = true;
                    mLlMemberInfo.setVisibility(View.VISIBLE);
                    mTvExpand.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_expand_up);
                    mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
                break;
            case R.id.tv_bind_saler:
                // The maintainer list page is opened without a bundle. onDataReset reads the
                // salerId and salerName keys that a returning page can supply.
                openPage("maintainer_list", null, false);
                break;
            case R.id.tv_birthday:
                showBirthdaySelectDialog();
                break;
            case R.id.tv_save_and_bind:
                // The save request is sent only after every required-field check passes. Otherwise
                // checkSaveOperate has already shown a toast.
                if (checkSaveOperate()) {
                    saveBindMember();
                }
                break;
        }
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        // Nothing changes unless the salerId key is present. A missing salerName becomes "", and
        // saveBindMember then omits both maintainer fields.
        if (data != null && data.containsKey("salerId")) {
            salerId = data.getInt("salerId", 0);
            salesmanName = data.getString("salerName",  "");
            mTvBindSaler.setText(salesmanName);
        }
    }

    private void initMemberData(MaintainMemberBean memberBean) {
        // An identity of 0 leaves the current radio choice as it is; 1 selects person, and any
        // other value selects company. check() fires onCheckedChanged when the choice changes,
        // which updates identity, the input limits and the visible sections.
        if (memberBean.getIdentity() != 0) {
            mRgMemberType.check(memberBean.getIdentity() == 1 ? R.id.rb_member_person : R.id.rb_member_company);
        }
        memberLevel = memberBean.getLevelId();
        mEtMemberName.setText(!TextUtils.isEmpty(memberBean.getClientName()) ? memberBean.getClientName() : "");
        mEtContactName.setText(!TextUtils.isEmpty(memberBean.getCompanyContacts()) ? memberBean.getCompanyContacts() : "");
        // A sex of 0 selects man and any other value selects woman. This also goes through
        // onCheckedChanged, which sets gender.
        mRgGender.check(memberBean.getSex() == 0 ? R.id.rb_man : R.id.rb_woman);
        mTvBirthday.setText(!TextUtils.isEmpty(memberBean.getBirthday()) ? memberBean.getBirthday() : "");
        mEtCompanyPhone.setText(!TextUtils.isEmpty(memberBean.getCompanyMobile()) ? memberBean.getCompanyMobile() : "");
        mEtCompanyDuty.setText(!TextUtils.isEmpty(memberBean.getCompanyDuty()) ? memberBean.getCompanyDuty() : "");

        salesmanName = !TextUtils.isEmpty(memberBean.getSalesmenName()) ? memberBean.getSalesmenName() : "";
        // Overwrites any maintainer chosen earlier, even when the lookup returns an empty name.
        salerId = memberBean.getSalesmenId();
        mTvBindSaler.setText(salesmanName);

        // A clearingDays of 0 is shown as "1", and 15 is shown as "15". Setting this text also
        // runs the mEtDay watcher.
        mEtDay.setText(memberBean.getClearingDays() != 0 ? memberBean.getClearingDays() + "" : "1");
        mEtRemark.setText(!TextUtils.isEmpty(memberBean.getRemark()) ? memberBean.getRemark() : "");
    }

    /**
     * 显示生日选择器
     */
    private void showBirthdaySelectDialog() {
        MaintainOrderBirthdaySelectDialog birthdaySelectDialog = new MaintainOrderBirthdaySelectDialog(getContext());
        birthdaySelectDialog.setCancelable(true);
        birthdaySelectDialog.setCanceledOnTouchOutside(true);
        // The chosen value arrives as an Object and is cast to String. A null result keeps the
        // previously shown birthday.
        birthdaySelectDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                if (object != null) {
                    String birthday = (String) object;
                    mTvBirthday.setText(birthday);
                }
            }
        });
        birthdaySelectDialog.show();
    }

    /**
     * 检测保存绑定客户时必填项是否填写
     */
    private boolean checkSaveOperate() {
        // Checks run in order: phone, name, contact (company only), then settlement day. The first
        // failure shows its toast and returns false.
        if (TextUtils.isEmpty(mEtMemberPhone.getText().toString().trim())) {
            UIUtil.showToast(getContext(), "请输入客户号码");
            return false;
        }
        if (TextUtils.isEmpty(mEtMemberName.getText().toString().trim())) {
            // The message follows identity, so a company customer is asked for a company name
            // instead of a customer name.
            UIUtil.showToast(getContext(), identity == 1 ? "请输入客户名称" : "请输入公司名称");
            return false;
        }
        if (identity == 2) {
            if (TextUtils.isEmpty(mEtContactName.getText().toString().trim())) {
                UIUtil.showToast(getContext(), "请输入联系人名称");
                return false;
            }
        }
        if (TextUtils.isEmpty(mEtDay.getText().toString().trim())) {
            UIUtil.showToast(getContext(), "请输入结算日期");
            return false;
        } else {
            // Uses the trimmed text. For example, "0" fails, "31" passes, and " 5 " passes as 5.
            if (Integer.parseInt(mEtDay.getText().toString().trim()) < 1 || Integer.parseInt(mEtDay.getText().toString().trim()) > 31) {
                UIUtil.showToast(getContext(), "请输入1-31的整数");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_member_type:
                switch (checkedId) {
                    case R.id.rb_member_person:
                        identity = 1;
                        // Person mode limits the phone to 11 characters and the name to 10, and
                        // shows gender and birthday. Company mode uses 12 and 30 and shows
                        // contact, company phone and duty instead. Each setFilters call replaces
                        // the whole filter array.
                        mEtMemberPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        mTvMemberNameTitle.setText("客户名称");
                        mEtMemberName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        mEtMemberName.setHint("请输入客户名称");
                        mLlContactName.setVisibility(View.GONE);
                        mLlGender.setVisibility(View.VISIBLE);
                        mLlBirthday.setVisibility(View.VISIBLE);
                        mLlCompanyPhone.setVisibility(View.GONE);
                        mLlCompanyDuty.setVisibility(View.GONE);
                        break;
                    case R.id.rb_member_company:
                        identity = 2;
                        mEtMemberPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                        mTvMemberNameTitle.setText("公司名称");
                        mEtMemberName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                        mEtMemberName.setHint("请输入公司名称");
                        mLlContactName.setVisibility(View.VISIBLE);
                        mLlGender.setVisibility(View.GONE);
                        mLlBirthday.setVisibility(View.GONE);
                        mLlCompanyPhone.setVisibility(View.VISIBLE);
                        mLlCompanyDuty.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            // gender is only updated here or through the radio check in initMemberData.
            case R.id.rg_gender:
                switch (checkedId) {
                    case R.id.rb_man:
                        gender = 0;
                        break;
                    case R.id.rb_woman:
                        gender = 1;
                        break;
                }
                break;
        }
    }

    /**
     * 获取客户信息
     */
    private void getMemberInfo(String mobile) {
        // Cleared before the request, so a failed or empty lookup leaves no level from a previous
        // number.
        memberLevel = 0;
        showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // Sends the mobile number to the getAppMember path with the "normal" mode argument.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error, only the wait dialog is hidden; the form keeps its current
                // values.
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // The wait dialog is hidden before parsing, so it closes whether or not the body
                // parses.
                hideWaitDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();

                    if (success) {
                        // The "data" string is mapped onto MaintainMemberBean. A null result
                        // leaves the form untouched.
                        MaintainMemberBean memberBean = gson.fromJson(jsonObject.getString("data"), MaintainMemberBean.class);
                        if (memberBean != null) {
                            initMemberData(memberBean);
                        }
                    } else {
                        // getString throws when "message" is absent. That exception is caught
                        // below, so no toast appears in that case.
                        String message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }

                } catch (Exception e) {
                    // A parse failure is only printed; the form keeps what the user entered.
                    e.printStackTrace();
                }

            }
        }, params, "/api/v4/shop/member/getAppMember", "normal");

    }

    /**
     * 保存并绑定客户
     */
    private void saveBindMember() {
        // The wait dialog stays up until onError or onResponse hides it.
        showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("identity", identity + "");
        params.put("mobile", mEtMemberPhone.getText().toString().trim());
        params.put("clientName", mEtMemberName.getText().toString().trim());
        // clearingPeriod is always sent as "1", and only clearingDays comes from user input.
        params.put("clearingPeriod", "1");
        params.put("clearingDays", mEtDay.getText().toString().trim());
        // The maintainer id is sent only alongside a non-empty name, so an id of 0 with no name is
        // omitted.
        if (!TextUtils.isEmpty(salesmanName)) {
            params.put("salesmanName", salesmanName);
            params.put("salesmanId", salerId + "");
        }
        // Person customers send sex and an optional birthday. Company customers send contacts plus
        // an optional phone and duty. Fields of the other type are never posted, even if they hold
        // text.
        if (identity == 1) {
            params.put("sex", gender + "");
            if (!TextUtils.isEmpty(mTvBirthday.getText().toString().trim())) {
                params.put("birthday", mTvBirthday.getText().toString().trim());
            }
        } else if (identity == 2) {
            params.put("companyContacts", mEtContactName.getText().toString().trim());
            if (!TextUtils.isEmpty(mEtCompanyPhone.getText().toString().trim())) {
                params.put("companyMobile", mEtCompanyPhone.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(mEtCompanyDuty.getText().toString().trim())) {
                params.put("companyDuty", mEtCompanyDuty.getText().toString().trim());
            }
        }
        // The remark is optional and is sent trimmed only when non-blank.
        if (!TextUtils.isEmpty(mEtRemark.getText().toString().trim())) {
            params.put("remark", mEtRemark.getText().toString().trim());
        }
        // The level is present only when the last lookup returned a non-zero levelId.
        if (memberLevel != 0) {
            params.put("memberLevel", memberLevel + "");
        }

        // Posts the collected params to the editClient path.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();

                    if (success) {
                        // memberName and memberId are optional in the reply and default to "" and
                        // 0 when missing.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String memberName = "";
                        if (data.has("memberName")) {
                            memberName = data.getString("memberName");
                        }
                        int memberId = 0;
                        if (data.has("memberId")) {
                            memberId = data.getInt("memberId");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("memberName", memberName);
                        bundle.putInt("memberId", memberId);
                        // The next page receives the member name and id under the same key names
                        // read from the response.
                        gotoPage("create_maintain_order", bundle, true);
                    } else {
                        // On failure, a non-empty server message is shown and the user stays on
                        // the form to correct it.
                        String message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }

                } catch (Exception e) {
                    // A missing or malformed reply is only printed, so the user stays on this page
                    // with the form intact.
                    e.printStackTrace();
                }

            }
        }, params, "/api/v4/shop/member/editClient", "normal");

    }
}
