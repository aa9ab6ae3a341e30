/*
 * Keeps two pieces of state that every other call depends on: whether the IM login succeeded, and
 * the id of the one current group. initialize must succeed before createGroup, jionGroup,
 * quitGroup, destroyGroup or any send. A create or join must then succeed before sends can go out,
 * because sends always target mGroupId. Incoming messages take the path onNewMessages →
 * parseMessage, which splits them by conversation type and element kind and calls exactly the
 * listener methods that match. unInitialize stops receiving, signs out and forgets the group.
 */
package com.valratia.txlive.msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The live room's chat over Tencent IM: signs in, creates / joins / leaves / destroys the room's
 * group, sends text and command messages to it, and hands what arrives to its IMMessageListener.
 *
 * Messages in a group carry a custom element, JSON {"cmd": .., "data": {"nickName": ..,
 * "headPic": .., "text": ..}}, naming the sender as the room shows them:
 * cmd "CustomTextMsg" is a chat line (its text in a text element next to it), any other cmd is a
 * command such as "StopPusher". The server's notices arrive as group system messages whose data
 * is JSON {"cmd": .., "data": ..}, e.g. {"cmd": "notifyViewNum", "data": "120"}.
 */
public class IMMessageMgr implements TIMMessageListener {
    private static final String TAG = "IMMessageMgr";
    /**
     * The cmd that marks a chat line. Its text travels in a separate text element, not inside the
     * JSON.
     */
    private static final String CMD_TEXT = "CustomTextMsg";
    /**
     * A cmd that also triggers onPusherChanged, whether it comes as a group custom message or as a
     * group system message.
     */
    private static final String CMD_PUSHER_CHANGE = "notifyPusherChange";

    private final Context mContext;
    /**
     * May be null. Every outgoing notification checks it first, and while it is null parseMessage
     * drops incoming messages rather than queueing them.
     */
    private IMMessageListener mMessageListener;
    /**
     * Set as soon as initialize passes its empty check, before the login result is known.
     */
    private String mSelfUserId;
    /**
     * Never null. It starts empty and is updated by setSelfProfile, and notifyPusherChange signs
     * with it.
     */
    private String mSelfNickName = "";
    private String mSelfHeadPic = "";
    /**
     * The room's group. A successful create or join sets it. quitGroup or destroyGroup of that
     * same id clears it, and so does unInitialize. While it is null, sends fail with -1 and
     * incoming group messages are not filtered by group.
     */
    private String mGroupId;
    /**
     * True from a successful login until unInitialize. checkLogin reads it to reject group calls.
     */
    private boolean mLoginSuccess;

    /**
     * Result of an IM request. onSuccess's arguments: the group id for createGroup, nothing else.
     */
    public interface Callback {
        void onError(int code, String errInfo);

        void onSuccess(Object... args);
    }

    /**
     * What arrives from IM. The two longer onGroupCustomMessage forms are the same command
     * message for screens that read it either way; each screen overrides the one it needs.
     */
    public interface IMMessageListener {
        void onConnected();

        void onDisconnected();

        /**
         * Called after both onGroupCustomMessage forms when a group custom message has cmd
         * notifyPusherChange. Also called after onGroupSystemMessage when a system message has
         * that cmd.
         */
        void onPusherChanged();

        /**
         * userName and headPic come from the JSON card. A group text message with no custom
         * element arrives with the sender id as userName and an empty headPic.
         */
        void onGroupTextMessage(String groupId, String senderId, String userName, String headPic, String message);

        /**
         * A group custom message that is not a command (raw data as text).
         */
        void onGroupCustomMessage(String groupId, String senderId, String message);

        /**
         * Gets cmd first plus the sender's id. For every command message it is called before the
         * five-argument form.
         */
        default void onGroupCustomMessage(String cmd, String groupId, String senderId, String userName, String headPic, String message) {
        }

        /**
         * Gets the group id first and has no sender id. It is called right after the six-argument
         * form.
         */
        default void onGroupCustomMessage(String groupId, String cmd, String userName, String headPic, String message) {
        }

        /**
         * cmd and message are the "cmd" and "data" values of the system message's JSON, each empty
         * when its key is missing.
         */
        void onGroupSystemMessage(String groupId, String cmd, String message);

        /**
         * message is the raw custom data. cmd is null when that data is not JSON or has no "cmd"
         * key.
         */
        void onC2CCustomMessage(String senderId, String cmd, String message);

        void onGroupDestroyed(String groupId);

        void onGroupMemberEnter(String groupId, ArrayList<TIMUserProfile> users);

        void onGroupMemberExit(String groupId, ArrayList<TIMUserProfile> users);

        void onForceOffline();

        /**
         * Receives every line printDebugLog writes, with the prefix "[IMMessageMgr] " added.
         */
        void onDebugLog(String log);
    }

    public IMMessageMgr(Context context) {
        // Keeps the application context, so this manager never holds on to an Activity. The SDK is
        // initialised with this context.
        mContext = context.getApplicationContext();
    }

    public void setIMMessageListener(IMMessageListener listener) {
        // The listener can be replaced at any time. A login that completes later notifies
        // whichever listener is set at that moment.
        mMessageListener = listener;
    }

    /**
     * Signs in to IM app {@code appId} as {@code userId}.
     */
    public void initialize(final String userId, String userSig, int appId, final Callback callback) {
        // callback must be non-null, because both failure paths call it directly. An empty id or
        // signature fails with -1 before the SDK is touched.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            callback.onError(-1, "userId or userSig is empty");
            return;
        }
        mSelfUserId = userId;
        // Initialises the SDK and registers this object as its message listener before logging in.
        // That way, messages delivered right after login already reach parseMessage.
        TIMManager.getInstance().init(mContext, new TIMSdkConfig(appId));
        TIMManager.getInstance().addMessageListener(this);
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Leaves the flag false, so every later group call keeps failing in checkLogin
                // until a login succeeds.
                mLoginSuccess = false;
                printDebugLog("login failed: %d %s", code, desc);
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                // The flag is set before onConnected and the callback, so either of them can start
                // createGroup or jionGroup straight away.
                mLoginSuccess = true;
                printDebugLog("login as %s", userId);
                if (mMessageListener != null) {
                    mMessageListener.onConnected();
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Stops listening and signs out.
     */
    public void unInitialize() {
        // The message listener is removed whether or not a login ever succeeded, so no further
        // messages are parsed after this call.
        TIMManager.getInstance().removeMessageListener(this);
        if (mLoginSuccess) {
            // The flag is cleared before the logout result arrives, so group calls made in the
            // meantime already fail in checkLogin.
            mLoginSuccess = false;
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    printDebugLog("logout failed: %d %s", code, desc);
                }

                @Override
                public void onSuccess() {
                    if (mMessageListener != null) {
                        // onDisconnected fires only when logout succeeds. A failed logout is just
                        // logged.
                        mMessageListener.onDisconnected();
                    }
                }
            });
        }
        // The group is forgotten at once, without waiting for the logout result.
        mGroupId = null;
    }

    /**
     * Name and head picture others see for this user.
     */
    public void setSelfProfile(String nickName, String headPic) {
        // Nulls are stored as empty strings, so neither the profile map nor buildCustomData ever
        // receives a null.
        mSelfNickName = nickName == null ? "" : nickName;
        mSelfHeadPic = headPic == null ? "" : headPic;
        HashMap<String, Object> profile = new HashMap<>();
        profile.put(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK, mSelfNickName);
        profile.put(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL, mSelfHeadPic);
        // The local name and picture are already updated before this request runs.
        // notifyPusherChange signs with the new values even if the server rejects the change, and
        // a rejection is only logged.
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                printDebugLog("set profile failed: %d %s", code, desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Creates the group {@code groupId} of {@code type} (e.g. "AVChatRoom"); on success this is
     * the room's group. Error 10025: the id is taken and this user owns it.
     */
    public void createGroup(final String groupId, String type, String groupName, final Callback callback) {
        // When not signed in, checkLogin has already reported -1 to the callback, so this method
        // just returns.
        if (!checkLogin(callback)) {
            return;
        }
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam(type, groupName);
        // Asks the server for this exact group id instead of letting it choose one.
        param.setGroupId(groupId);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                printDebugLog("create group %s failed: %d %s", groupId, code, desc);
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(String id) {
                // Stores the id the server reports and passes it on as onSuccess's only argument.
                mGroupId = id;
                callback.onSuccess(id);
            }
        });
    }

    /**
     * Joins the group {@code groupId}; on success this is the room's group.
     */
    public void jionGroup(final String groupId, final Callback callback) {
        if (!checkLogin(callback)) {
            return;
        }
        // Applies to join with an empty request message.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                printDebugLog("join group %s failed: %d %s", groupId, code, desc);
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                // The join result carries no id, so the requested groupId becomes the room's
                // group.
                mGroupId = groupId;
                callback.onSuccess();
            }
        });
    }

    /**
     * Leaves groupId. The room's group is forgotten only when it is that same id, so leaving some
     * other group keeps sends to the room working.
     */
    public void quitGroup(final String groupId, final Callback callback) {
        if (!checkLogin(callback)) {
            return;
        }
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                printDebugLog("quit group %s failed: %d %s", groupId, code, desc);
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                // Written as groupId.equals(mGroupId) so that a null mGroupId simply compares
                // false.
                if (groupId.equals(mGroupId)) {
                    mGroupId = null;
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Deletes groupId on the server, and clears the room's group on the same rule as quitGroup.
     * Members who receive the delete notice get onGroupDestroyed through parseGroupSystemElem.
     */
    public void destroyGroup(final String groupId, final Callback callback) {
        if (!checkLogin(callback)) {
            return;
        }
        TIMGroupManager.getInstance().deleteGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                printDebugLog("destroy group %s failed: %d %s", groupId, code, desc);
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                if (groupId.equals(mGroupId)) {
                    mGroupId = null;
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Sends a chat line to the room's group, signed with {@code userName} and {@code headPic}.
     */
    public void sendGroupTextMessage(String userName, String headPic, String text, Callback callback) {
        // Sends the card as a custom element followed by the line as a text element. For example,
        // ("nick", "pic", "hi") sends
        // {"cmd":"CustomTextMsg","data":{"nickName":"nick","headPic":"pic"}} plus the text "hi".
        // The receiver then gets onGroupTextMessage(group, sender, "nick", "pic", "hi"). Element
        // order does not matter to parseMessage.
        TIMMessage message = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(buildCustomData(CMD_TEXT, userName, headPic, null, null));
        message.addElement(customElem);
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        message.addElement(textElem);
        sendGroupMessage(message, callback);
    }

    /**
     * Tells the room's group about a pusher change, e.g. ("StopPusher", "", "STOP_PUSHER") when
     * the anchor ends the live. Viewers get it as a command message with {@code message} as its
     * text; {@code data} travels along in the JSON.
     */
    public void notifyPusherChange(String cmd, String data, String message) {
        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        // The message goes under data.text and data goes under data.extra, which parseMessage does
        // not read. For example, ("StopPusher", "", "STOP_PUSHER") sends
        // {"cmd":"StopPusher","data":{"nickName":..,"headPic":..,"text":"STOP_PUSHER","extra":""}}
        // and no text element.
        customElem.setData(buildCustomData(cmd, mSelfNickName, mSelfHeadPic, message, data));
        timMessage.addElement(customElem);
        // The caller gets no result. A failure, including not being signed in or not being in a
        // group, is only logged.
        sendGroupMessage(timMessage, new Callback() {
            @Override
            public void onError(int code, String errInfo) {
                printDebugLog("notify %s failed: %d %s", cmd, code, errInfo);
            }

            @Override
            public void onSuccess(Object... args) {
            }
        });
    }

    /**
     * Checks the login first and then the group. Either failure goes to the callback with -1 and
     * nothing is sent.
     */
    private void sendGroupMessage(TIMMessage message, final Callback callback) {
        if (!checkLogin(callback)) {
            return;
        }
        if (TextUtils.isEmpty(mGroupId)) {
            callback.onError(-1, "not in a group");
            return;
        }
        // Uses the group id current at send time, so a message is sent to whichever group was most
        // recently created or joined.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mGroupId);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                printDebugLog("send failed: %d %s", code, desc);
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // Reports success with no arguments. The sent TIMMessage is not passed on.
                callback.onSuccess();
            }
        });
    }

    /**
     * Returns false after already reporting the error, so callers only need to return.
     */
    private boolean checkLogin(Callback callback) {
        if (!mLoginSuccess) {
            callback.onError(-1, "IM not signed in");
            return false;
        }
        return true;
    }

    /**
     * Null names and pictures become empty strings. The "text" and "extra" keys are left out when
     * null, so a chat-line card has neither. If building the JSON throws, the result is an empty
     * array.
     */
    private static byte[] buildCustomData(String cmd, String nickName, String headPic, String text, String extra) {
        try {
            JSONObject data = new JSONObject();
            data.put("nickName", nickName == null ? "" : nickName);
            data.put("headPic", headPic == null ? "" : headPic);
            if (text != null) {
                data.put("text", text);
            }
            if (extra != null) {
                data.put("extra", extra);
            }
            JSONObject json = new JSONObject();
            json.put("cmd", cmd);
            json.put("data", data);
            // Encoded as UTF-8, which is the same charset parseMessage and parseGroupSystemElem
            // decode with.
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return new byte[0];
        }
    }

    // ---- receiving ----

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // Messages are parsed one by one in the order the SDK delivers them.
            parseMessage(msg);
        }
        return false;
    }

    private void parseMessage(TIMMessage msg) {
        // A message whose conversation is missing is skipped, just like every message while no
        // listener is set.
        if (mMessageListener == null || msg.getConversation() == null) {
            return;
        }
        TIMConversationType type = msg.getConversation().getType();
        String peer = msg.getConversation().getPeer();
        String sender = msg.getSender();
        // System conversations handle only group system elements and return before the group
        // filter below, so these notices reach the listener whatever mGroupId is.
        if (type == TIMConversationType.System) {
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                if (elem instanceof TIMGroupSystemElem) {
                    parseGroupSystemElem((TIMGroupSystemElem) elem);
                }
            }
            return;
        }
        // Group messages are filtered only while a current group exists. With mGroupId null,
        // messages from every group pass through.
        if (type == TIMConversationType.Group && mGroupId != null && !mGroupId.equals(peer)) {
            // Another room's message.
            return;
        }

        // The loop keeps the last custom element and the last text element it sees. Tips elements
        // are dispatched inside the loop, so member enter and exit events fire before the
        // message's own custom or text callback.
        JSONObject custom = null;
        String rawCustom = null;
        String text = null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMGroupTipsElem) {
                parseGroupTipsElem((TIMGroupTipsElem) elem);
            } else if (elem instanceof TIMCustomElem) {
                byte[] data = ((TIMCustomElem) elem).getData();
                // Null data becomes "". That fails to parse as JSON, so custom is null while
                // rawCustom is non-null, and the message still goes out as a raw custom message
                // with "".
                rawCustom = data == null ? "" : new String(data, StandardCharsets.UTF_8);
                try {
                    custom = new JSONObject(rawCustom);
                } catch (JSONException e) {
                    // Data that is not JSON keeps rawCustom, so it is still delivered as raw text
                    // below with cmd null.
                    custom = null;
                }
            } else if (elem instanceof TIMTextElem) {
                text = ((TIMTextElem) elem).getText();
            }
        }

        // A JSON card without a "cmd" key gives null here, and that routes it to the raw branch,
        // exactly like non-JSON data.
        String cmd = custom == null ? null : custom.optString("cmd", null);
        // Private messages are reported only when they carry custom data, and cmd may be null. A
        // private message with text only is dropped.
        if (type == TIMConversationType.C2C) {
            if (rawCustom != null) {
                mMessageListener.onC2CCustomMessage(sender, cmd, rawCustom);
            }
            return;
        }
        // With no cmd, custom data takes priority over text. A message with both is reported as
        // raw custom data, and its text is not delivered.
        if (cmd == null) {
            if (rawCustom != null) {
                mMessageListener.onGroupCustomMessage(peer, sender, rawCustom);
            } else if (text != null) {
                // A plain text line without a sender card.
                mMessageListener.onGroupTextMessage(peer, sender, sender, "", text);
            }
            return;
        }
        // optString returns "" for a missing key, and a missing "data" object also gives empty
        // strings, so the listener never gets a null name or picture.
        JSONObject data = custom.optJSONObject("data");
        String nickName = data == null ? "" : data.optString("nickName");
        String headPic = data == null ? "" : data.optString("headPic");
        if (CMD_TEXT.equals(cmd)) {
            // The line comes from the text element, or is "" when the message has none.
            mMessageListener.onGroupTextMessage(peer, sender, nickName, headPic, text == null ? "" : text);
        } else {
            // For the StopPusher example sent by notifyPusherChange, message is "STOP_PUSHER".
            String message = data == null ? "" : data.optString("text");
            // Both command forms are called for every command, six-argument first. Each listener
            // implements whichever one it reads.
            mMessageListener.onGroupCustomMessage(cmd, peer, sender, nickName, headPic, message);
            mMessageListener.onGroupCustomMessage(peer, cmd, nickName, headPic, message);
            if (CMD_PUSHER_CHANGE.equals(cmd)) {
                mMessageListener.onPusherChanged();
            }
        }
    }

    private void parseGroupTipsElem(TIMGroupTipsElem elem) {
        // The affected users are the values of the changed-user map. Tips types other than Join
        // and Quit are ignored, and the group id comes from the tip itself, not from mGroupId.
        ArrayList<TIMUserProfile> users = new ArrayList<>(elem.getChangedUserInfo().values());
        if (elem.getTipsType() == TIMGroupTipsType.Join) {
            mMessageListener.onGroupMemberEnter(elem.getGroupId(), users);
        } else if (elem.getTipsType() == TIMGroupTipsType.Quit) {
            mMessageListener.onGroupMemberExit(elem.getGroupId(), users);
        }
    }

    private void parseGroupSystemElem(TIMGroupSystemElem elem) {
        // Only two subtypes are handled, group deletion and custom server notices. Every other
        // subtype is ignored.
        if (elem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
            mMessageListener.onGroupDestroyed(elem.getGroupId());
        } else if (elem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) {
            byte[] userData = elem.getUserData();
            String raw = userData == null ? "" : new String(userData, StandardCharsets.UTF_8);
            try {
                // For example, {"cmd":"notifyViewNum","data":"120"} gives
                // onGroupSystemMessage(group, "notifyViewNum", "120"). A "data" that is itself an
                // object arrives as its JSON text.
                JSONObject json = new JSONObject(raw);
                mMessageListener.onGroupSystemMessage(elem.getGroupId(), json.optString("cmd"), json.optString("data"));
                if (CMD_PUSHER_CHANGE.equals(json.optString("cmd"))) {
                    mMessageListener.onPusherChanged();
                }
            } catch (JSONException e) {
                // A notice that is not JSON is logged with its raw text, and no listener call is
                // made for it.
                printDebugLog("unreadable system message: %s", raw);
            }
        }
    }

    private void printDebugLog(String format, Object... args) {
        // The line is formatted with String.format, so args must match format's placeholders. It
        // is then written to Logcat and also forwarded to the listener when one is set.
        String line = String.format(format, args);
        Log.d(TAG, line);
        if (mMessageListener != null) {
            mMessageListener.onDebugLog("[IMMessageMgr] " + line);
        }
    }
}
