/*
 * Persists the signed-in user and related values in the private UserInfo shared preferences. The
 * user is stored as its toString text and rebuilt through new User(json). Saving a user binds the
 * push alias to its id. Saving null logs out: it unbinds the previous user's alias, keeps that
 * user's name and avatar for getLastUser, and clears the stored text. The other methods each read
 * or write one key with a default.
 */
package mobi.torlevio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.PushManager;

import mobi.torlevio.model.User;
import mobi.zenbeno.onecode.helper.StringUtils;

public class UserStore {

	/**
	 * 缓存用户
	 */
	public static void saveUser(Context context, User user) {
		if (context == null) {
			return;
		}

		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		if (userInfo == null) {
			return;
		}

		// The empty string stands for no user, and getUser treats empty text as logged out and
		// returns null.
		String data = "";

		if (user != null) {
			data = user.toString();
			PushManager.getInstance().bindAlias(context, "" + user.user_id);
		} else {
			// The previous user must be read before the user key is overwritten below, or its name
			// and avatar could not be kept.
			User lastUser = getUser(context);
			if (lastUser != null) {
				PushManager.getInstance().unBindAlias(context, "" + lastUser.user_id, false);
				userInfo.edit().putString("last_user_name", lastUser.user_name).putString("last_user_image", lastUser.avatar).commit();
			}
		}

		userInfo.edit().putString("user", data).commit();
	}

	/**
	 * 取出缓存用户
	 */
	public static User getUser(Context context) {
		if (context != null) {
			SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			if (userInfo != null) {
				String json = userInfo.getString("user", "");
				if (StringUtils.isNotEmpty(json)) {
					try {
						// Parse failures are swallowed, so unreadable stored text counts as no
						// user.
						return new User(json);
					} catch (Exception e) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * 是否登录
	 */
	public static boolean isLoggedIn(Context context) {
		User user = getUser(context);
		// A stored user whose id is 0 or below still counts as logged out.
		if (user != null && user.user_id > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 缓存用户密码的MD5
	 */
	public static void savePassword(Context context, String pwd) {
		if (context != null) {
			SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			if (userInfo != null) {
				// Non-empty passwords are stored as their MD5 hash, and null or empty values are
				// stored as given. getPasswordMd5 returns this value, which the avatar upload
				// sends.
				userInfo.edit().putString("user_pwd", StringUtils.isNotEmpty(pwd) ? StringUtils.Md5(pwd) : pwd).commit();
			}
		}
	}

	public static String getPasswordMd5(Context context) {

		String pwd = "";

		if (context != null) {
			SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			if (userInfo != null) {
				pwd = userInfo.getString("user_pwd", "");
			}
		}

		return pwd;
	}

	public static User getLastUser(Context context) {
		if (context != null) {
			SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			if (userInfo != null) {
				// When the preferences exist, this always returns a user, with empty name and
				// avatar if none was saved.
				User user = new User();
				user.user_name = userInfo.getString("last_user_name", "");
				user.avatar = userInfo.getString("last_user_image", "");
				return user;
			}
		}
		return null;
	}

	public static void saveLastCodeTime(Context context, String code) {
		if (context != null) {
			SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			if (userInfo != null) {
				userInfo.edit().putString("last_code_time", code).commit();
			}
		}
	}

	public static String getLastCodeTime(Context context) {
		// The default is the current time in whole seconds as text, used when no time was saved.
		String time = "" + System.currentTimeMillis() / 1000;
		if (context != null) {
			SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			if (userInfo != null) {
				time = userInfo.getString("last_code_time", time);
			}
		}
		return time;
	}

	public static String getVersionName(Context context) {
		// "1.1" is returned only when the package info cannot be read.
		String version = "1.1";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public static void saveShowImageBg(Context context, String color) {
		if (context != null) {
			SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			if (userInfo != null) {
				userInfo.edit().putString("show_image_bg", color).commit();
			}
		}
	}

	public static String getShowImageBg(Context context) {
		String color = "";
		if (context != null) {
			SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			if (userInfo != null) {
				color = userInfo.getString("show_image_bg", "");
			}
		}
		return color;
	}
}
