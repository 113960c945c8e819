/*
 * Receives WeChat's callbacks. onCreate and onNewIntent hand each delivered intent to the SDK,
 * which then calls onReq or onResp on this activity. Requests, failed answers and answers other
 * than a login all close the screen at once. A successful SendAuth answer starts wxLogin on an io
 * thread, and the activity finishes on the main thread only when that call completes or fails.
 */
package com.tx.addcontact.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.addcontact.R;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.Codeentity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WeChat's answer to a request of this app. The code of a granted login is handed with the
 * stored userID to the server, which binds that WeChat user.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The app's WeChat ID: the setting wx_app_id. */
    public static String WX_APP_ID = SharedUtil.getContext().getString(R.string.wx_app_id);

    /**
     * This is created in onCreate. onNewIntent uses it, which works because the activity is always
     * created before a new intent can reach it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any cancel, denial or error code, and any answer to a request type other than SendAuth,
        // ends here without a server call.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // The activity stays open while the call runs, because finish is only reached from
        // onCompleted or onError.
        ApiRetrofit.getInstance().getApiService().wxLogin(SharedUtil.getString("userID"), ((SendAuth.Resp) resp).code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        finish();
                    }

                    @Override
                    public void onNext(Codeentity entity) {
                    }
                });
    }
}
