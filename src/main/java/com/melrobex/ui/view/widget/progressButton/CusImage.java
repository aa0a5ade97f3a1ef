/*
 * Draws a progress ring sized to fit the view: a translucent dark circle with a white arc for the
 * progress. Inside it shows the percentage while active, or an arrow glyph otherwise. Both setters
 * only store state and call invalidate, and onDraw derives every size from the current dimensions
 * and density.
 */
package com.melrobex.ui.view.widget.progressButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Progress ring of MasterLayout: a circle with an arc for 0..100 percent and the percentage, or a
 * download arrow while idle.
 */
public class CusImage extends View {
    private int progress;
    private boolean active;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CusImage(Context context) {
        super(context);
    }

    public void setupprogress(int progress) {
        // Clamped to 0..100, so 150 draws a full ring and -5 draws none.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Package-private; chooses between the percentage text and the arrow.
     */
    void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density * 3;
        // The stroke straddles the oval's edge, so shrinking by one stroke width keeps the ring
        // inside min(width, height).
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x80000000);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFFFFFFFF);
        // Starts at -90 degrees, which is the top, and sweeps clockwise: 25 percent draws 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 4);
        // The text is drawn with its baseline at the centre, so shifting it down by size / 12
        // roughly centres glyphs that are size / 4 tall.
        canvas.drawText(active ? progress + "%" : "\u2193", cx, cy + size / 12, paint);
    }
}
