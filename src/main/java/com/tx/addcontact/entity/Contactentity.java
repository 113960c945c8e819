package com.tx.addcontact.entity;

/**
 * The service contact: its WeChat QR image and WeChat ID.
 */
public class Contactentity {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Contactentity{code=" + code + "}";
    }

    public static class InfoBean {
        private String wxcodeUrl;
        private String wxID;

        public String getWxcodeUrl() {
            return wxcodeUrl;
        }

        public String getWxID() {
            return wxID;
        }
    }
}
