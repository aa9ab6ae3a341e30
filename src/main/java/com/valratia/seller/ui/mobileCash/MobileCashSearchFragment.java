/*
 * Shows a search screen where the user picks a goods keyword and returns it to the previous page.
 * Arguments set fromType, scanType and mGoodsType first, and every request and the scan page read
 * them. The history chips come from the server when the screen opens and whenever the trimmed
 * input becomes empty. Non-empty input goes to OptionSearch, and its listener fetches suggestions
 * into a second list. Choosing a chip or suggestion, or pressing the keyboard search action, calls
 * popBack with a "keyWord" bundle. The scan icon opens a scan page once camera permission is held.
 */
package com.valratia.seller.ui.mobileCash;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.GoodsLinkSearchAdapter;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.FlowLayoutManager;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MobileCashSearchFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private ImageView mIvScan;
    private ClearEditText mEtGoodsName;
    private TextView mTvClear;
    private RecyclerView mRvRecord;
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();
    private OptionSearch mOptionSearch;
    private GoodsLinkSearchAdapter mGoodsLinkSearchAdapter;
    private RecyclerView mRvRecommend;
    private LinearLayout mLlRecommend;
    private GoodsSearchHistoryAdapter mGoodsSearchHistoryAdapter;
    /**
     * 1 by default; 1 sends history type "MOBILECASHIER" and scan fromType "MOBILECASH", 2 sends
     * type "GOODS" and adds source=2 to suggestions, any other value sends no type and scans as
     * "REPLACECLIENT".
     */
    private int fromType = 1;
    //跳转扫码时 携带
    private String scanType = "";
    //产品线
    private String mGoodsType;
    private static final int REQUEST_SCAN = 100;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root itself.
        return inflater.inflate(R.layout.fragment_mobile_cash_search_layout, null);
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
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: arguments are read before any request uses fromType, adapters must exist
        // before initListener sets their click listeners, and the first history request needs
        // mGoodsSearchHistoryAdapter to receive its result.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initVew(getView());
        initAdapter();
        initListener();
        requestSearchRecord();
    }

    /**
     * With no arguments the defaults stay (fromType 1, scanType ""), and mGoodsType stays null
     * unless scanType is exactly "MAINTIAN".
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromType = bundle.getInt("fromType", 1);
            scanType = bundle.getString("scanType", "");
            if (scanType.equals("MAINTIAN")) {
                mGoodsType = bundle.getString("GoodsType", "");
            }
        }
    }

    private void initVew(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvScan = (ImageView) view.findViewById(R.id.iv_scan);
        mEtGoodsName = (ClearEditText) view.findViewById(R.id.et_goods_name);
        mTvClear = (TextView) view.findViewById(R.id.tv_clear);
        mRvRecord = (RecyclerView) view.findViewById(R.id.tv_record);
        mLlRecommend = (LinearLayout) view.findViewById(R.id.ll_recommend_name);
        mRvRecommend = (RecyclerView) view.findViewById(R.id.rv_like_name);
    }

    private void initAdapter() {
        // Both adapters start with null data and are filled later through updata from the network
        // callbacks.
        mGoodsSearchHistoryAdapter = new GoodsSearchHistoryAdapter(getContext(), null);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // History chips flow across rows via FlowLayoutManager, spaced by HistoryItemDecoration;
        // suggestions below are a vertical list with a 1dp divider.
        mRvRecord.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvRecord.setLayoutManager(flowLayoutManager);
        mRvRecord.setAdapter(mGoodsSearchHistoryAdapter);

        mGoodsLinkSearchAdapter = new GoodsLinkSearchAdapter(getMyActivity(), null);
        mRvRecommend.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL
                , DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFE6E9EE")));
        mRvRecommend.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvRecommend.setAdapter(mGoodsLinkSearchAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        mEtGoodsName.addTextChangedListener(this);
        // Built with the calling thread's looper; since this runs in onActivityCreated, that is
        // the main looper.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String optionSearchBean) {
                // Clearing the box (or typing only spaces, which afterTextChanged trims to "")
                // hides suggestions and reloads history; any other text shows the suggestion panel
                // and queries it.
                if (TextUtils.isEmpty(optionSearchBean)) {
                    mLlRecommend.setVisibility(View.GONE);
                    requestSearchRecord();
                } else {
                    mLlRecommend.setVisibility(View.VISIBLE);
                    requestLinkSearch(optionSearchBean);
                }
            }
        });
        mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns the trimmed text even when it is empty, so the previous page may receive
                // "" as keyWord; returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("keyWord", mEtGoodsName.getText().toString().trim());
                    popBack(bundle);
                }
                return false;
            }
        });
        mGoodsSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mGoodsSearchHistoryAdapter == null) return;
                // The chip's own keyword string, read from the adapter's current data at the
                // clicked position, is what goes back to the caller.
                String keyWord = mGoodsSearchHistoryAdapter.getItem(position).getKeyword();
                Bundle bundle = new Bundle();
                bundle.putString("keyWord", keyWord);
                popBack(bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mGoodsLinkSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mGoodsLinkSearchAdapter == null) return;
                // Suggestion items are plain strings, so the selected one is returned unchanged as
                // keyWord.
                String s = mGoodsLinkSearchAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("keyWord", s);
                popBack(bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Passing null returns without a keyword, unlike the three selection paths that always
            // attach "keyWord".
            popBack(null);
        } else if (id == R.id.iv_scan) {
            startScan();
        } else if (id == R.id.tv_clear) {
            requestClearSearchRecord();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including programmatic ones and the clear button of ClearEditText,
        // so each change reaches OptionSearch trimmed.
        mOptionSearch.optionSearch(s.toString().trim());
    }

    /**
     * On success the parsed items replace the shown chips; on failure the server's "message" is
     * toasted. Network errors are ignored and JSON errors, including a missing "success" or
     * "message", are only printed.
     */
    private void requestSearchRecord() {
        HashMap<String, String> hashMap = new HashMap<>();
        final String strUrl = AppConstants.goods_search_history_new;
        if (fromType == 1) {
            hashMap.put("type", "MOBILECASHIER");
        } else if (fromType == 2) {
            hashMap.put("type", "GOODS");
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        GoodsSearchHistoryTotalBean goodsSearchHistoryBeanList = gson.fromJson(response, GoodsSearchHistoryTotalBean.class);
                        // The field now refers to the list inside the parsed bean, which
                        // requestClearSearchRecord later empties in place.
                        mListGoodsSearchHistoryBean = goodsSearchHistoryBeanList.getItems();
                        mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                    } else {
                        String message = object.getString("message");
                        UIUtil.showToast(getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, hashMap, strUrl, "normal");
    }

    /**
     * Clears history on the server for the same type used to load it; only a successful reply
     * empties the local chips, so a failed request leaves them visible.
     */
    private void requestClearSearchRecord() {
        HashMap<String, String> hashMap = new HashMap<>();
        String strUrl = AppConstants.clear_search_history;
        if (fromType == 1) {
            hashMap.put("type", "MOBILECASHIER");
        } else if (fromType == 2) {
            hashMap.put("type", "GOODS");
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        mListGoodsSearchHistoryBean.clear();
                        mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);

                    } else {
                        // A missing or empty server message falls back to the clear_history_fail
                        // string, so failure is always reported.
                        String message = "";
                        if (object.has("message")) {
                            message = object.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        } else {
                            UIUtil.showToast(R.string.clear_history_fail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, hashMap, strUrl, "true");
    }

    private void requestLinkSearch(String strSearch) {
        HashMap<String, String> hashMap = new HashMap<>();

        // Concatenating "" turns a null keyword into the text "null".
        hashMap.put("keyword", strSearch + "");
        // Only fromType 2 adds source; type 1 and others send just the keyword.
        if (fromType == 2) {
            hashMap.put("source", "2");
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (object.has("message")) {
                        message = object.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        List<String> data = gson.fromJson(object.getString("items"), new TypeToken<List<String>>() {
                        }.getType());
                        // An empty or null result does not call updata, so suggestions from the
                        // previous keyword stay on screen; for example typing "ab" then "abc" with
                        // no match for "abc" still shows the "ab" list.
                        if (data != null && data.size() > 0) {
                            mGoodsLinkSearchAdapter.updata(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, hashMap, "/api/v4/goods/mobile/cashier/search/getSuggest", "true");
    }


    /**
     * Inner class so it can use the fragment's resources; each row is item_search_record_new with
     * the keyword bound into tv_name.
     */
    public class GoodsSearchHistoryAdapter extends CommonAdapter<GoodsSearchHistoryBean> {
        private static final String TAG = "GoodsSearchHistoryAdapter";

        public GoodsSearchHistoryAdapter(Context context, List<GoodsSearchHistoryBean> datas) {
            super(context, R.layout.item_search_record_new, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder mHolder = super.onCreateViewHolder(parent, viewType);

            return mHolder;
        }

        @Override
        public void convert(ViewHolder holder, GoodsSearchHistoryBean goodsSearchHistoryBean, int position) {
            // Only the keyword text is bound; click handling is attached from initListener through
            // setOnItemClickListener.
            holder.setText(R.id.tv_name, goodsSearchHistoryBean.getKeyword());
        }
    }

    public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        private int space;

        public HistoryItemDecoration(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every chip gets 12dp below and 10dp to its left, converted to pixels with the stored
            // context on each call.
            outRect.bottom = DensityUtils.dip2px(mContext, 12);
            outRect.left = DensityUtils.dip2px(mContext, 10);
        }
    }


    /**
     * Opens the scan page when the camera is granted; otherwise either shows a confirm dialog that
     * requests it or only shows a toast, depending on CommonMethod.isRequestPermissions with the
     * "CAMERA_PERMISSION" key.
     */
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScan() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            if (scanType.equals("MAINTIAN")) {
                Bundle bundle = new Bundle();
                // This branch passes shopId as a long, so a shop id string that is not a number
                // makes Long.parseLong throw NumberFormatException; the other branch passes it as
                // a string.
                bundle.putLong("shopId", Long.parseLong(AppConstants.member.getShopId()));
                bundle.putInt("ScanMode", 768);
                bundle.putString("fromType", "MAINTAINSEARCHGOODS");
                bundle.putString("GoodsType", mGoodsType);
                // The final openPage flag is false here and true in the other branch.
                openPage("maintain_scan", bundle, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("shopId", AppConstants.member.getShopId());
                String fromTypeStr = "";
                if (fromType == 1) {
                    fromTypeStr = "MOBILECASH";
                } else {
                    // Any fromType other than 1, including 2, scans as "REPLACECLIENT".
                    fromTypeStr = "REPLACECLIENT";
                }
                bundle.putString("fromType", fromTypeStr);
                bundle.putInt("ScanMode", 768);
                openPage("mobile_cash_scan", bundle, true);
            }
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String scanDeniedText = getString(R.string.scan_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", scanDeniedText,
                        "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // perms is effectively final, so the dialog callback can reuse the
                                // same array with REQUEST_SCAN.
                                EasyPermissions.requestPermissions(MobileCashSearchFragment.this,
                                        getResources().getString(R.string.scan_permission_denied),
                                        REQUEST_SCAN, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
                            }
                        }).show();
            } else {
                // When no request is allowed, the user is only told to grant the camera in system
                // settings, and no dialog is shown.
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
            }

        }
    }
}
