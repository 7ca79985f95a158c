/*
 * Draws a bitmap clipped to a circle: a BitmapShader paints the circle, and each bounds change
 * rescales the shader so the whole bitmap spans the drawable's area. The circle's centre and
 * radius are fractions of the current size, so the circle follows any resize.
 */
package com.taltadex.classes;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircularBitmapDrawable  extends Drawable
{
    protected final Paint paint;
    /**
     * Holds the drawable's size placed at the origin; it stays empty until onBoundsChange runs,
     * which makes the radius zero.
     */
    protected final RectF bounds = new RectF();
    protected final RectF bitmapRect;
    protected final BitmapShader shader;
    protected final float fractionX;
    protected final float fractionY;
    protected final float fractionRadius;

    @SuppressLint("NewApi")
	public CircularBitmapDrawable(Bitmap bitmap, float fractionX, float fractionY, float fractionRadius) {
        this.fractionX = fractionX;
        this.fractionY = fractionY;
        this.fractionRadius = fractionRadius;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapRect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds of 100x80 with all three fractions at 0.5 give centre (50, 40) and radius 40; the
        // radius always scales with height, not width.
        canvas.drawCircle(bounds.width() * fractionX, bounds.height() * fractionY, bounds.height() * fractionRadius, paint);
    }

    @Override
    public int getOpacity() {
        // Pixels outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);

        bounds.set(0f, 0f, r.width(), r.height());

        Matrix m = new Matrix();
        // FILL scales width and height separately, so a non-square bitmap is stretched rather than
        // cropped.
        m.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.FILL);

        shader.setLocalMatrix(m);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
