/*
 * Holds the user's published groups. groupID is the only id field here, and it matches
 * deleteGroup's groupID form field.
 */
package com.tx.addcontact.entity;

import java.util.List;

/**
 * The groups the user has published.
 */
public class Myresourcesentity extends InfoEntity<List<Myresourcesentity.InfoBean>> {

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
