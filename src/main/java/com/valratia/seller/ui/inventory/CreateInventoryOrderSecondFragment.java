/*
 * Runs the second step of an inventory count: it shows the chosen goods in four tabs, labelled
 * all, balanced, surplus and shortage, each with an item count. From here the user can refresh
 * stock figures from the server, scan or pick more goods, and save or complete the count.
 * Arguments read in initBundleData seed selectGoodsBeans and mListTotalData. Any later change to
 * the goods comes back as a SellerInventorySelectGoodsTotalBean posted on EventBus, and
 * onMessageEvent rebuilds both lists and the tab titles from it. Save and complete build one
 * request from mListTotalData plus the order header, and mHandlerSafe reacts to the reply
 * according to mIntOperate.
 */
package com.valratia.seller.ui.inventory;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.scan.NewCommonScanActivity;
import com.valratia.seller.bean.CreateInventoryOrderBean;
import com.valratia.seller.bean.InventoryOrderDetailBean;
import com.valratia.seller.bean.InventorySkuStoreDistribution;
import com.valratia.seller.bean.SaveOrCompleteInventoryRequest;
import com.valratia.seller.bean.SaveOrCompleteInventorySku;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.seller.bean.SellerInventorySelectGoodsTotalBean;
import com.valratia.seller.event.InventoryOrderEvent;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CreateInventoryOrderSecondFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "CreateInventoryOrderSecondFragment";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRefresh;
    private TextView mTvScan;
    private TextView mTvSelect;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTvSave;
    private TextView mTvComplete;
    /**
     * Placeholder titles only; initData and onMessageEvent replace them with titles that carry
     * counts, and getCount reads the length, so the pager always has four pages.
     */
    private String[] mStrTabs = new String[]{"全部", "盘平", "盘盈", "盘亏"};
    /**
     * Kept in step with both tab clicks and pager swipes.
     */
    private int mIntCurrentPosition = 0;
    private FragmentAdapter mFAdapter;
    private SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean;
    private CreateInventoryOrderBean createInventoryOrderBean;
    /**
     * Only affects the title shown in initView.
     */
    private boolean isContinue;
    /**
     * Header of an existing order; used by btnOperate only when createInventoryOrderBean is null,
     * and it is then also the source of blitemId.
     */
    private InventoryOrderDetailBean inventoryOrderDetailBean;
    /**
     * Request code for the scanner activity, checked in onActivityResult.
     */
    private final int REQUEST_QR_CODE = 101;
    private final int REQUEST_SCAN = 100;
    /**
     * 1 means save and 2 means complete; it is set just before btnOperate and read by mHandlerSafe
     * to choose what to do with a successful reply.
     */
    private int mIntOperate;
    /**
     * Copy of the goods list used for the save/complete request and the refresh barcode list;
     * while it is empty, save and complete stop with a toast.
     */
    private List<SellerInventorySelectGoodsBean> mListTotalData = new ArrayList<>();
    /**
     * The goods list object itself, taken from the bean; refresh changes its items in place and
     * then reposts the same list.
     */
    List<SellerInventorySelectGoodsBean> selectGoodsBeans = new ArrayList<>();
    /**
     * 1 after scan and 2 after select; onDataReset reopens the scanner while it is 1.
     */
    private int mIntTopOperate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.seller_fragment_create_inventory_second, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reapplied in onHiddenChanged whenever the fragment becomes visible again.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onActivityCreated safe; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Order matters: initView reads isContinue and initData reads the goods bean, so arguments
        // go first, and initData needs the pager that initView finds.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    //接收上个页面传递过来的对象
    private void initBundleData() {
        // Every key is optional; a missing key leaves its field null or false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(AppConstants.KEY)) {
                sellerInventorySelectGoodsTotalBean = (SellerInventorySelectGoodsTotalBean) bundle.getSerializable(AppConstants.KEY);
            }
            if (bundle.containsKey("createInventoryOrderBean")) {
                createInventoryOrderBean = (CreateInventoryOrderBean) bundle.getSerializable("createInventoryOrderBean");
            }
            if (bundle.containsKey("inventoryOrderDetailBean")) {
                inventoryOrderDetailBean = (InventoryOrderDetailBean) bundle.getSerializable("inventoryOrderDetailBean");
            }
            if (bundle.containsKey("isContinue")) {
                isContinue = bundle.getBoolean("isContinue");
            }
        }
    }


    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());//白底黑字
    }

    /**
     * 初始化布局
     *
     * @param view
     */
    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        // Otherwise the title stays as the layout sets it.
        if (isContinue) {
            mTvTitle.setText("继续盘点");
        }
        mTvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        mTvScan = (TextView) view.findViewById(R.id.tv_scan);
        mTvSelect = (TextView) view.findViewById(R.id.tv_select);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_main);
        // A limit of 3 keeps all four pages alive, so switching tabs never destroys one.
        mViewPager.setOffscreenPageLimit(3);
        mTvSave = (TextView) view.findViewById(R.id.tv_save);
        mTvComplete = (TextView) view.findViewById(R.id.tv_complete);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each item is classed by takingCnt minus currentCnt of its selected store: 12 vs 10 gives
        // 2, which counts as surplus; 8 vs 10 counts as shortage; equal values count as balanced.
        // Items with a null takingCnt count only toward All, so with 5 goods and 2 not yet
        // counted, All shows 5 while the other three tabs sum to 3.
        if (sellerInventorySelectGoodsTotalBean != null) {
            //所有数据放在List中
            selectGoodsBeans = sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans();
            // A separate list holding the same item objects, so items changed in selectGoodsBeans
            // are seen here too.
            mListTotalData = new ArrayList<>();
            mListTotalData.addAll(selectGoodsBeans);
            //初始化Tab开始
            int intListAll = selectGoodsBeans.size();
            int intListP = 0;
            int intListY = 0;
            int intListK = 0;
            for (SellerInventorySelectGoodsBean sellerInventorySelectGoodsBean : selectGoodsBeans) {
                if (null != sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt()) {
                    if ((sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() - sellerInventorySelectGoodsBean.getSelectStore().getCurrentCnt()) > 0) {
                        intListY += 1;
                    } else if ((sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() - sellerInventorySelectGoodsBean.getSelectStore().getCurrentCnt()) < 0) {
                        intListK += 1;
                    } else {
                        intListP += 1;
                    }
                }
            }

            mStrTabs = new String[]{"全部(" + intListAll + ")", "盘平(" + intListP + ")", "盘盈(" + intListY + ")", "盘亏(" + intListK + ")"};
        } else {
            // With no goods bean, every tab shows zero.
            mStrTabs = new String[]{"全部(0)", "盘平(0)", "盘盈(0)", "盘亏(0)"};
        }
        //初始化Tab结束
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);

        // The tab strip takes its titles from the adapter's getPageTitle, which reads mStrTabs.
        mTabLayout.setViewPager(mViewPager);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
        mTvScan.setOnClickListener(this);
        mTvSelect.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);

        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                // Keeps the tab indicator in step when the user swipes rather than taps a tab.
                mIntCurrentPosition = position;
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回
                showCommonDialog("确定离开吗，离开后数据不保存");
                break;
            case R.id.tv_refresh:
                //刷新
                requestRefresh();
                break;
            case R.id.tv_scan:
                //扫码
                mIntTopOperate = 1;
                showScanActivity();
                break;
            case R.id.tv_select:
                //选货
                mIntTopOperate = 2;
                // The chosen goods come back through onDataReset.
                openPage("inventory_select_goods", null, true);
                break;
            case R.id.tv_save:
                //保存
                if (mListTotalData.size() == 0) {
                    UIUtil.showToast("请选择需要盘点的商品");
                    return;
                }
                // Must be set before the request, because the handler reads it when the reply
                // arrives.
                mIntOperate = 1;
                btnOperate("save");
                break;
            case R.id.tv_complete:
                //完成
                if (mListTotalData.size() == 0) {
                    UIUtil.showToast("请选择需要盘点的商品");
                    return;
                }
                // Completing needs a confirmation; only result 1 sends the request, with type
                // "add".
                NewCommonDialog dialog = new NewCommonDialog(getContext(), getString(R.string.stock_check_auth));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCallBack(new CommonCallBack() {
                    @Override
                    public void callBack(int result) {
                        if (result == 1) {
                            mIntOperate = 2;
                            btnOperate("add");
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        mIntCurrentPosition = position;
    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager to treat every page as changed whenever the
            // adapter reports a data change.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new bundle holding the same beans this fragment received; a null
            // bean is left out, so the page sees that key as absent.
            Bundle bundle1 = new Bundle();
            if (sellerInventorySelectGoodsTotalBean != null) {
                bundle1.putSerializable(AppConstants.KEY, sellerInventorySelectGoodsTotalBean);
            }
            if (createInventoryOrderBean != null) {
                bundle1.putSerializable("createInventoryOrderBean", createInventoryOrderBean);
            }
            if (inventoryOrderDetailBean != null) {
                bundle1.putSerializable("inventoryOrderDetailBean", inventoryOrderDetailBean);
            }
            Fragment fragment = null;
            // Positions 0 to 3 map to the all, balanced, surplus and shortage pages, matching the
            // order of mStrTabs.
            if (position == 0) {
                fragment = new InventoryGoodsAllFragment();
            } else if (position == 1) {
                fragment = new InventoryGoodsFlatFragment();
            } else if (position == 2) {
                fragment = new InventoryGoodsAddFragment();
            } else if (position == 3) {
                fragment = new InventoryGoodsReduceFragment();
            }
            fragment.setArguments(bundle1);
            return fragment;
        }

        @Override
        public int getCount() {
            return mStrTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrTabs[position];
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @AfterPermissionGranted(100)
    private void showScanActivity() {
        // The scanner opens only when all three permissions are held; otherwise the user is asked
        // or sent to system settings.
        String permissions[] = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), permissions)) {
            LoggerUtil.d("CreateInventoryOrderSecondFragment", "hasPermissions");
            Intent addIntent = new Intent(getMyActivity(), NewCommonScanActivity.class);
            // Extras read by the scanner activity; its result arrives in onActivityResult under
            // REQUEST_QR_CODE.
            addIntent.putExtra("ScanMode", 768);
            addIntent.putExtra("ScanFunctionType", 3);
            addIntent.putExtra("IsShowFunctionType", false);
            startActivityForResult(addIntent, REQUEST_QR_CODE);
        } else {
            LoggerUtil.d("CreateInventoryOrderSecondFragment", "requestPermissions");
            // The stored preference under CAMERA_PERMISSION decides whether asking again is
            // offered; if not, only a toast pointing to system settings is shown.
            boolean shouldRequest = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION");
            if (shouldRequest) {
                String rationale = getString(R.string.camera_permission_denied);
                // An in-app confirmation comes before the system request; declining only shows the
                // settings toast.
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(CreateInventoryOrderSecondFragment.this, getResources().getString(R.string.camera_permission_denied),
                                REQUEST_SCAN, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相机/存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相机/存储权限");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the method annotated with the matching code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d("CreateInventoryOrderSecondFragment", "onPermissionsDenied");
        String rationale = perms.get(0).equals(Manifest.permission.CAMERA) ? getString(R.string.permissions_camera_error) : getString(R.string.permissions_required_album_error);
        // A toast appears only when a permission is permanently denied; an ordinary denial does
        // nothing further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相机/存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null scanned goods bean returned with SCAN_GOODS_RESULT_CODE is acted on; any
        // other result is ignored.
        if (requestCode == REQUEST_QR_CODE) {
            if (data != null) {
                if (resultCode == NewCommonScanActivity.SCAN_GOODS_RESULT_CODE) {
                    SellerInventorySelectGoodsTotalBean goodsTotalBean = (SellerInventorySelectGoodsTotalBean) data.getSerializableExtra(NewCommonScanActivity.FLAG_RESULT);
                    if (goodsTotalBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(AppConstants.KEY, goodsTotalBean);
                        // The result page returns through onDataReset, which reposts its goods on
                        // EventBus.
                        openPage("inventory_scan_goods_result", bundle, true);

                    }
                }
            }
        }
    }

    //提示框
    private void showCommonDialog(String strMsg) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), strMsg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                // Leaving happens only on result 1; any other result keeps the user on this page.
                if (result == 1) {
                    popBack(null);
                }
            }
        });
    }

    /**
     * strType is "save" or "add". The header comes from createInventoryOrderBean if present,
     * otherwise from inventoryOrderDetailBean along with its id; if both are null, only type,
     * platform and the SKU list are sent. The reply arrives in mHandlerSafe.
     */
    private void btnOperate(String strType) {
        SaveOrCompleteInventoryRequest saveOrCompleteInventoryRequest = new SaveOrCompleteInventoryRequest();
        saveOrCompleteInventoryRequest.setType(strType);
        saveOrCompleteInventoryRequest.setPlatform("ANDROID");
        if (createInventoryOrderBean != null) {
            saveOrCompleteInventoryRequest.setTitle(createInventoryOrderBean.getTitle());
            saveOrCompleteInventoryRequest.setBlitemTime(createInventoryOrderBean.getDate());
            saveOrCompleteInventoryRequest.setRemark(createInventoryOrderBean.getRemark());
        } else if (inventoryOrderDetailBean != null) {
            saveOrCompleteInventoryRequest.setTitle(inventoryOrderDetailBean.getTitle());
            saveOrCompleteInventoryRequest.setBlitemTime(inventoryOrderDetailBean.getBlitemTime());
            saveOrCompleteInventoryRequest.setRemark(inventoryOrderDetailBean.getRemark());
            saveOrCompleteInventoryRequest.setBlitemId(inventoryOrderDetailBean.getId());
        }
        List<SaveOrCompleteInventorySku> list = new ArrayList<>();
        for (SellerInventorySelectGoodsBean sellerInventorySelectGoodsBean : mListTotalData) {
            SaveOrCompleteInventorySku saveOrCompleteInventorySku = new SaveOrCompleteInventorySku();
            // cnt is the counted quantity and shopSkuOldCnt the system quantity before counting,
            // both taken from the item's selected store.
            saveOrCompleteInventorySku.setCnt(sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt());
            saveOrCompleteInventorySku.setShopSkuOldCnt(sellerInventorySelectGoodsBean.getSelectStore().getCurrentCnt());
            saveOrCompleteInventorySku.setShopSkuId(sellerInventorySelectGoodsBean.getShopSkuId());
            saveOrCompleteInventorySku.setStoreId(sellerInventorySelectGoodsBean.getSelectStore().getStoreId());
            saveOrCompleteInventorySku.setRemark(sellerInventorySelectGoodsBean.getRemark());
            saveOrCompleteInventorySku.setBarcodeId(sellerInventorySelectGoodsBean.getBarcodeId());
            // A cost price of 0 leaves the field unset on the SKU.
            if (sellerInventorySelectGoodsBean.getmCostPrice() != 0) {
                saveOrCompleteInventorySku.setCostPrice(sellerInventorySelectGoodsBean.getmCostPrice());
            }
            list.add(saveOrCompleteInventorySku);

        }
        saveOrCompleteInventoryRequest.setShopSkuList(list);
        // mHandlerSafe hides the wait dialog on both success and failure.
        showWaitDialog();
        HgdApi.getRequestInstance().saveOrCompleteInventory(saveOrCompleteInventoryRequest, mHandlerSafe);
    }

    //刷新请求列表
    private void requestRefresh() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // Barcode ids are sent joined by commas; the reply goes to mScSelectDone.
        map.put("barcodeIdsStr", getBarcodeIdList(mListTotalData));
        HgdApi.getRequestInstance().requestDataNew(mScSelectDone, map, AppConstants.stock_check_select_goods_list, "normal");
    }

    /**
     * 请求完数据后回调
     */
    private StringCallback mScSelectDone = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network failure only hides the dialog and shows a generic error.
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSelectDone(response);
        }

    };

    /**
     * 刷新数据回调
     *
     * @param json
     */
    protected void parseSelectDone(String json) {
        // On success, each returned item is matched to a local item by shopSkuId. The matched
        // local item takes the new distributions and cost figures, and its selected store takes
        // currentCnt from the distribution with the same storeId. Returned items with no local
        // match are ignored, and local items missing from the reply stay as they were. For
        // example, a local item at store 3 with currentCnt 10 and takingCnt 12 gets a distribution
        // for store 3 with currentCnt 12, so it moves from surplus to balanced.
        try {
            JSONObject jb = new JSONObject(json);
            String message = "";
            boolean result = jb.getBoolean("success");
            Gson gson1 = new Gson();
            if (result) {
                List<SellerInventorySelectGoodsBean> items = gson1.fromJson(jb.getString("items"), new TypeToken<List<SellerInventorySelectGoodsBean>>() {
                }.getType());
                //刷新当前页数据
                for (SellerInventorySelectGoodsBean sellerInventorySelectGoodsBean : items) {
                    for (SellerInventorySelectGoodsBean sellerInventorySelectGoodsBean1 : selectGoodsBeans) {
                        if (sellerInventorySelectGoodsBean.getShopSkuId().compareTo(sellerInventorySelectGoodsBean1.getShopSkuId()) == 0) {
                            sellerInventorySelectGoodsBean1.setDistributions(sellerInventorySelectGoodsBean.getDistributions());
                            sellerInventorySelectGoodsBean1.setCostAvgPrice(sellerInventorySelectGoodsBean.getCostAvgPrice());
                            sellerInventorySelectGoodsBean1.setCostPrice(sellerInventorySelectGoodsBean.getCostPrice());
                            // Walks the distributions that were just assigned, not the old ones.
                            for (InventorySkuStoreDistribution inventorySkuStoreDistribution : sellerInventorySelectGoodsBean1.getDistributions()) {
                                if (sellerInventorySelectGoodsBean1.getSelectStore().getStoreId().compareTo(inventorySkuStoreDistribution.getStoreId()) == 0) {
                                    sellerInventorySelectGoodsBean1.getSelectStore().setCurrentCnt(inventorySkuStoreDistribution.getCurrentCnt());
                                }
                            }
                        }
                    }
                }
                // This fragment is subscribed, so onMessageEvent recounts the tabs from the
                // updated list.
                EventBus.getDefault().post(new SellerInventorySelectGoodsTotalBean(null, selectGoodsBeans));

            } else {
                // On failure, a toast appears only when the server sends a non-empty message.
                if (jb.has("message")) {
                    message = jb.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    //传过去条形码字段
    private String getBarcodeIdList(List<SellerInventorySelectGoodsBean> listBeans) {
        // Ids are joined with commas and no trailing comma, so ids 5, 8 and 9 give "5,8,9".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listBeans.size(); i++) {
            String strId = "" + listBeans.get(i).getBarcodeId();
            if (i == 0) {
                builder.append(strId);
            } else {
                builder.append("," + strId);
            }
        }
        return builder.toString();
    }

    /**
     * 回退回来更新数据
     *
     * @param dataBundle
     */
    @Override
    protected void onDataReset(Bundle dataBundle) {
        super.onDataReset(dataBundle);
        // mIntTopOperate is not reset here, so while scanning was the last top action, every
        // return here opens the scanner again and goods can be scanned one after another.
        if (mIntTopOperate == 1) {
            showScanActivity();
        }
        // Goods returned by the select or scan-result page are reposted so that onMessageEvent
        // replaces the lists.
        if (dataBundle != null && dataBundle.containsKey(AppConstants.KEY)) {
            SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean = (SellerInventorySelectGoodsTotalBean) dataBundle.getSerializable(AppConstants.KEY);
            EventBus.getDefault().post(sellerInventorySelectGoodsTotalBean);
        }
    }

    @Subscribe
    public void onMessageEvent(SellerInventorySelectGoodsTotalBean eventBean) {
        // Replaces both lists outright rather than merging, then recounts with the same rule as
        // initData.
        if (eventBean != null) {
            selectGoodsBeans = eventBean.getSelectGoodsBeans();
            mListTotalData = new ArrayList<>();
            mListTotalData.addAll(selectGoodsBeans);
            //初始化Tab开始
            int intListAll = selectGoodsBeans.size();
            int intListP = 0;
            int intListY = 0;
            int intListK = 0;
            for (SellerInventorySelectGoodsBean sellerInventorySelectGoodsBean : eventBean.getSelectGoodsBeans()) {
                if (null != sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt()) {
                    if ((sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() - sellerInventorySelectGoodsBean.getSelectStore().getCurrentCnt()) > 0) {
                        intListY = intListY + 1;
                    } else if ((sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() - sellerInventorySelectGoodsBean.getSelectStore().getCurrentCnt()) < 0) {
                        intListK = intListK + 1;
                    } else {
                        intListP = intListP + 1;
                    }
                }
            }
            mStrTabs = new String[]{"全部(" + intListAll + ")", "盘平(" + intListP + ")", "盘盈(" + intListY + ")", "盘亏(" + intListK + ")"};
            // Redraws the tab strip, which reads the new titles through getPageTitle.
            mTabLayout.notifyDataSetChanged();//初始化Tab结束
        }

    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // On failure, the dialog is hidden and the message is shown only if non-empty. On
            // success, save shows a toast, posts InventoryOrderEvent(2) and leaves. For complete,
            // an obj of "0" keeps the user here with a prompt to refresh; anything else posts
            // InventoryOrderEvent(-1) and leaves.
            switch (msg.what) {
                case HgdApi.SAVE_OR_COMPLETE_INVENTORY_FAIL:
                    //提交失败
                    hideWaitDialog();
                    String strMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(strMsg)) {
                        UIUtil.showToast(strMsg);
                    }
                    break;
                case HgdApi.SAVE_OR_COMPLETE_INVENTORY_SUCCESSFUL:
                    //提交成功
                    hideWaitDialog();
                    switch (mIntOperate) {
                        case 1:
                            UIUtil.showToast("保存成功");
                            EventBus.getDefault().post(new InventoryOrderEvent(2));
                            popBack(null);
                            break;
                        case 2:
                            String status = (String) msg.obj;
                            if (!TextUtils.isEmpty(status) && status.equals("0")) {
                                UIUtil.showToast("当前盘点商品盘前系统库存或成本价发生变更，请点击列表右上角刷新按钮更新后再继续操作。");
                            } else {
                                EventBus.getDefault().post(new InventoryOrderEvent(-1));
                                popBack(null);
                            }
                            break;
                    }
                    break;

            }
        }
    };

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            // Drops pending request messages so none is handled after the fragment is destroyed.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        // Pairs with the register in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
