// Stand-in for the Aliyun push SDK's pass-through message
// (com.alibaba.sdk.android.push.notification.CPushMessage).
package com.alibaba.sdk.android.push.notification;

/**
 * Plain holder for a message's title and content.
 */
public class CPushMessage {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
