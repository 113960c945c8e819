/*
 * Holds the message list: title, content and time per item, filled by Gson from keys of the same
 * names.
 */
package com.tx.addcontact.entity;

import java.util.List;

/**
 * The user's messages.
 */
public class Messageentity extends InfoEntity<List<Messageentity.InfoBean>> {

    public static class InfoBean {
        private String title;
        private String content;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
