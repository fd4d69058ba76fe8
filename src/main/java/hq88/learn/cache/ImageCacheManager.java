/*
 * Gives every loader the same process-wide memory cache, created lazily under a class lock, and a
 * new file cache over the placard folder in the app's cache directory.
 */
package hq88.learn.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * 图片缓存：内存缓存（所有实例共用）和 cacheDir/placard 下的文件缓存
 */
public class ImageCacheManager {
	private static LruCache<String, Bitmap> sMemoryCache;
	private final Context mContext;

	public ImageCacheManager(Context context) {
		mContext = context;
	}

	public LruCache<String, Bitmap> getMemoryCache() {
		synchronized (ImageCacheManager.class) {
			if (sMemoryCache == null) {
				// The budget is an eighth of the maximum heap, in KB: a 64 MB heap gives 67108864
				// / 1024 / 8 = 8192 KB.
				int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
				sMemoryCache = new LruCache<String, Bitmap>(maxKb) {
					@Override
					protected int sizeOf(String key, Bitmap value) {
						// Counted in KB plus one, so a bitmap under 1 KB still uses 1 unit of the
						// budget.
						return value.getByteCount() / 1024 + 1;
					}
				};
			}
			return sMemoryCache;
		}
	}

	public ImageFileCache getPlacardFileCache() {
		// Each call makes a new ImageFileCache, but all of them point at the same folder and so
		// share its files.
		return new ImageFileCache(new File(mContext.getCacheDir(), "placard"));
	}
}
