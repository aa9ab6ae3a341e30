/*
 * Runs a picture search for the first image passed in the "image" argument and lets the user
 * refine it by cropping. On creation the image is uploaded twice. The goods_picSearch reply is
 * parsed into TakePicturesListBean items for a two-column grid. The goods_discernSearch reply
 * gives a region that seeds the crop frame on the full image. Each finished crop arrives in
 * onActionUp and is saved, previewed and sent through the same picture-search path, so the grid is
 * replaced with matches for the cropped area.
 */
package com.valratia.picturesidentify;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.LocationPointBean;
import com.valratia.bean.TakePicturesListBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.TakePicturesIdentifyAdapter;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.tailoring.CropImageView;
import com.valratia.utils.tailoring.util.BitmapUtils;
import com.valratia.utils.tailoring.util.OnActionupListener;
import com.valratia.view.photopickup.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 拍照识图
 */
public class TakePicturesIdentifyFragment extends BaseFragment implements OnActionupListener
{

	private RecyclerView mTakePicturesIndentifyRecyclerView;
	private TakePicturesIdentifyAdapter mTakePictureIdentifyAdapter;
	private String TAG = "TakePicturesIdentifyFragment";

	private CropImageView cropImageView;
	private ImageView mCropimage;
	private AppBarLayout appbar;
	/**
	 * Images from the "image" argument; stays empty when there are no arguments, and the uploads
	 * read only element 0.
	 */
	private ArrayList<Image> mAllImageSelect = new ArrayList<>();


	/**
	 * Called when the user finishes a crop. Each crop overwrites the same file under Valratia in
	 * external storage, is shown as the preview and is then sent to picture search.
	 */
	@Override
	public void onActionUp(Bitmap bitmap)
	{
		String path = new File(Environment.getExternalStorageDirectory(), "Valratia").getAbsolutePath();
		path = path + "/cropimage.png";   //裁剪图片的保存路径
		BitmapUtils.saveImage(path, bitmap);
		File file = new File(path);

		mCropimage.setImageBitmap(bitmap);
		// The reply goes to mCallbackUploadPics and then parserBlackList, which replaces the grid
		// contents with matches for the cropped region.
		requestUploadPics(file);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_take_pictures_indentify, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		// The full-screen flag is set on the host activity's window, not only on this fragment's
		// views.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onViewCreated(view, savedInstanceState);
		setStatusBar();
	}

	/**
	 * Sets a white status bar colour, then the dark-background setting; onHiddenChanged calls this
	 * again whenever the fragment is shown again.
	 */
	private void setStatusBar()
	{
		StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
		StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			setStatusBar();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Order matters: the argument list must be read before handleHeadPortraitUpload takes its
		// first element, and the upload callbacks use the adapter and views that initView and
		// initData assign right after in this method.
		initBundleData();
		handleHeadPortraitUpload();
		initView(getView());
		initListener();
		initData();
	}


	private void initData()
	{
		mTakePictureIdentifyAdapter = new TakePicturesIdentifyAdapter(getMyActivity(), this,null);
		mTakePicturesIndentifyRecyclerView.setAdapter(mTakePictureIdentifyAdapter);

		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Example: on a 1080 by 1920 display the app bar becomes 1080 wide and (int)(1920 * 0.7) =
		// 1344 high.
		ViewGroup.LayoutParams params = appbar.getLayoutParams();//取appbar当前的布局参数
		params.width = width ;// 宽设为屏幕宽度
		params.height = (int)(height*0.7);//高设为屏幕高度的70%
		appbar.setLayoutParams(params);

		mTakePicturesIndentifyRecyclerView.stopScroll();
		mTakePicturesIndentifyRecyclerView.scrollToPosition(0);
	}

	private void initBundleData()
	{
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			mAllImageSelect = (ArrayList<Image>) bundle.getSerializable("image");
		}
	}

	private void initListener()
	{
	}

	private void initView(View view)
	{
		mTakePicturesIndentifyRecyclerView = view.findViewById(R.id.take_pictures_indentify_recyclerView);
		mTakePicturesIndentifyRecyclerView.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
		cropImageView = view.findViewById(R.id.cropimageview);
		mCropimage = view.findViewById(R.id.take_pictures_indentify_cropimage);
		appbar = view.findViewById(R.id.appbar);

	}


	/**
	 * 上传选中的图片
	 */
	private void handleHeadPortraitUpload()
	{

		//进行一个图片的压缩
		String selImagel = mAllImageSelect.get(0).getPath();
		// Precondition: the list holds at least one image; with none, get(0) throws
		// IndexOutOfBoundsException.
		BitmapUtils.compress(selImagel, 5);
		File file = new File(mAllImageSelect.get(0).getPath());
		requestUploadPics(file);

		// The same file also goes to goods_discernSearch; this request shows no wait dialog, so
		// its callback never hides one, and its reply feeds mLocationPoint.
		HgdApi.getRequestInstance().requestDataPicFile(mCallbackDiscernSearch, file,AppConstants.goods_discernSearch);
	}


	private void requestUploadPics(File file)
	{
		showWaitDialog();
		HgdApi.getRequestInstance().requestDataPicFile(mCallbackUploadPics,file, AppConstants.goods_picSearch);
	}

	private StringCallback mCallbackUploadPics = new StringCallback()
	{
		@Override
		public void onError(Call call, Exception e, int i)
		{
			// The wait dialog from requestUploadPics is hidden on both failure and success, before
			// any parsing.
			hideWaitDialog();
			UIUtil.showToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
		}

		@Override
		public void onResponse(String s, int i)
		{
			hideWaitDialog();
			Log.e(TAG,s);
			parserBlackList(s);

		}
	};

	private StringCallback mCallbackDiscernSearch = new StringCallback()
	{
		@Override
		public void onError(Call call, Exception e, int i)
		{
			UIUtil.showToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
		}

		@Override
		public void onResponse(String s, int i)
		{
			Log.e(TAG,s);
			mLocationPoint(s);

		}
	};


	private void parserBlackList(String data){
		try
		{
			JSONObject e = new JSONObject(data);//将返回数据转换为JsonObject
			boolean success = e.getBoolean("success");//获取请求结果
			Gson gson = new Gson();
			if (success)
			{
				// getString turns a JSON array into its text, which Gson then parses into the bean
				// list; when success is false the grid is left unchanged.
				String items = e.getString("items");

				java.lang.reflect.Type type = new TypeToken<List<TakePicturesListBean>>(){}.getType();
				List<TakePicturesListBean> mList = gson.fromJson(items, type);
				mTakePictureIdentifyAdapter.updata(mList);
			}
		} catch (Exception ex)
		{
			// Malformed replies and missing keys end up here, leaving the grid as it was.
			ex.printStackTrace();
		}
	}

	private void mLocationPoint(String data){
		try
		{
			JSONObject e = new JSONObject(data);//将返回数据转换为JsonObject
			boolean success = e.getBoolean("success");//获取请求结果
			Gson gson = new Gson();
			if (success)
			{
				// "data" must hold an object with left, top, width and height for the detected
				// region.
				String items = e.getString("data");

				LocationPointBean bean = gson.fromJson(items,LocationPointBean.class );
				float left = bean.getLeft();
				float top = bean.getTop();
				float width = bean.getWidth();
				float height = bean.getHeight();
				// The crop frame widens the region by fixed offsets: left 100, top 200, width 300
				// and height 400 give a frame from (150, 240) to (580, 860). Passing this makes
				// later crops call onActionUp.
				cropImageView.setActionListener(this,left+50,top+40,left+width+180,top+height+260);
				cropImageView.setImageBitmap(BitmapUtils.pathToBitmap(mAllImageSelect.get(0).path));
				// The preview starts with the crop of that initial frame, before the user does
				// anything.
				mCropimage.setImageBitmap(cropImageView.getCroppedImage());
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
