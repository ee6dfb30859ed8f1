/* Stand-in for the sticker library com.xiaopo.flying.sticker (outside code, not served). */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Draws its stickers over its background and children. While it isn't locked, a sticker is
 * dragged with a finger, and the selected one shows a delete handle (top left) and a resize handle
 * (bottom right) once configDefaultIcons was called. Constrained stickers stay inside the view.
 */
public class StickerView extends FrameLayout {
    /**
     * Only one-finger dragging and corner resizing exist in this stub; the library also zooms and
     * rotates a sticker with two fingers, and its resize handle rotates as well as scales.
     */
    private enum Mode {NONE, DRAG, RESIZE}

    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Sticker current;
    private boolean showIcons;
    private boolean locked;
    private boolean constrained;
    private Mode mode = Mode.NONE;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
    }

    /**
     * Turns on only a delete handle and a resize handle here, while the library's default icons
     * also include a flip icon at the top right corner.
     */
    public void configDefaultIcons() {
        showIcons = true;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker in the middle of the view, at most half its size, and selects it. */
    public void addSticker(Sticker sticker) {
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f
                / Math.max(sticker.getWidth(), sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** The view with its stickers, without handles. */
    public Bitmap createBitmap() {
        Sticker selected = current;
        current = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        current = selected;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers)
            sticker.draw(canvas);
        if (showIcons && current != null) {
            float[] corners = current.corners();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            for (int i = 0; i < 8; i += 2)
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(corners[0], corners[1], handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(corners[4], corners[5], handleRadius, paint);
        }
    }

    private boolean onHandle(int corner, float x, float y) {
        if (!showIcons || current == null)
            return false;
        float[] corners = current.corners();
        return Math.hypot(x - corners[corner * 2], y - corners[corner * 2 + 1]) <= handleRadius;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--)
            if (stickers.get(i).contains(x, y))
                return stickers.get(i);
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN)
            return false;
        float x = event.getX(), y = event.getY();
        boolean hit = onHandle(0, x, y) || onHandle(2, x, y) || stickerAt(x, y) != null;
        if (!hit && current != null) {
            current = null;
            invalidate();
        }
        return hit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked)
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onHandle(0, x, y)) {
                    stickers.remove(current);
                    current = null;
                    mode = Mode.NONE;
                } else if (onHandle(2, x, y)) {
                    mode = Mode.RESIZE;
                } else {
                    current = stickerAt(x, y);
                    mode = current == null ? Mode.NONE : Mode.DRAG;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == Mode.DRAG) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == Mode.RESIZE) {
                    RectF bounds = current.bounds();
                    double before = Math.hypot(lastX - bounds.centerX(), lastY - bounds.centerY());
                    double after = Math.hypot(x - bounds.centerX(), y - bounds.centerY());
                    if (before > 0) {
                        float factor = (float) (after / before);
                        current.matrix.postScale(factor, factor, bounds.centerX(), bounds.centerY());
                    }
                }
                if (constrained && current != null)
                    keepInside(current);
                break;
            default:
                mode = Mode.NONE;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void keepInside(Sticker sticker) {
        RectF bounds = sticker.bounds();
        float dx = bounds.left < 0 ? -bounds.left : Math.min(0, getWidth() - bounds.right);
        float dy = bounds.top < 0 ? -bounds.top : Math.min(0, getHeight() - bounds.bottom);
        sticker.matrix.postTranslate(dx, dy);
    }
}
