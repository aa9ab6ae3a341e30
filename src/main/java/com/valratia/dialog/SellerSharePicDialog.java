/*
 * Shows a bottom sheet with three share choices (save picture, WeChat and Moments) in a horizontal
 * list built from two parallel arrays. Picking WeChat or Moments reports code 1 or 2 to the
 * caller's BaseCallBack and closes the sheet. Saving runs DownloadPicAsyncTask on the picture
 * string mStrPic and reports code 0 once the task answers with a Boolean, while isDownloading
 * blocks a second save during that time. A touch the child views do not consume also closes the
 * sheet.
 */
package com.valratia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.ShareTypeBean;
import com.valratia.callback.BaseCallBack;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.DownloadPicAsyncTask;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SellerSharePicDialog extends Dialog implements View.OnClickListener{

    private static final String TAG = "SellerSharePicDialog";
    private RecyclerView mRvMain;
    private Activity mActivity;
    private Context mContext;
    private BaseCallBack mCommonCallBack;
    private String mStrPic;
    private ShareAdapter mShareAdapter;
    /**
     * Set when a save starts and cleared only when the download task calls back with a Boolean.
     */
    private boolean isDownloading;

    public void setCallBack(BaseCallBack commonCallBack) {
        this.mCommonCallBack = commonCallBack;
    }

    /**
     * Only this constructor sets mActivity, which is the activity handed to the download task when
     * saving.
     */
    public SellerSharePicDialog(Activity activity, Context context, String mStrPic){
        this(context, R.style.DialogStyleGrey);
        this.mActivity = activity ;
        this.mContext = context ;
        this.mStrPic = mStrPic;
        initData();
    }

    public SellerSharePicDialog(Context context, String mStrPic){
        this(context, R.style.DialogStyleGrey);
        this.mContext = context ;
        this.mStrPic = mStrPic;
        initData();
    }

    /**
     * Inflates the layout and wires the cancel button. The icon and name arrays are field
     * initializers, so they are already filled when the public constructors call initData after
     * this returns.
     */
    private SellerSharePicDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.seller_dialog_share_pic, null);
        mRvMain = (RecyclerView)view.findViewById(R.id.rv_main);
        view.findViewById(R.id.cancel_share).setOnClickListener(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 该设置必须放在setcontentView之前
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    /**
     * Anchors the window to the bottom at full width with the height of its content, then applies
     * the fullscreen flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        applyCompat();
    }

    /**
     * 处理全屏显示
     */
    private void applyCompat() {
        // API levels below 19 keep the default window flags.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Icons and the names below are matched by index, so both arrays must keep the same length and
     * order; getShareTypeData walks the icon array and reads the name at the same position.
     */
    private int[] shareIconPress = new int[]{
            R.mipmap.share_poster,
            R.mipmap.share_wx,
                R.mipmap.share_friends,
    };

    /**
     * These labels are also the keys of the click switch in ShareAdapter, so changing one text
     * without its matching case stops that choice from doing anything.
     */
    private String[] shareNamePress = new String[]{
            "保存图片",
            "微信",
            "朋友圈",
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_share:
                dismiss();
                break;
            default:
                break;

        }
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        mRvMain.addItemDecoration(new ItemDecoration(mContext));
        mShareAdapter = new ShareAdapter(mContext, getShareTypeData());
        mRvMain.setAdapter(mShareAdapter);

    }

    /**
     * Builds a fresh list on each call, one ShareTypeBean per icon; for example, index 1 pairs the
     * WeChat icon with the name 微信.
     */
    public List<ShareTypeBean> getShareTypeData() {
        List<ShareTypeBean> shareTypeBeans = new ArrayList<>();
        for(int i=0;i<shareIconPress.length;i++){
            ShareTypeBean item = new ShareTypeBean();
            item.setIcon(shareIconPress[i]);
            item.setName(shareNamePress[i]);
            shareTypeBeans.add(item);
        }
        return shareTypeBeans;
    }

    public class ShareAdapter extends CommonAdapter<ShareTypeBean>{

        private static final String TAG = "ShareAdapter";

        public ShareAdapter(Context context, List<ShareTypeBean> datas) {
            super(context, R.layout.item_cut_share_type, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, ShareTypeBean itemBean, int position) {

            holder.setImageResource(R.id.iv_head, itemBean.getIcon());
            holder.setText(R.id.tv_content, ""+ itemBean.getName());
            myViewClick(holder, itemBean, position);
        }

        /**
         * Dispatches on the displayed name rather than the position; each branch calls back before
         * dismissing.
         */
        public void myViewClick(final ViewHolder holder,
                                final ShareTypeBean itemBean,
                                final int position) {
            holder.setOnClickListener(R.id.ll_share, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    switch (itemBean.getName()) {
                        case "微信":
                            mCommonCallBack.callBack(1, null);
                            dismiss();
                            break;
                        case "朋友圈":
                            mCommonCallBack.callBack(2, null);
                            dismiss();
                            break;
                        case "保存图片":
                            // A second tap while the picture is still being prepared only shows a
                            // wait toast.
                            if (isDownloading) {
                                UIUtil.showToast("图片正在生成中，请稍后...");
                                return;
                            }
                            isDownloading = true;
                            DownloadPicAsyncTask downloadPicAsyncTask = new DownloadPicAsyncTask(mActivity, mStrPic);
                            // Only a Boolean result clears the flag, reports code 0 and closes;
                            // any other callback value leaves the sheet open and isDownloading
                            // set.
                            downloadPicAsyncTask.setCallBack(object -> {
                                if (object instanceof Boolean) {
                                    isDownloading = false;
                                    mCommonCallBack.callBack(0, null);
                                    dismiss();
                                }
                            });
                            downloadPicAsyncTask.execute();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Spaces the share items: every item except the first gets a 50 dp gap on its left, and all
     * items get 21 dp above and 16 dp below.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private Context mContext;
        public ItemDecoration(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if(parent.getChildAdapterPosition(view) != 0){
                outRect.left = DensityUtils.dip2px(mContext,50);

            }
            outRect.top = DensityUtils.dip2px(mContext,21);
            outRect.bottom = DensityUtils.dip2px(mContext,16);
        }
    }

}
