/*
 * Hand-drawn vertical wheel picker in which one pixel offset, scrollPx, decides both which rows
 * are drawn and which index is selected. Drags move scrollPx directly, and scrollBy() starts a
 * fling; both end in a Scroller animation that snaps to a whole row. scrollStep runs that
 * animation frame by frame and, once it ends, posts an OnItemSelectedRunnable if a listener is
 * set. In loop mode the index wraps modulo the item count; after setNotLoop() scrolling is clamped
 * to the first and last rows.
 */
package com.mirorix.pigeonpost.framework.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows five rows around the selected one, scrolls on drag and fling, settles on a
 * row and then reports its index to onItemSelectedListener. Item i sits at scrollPx = i *
 * itemHeight; setNotLoop() stops the wheel at its first and last item instead of wrapping.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    /**
     * Null means selections are not reported; scrollStep checks it before posting.
     */
    OnItemSelectedListener onItemSelectedListener;

    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    /**
     * Row i is centred when scrollPx == i * itemHeight. In loop mode the offset may be negative or
     * run past the list, and only getSelectedItem() wraps it.
     */
    private int scrollPx;
    private float lastY;
    /**
     * 40dp in pixels, e.g. 120 px at density 3.
     */
    private final int itemHeight;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final Scroller scroller;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Returns false once the scroller has finished or was force-finished, which ends this
            // chain of posts.
            if (!scroller.computeScrollOffset()) {
                return;
            }
            scrollPx = scroller.getCurrY();
            invalidate();
            if (!scroller.isFinished()) {
                // Roughly one frame at 60 fps between steps.
                postDelayed(this, 16);
            } else {
                // Snaps to the selected row's exact offset and pulls a looped offset back into
                // range: itemHeight 120, size 5, scrollPx -240 gives index 3, so scrollPx becomes
                // 360.
                scrollPx = getSelectedItem() * itemHeight;
                if (onItemSelectedListener != null && !items.isEmpty()) {
                    post(new OnItemSelectedRunnable(LoopView.this));
                }
            }
        }
    };

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        centerPaint.setTextSize(17 * density);
        centerPaint.setColor(0xFF333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(15 * density);
        outerPaint.setColor(0xFFAAAAAA);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        scroller = new Scroller(context);
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // The index is read after the new list is stored, so the offset is clamped or wrapped to
        // the new size, and any running scroll stops.
        setCurrentPosition(getSelectedItem());
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    /**
     * Moves the wheel to position at once, without telling the listener.
     */
    public void setCurrentPosition(int position) {
        // Stopping the scroller first makes scrollStep return early, so it cannot overwrite the
        // new offset.
        scroller.forceFinished(true);
        scrollPx = position * itemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        int size = items.size();
        // Rounds to the nearest row: scrollPx 170 with itemHeight 120 gives 1.42, so index 1.
        int index = Math.round((float) scrollPx / itemHeight);
        if (size == 0) {
            return 0;
        }
        // The double modulo keeps negative indices in range (-1 with size 5 gives 4); without
        // looping the index is clamped to 0..size-1.
        return loop ? (index % size + size) % size : Math.max(0, Math.min(size - 1, index));
    }

    /**
     * Flings the wheel with the finger's vertical speed (px/s) and lets it come to rest on a row.
     */
    void scrollBy(float velocityY) {
        scroller.forceFinished(true);
        // The velocity is negated because a downward fling (positive velocityY) must lower
        // scrollPx and bring earlier rows into view.
        scroller.fling(0, scrollPx, 0, (int) -velocityY, 0, 0, minScroll(), maxScroll());
        // Moves the fling's end onto a row boundary, so the wheel comes to rest centred on a row.
        scroller.setFinalY(nearest(scroller.getFinalY()));
        post(scrollStep);
    }

    private int nearest(int px) {
        return Math.round((float) px / itemHeight) * itemHeight;
    }

    private int minScroll() {
        // Half the int range leaves room for adding drag deltas without overflow while looping
        // stays practically unbounded.
        return loop ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxScroll() {
        // The last row's offset; with zero or one item this is 0, so the wheel cannot move.
        return loop ? Integer.MAX_VALUE / 2 : Math.max(0, items.size() - 1) * itemHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the gesture detector consumes skip the manual tracking below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching stops any running animation, so the finger catches the wheel where it
                // is.
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up (y decreasing) raises scrollPx and shows later rows; the
                // result stays within the scroll limits.
                scrollPx = Math.max(minScroll(), Math.min(maxScroll(), scrollPx + (int) (lastY - event.getY())));
                lastY = event.getY();
                invalidate();
                break;
            default:
                // Up, cancel and any other action animate to the nearest row, and scrollStep then
                // reports the selection.
                scroller.startScroll(0, scrollPx, 0, nearest(scrollPx) - scrollPx);
                post(scrollStep);
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always five rows (600 px for itemHeight 120), whatever the parent asks
        // for.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemHeight * VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, outerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, outerPaint);
        // Starts two rows above the centre row plus one spare, so partly visible edge rows are
        // drawn too: scrollPx 170 and itemHeight 120 give first = -2, and rows -2..5 are drawn.
        int first = (int) Math.floor((float) scrollPx / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!loop && (i < 0 || i >= size)) {
                continue;
            }
            // The row's centre line moves with the scroll, so the selected row lands on centerY.
            float y = centerY + i * itemHeight - scrollPx;
            // Only the row within half a row of the centre uses the larger, darker paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? centerPaint : outerPaint;
            // Subtracting half of ascent plus descent centres the text vertically on y; the double
            // modulo maps wrapped indices into the list.
            canvas.drawText(items.get((i % size + size) % size), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
