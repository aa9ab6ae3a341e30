// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMGroupMemberInfo.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String mUser;

    public TIMGroupMemberInfo(String user) {
        mUser = user;
    }

    public String getUser() {
        return mUser;
    }
}
