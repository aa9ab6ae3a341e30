/*
 * Shows a paged list of messages fetched with the role "shop" and the sale-order message type,
 * with pull-to-refresh, load-more and a popup that marks all of them read or clears them. List
 * requests go out through requestData and come back to downListener (first page, replaces the
 * list) or upListener (next page, appends), which both hand off to parserListData. The shared
 * mIntPage holds the last page loaded: a refresh resets it to 1, and a load-more only advances it
 * when a page returns items. Mark-read and clear results arrive through mHandlerSafe, which
 * reloads the first page on success.
 */
package com.valratia.seller.ui.mes;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.MessageBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ConfirmRightDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.popu.MsgOperateWindow;
import com.valratia.seller.adapters.MessageCommonAdapter;
import com.valratia.seller.bean.MsgTotalType;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Setup runs in onActivityCreated, and the network callbacks are fields, so every request made
 * here reports back to this fragment's views and adapter.
 */
public class SellerSaleMessageFragment extends BaseFragment implements View.OnClickListener {
  private static final String TAG = "SellerSaleMessageFragment";

  private ImageView mIvBack;
  private ImageView mIvOperate;
  private FrameLayout mFlPersonalMessage;
  private TextView mTvMsgCount;
  private EmptyLayout mEmptyLayout;
  private WRecyclerView mRvMain;

  private View mViewLayout;

  /**
   * After a load-more, for example, with mIntPage at 1, page 2 is requested; mIntPage becomes 2
   * only if page 2 has items, so an empty or failed page 2 is asked for again next time.
   */
  private int mIntPage; // 当前请求的页数

  private MessageCommonAdapter mMessageAdapter;

  /**
   * Built on the first tap of the operate icon and reused afterwards, so its shown state can be
   * toggled.
   */
  private MsgOperateWindow msgOperateWindow;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is cached in a field and returned again if the view is recreated, so the
    // same widget tree is reused.
    if (mViewLayout == null) {
      mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_sale_message, null);
    }
    return mViewLayout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setStatusBar();
  }

  private void setStatusBar() {
    StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
    StatusBarCompat.setStatusBarBackgroundDark(getActivity());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Order matters: initView finds mRvMain, initData then creates mMessageAdapter and attaches
    // it, and initListener needs that adapter for its load-more listener.
    initBundleData();
    initView(getView());
    initData();
    initListener();
  }

  private void initView(View rootView) {
    mIvBack = rootView.findViewById(R.id.iv_back);
    mIvOperate = rootView.findViewById(R.id.iv_operate);
    mFlPersonalMessage = rootView.findViewById(R.id.fl_message_center);
    // Hidden here, and parserMsgData sets it to GONE again in every branch.
    mFlPersonalMessage.setVisibility(View.GONE);
    mTvMsgCount = rootView.findViewById(R.id.tv_message_count);
    mEmptyLayout = rootView.findViewById(R.id.view_empty_layout);
    mRvMain = rootView.findViewById(R.id.rv_main);
    mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
  }

  private void initListener() {
    mIvBack.setOnClickListener(this);
    mIvOperate.setOnClickListener(this);
    mFlPersonalMessage.setOnClickListener(this);
    // Tapping the empty or error layout shows the loading state and reloads page 1.
    mEmptyLayout.setOnLayoutClickListener(view -> {
      mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
      requestData(downListener, mIntPage = 1);
    });
    mRvMain.setXRecyclerViewListener(() -> requestData(downListener, mIntPage = 1));
    // Load-more requests the next page without changing mIntPage; parserListData advances it only
    // when items come back.
    mMessageAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
  }

  private void initData() {
    mMessageAdapter = new MessageCommonAdapter(getMyActivity(), this, true, null);
    mRvMain.setAdapter(mMessageAdapter);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        popBack(null);
        break;
      case R.id.iv_operate:
        // The first tap only creates the window; each later tap dismisses it if it is showing, or
        // shows it 10 px below the icon.
        if (msgOperateWindow == null) {
          msgOperateWindow = new MsgOperateWindow(getMyActivity(), getMyActivity(), mIvOperate);
        } else {
          if (msgOperateWindow.popupWindow.isShowing()) {
            msgOperateWindow.popupWindow.dismiss();
          } else {
            msgOperateWindow.showAsDropDown(msgOperateWindow.popupWindow, mIvOperate, 0, 10);
          }
        }
        msgOperateWindow.toggleBright();
        // The callback is set again on every tap and replaces the previous one. Type 1 marks all
        // messages read and type 2 asks to clear them.
        msgOperateWindow.setCallBack(type -> {
          switch (type){
            case 1:
              HgdApi.getRequestInstance().setAppAllMsgRead("shop", MsgTotalType.saleOrder.toString(), mHandlerSafe);
              break;
            case 2:
              // Clearing an empty list shows a toast and skips the confirm dialog.
              if (mMessageAdapter.getData() == null || mMessageAdapter.getData().size() == 0){
                UIUtil.showToast("暂无消息");
                return;
              }
              showMsgEmptyDialog("确定清空列表所有消息吗", "取消", "确定");
              break;
          }
        });
        break;
      case R.id.fl_message_center:
        showCommonDialog("确定切换到个人角色查看消息吗");
        break;
    }
  }

  private void showCommonDialog(String msgStr) {
    NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), msgStr);
    newCommonDialog.setCancelable(true);
    newCommonDialog.setCanceledOnTouchOutside(true);
    newCommonDialog.show();
    newCommonDialog.setCallBack(new CommonCallBack() {
      @Override
      public void callBack(int type) {
        // Type 1 confirms the switch: the shared member's role is changed in place to "personal",
        // saved through MemberDao, and the app moves to the entry screen.
        if (type == 1) {
          Member member = AppConstants.member;
          member.setUserRole("personal");
          MemberDao memberDao = new MemberDao();
          memberDao.add(member);
          AppConstants.member = member;
          CommonMethod.doIntentToEntryFragmentWithMessage(getMyActivity(), "No", "");
        }
      }
    });
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Each time the fragment becomes visible again, the status bar is restyled and page 1 is
    // reloaded with the loading state shown.
    if (!hidden) {
      setStatusBar();
      mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
      requestData(downListener, mIntPage = 1);
    }
    super.onHiddenChanged(hidden);
  }

  /**
   * 根据消息角色查询未读消息总数
   */
  private void requestUnReadMsgCountData() {
    // The count request is posted 500 ms later on a Handler bound to the calling thread's looper
    // and asks for the personal role's unread total.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("msgPushRole", "personal");
        HgdApi.getRequestInstance().requestDataNew(msgCountListener, maps, AppConstants.url_msg_count, "true");
      }
    }, 500);
  }

  /**
   * 消息获取listener
   */
  private StringCallback msgCountListener = new StringCallback() {
    @Override
    public void onResponse(String response, int id) {
      // Errors are ignored, so a failed count request leaves the entry as it was.
      parserMsgData(response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }
  };

  /**
   * 消息解析
   *
   * @param str
   */
  private void parserMsgData(String str) {
    try {
      JSONObject jb = new JSONObject(str);
      if (jb.getBoolean("success")) {
        JSONObject jo = jb.optJSONObject("data");
        // A missing count counts as 0. If "data" is absent, jo is null and the call throws, which
        // lands in the catch and hides the entry.
        Long unReadAllMsgCount = jo.has("unReadAllMsgCount") ? jo.getLong("unReadAllMsgCount") : 0l;
        if (unReadAllMsgCount > 0) {
          mFlPersonalMessage.setVisibility(View.GONE);
          // Counts above 9 are shown as "9+", so 12 gives "9+" and 5 gives "5". The text is set
          // while the entry itself stays GONE.
          if (unReadAllMsgCount > 9) {
            mTvMsgCount.setText("9+");
          } else {
            mTvMsgCount.setText(unReadAllMsgCount + "");
          }
        } else {
          mFlPersonalMessage.setVisibility(View.GONE);
        }
      } else {
        mFlPersonalMessage.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
      mFlPersonalMessage.setVisibility(View.GONE);
    }
  }

  /**
   * 获取数据
   *
   * @param listener
   * @param page
   */
  private void requestData(StringCallback listener, int page) {
    // All values are sent as strings: the page number, the role "shop" and the sale-order type
    // name.
    HashMap<String, String> maps = new HashMap<>();
    maps.put("page", page + "");
    maps.put("msgPushRole", "shop");
    maps.put("msgType", MsgTotalType.saleOrder.toString());
    String url = AppConstants.url_msg_list;
    HgdApi.getRequestInstance().requestDataNew(listener, maps, url, "normal");
  }

  private StringCallback downListener = new StringCallback() {
    @Override
    public void onError(Call call, Exception e, int id) {
      // Both list callbacks stop the refresh and load-more indicators before handling the result.
      // This one shows the network error layout because the first page failed.
      if (mRvMain != null) {
        mRvMain.stopRefreshAndLoadMore();
      }
      mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void onResponse(String response, int id) {
      if (mRvMain != null) {
        mRvMain.stopRefreshAndLoadMore();
      }
      parserListData(response, MODE.DOWN);
    }
  };

  private StringCallback upListener = new StringCallback() {

    @Override
    public void onError(Call call, Exception e, int id) {
      if (mRvMain != null) {
        mRvMain.stopRefreshAndLoadMore();
      }
      // A failed next-page request only marks load-more as failed, so the items already shown stay
      // in place.
      mMessageAdapter.loadMoreFail();
    }

    @Override
    public void onResponse(String response, int id) {
      if (mRvMain != null) {
        mRvMain.stopRefreshAndLoadMore();
      }
      parserListData(response, MODE.UP);
    }
  };

  /**
   * Expects a JSON object with a boolean "success" and an "items" array parsed into MessageBean
   * objects. DOWN replaces the list and resets the page to 1, while UP appends items or ends
   * loading.
   */
  private void parserListData(String response, MODE mode) {
    try {
      JSONObject jsonObject = new JSONObject(response);
      if (jsonObject.getBoolean("success")) {
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        Gson gson = new Gson();
        String items = jsonObject.getString("items");
        List<MessageBean> listBeans = gson.fromJson(items, new TypeToken<List<MessageBean>>() {
        }.getType());
        if (mode == MODE.DOWN) {
          mIntPage = 1;
          mMessageAdapter.setNewData(listBeans);
          // The empty layout was hidden above, so an empty first page switches it to the no-data
          // state on top of the cleared list.
          if (listBeans == null || listBeans.size() <= 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
          }
        } else if (mode == MODE.UP) {
          // An empty next page ends load-more and leaves mIntPage unchanged.
          if (listBeans == null || listBeans.size() <= 0) {
            mMessageAdapter.loadMoreEnd();
          } else {
            ++mIntPage;
            mMessageAdapter.addData(listBeans);
            mMessageAdapter.loadMoreComplete();
          }
        }
      } else {
        // When the server reports failure, the first page shows the network error layout, a next
        // page marks load-more as failed, and the response is passed to the shared API error
        // handler with a default text.
        if (mode == MODE.DOWN) {
          mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
          mMessageAdapter.loadMoreFail();
        }
        CommonMethod.handleApiException(getActivity(), jsonObject, "暂无更多数据");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // A parse error, such as missing "success" or "items", is handled the same way as a server
      // failure.
      if (mode == MODE.DOWN) {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
      } else {
        mMessageAdapter.loadMoreFail();
      }
    }
  }

  private void showMsgEmptyDialog(String str, String cancelStr, String okStr) {
    ConfirmRightDialog confirmRightDialog = new ConfirmRightDialog(getMyActivity(), str, cancelStr, okStr);
    confirmRightDialog.setCancelable(true);
    confirmRightDialog.setCanceledOnTouchOutside(true);
    confirmRightDialog.show();
    confirmRightDialog.setCallBack(new CommonCallBack() {
      @Override
      public void callBack(int type) {
        // Type 1 confirms the clear and type 2, cancel, does nothing.
        switch (type) {
          case 1:
            // The wait dialog opened here is hidden only in the CLEAR_ALL_MESSAGE_FAIL and
            // CLEAR_ALL_MESSAGE_SUCCESSFUL branches of mHandlerSafe.
            showWaitDialog();
            HgdApi.getRequestInstance().clearAppAllMsg("shop", MsgTotalType.saleOrder.toString(), mHandlerSafe);
            break;
          case 2:
            break;
        }
      }
    });
  }

  /**
   * Receives the outcomes of the mark-read and clear requests posted by HgdApi. Pending messages
   * are removed in onDestroy.
   */
  private HandlerSafe mHandlerSafe = new HandlerSafe() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // ALL_MESSAGE_READ_SUCCESSFUL reloads the first page and falls through to
        // ALL_MESSAGE_READ_FAIL, so a message in msg.obj, if any, is still shown as a toast.
        case HgdApi.ALL_MESSAGE_READ_SUCCESSFUL:
          mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
          requestData(downListener, mIntPage = 1);
          // falls through
        case HgdApi.ALL_MESSAGE_READ_FAIL:
          String errorStr = (String) msg.obj;
          if (!TextUtils.isEmpty(errorStr)) {
            UIUtil.showToast(errorStr);
          }
          break;
        // CLEAR_ALL_MESSAGE_SUCCESSFUL reloads the first page and falls through to
        // CLEAR_ALL_MESSAGE_FAIL, which hides the wait dialog again.
        case HgdApi.CLEAR_ALL_MESSAGE_SUCCESSFUL:
          hideWaitDialog();
          mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
          requestData(downListener, mIntPage = 1);
          // falls through
        case HgdApi.CLEAR_ALL_MESSAGE_FAIL:
          hideWaitDialog();
          break;
        default:
          break;
      }
    }
  };

  @Override
  public void onDestroy() {
    // Dropping queued messages before destruction keeps late results from reloading the list or
    // touching views of a destroyed fragment.
    if (mHandlerSafe != null) {
      mHandlerSafe.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  /**
   * Called first in onActivityCreated, but reads no arguments.
   */
  private void initBundleData() {
  }
}
