// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMGroupManager. Groups live in memory: who owns them and
// who is in them. A group unknown here is taken to exist on the IM server (another device created
// it), so joining it works.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, String> mOwners = new HashMap<>();
    private final Map<String, Set<String>> mMembers = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public static class CreateGroupParam {
        private final String mType;
        private final String mName;
        private String mGroupId;

        public CreateGroupParam(String type, String name) {
            mType = type;
            mName = name;
        }

        public CreateGroupParam setGroupId(String groupId) {
            mGroupId = groupId;
            return this;
        }
    }

    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callBack) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            manager.postValue(callBack, 6014, "not logged in", null);
            return;
        }
        // With no id set, this is null and is stored as the group's id as it stands, whereas the
        // SDK has the server assign an id. The type and name given are never read.
        String groupId = param.mGroupId;
        if (mOwners.containsKey(groupId)) {
            // 10025: the id is taken and the caller owns it; 10021: taken by someone else.
            if (user.equals(mOwners.get(groupId))) {
                manager.postValue(callBack, 10025, "group id has be used", null);
            } else {
                manager.postValue(callBack, 10021, "group id has be used", null);
            }
            return;
        }
        mOwners.put(groupId, user);
        members(groupId).add(user);
        manager.postValue(callBack, 0, null, groupId);
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            manager.post(callBack, 6014, "not logged in");
            return;
        }
        members(groupId).add(user);
        manager.post(callBack, 0, null);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            manager.post(callBack, 6014, "not logged in");
            return;
        }
        if (!isMember(groupId, user)) {
            manager.post(callBack, 10007, "not a member of group " + groupId);
            return;
        }
        members(groupId).remove(user);
        manager.post(callBack, 0, null);
    }

    public void deleteGroup(String groupId, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            manager.post(callBack, 6014, "not logged in");
            return;
        }
        if (!user.equals(mOwners.get(groupId))) {
            manager.post(callBack, 10004, "only the owner can delete group " + groupId);
            return;
        }
        mOwners.remove(groupId);
        mMembers.remove(groupId);
        manager.post(callBack, 0, null);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.postValue(callBack, 6014, "not logged in", null);
            return;
        }
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (String member : members(groupId)) {
            list.add(new TIMGroupMemberInfo(member));
        }
        manager.postValue(callBack, 0, null, list);
    }

    boolean isMember(String groupId, String user) {
        Set<String> set = mMembers.get(groupId);
        return set != null && set.contains(user);
    }

    private Set<String> members(String groupId) {
        Set<String> set = mMembers.get(groupId);
        if (set == null) {
            set = new LinkedHashSet<>();
            mMembers.put(groupId, set);
        }
        return set;
    }
}
