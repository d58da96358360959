/*
 * Crops the centred square out of a bitmap and paints it as an anti-aliased circle, as a Glide
 * transformation. Glide calls transform, which hands the work to cropToCircle, and getId gives the
 * key Glide uses to tell this transformation's cached results apart.
 */
package com.tormedor.mobisaver.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 把图片裁剪成圆形的Glide变换
 */
public class CircleCrop extends BitmapTransformation {

    public CircleCrop(Context context) {
        super(context);
    }

    /**
     * The requested outWidth and outHeight are ignored, so the result is always as wide and tall
     * as the source's shorter side.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropToCircle(pool, toTransform);
    }


    /**
     * 把位图转成圆形
     *
     * @param pool        位图池
     * @param toTransform 要转成圆形的图片
     * @return 圆形位图，图片为null时返回null
     */
    private static Bitmap cropToCircle(BitmapPool pool, Bitmap toTransform) {

        if (toTransform == null) {
            return null;
        }

        // Example: a 300x200 source gives a diameter of 200, so the crop starts at x = (300 - 200)
        // / 2 = 50 and y = 0.
        int diameterLimit = Math.min(toTransform.getWidth(), toTransform.getHeight());

        Bitmap squared = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - diameterLimit) / 2, (toTransform.getHeight() - diameterLimit) / 2, diameterLimit, diameterLimit);
        // The pool may return null, and the next lines then allocate a new ARGB_8888 bitmap, which
        // has an alpha channel for the area outside the circle.
        Bitmap out = pool.get(diameterLimit, diameterLimit, Bitmap.Config.ARGB_8888);

        if (out == null) {
            out = Bitmap.createBitmap(diameterLimit, diameterLimit, Bitmap.Config.ARGB_8888);
        }

        // 创建画布
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        // 创建着色器
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // The circle is centred in the square and touches all four edges, so the CLAMP tiling of
        // the shader never shows.
        float radius = diameterLimit / 2f;

        // 画圆
        canvas.drawCircle(radius, radius, radius, paint);
        return out;
    }

    @Override
    public String getId() {
        // The class name is the same for every instance, so all CircleCrop instances share one
        // cache key.
        return this.getClass().getName();
    }
}
