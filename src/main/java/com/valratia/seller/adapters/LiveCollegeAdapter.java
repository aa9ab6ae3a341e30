/*
 * Shows live and recorded broadcast entries as cards with a square cover, a status badge, view
 * count, title, like count and like state. Each bind first resizes the cover to half the usable
 * screen width, then fills the remaining views from the bean. A tapped card's bean goes to the
 * ChooseCallback set through setCallback.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * 直播间adapter
 */
public class LiveCollegeAdapter extends BaseQuickAdapter<LiveAndVodListBean, BaseViewHolder> {
    /**
     * Every card's click calls this callback, so setCallback must run before any card can be
     * tapped.
     */
    private ChooseCallback mChooseCallback;
    private Context mContext;
    private BaseFragment fragment;

    public void setCallback(ChooseCallback callback) {
        mChooseCallback = callback;
    }

    public LiveCollegeAdapter(Context context, BaseFragment fragment, List<LiveAndVodListBean> list) {
        super(R.layout.item_player_common, list);
        this.mContext = context;
        this.fragment = fragment;
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, LiveAndVodListBean bean) {
        SimpleDraweeView view = baseViewHolder.getView(R.id.iv_content);
        // Two cards share the screen width minus DensityUtils.dip2px of 2 × 16. On a 1080 px
        // screen where dip2px returns 96, each cover becomes (1080 - 96) / 2 = 492 px wide and
        // equally tall.
        int width = (CommonMethod.getScreenWidth(view.getContext()) - DensityUtils.dip2px(view.getContext(), 2 * 16.0F)) / 2;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = width;
        view.setLayoutParams(params);

        baseViewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getCoverUrl());

        //直播状态
        TextView viewState = baseViewHolder.getView(R.id.tv_live_state);
        // Each known status sets the label, its color and a left icon. There is no default branch,
        // so any other value leaves the badge of whatever this recycled view showed before.
        switch (bean.getStatus()) {
            case "end":
                viewState.setText("回放");
                viewState.setTextColor(Color.parseColor("#848484"));
                Drawable topicDrawableEnd = mContext.getResources().getDrawable(R.mipmap.ic_review);
                // setCompoundDrawables draws a drawable only within its bounds, so each icon is
                // given its minimum size first.
                topicDrawableEnd.setBounds(0, 0, topicDrawableEnd.getMinimumWidth(), topicDrawableEnd.getMinimumHeight());
                viewState.setCompoundDrawables(topicDrawableEnd, null, null, null);//只放左边
                break;
            case "pending":
                viewState.setText("预告");
                viewState.setTextColor(Color.parseColor("#26BF03"));
                Drawable topicDrawablePending = mContext.getResources().getDrawable(R.mipmap.ic_pending);
                topicDrawablePending.setBounds(0, 0, topicDrawablePending.getMinimumWidth(), topicDrawablePending.getMinimumHeight());
                viewState.setCompoundDrawables(topicDrawablePending, null, null, null);//只放左边
                break;
            case "living":
                viewState.setText("直播中");
                viewState.setTextColor(Color.parseColor("#FF8A00"));
                Drawable topicDrawableLiving = mContext.getResources().getDrawable(R.mipmap.ic_living);
                topicDrawableLiving.setBounds(0, 0, topicDrawableLiving.getMinimumWidth(), topicDrawableLiving.getMinimumHeight());
                viewState.setCompoundDrawables(topicDrawableLiving, null, null, null);//只放左边
                break;
        }

        //观看量
        baseViewHolder.setText(R.id.tv_play_amount, (bean.getViewNum() > 10000 ? Arith.div(bean.getViewNum(), 10000.0, 1) + "万" : bean.getViewNum()) + "观看");
        //直播标题
        baseViewHolder.setText(R.id.tv_name, bean.getTitle());
        //喜欢量
        baseViewHolder.setText(R.id.tv_love_amount, bean.getLikeNum() > 10000 ? Arith.div(bean.getLikeNum(), 10000.0, 1) + "万" : bean.getLikeNum() + "");
        //点赞状态
        ImageView viewLove = baseViewHolder.getView(R.id.iv_love);
        //1是喜欢，0是不喜欢
        if (bean.getLikeStatus() == 1) {
            viewLove.setImageResource(R.mipmap.find_loved);
        } else {
            viewLove.setImageResource(R.mipmap.ic_unselect_heart_small);
        }

        //选择完成点击事件
        baseViewHolder.setOnClickListener(R.id.cl_main, (view1) -> {
            // The lambda captures this bind's bean, so after recycling a tap reports the entry the
            // row currently shows.
            mChooseCallback.myXuanZeResult(bean);
        });
    }
}
