/*
 * Lists gold-detail records of type GRANT, 20 per page, from the same gold-detail URL used for
 * deductions. After the activity is created it binds the views, attaches an empty adapter and
 * posts a request for page 1. Refresh and empty-layout taps restart at page 1 through
 * downListener, and load-more asks for the next page through upListener. Both callbacks end with
 * parserListData, which sets the empty-layout state and either replaces the rows or appends to
 * them. mIntPage is the state shared by all the requests.
 */
package com.valratia.seller.ui.gold;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.GoldDetailAdapter;
import com.valratia.seller.bean.SellerGoldDetailBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GoldIncomeFragment extends BaseFragment {
    private static final String TAG="GoldIncomeFragment";

    private WRecyclerView       mRvMain;

    private EmptyLayout         mEmptyLayout;

    private GoldDetailAdapter   mGoldDetailAdapter;

    /**
     * Last page shown. It is set to 1 by every page-1 request and by a parsed DOWN reply, and it
     * is raised by one only when an UP reply carries items.
     */
    private int                 mIntPage=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_recyclerview,null);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first: initData uses the list view, and initListener uses both the
        // views and the adapter that initData creates.
        initView(getView());

        initData();

        initListener();
    }

    private void initView(View view){
        mEmptyLayout=(EmptyLayout)view.findViewById(R.id.view_empty_layout);

        mRvMain=(WRecyclerView)view.findViewById(R.id.rv_main);
    }

    private void initData(){
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(),0.5f), Color.parseColor("#EFEFEF")));

        // Created with no data; rows arrive only through parserListData.
        mGoldDetailAdapter=new GoldDetailAdapter(getActivity(),null);
        mRvMain.setAdapter(mGoldDetailAdapter);

        // The first page-1 load is deferred to the next message on this thread's looper, after
        // setup has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                requestStoresList(downListener,mIntPage=1);
            }
        });
    }

    private void initListener(){
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestStoresList(downListener,mIntPage=1);
            }
        });
        mGoldDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests one past the last shown page. For example, if mIntPage is 2 it requests
                // page 3, and mIntPage changes only after a non-empty reply.
                requestStoresList(upListener,mIntPage+1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the loading state so the retry tap shows feedback before the
                // response arrives.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestStoresList(downListener,mIntPage=1);
            }
        });
    }

    private void requestStoresList(StringCallback listener,int page){
        HashMap<String,String> params=new HashMap<>();
        // GRANT selects income records; the rest of the request matches the deduction list.
        params.put("type","GRANT");
        params.put("page",page+"");
        params.put("pageSize","20");

        HgdApi.getRequestInstance().requestDataNew(listener,params,AppConstants.url_gold_detail,"normal");
    }


    /**
     * Handles page-1 results. A network error shows the empty layout's error state, and a reply is
     * parsed in DOWN mode to replace the rows.
     */
    private StringCallback downListener=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if(mRvMain!=null){
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain!=null){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response,MODE.DOWN);
        }
    };

    /**
     * Handles next-page results. A network error reports load-more failure to the adapter and
     * keeps existing rows and mIntPage.
     */
    private StringCallback upListener=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if(mRvMain!=null){
                mRvMain.stopRefreshAndLoadMore();
            }
            mGoldDetailAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain!=null){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response,MODE.UP);
        }
    };

    /**
     * Reads success and, when it is true, items as a list of SellerGoldDetailBean. The mode
     * decides whether the list replaces the adapter data or is appended to it.
     */
    private void parserListData(String result, MODE mode){
        try{
            JSONObject jsonObject=new JSONObject(result);
            boolean success=jsonObject.getBoolean("success");
            Gson gson=new Gson();
            if(success){
                // Hides the empty layout before parsing items. A parse failure after this point
                // puts a DOWN load back into the error state.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                List<SellerGoldDetailBean> list=gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerGoldDetailBean>>(){}.getType());
                if(mode==MODE.DOWN){
                    mIntPage=1;
                    // Replacing with a null or empty list clears old rows, and the no-data state
                    // is then shown over the empty list.
                    mGoldDetailAdapter.setNewData(list);
                    if(list==null || list.size()<=0){
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                }else if(mode==MODE.UP){
                    if(list!=null && list.size()>0){
                        // Counts the page only when it brought items. An empty reply calls
                        // loadMoreEnd instead and keeps mIntPage.
                        mIntPage++;
                        mGoldDetailAdapter.addData(list);
                        mGoldDetailAdapter.loadMoreComplete();
                    }else{
                        mGoldDetailAdapter.loadMoreEnd();
                    }
                }
            }else{
                // success=false affects only the part that was loading: the whole view for page 1,
                // or the load-more footer for later pages.
                if(mode==MODE.DOWN){
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }else{
                    mGoldDetailAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(),jsonObject);
            }
        }catch (Exception e){
            // Bad JSON or a missing key ends here with the same UI states as success=false, but
            // the API error handler is not called.
            e.printStackTrace();
            if(mode==MODE.DOWN){
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }else{
                mGoldDetailAdapter.loadMoreFail();
            }
        }
    }

}
