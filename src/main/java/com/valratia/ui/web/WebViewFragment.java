/*
 * Hosts a web page in a WebView inside a fragment and connects the page's script to native
 * screens, sharing, scanning, file picking, calendar reminders and brand or goods checks.
 * onActivityCreated reads the arguments, finds the three interchangeable header bars, configures
 * the WebView, registers JavaScriptInterface under the name hgd and loads the start URL. Bridge
 * methods store their inputs in fields and then either post a message code to mHandlerSafe, open a
 * native page, or start a flow that checks permissions first. Results go back to the page by
 * loading javascript: URLs such as callbackScanCode, with string arguments passed through
 * escapeJs. Two parallel sets of share fields, page-level mStrShare* and header-level
 * mStrTopShare*, are chosen by isTopShare at the moment a share runs.
 */
package com.valratia.ui.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.ContactMemberBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.AndroidUtil;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.SellerSharePicDialog;
import com.valratia.dialog.ShareWithPosterNewDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.scan.NewCommonScanActivity;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.sup.dialog.SupPhoneDialog;
import com.valratia.user.dialog.ContactMemberDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.BackTagConfig;
import com.valratia.user.util.ImageUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CalendarUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TxWebViewUtils;
import com.valratia.view.ClearEditText;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * One onClick dispatches by view id for every header button. PermissionCallbacks lets
 * EasyPermissions report denials here, while granted requests rerun the method annotated with the
 * matching request code.
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
	private final static String TAG = "WebViewFragment";

	/**
	 * Parent of the WebView; onDestroy removes the WebView from it before destroying it.
	 */
	private LinearLayout mLlMain;
	/**
	 * Normal header bar. mRlHead, mLlSearch and mRlDropDown are alternatives: handler codes 0 to 4
	 * show one of them and hide the others, so any new layout code must set all three
	 * visibilities.
	 */
	private RelativeLayout mRlHead;
	private ImageView mIvBack;
	private TextView mTvClose;
	private TextView mTvTitle;
	private LinearLayout mLlActionBar;
	/**
	 * Icon action in the header; its meaning (search or share) comes from mStrFunctionType at
	 * click time, not from the image shown.
	 */
	private ImageView mIvAction;
	/**
	 * Text action in the header; its label is also the key that onClick compares, so label and
	 * behavior cannot differ.
	 */
	private TextView mTvAction;

	/**
	 * Search bar that replaces the header for layout code 3 or after the search icon is clicked.
	 */
	private LinearLayout mLlSearch;
	private ImageView mIvSearchBack;
	private ClearEditText mEtSearch;

	/**
	 * Drop-down header used by layout code 4; its title click reports the open state to the page.
	 */
	private RelativeLayout mRlDropDown;
	private ImageView mIvBackDrop;
	private TextView mTvCloseDrop;
	private LinearLayout mLlTitleDrop;
	private TextView mTvTitleDrop;
	private ImageView mIvDropDown;

	private WebView mWebView;
	private ProgressBar pbLoading;
	private MyWebChromeClient client;
	private JavaScriptInterface jsInterface;
	/**
	 * Default header title, replaced by the "title" argument; initBundleData also copies it into
	 * mStrShareTitle so a page share without a title still has one.
	 */
	private String title = "示例商城";
	private ImageView mIvShare;
	/**
	 * Page-level share data. The share bridge call fills these, while title and URL start from the
	 * fragment arguments and are only overwritten by non-empty values.
	 */
	private String mStrShareTitle;
	private String mStrShareDesc;
	private String mStrShareUrl;
	private String mStrShareImageUrl;
	/**
	 * When true, a page-level share shows the picture dialog with mStrShareImageUrl instead of the
	 * link or poster dialog.
	 */
	private boolean hasShareImage;
	/**
	 * Page-level poster flag and URL passed to ShareWithPosterNewDialog; when set, the dialog's
	 * bitmap is shared instead of a web link.
	 */
	private boolean hasPoster;
	private String mStrPosterUrl;
	private IWXAPI wxApi;

	/**
	 * Request codes must differ from each other and from FILECHOOSER_RESULTCODE, because
	 * onActivityResult and EasyPermissions route results by code alone. REQUEST_SCAN gates
	 * showScanActivity; REQUEST_QR_CODE identifies the scanner's result.
	 */
	private final int REQUEST_SCAN = 100;
	private int mIntRequestCode;
	private final int REQUEST_QR_CODE = 101;
	/**
	 * Set from the "isFromShop" argument; goToGoodsDetail type 1 opens seller_goods_detail when
	 * true and goods_detail otherwise.
	 */
	private boolean mIsFromShop = false;

	private int mIntScanType;
	/**
	 * Start page from the "turn_url" argument. It stays empty when the argument is missing, and
	 * initData still passes it to loadUrl.
	 */
	private String url = "";
	// 当前显示页面的地址，由页面回调在 UI 线程写入，供 h5 接口（后台线程）判断来源
	private volatile String mStrPageUrl;
	/**
	 * Starts from the "scanContent" argument, is replaced by most scanner results and is returned
	 * to the page by getScanContent as an empty string when null.
	 */
	private String mStrScanContent;

	/**
	 * Created in initData, after initListener has already attached the text watcher that calls it,
	 * so it exists before any user edit.
	 */
	private OptionSearch mOptionSearch;
	/**
	 * Current search text. The text watcher writes it on the UI thread and the searchContent
	 * bridge call writes it from page script; HISTORY_SEARCH and the IME search action read it.
	 */
	private String mStrSearchContent;
	/**
	 * Message code for pushing page-supplied search text into the search box. It shares one switch
	 * with codes 0 to 4 and the HgdApi constants, and a duplicate case value would not compile.
	 */
	public final static int HISTORY_SEARCH = 5;
	/**
	 * Set by layout code 1 with function type "search"; loaded into the WebView when the search
	 * icon is clicked.
	 */
	private String mStrSearchUrl;
	/**
	 * Last arguments of the actionBar bridge call. Their meaning depends on the layout code: a
	 * search URL, share JSON, a button label with a phone number, a search hint, or a drop-down
	 * name.
	 */
	private String mStrFunctionType;
	private String mStrFunctionContent;
	/**
	 * Drop-down state, 0 closed and 1 open. The click sends the value before toggling it, so the
	 * page receives the state from before the click.
	 */
	private int mIntOpened = 0;
	/**
	 * Response handler for requestContactUser. Both branches hide the wait dialog that
	 * requestContactUser opened before sending.
	 */
	private StringCallback mScContactUser = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			hideWaitDialog();
			UIUtil.showToast("请求联系用户失败");
		}

		@Override
		public void onResponse(String response, int id) {
			hideWaitDialog();
			parserContactPerson(response);
		}

	};
	/**
	 * Runs header layout changes and HgdApi results outside the bridge call. actionBar and
	 * searchContent fill the fields first and then post a code, so each case reads the values of
	 * the latest call.
	 */
	private HandlerSafe mHandlerSafe = new HandlerSafe() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Plain header: no search bar, no actions, no drop-down.
				case 0:
					mRlHead.setVisibility(View.VISIBLE);
					mLlSearch.setVisibility(View.GONE);
					mLlActionBar.setVisibility(View.GONE);
					mRlDropDown.setVisibility(View.GONE);
					break;
				// Header with an icon action. For "search" the content is the URL the icon will
				// load; for "share" the content is JSON that fills the header-level share fields.
				case 1:
					mRlHead.setVisibility(View.VISIBLE);
					mLlSearch.setVisibility(View.GONE);
					mLlActionBar.setVisibility(View.VISIBLE);
					mTvAction.setVisibility(View.GONE);
					mRlDropDown.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(mStrFunctionType)) {
						if ("search".equals(mStrFunctionType)) {
							mIvAction.setVisibility(View.VISIBLE);
							mStrSearchUrl = mStrFunctionContent;
							mIvAction.setImageResource(R.mipmap.ic_search_grey);
						} else if ("share".equals(mStrFunctionType)) {
							mIvAction.setVisibility(View.VISIBLE);
							mIvAction.setImageResource(R.mipmap.ic_share_grey);
							try {
								JSONObject jsonObject = new JSONObject(mStrFunctionContent);
								// These locals shadow the fields of the same names. Only non-empty
								// title, description and URL overwrite earlier values, so a page
								// title stored by onReceivedTitle survives when the JSON omits it.
								String title = jsonObject.has("title") ? jsonObject.getString("title") : "";
								String description = jsonObject.has("description") ? jsonObject.getString("description") : "";
								String url = jsonObject.has("url") ? jsonObject.getString("url") : "";
								mStrTopShareImageUrl = jsonObject.has("imageUrl") ? jsonObject.getString("imageUrl") : "";
								hasTopPoster = jsonObject.has("hasPoster") ? jsonObject.getBoolean("hasPoster") : false;
								mStrTopPosterUrl = jsonObject.has("posterUrl") ? jsonObject.getString("posterUrl") : "";
								if (!TextUtils.isEmpty(title)) {
									mStrTopShareTitle = title;
								}
								if (!TextUtils.isEmpty(description)) {
									mStrTopShareDesc = description;
								}
								if (!TextUtils.isEmpty(url)) {
									mStrTopShareUrl = url;
								}
							} catch (Exception e) {
								e.printStackTrace();
								mStrTopShareUrl = mStrFunctionContent;
								mStrTopShareImageUrl = "";
							}
						}
					}
					break;
				// Header with a text action. The function type becomes the visible label, which
				// onClick later compares against fixed labels such as the contact or add-goods
				// texts.
				case 2:
					mRlHead.setVisibility(View.VISIBLE);
					mLlSearch.setVisibility(View.GONE);
					mLlActionBar.setVisibility(View.VISIBLE);
					mIvAction.setVisibility(View.GONE);
					mTvAction.setVisibility(View.VISIBLE);
					mRlDropDown.setVisibility(View.GONE);
					mTvAction.setText(mStrFunctionType);
					mStrRightContent = mStrFunctionContent;
					break;
				// Search bar replaces the header. setText("") fires the text watcher, so
				// optionSearch also receives an empty keyword; the hint changes only when content
				// is non-empty.
				case 3:
					mRlHead.setVisibility(View.GONE);
					mLlSearch.setVisibility(View.VISIBLE);
					mRlDropDown.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(mStrFunctionContent)) {
						mEtSearch.setHint(mStrFunctionContent);
					}
					mEtSearch.setText("");
					mStrSearchContent = "";
					break;
				// Drop-down header. The name is shown as the title and the arrow reset to pointing
				// down; mIntOpened keeps its previous value.
				case 4:
					mRlHead.setVisibility(View.GONE);
					mLlSearch.setVisibility(View.GONE);
					mLlActionBar.setVisibility(View.GONE);
					mRlDropDown.setVisibility(View.VISIBLE);
					mStrDropDownName = mStrFunctionType;
					mStrDropDownContent = mStrFunctionContent;
					mTvTitleDrop.setText("" + mStrDropDownName);
					mIvDropDown.setImageResource(R.mipmap.arrow_to_bottom);
					break;
				// Search text supplied by the page is shown in the box and sent back through
				// callbackSearchContent. setText also fires the watcher, so optionSearch receives
				// the same text.
				case HISTORY_SEARCH:
					mEtSearch.setText(mStrSearchContent);
					mWebView.loadUrl("Javascript:callbackSearchContent('" + escapeJs(mStrSearchContent) + "')");
					break;
				// HgdApi posts a failure message string in msg.obj; it is shown only when
				// non-empty.
				case HgdApi.BRAND_IS_ACCREDIT_FAIL:
					hideWaitDialog();
					String result = (String) msg.obj;
					if (!TextUtils.isEmpty(result)) {
						UIUtil.showToast(result);
					}
					break;
				// msg.obj holds an authorization status. "reviewing" opens brand_review and
				// "refused" opens brand_apply with the ids stored by brandApply; any other status
				// only closes the wait dialog. A missing brand name falls back to the generic
				// apply text.
				case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL:
					hideWaitDialog();
					String status = (String) msg.obj;
					if (!TextUtils.isEmpty(status)) {
						String brandNameMsg = TextUtils.isEmpty(brandName) ? "申请品牌授权" : brandName;
						switch (status) {
							// 审核中
							case "reviewing":
								// 跳转品牌审核界面
								Bundle reviewBundle = new Bundle();
								reviewBundle.putString("brandName", brandNameMsg);
								openPage("brand_review", reviewBundle, true);
								break;
							// 已拒绝
							case "refused":
								// 跳转品牌申请界面
								Bundle applyBundle = new Bundle();
								applyBundle.putString("brandName", brandNameMsg);
								if (shopId != null) {
									applyBundle.putLong("shopId", shopId);
								}
								if (brandId != null) {
									// The Long ids are turned into int by parsing their text, so
									// an id above the int range throws NumberFormatException here,
									// inside handleMessage.
									applyBundle.putInt("brandId", Integer.valueOf("" + String.valueOf(brandId)));
								}
								if (supId != null) {
									applyBundle.putInt("supId", Integer.valueOf("" + String.valueOf(supId)));
								}
								openPage("brand_apply", applyBundle, true);
								break;
							default:
								break;
						}
					}
					break;
				// Failure result of the goods check started after a supGoodsDetail scan; shows the
				// server message if any.
				case HgdApi.CHECK_CAN_GET_GOODS_FAIL:
					hideWaitDialog();
					String addMsg = (String) msg.obj;
					if (!TextUtils.isEmpty(addMsg)) {
						UIUtil.showToast(addMsg);
					}
					break;
				// msg.obj is the goods id as text and is parsed with Long.valueOf, so non-numeric
				// text throws instead of opening the detail page.
				case HgdApi.CHECK_CAN_GET_GOODS_SUCCESSFUL:
					hideWaitDialog();
					String goodsId = (String) msg.obj;
					if (!TextUtils.isEmpty(goodsId)) {
						Bundle bundle = new Bundle();
						bundle.putLong("goodsId", Long.valueOf(goodsId));
						openPage("seller_goods_detail", bundle, true);
					}
					break;
			}
		}
	};
	private String mStrRightContent;
	/**
	 * EasyPermissions request code that reruns showShareDialogByPermission once storage
	 * permissions are granted.
	 */
	private final int SHARE_TO_PLATFORM = 121;

	/**
	 * Pending upload callbacks from the two chooser entry points. onActivityResult answers
	 * uploadFiles first if set, otherwise uploadFile, and nulls the one it used so a later result
	 * cannot reach a stale callback.
	 */
	private ValueCallback<Uri> uploadFile;
	private ValueCallback<Uri[]> uploadFiles;
	private static final int FILECHOOSER_RESULTCODE = 1;

	/**
	 * 弹框
	 */
	private String mStrDropDownName;
	private String mStrDropDownContent;

	private final int REQUEST_PICTURE = 102;
	/**
	 * Selects which share field set the share methods read. The header share icon sets it true and
	 * the share bridge call sets it false, each just before the permission check.
	 */
	private boolean isTopShare;
	/**
	 * Header-level share data, filled by layout code 1 with type "share"; onReceivedTitle also
	 * writes the title, so the header share defaults to the page title.
	 */
	private String mStrTopShareImageUrl;
	private String mStrTopShareUrl;
	private String mStrTopShareTitle;
	private String mStrTopShareDesc;
	private boolean hasTopPoster;
	private String mStrTopPosterUrl;
	/**
	 * Reminder data kept in fields because addCalendarReminder may run again later, after a
	 * permission grant, without arguments.
	 */
	private Long mLongReminderStartTime;
	private Long mLongReminderEndTime;
	private Integer mIntRemindMinutes;
	private String mStrReminderTitle;
	private String mStrReminderContent;
	private static final int REQUEST_ADD_CALENDAR = 103;
	/**
	 * Brand data kept from brandApply until mHandlerSafe receives the authorization result and
	 * builds the next page's arguments.
	 */
	private String brandName;
	private Long shopId;
	private Long brandId;
	private Long supId;
	/**
	 * Inflating with a null root means the container's layout parameters are not applied to the
	 * layout's root view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setStatusBar();
	}

	/**
	 * White status bar with dark icons. onHiddenChanged reapplies it whenever the fragment is
	 * shown again after being hidden.
	 */
	private void setStatusBar() {
		StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
		StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			setStatusBar();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initBundleData();
		initView(getView());
		initListener();
		initData();
	}

	/**
	 * Missing arguments keep the field defaults. Share title and URL are seeded from title and url
	 * so a later page share that omits them still has values.
	 */
	private void initBundleData() {
		if (getArguments() != null) {
			if (getArguments().containsKey("turn_url")) {
				url = getArguments().getString("turn_url");
			}

			if (getArguments().containsKey("title")) {
				title = getArguments().getString("title");
			}

			if (getArguments().containsKey("scanContent")) {
				mStrScanContent = getArguments().getString("scanContent");
			}

			if (getArguments().containsKey("isFromShop")) {
				mIsFromShop = getArguments().getBoolean("isFromShop", false);
			}
		}
		mStrShareTitle = title;
		mStrShareUrl = url;
	}

	/**
	 * Finds all header views, configures the WebView and installs the page and chrome clients plus
	 * the script bridge.
	 */
	private void initView(View view) {
		mLlMain = (LinearLayout) view.findViewById(R.id.wv_main);
		mRlHead = (RelativeLayout) view.findViewById(R.id.rl_header);
		mIvBack = (ImageView) view.findViewById(R.id.iv_back);
		mTvClose = (TextView) view.findViewById(R.id.tv_close);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mLlActionBar = (LinearLayout) view.findViewById(R.id.ll_action_bar);
		mIvAction = (ImageView) view.findViewById(R.id.iv_action);
		mTvAction = (TextView) view.findViewById(R.id.tv_action);


		mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
		mIvSearchBack = (ImageView) view.findViewById(R.id.iv_search_back);
		mEtSearch = (ClearEditText) view.findViewById(R.id.et_search_name);

		mRlDropDown = (RelativeLayout) view.findViewById(R.id.rl_drop_down);
		mIvBackDrop = (ImageView) view.findViewById(R.id.iv_back_drop);
		mTvCloseDrop = (TextView) view.findViewById(R.id.tv_close_drop);
		mLlTitleDrop = (LinearLayout) view.findViewById(R.id.ll_title_drop);
		mTvTitleDrop = (TextView) view.findViewById(R.id.tv_title_drop);
		mIvDropDown = (ImageView) view.findViewById(R.id.iv_down_drop);

		mWebView = (WebView) view.findViewById(R.id.wv_webview);
		pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);

		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings s = mWebView.getSettings();
		s.setDefaultTextEncodingName("UTF-8");// 设置默认编码格式
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		s.setAllowFileAccess(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		s.setSupportZoom(true);
		s.setBuiltInZoomControls(true);
		s.setDisplayZoomControls(false);

		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setRenderPriority(WebSettings.RenderPriority.HIGH);

		s.setSupportMultipleWindows(true);
		// App cache and DOM storage are on and the cache size limit is set to the largest long, so
		// the app places no limit of its own.
		s.setAppCacheEnabled(true);
		s.setDomStorageEnabled(true);
		s.setJavaScriptEnabled(true);
		s.setGeolocationEnabled(true);
		s.setNeedInitialFocus(true);
		s.setAppCacheMaxSize(Long.MAX_VALUE);
		// 设置缓存路径
		s.setAppCachePath(AppContext.getAppContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
		// App cache and database files live in app-private directories under the application
		// context.
		s.setDatabasePath(AppContext.getAppContext().getDir("databases", Context.MODE_PRIVATE).getPath());
		// Cache mode is chosen once, from the network state when the view is built: offline pages
		// come from cache when possible, online pages use normal caching.
		if (AndroidUtil.isNetworkAvailable(AppContext.getAppContext())) {
			s.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// Mixed content is refused only where the API level supports the setting; the
		// android.webkit constant is passed into this WebView's settings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 不允许混合内容
			s.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Images load automatically only from KitKat on; onProgressChanged also clears network
		// image blocking when a page reaches 100 percent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			s.setLoadsImagesAutomatically(true);
		} else {
			s.setLoadsImagesAutomatically(false);
		}
		s.setPluginsEnabled(true);
		s.setPluginState(WebSettings.PluginState.ON);
		LoggerUtil.d(TAG, "url=" + url);
		// Returning true for mailto links keeps the WebView from navigating to them. Every other
		// URL returns false, so the WebView loads it itself.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				LoggerUtil.d(TAG, "shouldOverrideUrlLoading url=" + url);
				// mailto 链接不在 WebView 中加载
				if (MailTo.isMailTo(url)) {
					LoggerUtil.d(TAG, "shouldOverrideUrlLoading MailTo");
					MailTo.parse(url);
					return true;
				} else {

					// 如果是普通web
					LoggerUtil.d(TAG, "shouldOverrideUrlLoading false");
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		// The chrome client updates title and progress and handles file chooser requests; it is
		// kept in a field alongside the bridge object.
		client = new MyWebChromeClient();
		mWebView.setWebChromeClient(client);
		jsInterface = new JavaScriptInterface();
		// Page script reaches the annotated methods of JavaScriptInterface under the name hgd.
		mWebView.addJavascriptInterface(jsInterface, "hgd");
	}

	/**
	 * All three back buttons and both close buttons share the fragment's onClick.
	 */
	private void initListener() {
		mIvSearchBack.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mTvClose.setOnClickListener(this);
		mIvAction.setOnClickListener(this);
		mTvAction.setOnClickListener(this);
		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Trimmed text is stored and handed to OptionSearch, whose listener sends the
				// keyword to callbackSearchContent.
				mStrSearchContent = editable.toString().trim();
				LoggerUtil.d(TAG, "mStrSearchContent=" + mStrSearchContent);
				mOptionSearch.optionSearch(mStrSearchContent);
			}
		});
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME search key sends the current text to the page at once and hides the
				// keyboard; returning false leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mWebView.loadUrl("Javascript:callbackSearchContent('" + escapeJs(mStrSearchContent) + "')");
					if (getActivity() != null) {
						UIUtil.hideKeyboard(getActivity());
					}
				}
				return false;
			}
		});
		mIvBackDrop.setOnClickListener(this);
		mTvCloseDrop.setOnClickListener(this);
		mLlTitleDrop.setOnClickListener(this);
	}

	/**
	 * Sets the default share thumbnail from share_logo, which link shares keep when no image URL
	 * is given, then loads the start page.
	 */
	private void initData() {
		// 第一个参数：上下文 第二个参数：默认显示的图片
		mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
		if (!TextUtils.isEmpty(title)) {
			mTvTitle.setText(title);
		}
		mWebView.loadUrl(url);
		// Built on the current looper, which is the UI thread's here, so the keyword listener runs
		// on the same thread that touches the WebView.
		mOptionSearch = new OptionSearch(Looper.myLooper());
		mOptionSearch.setListener((keyword)-> {
			LoggerUtil.d(TAG, "keyword=" + keyword);
			mWebView.loadUrl("Javascript:callbackSearchContent('" + escapeJs(keyword) + "')");
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_search_back:
			case R.id.iv_back:
			case R.id.iv_back_drop:
				hideKeyBoard();
				if (mWebView.canGoBack()) {
					LoggerUtil.d(TAG, "canGoBack true");
					mWebView.goBack();
				} else {
					LoggerUtil.d(TAG, "canGoBack false");
					popBack(null);
				}
				break;
			case R.id.tv_close:
			case R.id.tv_close_drop:
				popBack(null);
				break;
			// Text action compared against the label from layout code 2. The contact-user label
			// dials the content number, the contact-seller label does the same or shows a
			// two-number dialog, and the add-goods label calls back into the page.
			case R.id.tv_action:
				if ("联系用户".equalsIgnoreCase(mStrFunctionType)) {
					if (TextUtils.isEmpty(mStrFunctionContent)) {
						UIUtil.showToast(getActivity(), "暂未匹配到用户");
						return;
					}
					if (mStrFunctionContent != null && !TextUtils.isEmpty(mStrFunctionContent)) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
								+ mStrFunctionContent));
						startActivity(intent);
					} else {
						UIUtil.showToast(getActivity(), "用户电话不可用");
					}
				} else if ("联系商家".equalsIgnoreCase(mStrFunctionType)) {
					if (TextUtils.isEmpty(mStrFunctionContent)) {
						UIUtil.showToast(getActivity(), "暂未匹配到商家");
						return;
					}
					String strPhone = mStrFunctionContent;
					if (!TextUtils.isEmpty(strPhone)) {
						// Comma-separated content is split, and the first two pieces go to
						// SupPhoneDialog; a value without a comma opens the dialer with it.
						if (strPhone.contains(",")) {
							String[] content = strPhone.split(",");
							SupPhoneDialog dialog = new SupPhoneDialog(getMyActivity(), content[0], content[1]);
							dialog.setCancelable(true);
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
						}else{
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
									+ strPhone));
							startActivity(intent);
						}
					} else {
						UIUtil.showToast(getActivity(), "用户电话不可用");
					}
				} else if ("添加商品".equalsIgnoreCase(mStrFunctionType)) {
					LoggerUtil.d(TAG, "添加商品点击");
					mWebView.loadUrl("Javascript:callbackAddGoods()");
				}
				break;
			// Search icon swaps in the search bar, opens the keyboard and loads the search URL
			// from layout code 1; share icon starts a header-level share.
			case R.id.iv_action:
				if (!TextUtils.isEmpty(mStrFunctionType)) {
					if ("search".equalsIgnoreCase(mStrFunctionType)) {
						mRlHead.setVisibility(View.GONE);
						mLlSearch.setVisibility(View.VISIBLE);
						mRlDropDown.setVisibility(View.GONE);
						CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
						mWebView.loadUrl(mStrSearchUrl);
					} else if ("share".equalsIgnoreCase(mStrFunctionType)) {
						isTopShare = true;
						showShareDialogByPermission();
					}
				}
				break;
			// The name is inserted without escaping. Example: name "A" while closed sends
			// javascript:callbackDropDown({'name':'A','opened':'0'}), then the arrow turns up and
			// mIntOpened becomes 1.
			case R.id.ll_title_drop:
				mWebView.loadUrl("javascript:callbackDropDown({'name':'"+ mStrDropDownName+"','opened':'"+mIntOpened+"'})");
				switch (mIntOpened) {
					case 0:
						mIvDropDown.setImageResource(R.mipmap.arrow_to_up);
						mIntOpened = 1;
						break;
					case 1:
						mIvDropDown.setImageResource(R.mipmap.arrow_to_bottom);
						mIntOpened = 0;
						break;
				}
				break;
		}
	}

	private void hideKeyBoard() {
		// Uses the activity's focused view for the window token; with nothing focused it does
		// nothing.
		if (getMyActivity().getCurrentFocus() != null) {
			((InputMethodManager) getMyActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getMyActivity().getCurrentFocus().getWindowToken(),
					0);
		}
	}

	/**
	 * 转义后放入 JS 单引号字符串
	 */
	private static String escapeJs(Object value) {
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again. Example: it's becomes it\'s and a\b becomes a\\b; a null value
		// becomes the text null.
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	private void requestContactUser() {
		// Returns without request or dialog when nobody is logged in; otherwise the response
		// reaches parserContactPerson through mScContactUser.
		if (AppConstants.member == null) {
			return;
		}
		showWaitDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", "" + AppConstants.member.getMemberId());
		params.put("type", "2");
		HgdApi.getRequestInstance().requestDataNew(mScContactUser, params, AppConstants.contact_person,
				"normal");
	}

	/**
	 * 解析联系人信息
	 *
	 * @param json
	 */
	private void parserContactPerson(String json) {
		// A missing "success" key throws and is caught. On success the "data" object is mapped to
		// ContactMemberBean; on failure only code "1001" acts, by logging out, and other failures
		// are silent.
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean success = jsonObject.getBoolean("success");
			Gson gson = new Gson();
			if (success) {
				ContactMemberBean contactMemberBean = gson.fromJson(jsonObject.getString("data"), ContactMemberBean.class);
				if (contactMemberBean != null) {
					showContactMemberDialog(contactMemberBean);
				} else {
					UIUtil.showToast(getActivity(), "联系用户失败");
				}
			} else {
				String code = jsonObject.has("code") ? jsonObject.getString("code") : "";
				if (TextUtils.equals(code, "1001")) {
					UIUtil.showToast(getActivity(), "身份登录信息失效");
					LogoutUtils.logout(getActivity());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 联系人信息对话框
	 */
	private void showContactMemberDialog(ContactMemberBean mContactMemberBean) {
		// Type 2 dials the member's mobile number; type 1 only shows a toast when the member id is
		// missing.
		ContactMemberDialog contactMemberDialog = new ContactMemberDialog(getMyActivity());
		contactMemberDialog.setCancelable(true);
		contactMemberDialog.setCanceledOnTouchOutside(true);
		contactMemberDialog.show();
		contactMemberDialog.setCallBack(new CommonCallBack() {

			@Override
			public void callBack(int type) {
				switch (type) {
					case 1:
						if (mContactMemberBean.getMemberId() == null) {
							UIUtil.showToast(getActivity(), "暂未匹配到用户");
							return;
						}
						break;
					case 2:
						if (TextUtils.isEmpty(mContactMemberBean.getMobile())) {
							UIUtil.showToast(getActivity(), "暂未匹配到用户");
							return;
						}
						String strPhone = mContactMemberBean.getMobile();
						if (strPhone != null && !TextUtils.isEmpty(strPhone)) {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPhone));
							startActivity(intent);
						} else {
							UIUtil.showToast(getActivity(), "用户电话不可用");
						}
						break;
				}
			}
		});
	}

	/**
	 * Thumbnail reused across shares. The link share replaces it only when an image URL exists, so
	 * otherwise it keeps the default logo or the image of an earlier share.
	 */
	private UMImage mUMImage;

	private void showShareWithPoster() {
		// A header share, or a page share without hasShareImage, uses the link or poster dialog; a
		// page share with an image uses the picture dialog, and an empty image URL only shows a
		// toast.
		if (isTopShare || !hasShareImage) {
			ShareWithPosterNewDialog dialog = new ShareWithPosterNewDialog(getMyActivity(), isTopShare ? hasTopPoster : hasPoster, isTopShare ? mStrTopPosterUrl : mStrPosterUrl);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// isTopShare is read when the user picks a target, not when the dialog opens. Type 1
			// is WeChat chat and type 2 the moments feed; with a poster, the dialog's data is
			// shared as an image.
			dialog.setCallBack((type, data) -> {
				if (type == 2) {
					if (isTopShare ? hasTopPoster : hasPoster) {
						shareToThirdPlatform(data, SHARE_MEDIA.WEIXIN_CIRCLE);
					} else {
						shareToThirdPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
					}
				} else if (type == 1) {
					if (isTopShare ? hasTopPoster : hasPoster) {
						shareToThirdPlatform(data, SHARE_MEDIA.WEIXIN);
					} else {
						shareToThirdPlatform(SHARE_MEDIA.WEIXIN);
					}
				}
			});
		} else {
			if (!TextUtils.isEmpty(mStrShareImageUrl)) {
				SellerSharePicDialog dialog = new SellerSharePicDialog(getMyActivity(), getMyActivity(), mStrShareImageUrl);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				dialog.setCallBack((type, data) -> {
					if (type == 1) {
						sharePicToThirdPlatform(SHARE_MEDIA.WEIXIN);
					} else if (type == 2) {
						sharePicToThirdPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
					}
				});
			} else {
				UIUtil.showToast("分享图片不存在");
			}
		}
	}

	/**
	 * Needs both storage permissions. A share bridge call reaches here from page script, so the
	 * dialog itself is built through runOnUiThread.
	 */
	@AfterPermissionGranted(SHARE_TO_PLATFORM)
	private void showShareDialogByPermission() {
		String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
			LoggerUtil.d(TAG, "hasPermissions");
			getMyActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showShareWithPoster();
				}
			});
		} else {
			LoggerUtil.d(TAG, "NoPermissions");
			// When the CommonMethod check of the stored STORAGE_PERMISSION entry passes, an
			// explanation dialog comes first and its confirm button starts the system request;
			// otherwise only a toast points to the settings.
			if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
				String camera = getString(R.string.storage_permission_denied);
				DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
						camera, "确定", "拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								EasyPermissions.requestPermissions(WebViewFragment.this, getResources().getString(R.string.storage_permission_denied),
										SHARE_TO_PLATFORM, perms);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
							}
						}).show();
			} else {
				UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
			}
		}
	}

	/**
	 * Reached only from the picture dialog, which showShareWithPoster opens only when isTopShare
	 * is false, so the page-level image URL applies while the title still follows isTopShare.
	 */
	private void sharePicToThirdPlatform(SHARE_MEDIA shareMedia) {
		String title = isTopShare ? mStrTopShareTitle : mStrShareTitle;
		String mStrSharePicUrl = this.mStrShareImageUrl;
		UMImage thumb =  new UMImage(getMyActivity(), mStrSharePicUrl);
		mUMImage = new UMImage(getMyActivity(), mStrSharePicUrl);
		mUMImage.setThumb(thumb);
		mUMImage.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
		new ShareAction(getActivity())
				.setPlatform(shareMedia)//传入平台
				.setCallback(umShareListener)//设置回调监听
				.withText(title)//分享内容
				.withMedia(mUMImage)
				.share();
	}

	/**
	 * Shares the poster bitmap from the dialog; null data does nothing. A share URL is still
	 * required, though only the image and title are sent.
	 */
	private void shareToThirdPlatform(Object data, SHARE_MEDIA shareMedia) {
		if (data != null) {
			String url = isTopShare ? mStrTopShareUrl : mStrShareUrl;

			if (TextUtils.isEmpty(url)) {
				UIUtil.showToast("暂无分享链接");
				return;
			}

			Bitmap tmpBitmap = (Bitmap) data;
			mUMImage = new UMImage(getMyActivity(), tmpBitmap);
			UMImage thumb = new UMImage(getMyActivity(), tmpBitmap);
			mUMImage.setThumb(thumb);
			String title = isTopShare ? mStrTopShareTitle : mStrShareTitle;
			title = TextUtils.isEmpty(title) ? "示例商城" : title;
			new ShareAction(getActivity())
					.setPlatform(shareMedia)
					.setCallback(umShareListener)
					.withText(title)
					.withMedia(mUMImage)
					.share();
		}
	}

	/**
	 * Builds a web-link share from the field set chosen by isTopShare; the locals shadow the
	 * fields of the same names. An empty description falls back to the title, so title "A" with no
	 * description is sent with description "A".
	 */
	private void shareToThirdPlatform(SHARE_MEDIA shareMedia) {
		String url = isTopShare ? mStrTopShareUrl : mStrShareUrl;

		if (TextUtils.isEmpty(url)) {
			UIUtil.showToast("暂无分享链接");
			return;
		}

		String mStrShareUrl = isTopShare ? this.mStrTopShareUrl : this.mStrShareUrl;
		String mStrShareTitle = isTopShare ? this.mStrTopShareTitle : this.mStrShareTitle;
		String mStrShareImageUrl = isTopShare ? this.mStrTopShareImageUrl : this.mStrShareImageUrl;
		String mStrShareDesc = isTopShare ? this.mStrTopShareDesc : this.mStrShareDesc;
		UMWeb web = new UMWeb(mStrShareUrl);
		web.setTitle(TextUtils.isEmpty(mStrShareTitle) ? "示例商城" : mStrShareTitle);//标题
		if (!TextUtils.isEmpty(mStrShareImageUrl)) {
			mUMImage = new UMImage(getMyActivity(), mStrShareImageUrl);
			mUMImage.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
		}
		web.setThumb(mUMImage);
		web.setDescription(TextUtils.isEmpty(mStrShareDesc) ? mStrShareTitle : mStrShareDesc);//描述
		new ShareAction(getActivity())
				.setPlatform(shareMedia)//传入平台
				.setCallback(umShareListener)//设置回调监听
				.withText(mStrShareTitle)//分享内容
				.withMedia(web)
				.share();
	}

	/**
	 * Shares a link straight through the WeChat SDK; type 1 sends to a chat and any other value to
	 * the moments feed. Work moves to a new thread because the thumbnail may be downloaded.
	 */
	private void share(final int type) {
		if (!wxApi.isWXAppInstalled()) {
			UIUtil.showToast(getActivity(), "未安装微信");
			return;
		}
		try {
			// 下载图片是耗时操作，开个线程下载图片
			Thread thread = new Thread() {
				// The remote image is scaled to 120 by 150 before encoding. Any download or decode
				// failure falls back to the share_logo thumbnail instead of stopping the share.
				@Override
				public void run() {
					super.run();
					WXWebpageObject localWXWebpageObject = new WXWebpageObject();
					if (TextUtils.isEmpty(mStrShareUrl)) {
						UIUtil.showToast("暂无分享链接");
						return;
					}
					localWXWebpageObject.webpageUrl = mStrShareUrl;
					WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
					localWXMediaMessage.title = TextUtils.isEmpty(mStrShareTitle) ? "示例商城" : mStrShareTitle;
					localWXMediaMessage.description = TextUtils.isEmpty(mStrShareDesc) ? mStrShareTitle : mStrShareDesc;
					if (TextUtils.isEmpty(mStrShareImageUrl)) {
						mIvShare = new ImageView(getActivity());
						mIvShare.setImageResource(R.drawable.share_logo);
						localWXMediaMessage.thumbData = ImageUtils.getCompressBitmap(((BitmapDrawable) mIvShare.getDrawable()).getBitmap(), Bitmap.CompressFormat.JPEG);
					} else {
						try {
							Bitmap bi = BitmapFactory.decodeStream(new URL(mStrShareImageUrl).openStream());
							Bitmap thumbBitmap = Bitmap.createScaledBitmap(bi, 120, 150, true);
							bi.recycle();
							localWXMediaMessage.thumbData = Util.bitmapBytes(thumbBitmap, 32, true);
						} catch (Exception e) {
							e.printStackTrace();
							mIvShare = new ImageView(getActivity());
							mIvShare.setImageResource(R.drawable.share_logo);
							localWXMediaMessage.thumbData = ImageUtils.getCompressBitmap(((BitmapDrawable) mIvShare.getDrawable()).getBitmap(), Bitmap.CompressFormat.JPEG);
						}
					}

					SendMessageToWX.Req localReq = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the transaction string of the
					// request.
					localReq.transaction = String.valueOf(System.currentTimeMillis());
					localReq.message = localWXMediaMessage;
					if (type == 1) {
						localReq.scene = SendMessageToWX.Req.WXSceneSession;
					} else {
						localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
					}
					wxApi.sendReq(localReq);
				}
			};
			thread.start();
		} catch (Exception e) {
		}
	}

	//分享结果
    private UMShareListener umShareListener = new UMShareListener() {
		// Shared by all callbacks; each callback sets it from the platform before building its
		// toast, with the enum name used for unlisted platforms.
		String strPlatform = "";
         @Override
         public void onResult(SHARE_MEDIA platform) {
             LoggerUtil.d(TAG,"分享onResult");
             if(platform == SHARE_MEDIA.QQ){
                 strPlatform = "QQ";
             }else if(platform == SHARE_MEDIA.WEIXIN){
                 strPlatform = "微信";
             }else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
                 strPlatform = "微信朋友圈";
             }else if(platform == SHARE_MEDIA.QZONE){
                 strPlatform = "QQ空间";
             }else if(platform == SHARE_MEDIA.SINA){
                 strPlatform = "新浪微博";
			 }else{
				 strPlatform = platform.name();
			 }
			 // The favorite target is matched by enum name and gets a saved message instead of a
			 // shared one. Every success then sends '0' to callbackShareResult.
			 if (platform.name().equals("WEIXIN_FAVORITE")) {
				 UIUtil.showToast(getActivity(), strPlatform + " 收藏成功啦");
			 } else {
				 UIUtil.showToast(getActivity(), strPlatform + " 分享成功啦");
			 }
			 mWebView.loadUrl("Javascript:callbackShareResult('0')");
         }

         @Override
         public void onError(SHARE_MEDIA platform, Throwable t) {
			 if(platform == SHARE_MEDIA.QQ){
				 strPlatform = "QQ";
			 }else if(platform == SHARE_MEDIA.WEIXIN){
				 strPlatform = "微信";
			 }else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
				 strPlatform = "微信朋友圈";
			 }else if(platform == SHARE_MEDIA.QZONE){
				 strPlatform = "QQ空间";
			 }else if(platform == SHARE_MEDIA.SINA){
				 strPlatform = "新浪微博";
			 }else{
				 strPlatform = platform.name();
			 }
			 // When the error message contains the marker text, the toast shows the message from
			 // that marker to the end. Example: "code 2 错误信息 bad key" shows "错误信息 bad key".
			 if(!TextUtils.isEmpty(t.getMessage())&&t.getMessage().contains("错误信息")){
				 int index = t.getMessage().indexOf("错误信息");
				 UIUtil.showToast(t.getMessage().substring(index,t.getMessage().length()));
			 }else{
				 UIUtil.showToast(strPlatform + " 分享失败啦");
			 }
         }

         @Override
         public void onCancel(SHARE_MEDIA platform) {
			 if(platform == SHARE_MEDIA.QQ){
				 strPlatform = "QQ";
			 }else if(platform == SHARE_MEDIA.WEIXIN){
				 strPlatform = "微信";
			 }else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
				 strPlatform = "微信朋友圈";
			 }else if(platform == SHARE_MEDIA.QZONE){
				 strPlatform = "QQ空间";
			 }else if(platform == SHARE_MEDIA.SINA){
				 strPlatform = "新浪微博";
			 }else{
				 strPlatform = platform.name();
			 }
			 UIUtil.showToast(getActivity(), strPlatform + " 分享取消了");
         }

         @Override
         public void onStart(SHARE_MEDIA platform) {
         }
     };

	/**
	 * Forwards every result to UMShareAPI first so the share SDK gets its own activity results,
	 * then handles scanner and file chooser codes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_QR_CODE) {
			if (data != null) {
                String result = data.getStringExtra(NewCommonScanActivity.FLAG_RESULT);
                LoggerUtil.d(TAG, "ScanCode=" + result);
				if (!TextUtils.isEmpty(result)) {
					// Goods-detail links and other text go to callbackScanCode and become the scan
					// content. A supGoodsDetail link with goodsId= checks the text after it, so
					// "a?goodsId=42&x=1" sends "42&x=1"; without goodsId= nothing is sent to the
					// page.
					if (result.contains("/commodity/newGoodsDetail.html")) {
						mStrScanContent = result;
						mWebView.loadUrl("Javascript:callbackScanCode('" + escapeJs(result) + "')");
					} else if (result.contains("supGoodsDetail")) {
						if (result.contains("goodsId=")) {
							String[] goodsArray = result.split("goodsId=");
							String mStrGoodsId = goodsArray[1];
							LoggerUtil.d(TAG, "mStrGoodsId=" + mStrGoodsId);
							showWaitDialog();
							HgdApi.getRequestInstance().checkCanGetGoods(mStrGoodsId, mHandlerSafe);
						}
					} else {
						mStrScanContent = result;
						mWebView.loadUrl("Javascript:callbackScanCode('" + escapeJs(result) + "')");
					}
                } else {
					// Empty or missing scan results still send an empty string, so the page gets
					// an answer after a cancelled scan.
					mWebView.loadUrl("Javascript:callbackScanCode('')");
                }
			}else{
				mWebView.loadUrl("Javascript:callbackScanCode('')");
			}
		} else if(requestCode == FILECHOOSER_RESULTCODE){
			// The multi-file callback always gets a one-element array, which holds null when
			// cancelled. The single-file callback gets null on cancel or missing data.
			if (uploadFiles != null) {
				Uri result =  data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
				uploadFiles.onReceiveValue(new Uri[]{result});
				uploadFiles = null;
			}else{
				if (null == uploadFile) return;
				if (resultCode == Activity.RESULT_CANCELED) {
					uploadFile.onReceiveValue(null);
					uploadFile = null;
				} else {
					Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
					uploadFile.onReceiveValue(result);
					uploadFile = null;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		LoggerUtil.d(TAG, "onDestroy");
		if (mWebView != null) {
			mLlMain.removeView(mWebView);
			mWebView.stopLoading();
			mWebView.getSettings().setJavaScriptEnabled(false);
			mWebView.clearHistory();
			mWebView.clearCache(true);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		if (mHandlerSafe != null) {
			mHandlerSafe.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Back always returns true: it walks back through web history and pops the fragment only at
	 * the first page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyBoard();
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				popBack(null);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Camera and both storage permissions are needed before the scanner opens; its result returns
	 * under REQUEST_QR_CODE. Declining the explanation dialog only shows a toast.
	 */
	@AfterPermissionGranted(REQUEST_SCAN)
	private void showScanActivity() {
		String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
			Log.d(TAG, "hasPermissions");
			Intent intent = new Intent(getMyActivity(), NewCommonScanActivity.class);
			intent.putExtra("ScanMode", 768);
			intent.putExtra("IsShowFunctionType", false);
			startActivityForResult(intent, REQUEST_QR_CODE);
		} else {
			Log.d(TAG, "requestPermissions");
			if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
				String camera = getString(R.string.camera_permission_denied);
				DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
						camera, "确定", "拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								EasyPermissions.requestPermissions(WebViewFragment.this, getResources().getString(R.string.camera_permission_denied),
										REQUEST_SCAN, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机/存储权限");
							}
						}).show();
			} else {
				UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机/存储权限");
			}
		}
	}

	/**
	 * Storage permission gates the file picker. The upload callback stored by MyWebChromeClient is
	 * answered only in onActivityResult, once the picker has returned.
	 */
	@AfterPermissionGranted(REQUEST_PICTURE)
	private void showTake() {
		String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
			Log.d(TAG, "showTake hasPermissions");
			openFileChooseProcess();
		} else {
			Log.d(TAG, "showTake requestPermissions");
			if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
				String camera = getString(R.string.storage_pic_permission_denied);
				DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
						camera, "确定", "拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								EasyPermissions.requestPermissions(WebViewFragment.this, getResources().getString(R.string.storage_permission_denied),
										REQUEST_PICTURE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
							}
						}).show();
			} else {
				UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
			}
		}
	}

	/**
	 * Methods the page calls through hgd. They run on the WebView's bridge thread, which is why
	 * actionBar and searchContent hand their view work to mHandlerSafe.
	 */
	public class JavaScriptInterface {
		/**
		 * Returns the session only when TxWebViewUtils.isAppPage accepts the current page URL.
		 * mStrPageUrl is written in onProgressChanged, so before the first progress event it is
		 * null.
		 */
		@JavascriptInterface
		public String getSessionId() {
			String sessionId = "";
			if (AppConstants.member != null && TxWebViewUtils.isAppPage(mStrPageUrl)) {
				sessionId = AppConstants.member.getSessionId();
			}
			LoggerUtil.d(TAG, "getSessionId=" + sessionId);
			return sessionId;
		}

		/**
		 * Same page check as getSessionId; otherwise returns an empty string.
		 */
		@JavascriptInterface
		public String getMemberId() {
			String memberId = "";
			if (AppConstants.member != null && TxWebViewUtils.isAppPage(mStrPageUrl)) {
				memberId = "" + AppConstants.member.getMemberId();
			}
			LoggerUtil.d(TAG, "getMemberId=" + memberId);
			return memberId;
		}

		@JavascriptInterface
		public void jumpToGoodsDetail(String id) {
			LoggerUtil.d(TAG, "商品详情调起来了");
		}

		@JavascriptInterface
		public void jumpToBestGoodsSkill() {
			LoggerUtil.d(TAG, "好货天天抢调起来了");
		}

		/**
		 * Opens the login page and removes this one from the back stack.
		 */
		@JavascriptInterface
		public void jumpToLogin() {
			openPage("login_new", null, true);
			popBack(null);
		}

		@JavascriptInterface
		public void webLogin(String id) {
			LoggerUtil.d(TAG, "网页登录调起来了");
		}

		@JavascriptInterface
		public void jumpToScan() {
			LoggerUtil.d(TAG, "jumpToScan");
			showScanActivity();
		}

		/**
		 * Lets the page call jumpToScan with or without a scan type; both start the permission
		 * check and the scanner.
		 */
		@JavascriptInterface
		public void jumpToScan(int scanType) {
			LoggerUtil.d(TAG, "jumpToScan");
			mIntScanType = scanType;
			showScanActivity();
		}

		/**
		 * Fields are written before the message is posted, so a second call before handling
		 * overwrites both. Layout codes outside 0 to 4 store the strings but change nothing
		 * visible.
		 */
		@JavascriptInterface
		public void actionBar(int viewType, String functionType, String functionContent) {
			LoggerUtil.d(TAG, "viewType=" + viewType);
			LoggerUtil.d(TAG, "functionType=" + functionType);
			LoggerUtil.d(TAG, "functionContent=" + functionContent);
			mStrFunctionType = functionType;
			mStrFunctionContent = functionContent;
			switch (viewType){
				case 0:
					mHandlerSafe.sendEmptyMessage(0);
					break;
				case 1:
					mHandlerSafe.sendEmptyMessage(1);
					break;
				case 2:
					mHandlerSafe.sendEmptyMessage(2);
					break;
				case 3:
					mHandlerSafe.sendEmptyMessage(3);
					break;
				case 4:
					mHandlerSafe.sendEmptyMessage(4);
					break;
			}
		}

		/**
		 * Stores page-supplied text and posts HISTORY_SEARCH to fill the search box and echo it
		 * back.
		 */
		@JavascriptInterface
		public void searchContent(String content){
			LoggerUtil.d(TAG, "searchContent=" + content);
			mStrSearchContent = content;
			mHandlerSafe.sendEmptyMessage(HISTORY_SEARCH);
		}

		/**
		 * Opens payment selection for a seller order and finishes the host activity. Null order
		 * values become the text "null" through string concatenation.
		 */
		@JavascriptInterface
		public void payInstant(String totalPrice, String orderNo, String orderId) {
			Bundle bundle = new Bundle();
			bundle.putString("totalPrice", totalPrice);
			bundle.putString("orderNo", "" + orderNo);
			bundle.putString("orderId", "" + orderId);
			bundle.putString("isFrom", "seller_order");
			bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
			openPage("select_pay_type", bundle, true);
			getMyActivity().finish();
		}

		@JavascriptInterface
		public void closeWindow() {
			popBack(null);
		}

		@JavascriptInterface
		public String getScanContent() {
			LoggerUtil.d(TAG, "getScanContent=" + mStrScanContent);
			return TextUtils.isEmpty(mStrScanContent) ? "" : mStrScanContent;
		}

		/**
		 * "type" is required and parsed as an int: 1 opens a goods page chosen by mIsFromShop, 2
		 * the seller goods page, 3 a coupon detail for a shop. Example: {"type":"1","goodsId":"5"}
		 * opens goods_detail with goodsId 5 when not from a shop; parse errors are caught and
		 * ignored.
		 */
		@JavascriptInterface
		public void goToGoodsDetail(String params) {
			LoggerUtil.d(TAG, "goToGoodsDetail mStrParams=" + params);
			LoggerUtil.d(TAG, "商品详情调起来了");
			if (!TextUtils.isEmpty(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					int intType = Integer.valueOf(jsonObject.getString("type"));
					if (intType == 1) {
						Long goodsId = jsonObject.has("goodsId") ? Long.valueOf(jsonObject.getString("goodsId")) : null;
						Long goodsShopId = jsonObject.has("shopId") ? Long.valueOf(jsonObject.getString("shopId")) : null;
						String goodsNo = jsonObject.has("goodsNo") ? jsonObject.getString("goodsNo") : null;
						Bundle bundle = new Bundle();
						if (goodsId != null) {
							bundle.putLong("goodsId", goodsId);
						}
						if (goodsShopId != null) {
							bundle.putLong("shopId", goodsShopId);
						}
						if (!TextUtils.isEmpty(goodsNo)) {
							bundle.putString("goodsNo", goodsNo);
						}
						if (mIsFromShop) {
							openPage("seller_goods_detail", bundle, true);
						} else {
							openPage("goods_detail", bundle, true);
						}
					} else if (intType == 2) {
						Long goodsId = jsonObject.has("goodsId") ? Long.valueOf(jsonObject.getString("goodsId")) : null;
						String goodsNo = jsonObject.has("goodsNo") ? jsonObject.getString("goodsNo") : null;
						Bundle bundle = new Bundle();
						if (goodsId != null) {
							bundle.putLong("goodsId", goodsId);
						}
						if (!TextUtils.isEmpty(goodsNo)) {
							bundle.putString("goodsNo", goodsNo);
						}
						openPage("seller_goods_detail", bundle, true);
					} else if (intType == 3) {
						Long couponId = jsonObject.has("couponId") ? Long.valueOf(jsonObject.getString("couponId")) : null;
						Bundle bundle = new Bundle();
						if (couponId != null) {
							bundle.putLong("couponId", couponId);
						}
						bundle.putString("roleType", "shop");
						openPage("swell_detail", bundle, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * type, totalPrice, orderNo and orderId are all required, since a missing key throws and
		 * nothing opens. Types match case-insensitively; only close_all passes returnUrl, and
		 * every match finishes the host activity after opening payment.
		 */
		@JavascriptInterface
		public void payNow(String params) {
			LoggerUtil.d(TAG, "payNow mStrParams=" + params);
			LoggerUtil.d(TAG, "支付调起来了");
			if (!TextUtils.isEmpty(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					String type = jsonObject.getString("type");
					String totalPrice = jsonObject.getString("totalPrice");
					String orderNo = jsonObject.getString("orderNo");
					String returnUrl = jsonObject.has("returnUrl") ? jsonObject.getString("returnUrl") : "";
					String orderId = jsonObject.getString("orderId");
					if (!TextUtils.isEmpty(type)) {
						if (type.equalsIgnoreCase("contract_management")) {
							Bundle bundle = new Bundle();
							bundle.putString("totalPrice", totalPrice);
							bundle.putString("orderNo", "" + orderNo);
							bundle.putString("isFrom", "contract_management");
							bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
							openPage("select_pay_type", bundle, true);
							getMyActivity().finish();
						} else if (type.equalsIgnoreCase("close_all")) {
							Bundle bundle = new Bundle();
							bundle.putString("totalPrice", totalPrice);
							bundle.putString("orderNo", "" + orderNo);
							bundle.putString("isFrom", "close_all");
							bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
							bundle.putString("returnUrl", returnUrl);
							openPage("select_pay_type", bundle, true);
							getMyActivity().finish();
						} else if (type.equalsIgnoreCase("seller_swell_order")) {
							Bundle bundle = new Bundle();
							bundle.putString("totalPrice", totalPrice);
							bundle.putString("orderNo", "" + orderNo);
							bundle.putString("orderId", "" + orderId);
							bundle.putString("isFrom", "seller_swell_order");
							bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
							openPage("select_pay_type", bundle, true);
							getMyActivity().finish();
						} else if (type.equalsIgnoreCase("seller")) {
							Bundle bundle = new Bundle();
							bundle.putString("totalPrice", totalPrice);
							bundle.putString("orderNo", "" + orderNo);
							bundle.putString("orderId", "" + orderId);
							bundle.putString("isFrom", "seller_order");
							bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
							openPage("select_pay_type", bundle, true);
							getMyActivity().finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * View names map to an id first and then to an action, so a new target needs an entry in
		 * both switches. Unknown names keep -1 and do nothing, and home_page maps to an empty
		 * case.
		 */
		@JavascriptInterface
		public void jumpToApp(String params) {
			LoggerUtil.d("mStrParams=" + params);
			if (!TextUtils.isEmpty(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					String viewName = jsonObject.getString("viewName");
					if (!TextUtils.isEmpty(viewName)) {
						int intID = -1;
						String strSupID = "";
						switch (viewName) {
							case "bond_recharge":
								intID = 0;
								break;
							case "home_page":
								intID = 1;
								break;
							case "seller_home_page":
								intID = 2;
								break;
							case "sup_store_detail":
								intID = 3;
								break;
							case "seller_brand_goods_search":
								intID = 4;
								break;
							case "seller_limited_sale":
								intID = 5;
								break;
							case "seller_mix_super":
								intID = 6;
								break;
							case "seller_home_cart":
								intID = 7;
								break;
							case "home_cart":
								intID = 8;
								break;
							case "seller_home_economize":
								intID = 9;
								break;
						}
						switch (intID) {
							case 0:
								openPage("seller_bond_recharge", null, true);
								break;
							case 1:
								break;
							case 2:
								CommonMethod.doIntentToEntrySellerHomeFragment(getMyActivity());
								break;
							case 3:
								// getString throws when supId is absent, which the outer catch
								// absorbs.
								String strSupId = jsonObject.getString("supId");
								if (!MyTextUtils.isEmpty(strSupId)) {
									Long supId = Long.valueOf(strSupId);
									Bundle bundleId = new Bundle();
									bundleId.putLong("supId", supId);
									openPage("sup_store_detail", bundleId, true);
								}
								break;
							case 4:
								// -2 marks a missing brandId; the search page opens only when the
								// page supplied one.
								int brandId = -2;
								if (jsonObject.has("brandId")) {
									brandId = jsonObject.getInt("brandId");
								}
								String brandName = "";
								if (jsonObject.has("brandName")) {
									brandName = jsonObject.getString("brandName");
								}
								Bundle bundleBrand = new Bundle();
								if (brandId != -2) {
									bundleBrand.putInt("brandId", brandId);
									bundleBrand.putString("brandName", brandName);
									bundleBrand.putBoolean("isSearch", false);
									openPage("seller_goods_search", bundleBrand, true);
								}
								break;
							case 5:
								int intType = 1;
								if (jsonObject.has("type")) {
									intType = jsonObject.getInt("type");
								}
								Bundle bundleSale = new Bundle();
								bundleSale.putInt("type", intType);
								openPage("seller_limited_sale", bundleSale, true);
								break;
							case 6:
								// Without supId the mixed page opens with no arguments instead of
								// being skipped.
								if (jsonObject.has("supId")) {
									strSupID = jsonObject.getString("supId");
								}
								if (!MyTextUtils.isEmpty(strSupID)) {
									Long supId = Long.valueOf(strSupID);
									Bundle bundleId = new Bundle();
									bundleId.putLong("supId", supId);
									openPage("seller_mix_super", bundleId, true);
								}else{
									openPage("seller_mix_super", null, true);
								}
								break;
							case 7:
								Bundle bundleCart = new Bundle();
								bundleCart.putBoolean("isFrom", false);
								openPage("seller_goods_carts", bundleCart, true);
								break;
							case 8:
								Bundle bundleCartSeller = new Bundle();
								bundleCartSeller.putBoolean("isFrom", false);
								openPage("home_cart", bundleCartSeller, true);
								break;
                            case 9:
                                openPage("sup_all_promotion", null, true);
                                break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		/**
		 * ACTION_DIAL only fills the dialer and does not place the call, so no call permission is
		 * involved.
		 */
		@JavascriptInterface
		public void callPhone(String phone) {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
		}

		/**
		 * Each call resets the image, hasImage, poster flag and poster URL, to empty or false when
		 * missing, but keeps earlier title, description and URL when those are missing; then
		 * starts a page-level share.
		 */
		@JavascriptInterface
		public void share(String params) {
			MobclickAgent.onEvent(getMyActivity(), "26");
			LoggerUtil.d(TAG, "mStrParams=" + params);
			if (!TextUtils.isEmpty(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					String title = jsonObject.has("title") ? jsonObject.getString("title") : "";
					String description = jsonObject.has("description") ? jsonObject.getString("description") : "";
					String url = jsonObject.has("url") ? jsonObject.getString("url") : "";
					mStrShareImageUrl = jsonObject.has("imageUrl") ? jsonObject.getString("imageUrl") : "";
					hasShareImage = jsonObject.has("hasImage") ? jsonObject.getBoolean("hasImage") : false;
					hasPoster = jsonObject.has("hasPoster") ? jsonObject.getBoolean("hasPoster") : false;
					mStrPosterUrl = jsonObject.has("posterUrl") ? jsonObject.getString("posterUrl") : "";
					if(!TextUtils.isEmpty(title)){
						mStrShareTitle = title;
					}
					if(!TextUtils.isEmpty(description)){
						mStrShareDesc = description;
					}
					if(!TextUtils.isEmpty(url)){
						mStrShareUrl = url;
					}
					isTopShare = false;
					showShareDialogByPermission();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Returns empty when there is no stored session, "shop" for any non-empty role other than
		 * personal (case-insensitive), and "personal" otherwise.
		 */
		@JavascriptInterface
		public String getRole() {
			MemberDao memberDao = new MemberDao();
			Member member = memberDao.get();
			//不存在用户，需要注册、登陆
			if (member == null || member.getSessionId() == null
					|| TextUtils.isEmpty(member.getSessionId())) {
				return "";
			} else if (!TextUtils.isEmpty(member.getUserRole()) && !"personal".equalsIgnoreCase(member.getUserRole())) {
				return "shop";
			}
			return "personal";
		}

		/**
		 * Fixed string, not read from the package.
		 */
		@JavascriptInterface
		public String getAppVersion() {
			return "6.8.6";
		}

		@JavascriptInterface
		public String getOsType() {
			return "0";
		}

		/**
		 * The stored member only decides the order; all names come from AppConstants.member. Shop
		 * roles prefer the shop name and others the nickname, and a null fallback becomes "null",
		 * so an empty nickname with a null shop name returns "null".
		 */
		@JavascriptInterface
		public String getNickName() {
			LoggerUtil.d(TAG, "getNickName");
			MemberDao memberDao = new MemberDao();
			Member member = memberDao.get();
			//不存在用户，需要注册、登陆
			if (member == null || member.getSessionId() == null
					|| TextUtils.isEmpty(member.getSessionId())) {
				return TextUtils.isEmpty(AppConstants.member.getNickName()) ? "" + AppConstants.member.getShopName() : "" + AppConstants.member.getNickName();
			} else if (!TextUtils.isEmpty(member.getUserRole()) && !"personal".equalsIgnoreCase(member.getUserRole())) {
				return TextUtils.isEmpty(AppConstants.member.getShopName()) ? "" + AppConstants.member.getNickName() : "" + AppConstants.member.getShopName();
			}
			return TextUtils.isEmpty(AppConstants.member.getNickName()) ? "" + AppConstants.member.getShopName() : "" + AppConstants.member.getNickName();
		}

		/**
		 * flag false means the page is still drawing the image; flag true with Base64 data saves
		 * it, while empty data or any exception shows the retry toast.
		 */
		@JavascriptInterface
		public void saveImage(String params){
			LoggerUtil.d("mStrParams=" + params);
			if (!TextUtils.isEmpty(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					boolean flag = jsonObject.has("flag") ? jsonObject.getBoolean("flag") : false;
					if (flag) {
						String img = jsonObject.has("imageBase64") ? jsonObject.getString("imageBase64") : "";
						if (!TextUtils.isEmpty(img)) {
							com.valratia.utils.ImageUtils.saveImage(getMyActivity(), img);
							UIUtil.showToast("保存成功");
						}else{
							UIUtil.showToast("图片生成失败，请重试");
						}
					}else{
						UIUtil.showToast("图片正在生成中，请稍后...");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UIUtil.showToast("图片生成失败，请重试");
				}
			}
		}
		/**
		 * title and content are required; startTime, endTime and minutes must all be present or
		 * the call returns silently. Example:
		 * {"title":"a","content":"b","startTime":"1000","endTime":"2000","minutes":10} stores all
		 * five values and starts the permission check.
		 */
		@JavascriptInterface
		public void addCalendarEventRemind(String params){
			LoggerUtil.d(TAG, "payNow mStrParams=" + params);
			LoggerUtil.d(TAG, "添加日历调起来了");
			if (!TextUtils.isEmpty(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					mStrReminderTitle = jsonObject.getString("title");
					mStrReminderContent = jsonObject.getString("content");
					mLongReminderStartTime = jsonObject.has("startTime")?Long.valueOf(jsonObject.getString("startTime")):null;
					mLongReminderEndTime = jsonObject.has("endTime")?Long.valueOf(jsonObject.getString("endTime")):null;
					mIntRemindMinutes = jsonObject.has("minutes")?Integer.valueOf(jsonObject.getInt("minutes")):null;
					if (mLongReminderStartTime != null &&mLongReminderEndTime != null && mIntRemindMinutes != null) {
						mIntRequestCode = REQUEST_ADD_CALENDAR;
					}else{
						return;
					}
					addCalendarReminder();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		/**
		 * Stored fields are read later by the BRAND_IS_ACCREDIT cases of mHandlerSafe. A missing
		 * brandId is sent as an empty string, while supId is sent through String.valueOf.
		 */
		@JavascriptInterface
		public void brandApply(String params){
			if (!TextUtils.isEmpty(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					brandName = jsonObject.has("brandName")?jsonObject.getString("brandName"):"";
					shopId = jsonObject.has("shopId")?Long.valueOf(jsonObject.getString("shopId")):null;
					brandId = jsonObject.has("brandId")?Long.valueOf(jsonObject.getString("brandId")):null;
					supId = jsonObject.has("supId")?Long.valueOf(jsonObject.getString("supId")):null;
					showWaitDialog();
					HgdApi.getRequestInstance().brandIsAccredit(
							brandId == null ? "" : "" + String.valueOf(brandId),
							"" + String.valueOf(supId),
							mHandlerSafe);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		/**
		 * Only type 2 acts, opening the seller screen at the given page; type defaults to 1 and
		 * page to 0.
		 */
		@JavascriptInterface
		public void jumpToHome(String params){
			LoggerUtil.d("mStrParams=" + params);
			if (!TextUtils.isEmpty(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					int intType = jsonObject.has("type") ? jsonObject.getInt("type") : 1;
					int intPage = jsonObject.has("page") ? jsonObject.getInt("page") : 0;
					LoggerUtil.d("type=" + intType + ";page=" + intPage);
					switch (intType) {
						case 2:
							CommonMethod.doIntentToEntrySellerFragmentWithPage(getMyActivity(), intPage);
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Only role "shop" acts, and it passes the whole raw parameter string on to CommonMethod.
		 */
		@JavascriptInterface
		public void changeRoleAndJump(String params){
			LoggerUtil.d("mStrParams=" + params);
			if (!TextUtils.isEmpty(params)) {
				try {
					JSONObject jsonObject = new JSONObject(params);
					String role = jsonObject.has("role") ? jsonObject.getString("role") : "";
					if (!TextUtils.isEmpty(role)) {
						switch (role){
							case "shop":
								CommonMethod.doIntentToShop(getMyActivity(), params);
								break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The page title fills the header and the header-level share title, so a header share defaults
	 * to the title of the page shown.
	 */
	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			LoggerUtil.d("WebView title", "webpage title : " + title);
			if (!TextUtils.isEmpty(title)) {
				mTvTitle.setText(title);
				mStrTopShareTitle = title;
			}
		}

		/**
		 * Records the current URL for the bridge's page checks on every progress event and hides
		 * the keyboard each time. At 100 the bar is hidden and network images are unblocked.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mStrPageUrl = view.getUrl();
			CommonMethod.hideSoftInput(getMyActivity());
			pbLoading.setMax(100);
			if (newProgress == 100) {
				pbLoading.setVisibility(View.GONE);
				mWebView.getSettings().setBlockNetworkImage(false);
			} else {
				if (!pbLoading.isShown()) {
					pbLoading.setVisibility(View.VISIBLE);
				}
				pbLoading.setProgress(newProgress);
			}
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		/**
		 * Returning true tells the WebView the app will answer the callback, which
		 * onActivityResult does after the picker.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			uploadFiles = filePathCallback;
			showTake();
			return true;
		}

		/**
		 * Single-file chooser entry points; each stores the callback and runs the same permission
		 * check as the multi-file path.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			uploadFile = uploadMsg;
			showTake();
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			uploadFile = uploadMsg;
			showTake();
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			uploadFile = uploadMsg;
			showTake();
		}
	}

	/**
	 * Any MIME type, openable content only, wrapped in a system chooser; the result is routed by
	 * FILECHOOSER_RESULTCODE.
	 */
	private void openFileChooseProcess() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		startActivityForResult(Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);
	}

	/**
	 * Runs directly from the bridge or again after both calendar permissions are granted, reading
	 * the reminder fields. onFailed reports '1' to callbackAddCalendarResult and both success
	 * callbacks report '0'.
	 */
	@AfterPermissionGranted(REQUEST_ADD_CALENDAR)
	public void addCalendarReminder() {
		String[] perms = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
		if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
			try {
				showWaitDialog();
				CalendarUtils.addCalendarEventRemind(getMyActivity(), mStrReminderTitle, mStrReminderContent, mLongReminderStartTime, mLongReminderEndTime, mIntRemindMinutes, new CalendarUtils.onCalendarRemindListener() {
					@Override
					public void onFailed(Status status) {
						hideWaitDialog();
						UIUtil.showToast("设置失败");
						mWebView.loadUrl("Javascript:callbackAddCalendarResult('1')");
					}

					@Override
					public void onSuccess() {
						hideWaitDialog();
						UIUtil.showToast("设置成功");
						mWebView.loadUrl("Javascript:callbackAddCalendarResult('0')");
					}

					@Override
					public void onSuccess(String URL) {
						hideWaitDialog();
						UIUtil.showToast("设置成功");
						mWebView.loadUrl("Javascript:callbackAddCalendarResult('0')");
					}

					@Override
					public void onException() {
						hideWaitDialog();
						UIUtil.showToast("设置失败");
						mWebView.loadUrl("Javascript:callbackAddCalendarResult('0')");
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				hideWaitDialog();
				UIUtil.showToast(getMyActivity(), "设置失败");
				mWebView.loadUrl("Javascript:callbackAddCalendarResult('0')");
			}
		} else {
			if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CALENDAR_PERMISSION")) {
				String camera = getString(R.string.calendar_permission_denied);
				DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
						camera, "确定", "拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming the explanation dialog starts the system request;
								// once all permissions are granted, EasyPermissions reruns this
								// method through REQUEST_ADD_CALENDAR.
								EasyPermissions.requestPermissions(WebViewFragment.this, "要允许示例商城获取您的日历权限吗？以便提供您时间提醒等服务",
										REQUEST_ADD_CALENDAR, perms);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中日历权限");
							}
						}).show();
			} else {
				UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置日历权限");
			}
		}
	}

	/**
	 * EasyPermissions turns the system result into onPermissionsGranted or onPermissionsDenied
	 * and, when all are granted, calls the method annotated with the same request code.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Left empty because the annotated methods rerun the granted flows.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial shows the settings hint; an ordinary denial is silent.
		LoggerUtil.d(TAG, "onPermissionsDenied");
		// 有权限被永久拒绝时提示去设置中开启
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相关权限");
		}
	}

	/**
	 * Always reports false to any caller of this fragment method.
	 */
	@Override
	public boolean shouldShowRequestPermissionRationale(String perm) {
		return false;
	}
}
