/*
 * Decodes local image files on a fixed thread pool, shrinking each so neither side exceeds 400 px,
 * keeps the bitmaps in an in-memory LRU cache keyed by path, and shows them on the main thread.
 * Each ImageView is tagged with the path it last asked for, and a finished decode is shown only if
 * the tag still matches, so a reused grid cell never shows an older image. Pending requests wait
 * in a shared deque; whether new ones join its head or tail depends on the LIFO or FIFO type.
 */
package com.tortevex.bagushangcheng.general.widget.imageselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：后台线程按比例缩小解码，内存缓存；LIFO时最后请求的图片先加载（滑动时先显示当前屏）
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /** 解码后的最长边（px） */
    private static final int MAX_SIZE = 400;

    /**
     * Single shared instance; the thread count and type passed to the first getInstance call fix
     * them for good, and later arguments are ignored.
     */
    private static ImageLoader sInstance;

    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mThreadPool;
    private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
    private final Type mType;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        // The limit is one eighth of the VM's maximum heap, counted in bytes because sizeOf
        // returns each bitmap's byte size.
        mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (sInstance == null) {
            sInstance = new ImageLoader(threadCount, type);
        }
        return sInstance;
    }

    /**
     * 把本地图片path显示到imageView；复用的imageView只显示它最后一次请求的图片
     */
    public void loadImage(final String path, final ImageView imageView) {
        // Set first, so any earlier pending load for this view finds a different tag and is not
        // shown.
        imageView.setTag(path);
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the previous picture so a reused view shows nothing until its own image arrives.
        imageView.setImageDrawable(null);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                if (bitmap == null) {
                    // A file that can't be decoded is neither cached nor shown, and the view stays
                    // blank.
                    return;
                }
                mCache.put(path, bitmap);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        };
        synchronized (mTasks) {
            if (mType == Type.LIFO) {
                // LIFO puts the newest request at the head, so the next free worker serves the
                // image asked for most recently.
                mTasks.addFirst(task);
            } else {
                mTasks.addLast(task);
            }
        }
        // One worker run is submitted per queued task and each polls a single task, so every task
        // runs once, in deque order rather than submission order.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                synchronized (mTasks) {
                    next = mTasks.poll();
                }
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit: a 3000x2000 image tries 2, 4, then 8,
        // decoding about 375x250.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
