// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMFriendshipManager: sets the signed-in user's nickname and
// face URL, kept in memory.
package com.tencent.imsdk;

import java.util.HashMap;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        TIMUserProfile self = manager.getSelfProfile();
        if (self == null) {
            manager.post(callBack, 6014, "not logged in");
            return;
        }
        // Only the nickname and face URL keys are applied here. Any other profile key is ignored,
        // though the SDK also accepts other profile fields.
        if (profileMap.containsKey(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK)) {
            self.setNickName((String) profileMap.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK));
        }
        if (profileMap.containsKey(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL)) {
            self.setFaceUrl((String) profileMap.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL));
        }
        manager.post(callBack, 0, null);
    }
}
