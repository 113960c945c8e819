/* Stand-in for the Matisse library (com.zhihu.matisse:matisse), which no registry serves: the image types that can be picked. */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Only three types here, while Matisse's enum lists more image and video types.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
