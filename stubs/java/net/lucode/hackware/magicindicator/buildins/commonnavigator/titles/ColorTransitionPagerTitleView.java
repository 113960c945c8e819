/* Stand-in for the MagicIndicator library (net.lucode.hackware:magicindicator), which no registry serves: a centred TextView title in the normal or the selected colour. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private boolean chosen;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        applyColor();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        applyColor();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        chosen = true;
        applyColor();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        chosen = false;
        applyColor();
    }

    private void applyColor() {
        setTextColor(chosen ? selectedColor : normalColor);
    }
}
