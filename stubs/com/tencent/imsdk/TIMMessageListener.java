// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMMessageListener.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
