/*
 * Lists shop users whose real name matches the search box and returns the tapped one to the
 * previous screen. onActivityCreated reads the caller's type argument, binds views, sets the
 * adapter and listeners, then fetches the list. Later fetches come from text edits through
 * OptionSearch and from the keyboard search action. Each fetch reads the box text directly and
 * replaces every row. A row tap goes through SalerAdapter's ChooseCallback, which packs type,
 * salerId and salerName into a Bundle for popBack.
 */
package com.valratia.seller.ui.maintain;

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
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MobileCashSalerBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 选择人员列表
 */
public class MaintainerListFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private ClearEditText mEtSaler;

    private RecyclerView mRvSaler;
    private SalerAdapter mSalerAdapter;
    private OptionSearch mOptionSearch;

    private String type;//由调用方传入，随选择结果返回，默认 maintainer

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintainer_list_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        // Runs after initView because it uses mRvSaler, and before getSalersList because the
        // response handler writes into mSalerAdapter.
        initAdapter();
        initListener();
        getSalersList();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // type stays null when no arguments were passed; the maintainer default only applies when
        // a bundle exists without the key.
        if (bundle != null) {
            type = bundle.getString("type", "maintainer");
        }
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEtSaler = view.findViewById(R.id.et_saler);

        mRvSaler = view.findViewById(R.id.rv_saler);
    }

    private void initAdapter() {
        mRvSaler.setLayoutManager(new LinearLayoutManager(getContext()));
        mSalerAdapter = new SalerAdapter(getContext(), null);
        mRvSaler.setAdapter(mSalerAdapter);

        mSalerAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                // The tapped bean arrives as an Object; a null value is ignored and the screen
                // stays open.
                if (object != null) {
                    MobileCashSalerBean mobileCashSalerBean = (MobileCashSalerBean) object;
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    // e.g. tapping a person whose getUserId is 42 returns salerId=42 together with
                    // the type taken from the arguments.
                    bundle.putInt("salerId", mobileCashSalerBean.getUserId());
                    bundle.putString("salerName", mobileCashSalerBean.getRealName());
                    //选择人员后 popback返回
                    popBack(bundle);
                }
            }
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mEtSaler.addTextChangedListener(this);

        // OptionSearch is built on the current thread's Looper; its callback ignores the keyWord
        // it receives and calls getSalersList, which reads the box text itself.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyWord) {
                getSalersList();
            }
        });

        mEtSaler.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action fetches here; returning false leaves the action
                // to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSalersList();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                popBack(null);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 搜索框正在输入
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit hands the trimmed text to OptionSearch, which decides when its listener
        // fires.
        mOptionSearch.optionSearch(s.toString().trim());
    }

    /**
     * 获取人员列表
     */
    private void getSalersList() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userType", "SHOP");
        // Not paged: one request with userType SHOP, and realName is sent even when the trimmed
        // text is empty.
        paramMap.put("realName", mEtSaler.getText().toString().trim());

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            // A failed request leaves the current rows as they are and shows no message.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    // When success is false nothing changes; a parse error or a missing field is
                    // caught and only printed.
                    if (success == true) {
                        List<MobileCashSalerBean> listSaler = gson.fromJson(jsonObject.getString("items"),
                                new TypeToken<List<MobileCashSalerBean>>() {
                                }.getType());

                        // updata replaces the rows, with an empty list when no person came back.
                        if (listSaler == null) {
                            listSaler = new ArrayList<>();
                        }
                        mSalerAdapter.updata(listSaler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, paramMap, "/api/v4/user/searchConditionUserList", "normal");
    }

    /**
     * Each row shows the person's real name and reports a tap through mCallBack, so setCallBack
     * must be called before any row is tapped.
     */
    public class SalerAdapter extends CommonAdapter<MobileCashSalerBean> {

        public ChooseCallback mCallBack;

        public SalerAdapter(Context context, List<MobileCashSalerBean> datas) {
            super(context, R.layout.item_mobile_cash_saler_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            return viewHolder;
        }

        @Override
        public void convert(ViewHolder holder, final MobileCashSalerBean itemBean, int position) {
            holder.setText(R.id.tv_saler_name, itemBean.getRealName());

            // A new listener is set on every bind, so a recycled holder reports the bean it now
            // shows and not the one it held before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.myXuanZeResult(itemBean);
                }
            });
        }

        public void setCallBack(ChooseCallback callBack) {
            mCallBack = callBack;
        }
    }
}
