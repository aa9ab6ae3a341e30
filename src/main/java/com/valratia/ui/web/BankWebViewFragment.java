/*
 * Hosts a bank-card binding form in a web view. It reads an AddBindCardBean from the fragment
 * arguments, fills placeholders in a bundled HTML asset with the bean's escaped values, and loads
 * the result as a string. onActivityCreated runs the setup in a fixed order: bean first, then web
 * view configuration, header listeners, and finally the page load, which needs both the bean and
 * the configured web view. The header back button, the hardware back key and the page's
 * closeWindow call can each leave the fragment through popBack with a "refresh" flag. A file input
 * in the page parks its callback in uploadFile or uploadFiles, and showTake checks permissions;
 * the picker result in onActivityResult, or a refusal through cancelFileChooser, completes that
 * callback and clears it.
 */
package com.valratia.ui.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.AddBindCardBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.AndroidUtil;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * Implements PermissionCallbacks so that EasyPermissions, fed from onRequestPermissionsResult, can
 * report granted and denied permissions back to this fragment.
 */
public class BankWebViewFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private WebView mWebView;
    private LinearLayout mLlMain;
    private RelativeLayout mRlHead;
    private ImageView mIvBack;
    private TextView mTvClose;
    private TextView mTvTitle;
    private ProgressBar pbLoading;

    private static final String TAG = "WebViewFragment";
    private MyWebChromeClient client;
    private JavaScriptInterface jsInterface;
    /**
     * Single-Uri callback from the openFileChooser overloads. It stays set while the picker is
     * open, and onActivityResult or cancelFileChooser completes it and sets it back to null.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Multi-Uri callback from onShowFileChooser. When it is set, onActivityResult answers it and
     * leaves uploadFile alone.
     */
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Request code given to startActivityForResult in openFileChooseProcess. onActivityResult
     * ignores results that carry any other code.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Header text. initData shows it only when it is non-empty.
     */
    private String title = "支付";

    /**
     * Filled from the arguments in initBundleData. initData reads its getters directly, so the
     * fragment must be given an "AddBindCardBean" argument before onActivityCreated runs.
     */
    private AddBindCardBean mAddBindCardBean;
    private final int REQUEST_PICTURE = 102;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and returned unwired. The views are looked up later in
        // onActivityCreated through getView().
        View view = inflater.inflate(R.layout.fragment_bank_webview, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Called when the view is created and again each time the fragment is unhidden, so the status
     * bar colours are set again after another screen has been shown.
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
        // The bean must be read before initData uses it. initView must find the views before
        // initListener attaches click handlers to them.
        initBundleData();
        initView(getView());
        initListener();
        initData();

    }

    private void initBundleData() {

        // If the key is missing, the bean stays null.
        if (getArguments() != null && getArguments().containsKey("AddBindCardBean")) {
            mAddBindCardBean = (AddBindCardBean) getArguments().getSerializable("AddBindCardBean");
        }
    }

    private void initView(View view) {

        mLlMain =(LinearLayout)view.findViewById(R.id.wv_main);
        mRlHead = (RelativeLayout)view.findViewById(R.id.rl_header);
        mIvBack = (ImageView)view.findViewById(R.id.iv_back);
        mTvClose = (TextView)view.findViewById(R.id.tv_close);
        mTvTitle = (TextView)view.findViewById(R.id.tv_title);

        mWebView = (WebView) view.findViewById(R.id.wv_webview);
        pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // 设置 WebView 属性，能够执行 JavaScript脚本
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays on through setBuiltInZoomControls, while the on-screen zoom buttons are
        // hidden.
        if(android.os.Build.VERSION.SDK_INT > 11){
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(AppContext.getAppContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(AppContext.getAppContext().getDir("databases", Context.MODE_PRIVATE).getPath());

        // With a network, the normal HTTP caching rules apply. Offline, a cached copy is used
        // whenever one exists, even if it has expired, before the network is tried.
        boolean b = AndroidUtil.isNetworkAvailable(AppContext.getAppContext());
        if(b){
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // setMixedContentMode only exists from API 21. Below that, the platform default is left in
        // place.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Images load automatically only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        // Flash
        webSettings.setPluginsEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 设置 WebViewClient 类
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 覆写shouldOverrideUrlLoading 实现内部显示网页
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LoggerUtil.d(TAG, "shouldOverrideUrlLoading url=" + url);
                // mailto links are parsed and then consumed: returning true stops the web view
                // from navigating. Every other URL returns false and loads inside this web view.
                if (MailTo.isMailTo(url)) {
                    LoggerUtil.d(TAG, "shouldOverrideUrlLoading MailTo");
                    MailTo.parse(url);
                    return true;
                } else {
                    LoggerUtil.d(TAG, "shouldOverrideUrlLoading false");
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {    //网页加载完成
                super.onPageFinished(view, url);
            }
        });

        // Kept in a field. It drives the progress bar and receives the page's file-chooser
        // requests.
        client = new MyWebChromeClient();
        mWebView.setWebChromeClient(client);

        jsInterface = new JavaScriptInterface();
        // Page scripts can reach the JavaScriptInterface object under the name "hgd". Only its
        // @JavascriptInterface methods, here closeWindow, are callable.
        mWebView.addJavascriptInterface(jsInterface, "hgd");
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
    }

    private void initData() {

        if(!TextUtils.isEmpty(title)){
            mTvTitle.setText(title);
        }

        // The asset is a template with markers such as <%=submitUrl%>, which are replaced
        // literally with String.replace.
        String add_html = AndroidUtil.getAssetsContents("add_bank.html");

        // submitUrl is always substituted, so a null value becomes "null". The other four are
        // replaced only when non-empty; for example, an empty sign leaves the text <%=sign%> in
        // the page.
        String html = add_html.replace("<%=submitUrl%>",htmlValue(mAddBindCardBean.getSubmitUrl()));
        if(!TextUtils.isEmpty(mAddBindCardBean.getSign())){
            html = html.replace("<%=sign%>",htmlValue(mAddBindCardBean.getSign()));
        }
        if(!TextUtils.isEmpty(mAddBindCardBean.getOrig())){
            html = html.replace("<%=orig%>",htmlValue(mAddBindCardBean.getOrig()));
        }
        if(!TextUtils.isEmpty(mAddBindCardBean.getReturnurl())){
            html = html.replace("<%=returnurl%>",htmlValue(mAddBindCardBean.getReturnurl()));
        }
        if(!TextUtils.isEmpty(mAddBindCardBean.getNotifyurl())){
            html = html.replace("<%=NOTIFYURL%>",htmlValue(mAddBindCardBean.getNotifyurl()));
        }
        // The page is loaded from a string with about:blank as its base URL and no history URL.
        mWebView.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);

    }

    private static String htmlValue(String value) {
        // A null value becomes the literal text "null". Anything else is HTML-escaped so it cannot
        // end the quoted attribute it is placed in. For example, a&"b becomes a&amp;&quot;b.
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    @Override
    public void onClick(View view) {
        // Back steps through the web history first and only leaves the fragment when no history is
        // left. Close always leaves at once. Both exits pass the same "refresh" bundle.
        switch (view.getId()){
            case R.id.iv_back:
                hideKeyBoard();
                if (mWebView.canGoBack()) {
                    LoggerUtil.d(TAG, "canGoBack true");
                    mWebView.goBack();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("refresh","refresh");
                    popBack(bundle);
                    LoggerUtil.d(TAG, "canGoBack false");
                }
                break;
            case R.id.tv_close:
                Bundle bundle = new Bundle();
                bundle.putString("refresh","refresh");
                popBack(bundle);
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyBoard() {
        // hideSoftInputFromWindow needs the window token of the focused view, so nothing happens
        // when no view has focus.
        if (getMyActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getMyActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Tracks load progress and receives file-chooser requests from file inputs in the page.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LoggerUtil.d("WebView title", "webpage title : " + title);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The soft keyboard is hidden on every progress update, not only at the start of a
            // load.
            CommonMethod.hideSoftInput(getMyActivity());//加载网页时隐藏软键盘
            pbLoading.setMax(100);    //加载进度条
            // progress runs from 0 to 100. At 40 the bar is shown at 40 of 100. At 100 the bar is
            // hidden and network images are unblocked.
            if (progress == 100) {
                pbLoading.setVisibility(View.GONE);
                mWebView.getSettings().setBlockNetworkImage(false);
            } else {
                if (!pbLoading.isShown()) {
                    pbLoading.setVisibility(View.VISIBLE);
                }
                pbLoading.setProgress(progress);
            }
        }

        @Override
        public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
        }


        /**
         * Each of the three openFileChooser overloads keeps only the callback, ignores acceptType
         * and capture, and starts the same permission check.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadFile = valueCallback;
            showTake();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            uploadFile = valueCallback;
            showTake();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadFile = valueCallback;
            showTake();
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the web view that filePathCallback will be called later, from
            // onActivityResult or cancelFileChooser.
            uploadFiles = filePathCallback;
            showTake();
            return true;
        }

    }

    /**
     * Methods here are called from page script, not from the UI code.
     */
    public class JavaScriptInterface{

        @JavascriptInterface
        public void closeWindow() {
            Bundle bundle = new Bundle();
            bundle.putString("refresh","refresh");
            popBack(bundle);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // uploadFiles takes precedence whenever it is set. A resultCode of 0, which is
        // Activity.RESULT_CANCELED, answers uploadFile with null. For uploadFiles, any result that
        // is not RESULT_OK, or that has no intent, gives an array holding a single null.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == uploadFiles) {
                if (uploadFile != null) {
                    if(resultCode == 0){
                        if (uploadFile != null) {
                            uploadFile.onReceiveValue(null);
                            uploadFile = null;
                        }
                    }else{

                        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                                : intent.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }

                }
            } else {
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                        : intent.getData();
                uploadFiles.onReceiveValue(new Uri[]{result});
                uploadFiles = null;
            }
        }
    }


    @Override
    public void onDestroy() {
        LoggerUtil.d(TAG, "onDestroy");
        // The web view is removed from its parent first, then stopped, has JavaScript turned off,
        // its history and cache cleared (true also clears disk files), its children removed, and
        // is finally destroyed.
        if (mWebView != null) {
            mLlMain.removeView(mWebView);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            hideKeyBoard();
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("refresh","refresh");
                popBack(bundle);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @AfterPermissionGranted(REQUEST_PICTURE)
    private void showTake() {

        // With camera and read-storage permission already granted, the file picker opens straight
        // away.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.d(TAG, "showTake hasPermissions");
            openFileChooseProcess();
        } else {

            Log.d(TAG, "showTake requestPermissions");
            // A true result from this helper shows a confirm dialog first. Confirming asks for
            // read storage, write storage and camera; declining completes any pending callback
            // with null and shows a settings hint.
            boolean camera_permission = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION");
            if (camera_permission) {
                String msg = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", msg, "确定", "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                EasyPermissions.requestPermissions(BankWebViewFragment.this, getResources().getString(R.string.camera_permission_denied), REQUEST_PICTURE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelFileChooser();
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
                            }
                        }).show();
            } else {
                // With no dialog to show, pending callbacks are completed with null at once, so
                // the page's file input is not left waiting.
                cancelFileChooser();
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
            }
        }
    }

    private void openFileChooseProcess() {
        Intent i = new Intent("android.intent.action.GET_CONTENT");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        startActivityForResult(Intent.createChooser(i, "选择文件"),
                FILECHOOSER_RESULTCODE);

    }

    /**
     * Delivering null ends the page's pending file request. Both fields are cleared so the next
     * chooser request starts with no leftover callback.
     */
    private void cancelFileChooser() {
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
            uploadFile = null;
        }
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
            uploadFiles = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Any denial completes the pending file callbacks with null. The settings hint is shown
        // only when some permission is permanently denied.
        LoggerUtil.d(TAG, "onPermissionsDenied");
        cancelFileChooser();
        String msg = list.get(0).equals(Manifest.permission.CAMERA) ?
                getString(R.string.permissions_camera_error) : list.get(0).equals(Manifest.permission.READ_EXTERNAL_STORAGE) ?
                getString(R.string.permissions_required_album_error) : getString(R.string.permissions_required_album_error);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
        }
    }


    @Override
    public boolean shouldShowRequestPermissionRationale(String s) {
        return false;
    }
}
