/*
 * A Glide transformation that cuts the central square from the bitmap, paints it as a filled
 * circle and strokes an optional ring over its edge. The ring's width and colour are fixed at
 * construction and also feed the disk cache key.
 */
package com.mivano.ancientporcelain.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Crops the image to a circle with a frame of frameSize pixels in frameColor.
 */
public class GlideCircleTransfromUtil extends BitmapTransformation {
    private final Paint borderPaint;
    private final float borderWidth;

    public GlideCircleTransfromUtil(Context context, int frameSize, int frameColor) {
        borderWidth = frameSize;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(frameColor);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Central square of the shorter side: a 300 by 200 image gives size 200 with x 50 and y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            // The stroke is centred on its path, so drawing at r minus half the width keeps it
            // inside the bitmap: size 200 and width 4 put the ring from 96 to 100.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Width and colour are in the key so cached results with different frames are kept apart.
        messageDigest.update((getClass().getName() + borderWidth + borderPaint.getColor()).getBytes());
    }
}
