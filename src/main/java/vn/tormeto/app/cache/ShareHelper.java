/*
 * Keeps the share cache directory path and saves screenshots of a view there for sharing.
 * initCacheDir sets cachePath, captureView copies a view's drawing cache and hands the copy to
 * ImageSaveThread, and getSharePath names the resulting file.
 */
package vn.tormeto.app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.io.File;

public final class ShareHelper {
	static String cachePath = "/sdcard/tmp";

	public static void initCacheDir(final Context context) {
		// cache dir
		String storageDir = FileUtils.getStorageDir(context);
		if (storageDir != null) {
			storageDir += "/tmp/";

			final File file = new File(storageDir);
			// mkdir creates only the last level, so the directory from getStorageDir must already
			// exist; if the directory still cannot be confirmed, cachePath becomes null and later
			// saves are skipped.
			if (!file.exists() || file.isFile()) {
				file.delete();
				file.mkdir();
			}
			if (!file.exists() || !file.isDirectory()) {
				storageDir = null;
			}
		}
		cachePath = storageDir;
	}

	public static void captureView(final View view) {
		if (view != null) {
			view.setDrawingCacheEnabled(true);
			final Bitmap drawingCache = view.getDrawingCache();
			Bitmap bitmap = null;
			if (drawingCache != null) {
				final long now = System.currentTimeMillis();

				// A copy is needed because destroyDrawingCache below releases the cached bitmap
				// while the save thread may still be writing.
				bitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(), null, true);
				if (bitmap != null) {
					new ImageSaveThread(bitmap, "share.png").start();
				}
				// Logs how many milliseconds the copy took.
				Log.e("bbc", "system " + (System.currentTimeMillis() - now));
			}
			view.setDrawingCacheEnabled(false);
			view.destroyDrawingCache();
		}
	}

	/**
	 * The file is written on another thread, so it may not exist yet right after captureView
	 * returns.
	 */
	public static String getSharePath() {
		return cachePath + "share.png";
	}

}
