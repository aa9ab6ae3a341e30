/*
 * Shows a drop-down below an anchor listing four evaluation filters with their counts, and reports
 * the chosen filter type through ChooseCallback. The constructor switches the trigger to its open
 * look (up arrow, highlight color), inflates the list, shows the popup and fills it; dismissal
 * restores the down arrow and grey text. The selected type lives in mStrEvaluateContentType: the
 * adapter reads it to highlight a row and overwrites it when a row is tapped. updateView can be
 * called later with fresh counts to rebuild the rows in place.
 */
package com.valratia.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.LoggerUtil;
import com.valratia.seller.bean.EvaluateContentBean;
import com.valratia.seller.bean.EvaluateContentType;
import com.valratia.seller.bean.EvaluateShopInfoBean;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 评价内容
 */
public class SelectEvalContentPopupWindow {
    public PopupWindow popupWindow;
    private Context mContext;
    private TextView mTvName;

    private View mPaiXuTypeView;
    private RecyclerView mRvMain;
    private View mViewEmpty;

    /**
     * Must be set through setCallBack before a row is tapped, because the row click calls it
     * without a null check.
     */
    private ChooseCallback mChooseCallback;
    /**
     * Cleared and refilled by updateView and updateData, then handed to the adapter after each
     * fill.
     */
    private List<EvaluateContentBean> mListEvalContent;

    private View mVBottomView;//popup的anchor
    /**
     * Compared case-insensitively with each row's type in convert to pick the highlight color. It
     * must be non-null, because equalsIgnoreCase is called on it.
     */
    private String mStrEvaluateContentType;
    private EvaluateShopInfoBean mEvaluateShopInfoBean;

    private LayoutInflater inflater;
    private WebTitleAdapter mWebTitleAdapter;
    private static final String TAG = "SelectEvalContentPopupW";

    private ImageView mIvTriangle = null;

    public SelectEvalContentPopupWindow(Context context, String strEvaluateContentType, EvaluateShopInfoBean evaluateShopInfoBean, TextView tvName, View VBottomView, ImageView imageView) {
        mContext = context;
        mStrEvaluateContentType = strEvaluateContentType;
        mEvaluateShopInfoBean = evaluateShopInfoBean;
        mTvName = tvName;
        mVBottomView = VBottomView;
        mIvTriangle = imageView;
        initWinDow();
        setData();
        onClick();
    }

    /**
     * 监听事件
     *
     * @param chooseCallback
     */
    public void setCallBack(ChooseCallback chooseCallback) {
        mChooseCallback = chooseCallback;
    }


    private void initWinDow() {
        // The trigger is switched to its open look before the popup exists; the dismiss listener
        // in setData switches it back.
        mIvTriangle.setImageResource(R.mipmap.arrow_up);
        mTvName.setTextColor(Color.parseColor("#FFFF6C02"));
        inflater = LayoutInflater.from(mContext.getApplicationContext());
        mPaiXuTypeView = inflater.inflate(R.layout.popup_eval_content, null);//找到布局

        // 创建PopupWindow对象
        popupWindow = new PopupWindow(mPaiXuTypeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mRvMain = (RecyclerView) mPaiXuTypeView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMain.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1), Color.parseColor("#FFF1F1F1")));

        mViewEmpty = mPaiXuTypeView.findViewById(R.id.view_empty);

    }

    private void setData() {
        mListEvalContent = new ArrayList<>();

        // Created without data; updateData supplies the rows right after the window is shown.
        mWebTitleAdapter = new WebTitleAdapter(mContext, null);
        mRvMain.setAdapter(mWebTitleAdapter);
        // 空的背景
        ColorDrawable dw = new ColorDrawable(00000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setTouchable(true); // 设置PopupWindow可触摸
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvName.setTextColor(Color.parseColor("#FF838383"));
                mIvTriangle.setImageResource(R.mipmap.arrow_down);
            }
        });
        // Touches outside the window do not dismiss it, so closing goes through a row tap or a
        // click on the view_empty view.
        popupWindow.setOutsideTouchable(false);

        // 设置layout在PopupWindow中显示的位置
        showAsDropDown(popupWindow, mVBottomView, 0, 0);
        updateData();
    }

    /**
     * 显示PopupWindow 用下面的方法显示不会挡住导航栏和状态栏
     *
     * @param popupWindow
     * @param anchor
     * @param xoff
     * @param yoff
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            //适配在android7.0当中用这个
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // The popup was created MATCH_PARENT on both axes, but from API 24 its height becomes
            // the display height minus the anchor's visible bottom. For example, 1920 minus 300
            // leaves 1620 pixels below the anchor; older versions keep MATCH_PARENT.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            //适配在android7.0之前的
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public void updateView(EvaluateShopInfoBean evaluateShopInfoBean) {
        LoggerUtil.d(TAG, "updateView");
        mEvaluateShopInfoBean = evaluateShopInfoBean;
        // Clearing first keeps the list at exactly four rows; without it each refresh would append
        // four more.
        mListEvalContent.clear();
        updateData();
    }

    /**
     * Builds the rows in a fixed order: all, with content, without content, with pictures. Each
     * label embeds the matching count, and a null count shows as 0; for example, a total of 12
     * yields "全部 (12)". mEvaluateShopInfoBean must be non-null here.
     */
    private void updateData() {
        EvaluateContentBean bean0 = new EvaluateContentBean();
        bean0.setType(EvaluateContentType.ALL.toString());
        bean0.setName("全部 (" + (mEvaluateShopInfoBean.getTotalEvaluate() == null ? 0 : mEvaluateShopInfoBean.getTotalEvaluate().intValue()) + ")");

        EvaluateContentBean bean1 = new EvaluateContentBean();
        bean1.setType(EvaluateContentType.HAVECONTENT.toString());
        bean1.setName("有评价内容 (" + (mEvaluateShopInfoBean.getTotalHaveContent() == null ? 0 : mEvaluateShopInfoBean.getTotalHaveContent().intValue()) + ")");

        EvaluateContentBean bean2 = new EvaluateContentBean();
        bean2.setType(EvaluateContentType.NOCONTENT.toString());
        bean2.setName("无评价内容 (" + (mEvaluateShopInfoBean.getTotalNoContent() == null ? 0 : mEvaluateShopInfoBean.getTotalNoContent().intValue()) + ")");

        EvaluateContentBean bean3 = new EvaluateContentBean();
        bean3.setType(EvaluateContentType.PICURL.toString());
        bean3.setName("有图评价 (" + (mEvaluateShopInfoBean.getTotalPicUrl() == null ? 0 : mEvaluateShopInfoBean.getTotalPicUrl().intValue()) + ")");


        mListEvalContent.add(bean0);
        mListEvalContent.add(bean1);
        mListEvalContent.add(bean2);
        mListEvalContent.add(bean3);


        mWebTitleAdapter.updata(mListEvalContent);
    }

    /**
     * 监听事件
     */
    private void onClick() {
        mViewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    //添加adapter
    private class WebTitleAdapter extends CommonAdapter<EvaluateContentBean> {

        public WebTitleAdapter(Context context, List<EvaluateContentBean> data) {
            super(context, R.layout.item_eval_content, data);
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder helper, EvaluateContentBean item, int position) {
            helper.setText(R.id.tv_name, "" + item.getName());
            // Only the row whose type matches the selected type gets the highlight color. Every
            // other row gets the normal color, which also resets views that are being reused.
            if (mStrEvaluateContentType.equalsIgnoreCase(item.getType())) {
                helper.setTextColor(R.id.tv_name, Color.parseColor("#FFFF6C02"));
            } else {
                helper.setTextColor(R.id.tv_name, Color.parseColor("#FF343434"));
            }
            myViewClick(helper, item, position);
        }

        public void myViewClick(ViewHolder helper, final EvaluateContentBean item, int position) {
            helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the new type before notifyDataSetChanged lets convert rebind every
                    // row with the new highlight. The callback then receives the type, and dismiss
                    // restores the trigger's closed look.
                    mStrEvaluateContentType = item.getType();
                    notifyDataSetChanged();
                    mChooseCallback.myXuanZeResult(item.getType());
                    popupWindow.dismiss();
                }
            });
        }
    }


}
