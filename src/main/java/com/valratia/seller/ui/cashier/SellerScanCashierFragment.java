/*
 * Lets a seller build a list of goods by scanning barcodes, adjust each row's quantity within
 * stock, add an optional remark and post the list as JSON to a cashier-submission endpoint. The
 * fragment keeps the rows in an inner RecyclerView adapter. Scan results arrive in
 * onActivityResult and are either merged into a matching row or appended. The row buttons and the
 * quantity dialog all pass through setItemPrice, which reads the shared mIntGoodsChooseNum field.
 * On a successful submit the rows and remark are cleared and the empty-state panel returns, and
 * leaving with rows pending asks for confirmation first.
 */
package com.valratia.seller.ui.cashier;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.AddNoteDialog;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.scan.NewCommonScanActivity;
import com.valratia.seller.bean.CashierGoodsBean;
import com.valratia.seller.bean.SubmitGoodsToCashierRequest;
import com.valratia.seller.dialog.ScanCashierGuideDialog;
import com.valratia.seller.dialog.SellerEditCashierGoodsCntDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerScanCashierFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "SellerScanCashierFragment";
    private final int REQUEST_SCAN = 100;
    /**
     * Request code for the scanner activity; onActivityResult only handles results carrying this
     * code.
     */
    private final int REQUEST_QR_CODE = 101;
    private View mViewLayout;
    private LinearLayout mLlRoot;
    private ImageView mIvBack;
    private TextView mTvAddNote;
    private LinearLayout mLlNoGoods;
    private TextView mTvNoteOne;
    private TextView mTvNoteTwo;
    private TextView mTvScan;
    private LinearLayout mLlHasGoods;
    private TextView mTvScanResume;
    private TextView mTvSubmit;
    private RecyclerView mRvMain;

    /**
     * Set from the arguments; when true and the guide has not yet been seen, initData shows the
     * scan guide dialog once.
     */
    private boolean isFromCashier; //来自收银界面
    /**
     * Optional item handed in through the arguments; initData places it as the first row.
     */
    private CashierGoodsBean cashierGoodsBean;

    /**
     * Scratch quantity shared by all rows: each add, reduce or edit handler writes it, then
     * setItemPrice copies it into that row's item, so it must be set just before that call.
     */
    private int mIntGoodsChooseNum = 1; //商品选择
    /**
     * Backing list given to the adapter in initData; after that, rows are read and changed through
     * the adapter.
     */
    private List<CashierGoodsBean> mListData = new ArrayList<>();
    private SelleCashierGoodsAdapter selleCashierGoodsAdapter;

    private AddNoteDialog mNoteDialog;//备注
    /**
     * Remark from the note dialog; it is reset to an empty string after a successful submit and is
     * only sent when non-empty.
     */
    private String mStrRemark;

    private CommonFixedDialog submitSuccessDialog;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached, so if the view is created again the same view object is
        // returned instead of a fresh inflation.
        if (mViewLayout == null){
            mViewLayout = View.inflate(getActivity(), R.layout.fragment_scan_cashier, null);
        }
        return mViewLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The white status bar is applied here on creation and again in onHiddenChanged when the
        // fragment is shown again.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: arguments first so initData can seed the list, views before initData
        // writes to them, listeners last once the adapter exists.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Reads the arguments only when the isFromCashier key exists; without it both fields keep
     * their defaults, false and null.
     */
    private void initBundleData() {
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("isFromCashier")) {
            isFromCashier = bundle.getBoolean("isFromCashier", false);
            cashierGoodsBean = (CashierGoodsBean) bundle.getSerializable("CashierGoodsBean");
        }
    }

    /*
    初始化view
     */
    private void initView(View view) {
        // Looks up every view this fragment touches from the fragment root; initData and the click
        // handlers rely on these fields being set.
        mLlRoot = view.findViewById(R.id.ll_root);
        mIvBack = view.findViewById(R.id.iv_back);
        mTvAddNote = view.findViewById(R.id.tv_add_note);
        mLlNoGoods = view.findViewById(R.id.ll_no_goods);
        mTvNoteOne = view.findViewById(R.id.tv_note_one);
        mTvNoteTwo = view.findViewById(R.id.tv_note_two);
        mTvScan = view.findViewById(R.id.tv_scan);
        mLlHasGoods = view.findViewById(R.id.ll_has_goods);
        mTvScanResume = view.findViewById(R.id.tv_scan_resume);
        mTvSubmit = view.findViewById(R.id.tv_submit);
        mRvMain = view.findViewById(R.id.rv_goods);

        // reverseLayout is true, so the first item sits at the bottom and later additions stack
        // above it.
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity(), RecyclerView.VERTICAL, true));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), RecyclerView.VERTICAL, DensityUtils.dip2px(getMyActivity(), 0.5f), Color.parseColor("#E1E1E1")));
    }

    /*
    初始化监听
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAddNote.setOnClickListener(this);
        mTvScan.setOnClickListener(this);
        mTvScanResume.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    /*
    初始化view数据
     */
    private void initData() {
        //初始化spannableString
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The span from index 4 up to 9 covers the quoted three-character scan label including
        // both quote marks; rewording this sentence means moving those offsets.
        String strNoteOne = "1.点击“扫一扫”扫描商品条形码";
        spannableStringBuilder.append(strNoteOne);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF6900")),
                4,
                9,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置textView的前景色为高亮
        mTvNoteOne.setText(spannableStringBuilder);

        // The offsets 17 to 26 index into the string resource text, so they must stay within its
        // length and follow any rewording of that resource.
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(AppContext.getInstance().getString(R.string.scan_cashier_notice_two));
        spannableStringBuilder2.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF6900")),
                17,
                26,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置textView的前景色为高亮
        mTvNoteTwo.setText(spannableStringBuilder2);

        //是否首次进入扫码收银
        PrefUtil prefUtil = PrefUtil.getInstance(getMyActivity());
        // Defaults to true, so the guide shows on the first entry from the cashier screen; the
        // flag is written false before the dialog opens, so it appears only once.
        boolean isFirstScanCashier = prefUtil.getBoolean("isFirstScanCashier", true);
        if (isFromCashier && isFirstScanCashier) { //来自收银界面
            prefUtil.saveBoolean("isFirstScanCashier", false); //保存首次进入标记
            ScanCashierGuideDialog guideDialog = new ScanCashierGuideDialog(getMyActivity());
            guideDialog.setCancelable(true);
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.show();
            guideDialog.setCallBack(position -> {

            });
        }
        // Closes the preference helper once both the read and the write above are done.
        prefUtil.close();

        // A preloaded item from the arguments becomes the first row before the visibility choice
        // below, so the list panel shows at once.
        if(null != cashierGoodsBean){
            mListData.add(cashierGoodsBean);
        }

        //判断是否添加商品
        if (mListData!=null && mListData.size()>0) { //添加商品
            mTvAddNote.setVisibility(View.VISIBLE);
            mLlHasGoods.setVisibility(View.VISIBLE);
            mLlNoGoods.setVisibility(View.GONE);
        }else {
            mTvAddNote.setVisibility(View.GONE);
            mLlHasGoods.setVisibility(View.GONE);
            mLlNoGoods.setVisibility(View.VISIBLE);
        }

        selleCashierGoodsAdapter = new SelleCashierGoodsAdapter(getMyActivity(), mListData);
        mRvMain.setAdapter(selleCashierGoodsAdapter);
    }

    @Override
    public void onClick(View view) {
        // The two scan buttons share one handler; back and submit both look at the adapter's
        // current rows.
        switch (view.getId()) {
            case R.id.iv_back: {
                // Confirmation is only needed when rows exist; an empty list leaves directly.
                if (selleCashierGoodsAdapter.getData()!=null && selleCashierGoodsAdapter.getData().size()>0){
                    //弹框提示
                    showCommonDialog("确定离开吗，离开后数据不保存");
                }else {
                    popBack(null);
                }
                break;
            }
            case R.id.tv_add_note: {
                showAddNoteDialog("添加备注","确定","取消");
                break;
            }
            case R.id.tv_scan: {
                showScanActivity();
                break;
            }
            case R.id.tv_scan_resume: {
                showScanActivity();
                break;
            }
            case R.id.tv_submit: {
                // btnOperate returns true to block the submit, either for a repeated tap or after
                // it has reported a quantity problem.
                if (btnOperate()){ //提交数量是否合法
                    return;
                }
                requestSubmit();
                break;
            }
        }
    }

    /*
    显示添加备注弹框
     */
    private void showAddNoteDialog(String title, String confirmText, String cancelText) {
        // A second tap while the note dialog is open does nothing; otherwise a new dialog is
        // built, seeded with the current remark so it can be edited.
        if (mNoteDialog != null && mNoteDialog.isShowing()) {
            return;
        }
        mNoteDialog = new AddNoteDialog(getMyActivity(), mStrRemark, title, confirmText, cancelText);
        mNoteDialog.setCancelable(true);
        mNoteDialog.setCanceledOnTouchOutside(true);
        mNoteDialog.show();
        // A null or empty remark is stored as an empty string.
        mNoteDialog.setCallBack(remark -> mStrRemark = TextUtils.isEmpty(remark) ? "" : remark);
    }

    /*
    请求-提交到收银台
     */
    private void requestSubmit(){
        // The wait dialog shown here is hidden in both callbacks of mScSubmit.
        showWaitDialog();
        List<CashierGoodsBean> listData = selleCashierGoodsAdapter.getData();
        SubmitGoodsToCashierRequest request = new SubmitGoodsToCashierRequest();
        request.setParams(listData);
        // The remark is only set when non-empty, so otherwise that field stays unset on the
        // request before Gson serializes it.
        if (!TextUtils.isEmpty(mStrRemark)){
            request.setRemark(mStrRemark);
        }
        String jsonStr = new Gson().toJson(request);
        // The JSON body goes to the submit endpoint, and mScSubmit receives the reply.
        HgdApi.getRequestInstance().requestDataWithJson(mScSubmit,jsonStr, AppConstants.submit_cashier_goods,"normal");
    }

    /**
     * A network error gives a toast; any delivered response, success or not, is handed to
     * parseSubmitData.
     */
    private StringCallback mScSubmit = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("提交失败");
        }

        @Override
        public void onResponse(String response, int i) {
            hideWaitDialog();
            SellerScanCashierFragment.this.parseSubmitData(response);
        }
    };

    /*
    解析提交结果
     */
    protected void parseSubmitData(String response) {
        // The reply must be a JSON object with a boolean success field; a missing field or
        // malformed body throws and ends in the failure toast, while success false goes to the
        // shared API error handler.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                showSubmitSuccessDialog();
            } else {
                CommonMethod.handleApiException(getActivity(), jsonObject, "提交失败!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "提交失败！");
        }
    }

    /*
    提交商品成功弹框
     */
    private void showSubmitSuccessDialog() {
        // Any earlier success dialog is dismissed first, so only one exists at a time.
        if (submitSuccessDialog != null) {
            submitSuccessDialog.dismiss();
            submitSuccessDialog = null;
        }
        // If the fragment is detached or its activity is finishing, no dialog is shown and the
        // rows stay as they are.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        submitSuccessDialog = new CommonFixedDialog(getActivity(), "提交成功，请前往收银台或网页版收银端挂单列表取单收款", "确定");
        // Not cancelable, so the rows are only cleared through the callback below.
        submitSuccessDialog.setCancelable(false);
        submitSuccessDialog.setCanceledOnTouchOutside(false);
        submitSuccessDialog.show();
        submitSuccessDialog.setCallBack(which -> {
            // Only choice 1 clears the remark and rows and restores the empty-state panel, so the
            // next submission starts empty and without a remark.
            if (which == 1) {
                //清空数据
                mStrRemark = "";//清除备注

                selleCashierGoodsAdapter.clearItems();
                selleCashierGoodsAdapter.notifyDataSetChanged();

                mTvAddNote.setVisibility(View.GONE);
                mLlHasGoods.setVisibility(View.GONE);
                mLlNoGoods.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true and is handled like the back icon;
        // other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selleCashierGoodsAdapter.getData()!=null && selleCashierGoodsAdapter.getData().size()>0){
                //弹框提示
                showCommonDialog("确定离开吗，离开后数据不保存");
            }else {
                popBack(null);
            }
            return true;
        }
        return false;
    }

    /*
     显示離開弹框
     */
    private void showCommonDialog(String title) {
        // A fresh dialog is built each time; only choice 1 leaves the screen, and the pending rows
        // are dropped.
        NewCommonDialog mFixedDialog = new NewCommonDialog(getMyActivity(), title);
        mFixedDialog.setCancelable(true);
        mFixedDialog.setCanceledOnTouchOutside(true);
        mFixedDialog.show();
        mFixedDialog.setCallBack(which -> {
            if (which == 1){
                popBack(null);
            }
        });
    }

    /**
     * Ties this method to request code 100, the REQUEST_SCAN value used below, so a grant for that
     * request can run it again.
     */
    @AfterPermissionGranted(100)
    private void showScanActivity() {
        // Camera plus external storage read and write must all be granted before the scanner
        // opens.
        String[] mPerms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), mPerms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            Intent intent = new Intent(getMyActivity(), NewCommonScanActivity.class);
            // These extras configure the scanner activity; its reply comes back to
            // onActivityResult under REQUEST_QR_CODE.
            intent.putExtra("ScanMode", 768);
            intent.putExtra("ScanFunctionType", 1);
            intent.putExtra("IsShowFunctionType", false);
            startActivityForResult(intent, REQUEST_QR_CODE);
        } else {
            LoggerUtil.d(TAG, "requestPermissions");
            // When CommonMethod.isRequestPermissions returns true for the stored CAMERA_PERMISSION
            // key, an explanation dialog offers to request the permissions; otherwise only a toast
            // points to the system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String perm = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", perm, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requested under REQUEST_SCAN so the result can be matched to the
                        // annotated showScanActivity.
                        EasyPermissions.requestPermissions(SellerScanCashierFragment.this, getResources().getString(R.string.camera_permission_denied), REQUEST_SCAN, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing the explanation dialog only shows the settings hint; nothing is
                        // requested.
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-易收银权限中设置相机/存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-易收银权限中设置相机/存储权限");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which dispatches it to
        // onPermissionsGranted or onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // get(0) needs at least one entry in perms.
        String perm = perms.get(0);
        getString(perm.equals(Manifest.permission.CAMERA) ? R.string.permissions_camera_error : R.string.permissions_required_album_error);
        // The settings hint appears only when some permission was permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-易收银权限中设置相机/存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        // Always false, so this fragment reports no rationale for any permission.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scanner reply with the goods result code and non-null data is handled; cancelled
        // or other results are ignored.
        if (requestCode == REQUEST_QR_CODE && data != null && resultCode == NewCommonScanActivity.SCAN_GOODS_RESULT_CODE) {
            //获取扫描结果：商品相关信息
            CashierGoodsBean cashierGoodsBean = (CashierGoodsBean) data.getSerializableExtra(NewCommonScanActivity.FLAG_RESULT);
            if (cashierGoodsBean != null) {
                //判断是否有重复的数据
                List<CashierGoodsBean> listAllData = selleCashierGoodsAdapter.getData();
                // A row matches when its barcode id and shop SKU id both equal the scan's and it
                // has a stock value; a row without stock never matches, so that scan becomes a new
                // row.
                for (CashierGoodsBean goodsBean : listAllData) {
                    if (goodsBean.getBarcodeId().equals(cashierGoodsBean.getBarcodeId()) && goodsBean.getShopSkuId().equals(cashierGoodsBean.getShopSkuId()) && goodsBean.getStock() != null) {
                        //先做对数量的判断，再做赋值
                        int transNum = goodsBean.getCnt().intValue() + cashierGoodsBean.getCnt().intValue();
                        if (transNum > goodsBean.getStock().intValue()) {
                            UIUtil.showToast("对不起，商品数量不足");
                            return;
                        }

                        //如果购物车里面没有商品
                        if (mLlNoGoods.getVisibility() == View.VISIBLE){
                            mTvAddNote.setVisibility(View.VISIBLE);
                            mLlHasGoods.setVisibility(View.VISIBLE);
                            mLlNoGoods.setVisibility(View.GONE);
                        }
                        // Count and stored total change together, the total being price times the
                        // new count.
                        goodsBean.setCnt(transNum);
                        goodsBean.setTotal(Arith.mul(goodsBean.getPrice(), goodsBean.getCnt()));
                        selleCashierGoodsAdapter.notifyDataSetChanged();
                        return;
                    }
                }

                //如果购物车里面没有商品
                if (mLlNoGoods.getVisibility() == View.VISIBLE){
                    mTvAddNote.setVisibility(View.VISIBLE);
                    mLlHasGoods.setVisibility(View.VISIBLE);
                    mLlNoGoods.setVisibility(View.GONE);
                }
                // No match was found, so the scanned item is appended as a new row.
                selleCashierGoodsAdapter.addItem(cashierGoodsBean);
            }
        }
    }

    /*
    收银商品列表-Adapter
     */
    public class SelleCashierGoodsAdapter extends CommonAdapter<CashierGoodsBean> {
        private static final String TAG = "SelleCashierGoodsAdapter";

        /**
         * Binds each item to the item_cashier_goods layout, using the given list as its data.
         */
        public SelleCashierGoodsAdapter(Context context, List<CashierGoodsBean> datas) {
            super(context, R.layout.item_cashier_goods, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Fills a row from its item and binds its click handlers again each time, so the handlers
         * refer to the item now shown in this row.
         */
        @Override
        public void convert(ViewHolder holder, CashierGoodsBean item, int pos) {
            holder.setText(R.id.tv_goods_name, item.getGoodsName() + "");
            // An empty SKU name shows as blank.
            holder.setText(R.id.tv_spec, TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName() + "");
            String unit = item.getUnit();
            holder.setPriceText(R.id.tv_price, "¥" + Arith.doubleToString(item.getPrice()), 1, 14, 12, false, true, true);
            // The unit label is hidden when the unit is empty; its text is still set.
            holder.setVisible(R.id.tv_unit, !TextUtils.isEmpty(unit));
            holder.setText(R.id.tv_unit, "/" + unit);
            holder.setText(R.id.tv_num, item.getCnt() + "");

            int chooseNumber = item.getCnt();
            // With a count of 1 the reduce button is greyed and disabled, so this button cannot
            // lower the count below 1.
            if (chooseNumber == 1) {
                holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
                holder.setEnabled(R.id.iv_reduce, false);
            } else {
                holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_new);
                holder.setEnabled(R.id.iv_reduce, true);
            }

            // The row total is computed from price and count here rather than read from the stored
            // total.
            holder.setPriceText(R.id.tv_total_price, "¥" + Arith.doubleToString(Arith.mul(item.getPrice(), item.getCnt())), 1, 15, 8, false, false, false);
            //绑定删除、增减及数量点击事件
            myViewClick(holder, item);
        }

        public void myViewClick(ViewHolder holder, CashierGoodsBean item) {
            // The handlers below read the count from this row's text view rather than from the
            // item.
            TextView tvNum = holder.getView(R.id.tv_num);

            holder.setOnClickListener(R.id.iv_del, v -> {
                // Removes by the holder's current adapter position; the empty-state panel returns
                // once the last row is gone.
                selleCashierGoodsAdapter.removed(holder.getAdapterPosition());
                if (selleCashierGoodsAdapter.getData()==null || selleCashierGoodsAdapter.getData().size()==0){
                    mTvAddNote.setVisibility(View.GONE);
                    mLlHasGoods.setVisibility(View.GONE);
                    mLlNoGoods.setVisibility(View.VISIBLE);
                }
            });

            holder.setOnClickListener(R.id.iv_reduce, v -> {
                if (TextUtils.isEmpty(tvNum.getText().toString())) {
                    UIUtil.showToast(getMyActivity(), "请输入商品数量");
                    return;
                }
                // Example: text shows 3, so the field becomes 2 and setItemPrice writes 2 to the
                // item; with text 1 a toast appears and 1 is written back.
                mIntGoodsChooseNum = Integer.parseInt(tvNum.getText().toString());
                if (mIntGoodsChooseNum <= 1) {
                    UIUtil.showToast(getMyActivity(), "商品不能为0");
                    mIntGoodsChooseNum = 1;
                    setItemPrice(tvNum, holder, item);
                    return;
                }
                mIntGoodsChooseNum--;
                SellerScanCashierFragment.this.setItemPrice(tvNum, holder, item);
            });

            holder.setOnClickListener(R.id.iv_add, v -> {
                if (TextUtils.isEmpty(tvNum.getText().toString())) {
                    UIUtil.showToast(getMyActivity(), "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(tvNum.getText().toString());
                // A null stock means no upper limit. Example: with stock 4, text 4 gives a toast
                // and stays 4, while text 3 becomes 4.
                if (item.getStock() != null && mIntGoodsChooseNum >= item.getStock()) { //库存限制
                    UIUtil.showToast("对不起，商品数量不足");
                    mIntGoodsChooseNum = item.getStock();
                    setItemPrice(tvNum, holder, item);
                    return;
                }
                mIntGoodsChooseNum++;
                SellerScanCashierFragment.this.setItemPrice(tvNum, holder, item);
            });

            //监听商品数量
            holder.setOnClickListener(R.id.tv_num,v -> {
                // Tapping the number opens the edit dialog for exact entry.
                showEditAmountWindow(tvNum, holder,item);
            });
        }

    }

    /*
    设置商品选择的数据
     */
    private void setItemPrice(TextView tvNum, ViewHolder holder, CashierGoodsBean item) {
        // Writes mIntGoodsChooseNum to the row text, the item count and the item total, then
        // refreshes the reduce button and row total without a full adapter refresh; callers must
        // set the field first.
        tvNum.setText(mIntGoodsChooseNum + "");
        item.setCnt(mIntGoodsChooseNum);
        item.setTotal(Arith.mul(item.getPrice(), item.getCnt()));

        // Here only a count of 0 greys and disables reduce; any other count enables it.
        if (item.getCnt() == 0) {
            holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_none);
            holder.setEnabled(R.id.iv_reduce, false);
        } else {
            holder.setImageResource(R.id.iv_reduce, R.mipmap.iv_reduce_new);
            holder.setEnabled(R.id.iv_reduce, true);
        }

        holder.setPriceText(R.id.tv_total_price, "¥" + Arith.doubleToString(Arith.mul(item.getPrice(), item.getCnt())), 1, 15, 8, false, false, false);
    }

    //输入购物车的具体数量
    private void showEditAmountWindow(TextView tvNum, ViewHolder holder, CashierGoodsBean item) {
        // Not cancelable; a callback value of -1 leaves the row untouched, and any other value
        // becomes the row's count.
        SellerEditCashierGoodsCntDialog mEditDialog = new SellerEditCashierGoodsCntDialog(getMyActivity(),item);
        mEditDialog.setCancelable(false);
        mEditDialog.setCanceledOnTouchOutside(false);
        mEditDialog.show();
        mEditDialog.setCallBack(num -> {
            if (num != -1) {
                mIntGoodsChooseNum = num;
                setItemPrice(tvNum, holder, item);
            }
        });
    }


    /**
     * Returns true when submission must stop: a repeated tap caught by the click guard, a row
     * above its stock, or a row at zero or below.
     */
    private boolean btnOperate() {
        if (!CommonMethod.isClickable()) {
            return true;
        }

        List<CashierGoodsBean> listAllData = selleCashierGoodsAdapter.getData();
        for (CashierGoodsBean customerCartVo : listAllData) {
            // Stock is checked before zero counts; the first over-stock row is clamped and
            // redrawn, then the method stops. Example: count 5 with stock 3 becomes 3 with total
            // price times 3, and the user must tap submit again.
            if (customerCartVo.getCnt().intValue()>0){
                mIntGoodsChooseNum = customerCartVo.getCnt();
                if (customerCartVo.getStock()!=null && mIntGoodsChooseNum> customerCartVo.getStock().intValue()) {
                    UIUtil.showToast(getMyActivity(), "对不起，商品数量不足");
                    mIntGoodsChooseNum = customerCartVo.getStock();
                    customerCartVo.setCnt(mIntGoodsChooseNum);
                    customerCartVo.setTotal(Arith.mul(customerCartVo.getPrice(), customerCartVo.getCnt()));
                    selleCashierGoodsAdapter.notifyDataSetChanged();
                    return true;
                }
            }
        }

        // Any row with a count of 0 or less blocks submission with a toast.
        for (CashierGoodsBean customerCartVo : listAllData) {
            if (customerCartVo.getCnt().intValue() <= 0){
                UIUtil.showToast("商品数量需＞0");
                return true;
            }
        }

        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the white status bar when the fragment becomes visible again, since
        // onViewCreated only applies it once at creation.
        if(!hidden){
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
