// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMMessage: a list of elements, with the sender and conversation
// set when it is sent or received.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> mElems = new ArrayList<>();
    private String mSender = "";
    private TIMConversation mConversation;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        mElems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return mElems.size();
    }

    public TIMElem getElement(int i) {
        return mElems.get(i);
    }

    public String getSender() {
        return mSender;
    }

    public TIMConversation getConversation() {
        return mConversation;
    }

    void setSender(String sender) {
        mSender = sender;
    }

    void setConversation(TIMConversation conversation) {
        mConversation = conversation;
    }
}
