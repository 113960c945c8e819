/* Stand-in for the Matisse library (com.zhihu.matisse:matisse), which no registry serves: loads a picked image into an ImageView. */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
