/*
 * Static helpers over Android framework services, holding no fields of their own. They cover
 * switching the app locale, selecting spinner entries by text, starting activities, apps, calls,
 * SMS screens and file viewers through intents, querying IMSI, version, foreground status, network
 * and Wi-Fi, sending multipart SMS, toggling Wi-Fi and Bluetooth, reading screen metrics,
 * clipboard and keyboard work, and listing class names from the app's own dex file. Each method
 * takes the context it needs as an argument, so they can be called independently in any order;
 * several need the permissions their services demand.
 */
package com.pl.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.Toast;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class PlAndroidTool
{

	/**
	 * Maps a language code to a locale, applies it to the context's resources and returns the
	 * normalized code. "CN", "ZH" or the display name of Locale.CHINESE in the default locale
	 * select simplified Chinese and return "CN"; "RU" selects Russian; any other value selects
	 * English and is returned unchanged, so "fr" gives English resources but returns "fr".
	 */
	@SuppressLint("NewApi")
	public static String changeLanguage(Context context, String lan)
	{
		// 本地化设置
		Resources resources = context.getResources();// 获得res资源对象
		Configuration config = resources.getConfiguration();// 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。

		if (lan.equals("CN") || lan.equals("ZH")
				|| lan.equals(Locale.CHINESE.getDisplayName()))
		{
			config.locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
			lan = "CN";
		} else if (lan.equals("RU"))
		{
			config.locale = Locale.forLanguageTag("ru"); // 俄语
			lan = "RU";
		} else
			config.locale = Locale.ENGLISH; // 英语

		// Only the given context's resources are updated; views already inflated keep their old
		// text until recreated.
		resources.updateConfiguration(config, dm);
		return lan;
	}

	/**
	 * Uses only the first row, strs[0], as the list of spinner labels.
	 */
	public static boolean changeSpinner(Spinner spinner, String[][] strs,
			String Value)
	{
		return changeSpinner(spinner, strs[0], Value);
	}

	/**
	 * Selects the first index whose label equals Value and returns true; returns false and leaves
	 * the selection as it is when nothing matches. A null entry in strs throws.
	 */
	public static boolean changeSpinner(Spinner spinner, String[] strs,
			String Value)
	{
		boolean result = true;
		int count = strs.length;
		for (int i = 0; i < count; i++)
		{
			if (strs[i].equals(Value))
			{
				// The second argument animates the move to the new position.
				spinner.setSelection(i, true);
				return result;
			}
		}
		result = false;
		return result;
	}

	/**
	 * getLaunchIntentForPackage returns null when the package has no launcher activity, in which
	 * case addFlags throws. CLEAR_TOP removes activities above an existing instance of the launch
	 * activity in its task.
	 */
	public static void restartApp(Context context)
	{
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * ACTION_CALL places the call directly rather than opening the dialer, which needs the
	 * CALL_PHONE permission.
	 */
	public static void call(Context context, String phoneNumber)
	{
		Intent phoneIntent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + phoneNumber));

		context.startActivity(phoneIntent);
	}

	/**
	 * obj must be non-null; its toString() is the shown text.
	 */
	public static void displayToast(Context context, Object obj)
	{
		Toast.makeText(context, obj.toString(), Toast.LENGTH_SHORT).show();
	}

	public static void displayLongToast(Context context, Object obj)
	{
		Toast.makeText(context, obj.toString(), Toast.LENGTH_LONG).show();
	}

	/**
	 * Opens the messaging app with number and body filled in; unlike openSysSMSView, no NEW_TASK
	 * flag is added here.
	 */
	public static void invokeSyssendSMS(Context context, String phoneNumber,
			String Text)
	{
		Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", Text);
		context.startActivity(intent);
	}

	public static void openSysSMSView(Context context, String phoneNumber)
	{
		Intent mmsintent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ phoneNumber));
		// NEW_TASK lets this start from a context that is not an Activity.
		mmsintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mmsintent);
	}

	/**
	 * The only work done here is starting the service named by the action string.
	 */
	public static void playSmsMusic(Activity activity, String serviceIntentName)
	{
		Intent intent = new Intent(serviceIntentName);
		activity.startService(intent);
	}

	/**
	 * Reads a static field of a generated R inner class by reflection. For packageName "com.pl"
	 * and resourceName "R.string.app_name", the split gives ["R","string","app_name"], the class
	 * loaded is "com.pl.R$string" and its field app_name is read. Any failure, such as fewer than
	 * three parts or a missing field, is printed and yields -1.
	 */
	public static int getResourceId(String packageName, String resourceName)
	{
		int result = -1;
		try
		{
			String[] splitStr = resourceName.split("\\.");
			String classStr = splitStr[0] + "$" + splitStr[1];
			Class<?> c = Class.forName(packageName + "." + classStr);
			Field f = c.getDeclaredField(splitStr[2]);
			// The field is static, so the object passed to getInt is ignored.
			result = f.getInt(f.getName());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 通过资源字符串名称获取对应的文本
	 * 
	 * @param context
	 *            调用函数的Activity
	 * @param stringName
	 *            字符串名称
	 * @return 对应资源的文本
	 */
	public static String getStringResourceByName(Context context,
			String stringName)
	{
		// The "R.string." prefix is stripped, so "R.string.app_name" and "app_name" both resolve.
		// getIdentifier returns 0 for an unknown name, and getString then throws
		// Resources.NotFoundException.
		int stringID = getResourceIdByName(context, "string", stringName.replace("R.string.", ""));
		return context.getResources().getString(stringID);
	}

	/**
	 * @param context
	 *            调用函数的Activity
	 * @param defType
	 *            资源类型，有"string","integer","drawable"等...
	 * @param name
	 *            资源ID
	 * @return 资源ID
	 */
	public static int getResourceIdByName(Context context, String defType,
			String name)
	{
		// Returns 0 when no resource of that type and name exists in the app's package.
		return context.getResources().getIdentifier(name, defType,
				context.getPackageName());
	}

	/**
	 * 
	 * @param context
	 * @param ActivityName
	 *            完整的包名+activity名，如com.example.activity
	 */
	public static boolean isTopActivity(Context context, String... ActivityName)
	{
		ActivityManager manager = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		// Only the first entry, the most recent task, is examined; the others among the up to 20
		// tasks are not looked at.
		List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(20);
		boolean result = false;
		// True if any of the given names matches; with no names the result is false.
		for (String name : ActivityName)
		{
			if (name.equals(taskInfo.get(0).topActivity.getClassName()))
				result = true;
		}
		return result;
	}

	/**
	 * 判断当前应用程序处于前台还是后台
	 * 
	 * @param context
	 */
	public static boolean isBackground(Context context)
	{
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// Stops at the first process named after the package; true only for IMPORTANCE_BACKGROUND,
		// so other importance levels, and a package with no running process, give false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
		{
			if (appProcess.processName.equals(context.getPackageName()))
			{
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
				{
					result = true;
				}
				break;
			}
		}
		return result;
	}

	/**
	 * 回到主界面
	 * 
	 * @param activity
	 */
	public static void goHome(Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		activity.startActivity(intent);
	}

	/**
	 * 
	 * @param packageContext
	 * @param activityClass
	 * @param flag
	 *            比如常用的Intent.FLAG_ACTIVITY_CLEAR_TOP,
	 *            Intent.FLAG_ACTIVITY_SINGLE_TOP
	 */
	public static void startActivity(Context packageContext,
			Class<?> activityClass, int flag)
	{
		Intent intent = new Intent(packageContext, activityClass);
		// -1 means no flags; any other value replaces the intent's flags through setFlags.
		if (flag != -1)
			intent.setFlags(flag);
		packageContext.startActivity(intent);
	}

	/**
	 * @param currentContext
	 *            当前Activity
	 * @param activityClass
	 */
	public static void startActivity(Context currentContext,
			Class<?> activityClass)
	{
		startActivity(currentContext, activityClass, -1);
	}

	/**
	 * @param currentContext
	 *            当前Activity
	 * @param activityClass
	 * @param finishCurrentActivity
	 *            true为结束当前Activity
	 */
	public static void startActivity(Context currentContext,
			Class<?> activityClass, boolean finishCurrentActivity)
	{
		// currentContext must be an Activity when finishCurrentActivity is true, because of the
		// cast; finish runs after the new activity was requested.
		startActivity(currentContext, activityClass, -1);
		if (finishCurrentActivity)
			((Activity) currentContext).finish();
	}

	/**
	 * 获取IMSI信息
	 * 
	 * @param context
	 * @return IMSI信息
	 */
	public static String getIMSI(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the subscriber id needs the phone-state permission and can give null.
		String imsi = tm.getSubscriberId();
		return imsi;
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 */
	public static String getVersion(Context context)
	{
		// Stays null when the package lookup fails, so callers get null rather than an exception.
		String versionName = null;
		try
		{
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionName = info.versionName;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Treats two phone numbers as equal when the longer ends with the shorter, provided both have
	 * at least minLen characters; minLen below 1 defaults to 9. For example "+8613800000000" and
	 * "13800000000" both reach 9 characters and the first ends with the second, giving true;
	 * "10086" against "110086" is too short, so exact equality decides and gives false. Either
	 * number null gives false.
	 */
	public static boolean isTheSameNumber(String number1, String number2,
			int minLen)
	{
		if (minLen < 1)
			minLen = 9;
		boolean result = false;
		if (number1 != null && number2 != null)
		{
			int lenNumber1 = number1.length();
			int lenNumber2 = number2.length();
			if (lenNumber1 >= minLen && lenNumber2 >= minLen)
				if (lenNumber1 > lenNumber2)
					result = number1.endsWith(number2);
				else
					result = number2.endsWith(number1);
			else
				result = number1.equals(number2);
		}
		return result;
	}

	/**
	 * 发送短信广播，需要权限：android.permission.SEND_SMS
	 * 
	 * @param context
	 *            Context
	 * @param sentAction
	 *            发送结果广播的Action
	 * @param deleveredAction
	 *            送达结果广播的Action
	 * @param phoneNumber
	 *            手机号码
	 * @param content
	 *            短信内容
	 */
	public static void sendSMS(Context context, String sentAction,
			String deleveredAction, String phoneNumber, String content)
	{
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits content longer than one SMS into parts, and each part is sent as
		// its own text message.
		List<String> divideContents = smsManager.divideMessage(content);
		Intent sentIntent = new Intent(sentAction);
		Intent deliverIntent = new Intent(deleveredAction);

		// Both pending intents use request code 0 and flag 0, so every part reports through the
		// same sent and delivered broadcasts carrying the given actions.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				sentIntent, 0);
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
				deliverIntent, 0);
		for (String text : divideContents)
		{
			smsManager.sendTextMessage(phoneNumber, null, text, sentPI,
					deliverPI);
		}
	}

	/**
	 * Same intent as openFileUseSys with the type fixed to "text/plain".
	 */
	public static void openTxtFile(Context context, String fileName)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri logUri = Uri.fromFile(new File(fileName));
		intent.setDataAndType(logUri, "text/plain");
		context.startActivity(intent);
	}

	/**
	 * The type decides which installed apps are offered to view the file; NEW_TASK lets a
	 * non-Activity context start it.
	 */
	public static void openFileUseSys(Context context, String fileName,
			String type)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri logUri = Uri.fromFile(new File(fileName));
		intent.setDataAndType(logUri, type);
		context.startActivity(intent);
	}

	public static void openExcelUseSys(Context context, String fileName)
	{
		openFileUseSys(context, fileName, "application/vnd.ms-excel");
	}

	/**
	 * 需要权限android.permission.CHANGE_WIFI_STATE
	 * 
	 * @param state
	 *            ：true为打开，false为关闭
	 * @return 打开或关闭成功返回true，否则返回false
	 */
	@SuppressLint("MissingPermission")
	public static boolean setWifiState(Context context, boolean state)
	{
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		boolean enabled = wifiManager.isWifiEnabled();
		// Returns true without touching Wi-Fi when it is already in the requested state; otherwise
		// the result of setWifiEnabled.
		return state == enabled ? true : wifiManager.setWifiEnabled(state);
	}

	/**
	 * Values come from the current display metrics, so width and height swap with orientation.
	 */
	public static int getScreenWidth(Activity activity)
	{
		DisplayMetrics displayMetrics = activity.getResources()
				.getDisplayMetrics();
		return displayMetrics.widthPixels;
	}

	public static int getScreenHeight(Activity activity)
	{
		DisplayMetrics displayMetrics = activity.getResources()
				.getDisplayMetrics();
		return displayMetrics.heightPixels;
	}

	/**
	 * densityDpi is dots per inch, 160 for a baseline-density screen.
	 */
	public static int getScreenDensity(Activity activity)
	{
		DisplayMetrics displayMetrics = activity.getResources()
				.getDisplayMetrics();
		return displayMetrics.densityDpi;
	}

	/**
	 * 注册一个接受短信广播
	 * 
	 * @param action
	 *            广播名称
	 * @param activity
	 *            Activity
	 * @param receiver
	 *            广播接受类
	 */
	public static void registSmsReceiver(String action, Activity activity,
			BroadcastReceiver receiver)
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		// Requests the largest possible priority value; priority decides delivery order only for
		// ordered broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		// The receiver stays registered with this activity until the caller unregisters it.
		activity.registerReceiver(receiver, filter);
	}

	public static boolean isNetworkAvailable(Activity activity)
	{
		boolean result = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null)
		{
			// Returns true as soon as any network of any type reports CONNECTED; a null or empty
			// list gives false.
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0)
			{
				for (int i = 0; i < networkInfo.length; i++)
				{
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return result;
	}

	public static boolean isWifiAvailable(Context context)
	{
		boolean result = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null)
		{
			// 获取WIFI网络连接信息
			NetworkInfo wifiInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// isAvailable reports that Wi-Fi connectivity is possible, not that it is connected,
			// so this can be true with no active Wi-Fi link.
			if (wifiInfo.isAvailable())
				result = true;
		}
		return result;
	}

	public static boolean isWifiEnabled(Context context)
	{
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reports only the radio's on/off state, unlike isWifiAvailable, which asks the
		// connectivity service.
		return wifiManager.isWifiEnabled();
	}

	public static void playMusic(String path)
	{
		MediaPlayer mediaPlayer = new MediaPlayer();
		// released once playback ends (an error ends it too) or fails to start
		mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		try
		{
			mediaPlayer.setDataSource(path);
			// prepare is synchronous and blocks the calling thread until the source is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			mediaPlayer.release();
		} catch (SecurityException e)
		{
			e.printStackTrace();
			mediaPlayer.release();
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
			mediaPlayer.release();
		} catch (IOException e)
		{
			e.printStackTrace();
			mediaPlayer.release();
		}
	}

	/**
	 * 启动某个App，不存在时返回false
	 * 
	 * @param context
	 * @param className
	 *            ：启动程序包名
	 */
	public static boolean openApp(Context context, String className)
	{
		boolean result;

		// 检查是否存在该程序
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(className);
		// The launched app receives the caller's package name in the "startApp" extra; a package
		// without a launch intent, such as one not installed, gives false.
		if (intent != null)
		{
			intent.putExtra("startApp", context.getPackageName());
			context.startActivity(intent);
			result = true;
		} else
			result = false;

		return result;
	}

	@SuppressLint("MissingPermission")
	public static boolean changeBluetooth(boolean isOpen)
	{
		boolean result;
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();  
		if (btAdapter == null)
			result = false;
		else
		{
			// The result is true whenever an adapter exists, whatever enable or disable return;
			// the state change itself completes asynchronously.
			if (isOpen)
				btAdapter.enable();
			else 
				btAdapter.disable();
			result = true;
		}
		return result;
	}

	public static String getSysPath()
	{
		// 获得SD卡路径
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void copyToClipbord(Context context, String label, String content)
	{
		//获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
        // 创建普通字符型ClipData  
        ClipData mClipData = ClipData.newPlainText(label, content);  
        // 将ClipData内容放到系统剪贴板里。  
        cm.setPrimaryClip(mClipData);
	}
	
	public static void hidenKeyboard(Context context, IBinder windowToken)
	{
		InputMethodManager imeManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
		imeManager.hideSoftInputFromWindow(windowToken, 0);
	}

	public static void sleep(long milliseconds)
	{
		try
		{
			Thread.sleep(milliseconds);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
			// keeps the interrupt for the caller
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * @param context
	 * @param packageName 所在的包名
	 * @param onlySimpleName 是否仅仅返回简单类名
	 * @throws IOException
	 */
	public static String[] getClassNames(Context context, String packageName,
			boolean onlySimpleName) throws IOException
	{
		List<String> classNameList = new ArrayList<String>();
		DexFile df = new DexFile(context.getPackageCodePath());// 通过DexFile查找当前的APK中可执行文件
		Enumeration<String> enumeration = df.entries();// 获取df中的元素 这里包含了所有可执行的类名
																	// 该类名包含了包名+类名的 如：com.pl.StartActiviy
		while (enumeration.hasMoreElements())
		{// 遍历
			String className = enumeration.nextElement();
			// Matches a full class name containing packageName anywhere, not only as a prefix.
			// With onlySimpleName, "com.pl.android.PlSpinner" becomes "PlSpinner", while nested
			// classes keep their "$" part, such as "PlAndroidDialog$1".
			if (className.contains(packageName))
			{
				// 判断是否是同一个包名
				if(onlySimpleName)
				{
					className = className.substring(className.lastIndexOf(".") + 1);// 截取
					// 只返回类的名字，不要完整的标示符
				}
				classNameList.add(className);
			}
		}
		// Closed before the list is converted; an IOException thrown while opening the dex file
		// propagates to the caller.
		df.close();
		String[] classNames = new String[classNameList.size()];
		classNameList.toArray(classNames);
		return classNames;
	}
	

}
