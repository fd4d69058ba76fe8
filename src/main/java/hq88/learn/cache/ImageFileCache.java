/*
 * Stores bitmaps as PNG files in a single folder, one file per URL, and reads them back with
 * BitmapFactory.
 */
package hq88.learn.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 以 url 的哈希为文件名的图片文件缓存
 */
public class ImageFileCache {
	private final File mDir;

	public ImageFileCache(File dir) {
		mDir = dir;
	}

	public Bitmap get(String url) {
		File file = getFile(url);
		// If the file exists but cannot be decoded, decodeFile returns null, just as for a missing
		// file.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void put(String url, Bitmap bitmap) {
		// The folder is created before each write, so put works even after the cache directory has
		// been cleared.
		mDir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(url));
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private File getFile(String url) {
		// The name is the hex hash plus the URL length; a 24-character URL whose hash is -1 gives
		// "ffffffff_24". URLs that match in both hash and length map to the same file.
		return new File(mDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}
}
