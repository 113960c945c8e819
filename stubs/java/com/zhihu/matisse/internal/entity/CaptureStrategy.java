/* Stand-in for the Matisse library (com.zhihu.matisse:matisse), which no registry serves: where a camera capture would be stored (kept only; the system picker does not capture). */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
