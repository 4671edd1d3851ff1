/*
 * Caches bitmaps by string key and keeps a running byte total. Once that total passes a quarter of
 * the maximum heap, it evicts the least recently used entries first. The public methods are
 * synchronized.
 */
package com.ixvato.photopiclens.imageloader;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps by url, least recently used first out once they pass a quarter of the VM's memory.
 */
public class MemoryCache {

    /**
     * With access order on, reads and writes move an entry to the end, so iteration starts at the
     * least recently used one.
     */
    private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(10, 1.5f, true);
    private final long limit = Runtime.getRuntime().maxMemory() / 4;
    private long size = 0;

    public synchronized Bitmap get(String id) {
        return cache.get(id);
    }

    public synchronized void put(String id, Bitmap bitmap) {
        // Passing a null bitmap only removes the key and subtracts its bytes.
        size -= sizeOf(cache.remove(id));
        if (bitmap == null)
            return;
        cache.put(id, bitmap);
        size += sizeOf(bitmap);
        Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator();
        // The newest entry is last, so it is evicted only if it alone exceeds the limit.
        while (size > limit && iterator.hasNext()) {
            size -= sizeOf(iterator.next().getValue());
            iterator.remove();
        }
    }

    public synchronized void clear() {
        cache.clear();
        size = 0;
    }

    private static long sizeOf(Bitmap bitmap) {
        return bitmap == null ? 0 : (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
