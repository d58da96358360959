/*
 * Wraps Glide to put images into ImageViews. Each loader takes its context from the view and does
 * nothing when the view is null or its Activity is finishing. Every request asks for a bitmap,
 * skips the disk cache and animation, and swallows exceptions from building the request. Paths
 * load through Glide's default loader, video thumbnails through VideoThumbnailFetcherFactory and
 * file nodes through JFileNodeFetcherFactory, while decodeSampledBitmap decodes a resource
 * directly without Glide.
 */
package com.tormedor.mobisaver.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.helper.loader.JFileNodeFetcherFactory;
import com.tormedor.mobisaver.helper.loader.VideoThumbnailFetcherFactory;
import com.tormedor.mobisaver.widget.CircleCrop;

/**
 * 图片加载辅助类
 * 主要用于加载各个条目的缩略图
 *
 */
public class ImageLoader {

    static {
        // Runs once when the class is first used and lowers Glide's memory budget for the whole
        // process; it needs the App instance to exist by then.
        Glide.get(App.getInstance()).setMemoryCategory(MemoryCategory.LOW);
    }

    /**
     * 加载资源图片到ImageView。
     *
     * @param imageView 图片视图
     * @param resourceId 资源ID
     */
    public static void loadResourceImage(ImageView imageView, Integer resourceId) {
        Context context = getActivityContext(imageView);
        if (context != null) {
            try {
                // No placeholder or crop is set here, so the resource is drawn according to the
                // view's own scale type.
                Glide.with(context)
                        .load(resourceId)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片到ImageView。
     *
     * @param imageView 图片视图
     * @param imageUrl 图片地址
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        Context context = getActivityContext(imageView);
        if (context != null) {
            try {
                // The default_photo drawable shows until the bitmap arrives; centerCrop fills the
                // view and cuts off the overflow.
                Glide.with(context)
                        .load(imageUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .placeholder(R.drawable.default_photo)
                        .centerCrop()
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载用户头像到ImageView，使用圆形裁剪。
     *
     * @param imageView 图片视图
     * @param avatarUrl 头像URL
     */
    public static void loadUserAvatar(ImageView imageView, String avatarUrl) {
        Context context = getActivityContext(imageView);
        if (context != null) {
            try {
                // CircleCrop from the widget package is set as the transform, and the user
                // drawable shows while loading.
                Glide.with(context)
                        .load(avatarUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .placeholder(R.drawable.user)
                        .centerCrop()
                        .transform(new CircleCrop(context))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过自定义加载器加载图片到ImageView，使用纯色占位图。
     *
     * @param imageView 图片视图
     * @param imageUrl 图片地址
     */
    public static void loadPlaceholderImage(ImageView imageView, String imageUrl) {
        Context context = getActivityContext(imageView);
        if (context != null) {
            try {
                // The string goes through VideoThumbnailFetcherFactory rather than Glide's default
                // loader, with a solid color drawable as the placeholder.
                Glide.with(context)
                        .using(new VideoThumbnailFetcherFactory())
                        .load(imageUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .placeholder(new ColorDrawable(-1447447))
                        .centerCrop()
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载文件缩略图。
     *
     * @param imageView 图片视图
     * @param jFileNode 文件节点
     */
    public static void loadFileThumbnail(ImageView imageView, JFileNode jFileNode) {
        Context context = getActivityContext(imageView);
        if (context != null) {
            // Photos go to loadImage and every other type to loadPlaceholderImage, both keyed by
            // localUri; those methods repeat the context check.
            if (jFileNode.type == JFileNode.PHOTO) {
                loadImage(imageView, jFileNode.localUri);
            } else {
                loadPlaceholderImage(imageView, jFileNode.localUri);
            }
        }
    }

    /**
     * 加载文件节点图片。
     *
     * @param imageView 图片视图
     * @param jFileNode 文件节点
     */
    public static void loadFileNodeImage(ImageView imageView, JFileNode jFileNode) {
        Context context = getActivityContext(imageView);
        if (context != null) {
            try {
                // The node object itself is the model, fetched by JFileNodeFetcherFactory; the two
                // branches differ only in the placeholder: the default_photo drawable for photos
                // and a solid color for the rest.
                if (jFileNode.type == JFileNode.PHOTO) {
                    Glide.with(context)
                            .using(new JFileNodeFetcherFactory())
                            .load(jFileNode)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .placeholder(R.drawable.default_photo)
                            .centerCrop()
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .using(new JFileNodeFetcherFactory())
                            .load(jFileNode)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .placeholder(new ColorDrawable(-1447447))
                            .centerCrop()
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解码采样位图。
     *
     * @param resourceId 资源ID
     * @param width 目标宽度
     * @param height 目标高度
     * @return 解码后的位图，如果解码失败则返回null
     */
    public static Bitmap decodeSampledBitmap(Integer resourceId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ResourceUtils.getResources(), resourceId, options);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        options.inDither = false;
        // A null preferred config leaves the bitmap format to the decoder.
        options.inPreferredConfig = null;
        options.inSampleSize = 1;
        if (!(originalHeight == 0 || originalWidth == 0 || width == 0 || height == 0)) {
            // The sample size is the mean of the height and width ratios, truncated: a 1000x800
            // resource aimed at 200x200 gives (800/200 + 1000/200) / 2 = 4.5, so 4. A zero size on
            // either side keeps 1.
            options.inSampleSize = (int) ((originalHeight * 1.0d / height + originalWidth * 1.0d / width) / 2.0d);
        }
        // The second pass decodes the pixels with the computed sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(ResourceUtils.getResources(), resourceId, options);
    }

    private static Context getActivityContext(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        Context context = imageView.getContext();
        // Only Activity contexts are checked for finishing; any other context is returned as is.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        return context;
    }
}
