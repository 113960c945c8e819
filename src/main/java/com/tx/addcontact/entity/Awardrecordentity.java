package com.tx.addcontact.entity;

import java.util.List;

/**
 * The user's awards.
 */
public class Awardrecordentity {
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
        return "Awardrecordentity{code=" + code + ", info=" + (info == null ? null : info.size()) + "}";
    }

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
