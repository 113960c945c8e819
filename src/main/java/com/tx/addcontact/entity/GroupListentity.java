/*
 * Holds one page of groups. number is a string, so adapters append it to text without conversion.
 */
package com.tx.addcontact.entity;

import java.util.List;

/**
 * One page of the group list.
 */
public class GroupListentity extends InfoEntity<List<GroupListentity.InfoBean>> {

    public static class InfoBean {
        private String groupName;
        private String number;
        private String qrcode;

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
