/*
 * Glide model loader that builds a VideoThumbnailFetcher from a path string and ignores the
 * requested size.
 */
package com.tormedor.mobisaver.helper.loader;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

public class VideoThumbnailFetcherFactory implements StreamModelLoader<String> {
    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new VideoThumbnailFetcher(model);
    }
}
