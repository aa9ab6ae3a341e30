/*
 * Lists shop staff by name, filtered by the search box, and binds the row tapped through the
 * buildingInfo request before going back. The list loads once when the activity is created. It
 * loads again whenever OptionSearch reports a keyword from typed text, and again on the keyboard's
 * search key. Each load sends the trimmed text of the box as realName. A tapped row reaches the
 * fragment through SalerAdapter's ChooseCallback, which hands the bean to bindSaler with its user
 * id. A successful bind pops the page. A refusal shows the server's message and keeps the page
 * open.
 */
package com.valratia.seller.ui.mobileCash;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MobileCashSalerBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 移动收银-导购人员界面
 */

public class MobileCashSalerFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private ClearEditText mEtSaler;
    private RecyclerView mRvSaler;

    /**
     * Receives every trimmed text change. Its listener ignores the keyword it is given and reloads
     * from the box's current text instead.
     */
    private OptionSearch mOptionSearch;

    /**
     * Starts with no data. Rows appear only after a list reply with at least one item.
     */
    private SalerAdapter mSalerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_cash_saler_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found first because initAdapter and initListener both use them. The first load
        // runs last, with whatever text the box holds at that point.
        initView(getView());
        initAdapter();
        initListener();

        getSalersList();
    }

    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view){
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEtSaler = (ClearEditText) view.findViewById(R.id.et_saler);
        mRvSaler = (RecyclerView) view.findViewById(R.id.rv_saler);
    }

    private void initAdapter(){
        mRvSaler.setLayoutManager(new LinearLayoutManager(getContext()));
        mSalerAdapter = new SalerAdapter(getContext(),null);
        mRvSaler.setAdapter(mSalerAdapter);
        mSalerAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                // The adapter passes the row's own bean, so the cast holds for rows of this list.
                if(object != null){
                    MobileCashSalerBean mobileCashSalerBean = (MobileCashSalerBean) object;
                    bindSaler(mobileCashSalerBean.getUserId());
                }
            }
        });
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mEtSaler.addTextChangedListener(this);
        //搜索
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String content) {
                // The keyword argument is not used. getSalersList reads the box itself, so the
                // result matches the box even if the text changed again.
                getSalersList();
            }
        });

        mEtSaler.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    getSalersList();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace is trimmed before the text goes to OptionSearch, so padding alone does not
        // change the keyword.
        mOptionSearch.optionSearch(editable.toString().trim());
    }

    private void getSalersList(){
        Map<String,String> params = new HashMap<>();
        params.put("userType", "SHOP");
        // Trimmed, so a box holding only spaces searches the same as an empty one.
        params.put("realName", mEtSaler.getText().toString().trim());

        final HgdApi api = HgdApi.getRequestInstance();
        api.requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if(success){
                        List<MobileCashSalerBean> mobileCashSalerBeans = gson.fromJson(jsonObject.getString("items"),new TypeToken<List<MobileCashSalerBean>>(){}.getType());
                        // An empty or missing result does not clear the adapter. A search with no
                        // match still shows the previous rows.
                        if(mobileCashSalerBeans != null && mobileCashSalerBeans.size() > 0){
                            mSalerAdapter.updata(mobileCashSalerBeans);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },params,"/api/v4/user/searchConditionUserList","normal");
    }

    //绑定导购人员
    private void bindSaler(final int saleUserId){
        showWaitDialog();
        Map<String,String> params = new HashMap<>();
        // The int goes as decimal text; for example, 42 becomes "42".
        params.put("saleUserId", saleUserId+"");
        params.put("type", "2");

        final HgdApi api = HgdApi.getRequestInstance();
        api.requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MobileCashSalerFragment.this.hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if(success){
                        // Closes the page on success. The wait dialog is still hidden on the next
                        // line, after the pop.
                        popBack(null);
                    }else{
                        UIUtil.showToast(jsonObject.getString("message"));
                    }
                    MobileCashSalerFragment.this.hideWaitDialog();
                }catch (Exception e){
                    MobileCashSalerFragment.this.hideWaitDialog();
                    e.printStackTrace();
                }
            }
        },params,"/api/v4/goods/mobile/cashier/cart/buildingInfo","normal");
    }

    public class SalerAdapter extends CommonAdapter<MobileCashSalerBean> {

        /**
         * Must be set before any row is tapped, because convert calls it without a check.
         * initAdapter sets it right after creating the adapter.
         */
        public ChooseCallback mCallBack;

        public SalerAdapter(Context context, List<MobileCashSalerBean> datas) {
            super(context, R.layout.item_mobile_cash_saler_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(final ViewHolder holder, final MobileCashSalerBean salesBean, int position) {
            holder.setText(R.id.tv_saler_name,salesBean.getRealName());
            // A new listener is set on each bind, so a recycled row reports the bean it shows now,
            // not an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.myXuanZeResult(salesBean);
                }
            });
        }

        public void setCallBack(ChooseCallback callBack) {
            this.mCallBack = callBack;
        }
    }
}
