/*
 * Holds a bitmap with a centre point, uniform scale and rotation angle, draws it with that
 * transform and hit-tests points against the transformed rectangle. Position starts at (0, 0) with
 * hasPosition false until setPosition is first called, which lets PhotoSortrView place new items
 * once it knows its size.
 */
package com.melneria.photovideos.multitouch.items;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A movable item on the photo: a bitmap drawn around its centre with a scale and an angle
 */
public class TextItem {

    private Bitmap bitmap;
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled or rotated.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float x, y;
    private float scale = 1f;
    private float angle;
    private boolean hasPosition;

    public TextItem(Bitmap bitmap, Resources res) {
        this.bitmap = bitmap;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScale() {
        return scale;
    }

    /**
     * @return angle in degrees, clockwise
     */
    public float getAngle() {
        return angle;
    }

    public boolean hasPosition() {
        return hasPosition;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        hasPosition = true;
    }

    public void setScaleAndAngle(float scale, float angle) {
        this.scale = scale;
        this.angle = angle;
    }

    /**
     * Translating, then rotating, then scaling makes rotation and scaling happen about the centre;
     * drawing at minus half the size puts the bitmap's middle on that centre, and save and restore
     * keep the transform out of later drawing.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(angle);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        canvas.restore();
    }

    /**
     * @return true if the point falls on the scaled and rotated bitmap
     */
    public boolean contains(float px, float py) {
        // Undoes draw: subtracts the centre, rotates by minus the angle and divides by scale. For
        // angle 90, scale 2 and a point 10 px right of the centre, localX is 0 and localY is -5,
        // then each is compared with half the bitmap size. With scale 0 the division gives
        // infinity or NaN and the comparisons return false.
        double rad = Math.toRadians(angle);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float dx = px - x;
        float dy = py - y;
        double localX = (dx * cos + dy * sin) / scale;
        double localY = (dy * cos - dx * sin) / scale;
        return Math.abs(localX) <= bitmap.getWidth() / 2f && Math.abs(localY) <= bitmap.getHeight() / 2f;
    }
}
