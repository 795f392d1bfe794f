package vn.tormeto.app.pianotiles;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

import vn.tormeto.app.view.SoundManager;

/**
 * Đối tượng AppApplication Vì ghi lại một số biến toàn cục trong chế độ tồn tại của ứng dụng
 * 
 */
public class BwApplication extends Application {
	/**
	 * Tên người dùng
	 */
	public String playerName;
	/**
	 * điện thoại ID (Sử dụng để xác định tính độc đáo của mỗi điện thoại khi người sử dụng tải về ứng dụng này)
	 */
	public String phoneId;
	/**
	 * Khóa tên người dùng
	 */
	public static String userNameKey = "userName";

	/**
	 * phương thức mặc định
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		SoundManager.getInstance().setContext(this);
		
		// Every method here uses the same "duiduipeng" preferences file, so keys from all of them
		// share one namespace.
		SharedPreferences sharedPreference = getApplicationContext()
				.getSharedPreferences("duiduipeng", MODE_PRIVATE);

		// lấy tên người sử dụng, mặc định là "name"
		playerName = sharedPreference.getString("name", "name");
		// 取得手机ID，默认为phoneid
		phoneId = sharedPreference.getString("phoneid", "phoneid");

		// Lần chạy đầu tiên: tạo phoneId
		if (phoneId.equals("phoneid")) {
			// The default "phoneid" acts as a first-run marker. Once a real id is committed, this
			// block never runs again.
			final TelephonyManager tm = (TelephonyManager) getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);

			final String tmDevice, tmSerial, androidId;
			// Prefixing with "" turns a null result into the text "null", so the hashCode calls
			// below never meet null.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = ""
					+ Settings.Secure.getString(
							getContentResolver(),
							Settings.Secure.ANDROID_ID);
			// The ANDROID_ID hash fills the high 64 bits. The device id hash shifted left 32 bits,
			// ORed with the SIM serial hash, fills the low 64.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			phoneId = deviceUuid.toString();
			// 设置默认名称
			playerName = tmDevice;
			// ghi lại vào
			SharedPreferences.Editor editor = sharedPreference.edit();
			// commit writes synchronously, so the id and the default name are stored before
			// onCreate returns.
			editor.putString("phoneid", phoneId);
			editor.putString("name", playerName);
			editor.commit();
		}
	}

	/**
	 * tình trạng gửi kết quả
	 */
	public final boolean isSubmitted() {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("duiduipeng", MODE_PRIVATE);
		return sharedPreferences.getBoolean("submit" + gameMode, true);
	}

	/**
	 * Đặt tình trạng gửi kết quả
	 */
	public final void saveSubmitted(int mode, boolean bool) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("duiduipeng", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The key is suffixed with the mode, e.g. mode 4 writes "submit4".
		editor.putBoolean("submit" + mode, bool);
		editor.commit();
	}

	/**
	 * bảo tồn kết quả cao nhất
	 * 
	 * @param mode
	 * @param score
	 */
	public final void saveHighestScore(int mode, long score) {
		Log.e("qq", "saveHighestScore = " + mode + ":" + score);
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("duiduipeng", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The key is suffixed with the mode, e.g. mode 4 stores under "score4".
		editor.putLong("score" + mode, score);
		editor.commit();
	}

	/**
	 * Nhận chơi điểm cao nhất
	 * 
	 * @param mode
	 * @return
	 */
	public final long getHighestScore(int mode) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("duiduipeng", MODE_PRIVATE);
		// Returns 0 when no score has been saved for this mode.
		long value = sharedPreferences.getLong("score" + mode, 0);
		Log.e("qq", mode + ":" + value);
		return value;
	}

	// chế độ chơi hiện tại
	public static int gameMode = 0;

}
