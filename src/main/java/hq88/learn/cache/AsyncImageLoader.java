/*
 * Serves image requests from a memory LruCache, then from a file cache, and finally from an HTTP
 * download on a thread pool shared by every instance. A file-cache hit is copied into memory; a
 * downloaded image always goes into memory, and into the file cache only when toFile is true.
 * mRequests links each view to the last URL asked for it, so a late download never overwrites a
 * newer image.
 */
package hq88.learn.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：先查内存缓存，再查文件缓存，都没有时返回 null 并在后台线程下载，
 * 下载完成后存入缓存并显示到 ImageView（该 ImageView 此后未请求别的图片时）。
 * 从缓存取到时也直接显示到 ImageView。
 */
public class AsyncImageLoader {
	/**
	 * Static, so every loader shares these three threads, and at most three downloads run at the
	 * same time across the app.
	 */
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
	private final LruCache<String, Bitmap> mMemoryCache;
	private final ImageFileCache mFileCache;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** 每个 ImageView 最后请求的 url */
	private final Map<ImageView, String> mRequests = new WeakHashMap<ImageView, String>();

	public AsyncImageLoader(Context context, LruCache<String, Bitmap> memoryCache, ImageFileCache fileCache) {
		mMemoryCache = memoryCache;
		mFileCache = fileCache;
	}

	/**
	 * @param toFile 下载的图片是否同时写入文件缓存
	 */
	public Bitmap loadBitmap(final ImageView view, final String url, final boolean toFile) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// Recorded before the cache lookup, so a later request for the same view, even one served
		// from cache, stops an older download from being shown there.
		mRequests.put(view, url);
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap == null) {
			bitmap = mFileCache.get(url);
			if (bitmap != null) {
				mMemoryCache.put(url, bitmap);
			}
		}
		if (bitmap != null) {
			if (view != null) {
				view.setImageBitmap(bitmap);
			}
			return bitmap;
		}
		// A download is queued even if the same URL is already being fetched for another view.
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				mMemoryCache.put(url, loaded);
				if (toFile) {
					mFileCache.put(url, loaded);
				}
				// The bitmap is set through a Handler on the main looper because the view may only
				// be changed on the UI thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (view != null && url.equals(mRequests.get(view))) {
							view.setImageBitmap(loaded);
						}
					}
				});
			}
		});
		return null;
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each for connecting and for reading; a timeout lands in the catch below
			// and returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// On any failure nothing is cached and the view keeps whatever it showed before.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
