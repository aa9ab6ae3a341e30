/*
 * Shows a bottom sheet, as wide as the display, with one share choice, WeChat, in a horizontal
 * list. initData builds the list from the icon and name arrays. It also installs an item click
 * listener that calls the caller's CommonCallBack with code 1 for WeChat and then closes the
 * sheet. A touch the child views do not consume also closes it, without calling back.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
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
import com.valratia.callback.CommonCallBack;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信分享弹窗
 */
public class ShareAlternativePlaceOrderDialog extends Dialog {
    private RecyclerView mRvMain;
    private Context mContext;
    private CommonCallBack mCommonCallBack;
    private ShareAdapter mShareAdapter;
    /**
     * Icons and names are matched by index and must stay the same length; each pair becomes one
     * list entry.
     */
    private int[] shareIconNormal = new int[]{
            R.mipmap.share_wx
    };
    private String[] shareNameNormal = new String[]{
            "微信"
    };
    /**
     * Holds the list last built by getShareTypeData, which is also the list handed to the adapter.
     */
    private List<ShareTypeBean> mListShareType;

    public void setCallBack(CommonCallBack commonCallBack) {
        this.mCommonCallBack = commonCallBack;
    }

    /**
     * Chains to the private constructor, which inflates the layout, then sets up the list and its
     * click handling.
     */
    public ShareAlternativePlaceOrderDialog(Context context){
        this(context, R.style.DialogStyleBottom);
        this.mContext = context ;
        initData();
    }

    /**
     * Field initializers, including the icon and name arrays, run before this body, so they are
     * ready when the public constructor calls initData.
     */
    private ShareAlternativePlaceOrderDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.share_dialog_no_poster, null);
        mRvMain = (RecyclerView)view.findViewById(R.id.rv_main);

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
     * Only the width is set, to the display width; the height keeps whatever the window attributes
     * already hold.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();// 设置dialog宽度为屏幕的宽度
        getWindow().setAttributes(p);
    }

    private void initData() {

        mRvMain.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        mRvMain.addItemDecoration(new ItemDecoration(mContext));
        mShareAdapter = new ShareAdapter(mContext, getShareTypeData());
        mRvMain.setAdapter(mShareAdapter);

        // Clicks come through the adapter's item listener rather than per-view listeners.
        mShareAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                ShareTypeBean shareTypeBean = mShareAdapter.getItem(position);
                // A missing item returns before dismiss, so the sheet stays open.
                if (shareTypeBean == null) {
                    return;
                }
                // Dispatch uses the displayed name, so it must match the string in
                // shareNameNormal; names without a case still close the sheet.
                switch (shareTypeBean.getName()) {
                    case "微信":
                        mCommonCallBack.callBack(1);
                        break;
                    default:
                        break;
                }
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * Replaces mListShareType with a new list on each call.
     */
    public List<ShareTypeBean> getShareTypeData() {
        mListShareType = new ArrayList<>();
        for(int i=0;i<shareIconNormal.length;i++){
            ShareTypeBean item = new ShareTypeBean();
            item.setIcon(shareIconNormal[i]);
            item.setName(shareNameNormal[i]);
            mListShareType.add(item);
        }
        return mListShareType;
    }

    public class ShareAdapter extends CommonAdapter<ShareTypeBean>{

        private static final String TAG = "ShareAdapter";

        public ShareAdapter(Context context, List<ShareTypeBean> datas) {
            super(context, R.layout.item_share_type, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Binds only the icon and label; click handling is left to the item listener set in
         * initData.
         */
        @Override
        public void convert(ViewHolder holder, ShareTypeBean itemBean, int position) {

            holder.setImageResource(R.id.iv_head, itemBean.getIcon());
            holder.setText(R.id.tv_content, ""+ itemBean.getName());
        }
    }

    /**
     * Gives every item 17 dp above and 18 dp below. Only the item at adapter position 1 also gets
     * a 60 dp left gap, so with the single WeChat entry built here no left gap is applied.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private Context mContext;
        public ItemDecoration(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if(parent.getChildAdapterPosition(view) == 1){
                outRect.left = DensityUtils.dip2px(mContext,60);

            }
            outRect.top = DensityUtils.dip2px(mContext,17);
            outRect.bottom = DensityUtils.dip2px(mContext,18);
        }
    }
}
