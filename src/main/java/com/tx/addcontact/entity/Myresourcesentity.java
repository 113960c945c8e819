package com.tx.addcontact.entity;

import java.util.List;

/**
 * The groups the user has published.
 */
public class Myresourcesentity {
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
        return "Myresourcesentity{code=" + code + ", info=" + (info == null ? null : info.size()) + "}";
    }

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
