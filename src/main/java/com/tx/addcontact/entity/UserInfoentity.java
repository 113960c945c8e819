/*
 * Holds the profile filled by Gson. Every field is a string except vtype, which stays 0 when the
 * key is absent. headTmg and accountstatus must match the server's JSON keys exactly, since Gson
 * maps fields by name.
 */
package com.tx.addcontact.entity;

/**
 * The user's profile. phone is Base64-encoded; times are "yyyy-MM-dd HH:mm:ss".
 */
public class UserInfoentity extends InfoEntity<UserInfoentity.InfoBean> {

    public static class InfoBean {
        private String nickname;
        private String headTmg;
        private String invitationUrl;
        private String account;
        private String phone;
        private String regTime;
        private String accountstatus;
        private int vtype;
        private String messageNum;
        private String dueTime;

        public String getNickname() {
            return nickname;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public String getAccount() {
            return account;
        }

        public String getPhone() {
            return phone;
        }

        public String getRegTime() {
            return regTime;
        }

        public String getAccountstatus() {
            return accountstatus;
        }

        public int getVtype() {
            return vtype;
        }

        public String getMessageNum() {
            return messageNum;
        }

        public String getDueTime() {
            return dueTime;
        }
    }
}
