/*
 * Read-only article summary with a name, collect and comment counts, and a nested image that holds
 * a detail URL.
 */
package com.valratia.user.db.orm;

import java.io.Serializable;

public class ArticleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The counts arrive as Strings, so they are shown as they are and must be parsed for any
     * arithmetic.
     */
    private String article_collect_cnt;

    private String article_comment_cnt;

    /**
     * May be null, so callers must check it before they read the detail URL.
     */
    private ArticleImg article_img;

    private String article_name;

    public String getArticle_collect_cnt() {
        return article_collect_cnt;
    }

    public String getArticle_comment_cnt() {
        return article_comment_cnt;
    }

    public ArticleImg getArticle_img() {
        return article_img;
    }

    public String getArticle_name() {
        return article_name;
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing ArticleBean.
     */
    public static class ArticleImg implements Serializable {
        private static final long serialVersionUID = 1L;

        private String detail_url;

        public String getDetail_url() {
            return detail_url;
        }
    }
}
