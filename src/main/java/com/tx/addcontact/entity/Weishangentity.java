package com.tx.addcontact.entity;

/**
 * One page of the article list.
 */
public class Weishangentity extends ListEntity<Weishangentity.InfoBean> {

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
