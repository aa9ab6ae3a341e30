/*
 * Holds one message category's summary: title, content text, the time of the latest message and an
 * unread count. The Gson @SerializedName keys fix the JSON names, so renaming a Java field does
 * not change the wire format. Because the serialVersionUID is fixed, serialized copies stay
 * readable after recompiling.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息类型实体类
 */
public class MessageTypeBean implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 3813942513939411818L;

    /**
     * 消息标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 消息内容
     */
    @SerializedName("content")
    private String content;

    /**
     * 最后一条消息的时间
     */
    @SerializedName("lastDate")
    private Long lastDate;

    /**
     * 未读消息个数
     */
    @SerializedName("unReadCount")
    private Integer unReadCount;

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

    /**
     * lastDate is a nullable Long, so an unset value reads null rather than 0; check it before
     * formatting a time.
     */
    public Long getLastDate() {
        return lastDate;
    }

    public void setLastDate(Long lastDate) {
        this.lastDate = lastDate;
    }

    /**
     * Returns null when no count was set, so unboxing it straight into an int would throw
     * NullPointerException.
     */
    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }
}
