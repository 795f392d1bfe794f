/*
 * Static helpers for files and packages: checking whether a package is installed, choosing an
 * external storage directory and creating it, looking up an existing regular file, and starting an
 * activity with common failures turned into a false result.
 */
package vn.tormeto.app.cache;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class FileUtils {

	/** 判断某个包是否存在 */
	public static boolean isPackageInstalled(Context context, String pkg) {
		boolean flag = false;
		// A null context or package gives false; otherwise getPackageInfo throwing, for example
		// for an unknown name, also gives false.
		if (context != null && pkg != null) {
			flag = true;
			try {
				context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_GIDS);
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}

	/** 获得常用的缓存路径 */
	public static String getStorageDir(Context context) {
		String path = null;
		// Prefers the app's external files directory and falls back to the external storage root
		// when that is unavailable; context must not be null.
		File f = context.getExternalFilesDir(null);
		if (f != null) {
			path = f.getAbsolutePath();
		}
		if (path == null) {
			f = new File(Environment.getExternalStorageDirectory(), "");
			path = f.getAbsolutePath();
		}

		// make sure the dirs exist
		try {
			// mkdirs creates missing parents too; a failure is only logged, and the path is
			// returned anyway.
			f = new File(path + "/");
			f.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/** ****************************************************** */
	// File Related
	/** ****************************************************** */
	public static File getExistingFile(String fileName) {
		File file = null;
		if (!TextUtils.isEmpty(fileName)) {
			file = new File(fileName);
			// Directories and missing paths give null, as do null or empty names.
			if (!file.exists() || !file.isFile()) {
				file = null;
			}
		}
		return file;
	}

	/** safely start activity */
	public static boolean startActivitySafely(Context context, Intent intent) {
		// Only these three exceptions become false; any other runtime exception propagates to the
		// caller.
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		} catch (SecurityException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		}
	}

}
