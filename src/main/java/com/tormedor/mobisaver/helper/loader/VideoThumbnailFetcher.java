/*
 * Glide data fetcher that turns a video file path into PNG bytes of its first frame, using
 * MediaMetadataRetriever. The frame is scaled down so its longer side is at most 512 pixels. A
 * cancel, an empty path, or a failed extraction gives a one-byte array instead. The path itself
 * serves as the cache id.
 */
package com.tormedor.mobisaver.helper.loader;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.tormedor.mobisaver.util.EmptyUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class VideoThumbnailFetcher implements DataFetcher<InputStream> {
    private String path;

    public VideoThumbnailFetcher(String path) {
        this.path = path;
    }

    @Override
    public void cleanup() {
        //do nothing
    }

    @Override
    public InputStream loadData(Priority priority) {
        byte[] bytes = null;

        if (cancelled
                || EmptyUtils.isEmpty(path)) {
            bytes = new byte[1];
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap = null;
            try {
                // An unreadable path or video throws, and the exception is swallowed so bitmap
                // stays null; the retriever is released in every case.
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime(0);
            } catch (Exception ex) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ex) {
                    // Ignore failures while cleaning up.
                }
            }

            if (bitmap == null)
                bytes = new byte[1];
            else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int max = Math.max(width, height);
                if (max > 512) {
                    // Scales by the longer side and keeps the aspect ratio: 1920x1080 gives scale
                    // 512/1920, so the result is 512x288.
                    float scale = 512f / max;
                    int w = Math.round(scale * width);
                    int h = Math.round(scale * height);
                    bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bytes = bos.toByteArray();
            }
        }
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public String getId() {
        return path;
    }

    /**
     * volatile so that a cancel from another thread is seen; it is checked only before extraction
     * begins.
     */
    private volatile boolean cancelled;

    @Override
    public void cancel() {
        cancelled = true;
    }
}
