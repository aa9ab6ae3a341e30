/*
 * Shows a full-screen dialog with an H5 page in an embedded WebView above a horizontal row of
 * share targets, and reports the user's choice through a BaseCallBack. The targets depend on
 * hasPoster: with a poster the row is "保存海报", "微信", "朋友圈", and without one it is only the last
 * two. A tap stores an action code in mIntActionType. Without a poster the callback fires at once;
 * with one, the page is asked to produce its image and replies through savePoster on the "hgd"
 * bridge, which then saves the image or hands a Bitmap to the callback. setCallBack must be called
 * before any tap, because every path calls mCommonCallBack directly.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.bean.ShareTypeBean;
import com.valratia.callback.BaseCallBack;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.ImageUtils;
import com.valratia.utils.TxWebViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareWithPosterNewDialog extends Dialog implements View.OnClickListener
{
	private static final String TAG = "ShareWithPosterDialog";
	private WebView mWebView;
	private MyWebChromeClient client;

	//供h5调用的原生接口类的实例
	private JavaScriptInterface jsInterface;

	/**
	 * Action code: 0 saves the poster, 1 is WeChat and 2 is Moments. It is set on a tap and read
	 * later by savePoster, which is how the page's delayed reply is matched to the tap that asked
	 * for it.
	 */
	private int mIntActionType;

	private List<ShareTypeBean> mListShareType;

	private ShareAdapter mShareAdapter;
	private BaseCallBack mCommonCallBack;

	private RecyclerView mRvMain;

	/**
	 * These are parallel arrays. Icon i pairs with name i, and each name list must be at least as
	 * long as its icon list, because getShareTypeData loops over the icon length.
	 */
	private int[] shareIcon = {R.mipmap.share_poster, R.mipmap.share_wx, R.mipmap.share_friends};
	private int[] shareIconNormal = {R.mipmap.share_wx, R.mipmap.share_friends};
	private String[] shareName = {"保存海报", "微信", "朋友圈"};
	private String[] shareNameNormal = {"微信", "朋友圈"};

	private Context mContext;

	private String mStrUrl;
	//当前显示页面的地址，由页面回调在UI线程写入，供h5接口（后台线程）判断来源
	private volatile String mStrPageUrl;
	/**
	 * Chooses which target list is built and whether sharing goes through the page's poster image
	 * or calls back straight away.
	 */
	private boolean hasPoster;

	/**
	 * Any touch that reaches the root view without being handled by a child dismisses the dialog.
	 */
	private ShareWithPosterNewDialog(Context context, int themeResId)
	{
		super(context, themeResId);
		View view = View.inflate(context, R.layout.dialog_share_with_poster_new, null);
		mWebView = view.findViewById(R.id.wv_webview);
		mRvMain = view.findViewById(R.id.rv_main);

		view.findViewById(R.id.cancle_share).setOnClickListener(this);
		// This must run before setContentView, because Android rejects feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				dismiss();
				return true;
			}
		});
		super.setContentView(view);
	}

	public void setCallBack(BaseCallBack callBack)
	{
		mCommonCallBack = callBack;
	}

	public ShareWithPosterNewDialog(Context context,boolean hasPoster, String mStrUrl)
	{
		// The fields must be set before initData runs, since it reads hasPoster to build the list
		// and mStrUrl to load the page.
		this(context, R.style.DialogStyleGrey);
		mContext = context;
		this.hasPoster = hasPoster;
		this.mStrUrl = mStrUrl;
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Top gravity together with MATCH_PARENT width and height makes the dialog window fill the
		// screen.
		getWindow().setGravity(Gravity.TOP);
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;// 高度
		getWindow().setAttributes(lp);
		//全屏情况下隐藏系统bar
		applyCompat();

	}

	/**
	 * 全屏情况下隐藏系统bar
	 */
	private void applyCompat()
	{

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// Below API 19 the window is left as it is; otherwise FLAG_FULLSCREEN hides the status
		// bar.
		if (currentapiVersion < 19)
		{
			return;
		} else
		{
			// 19或者以上的版本(4.4)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cancle_share:
				// Code 0 with a null bitmap. The save action never reaches the callback, so 0
				// arriving here always means cancel.
				mCommonCallBack.callBack(0, null);
				dismiss();
				break;
		}
	}

	private void initWebView()
	{
		//进行配置
		TxWebViewUtils.initWebView(mWebView);
		// A transparent background lets the dialog's window show through behind the page.
		mWebView.setBackgroundColor(0x00000000);

		client = new MyWebChromeClient();
		mWebView.setWebChromeClient(client);

		//添加原生的H5访问接口
		jsInterface = new JavaScriptInterface();
		// The page calls these methods as hgd.getSessionId(), hgd.savePoster(json) and so on.
		mWebView.addJavascriptInterface(jsInterface, "hgd");
		//加载url
		if (!TextUtils.isEmpty(mStrUrl))
		{
			mWebView.loadUrl(mStrUrl);
		}
	}

	private void initData()
	{
		initWebView();
		mRvMain.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
		mRvMain.addItemDecoration(new ItemDecoration(mContext));
		mShareAdapter = new ShareAdapter(mContext, getShareTypeData());
		mRvMain.setAdapter(mShareAdapter);
		mShareAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
			{
				ShareTypeBean typeBean = mShareAdapter.getItem(position);
				if (typeBean != null)
				{
					// This switch matches on the display name, so these strings must equal the
					// entries in shareName and shareNameNormal exactly.
					switch (typeBean.getName())
					{
						case "保存海报":
							mIntActionType = 0;
							// Runs callbackSavePoster() inside the page and returns without
							// waiting. The dialog stays open until the page answers through
							// hgd.savePoster.
							mWebView.loadUrl("Javascript:callbackSavePoster()");
							break;
						case "微信":
							mIntActionType = 1;
							// With a poster, the share waits for the page's image. Without one,
							// the callback receives (1, null) at once and the dialog closes.
							if (hasPoster)
							{
								mWebView.loadUrl("Javascript:callbackSavePoster()");
							}
							else
							{
								mCommonCallBack.callBack(1, null);
								dismiss();
							}
							break;
						case "朋友圈":
							mIntActionType = 2;
							if (hasPoster)
							{
								mWebView.loadUrl("Javascript:callbackSavePoster()");
							}
							else
							{
								mCommonCallBack.callBack(2, null);
								dismiss();
							}
							break;
							default:
								break;
					}
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
			{
				return false;
			}
		});
	}

	public List<ShareTypeBean> getShareTypeData()
	{
		// Builds a new list on every call, replacing mListShareType. For example, hasPoster true
		// gives 3 beans, and false gives 2.
		mListShareType = new ArrayList<>();
		if (hasPoster)
		{
			for (int intI = 0; intI < shareIcon.length; intI++)
			{
				ShareTypeBean bean = new ShareTypeBean();
				bean.setIcon(shareIcon[intI]);
				bean.setName(shareName[intI]);
				mListShareType.add(bean);
			}
		}
		else
		{
			for (int intI = 0; intI < shareIconNormal.length; intI++)
			{
				ShareTypeBean bean = new ShareTypeBean();
				bean.setIcon(shareIconNormal[intI]);
				bean.setName(shareNameNormal[intI]);
				mListShareType.add(bean);
			}
		}
		return mListShareType;
	}

	public class ShareAdapter extends CommonAdapter<ShareTypeBean>
	{
		private static final String TAG = "ShareAdapter";

		public ShareAdapter(Context context, List<ShareTypeBean> datas)
		{
			super(context, R.layout.item_share_type, datas);

		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int intViewType)
		{
			return super.onCreateViewHolder(parent, intViewType);
		}

		@Override
		public void convert(ViewHolder holder, ShareTypeBean bean, int position)
		{
			holder.setImageResource(R.id.iv_head, bean.getIcon());
			holder.setText(R.id.tv_content, bean.getName() + "");
		}
	}

	public class ItemDecoration extends RecyclerView.ItemDecoration
	{
		private Context mContext;

		private int space;

		public ItemDecoration(Context context)
		{
			this.mContext = context;
		}


		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
		{
			// Only the first item gets no left gap. With three items the left offsets are 0, 30dp
			// and 30dp, and every item gets 20dp above and 17dp below.
			int pos = parent.getChildAdapterPosition(view);
			if (pos != 0)
			{
				outRect.left = DensityUtils.dip2px(mContext, 30);
			}
			outRect.top = DensityUtils.dip2px(mContext, 20);
			outRect.bottom = DensityUtils.dip2px(mContext, 17);
		}
	}

	public class MyWebChromeClient extends WebChromeClient
	{

		@Override
		public void onReceivedTitle(WebView view, String title)
		{
			super.onReceivedTitle(view, title);
			LoggerUtil.d("WebView title", "webpage title : " + title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// Refreshed on every progress update, so the bridge checks the page actually being
			// shown, including after the page navigates.
			mStrPageUrl = view.getUrl();
		}

		@Override
		public void onCloseWindow(WebView window)
		{
			super.onCloseWindow(window);
		}
	}

	//供h5调用的原生接口类
	public class JavaScriptInterface
	{

		@JavascriptInterface
		public String getSessionId()
		{
			String strResult = "";
			// Returns an empty string unless a member is logged in and isAppPage accepts the
			// current URL. The log line only records whether a value was returned, never the value
			// itself.
			if (AppConstants.member != null && TxWebViewUtils.isAppPage(mStrPageUrl))
			{
				strResult = AppConstants.member.getSessionId();
			}
			LoggerUtil.d(TAG, "getSessionId=" + (TextUtils.isEmpty(strResult) ? "" : "***"));
			return strResult;
		}

		@JavascriptInterface
		public String getMemberId()
		{
			String strResult = "";
			if (AppConstants.member != null && TxWebViewUtils.isAppPage(mStrPageUrl))
			{
				strResult = "" + AppConstants.member.getMemberId();
			}
			LoggerUtil.d(TAG, "getMemberId=" + strResult);
			return strResult;
		}


		@JavascriptInterface
		public void savePoster(String mStrParams)
		{
			// Expects JSON with "flag" and "imageBase64". An empty argument does nothing. A
			// missing or false flag shows the "still generating" toast. A true flag with an empty
			// image shows the failure toast, and so does any parse error.
			LoggerUtil.d("mStrParams=" + mStrParams);
//			{"flag":true,"imageBase64":""}
			if (!TextUtils.isEmpty(mStrParams))
			{
				try
				{
					boolean isSuccess = false;
					JSONObject jsonObject = new JSONObject(mStrParams);
					if (jsonObject.has("flag"))
					{
						//携带的参数,如果不存在key，默认为false
						isSuccess = jsonObject.getBoolean("flag");
					}
					if(isSuccess)
					{
						String imageBase64 = "";
						if (jsonObject.has("imageBase64"))
						{
							//携带的参数,如果不存在key，返回""
							imageBase64 = jsonObject.getString("imageBase64");
						}
						if(!TextUtils.isEmpty(imageBase64))
						{
							// Action 0 writes the image to storage and keeps the dialog open.
							// Actions 1 and 2 decode it to a Bitmap for the callback and then
							// close.
							if(mIntActionType == 0)
							{
								ImageUtils.saveImage(mContext,imageBase64);
								UIUtil.showToast("保存成功");
							}
							else
							{
								Bitmap bitmap = ImageUtils.webData2bitmap(imageBase64);
								// If decoding yields null, nothing happens: no toast and no
								// dismiss.
								if(bitmap != null)
								{
									mCommonCallBack.callBack(mIntActionType, bitmap);
									dismiss();
								}
							}
						}
						else
						{
							UIUtil.showToast("图片生成失败，请重试");
						}
					}
					else
					{
						UIUtil.showToast("图片正在生成中，请稍后...");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					UIUtil.showToast("图片生成失败，请重试");
				}
			}
		}

		/**
		 * 获取APP version
		 */
		@JavascriptInterface
		public String getAppVersion()
		{
			// A fixed version string is reported to the page, whatever build is actually
			// installed.
			return "6.8.6";
		}


		/**
		 * @return String 返回类型  “0”android
		 * @Title: getOsType
		 * @Description: 获取设备系统类型
		 */
		@android.webkit.JavascriptInterface
		public String getOsType()
		{
			return "0";
		}
	}
}
