/*
 * Shows a paged, keyword-filtered list of store members from the cashier member API and returns
 * the tapped member to the previous screen. onActivityCreated binds views, listeners and the
 * adapter, then loads page one. Search, pull-to-refresh and re-showing the fragment reset mIntPage
 * to 1 and run a DOWN search that replaces the rows. Load-more advances mIntPage and runs an UP
 * search that appends, and a failed UP request steps mIntPage back. mIntPage and mStrKeyWord are
 * the state every request reads.
 */
package com.valratia.seller.ui.maintain;

import android.graphics.Color;
import android.os.Bundle;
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
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashMemberAdapter;
import com.valratia.seller.bean.MobileCashMemberBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 选择会员
 */
public class MaintainSelectMemberFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private TextView mTvNewMember;
    private ClearEditText mEtSearch;

    private RecyclerRefreshLayout mRefreshMember;
    private RecyclerView mRvMember;
    private LinearLayout mLlNoMember;

    private MobileCashMemberAdapter mAdapterMember;
    private OptionSearch mOptionSearch;

    /**
     * Latest trimmed search text, written on every edit by afterTextChanged; it is only sent when
     * the next request is built, so typing alone does not reload the list.
     */
    private String mStrKeyWord;
    /**
     * One-based page number sent with each request; load-more increments it before requesting, and
     * every other trigger resets it to 1.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintain_select_member_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initListener();
        initAdapter();
        // initAdapter has to run before any response arrives, because onResponse writes into
        // mAdapterMember; mIntPage is still 1 here and mStrKeyWord is normally null, so the first
        // page comes back unfiltered.
        searchMember(MODE.DOWN);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again after being hidden, the list reloads from page 1
        // with the current keyword.
        if (hidden == false) {
            mIntPage = 1;
            searchMember(MODE.DOWN);
        }
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvNewMember = view.findViewById(R.id.tv_new_member);

        mEtSearch = view.findViewById(R.id.et_search);

        mRefreshMember = view.findViewById(R.id.sv_main);
        mRvMember = view.findViewById(R.id.rv_member);
        mLlNoMember = view.findViewById(R.id.ll_no_store_member);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvNewMember.setOnClickListener(this);
        mEtSearch.addTextChangedListener(this);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a query; returning false leaves the
                // action to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mIntPage = 1;
                    searchMember(MODE.DOWN);
                }
                return false;
            }
        });

        mRefreshMember.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                searchMember(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so searchMember asks for the next page; e.g.
                // going from page 2 sends page=3 (rows 21 to 30 at pageSize 10), and onError or a
                // parse failure steps it back to 2.
                mIntPage = mIntPage + 1;
                searchMember(MODE.UP);
            }
        });
    }

    private void initAdapter() {
        mAdapterMember = new MobileCashMemberAdapter(getContext(), null);
        mRvMember.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMember.setAdapter(mAdapterMember);

        mAdapterMember.setOnSelectClick(new MobileCashMemberAdapter.onSelectMemberListener() {
            @Override
            public void onMemberSelect(MobileCashMemberBean memberBean) {
                //选择会员后 popback返回
                Bundle bundle = new Bundle();
                // The picked member travels back under the keys memberId and memberName, which the
                // receiving screen has to read with the same keys.
                bundle.putInt("memberId", memberBean.getMemberId());
                bundle.putString("memberName", memberBean.getMemberName());
                popBack(bundle);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                popBack(null);
                break;

            case R.id.tv_new_member:

                // Opens the new-member page by name with no arguments; if this fragment is hidden
                // and later shown again, onHiddenChanged reloads page 1.
                openPage("maintain_new_member", null, false);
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
    public void afterTextChanged(Editable s) {
        mStrKeyWord = s.toString().trim();
        // 搜索框正在输入
    }

    /**
     * 获取会员列表
     */
    private void searchMember(final MODE mode) {
        // The wait dialog opened here is closed at the start of both onError and onResponse.
        showWaitDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        // The keyword is sent only when it is non-blank after trimming; searchScope stays fixed at
        // 1 and pageSize at 10, and page is read from mIntPage at call time.
        if (!TextUtils.isEmpty(mStrKeyWord)) {
            paramMap.put("keyword", mStrKeyWord);
        }
        paramMap.put("searchScope", "1");
        paramMap.put("page", "" + mIntPage);
        paramMap.put("pageSize", "10");

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                if (mode == MODE.UP) {
                    mIntPage = mIntPage - 1;
                }
                // onComplete ends the refresh or load-more indicator however the request ends.
                if (mRefreshMember != null) {
                    mRefreshMember.onComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                if (mRefreshMember != null) {
                    mRefreshMember.onComplete();
                }
                try {
                    // A parse failure or a missing success or items field throws into the catch
                    // below, which rolls back the page for UP the same way onError does.
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success == true) {
                        List<MobileCashMemberBean> listMember = gson.fromJson(jsonObject.getString("items"),
                                new TypeToken<List<MobileCashMemberBean>>() {
                                }.getType());

                        // A DOWN search replaces the adapter data. An empty result clears the rows
                        // and shows the no-member view.
                        if (mode == MODE.DOWN) {
                            if (listMember != null && listMember.size() > 0) {
                                mAdapterMember.updata(listMember);
                                mLlNoMember.setVisibility(View.GONE);
                            } else {
                                mAdapterMember.updata(new ArrayList<MobileCashMemberBean>());
                                mLlNoMember.setVisibility(View.VISIBLE);
                            }
                        } else if (mode == MODE.UP) {
                            // For UP, a non-empty page is appended after the existing rows; an
                            // empty page leaves the rows alone and shows a toast, with mIntPage
                            // still at the page just requested.
                            if (listMember != null && listMember.size() > 0) {
                                mAdapterMember.addData(listMember);
                            } else {
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        // When success is false the server's message is shown, and the rows and
                        // page number are left unchanged.
                        UIUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    if (mode == MODE.UP) {
                        mIntPage = mIntPage - 1;
                    }
                    e.printStackTrace();
                }
            }
        }, paramMap, "/api/v4/shop/cashier/memberInfoListV2", "normal");
    }
}
