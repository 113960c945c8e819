/* Stand-in for the MagicIndicator library (net.lucode.hackware:magicindicator), which no registry serves: the line drawn under the selected tab title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The title views, in order; their left/right edges share this indicator's coordinates. */
    void setTitleViews(List<View> titleViews);

    void onPageSelected(int position);
}
