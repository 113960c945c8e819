/* Stand-in for the Matisse library (com.zhihu.matisse:matisse), which no registry serves: stores the picking options and opens the system picker. */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    /**
     * Matisse applies these options to its own picker. This stub only stores them, and forResult
     * reads just the MIME types and maxSelectable.
     */
    private boolean countable;
    private int maxSelectable = 1;
    private int gridExpectedSize;
    private int orientation;
    private float thumbnailScale;
    private int themeId;
    private ImageEngine imageEngine;
    private CaptureStrategy captureStrategy;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        this.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public void forResult(int requestCode) {
        String[] mimes = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            mimes[i++] = type.toString();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimes.length == 1 ? mimes[0] : "image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
        // EXTRA_ALLOW_MULTIPLE sets no upper limit, unlike Matisse's maxSelectable.
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
