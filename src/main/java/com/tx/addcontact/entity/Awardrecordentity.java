/*
 * Holds the award records. Gson fills the private fields from JSON keys of the same names, and
 * money is kept as the string the server sent.
 */
package com.tx.addcontact.entity;

import java.util.List;

/**
 * The user's awards.
 */
public class Awardrecordentity extends InfoEntity<List<Awardrecordentity.InfoBean>> {

    public static class InfoBean {
        private String content;
        private String money;
        private String time;

        public String getContent() {
            return content;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
