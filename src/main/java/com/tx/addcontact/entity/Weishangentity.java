package com.tx.addcontact.entity;

import java.util.List;

/**
 * One page of the article list.
 */
public class Weishangentity {
    private int code;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Weishangentity{code=" + code + ", info=" + (info == null ? null : info.size()) + "}";
    }

    public static class InfoBean {
        private String articleID;
        private String title;

        public String getArticleID() {
            return articleID;
        }

        public String getTitle() {
            return title;
        }
    }
}
