/*
 * Builds an OSS client from the endpoint and key strings in the app's resources, then uploads one
 * local file into the given bucket and reports the outcome through Putimage. The constructor fixes
 * the bucket, object key and path, so each instance stands for one file, and
 * asyncPutObjectFromLocalFile starts its upload. The SDK calls back on a thread it chooses, so
 * both outcomes are reposted through a main-looper Handler before the listener runs, which lets
 * the listener touch views.
 */
package com.tx.addcontact.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.tx.addcontact.R;

import java.io.File;

/**
 * Uploads a local file to the object storage (OSS) whose endpoint and keys are settings. The
 * result is delivered on the main thread.
 */
public class PutObjectSamples {

    /**
     * Receives the upload outcome, always on the main thread; onSuccess gets a URL for the
     * uploaded object.
     */
    public interface Putimage {
        void onSuccess(String picurl);

        void onFailure();
    }

    private final OSSClient oss;
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;
    private final Putimage putimage;
    /**
     * Bound to the main looper; every call into putimage passes through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The object is stored under prefix followed by the file's name. */
    public PutObjectSamples(Context context, String bucketName, String prefix, String uploadFilePath, Putimage putimage) {
        // The client gets the application context, so it keeps no reference to the activity or
        // service that was passed in.
        this.oss = new OSSClient(context.getApplicationContext(), context.getString(R.string.oss_endpoint),
                new OSSPlainTextAKSKCredentialProvider(context.getString(R.string.oss_access_key_id),
                        context.getString(R.string.oss_access_key_secret)));
        this.bucketName = bucketName;
        // The prefix is joined to the bare file name with no separator added: prefix "img/" and
        // path "/sdcard/a/b.jpg" give the key "img/b.jpg".
        this.objectKey = prefix + new File(uploadFilePath).getName();
        this.uploadFilePath = uploadFilePath;
        this.putimage = putimage;
    }

    public void asyncPutObjectFromLocalFile() {
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL names the same bucket and key that were just uploaded.
                final String url = oss.presignPublicObjectURL(bucketName, objectKey);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        putimage.onSuccess(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null; both are only printed, and the listener's
                // onFailure gets no detail about the cause.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        putimage.onFailure();
                    }
                });
            }
        });
    }
}
