/*
 * Holds only the text of one reply, read-only.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class FindCommentReplyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String comment;

    public String getComment() {
        return comment;
    }
}
