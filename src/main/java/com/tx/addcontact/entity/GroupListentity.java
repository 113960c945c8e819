package com.tx.addcontact.entity;

import java.util.List;

/**
 * One page of the group list.
 */
public class GroupListentity {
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
        return "GroupListentity{code=" + code + ", info=" + (info == null ? null : info.size()) + "}";
    }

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
