/*
 * Glide model loader that builds a new JFileNodeFetcher for each JFileNode and ignores the
 * requested width and height.
 */
package com.tormedor.mobisaver.helper.loader;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.tormedor.mobisaver.JFileNode;

import java.io.InputStream;

public class JFileNodeFetcherFactory implements StreamModelLoader<JFileNode> {
    @Override
    public DataFetcher<InputStream> getResourceFetcher(JFileNode model, int width, int height) {
        return new JFileNodeFetcher(model);
    }
}
