/*
 * Drives the home screen: it checks location permission, takes one Baidu location fix or stops
 * waiting after ten seconds, then sends separate requests for the cart badge, banner, category
 * pages, bargain entry, flash-sale strip, brand grid and goods tabs, and each reply fills only its
 * own views. Banner, category and brand replies are cached through CommonMethod and read back from
 * that cache when their request fails, and a loaded category list then starts the headline chain.
 * The collapsing app bar fades the toolbar in and switches pull-to-refresh and the back-to-top
 * button on and off. The goods ViewPager, tab strip and catalog grid share one list of sort
 * entries by index. Banner taps, popup taps, broadcasts and EventBus events all lead to other
 * pages through openPage or JumpUtils.
 */
package com.valratia.user.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.PopupBean;
import com.valratia.bean.PushInfoBean;
import com.valratia.callback.AppBarStateChangeListener;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerHomeCatalogAdapter;
import com.valratia.seller.bean.OperationType;
import com.valratia.seller.bean.SellerHomeSortBean;
import com.valratia.shortcutbadger.ShortcutBadger;
import com.valratia.user.adapters.HomeBrandAdapter;
import com.valratia.user.adapters.HomeCategoryItemHolder;
import com.valratia.user.adapters.HomeHeadlineAdapter;
import com.valratia.user.adapters.HomeSpikeAdapter;
import com.valratia.user.adapters.MyViewPagerAdapter;
import com.valratia.user.bean.ArticleListBean;
import com.valratia.user.bean.CutAreaGoodsBean;
import com.valratia.user.bean.FindTypeInfoBean;
import com.valratia.user.bean.HomeBannerBean;
import com.valratia.user.bean.HomeBrandBean;
import com.valratia.user.bean.HomeCategoryInfoBean;
import com.valratia.user.bean.HomeSpikeBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.GuideHomeDialog;
import com.valratia.user.dialog.LocationDeniedDialog;
import com.valratia.user.dialog.PopupDialog;
import com.valratia.user.event.HomeCartEvent;
import com.valratia.user.event.OpenAppEvent;
import com.valratia.user.ui.goods.HomeGoodsCommonFragment;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.JumpUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.UpdateAppUtil;
import com.valratia.view.EmptyLayout;
import com.valratia.view.SuperSwipeRefreshLayout;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.countdownview.CountdownView;
import com.valratia.view.marqueeview.MarqueeView;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.viewpager.TwoLineViewPager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Hosts its own click handling and the EasyPermissions callbacks, so the location permission
 * request made in startLocationByPermissions reports back to onPermissionsGranted and
 * onPermissionsDenied here.
 */
public class HomePageNewFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

	private static final String TAG = "HomePageFragment";
	//百度定位超时消息码
	private static final int mIntBaiduLocationTimeOut = 0;
	/**
	 * Full-screen state layer: the goods request sets it to error or hidden, and tapping it shows
	 * loading and starts the whole location and data cycle again.
	 */
	private EmptyLayout mEmptyLayout;

	//Toolbar
	private CoordinatorLayout mCrlMain;
	private Toolbar mToolbar;
	private SuperSwipeRefreshLayout mSrlMain;
	private CollapsingToolbarLayout mCtlMain;
	private AppBarLayout appbar;
	//Banner
	private Banner mBanner;
	private RelativeLayout mRlMessage;
	private ImageView mIvPhone;
	private LinearLayout mLlSearch;
	private TextView mTvCartCount;
	private ImageView mIvMsg;
	private TextView mTvMesCount;
	private LinearLayout mLlBanner;
	//分类
	private View mViewHomeTypeInfo;
	private TwoLineViewPager mVpCategory;
	private LinearLayout mLlPointsCategory;
	//小圆点
	private ImageView[] mIvCategoryPoints;
	/**
	 * Kept in a field so that the next category refresh can remove the old page listener before
	 * adding a new one, which stops listeners from piling up on mVpCategory.
	 */
	private ViewPager.OnPageChangeListener mCategoryPageListener;
	//Headline
	private MarqueeView mViewAnimatorWordComponent;
	private TextView mTvMoreNews;
	//Promotions
	private View mViewHomePromotions;
	private ImageView mIvCutArea;
	private TextView mTvState;
	private CountdownView mCountdownView;
	private ConstraintLayout mClMainSpike;
	private TextView mTvMoreSpike;
	private RecyclerView mRvSpike;
	//品牌推荐
	private RecyclerView mRvBrand;
	private TextView mTvMoreBrand;
	//Goods
	private LinearLayout mLlCart;
	/**
	 * Bound to mVpGoods in updateGoodsViews through setViewPager, so the tab strip and the goods
	 * pager keep the same current position.
	 */
	public SlidingTabLayout mTabLayout;
	public ViewPager mVpGoods;
	private ImageView mIvExpand;
	private ImageView mIvShrink;
	private LinearLayout mLlCatalogMask;
	private RecyclerView mRvCatalog;
	private FloatingActionButton mFabToTop;

	/**
	 * Rebuilt on every goods reply. It reads mListSellerHomeSortBean directly, so that list must
	 * not be swapped without also resetting this adapter.
	 */
	private FragmentAdapter mFAdapter;

	// variable for save
	//类目
	private List<GridView> mListTypeGvCategory;

	/**
	 * Filled by bindAccount only when a session, a phone and a role type are all stored.
	 */
	private String mStrPhone;
	private String roleType;
	private static final int ACCESS_COARSE_LOCATION = 1;
	/**
	 * Set to false when a location run starts and to true as soon as the listener fires, so the
	 * timeout message can tell whether data was already requested.
	 */
	private boolean mIsLocSuccess;
	/**
	 * Created once in initLocation and reused for every refresh; each location run starts it and
	 * the listener stops it after the first reply.
	 */
	private LocationClient mLocationClient;
	//简报消息数量定义[0:没有消息，1:有消息]
	private int systemMsgCnt = 0;
	private int verticalOffsetOld;
	private int mScrollThreshold = DensityUtils.dip2px(4);
	private boolean sIsScrolling = false;
	//整个头部的高度
	private int mStatusBarHeight;
	// 0积分商城;1抽奖;2签到
	private int mIntActivityType;
	//促销url
	private String mStrFestivalUrl;

	/**
	 * Its item positions match the goods tabs and pager pages one to one, because all three are
	 * built from mListSellerHomeSortBean.
	 */
	private SellerHomeCatalogAdapter mHomeCatalogAdapter;
	//分类
	private List<SellerHomeSortBean> mListSellerHomeSortBean = new ArrayList<SellerHomeSortBean>();
	/**
	 * Created with no data in initData and filled by updatePromotionsViews; its click handler
	 * opens the flash-sale list, whichever item was tapped.
	 */
	private HomeSpikeAdapter mHomeSpikeAdapter;
	private HomeBrandAdapter mHomeBrandAdapter;
	//百度地图,经度
	private String mStrLongitude;
	//百度地图,纬度
	private String mStrLatitude;

	/**
	 * Message 0 is the location timeout. SCORE_DUI_BA_FAIL and SCORE_DUI_BA_SUCCESSFUL are handled
	 * as the replies to scoreDuiBa, which receives this handler.
	 */
	private HandlerSafe mHandlerSafe = new HandlerSafe() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case mIntBaiduLocationTimeOut:
					// If the location listener has already fired, it has requested the home data
					// itself, so the timeout does nothing here; otherwise the data is loaded with
					// whatever coordinates are held.
					if (!mIsLocSuccess) {
						requestHomeData();
					}
					break;
				// 我的积分
				case HgdApi.SCORE_DUI_BA_FAIL:
					// Both score replies close the wait dialog opened before scoreDuiBa was
					// called; a failure shows the message in msg.obj only when it is non-empty.
					hideWaitDialog();
					String errorMsg = (String) msg.obj;
					if (!TextUtils.isEmpty(errorMsg)) {
						UIUtil.showToast(errorMsg);
					}
					break;
				//我的积分
				case HgdApi.SCORE_DUI_BA_SUCCESSFUL:
					hideWaitDialog();
					String target = (String) msg.obj;
					if (!TextUtils.isEmpty(target)) {
						Bundle bundle = new Bundle();
						// The title comes from mIntActivityType, which the caller sets just before
						// scoreDuiBa; an unmatched value leaves the bundle without a title.
						switch (mIntActivityType) {
							case 0:
								bundle.putString("title", "积分商城");
								break;
							case 1:
								bundle.putString("title", "抽奖");

								break;
							case 2:
								bundle.putString("title", "签到");
								break;
							default:
								break;
						}
						bundle.putString("turn_url", target);
						// The URL returned in msg.obj is opened in the seller web view; an empty
						// URL gives a toast instead.
						openPage("seller_webview_fragment", bundle, true);
					} else {
						UIUtil.showToast("获取网址失败");
					}
					break;

				default:
					break;
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Inflates with no parent, so the root view's layout params come from the fragment
		// container and not from the root element of the XML.
		return inflater.inflate(R.layout.fragment_home_page_xin, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The status bar is made translucent here and again in onHiddenChanged each time the
		// fragment is shown, because other screens of the activity may change it.
		setStatusBar();
	}

	private void setStatusBar() {
		StatusBarCompat.translucentStatusBar(getActivity());
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// EventBus throws if the same subscriber is registered twice, so the check keeps a
		// repeated onActivityCreated from failing; onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The order matters: views must be found before initData gives them adapters, the adapters
		// must exist before initListener attaches item listeners, and mLocationClient must be
		// built before startLocationByPermissions can start it.
		initReceiver();
		initView(getView());
		initData();
		initListener();
		initLocation();
		startLocationByPermissions();
	}

	private void initReceiver() {
		// One receiver handles both pushed-message jumps and the WeChat return action.
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
		IntentFilter iFilter = new IntentFilter("com.valratia.action.MESSAGE");
		iFilter.addAction("com.valratia.action.WX_TO_APP");
		getMyActivity().registerReceiver(mReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Only finds views and sets up RecyclerView layouts and spacing; no data is bound here.
	 */
	private void initView(View contentView) {
		mCrlMain = contentView.findViewById(R.id.crl_main);
		mSrlMain = contentView.findViewById(R.id.srl_main);
		appbar = (AppBarLayout) contentView.findViewById(R.id.app_bar_topic);
		mToolbar = contentView.findViewById(R.id.toolbar);
		mEmptyLayout = contentView.findViewById(R.id.home_page_empty_layout);

		mCtlMain = contentView.findViewById(R.id.toolbar_layout_topic);
		// 整个区域
		mLlBanner = contentView.findViewById(R.id.ll_banner);
		// 轮播区域
		mBanner = (Banner) contentView.findViewById(R.id.home_banner);

		mIvPhone = (ImageView) contentView.findViewById(R.id.iv_phone);
		mLlSearch = (LinearLayout) contentView.findViewById(R.id.ll_search);
		mTvCartCount = (TextView) contentView.findViewById(R.id.tv_cart_count);
		mRlMessage = (RelativeLayout) contentView.findViewById(R.id.rl_message);
		mIvMsg = (ImageView) contentView.findViewById(R.id.iv_msg);
		mTvMesCount = (TextView) contentView.findViewById(R.id.tv_message_count);
		mViewHomeTypeInfo = contentView.findViewById(R.id.include_home_typeinfo);
		mVpCategory = (TwoLineViewPager) contentView.findViewById(R.id.vp_home_type);
		mLlPointsCategory = (LinearLayout) contentView.findViewById(R.id.ll_points);
		mViewAnimatorWordComponent = (MarqueeView) contentView.findViewById(R.id.layout_news_wordAnimator);
		mTvMoreNews = (TextView) contentView.findViewById(R.id.tv_more_news);
		mViewHomePromotions = contentView.findViewById(R.id.include_home_promotions);
		mIvCutArea = (ImageView) contentView.findViewById(R.id.iv_cut_area);
		mTvState = (TextView) contentView.findViewById(R.id.tv_state);
		mCountdownView = (CountdownView) contentView.findViewById(R.id.cv_timer);
		mClMainSpike = (ConstraintLayout) contentView.findViewById(R.id.cl_main_spike);
		mTvMoreSpike = (TextView) contentView.findViewById(R.id.tv_more_spike);
		mRvSpike = contentView.findViewById(R.id.rv_spike_goods);
		// Flash-sale goods scroll sideways with a 10dp white divider between items.
		mRvSpike.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		mRvSpike.addItemDecoration(new RecycleViewDivider(
				getActivity(), LinearLayoutManager.HORIZONTAL, DensityUtils.dip2px(getActivity(), 10), Color.parseColor("#ffffff")));

		mRvBrand = contentView.findViewById(R.id.rv_brand);
		// Five-column brand grid with 17dp spacing; updateBrandViews caps the list at 15, so at
		// most three rows show.
		mRvBrand.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
		mRvBrand.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 17), true));
		mTvMoreBrand = (TextView) contentView.findViewById(R.id.tv_more_brand);

		//Goods
		mLlCart = contentView.findViewById(R.id.ll_cart);
		mTabLayout = contentView.findViewById(R.id.stl_main);
		mVpGoods = contentView.findViewById(R.id.vp_main);
		mIvExpand = contentView.findViewById(R.id.iv_expand);
		mIvShrink = contentView.findViewById(R.id.iv_shrink);
		mLlCatalogMask = contentView.findViewById(R.id.ll_catalog_mask);
		mRvCatalog = contentView.findViewById(R.id.rv_catalog);
		// Four-column grid for the catalog mask that opens from the expand arrow; each cell
		// matches one goods tab by index.
		mRvCatalog.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
		mRvCatalog.addItemDecoration(new GridSpacingItemDecoration(4, 0, DensityUtils.dip2px(getMyActivity(), 8), true));
		mFabToTop = contentView.findViewById(R.id.fab_to_top);
	}

	/**
	 * Starts the requests that do not depend on location (account binding, update check, unread
	 * count, usage statistics) and creates the three RecyclerView adapters with empty data.
	 */
	private void initData() {
		bindAccount();
		requestCheckUpdate();
		requestUnReadMsgCountData();
		//添加统计接口
		HgdApi.getRequestInstance().userOperate((AppConstants.member == null) ? "" : "" + AppConstants.member.getMemberId(), OperationType.C_HOME_MODULE.toString());

		// Adapters start with null data and are filled later through updata once their replies
		// arrive.
		mHomeSpikeAdapter = new HomeSpikeAdapter(getActivity(), null);
		mRvSpike.setAdapter(mHomeSpikeAdapter);

		mHomeBrandAdapter = new HomeBrandAdapter(getMyActivity(), null);
		mRvBrand.setAdapter(mHomeBrandAdapter);

		mHomeCatalogAdapter = new SellerHomeCatalogAdapter(getMyActivity(), null);
		mRvCatalog.setAdapter(mHomeCatalogAdapter);

	}

	/**
	 * Must run after initData, because the brand, spike and catalog listeners are set on adapters
	 * created there.
	 */
	private void initListener() {

		mIvPhone.setOnClickListener(this);
		mLlSearch.setOnClickListener(this);
		mRlMessage.setOnClickListener(this);
		mLlCart.setOnClickListener(this);
		mIvExpand.setOnClickListener(this);
		mIvShrink.setOnClickListener(this);
		mTvMoreNews.setOnClickListener(this);
		mIvCutArea.setOnClickListener(this);
		mTvMoreSpike.setOnClickListener(this);
		mTvMoreBrand.setOnClickListener(this);
		mFabToTop.setOnClickListener(this);
		// Pull-to-refresh repeats the whole location and data cycle, not just the data requests.
		mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				startLocationByPermissions();
			}
		});

		// Tapping the error layout first shows the loading state, then retries the same way
		// pull-to-refresh does.
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				startLocationByPermissions();
			}
		});

		// Heights are zero until the first layout pass, so the header height is measured in a
		// one-time global layout callback and only then is the offset listener added.
		mBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				mLlBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Fade distance, i.e. how far the header must collapse before the toolbar is fully
				// opaque; e.g. a 400px banner area and a 100px toolbar give 300px.
				mStatusBarHeight = mLlBanner.getHeight() - mToolbar.getHeight();

				// The state callback shows the expand arrow and back-to-top button only when fully
				// collapsed; in any middle state it also hides the catalog mask.
				appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
					@Override
					public void onStateChanged(AppBarLayout appBarLayout, State state,int verticalOffset) {

						if (state == State.EXPANDED) {
							//展开状态
							mIvExpand.setVisibility(View.GONE);
							mFabToTop.hide();
						} else if(state == State.COLLAPSED) {
							//折叠状态
							LoggerUtil.d(TAG,"折叠状态");
							mIvExpand.setVisibility(View.VISIBLE);
							mFabToTop.show();
						}else {
							//中间状态
							LoggerUtil.d(TAG,"中间状态");
							mFabToTop.hide();
							mIvExpand.setVisibility(View.GONE);
							mLlCatalogMask.setVisibility(View.GONE);
						}
					}

					@Override
					public void onMyOffsetChanged(AppBarLayout appBarLayout,int verticalOffset) {

						// Pull-to-refresh works only while the app bar is fully expanded (offset
						// 0), so a pull while collapsed scrolls the content instead of refreshing.
						if (verticalOffset == 0) {
							mSrlMain.setEnabled(true);
						} else {
							mSrlMain.setEnabled(false);
						}

						if (verticalOffset == 0) {
							mToolbar.setBackgroundColor(Color.argb(0, 246, 110, 0));
						} else if (Math.abs(verticalOffset) > 0 && Math.abs(verticalOffset) < mStatusBarHeight) {
							// Toolbar opacity grows in step with the collapse: with a fade
							// distance of 400 and an offset of -100, scale is 0.25 and alpha is
							// (int) 63.75 = 63; from the full distance on it stays at 255.
							float scale = ((float) Math.abs(verticalOffset)) / ((float) mStatusBarHeight);
							float alpha = 255 * scale;
							mToolbar.setBackgroundColor(Color.argb((int) alpha, 246, 110, 0));
						} else {
							mToolbar.setBackgroundColor(Color.argb(255, 246, 110, 0));
						}
					}
				});
			}
		});

		mHomeBrandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Opens the goods search filtered by the tapped brand's id and name; isSearch
				// false opens a filtered list rather than the search input.
				HomeBrandBean mHomeBrandBean = mHomeBrandAdapter.getItem(position);
				if (mHomeBrandBean != null) {
					LoggerUtil.d(TAG, "brand_id=" + mHomeBrandBean.getBrandId());
					LoggerUtil.d(TAG, "brand_title=" + mHomeBrandBean.getBrandName());
					Bundle bundle = new Bundle();
					bundle.putInt("brand_id", mHomeBrandBean.getBrandId());
					bundle.putString("brand_title", mHomeBrandBean.getBrandName());
					bundle.putBoolean("isSearch", false);
					openPage("goods_search", bundle, false);
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});

		mHomeSpikeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				Bundle bundle = new Bundle();
				// Passes the last held coordinates so the flash-sale list can be ordered by the
				// same location as the home screen.
				bundle.putString("longitude", "" + mStrLongitude);
				bundle.putString("latitude", "" + mStrLatitude);
				openPage("time_spike", bundle, true);
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
		mVpGoods.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab strip and the catalog grid in step when the user swipes pages:
				// every entry is cleared, then only the new page's entry is marked chosen.
				mTabLayout.setCurrentTab(position);
				//切换分类点击之后的状态；
				SellerHomeSortBean item = mHomeCatalogAdapter.getItem(position);
				for (int i = 0; i < mHomeCatalogAdapter.getData().size(); i++) {
					mHomeCatalogAdapter.getData().get(i).setChoose(false);
				}
				item.setChoose(true);
				mHomeCatalogAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		mHomeCatalogAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Closes the mask, moves the chosen mark to the tapped entry and selects the
				// matching tab; the tab strip is bound to mVpGoods, so the pager follows, and its
				// onPageSelected marks the same entry again.
				mLlCatalogMask.setVisibility(View.GONE);
				SellerHomeSortBean item = mHomeCatalogAdapter.getItem(position);
				for (int i = 0; i < mHomeCatalogAdapter.getData().size(); i++) {
					mHomeCatalogAdapter.getData().get(i).setChoose(false);
				}
				item.setChoose(true);
				mHomeCatalogAdapter.notifyDataSetChanged();
				//切换viewpager到点击位置
				mTabLayout.setCurrentTab(position);
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回顶部
			case R.id.fab_to_top:
				// Scrolls back to the top by resetting the app bar behavior's offset to 0 and
				// expanding it; nothing happens if the bar is already at offset 0 or uses a
				// different behavior.
				CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)
						appbar.getLayoutParams()).getBehavior();
				if (behavior instanceof AppBarLayout.Behavior) {
					AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
					int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
					if (topAndBottomOffset != 0) {
						appBarLayoutBehavior.setTopAndBottomOffset(0);
						appbar.setExpanded(true);
					}
				}
				break;
			case R.id.iv_phone:
				// Asks for confirmation before leaving the app for the dialer.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("联系客服: ");
				builder.setMessage("确定要拨打电话:4000000000吗？");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				builder.setPositiveButton("确定", (dialog, which) -> {
					dialog.dismiss();

					// 直接跳入拨号界面
					    String number = "4000000000";
					    // ACTION_DIAL only opens the dialer with the number filled in and places
					    // no call, so no call permission is needed.
					    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
					    startActivity(callIntent);

				});
				builder.create().show();

				break;
			// 搜索
			case R.id.ll_search:
				// home_search marks the search page as opened from the home search bar; isSearch
				// true opens it in search mode.
				Bundle bundle = new Bundle();
				bundle.putString("home_search", "true");
				bundle.putBoolean("isSearch", true);
				openPage("goods_search", bundle, false);
				break;
			// 消息
			case R.id.rl_message:
				// An empty session id means not logged in, so login opens instead; systemMsgCnt
				// passes on only whether unread messages exist (0 or 1), not how many.
				if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
					openPage("login", null, true);
				} else {
					Bundle messageBundle = new Bundle();
					messageBundle.putInt(AppConstants.KEY, systemMsgCnt);
					openPage("message_center", messageBundle, true);
				}
				break;
			// 购物车
			case R.id.ll_cart:
				// Same login gate as the message button; the early return skips opening the cart.
				if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
					openPage("login", null, true);
					return;
				}
				Bundle messageBundle = new Bundle();
				messageBundle.putBoolean("isFrom", false);//区分主页购物车和商品详情购物车 true主页，false详情
				openPage("home_cart", messageBundle, true);
				break;
			case R.id.iv_expand:
				// The catalog mask is opened here by the expand arrow and closed by the shrink
				// arrow, by picking a catalog entry or when the app bar leaves its collapsed
				// state.
				mLlCatalogMask.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_shrink:
				mLlCatalogMask.setVisibility(View.GONE);
				break;
			case R.id.tv_more_news:
				// Moves the host to another tab column through switchTabColumTo; the headline
				// marquee click does the same.
				switchTabColumTo(3, null);
				break;
			case R.id.iv_cut_area:
				// 友盟统计-砍价专区
				MobclickAgent.onEvent(getMyActivity(), "39");
				// Logs the Umeng event before opening the bargain area.
				openPage("cut_area", null, true);
				break;
			case R.id.tv_more_spike:
				Bundle spike_bundle = new Bundle();
				spike_bundle.putString("longitude", "" + mStrLongitude);
				spike_bundle.putString("latitude", "" + mStrLatitude);
				// Same destination and coordinate bundle as a tap on any flash-sale item.
				openPage("time_spike", spike_bundle, true);
				break;
			// 品牌更多
			case R.id.tv_more_brand:
				Bundle mBundle = new Bundle();
				mBundle.putInt("role", 1);
				// role 1 is passed to the brand list page.
				openPage("brand_list", mBundle, true);
				break;
			default:
				break;
		}
	}

	private void initLocation() {
		mLocationClient = new LocationClient(AppContext.getAppContext());
		LocationClientOption mOption = new LocationClientOption();
		// High-accuracy mode with bd09ll coordinates; the values read in the listener are in that
		// coordinate type, and that is what gets sent to the server.
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mOption.setCoorType("bd09ll");
		// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		mOption.setIsNeedAddress(true);
		// 可选，是否需要地址信息，默认为不需要，即参数为false
		// 如果开发者需要获得当前点的地址信息，此处必须为true
		mOption.setOpenGps(true);
		// 可选，默认false,设置是否使用gps
		mOption.SetIgnoreCacheException(false);
		// 可选，默认false，设置是否收集CRASH信息，默认收集
		mOption.setEnableSimulateGps(false);
		// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		mLocationClient.setLocOption(mOption);
		// One listener serves every location run; each reply, valid or not, ends with
		// requestHomeData, so a failed fix still loads the screen without coordinates.
		mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				LoggerUtil.d(TAG, "onReceiveLocation");
				// The flag is set first so that a timeout still pending finds it true and does not
				// load again; stopping the client keeps a run to one reply.
				mIsLocSuccess = true;
				mLocationClient.stop();

				// A null location clears both coordinates and loads the data without storing
				// anything in AppContext.
				if (bdLocation == null) {
					LoggerUtil.d(TAG, "location == null");

					mStrLongitude = "";
					mStrLatitude = "";
					requestHomeData();
					return;
				} else {
					// Doubles turned into strings; "4.9E-324" is how Java prints Double.MIN_VALUE,
					// and that text is treated like an empty value, so both coordinates are
					// cleared together.
					mStrLongitude = bdLocation.getLongitude() + "";
					mStrLatitude = bdLocation.getLatitude() + "";

					if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude) ||
							"4.9E-324".equalsIgnoreCase(mStrLongitude) || "4.9E-324".equalsIgnoreCase(mStrLatitude)) {
						LoggerUtil.d(TAG, "mStrLongitude == null");
						mStrLongitude = "";
						mStrLatitude = "";
					}
				}
				// Stores the coordinates app-wide so other screens can read the same position;
				// empty strings are stored when the fix was unusable.
				AppContext.getInstance().setLongitude(mStrLongitude);
				AppContext.getInstance().setLatitude(mStrLatitude);
				requestHomeData();
			}
		});
	}

	/**
	 * Resets the success flag before starting, so the timeout posted below reads this run's state
	 * and not an earlier run's.
	 */
	private void requestDataWithLoc() {
		mIsLocSuccess = false;
		mLocationClient.start();
		// If no location has arrived 10,000 ms later, the handler loads the home data anyway.
		mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 10000);
	}

	private void showLocationDeniedWindow(boolean isFirst) {
		LoggerUtil.d(TAG, "showLocationDeniedWindow");
		LocationDeniedDialog locationDeniedDialog = new LocationDeniedDialog(getActivity(), isFirst);
		locationDeniedDialog.setCancelable(false);
		locationDeniedDialog.setCanceledOnTouchOutside(false);
		locationDeniedDialog.show();
		locationDeniedDialog.setCallBack(new CommonCallBack() {
			@Override
			public void callBack(int what) {
				LoggerUtil.d(TAG, "result=" + what);
				switch (what) {
					case 0:
						//确定
						requestDataWithLoc();
						break;
					case 1:
						//跳转定位总开关
						LoggerUtil.d(TAG, "跳转定位总开关");
						Intent intent = new Intent();//跳转到GPS设置页面
						intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivityForResult(intent, 1001);
						} catch (ActivityNotFoundException ex) {
							//有些手机可能弹出找不到（ActivityNotFoundException）这个Activity
							intent.setAction(Settings.ACTION_SETTINGS);
							try {
								startActivityForResult(intent, 1002);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case 2:
						LoggerUtil.d(TAG, "跳转应用设置");
						Intent localIntent = new Intent();
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (Build.VERSION.SDK_INT >= 9) {
							localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
							LoggerUtil.d("getPackageName()=" + getMyActivity().getPackageName());
							localIntent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
						} else if (Build.VERSION.SDK_INT <= 8) {
							localIntent.setAction("android.intent.action.VIEW");
							localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
							localIntent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
						}
						startActivityForResult(localIntent, 1003);
						break;
					default:
						requestDataWithLoc();
						break;
				}
			}
		});
	}

	@AfterPermissionGranted(ACCESS_COARSE_LOCATION)
	private void startLocationByPermissions() {
		String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
		if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
			LoggerUtil.d(TAG, "hasPermissions");// 已经拥有定位权限
			requestDataWithLoc();
		} else {
			LoggerUtil.d(TAG, "NoPermissions");
			if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
				String mStrDenied = getString(R.string.location_permission_denied);
				DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
						mStrDenied, "确定", "拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Asks through EasyPermissions with request code
								// ACCESS_COARSE_LOCATION; the result comes back through
								// onRequestPermissionsResult to onPermissionsGranted or
								// onPermissionsDenied.
								EasyPermissions.requestPermissions(HomePageNewFragment.this, getResources().
										getString(R.string.location_permission_denied), ACCESS_COARSE_LOCATION, perms);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置位置权限");
							}
						}).show();

			} else {
				UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置位置权限");
			}

		}
	}

	/**
	 * false selects the automatic check.
	 */
	private void requestCheckUpdate() {
		UpdateAppUtil updateAppUtil = new UpdateAppUtil(getActivity());
		// false为自动更新检测
		updateAppUtil.requestData(getActivity(), false);
	}

	/**
	 * Sends all home requests at once without waiting on each other; each callback fills its own
	 * part and stops the refresh spinner on its own, so the first reply to arrive hides the
	 * spinner.
	 */
	private void requestHomeData() {
		showGuideDialog();
		requestCartCnt();
		requestBannerData();
		requestCategoryData();
		requestCutData();
		requestSpikeData();
		requestBrandData();
		requestGoodsData();

	}

	/**
	 * 展示首次安装指引
	 */
	private void showGuideDialog() {
		// Logged-in users always get the server popup check. A guest sees the guide once, on the
		// first run only, because the isFirst flag is saved as false before the dialog opens.
		// Later runs go to the popup check.
		Member member = new MemberDao().get();
		if (member != null && !TextUtils.isEmpty(member.getSessionId())) {
			requestPopupStatus();
		} else {
			PrefUtil mPrefUtil = PrefUtil.getInstance(getMyActivity());
			if (mPrefUtil.getBoolean("isFirst", true)) {
				mPrefUtil.saveBoolean("isFirst", false);
				mPrefUtil.close();// 释放资源
				GuideHomeDialog guideHomeDialog = new GuideHomeDialog(getMyActivity());
				guideHomeDialog.setCancelable(true);
				guideHomeDialog.setCanceledOnTouchOutside(false);
				guideHomeDialog.show();
				// Guide result 1 switches the host to column 4 with guide set to true; any other
				// result does nothing, and the popup check is skipped on this first run.
				guideHomeDialog.setCallBack(result -> {
					switch (result) {
						case 1:
							Bundle bundle = new Bundle();
							bundle.putBoolean("guide", true);
							switchTabColumTo(4, bundle);
							break;
						default:
							break;
					}
				});
			} else {
				requestPopupStatus();
			}
		}
	}

	/**
	 * 绑定账号
	 */
	private void bindAccount() {
		// Binds only when a session, a stored phone and a role type all exist; the stored account
		// string, not the phone, is what gets passed to CommonMethod.bindAccount.
		PrefUtil mPrefUtil = PrefUtil.getInstance(getMyActivity());
		if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())
				&& !TextUtils.isEmpty(mPrefUtil.getPhone()) && !TextUtils.isEmpty(mPrefUtil.getRoleType())) {
			mStrPhone = mPrefUtil.getAccount();
			roleType = mPrefUtil.getRoleType();
			CommonMethod.bindAccount(mStrPhone, roleType);
		}
		// Closed on every path, including when nothing was bound.
		mPrefUtil.close();
	}

	/**
	 * 请求购物车数量
	 */
	private void requestCartCnt() {
		// Runs with each home load and each time the fragment is shown again, so the badge follows
		// changes made on other screens.
		String requestMethod = AppConstants.cart_cnt;
		HashMap<String, String> mapParams = new HashMap<String, String>();
		HgdApi.getRequestInstance().requestDataNew(mScCartCnt, mapParams, requestMethod, "true");
	}

	private StringCallback mScCartCnt = new StringCallback() {

		@Override
		public void onError(Call call, Exception e, int id) {
			UIUtil.showToast(getActivity(), "查询购物车数量失败！");
		}

		@Override
		public void onResponse(String response, int id) {
			parseCartCnt(response);
		}
	};

	/**
	 * Badge rules: a count of 0 or less hides it, 1 to 9 shows the number, and anything above 9
	 * shows "9+"; e.g. 12 shows "9+". A missing data field counts as 0.
	 */
	private void parseCartCnt(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			if (isSuccess) {
				int mIntCartCount = responseObj.optInt("data", 0);
				if (mIntCartCount > 0) {
					mTvCartCount.setVisibility(View.VISIBLE);
					if (mIntCartCount > 9) {
						mTvCartCount.setText("9+");
					} else {
						mTvCartCount.setText(mIntCartCount + "");
					}
				} else {
					mTvCartCount.setVisibility(View.GONE);
				}
			} else {
				// Shows the server message when there is one, otherwise a generic failure toast.
				String errorMessage = "";
				if (responseObj.has("message")) {
					errorMessage = responseObj.getString("message");
				}
				if (!TextUtils.isEmpty(errorMessage)) {
					UIUtil.showToast(errorMessage);
				} else {
					UIUtil.showToast("查询购物车数量失败!");
				}
			}
		} catch (Exception e) {
			// A malformed reply, or one without a success field, falls here and shows the same
			// failure toast as a network error.
			e.printStackTrace();
			UIUtil.showToast(getActivity(), "查询购物车数量失败！");
		}
	}

	private void requestUnReadMsgCountData() {
		// The handler is bound to the calling thread's looper (the main thread here), and the
		// request is sent 500 ms later.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String requestMethod = AppConstants.url_msg_count;
				HashMap<String, String> mapParams = new HashMap<String, String>();
				mapParams.put("msgPushRole", "personal");
				HgdApi.getRequestInstance().requestDataNew(msgListener, mapParams, requestMethod, "true");
			}
		};

		handler.postDelayed(runnable, 500);
	}

	/**
	 * Network errors are ignored, so the badge keeps whatever it last showed.
	 */
	private StringCallback msgListener = new StringCallback() {

		@Override
		public void onResponse(String response, int id) {
			parserMsgData(response);
		}

		@Override
		public void onError(Call call, Exception e, int id) {
		}
	};

	private void parserMsgData(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			if (isSuccess) {
				// Assumes data is an object when success is true; if it is missing, the null
				// access ends in the catch, which hides the badge.
				JSONObject firstData = responseObj.optJSONObject("data");
				Long mLongNum = 0L;
				if (firstData.has("unReadAllMsgCount")) {
					mLongNum = firstData.getLong("unReadAllMsgCount");
				}

				// systemMsgCnt is only a 0 or 1 flag for the message center; the label caps at
				// "9+", e.g. 15 unread shows "9+".
				if (mLongNum > 0) {
					systemMsgCnt = 1;
					mTvMesCount.setVisibility(View.VISIBLE);
					if (mLongNum > 9) {
						mTvMesCount.setText("9+");
					} else {
						mTvMesCount.setText(mLongNum + "");
					}
				} else {
					systemMsgCnt = 0;
					mTvMesCount.setVisibility(View.GONE);
				}
				// The launcher badge gets the full count, not the capped label, e.g. 15; a long
				// count beyond the int range would wrap on the cast.
				int badgeCount = (int) (long) mLongNum;
				ShortcutBadger.applyCount(AppContext.getInstance(), badgeCount);
			} else {
				mTvMesCount.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mTvMesCount.setVisibility(View.GONE);
		}
	}

	private StringCallback mScPopupStatus = new StringCallback() {

		@Override
		public void onError(Call call, Exception e, int id) {
			UIUtil.showToast(R.string.OtherException);
		}

		@Override
		public void onResponse(String response, int id) {
			parserPopupStatus(response);
		}
	};

	/**
	 * 获取弹窗
	 */
	private void requestPopupStatus() {
		// Asks the server for a popup for this device and location; type "2" is sent as is, and
		// empty coordinates are sent as empty strings.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		String uniquePsuedoID = CommonMethod.getUniquePsuedoID();
		// Drops the first nine characters of the pseudo id when it is longer than nine, e.g. a
		// 20-character id sends its last 11 characters; shorter ids are sent whole.
		String mDeviceId = uniquePsuedoID.length() > 9 ? uniquePsuedoID
				.substring(9, uniquePsuedoID.length()) : uniquePsuedoID;
		mapParams.put("deviceId", mDeviceId);
		mapParams.put("type", "2");
		mapParams.put("longitude", TextUtils.isEmpty(mStrLongitude) ? "" : mStrLongitude);
		mapParams.put("latitude", !TextUtils.isEmpty(mStrLatitude) ? mStrLatitude : "");
		HgdApi.getRequestInstance().requestDataNew(mScPopupStatus, mapParams, AppConstants.url_get_popup_dialog, "normal");
	}

	/**
	 * Shows a popup only when the parsed status is 1 (1 enabled, 0 disabled). Taps on it go
	 * through the turn-type switch below, and any parse error quietly shows nothing.
	 */
	private void parserPopupStatus(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			if (isSuccess) {
				String data = responseObj.getString("data");
				PopupBean popupBean = new Gson().fromJson(data, PopupBean.class);
				//0停用,1启用
				if (popupBean.getStatus() == 1) {
					// Cancelable both by back and by an outside touch, unlike the guide dialog,
					// which ignores outside touches.
					PopupDialog popupDialog = new PopupDialog(getMyActivity(), popupBean);
					popupDialog.setCancelable(true);
					popupDialog.setCanceledOnTouchOutside(true);
					popupDialog.show();
					popupDialog.setCallBack(type -> {
						switch (type) {
							case 1:
								// Only callback type 1 (a tap on the content) opens anything; the
								// turn type then picks the target, and types missing from this
								// switch, such as 1, 7, 9 and 10, do nothing.
								switch (popupBean.getTurnType()) {
									case 0:// 积分商城
										if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
											openPage("login", null, true);
											return;
										}
										// mIntActivityType is set before scoreDuiBa because the
										// handler reads it to pick the title. The reply arrives on
										// mHandlerSafe as message SCORE_DUI_BA_FAIL or
										// SCORE_DUI_BA_SUCCESSFUL.
										showWaitDialog();
										mIntActivityType = 0;
										HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
										break;
									case 2:// 砍价专区
										openPage("cut_area", null, true);
										break;
									case 3:// 卡卷包
										if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
											openPage("login", null, true);
											return;
										}
										openPage("card_bag", null, true);
										break;
									case 4://H5连接
										// An H5 popup with no URL does nothing; otherwise the URL
										// is passed through CommonMethod.getUrl before opening.
										if (TextUtils.isEmpty(popupBean.getTurnUrl())) {
											return;
										}
										Bundle bundle = new Bundle();
										bundle.putString("title", "网页");
										bundle.putString("turn_url", CommonMethod.getUrl(popupBean.getTurnUrl()));
										openPage("seller_webview_fragment", bundle, true);
										break;
									case 5:// 签到
										if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
											openPage("login", null, true);
											return;
										}
										showWaitDialog();
										// Sign-in uses the same scoreDuiBa path as the points
										// mall, with activity type 2, so the handler titles the
										// web page accordingly.
										mIntActivityType = 2;
										HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
										break;
									case 6:// 文章详情
										// Needs both the article id and its state; state 1 opens
										// the article page and any other value the video page.
										if (popupBean.getArticleId() == null || popupBean.getArticleState() == null) {
											return;
										}
										Bundle bundleArticle = new Bundle();
										bundleArticle.putLong("articleId", popupBean.getArticleId());
										// articleState 1是文章 2是视频
										if (popupBean.getArticleState().equals(1)) {
											openPage("find_detail_article", bundleArticle, true);
										} else {
											openPage("find_detail_video", bundleArticle, true);
										}
										break;
									case 8:// 限时抢购
										openPage("time_spike", null, true);
										break;
									case 11://商品详情
										if (TextUtils.isEmpty(popupBean.getTurnUrl())) {
											return;
										}
										try {
											String turnUrl = popupBean.getTurnUrl();
											// The turn URL is read as &-separated pairs, e.g.
											// "goodsId=12&shopId=3&goodsNo=A1" gives 12, 3 and
											// "A1"; each found value is put in the bundle on its
											// own, and a non-numeric id throws and is caught
											// below, so nothing opens.
											String[] strings = turnUrl.split("&");
											String mStrGoodsId = "";
											String mStrShopId = "";
											String goodsNo = "";
											for (String str : strings) {
												if (str.contains("goodsId=")) {
													mStrGoodsId = str.split("goodsId=")[1].trim();
													LoggerUtil.d(TAG, "goodsId=" + mStrGoodsId);
												}
												if (str.contains("shopId=")) {
													mStrShopId = str.split("shopId=")[1].trim();
													LoggerUtil.d(TAG, "mStrShopId=" + mStrShopId);
												}
												if (str.contains("goodsNo=")) {
													goodsNo = str.split("goodsNo=")[1].trim();
													LoggerUtil.d(TAG, "goodsNo=" + goodsNo);
												}
											}
											Bundle mBundle = new Bundle();
											if (!TextUtils.isEmpty(mStrGoodsId)) {
												mBundle.putLong("goodsId", Long.valueOf(mStrGoodsId));
											}
											if (!TextUtils.isEmpty(mStrShopId)) {
												mBundle.putLong("shopId", Long.valueOf(mStrShopId));
											}
											if (!TextUtils.isEmpty(goodsNo)) {
												mBundle.putString("goodsNo", goodsNo);
											}
											openPage("goods_detail", mBundle, true);
										} catch (Exception e) {
											e.printStackTrace();
										}
										break;
								}
							default:
								break;
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取首页round
	 */
	private void requestBannerData() {
		// Banner request: the reply is cached and shown, and on failure the last cached list is
		// shown if there is one.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		HgdApi.getRequestInstance().requestDataNew(
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						mSrlMain.setRefreshing(false);
						// The cached list is read back by the same key that parseBannerData saves
						// under; with no cache the banner keeps its current content.
						List<HomeBannerBean> mList = (List<HomeBannerBean>) CommonMethod.getObject(getMyActivity(), "HomeBannerBean");
						if (mList != null && mList.size() > 0) {
							updateBannerView(mList);
						}
					}

					@Override
					public void onResponse(String response, int id) {
						mSrlMain.setRefreshing(false);
						parseBannerData(response);
					}
				}, mapParams, AppConstants.home_banner, "normal");
	}

	/**
	 * The banner keeps two parallel lists: the image URLs shown and the beans read on click, both
	 * built in the same order so a click position maps to its bean.
	 */
	private void updateBannerView(List<HomeBannerBean> mListHomeBanners) {
		List<String> mListImageUrls = new ArrayList<String>();
		for (int i = 0; i < mListHomeBanners.size(); i++) {
			mListImageUrls.add(mListHomeBanners.get(i).getFocusImgUrl() + "");
		}

		// A new list is handed over so the banner does not share the caller's list, which is also
		// the one saved to cache.
		List<HomeBannerBean> mListBannenData = new ArrayList<HomeBannerBean>();
		mListBannenData.addAll(mListHomeBanners);

		mBanner.setBannerData(mListBannenData);
		// If the banner already holds images, it is stopped and updated in place, which keeps the
		// one click listener set below. Only the first load sets the loader and the listener and
		// starts playback.
		if (mBanner.getImageUrls() != null && mBanner.getImageUrls().size() > 0) {
			LoggerUtil.d(TAG, "updateBannerView update");
			mBanner.stopAutoPlay();
			mBanner.update(mListImageUrls);

		} else {
			LoggerUtil.d(TAG, "updateBannerView setImages");
			mBanner.setImages(mListImageUrls).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
				@Override
				public void OnBannerClick(int position) {
					LoggerUtil.d(TAG, "position=" + position);
					try {
						// The bean is read from the banner's current data at click time, so the
						// listener set on the first load also works for items from later updates.
						HomeBannerBean mHomeBanner = (HomeBannerBean) mBanner.getBannerData().get(position);
						if (mHomeBanner != null && mHomeBanner.getTurnType() != null) {
							// turnType is compared as a string: 1 goods detail, 2 web page, 3
							// article or video, 4 shop, 5 brand search, 6 category search, 7
							// points mall, 9 bargain, 10 flash sale, 14 WeChat mini program; other
							// values do nothing.
							if ("1".equalsIgnoreCase(mHomeBanner.getTurnType())) {
								String turnUrl = mHomeBanner.getTurnUrl();
								if (TextUtils.isEmpty(turnUrl)) {
									return;
								}
								// Same &-separated parsing as the popup; here goods detail needs
								// both goodsId and shopId, with goodsNo alone used only as a
								// fallback, e.g. "goodsNo=A1" opens by number while "goodsId=12"
								// alone opens nothing.
								String[] s = turnUrl.split("&");
								String mStrGoodsId = "";
								String mStrShopId = "";
								String goodsNo = "";
								for (String str : s) {
									if (str.contains("goodsId=")) {
										mStrGoodsId = str.split("goodsId=")[1].trim();
										LoggerUtil.d(TAG, "mStrGoodsId=" + mStrGoodsId);
									}
									if (str.contains("shopId=")) {
										mStrShopId = str.split("shopId=")[1].trim();
										LoggerUtil.d(TAG, "mStrShopId=" + mStrShopId);
									}
									if (str.contains("goodsNo=")) {
										goodsNo = str.split("goodsNo=")[1].trim();
										LoggerUtil.d(TAG, "goodsNo=" + goodsNo);
									}
								}
								Bundle mBundle = new Bundle();
								if (!TextUtils.isEmpty(mStrGoodsId) && !TextUtils.isEmpty(mStrShopId)) {
									mBundle.putLong("goodsId", Long.valueOf(mStrGoodsId));
									mBundle.putLong("shopId", Long.valueOf(mStrShopId));
									openPage("goods_detail", mBundle, true);
								} else if (!TextUtils.isEmpty(goodsNo)) {
									mBundle.putString("goodsNo", goodsNo);
									openPage("goods_detail", mBundle, true);
								}
							} else if ("2".equalsIgnoreCase(mHomeBanner.getTurnType())) {
								// Web banners need a URL; the banner's own title is used, and a
								// null title becomes the text "null" through concatenation.
								if (TextUtils.isEmpty(mHomeBanner.getTurnUrl())) {
									return;
								}
								Bundle bundle = new Bundle();
								bundle.putString("title", "" + mHomeBanner.getTurnTitle());
								bundle.putString("turn_url", CommonMethod.getUrl(mHomeBanner.getTurnUrl()));
								openPage("seller_webview_fragment", bundle, true);
							} else if ("3".equalsIgnoreCase(mHomeBanner.getTurnType())) {
								if (mHomeBanner.getArticleId() == null || mHomeBanner.getArticleState() == null) {
									return;
								}
								Bundle bundle = new Bundle();
								bundle.putLong("articleId", Long.valueOf("" + mHomeBanner.getArticleId()));
								// articleState 1是文章 2是视频
								if (mHomeBanner.getArticleState().equals(1)) {
									openPage("find_detail_article", bundle, true);
								} else {
									openPage("find_detail_video", bundle, true);
								}
							} else if ("4".equalsIgnoreCase(mHomeBanner.getTurnType())) {
								Bundle bundle = new Bundle();
								// Shop and brand ids are parsed from the bean values; a missing or
								// non-numeric id throws, and the catch below swallows it, so
								// nothing opens.
								bundle.putLong("shopId", Long.valueOf(mHomeBanner.getShopId()));
								openPage("door_detail", bundle, true);
							} else if ("5".equalsIgnoreCase(mHomeBanner.getTurnType())) {
								Bundle bundle = new Bundle();
								bundle.putInt("brand_id", Integer.valueOf("" + mHomeBanner.getBrandId()));
								bundle.putBoolean("isSearch", false);
								openPage("goods_search", bundle, false);
							} else if ("6".equalsIgnoreCase(mHomeBanner.getTurnType())) {
								Bundle bundle = new Bundle();
								// The category id goes under a key that depends on its level (1, 2
								// or 3); with no level, or any other level, the search opens with
								// no category filter.
								if (mHomeBanner.getGoodsTypeLevel() != null) {
									if (mHomeBanner.getGoodsTypeLevel().equals(1)) {
										bundle.putInt("oneLevelId", Integer.valueOf("" + mHomeBanner.getGoodsTypeId()));
									} else if (mHomeBanner.getGoodsTypeLevel().equals(2)) {
										bundle.putInt("twoLevelId", Integer.valueOf("" + mHomeBanner.getGoodsTypeId()));
									} else if (mHomeBanner.getGoodsTypeLevel().equals(3)) {
										bundle.putInt("threeLevelId", Integer.valueOf("" + mHomeBanner.getGoodsTypeId()));
									}
								}
								bundle.putBoolean("isSearch", false);
								openPage("goods_search", bundle, false);
							} else if ("7".equalsIgnoreCase(mHomeBanner.getTurnType())) {
								if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
									openPage("login", null, true);
									return;
								}
								// Points mall from a banner: activity type 0, with the reply
								// handled by mHandlerSafe as for the popup.
								showWaitDialog();
								mIntActivityType = 0;
								HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
							} else if ("9".equalsIgnoreCase(mHomeBanner.getTurnType())) {
								// 砍价
								openPage("cut_area", null, true);
							} else if ("10".equalsIgnoreCase(mHomeBanner.getTurnType())) {
								// 限时抢购
								Bundle bundle = new Bundle();
								bundle.putString("longitude", "" + mStrLongitude);
								bundle.putString("latitude", "" + mStrLatitude);
								openPage("time_spike", bundle, true);
							} else if ("14".equalsIgnoreCase(mHomeBanner.getTurnType())) {
								// 小程序
								IWXAPI api = WXAPIFactory.createWXAPI(getMyActivity(), "YOUR_WECHAT_APP_ID");
								// Launches a WeChat mini program through the WeChat open SDK; the
								// banner's turn URL, when set, becomes the page path inside it.
								WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
								req.userName = "YOUR_MINI_PROGRAM_ID";
								if (!TextUtils.isEmpty(mHomeBanner.getTurnUrl())) {
									req.path = mHomeBanner.getTurnUrl();
								}
								// The mini program build type comes from AppConstants, not from
								// the banner data.
								req.miniprogramType = AppConstants.getLaunchMiNiType();// 可选打开 开发版，体验版和正式版
								api.sendReq(req);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * On success the list is cached before it is shown, so a later failed request can fall back to
	 * it. A failed reply goes to CommonMethod.handleApiException and leaves the banner unchanged.
	 */
	private void parseBannerData(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			Gson mGson = new Gson();
			if (isSuccess) {
				List<HomeBannerBean> mListHomeBanner = mGson.fromJson(responseObj.getString("items"), new TypeToken<List<HomeBannerBean>>() {
				}.getType());
				CommonMethod.saveObject(getMyActivity(), "HomeBannerBean", mListHomeBanner);
				updateBannerView(mListHomeBanner);
			} else {
				CommonMethod.handleApiException(getMyActivity(), responseObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取首页类目
	 */
	private void requestCategoryData() {
		// Category request: both outcomes hide the empty layout, so a failed category load never
		// leaves the error screen up by itself.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		HgdApi.getRequestInstance().requestDataNew(
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						mSrlMain.setRefreshing(false);
						mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						// On failure the cached categories are shown; updateCategoryViews then
						// also starts the headline request, so headlines can appear from cached
						// categories too.
						List<HomeCategoryInfoBean> mList = (List<HomeCategoryInfoBean>) CommonMethod.getObject(getMyActivity(), "HomeCategoryInfoBean");
						if (mList != null && mList.size() > 0) {
							updateCategoryViews(mList);
						}
					}

					@Override
					public void onResponse(String response, int id) {
						mSrlMain.setRefreshing(false);
						mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						parseCategoryData(response);
					}
				}, mapParams, AppConstants.home_category, "normal");
	}

	/**
	 * Adapter for one page of the category pager: it copies at most APP_PAGE_SIZE entries starting
	 * at page * APP_PAGE_SIZE from the full list.
	 */
	final class HomeCategoryAdapter extends BaseAdapter {
		/** 分页大小 */
		public static final int APP_PAGE_SIZE = 10;
		/** 当前分页位置码，默认0，第一页 */
		private int mIntPageMain = 0;
		/** 分页数据 */
		private List<HomeCategoryInfoBean> mListData;
		/** 上下文 */
		private Context mContext;
		/** holder内部类 */
		private HomeCategoryItemHolder payTypeHolder = null;

		/**
		 * 构造函数
		 */
		public HomeCategoryAdapter(Context mContext, List<HomeCategoryInfoBean> mListData, int page) {
			this.mContext = mContext;
			// Page slice, e.g. 23 categories and page 2 copy indices 20, 21 and 22; a page past
			// the end copies nothing.
			this.mListData = new ArrayList<HomeCategoryInfoBean>();
			this.mIntPageMain = page;
			// 获取每页的数据
			for (int i = page * APP_PAGE_SIZE, len = i + APP_PAGE_SIZE; i < mListData.size() && i < len; i++) {
				this.mListData.add(mListData.get(i));
			}
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are not used; clicks read mListData by position directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is made on each call, but when the view is recycled it is replaced by
			// the one stored in the tag, so only fresh views keep the new one.
			payTypeHolder = new HomeCategoryItemHolder();
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_home_typeinfo, null);
				payTypeHolder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.ll_main);
				payTypeHolder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_home_type);
				payTypeHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_home_type);
				convertView.setTag(payTypeHolder);// 存放holder内部类的数据
			} else {
				payTypeHolder = (HomeCategoryItemHolder) convertView.getTag();
			}
			// 设置数据
			setView(payTypeHolder, position, convertView, parent);
			// 设置点击事件
			myOnClick(position, convertView, parent);
			return convertView;
		}

		/**
		 * 设置数据填充
		 */
		private void setView(HomeCategoryItemHolder payTypeHolder, int position, View convertView, final ViewGroup parent) {
			// The holder keeps the bound bean; a null image URL or name is shown as the text
			// "null" through concatenation.
			payTypeHolder.mData = mListData.get(position);
			GlideUtils.displayNativeWithFitXY(payTypeHolder.mIvLogo, payTypeHolder.mData.getTypeUrl() + "");// 加载网络图片
			payTypeHolder.mTvName.setText("" + payTypeHolder.mData.getTypeName());
		}

		/**
		 * 设置单击事件
		 */
		private void myOnClick(final int position, View convertView, final ViewGroup parent) {
			// The click listener is set again on each bind, so a recycled row always opens the
			// category at its current position.
			payTypeHolder.mLlRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeCategoryInfoBean mHomeCategoryInfo = mListData.get(position);
					Bundle bundle = new Bundle();
					// Opens the sort page with the tapped category's id; isFormHome is set to
					// false.
					bundle.putBoolean("isFormHome", false);
					bundle.putInt("category_id", mHomeCategoryInfo.getTypeId());
					openPage("home_sort", bundle, false);
				}
			});
		}
	}

	/**
	 * 更新类目展示
	 */
	private void updateCategoryViews(List<HomeCategoryInfoBean> mListProductCategory) {
		// Rebuilds every category page and the dot indicator from scratch; a null or empty list
		// leaves the current pages and skips the headline request.
		if (mListProductCategory != null && mListProductCategory.size() > 0) {
			// 获取总页数
			double temp = (double) mListProductCategory.size() / (double) HomeCategoryAdapter.APP_PAGE_SIZE;
			// Page count rounds up, e.g. 23 categories / 10 = 2.3 gives 3 pages, the last holding
			// 3 entries.
			final int mIntPageCount = (int) Math.ceil(temp);

			LoggerUtil.d(TAG, "PageCount=" + mIntPageCount);

			// One five-column GridView per page, each with its own adapter over its slice.
			mListTypeGvCategory = new ArrayList<GridView>();
			// 遍历每一页
			for (int p = 0; p < mIntPageCount; p++) {
				GridView gv = new GridView(getMyActivity());
				gv.setFocusableInTouchMode(false);
				gv.setNumColumns(5);
				gv.setAdapter(new HomeCategoryAdapter(getMyActivity(), mListProductCategory, p));
				mListTypeGvCategory.add(gv);
			}
			LoggerUtil.d(TAG, "mListTypeGvMain=" + mListTypeGvCategory.size());
			// 添加ViewPager类
			mVpCategory.setAdapter(new MyViewPagerAdapter(getMyActivity(), mListTypeGvCategory));
			// Old dots are removed first; with exactly one page no dots are drawn, and the page
			// listener below also skips them.
			mLlPointsCategory.removeAllViews();
			if (mIntPageCount != 1) {
				mIvCategoryPoints = new ImageView[mIntPageCount];
				for (int i = 0; i < mIntPageCount; i++) {
					mIvCategoryPoints[i] = new ImageView(getMyActivity());
					// 设置小圆点的宽高，存在于LinearLayout中
					LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getMyActivity(), 4), DensityUtils.dip2px(getMyActivity(), 4));
					// Margins are raw pixels here, while the dot size is 4dp.
					mLayoutParams.setMargins(5, 5, 5, 5);
					mIvCategoryPoints[i].setLayoutParams(mLayoutParams);
					// 第一页进来默认选中第一个点
					mIvCategoryPoints[i].setImageResource(R.drawable.home_type_points_selector);
					// The first dot starts enabled to match page 0; the selector drawable shows
					// enabled dots as selected.
					if (i == 0) {
						mIvCategoryPoints[i].setEnabled(true);
					} else {
						mIvCategoryPoints[i].setEnabled(false);
					}
					mLlPointsCategory.addView(mIvCategoryPoints[i]);
				}
			}
			// Removes the listener from the previous refresh, whose dot array and page count are
			// out of date.
			if (mCategoryPageListener != null) {
				mVpCategory.removeOnPageChangeListener(mCategoryPageListener);
			}
			mCategoryPageListener = new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// 切换小圆点
					if (mIntPageCount != 1) {
						// Enables only the dot at the selected position and disables all the
						// others.
						for (int i = 0; i < mIntPageCount; i++) {
							if (i == position) {
								mIvCategoryPoints[i].setEnabled(true);
							} else {
								mIvCategoryPoints[i].setEnabled(false);
							}
						}
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			};
			mVpCategory.addOnPageChangeListener(mCategoryPageListener);
			// Headlines load only after categories are shown, so they are requested once per
			// category update, whether from the network or from the cache.
			requestHeadlineTypeData();
		}
	}

	/**
	 * On success the list is cached under "HomeCategoryInfoBean" for the error fallback; a failed
	 * reply shows its message if it has one and leaves the pages unchanged.
	 */
	private void parseCategoryData(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			Gson mGson = new Gson();
			if (isSuccess) {
				List<HomeCategoryInfoBean> mListProductCategory = mGson.fromJson(responseObj.getString("items"), new TypeToken<List<HomeCategoryInfoBean>>() {
				}.getType());
				CommonMethod.saveObject(getMyActivity(), "HomeCategoryInfoBean", mListProductCategory);
				updateCategoryViews(mListProductCategory);
			} else {
				String errorMessage = "";
				if (responseObj.has("message")) {
					errorMessage = responseObj.getString("message");
				}
				if (!TextUtils.isEmpty(errorMessage)) {
					UIUtil.showToast(errorMessage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取头条分类
	 */
	private void requestHeadlineTypeData() {
		// First step of the headline chain: it fetches the article types, and errors are ignored
		// so the marquee keeps its old content.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		String requestMethod = AppConstants.url_home_find_type;
		HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				parseHeadlineTypeData(response);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
			}
		}, mapParams, requestMethod, "normal");
	}

	/**
	 * Only the first type's id is used for the headline list; any parse error is swallowed without
	 * output.
	 */
	protected void parseHeadlineTypeData(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			Gson mGson = new Gson();
			if (isSuccess) {
				List<FindTypeInfoBean> items = mGson.fromJson(responseObj.getString("items"), new TypeToken<List<FindTypeInfoBean>>() {
				}.getType());
				if (items != null && items.size() > 0) {
					requestHeadlineData(items.get(0).getArticleTypeId());
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取头条
	 */
	private void requestHeadlineData(Long articleTypeId) {
		// Second step: page "0" of the articles for that type.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("articleTypeId", "" + articleTypeId);
		mapParams.put("page", "0");
		HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				parseHeadlineData(response);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
			}
		}, mapParams, AppConstants.url_find_article_list, "normal");
	}

	/**
	 * A non-empty list gets a new marquee adapter and restarts the marquee; a failed reply toasts
	 * the message, which may be empty.
	 */
	protected void parseHeadlineData(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			String errorMessage = "";
			if (responseObj.has("message")) {
				errorMessage = responseObj.getString("message");
			}
			Gson mGson = new Gson();
			if (isSuccess) {
				List<ArticleListBean> items = mGson.fromJson(responseObj.getString("items"), new TypeToken<List<ArticleListBean>>() {
				}.getType());
				if (items != null && items.size() > 0) {
					mViewAnimatorWordComponent.setAdapter(new HomeHeadlineAdapter(items));
					mViewAnimatorWordComponent.start();
					mViewAnimatorWordComponent.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
						@Override
						public void onItemClick(int position, View view) {
							// Any headline tap goes to the same tab column as the "more news"
							// link, whichever item was tapped.
							switchTabColumTo(3, null);
						}
					});
				}

			} else {
				UIUtil.showToast(getActivity(), errorMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 获取砍价专区
	 */
	private void requestCutData() {
		// Asks for page 1 of the bargain list only to learn whether any exist; the coordinates are
		// concatenated, so a missing value is sent as "null".
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("page", "1");
		mapParams.put("longitude", "" + mStrLongitude);
		mapParams.put("latitude", "" + mStrLatitude);
		String requestMethod = "/api/v4/bargain/customer/list";
		HgdApi.getRequestInstance().requestDataNew(mScCutData, mapParams, requestMethod, "normal");
	}

	/**
	 * The bargain entry image is hidden on any failure.
	 */
	private StringCallback mScCutData = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			mIvCutArea.setVisibility(View.GONE);
		}

		@Override
		public void onResponse(String response, int id) {
			parserCutData(response);
		}
	};

	/**
	 * The bargain entry shows only when the list has at least one item, and is hidden on an empty
	 * list, a failed reply or a parse error.
	 */
	private void parserCutData(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			Gson mGson = new Gson();
			if (isSuccess) {
				List<CutAreaGoodsBean> items = mGson.fromJson(responseObj.getString("items"), new TypeToken<List<CutAreaGoodsBean>>() {
				}.getType());
				if (items != null && items.size() > 0) {
					mIvCutArea.setVisibility(View.VISIBLE);
				} else {
					mIvCutArea.setVisibility(View.GONE);
				}
			} else {
				mIvCutArea.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mIvCutArea.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取限时抢购活动
	 */
	private void requestSpikeData() {
		// Coordinates are sent only when both are non-empty, unlike the bargain request, which
		// always sends them.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
			mapParams.put("longitude", "" + mStrLongitude);
			mapParams.put("latitude", "" + mStrLatitude);
		}
		String requestMethod = "/api/v4/spike/shop/index";
		HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// A network error hides the whole flash-sale block.
				mSrlMain.setRefreshing(false);
				mClMainSpike.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(String response, int id) {
				mSrlMain.setRefreshing(false);
				parseSpikeData(response);
			}
		}, mapParams, requestMethod, "normal");
	}

	/**
	 * A successful reply goes to updatePromotionsViews, which hides the block when the list is
	 * empty; a failed reply hides it here and shows the server message.
	 */
	private void parseSpikeData(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			String errorMessage = "";
			Gson mGson = new Gson();
			if (isSuccess) {
				HomeSpikeBean mHomeSpikeBean = mGson.fromJson(responseObj.getString("data"), new TypeToken<HomeSpikeBean>() {
				}.getType());
				updatePromotionsViews(mHomeSpikeBean);
			} else {
				mClMainSpike.setVisibility(View.GONE);
				if (responseObj.has("message")) {
					errorMessage = responseObj.getString("message");
				}
				if (!TextUtils.isEmpty(errorMessage)) {
					UIUtil.showToast(errorMessage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updatePromotionsViews(HomeSpikeBean mHomeSpikeBean) {
		// Hidden when the bean, its item list or the list's size is missing or empty.
		if (mHomeSpikeBean == null || mHomeSpikeBean.getItems() == null || mHomeSpikeBean.getItems().size() <= 0) {
			mClMainSpike.setVisibility(View.GONE);
		} else {
			mClMainSpike.setVisibility(View.VISIBLE);
			// checkStatus 0 labels the countdown "until start" and 1 "until end"; other values
			// keep the previous label.
			switch (mHomeSpikeBean.getCheckStatus()) {
				case 0:
					mTvState.setText("距开始");
					break;
				case 1:
					mTvState.setText("距结束");
					break;
				default:
					break;
			}
			// Counts down the server's end time minus the server's current time, so the device
			// clock does not affect the remaining time.
			mCountdownView.start(mHomeSpikeBean.getEndTime() - mHomeSpikeBean.getCurrentTime());
			mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
				@Override
				public void onEnd(CountdownView cv) {
					// When the countdown ends, the block is requested again so it moves to the
					// next state or hides.
					requestSpikeData();
				}
			});
			mHomeSpikeAdapter.updata(mHomeSpikeBean.getItems());
		}
	}

	/**
	 * 获取品牌推荐
	 */
	private void requestBrandData() {
		// Brand request with the same cache fallback as the banner, under the key "HomeBrandBean".
		HashMap<String, String> mapParams = new HashMap<String, String>();
		HgdApi.getRequestInstance().requestDataNew(
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						mSrlMain.setRefreshing(false);
						List<HomeBrandBean> mList = (List<HomeBrandBean>) CommonMethod.getObject(getMyActivity(), "HomeBrandBean");
						if (mList != null && mList.size() > 0) {
							updateBrandViews(mList);
						}
					}

					@Override
					public void onResponse(String response, int id) {
						mSrlMain.setRefreshing(false);
						parseBrandData(response);
					}
				}, mapParams, AppConstants.home_brand, "normal");
	}

	/**
	 * The full list is cached, and updateBrandViews trims what is shown.
	 */
	private void parseBrandData(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			String errorMessage = "";
			Gson mGson = new Gson();
			if (isSuccess) {
				List<HomeBrandBean> mListHomeBrand = mGson.fromJson(responseObj.getString("items"), new TypeToken<List<HomeBrandBean>>() {
				}.getType());
				CommonMethod.saveObject(getMyActivity(), "HomeBrandBean", mListHomeBrand);
				updateBrandViews(mListHomeBrand);
			} else {
				if (responseObj.has("message")) {
					errorMessage = responseObj.getString("message");
				}
				if (!TextUtils.isEmpty(errorMessage)) {
					UIUtil.showToast(errorMessage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新品牌推荐数据
	 */
	public void updateBrandViews(List<HomeBrandBean> mListHomeBrand) {
		// Shows at most the first 15 brands, e.g. 20 brands give indices 0 to 14; 15 or fewer are
		// shown as they come, and an empty list leaves the grid unchanged.
		if (mListHomeBrand != null && mListHomeBrand.size() > 0) {
			List<HomeBrandBean> arrayList = new ArrayList<HomeBrandBean>();
			if (mListHomeBrand.size() > 15) {
				for (int i = 0; i < mListHomeBrand.size(); i++) {
					if (i < 15) {
						arrayList.add(mListHomeBrand.get(i));
					}
				}
			} else {
				arrayList = mListHomeBrand;
			}
			mHomeBrandAdapter.updata(arrayList);
		} else {
			LoggerUtil.d(TAG, "mHomeTotalBean == null");
		}
	}

	/**
	 * 获取首页商品
	 */
	private void requestGoodsData() {
		// Goods sort entries that become the tabs, catalog cells and pager pages.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		String requestMethod = AppConstants.url_seller_home_goods_sort;

		HgdApi.getRequestInstance().requestDataNew(mScGoods, mapParams, requestMethod, "normal");
	}

	/**
	 * A network error switches the screen to the error layout, and its tap then retries
	 * everything.
	 */
	private StringCallback mScGoods = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			mSrlMain.setRefreshing(false);
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}

		@Override
		public void onResponse(String response, int id) {
			mSrlMain.setRefreshing(false);
			parseGoodsData(response);
		}
	};

	/**
	 * Success hides the error layout even when the list is empty, but only a non-empty list
	 * replaces the shared sort list and rebuilds the goods area.
	 */
	protected void parseGoodsData(String response) {
		try {
			JSONObject responseObj = new JSONObject(response);
			boolean isSuccess = responseObj.getBoolean("success");
			String errorMessage = "";
			Gson mGson = new Gson();
			if (isSuccess) {
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				List<SellerHomeSortBean> sortBeans = mGson.fromJson(responseObj.getString("items"), new TypeToken<List<SellerHomeSortBean>>() {
				}.getType());
				if (sortBeans != null && sortBeans.size() > 0) {
					mListSellerHomeSortBean = sortBeans;
					updateGoodsViews();
				}
			} else {
				if (responseObj.has("message")) {
					errorMessage = responseObj.getString("message");
				}
				if (!TextUtils.isEmpty(errorMessage)) {
					UIUtil.showToast(errorMessage);
				}
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新首页商品区
	 */
	private void updateGoodsViews() {
		// The first entry starts chosen to match tab 0; entries keep their chosen mark from the
		// parsed beans otherwise.
		mListSellerHomeSortBean.get(0).setChoose(true);
		mHomeCatalogAdapter.updata(mListSellerHomeSortBean);
		// Keeps every page alive, i.e. the size minus one page beside the current one, so
		// switching tabs does not rebuild the goods fragments.
		mVpGoods.setOffscreenPageLimit(mListSellerHomeSortBean.size() - 1);
		// A new adapter on the child fragment manager is made for each update, and getItemPosition
		// returns POSITION_NONE so pages are rebuilt from the new list.
		mFAdapter = new FragmentAdapter(getChildFragmentManager());
		mVpGoods.setAdapter(mFAdapter);
		// Binds the tab strip to the pager and takes the titles from getPageTitle; done after
		// setAdapter so the tabs see the new count.
		mTabLayout.setViewPager(mVpGoods);
		//默认一进来显示大分类
		mTabLayout.setCurrentTab(0);
	}

	/**
	 * One HomeGoodsCommonFragment per sort entry, keyed by the entry's id as the first-level
	 * category.
	 */
	private class FragmentAdapter extends FragmentStatePagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mListSellerHomeSortBean.size();
		}

		@Override
		public Fragment getItem(int position) {
			LoggerUtil.d(TAG, "getItem position=" + position);
			Bundle bundle = new Bundle();
			bundle.putInt("oneLevelId", mListSellerHomeSortBean.get(position).getId());
			Fragment fragment = new HomeGoodsCommonFragment();
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mListSellerHomeSortBean.get(position).getName();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager recreate every page whenever the data changes, instead
			// of keeping fragments for the old list.
			return POSITION_NONE;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page timing: pauses end the "home" page session and resumes start it, so the two
		// calls pair up.
		MobclickAgent.onPageEnd("首页");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("首页");
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		LoggerUtil.d(TAG, "perms=" + perms.toString());
		LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
		// Request code 1 is ACCESS_COARSE_LOCATION; the run starts only if fine location is among
		// the granted permissions.
		if (requestCode == 1) {
			if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
				requestDataWithLoc();
			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

		LoggerUtil.d(TAG, "onPermissionsDenied");

		// Any denial only shows a toast pointing to system settings; the screen stays without home
		// data until refresh or retry.
		UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置位置权限");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the system result to EasyPermissions, which calls onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LoggerUtil.d(TAG, "requestCode=" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Back from the location source settings (1001) or the general settings fallback
			// (1002): permissions are checked again before locating.
			case 1001:
			case 1002:
				startLocationByPermissions();
				break;
			// Back from the app details settings (1003): locating starts at once, without checking
			// permissions again.
			case 1003:
				requestDataWithLoc();
				break;
			default:
				break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown again, the status bar, the unread and cart badges and the popup check are
		// refreshed, and the module visit is logged again; the rest of the home data is not
		// reloaded.
		if (!hidden) {
			setStatusBar();
			requestUnReadMsgCountData();
			requestCartCnt();
			requestPopupStatus();

			//添加统计接口
			HgdApi.getRequestInstance().userOperate((AppConstants.member == null) ? "" : "" + AppConstants.member.getMemberId(), OperationType.C_HOME_MODULE.toString());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the EventBus registration and the receiver registered in onActivityCreated.
		EventBus.getDefault().unregister(this);
		getMyActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * Registered in initReceiver; it handles pushed-message jumps and returns from a WeChat mini
	 * program.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "com.valratia.action.MESSAGE":
					// 清空因点击消息跳转提供的pushBean,避免重复跳转
					AppContext.getInstance().setPushInfoBean(null);
					// Every extra is read with an empty default; the pushed bean is cleared first
					// so that the same jump is not made again from AppContext.
					JumpUtils.jumpToPage(intent.getExtras().getString("msgType", ""),
							intent.getExtras().getString("turnType", ""),
							intent.getExtras().getString("turnUrl", ""),
							intent.getExtras().getString("msgTitle", ""),
							intent.getExtras().getString("articleId", ""),
							intent.getExtras().getString("status", ""),
							intent.getExtras().containsKey("urlParams") ? intent.getExtras().getString("urlParams", "") : "",
							HomePageNewFragment.this);
					break;
				case "com.valratia.action.WX_TO_APP":
					LoggerUtil.d(TAG, "接收跳转app通知");
					// wx_params is a JSON object; only the door_detail view name is handled,
					// opening that shop, and anything else or bad JSON is ignored.
					String wx_params = intent.getStringExtra("wx_params");
					if (!TextUtils.isEmpty(wx_params)) {
						// 小程序跳转app
						try {
							JSONObject jsonObject = new JSONObject(wx_params);
							String viewName = jsonObject.getString("viewName");
							if (!TextUtils.isEmpty(viewName)) {
								switch (viewName) {
									case "door_detail":
										// 跳转到指定门店详情页面
										String shopId = jsonObject.getString("shopId");
										if (!MyTextUtils.isEmpty(shopId)) {
											Bundle bundle = new Bundle();
											// A non-numeric shopId throws, and the catch below
											// swallows it, so nothing opens.
											bundle.putLong("shopId", Long.valueOf(shopId));
											openPage("door_detail", bundle, true);
										}
										break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 事件监听
	 */
	@Subscribe
	public void onOpenEvent(OpenAppEvent event) {
		LoggerUtil.d(TAG, "openAppEvent=" + event);
		// The shared push bean is cleared before jumping, so other screens listening for the same
		// event find nothing left to act on.
		if (event != null && event.getPushInfoBean() != null) {
			// 防止有多个页面对事件监听做出响应，先清空
			PushInfoBean pushInfoBean = event.getPushInfoBean();
			AppContext.getInstance().setPushInfoBean(null);
			JumpUtils.jumpToPage(pushInfoBean.getMsgType(), pushInfoBean.getTurnType(),
					pushInfoBean.getTurnUrl(), pushInfoBean.getMsgTitle(),
					pushInfoBean.getArticleId(), pushInfoBean.getStatus(), pushInfoBean.getUrlParams(),
					this);
		}

	}

	/**
	 * 事件监听，购物车显示形式
	 */
	@Subscribe
	public void onMessageEvent(HomeCartEvent event) {
		// Shows or hides the cart shortcut as the event says.
		if (event.isShow) {
			mLlCart.setVisibility(View.VISIBLE);
		} else {
			mLlCart.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean shouldShowRequestPermissionRationale(String perm) {
		// Always false, so the fragment never asks the system whether to show its own rationale
		// for a permission.
		return false;
	}
}
