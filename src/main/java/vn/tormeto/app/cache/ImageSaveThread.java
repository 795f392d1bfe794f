/*
 * Writes one bitmap as a PNG into ShareHelper's cache directory on its own thread, then recycles
 * the bitmap. The file path is cachePath with fileName appended directly, the same way
 * ShareHelper.getSharePath builds it, so both name the same file.
 */
package vn.tormeto.app.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageSaveThread extends Thread {

	private Bitmap bitmap;
	private String fileName;

	public ImageSaveThread(final Bitmap bitmap, final String fileName) {
		this.bitmap = bitmap;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		String cachePath = ShareHelper.cachePath;

		// cache dir
		File cacheDirFile = null;
		if (!TextUtils.isEmpty(cachePath)) {
			cacheDirFile = new File(cachePath);
			// A plain file in the way is deleted so the directory can be created; when cachePath
			// is null or empty, nothing is written.
			if (!cacheDirFile.exists() || !cacheDirFile.isDirectory()) {
				cacheDirFile.delete();
				cacheDirFile.mkdirs();
			}
		}

		if (null != cacheDirFile) {
			boolean exist = false;

			final String filePath = ShareHelper.cachePath + fileName;
			if (!TextUtils.isEmpty(filePath)) {
				File cacheFile = new File(filePath);
				// Any older file with this name is removed before writing.
				if (cacheFile.exists()) {
					cacheFile.delete();
				}
				exist = true;
			}

			if (exist) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(ShareHelper.cachePath + fileName);
					// PNG is lossless, so the quality value 80 does not change the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
					fos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The thread owns the bitmap: it is recycled even after a failed write, so callers
				// must not use it once the thread starts.
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

}
