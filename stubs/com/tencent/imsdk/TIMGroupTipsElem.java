// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMGroupTipsElem (a member joined or left a group). The SDK builds it; the
// stand-in's public constructor lets the stand-in's network side (and tests) build one.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType mTipsType;
    private final String mGroupId;
    private final Map<String, TIMUserProfile> mChangedUserInfo = new HashMap<>();

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupId, TIMUserProfile... users) {
        mTipsType = tipsType;
        mGroupId = groupId;
        for (TIMUserProfile user : users) {
            mChangedUserInfo.put(user.getIdentifier(), user);
        }
    }

    public TIMGroupTipsType getTipsType() {
        return mTipsType;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public Map<String, TIMUserProfile> getChangedUserInfo() {
        return mChangedUserInfo;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
