package com.tx.addcontact.entity;

/**
 * The groups the user has published.
 */
public class Myresourcesentity extends ListEntity<Myresourcesentity.InfoBean> {

    public static class InfoBean {
        private String groupID;
        private String groupName;
        private String number;
        private String qrcode;

        public String getGroupID() {
            return groupID;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getNumber() {
            return number;
        }

        public String getQrcode() {
            return qrcode;
        }
    }
}
