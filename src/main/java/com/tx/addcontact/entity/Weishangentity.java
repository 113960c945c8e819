/*
 * Holds one page of articles: an id and a title per item, both kept as strings.
 */
package com.tx.addcontact.entity;

import java.util.List;

/**
 * One page of the article list.
 */
public class Weishangentity extends InfoEntity<List<Weishangentity.InfoBean>> {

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
