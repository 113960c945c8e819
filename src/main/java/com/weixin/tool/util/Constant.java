package com.weixin.tool.util;

/**
 * Values shared between the screens and the services.
 */
public class Constant {
    /** Which job WeChat was started for: 23 is the clearing of unread messages. */
    public static int flagstart;
}
