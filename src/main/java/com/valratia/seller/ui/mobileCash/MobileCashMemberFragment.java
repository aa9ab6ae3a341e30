/*
 * Lets the cashier find a member by phone number or by scanned member code, then link that member,
 * or register a new member when none is found. On activity creation it reads fromType, binds the
 * views and adapter, and loads page 1 of this store's members with the current keyword. Each
 * first-page search result switches between three panels: a no-store-member notice, a registration
 * form, or the member list. Picking a member, or registering one, either calls bindMember and pops
 * on success, or pops straight back with a "memberId" bundle when fromType is "ALTERNATIVE". The
 * fields searchScope, mIntPage, memberCode and identity are the state that the request builders
 * read.
 */
package com.valratia.seller.ui.mobileCash;

import android.Manifest;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashMemberAdapter;
import com.valratia.seller.bean.MobileCashMemberBean;
import com.valratia.seller.bean.RegisterMemberResultBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.RecyclerRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 移动收银-关联会员
 **/

public class MobileCashMemberFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher {

    private ImageView mIvBack;
    private ClearEditText mEtInputPhone;//输入会员手机号
    private TextView mTvScanCode;//扫码
    private TextView mTvStoreSearch;//搜本店会员
    private TextView mTvPlatformSearch;//搜全平台会员

    private LinearLayout mLlNoStoreMember;//没有会员列表
    private LinearLayout mLlMemberRegist;//注册会员

    private RadioGroup mRgMemberType;
    private EditText mEtMemberPhone;//会员手机号
    private TextView mTvNameText;//客户名称/公司名称--根据用户选择 变换名称
    private EditText mEtMemberName;//客户/公司名称
    private LinearLayout mLlContact;//联系人
    private EditText mEtContactName;//联系人姓名
    private TextView mTvMemberRegist;//注册并关联

    private LinearLayout mLlMemberList;//会员列表

    private RecyclerRefreshLayout mRefreshMember;//下拉刷新
    private RecyclerView mRvMember;//会员列表

    private MobileCashMemberAdapter mAdapterMember;//会员列表adapter

    /**
     * Read by the registration request and the form checks; when it is 2, a contact name is
     * required and sent.
     */
    private int identity = 1;//1 个人/家庭 2 公司/单位
    /**
     * Store-wide searches skip input checks, but platform-wide searches need at least 11 digits
     * (see isSearchMember).
     */
    private int searchScope = 1;//查询方式-1.本店，2.全平台
    /**
     * Starts at 1. Load-more increments it before the request, and an error or parse failure on
     * that request decrements it again.
     */
    private int mIntPage = 1; //页码

    /**
     * Set from a scan result in onDataReset and sent as memberNo. It is cleared only when a
     * first-page search returns a non-empty list, so it stays attached to later searches until
     * then.
     */
    private String memberCode; //会员码

    /**
     * Every check compares against "ALTERNATIVE"; any other value takes the link-member path.
     */
    private String fromType = "MOBILECASH"; //页面跳转类型 MOBILECASH 从收银页面跳转，ALTERNATIVE 从挂单页跳转

    private static final int REQUEST_SCAN = 0x64;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_cash_relevance_member_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initBundleData();
        initView(getView());
        initAdapter();
        initListener();

        // The first load runs with scope 1 (this store), page 1, and whatever the input box holds,
        // usually an empty keyword.
        searchMember(MODE.DOWN);
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromType = bundle.getString("fromType", "MOBILECASH");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);

        mEtInputPhone = (ClearEditText) view.findViewById(R.id.et_input_phone);
        mTvScanCode = (TextView) view.findViewById(R.id.tv_scan_member);
        mTvStoreSearch = (TextView) view.findViewById(R.id.tv_store_member);
        mTvPlatformSearch = (TextView) view.findViewById(R.id.tv_platform_member);

        mLlNoStoreMember = (LinearLayout) view.findViewById(R.id.ll_no_store_member);
        mLlMemberRegist = (LinearLayout) view.findViewById(R.id.ll_member_regist);

        mRgMemberType = (RadioGroup) view.findViewById(R.id.rg_member_type);
        mEtMemberPhone = (EditText) view.findViewById(R.id.et_member_phone);
        mTvNameText = (TextView) view.findViewById(R.id.tv_name_text);
        mEtMemberName = (EditText) view.findViewById(R.id.et_member_name);
        mLlContact = (LinearLayout) view.findViewById(R.id.ll_contact);
        mEtContactName = (EditText) view.findViewById(R.id.et_contact_name);
        mTvMemberRegist = (TextView) view.findViewById(R.id.tv_confirm_relevance);

        mLlMemberList = (LinearLayout) view.findViewById(R.id.ll_member_list);
        mRefreshMember = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
        mRvMember = (RecyclerView) view.findViewById(R.id.rv_member);

    }

    private void initAdapter() {
        // The adapter starts with no data; searchMember fills it through updata or addData.
        mAdapterMember = new MobileCashMemberAdapter(getContext(), null);
        mRvMember.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMember.setAdapter(mAdapterMember);

        mAdapterMember.setOnSelectClick(new MobileCashMemberAdapter.onSelectMemberListener() {
            @Override
            public void onMemberSelect(MobileCashMemberBean memberBean) {
                // On the cashier path the member is linked on the server first; on the other path
                // only the id is handed back to the previous page.
                if (!fromType.equals("ALTERNATIVE")) {//从收银页面跳转--关联会员
                    bindMember(memberBean.getMemberId());
                } else {//从挂单页跳转--选择会员
                    Bundle bundle = new Bundle();
                    bundle.putLong("memberId", memberBean.getMemberId());
                    popBack(bundle);
                }

            }
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvScanCode.setOnClickListener(this);
        mTvStoreSearch.setOnClickListener(this);
        mTvPlatformSearch.setOnClickListener(this);
        mTvMemberRegist.setOnClickListener(this);

        mRgMemberType.setOnCheckedChangeListener(this);

        mRefreshMember.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // A pull-to-refresh restarts from page 1 and replaces the list.
                mIntPage = 1;
                searchMember(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                // The page is bumped before the request; onError and the parse-failure branch undo
                // it, so a failed load-more retries the same page.
                mIntPage++;
                searchMember(MODE.UP);
            }
        });

        mEtInputPhone.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_scan_member://扫码查询
                startScan();
                break;
            case R.id.tv_store_member://查本店会员
                // No input check for store search, so an empty keyword lists the store's members.
                searchScope = 1;
                if (isSearchMember()) {
                    mIntPage = 1;
                    searchMember(MODE.DOWN);
                }
                break;
            case R.id.tv_platform_member://查全平台会员
                // The scope is set before validation, so a rejected platform search still leaves
                // searchScope at 2 for later searches, including the one triggered by clearing the
                // input.
                searchScope = 2;
                if (isSearchMember()) {
                    mIntPage = 1;
                    searchMember(MODE.DOWN);
                }
                break;
            case R.id.tv_confirm_relevance://注册并关联
                if (isRegistmember()) {
                    registerMember();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Clearing the box reloads page 1 with the last chosen scope; partial edits trigger
        // nothing.
        if (editable.length() == 0) {
            mIntPage = 1;
            searchMember(MODE.DOWN);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_person:
                // Switching the type relabels the name field, and it shows the contact row only
                // for companies (2).
                identity = 1;
                mTvNameText.setText("客户名称");
                mLlContact.setVisibility(View.GONE);
                break;
            case R.id.rb_company:
                identity = 2;
                mTvNameText.setText("公司名称");
                mLlContact.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        if (data != null) {
            // Any non-null bundle triggers a platform-wide first-page search. A missing
            // "MemberCode" yields an empty string, which searchMember then leaves out of the
            // request.
            memberCode = data.getString("MemberCode", "");
            searchScope = 2;
            mIntPage = 1;
            searchMember(MODE.DOWN);
        }
    }

    /**
     * 判断 输入内容是否全为数字
     */
    private boolean isDigits() {
        String searchContent = mEtInputPhone.getText().toString();
        // matches() needs the whole text to be digits. "12345678901" passes, while "1234567890a"
        // or text with spaces fails, because the text is not trimmed here.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(searchContent);
        if (isNum.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 判断 全平台会员查询时，输入内容是否为数字且长度不少于 11
     */
    private boolean isSearchMember() {
        if (searchScope == 2) {
            // Example: an 11-digit input passes; a 7-digit input or any non-digit text shows the
            // toast and blocks the search. Store scope (1) always passes.
            if (isDigits() && mEtInputPhone.getText().toString().trim().length() >= 11) {

            } else {
                UIUtil.showToast("请输入完整的11位或12位号码查询");
                return false;
            }
        }
        return true;
    }

    /**
     * 判断 注册会员时信息是否填写完成
     */
    private boolean isRegistmember() {
        // The checks run in order and stop at the first failure: phone present, phone length,
        // name, then contact for companies.
        if (TextUtils.isEmpty(mEtMemberPhone.getText().toString().trim())) {
            UIUtil.showToast("请输入客户手机号");
            return false;
        }

        // Counts the untrimmed text: 10 characters are rejected, 11 or more are accepted, with no
        // digit check.
        if (mEtMemberPhone.getText().toString().length() < 11) {
            UIUtil.showToast("请输入完整的客户号码");
            return false;
        }

        if (TextUtils.isEmpty(mEtMemberName.getText().toString().trim())) {
            UIUtil.showToast(identity == 1 ? "请输入客户名称" : "请输入公司名称");
            return false;
        }

        if (identity == 2 && TextUtils.isEmpty(mEtContactName.getText().toString().trim())) {
            UIUtil.showToast("请输入联系人姓名");
            return false;
        }
        return true;
    }

    /**
     * 查询会员列表
     */
    private void searchMember(final MODE mode) {
        // The wait dialog is hidden in both callbacks, so every request path closes it.
        showWaitDialog();

        Map<String, String> params = new HashMap<>();
        params.put("keyword", mEtInputPhone.getText().toString().trim());

        // memberNo goes out only while a scanned code is pending.
        if (!TextUtils.isEmpty(memberCode)) {
            params.put("memberNo", memberCode);
        }

        params.put("searchScope", searchScope + "");
        params.put("page", mIntPage + "");
        // Pages hold 10 rows; the page number comes from mIntPage.
        params.put("pageSize", "10");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideWaitDialog();
                if (mode == MODE.UP) {
                    mIntPage = mIntPage - 1;
                }

                // The layout may already be gone if the reply arrives late, so it is null-checked.
                if (mRefreshMember != null) {
                    mRefreshMember.onComplete();
                }
            }

            @Override
            public void onResponse(String response, int i) {
                hideWaitDialog();
                if (mRefreshMember != null) {
                    mRefreshMember.onComplete();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a boolean "success" throws and lands in the catch block
                    // below.
                    boolean success =
                            jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {

                        List<MobileCashMemberBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<MobileCashMemberBean>>() {
                        }.getType());
                        if (mode == MODE.DOWN) {

                            // For a first-page search: an empty store result shows the notice; an
                            // empty platform result opens the registration form; a non-empty
                            // result fills the list and clears memberCode.
                            if (searchScope == 1 && (list == null || list.size() == 0)) {//本店会员没有关联会员
                                mLlNoStoreMember.setVisibility(View.VISIBLE);
                                mLlMemberRegist.setVisibility(View.GONE);
                                mLlMemberList.setVisibility(View.GONE);
                            } else if (list == null || list.size() == 0) {//会员为空 展示注册会员页面
                                mLlNoStoreMember.setVisibility(View.GONE);
                                mLlMemberRegist.setVisibility(View.VISIBLE);
                                // Pre-fills the registration phone with the searched keyword and
                                // clears any stale name.
                                mEtMemberPhone.setText(mEtInputPhone.getText().toString().trim());//注册页面关联手机号重置
                                mEtMemberName.setText("");//注册页面关联名称重置

                                mLlMemberList.setVisibility(View.GONE);
                            } else {//有会员列表
                                mLlNoStoreMember.setVisibility(View.GONE);
                                mLlMemberRegist.setVisibility(View.GONE);
                                mLlMemberList.setVisibility(View.VISIBLE);
                                // updata replaces the rows; load-more uses addData to append.
                                mAdapterMember.updata(list);
                                memberCode = "";
                            }
                        } else if (mode == MODE.UP) {
                            // An empty load-more page only shows a toast, and mIntPage keeps its
                            // increment.
                            if (list != null && list.size() > 0) {
                                mAdapterMember.addData(list);
                            } else {
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        UIUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // A malformed reply on load-more rolls the page back, just as onError does.
                    if (mode == MODE.UP) {
                        mIntPage = mIntPage - 1;
                    }
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/shop/cashier/memberInfoListV2", "normal");
    }

    /**
     * 注册会员
     */
    private void registerMember() {
        // The request carries identity, phone and name. companyContacts is added only for
        // companies (identity 2).
        showWaitDialog();

        Map<String, String> params = new HashMap<>();
        params.put("identity", identity + "");
        params.put("mobile", mEtMemberPhone.getText().toString().trim());
        params.put("memebrName", mEtMemberName.getText().toString().trim());
        if (identity == 2) {
            params.put("companyContacts", mEtContactName.getText().toString().trim());
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        RegisterMemberResultBean resultBean = gson.fromJson(data, RegisterMemberResultBean.class);
                        // The new member id follows the same two paths as picking a member from
                        // the list.
                        if (resultBean != null) {
                            if (!fromType.equals("ALTERNATIVE")) {//从收银页面跳转--关联会员
                                bindMember(resultBean.getId());
                            } else {//从挂单页跳转--选择会员
                                Bundle bundle = new Bundle();
                                bundle.putLong("memberId", resultBean.getId());
                                popBack(bundle);
                            }
                        }
                    } else {
                        UIUtil.showToast(jsonObject.getString("message"));
                    }
                    // Runs after either outcome; the catch block hides the dialog when parsing
                    // fails.
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/shop/cashier/registerMember", "normal");
    }

    /**
     * 关联会员
     */
    private void bindMember(int buyMemberId) {
        // Links the member to the current cashier cart with type "1", then pops with no result on
        // success.
        showWaitDialog();

        Map<String, String> params = new HashMap<>();
        params.put("buyMemberId", buyMemberId + "");//会员ID
        params.put("type", "1");//type：1 关联会员
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Success closes this page without a result bundle; failure shows the
                        // server message and stays here.
                        popBack(null);
                    } else {
                        UIUtil.showToast(jsonObject.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/goods/mobile/cashier/cart/buildingInfo", "normal");
    }

    /**
     * When the user grants the permission under REQUEST_SCAN, EasyPermissions calls this method
     * again, so the scan opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScan() {
        String[] perms = {Manifest.permission.CAMERA};
        // With the camera allowed, it opens the scan page and tags the request "MemberCode"; the
        // scanned code returns later through onDataReset.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            Bundle bundle = new Bundle();
            bundle.putInt("ScanMode", 768);
            bundle.putString("SCANCODE", "MemberCode");
            openPage("mobile_cash_scan_new", bundle, true);
        } else {
            // When isRequestPermissions returns true for the stored "CAMERA_PERMISSION" key, a
            // dialog offers to request the permission; otherwise the user only gets a settings
            // hint.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String message = getString(R.string.scan_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", message, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // perms is captured by the listener; REQUEST_SCAN routes the grant back to
                        // startScan.
                        EasyPermissions.requestPermissions(MobileCashMemberFragment.this, getResources().getString(R.string.scan_permission_denied), REQUEST_SCAN, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相机权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相机权限");
            }

        }
    }
}
