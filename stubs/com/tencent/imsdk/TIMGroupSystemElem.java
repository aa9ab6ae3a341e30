// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMGroupSystemElem (a group system notice: the group was deleted,
// or the server sent custom data). The stand-in's public constructor lets the stand-in's network
// side (and tests) build one.
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    private final String mGroupId;
    private final TIMGroupSystemElemType mSubtype;
    private final byte[] mUserData;

    public TIMGroupSystemElem(String groupId, TIMGroupSystemElemType subtype, byte[] userData) {
        mGroupId = groupId;
        mSubtype = subtype;
        mUserData = userData;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public TIMGroupSystemElemType getSubtype() {
        return mSubtype;
    }

    public byte[] getUserData() {
        return mUserData;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
