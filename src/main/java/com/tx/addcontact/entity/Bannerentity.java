/*
 * Holds the home banners. Unlike the InfoEntity answers, the list sits under data, so the class
 * declares its own code field. An absent approute stays 0 after Gson parsing.
 */
package com.tx.addcontact.entity;

import java.util.List;

/**
 * The home banners. approute 1 marks the discount banner, which shows link2 with a countdown while
 * the discount runs, link otherwise.
 */
public class Bannerentity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int approute;
        private String link;
        private String link2;

        public int getApproute() {
            return approute;
        }

        public String getLink() {
            return link;
        }

        public String getLink2() {
            return link2;
        }
    }
}
