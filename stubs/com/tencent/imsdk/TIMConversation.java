// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMConversation. sendMessage needs a signed-in user and,
// for a group, membership of it; the message then counts as sent.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType mType;
    private final String mPeer;

    TIMConversation(TIMConversationType type, String peer) {
        mType = type;
        mPeer = peer;
    }

    public TIMConversationType getType() {
        return mType;
    }

    public String getPeer() {
        return mPeer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            manager.postValue(callBack, 6014, "not logged in", null);
            return;
        }
        if (mType == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(mPeer, user)) {
            manager.postValue(callBack, 10007, "not a member of group " + mPeer, null);
            return;
        }
        msg.setSender(user);
        msg.setConversation(this);
        manager.postValue(callBack, 0, null, msg);
    }
}
