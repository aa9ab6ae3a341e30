/*
 * Shows the personal role's promotion messages by reusing SellerPromotionMessageFragment. The
 * constructor fixes the two role fields, and the subclass swaps the layout, the tap on the
 * message-center badge and how a message opens. The list request and the unread-count request come
 * from the parent.
 */
package com.valratia.user.ui.mes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.MessageBean;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.seller.ui.mes.SellerPromotionMessageFragment;
import com.valratia.user.util.JumpUtils;
import com.valratia.utils.CommonMethod;

/**
 * promotion_message: the buyer's promotion (activity) messages, as
 * seller.ui.mes.SellerPromotionMessageFragment shows the shop's: the personal role's list, and a
 * badge with the shop role's unread count that offers the switch to the shop role's messages (as
 * OrderMessageFragment).
 */
public class PromotionMessageFragment extends SellerPromotionMessageFragment {

    /**
     * Set in the constructor, so the values are in place before any lifecycle callback of the
     * parent can read them.
     */
    public PromotionMessageFragment() {
        mMsgPushRole = "personal";
        mSwitchMsgPushRole = "shop";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once. A view kept from an earlier onCreateView is reused.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.fragment_promotion_message, null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Every other view goes to the parent's handler. Only the badge opens the role-switch
        // dialog.
        if (view.getId() != R.id.fl_message_center) {
            super.onClick(view);
            return;
        }
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), "确定切换到门店角色查看消息吗");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(status -> {
            // Any status other than 1 does nothing.
            if (status == 1) {
                //切换到门店角色，打开门店的消息页
                CommonMethod.doIntentToEntrySellerFragmentWithPage(getMyActivity(), 2);
            }
        });
    }

    @Override
    protected void openMessage(MessageBean itemBean) {
        // Message taps are routed through JumpUtils with this fragment as the starting point,
        // instead of the parent's handling.
        JumpUtils.messageToPage(itemBean, this);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Each time the page shows, the shop role's unread count is asked for again.
        if (!isHidden) {
            requestUnReadMsgCountData();
        }
    }
}
