package com.tx.addcontact.entity;

import java.util.List;

/**
 * The user's messages.
 */
public class Messageentity {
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
        return "Messageentity{code=" + code + ", info=" + (info == null ? null : info.size()) + "}";
    }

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
