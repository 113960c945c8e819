/*
 * Hands the Application context to SharedUtil when the process starts.
 */
package com.tx.addcontact;

import android.app.Application;

import com.weixin.tool.util.SharedUtil;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedUtil.init(this);
    }
}
