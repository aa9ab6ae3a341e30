/*
 * Holds an audience member's ID, name and avatar, plus a raw JSON string in userInfo that the name
 * and avatar can be filled from.
 */
package com.valratia.txlive.common;

import org.json.JSONException;
import org.json.JSONObject;

public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;
    public String userInfo;

    /**
     * Fills userName and userAvatar from the JSON held in userInfo.
     */
    public void transferUserInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(userInfo);
            // optString yields an empty string for a missing key, so absent keys blank out earlier
            // values; invalid JSON leaves both fields unchanged.
            userName = jsonObject.optString("userName");
            userAvatar = jsonObject.optString("userAvatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
