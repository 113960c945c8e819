/*
 * Wraps a single object, not a list, as info; both fields are strings read straight from JSON.
 */
package com.tx.addcontact.entity;

/**
 * The service contact: its WeChat QR image and WeChat ID.
 */
public class Contactentity extends InfoEntity<Contactentity.InfoBean> {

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
