// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView:
// a title in its text colour, or in its clip colour (and selected) while its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ClipPagerTitleView extends TextView implements IPagerTitleView {
    private int textColor;
    private int clipColor;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        super.setTextColor(isSelected() ? clipColor : color);
    }

    public void setClipColor(int color) {
        clipColor = color;
    }

    /**
     * Recolours the whole title at once; the library's class instead clips its clip colour in
     * while pages scroll.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        super.setTextColor(clipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        super.setTextColor(textColor);
    }
}
