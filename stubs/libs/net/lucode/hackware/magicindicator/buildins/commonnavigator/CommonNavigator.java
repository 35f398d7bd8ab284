// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator:
// a row of the adapter's title views, of which the one of the selected page is selected. A tap on a
// title does what the title's own click listener does (the code's listeners switch the pager).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends LinearLayout {
    private boolean adjustMode;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** true: the titles share the width evenly; false: each as wide as its text. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** The stand-in has no scroll animation, so a jump and a swipe look the same. */
    public void setSkimOver(boolean skimOver) {
    }

    /** The stand-in draws no indicator line (see LinePagerIndicator). */
    public void setIndicatorOnTop(boolean onTop) {
    }

    /** The row does not scroll in the stand-in. */
    public void setScrollPivotX(float pivotX) {
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            LayoutParams params = adjustMode ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView((View) adapter.getTitleView(getContext(), i), params);
        }
        onPageSelected(selected);
    }

    public void onPageSelected(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) getChildAt(i);
            if (i == index) {
                title.onSelected(i, getChildCount());
            } else {
                title.onDeselected(i, getChildCount());
            }
        }
    }
}
