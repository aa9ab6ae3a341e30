/*
 * Bottom dialog for picking regions as a two-level tree: a province list, and a city list that
 * shows the districts of one current province. Each province holds a three-way selection state
 * (null for none, 1 for all, 2 for partial) and each city a boolean, and taps on either list keep
 * the two levels and the all-select icon in step. Data comes either from a Gson copy of the bean
 * passed in or, when that holds no provinces, from a network request whose result arrives through
 * a handler. Confirm wraps the edited province list in a new bean and passes it to the
 * ChooseCallback.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.LiveCityBean;
import com.valratia.seller.bean.LiveProvinceBean;
import com.valratia.seller.bean.SellerLiveAreaTotalBean;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * All dialog state lives in fields that the two inner adapters read and write directly (provinces,
 * provinceIndex, provinceCode, isClicksPayType) rather than receiving it through parameters.
 */
public class SellerSelectAreaDialog extends Dialog implements View.OnClickListener {
    /**
     * Sentinel for provinceIndex before any province has been made current.
     */
    private static final int INDEX_INVALID = -1;
    private static final String TAG = "SellerSelectAreaDialog";

    /**
     * Builds the view tree only; data is loaded later by the public constructor. mContext is set
     * before initView because initView builds the layout managers and dividers from it.
     */
    private SellerSelectAreaDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View mView = View.inflate(context, R.layout.seller_dialog_select_area, null);
        initView(mView);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch that reaches the root layout itself, rather than one handled by a clickable
        // child, dismisses the dialog; returning true consumes the event.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
        super.setContentView(mView);
    }

    private BaseFragment fragment;
    private Context mContext;
    /**
     * The caller's bean; initData works on a copy, so ticks made here are not written into it.
     */
    private SellerLiveAreaTotalBean sellerLiveAreaTotalBean;
    private SellerCityAdapter mSellerCityAdapter;
    private SellerProvinceAdapter mSellerProvinceAdapter;

    /**
     * Gson round-trip copy of sellerLiveAreaTotalBean; its province list becomes provinces.
     */
    private SellerLiveAreaTotalBean temSellerLiveAreaTotalBean;
    /**
     * Working province list that every tap edits and that confirm returns; null until initData or
     * the handler fills it.
     */
    private List<LiveProvinceBean> provinces;


    public void setCallBack(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    /**
     * Invoked on confirm without a null check, so it must be set before the user can confirm.
     */
    private ChooseCallback chooseCallback;

    //实际调用的构造器，可以传入参数
    public SellerSelectAreaDialog(@NonNull Context context, BaseFragment fragment, SellerLiveAreaTotalBean sellerLiveAreaTotalBean) {
        // Chains to the private constructor first so the views exist before initData binds
        // adapters to them.
        this(context, R.style.DialogStyleBottom);
        this.fragment = fragment;
        this.sellerLiveAreaTotalBean = sellerLiveAreaTotalBean;
        mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Anchors the window to the bottom edge at full screen width and content height.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(p);
    }

    private ImageView mIvAllSelect;
    private ImageView mIvClose;
    private RecyclerView mRvProvince;
    private RecyclerView mRvCity;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private RelativeLayout mRlRoot;
    private EmptyLayout emptyLayout;

    /**
     * Looks up the views in the inflated layout; both lists get a vertical linear layout and a
     * white divider.
     */
    private void initView(View mView) {
        mRlRoot = mView.findViewById(R.id.rl_root);
        mIvAllSelect = mView.findViewById(R.id.iv_all_select);
        mIvClose = mView.findViewById(R.id.iv_close);
        emptyLayout = mView.findViewById(R.id.view_empty_layout);

        mRvProvince = mView.findViewById(R.id.rv_province);
        mRvProvince.setLayoutManager(new LinearLayoutManager(mContext));
        mRvProvince.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 9f), Color.parseColor("#FFFFFFFF")));


        mRvCity = mView.findViewById(R.id.rv_city);
        mRvCity.setLayoutManager(new LinearLayoutManager(mContext));
        mRvCity.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 9f), Color.parseColor("#FFFFFFFF")));


        mTvCancel = mView.findViewById(R.id.tv_cancel);
        mTvConfirm = mView.findViewById(R.id.tv_confirm);
    }

    /**
     * The scroll listener finishes the two-step scroll begun by smoothMoveToPosition: on the next
     * state change it clears mShouldScroll and repeats the move, which then falls into the
     * visible-range branch.
     */
    private void initListener() {
        mIvClose.setOnClickListener(this);
        mIvAllSelect.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        mRvProvince.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRvProvince, mToPosition);
                }
            }
        });
    }

    /**
     * One highlight flag per province, in the same order as provinces; at most one is true,
     * marking the province whose cities are shown. The same list object is handed to the province
     * adapter.
     */
    private List<Boolean> isClicksPayType;

    /**
     * Both adapters are bound before any data exists; provinces is still null here, so the
     * province adapter gets its list later through updata.
     */
    private void initData() {
        isClicksPayType = new ArrayList<>();
        mSellerProvinceAdapter = new SellerProvinceAdapter(mContext, fragment, provinces);
        mRvProvince.setAdapter(mSellerProvinceAdapter);

        mSellerCityAdapter = new SellerCityAdapter(mContext, fragment, null);
        mRvCity.setAdapter(mSellerCityAdapter);

        if (sellerLiveAreaTotalBean != null) {
            Gson gson = new Gson();
            // Serialising and parsing again builds a separate object graph, so edits in this
            // dialog change only the copy until confirm returns it.
            temSellerLiveAreaTotalBean = gson.fromJson(gson.toJson(sellerLiveAreaTotalBean), SellerLiveAreaTotalBean.class);
            provinces = temSellerLiveAreaTotalBean.getListLiveProvinceBean();
            // Highlight flags start all false, one per province.
            if (provinces != null && provinces.size() > 0) {
                for (int i = 0; i < provinces.size(); i++) {
                    isClicksPayType.add(i, false);
                }
                mSellerProvinceAdapter.setClickData(isClicksPayType);
                mSellerProvinceAdapter.updata(provinces);
                // The first province with any selection (non-null state) becomes current: it is
                // highlighted, its districts fill the city list and the province list scrolls
                // toward it. Example: states [null, 2, 1] pick index 1.
                for (int j = 0; j < provinces.size(); j++) {
                    if (provinces.get(j).getSelectState() != null) {
                        isClicksPayType.set(j, true);
                        provinceIndex = j;
                        mSellerProvinceAdapter.setClickData(isClicksPayType);
                        mSellerProvinceAdapter.updata(provinces);
                        mSellerCityAdapter.updata(provinces.get(j).getDistricts());
                        smoothMoveToPosition(mRvProvince, j);
                        break;
                    }
                }
            } else {
                // A supplied bean with no provinces is treated like no bean, and the list is
                // fetched.
                requestProvinceData();
            }
        } else {
            requestProvinceData();
        }
    }


    /**
     * Set when a target lay below the visible rows, so the scroll listener must finish the move.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // Layout positions of the first and last attached children bound the visible range.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // Example: visible positions 3 to 8 and target 5 give movePosition 2; scrolling by
            // that child's top offset brings it to the top edge.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在lastItem 之后，则先调用smoothScrollToPosition 将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged 控制再次调用smoothMoveToPosition，执行上一个判断中的方法
            mRecyclerView.smoothScrollToPosition(position);
            // Example: visible 3 to 8 and target 12; the first scroll only brings 12 on screen,
            // and the stored target is retried from the scroll listener.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * INDEX_INVALID means no province is current yet.
     */
    private int provinceIndex = INDEX_INVALID;

    /**
     * The only message code; its obj is the province list to show, and it is empty on every
     * failure path.
     */
    private static final int WHAT_PROVINCES_PROVIDED = 0;
    /**
     * Province results are delivered through this handler, which replaces provinces and appends
     * one false highlight flag per province. It runs only on the fetch path, where isClicksPayType
     * is still empty, so the flags line up with the positions.
     */
    private HandlerSafe handler = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PROVINCES_PROVIDED:
                    provinces = (List<LiveProvinceBean>) msg.obj;
                    for (int i = 0; i < provinces.size(); i++) {
                        isClicksPayType.add(i, false);
                    }
                    mSellerProvinceAdapter.setClickData(isClicksPayType);
                    mSellerProvinceAdapter.updata(provinces);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_select:
                // All-select works as a toggle: if any province is unselected or partial,
                // everything is ticked; otherwise everything is cleared. Any non-null state other
                // than 2 counts as fully selected.
                if (provinces != null && provinces.size() > 0) {
                    boolean isAllSelectP = true;
                    for (LiveProvinceBean tmp : provinces) {
                        if (tmp.getSelectState() == null || tmp.getSelectState().equals(2)) {
                            isAllSelectP = false;
                            break;
                        }
                    }
                    if (!isAllSelectP) {
                        mIvAllSelect.setImageResource(R.mipmap.area_all);
                        for (LiveProvinceBean tmp : provinces) {
                            tmp.setSelectState(1);
                            // Cities are ticked as well, so the city flags agree with their
                            // province's state.
                            if (tmp.getDistricts() != null) for(LiveCityBean dis:tmp.getDistricts()){
                                dis.setSelect(true);
                            }
                        }
                        // Both lists are redrawn because the city rows show the current province's
                        // districts, whose flags have just changed.
                        mSellerProvinceAdapter.notifyDataSetChanged();
                        mSellerCityAdapter.notifyDataSetChanged();
                    } else {
                        mIvAllSelect.setImageResource(R.mipmap.area_default);
                        for (LiveProvinceBean tmp : provinces) {
                            tmp.setSelectState(null);
                            if (tmp.getDistricts() != null) for(LiveCityBean dis:tmp.getDistricts()){
                                dis.setSelect(false);
                            }
                        }
                        mSellerProvinceAdapter.notifyDataSetChanged();
                        mSellerCityAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Closing or cancelling discards the edits: only the copy was changed, and nothing
            // reaches the callback.
            case R.id.iv_close:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm needs at least one province with a non-null state; otherwise a toast
                // asks the user to tick a region and the dialog stays open. With no provinces
                // loaded, the tap does nothing.
                if (provinces != null && provinces.size() > 0) {
                    boolean isSomeSelect = false;
                    for (LiveProvinceBean tmp : provinces) {
                        if (tmp.getSelectState() != null) {
                            isSomeSelect = true;
                            break;
                        }
                    }
                    if (!isSomeSelect) {
                        UIUtil.showToast("请勾选地区");
                        return;
                    }
                    // A fresh bean wraps the edited working list, leaving the bean given to the
                    // constructor untouched.
                    SellerLiveAreaTotalBean mSellerLiveAreaTotalBean = new SellerLiveAreaTotalBean();
                    mSellerLiveAreaTotalBean.setListLiveProvinceBean(provinces);
                    // The callback receives the provinces with their nested districts, carrying
                    // every tick made in this dialog.
                    chooseCallback.myXuanZeResult(mSellerLiveAreaTotalBean);
                    dismiss();
                }
                break;
        }
    }


    /**
     * Shows the loading state and posts a request with no parameters; mScProvince handles the
     * reply.
     */
    private void requestProvinceData() {
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        HashMap<String, String> params = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScProvince, params, AppConstants.live_select_area, "normal");
    }

    /**
     * Both outcomes end in a WHAT_PROVINCES_PROVIDED message; errors send an empty list, so
     * provinces becomes empty rather than staying null.
     */
    private StringCallback mScProvince = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            Log.d(TAG, "province request error");
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            List<LiveProvinceBean> emptyData = new ArrayList<>();
            handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, emptyData));
        }

        @Override
        public void onResponse(String result, int i) {
            parseProvinceData(result);
        }
    };

    /**
     * Expects a JSON object with a boolean "success" and, when it is true, an "items" array of
     * provinces. A false success shows the no-data state; any parse error, such as a missing key,
     * shows the network-error state. Both send an empty list.
     */
    private void parseProvinceData(String response) {
        try {
            JSONObject mJsonObject = new JSONObject(response.toString());
            boolean success = mJsonObject.getBoolean("success");


            Gson gson = new Gson();
            if (success) {
                // On success the empty layout is hidden before the list arrives through the
                // handler.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<LiveProvinceBean> data = gson.fromJson(mJsonObject.getString("items"), new TypeToken<List<LiveProvinceBean>>() {}.getType());
                handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, data));
            } else {
                emptyLayout.setErrorType(EmptyLayout.NODATA);
                List<LiveProvinceBean> emptyData = new ArrayList<>();
                handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, emptyData));
            }
        } catch (Exception e) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            List<LiveProvinceBean> emptyData = new ArrayList<>();
            handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, emptyData));
        }
    }


    /**
     * 城市加载适配器（适配器作为方法外的类）
     */
    public class SellerCityAdapter extends CommonAdapter<LiveCityBean> {
        private static final String TAG = "SellerCityAdapter";


        public SellerCityAdapter(Context context, BaseFragment fragment, List<LiveCityBean> data) {
            super(context, R.layout.item_select_area, data);


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Selected cities get the full icon and the highlight colour, and unselected ones the
         * default icon and dark text. The click listener is rebound on every bind, so it captures
         * the bean now at this position.
         */
        @Override
        public void convert(ViewHolder holder, LiveCityBean bean, int position) {
            holder.setText(R.id.tv_name, bean.getName() + "");
            if (!bean.isSelect()) {
                holder.setImageResource(R.id.iv_select, R.mipmap.area_default);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#343434"));
            } else if (bean.isSelect()) {
                holder.setImageResource(R.id.iv_select, R.mipmap.area_all);
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FF6700"));
            }
            myViewClick(holder, bean);
        }

        public void myViewClick(ViewHolder holder, LiveCityBean bean) {

            // Tapping a city toggles it, then works out the current province's state again from
            // how many of its districts are ticked.
            holder.setOnClickListener(R.id.ll_main, (mv) -> {
                bean.setSelect(!bean.isSelect());
                mSellerCityAdapter.notifyDataSetChanged();

                // If no province is current yet, it is found from the last tapped province code;
                // the loop does not break, so the last matching adcode wins.
                if (provinceIndex == INDEX_INVALID && !TextUtils.isEmpty(provinceCode) && provinces != null && provinces.size() > 0) {
                    for (int i = 0; i < provinces.size(); i++) {
                        if (provinces.get(i).getAdcode().equalsIgnoreCase(provinceCode)) {
                            provinceIndex = i;
                        }
                    }
                }
                // Example: a province with 5 districts gets null for 0 ticked, 1 for 5 and 2 for
                // 3.
                int citySelectedNum = 0;
                for (LiveCityBean citytmp : provinces.get(provinceIndex).getDistricts()) {
                    if (citytmp.isSelect()) citySelectedNum++;
                }
                if (citySelectedNum == 0) {
                    provinces.get(provinceIndex).setSelectState(null);
                } else if (citySelectedNum == provinces.get(provinceIndex).getDistricts().size()) {
                    provinces.get(provinceIndex).setSelectState(1);
                } else {
                    provinces.get(provinceIndex).setSelectState(2);
                }
                mSellerProvinceAdapter.notifyDataSetChanged();

                setAllSelectState();
            });
        }
    }

    /**
     * Adcode of the province whose name was last tapped; used to recover provinceIndex.
     */
    private String provinceCode;

    /**
     * 省加载适配器（适配器作为方法外的类）
     */
    public class SellerProvinceAdapter extends CommonAdapter<LiveProvinceBean> {
        private static final String TAG = "SellerCartRecommendAdapter";

        /**
         * Highlight flags passed in through setClickData; the dialog passes isClicksPayType
         * itself, so later edits to that list show after a refresh.
         */
        private List<Boolean> isClicks;

        public void setClickData(List<Boolean> mdata) {
            isClicks = mdata;
        }

        public SellerProvinceAdapter(Context context, BaseFragment fragment, List<LiveProvinceBean> data) {
            super(context, R.layout.item_select_area, data);


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, LiveProvinceBean bean, int position) {
            holder.setText(R.id.tv_name, bean.getName() + "");
            if (bean.getSelectState() == null) {
                holder.setImageResource(R.id.iv_select, R.mipmap.area_default);
            } else if (bean.getSelectState().equals(1)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.area_all);
            } else if (bean.getSelectState().equals(2)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.area_part);
            }
            if (isClicks != null) {
                // Indexing by position needs one flag per province, which initData and the handler
                // provide by adding a flag for each entry.
                if (isClicks.get(position)) {
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#FF6700"));
                } else {
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#343434"));
                }
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#343434"));
            }
            myViewClick(holder, bean, position);
        }

        public void myViewClick(ViewHolder holder, LiveProvinceBean bean, int position) {
            //监听
            holder.setOnClickListener(R.id.iv_select, (mv) -> {
                // Tapping the icon switches between two outcomes only: a full selection becomes
                // none, while none or partial becomes full, and every district follows.
                if (bean.getSelectState() != null && bean.getSelectState().equals(1)) {//全体选择变为未选择
                    bean.setSelectState(null);
                    mSellerProvinceAdapter.notifyDataSetChanged();
                    if (bean.getDistricts() != null && bean.getDistricts().size() > 0) {
                        for (LiveCityBean item : bean.getDistricts()) {
                            item.setSelect(false);
                        }
                    }
                } else {//未选择或部分选择都变为全体选择
                    bean.setSelectState(1);
                    mSellerProvinceAdapter.notifyDataSetChanged();
                    if (bean.getDistricts() != null && bean.getDistricts().size() > 0) {
                        for (LiveCityBean item : bean.getDistricts()) {
                            item.setSelect(true);
                        }
                    }
                }

                // The city list is redrawn only when the tapped province is the one whose cities
                // it shows, matched by adcode.
                if (provinceIndex != INDEX_INVALID && provinces.get(provinceIndex).getAdcode().equalsIgnoreCase(bean.getAdcode())) {
                    mSellerCityAdapter.notifyDataSetChanged();
                }

                setAllSelectState();
            });
            // Tapping the name makes the province current without changing its selection: it
            // records the code and index, moves the single highlight to this row and loads the
            // province's districts into the city list.
            holder.setOnClickListener(R.id.tv_name, (mv) -> {

                provinceCode = bean.getAdcode();
                if (!TextUtils.isEmpty(provinceCode) && provinces != null && provinces.size() > 0) {
                    for (int i = 0; i < provinces.size(); i++) {
                        if (provinces.get(i).getAdcode().equalsIgnoreCase(provinceCode)) {
                            provinceIndex = i;
                        }
                    }
                }
                // Every flag is cleared before this position is set, so only one row stays
                // highlighted.
                for (int i = 0; i < isClicksPayType.size(); i++) {
                    isClicksPayType.set(i, false);
                }
                isClicksPayType.set(position, true);
                mSellerProvinceAdapter.setClickData(isClicksPayType);
                mSellerProvinceAdapter.notifyDataSetChanged();
                // The city list is replaced with the tapped province's cities, or emptied when it has none.
                if (bean.getDistricts() != null && bean.getDistricts().size() > 0) {
                    mSellerCityAdapter.updata(bean.getDistricts());
                } else {
                    mSellerCityAdapter.updata(new ArrayList<LiveCityBean>());
                }
            });
        }
    }

    /**
     * Shows the full icon on all-select only when every province has a non-null state other than
     * 2. The loop sets the flag after each province that passes and breaks with false at the first
     * that fails. A null or empty list leaves the icon as it is.
     */
    private void setAllSelectState() {
        if (provinces != null && provinces.size() > 0) {
            boolean isAllSelectP = false;
            for (LiveProvinceBean tmp : provinces) {
                if (tmp.getSelectState() == null) {
                    isAllSelectP = false;
                    break;
                } else if (tmp.getSelectState().equals(2)) {
                    isAllSelectP = false;
                    break;
                }
                isAllSelectP = true;
            }

            if (isAllSelectP) {
                mIvAllSelect.setImageResource(R.mipmap.area_all);
            } else {
                mIvAllSelect.setImageResource(R.mipmap.area_default);
            }
        }
    }
}
