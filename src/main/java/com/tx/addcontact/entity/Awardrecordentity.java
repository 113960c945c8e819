package com.tx.addcontact.entity;

/**
 * The user's awards.
 */
public class Awardrecordentity extends ListEntity<Awardrecordentity.InfoBean> {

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
