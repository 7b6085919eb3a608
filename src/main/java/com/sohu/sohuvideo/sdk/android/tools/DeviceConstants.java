/*
 * Collects device, app and network identifiers and keeps most of them in static fields, so each
 * value is read from the platform once per process. Nearly every getter first asks the permission
 * manager whether private data may be read and returns an empty or fixed value if not. It then
 * ticks that value's BaseParamChecker, which flags bursts of calls, and serves the cached value or
 * reads it from Build, Settings, /proc, /sys or the preferences behind BasePreferenceTools. The
 * Android ID, MNC, OAID and WebView user agent are also saved in preferences, so a later process
 * can reuse them. Version and platform strings can be rewritten by handlers from
 * setAppVersionHandler and setAppPlatHandler; these must be installed before the first user-agent
 * call, because the agent string is cached once it is built.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.sohu.sdk.common.toolbox.DisplayUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.enums.OaidUseType;

import app.build.config.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 获取设备的常量信息
 * 
 */
public class DeviceConstants {

    /**
     * 生成类型
     */
    private static int mGenType;

    /**
     * AndroidId
     */
    private static volatile String mAndroidId;
    /**
     * CPU序列号
     */
    private static String mCPUSerialNumber;
    /**
     * HW序列号
     */
    private static volatile String mHWSerialNumber;
    /**
     * IMEI
     */
    private static volatile String mIMEI;
    /**
     * MAC
     */
    private static volatile String mMAC;

    /**
     * Caches for Build fields. A blank value means not yet read, so the matching getter fills it
     * on its first permitted call.
     */
    private static String mDeviceBoard;
    private static String mDeviceBrand;
    private static String mDeviceHardware;
    private static String mDeviceModel;
    private static String mDeviceName;
    private static String mDeviceProduct;
    private static String mManuFacturer;
    /**
     * MNC cache used by getMnc. "-2" is the unknown marker and is never served from here, so it
     * forces a fresh preference read.
     */
    private static String mMncNew;
    /**
     * mnc
     */
    private static String mMnc;
    /**
     * Full WebView user agent with the app token appended. It is saved in preferences under a
     * version key built by getUserAgentVerison.
     */
    private static String mOriginUA; // User-Agent字段
    /**
     * Shared by getAppUserAgent and getAiAppUserAgent. Whichever runs first fixes the string that
     * both return afterwards.
     */
    private static String mUA; // User-Agent字段
    private static String mVersionRelease;
    /**
     * Cached PackageManager versionName. Empty means not fetched, so the lookup runs again.
     */
    public static String mAppVersion;
    /**
     * Cached PackageManager versionCode. Zero means not fetched yet.
     */
    public static int mAppVersionCode;
    /**
     * -1 means not computed yet or the last read failed, so the next call reads the files again.
     */
    private static int mCpuMaxFreq = -1;

    /**
     * One burst detector per value, each counting independently. When checkCount reports a burst,
     * the getter calls toast.
     */
    private static BaseParamChecker mImeiChecker = new BaseParamChecker();
    private static BaseParamChecker mMncChecker = new BaseParamChecker();
    private static BaseParamChecker mCPUSerialChecker = new BaseParamChecker();
    private static BaseParamChecker mAndroidIdChecker = new BaseParamChecker();
    private static BaseParamChecker mHWSeriaNumberChecker = new BaseParamChecker();
    private static BaseParamChecker mVersionReleaseChecker = new BaseParamChecker();
    private static BaseParamChecker mManuChecker = new BaseParamChecker();
    private static BaseParamChecker mDeviceModelChecker = new BaseParamChecker();
    private static BaseParamChecker mDeviceProductChecker = new BaseParamChecker();
    private static BaseParamChecker mDeviceBrandChecker = new BaseParamChecker();
    private static BaseParamChecker mDeviceBoardChecker = new BaseParamChecker();
    private static BaseParamChecker mDeviceNameChecker = new BaseParamChecker();
    private static BaseParamChecker mDeviceHardwareChecker = new BaseParamChecker();
    private static BaseParamChecker mCpuVenderInfoChecker = new BaseParamChecker();
    private static BaseParamChecker mCpuMaxFreqChecker = new BaseParamChecker();
    private static BaseParamChecker mOaidChecker = new BaseParamChecker();
    private static BaseParamChecker mProcessorChecker = new BaseParamChecker();
    private static BaseParamChecker mMacChecker = new BaseParamChecker();

    private static String mCpuVenderInfo;
    private static String mSystemRootState;

    /**
     * Starts empty so that the first getOAID call loads the stored value from preferences.
     */
    private static String mOAID =""; // 匿名设备号

    private static boolean imeiFetched = false;

    private static final String TAG = "DeviceConstants";
    /**
     * 4平板
     */
    public static final String PLAT_NEW_PAD = "4";

    public static final int UID_GEN_TYPE_LOCAL_SAVED = 2;


    public static final String ANDROID_SYS = "android";
    /**
     * cpuinfo 中CPU序列号所在行的关键字
     */
    private static final String CPU_SERIAL_KEYWORD = "Serial";

    /**
     * Length of the slice taken after ": " when "Serial" appears mid-line, for example 16 hex
     * digits plus a trailing newline.
     */
    private static final int CPU_SERIAL_NUM = 17;// CPU序列号的长度

    private static final String CPU_SERIAL_EXCEPTION = "Exception";
    /**
     * Matches serials made only of zeros, such as "0000000000000000"; such serials are reported as
     * an empty string.
     */
    private static final String REGEX_ONE_MORE_ZERO = "0+";

    private static final String STRING_UNKNOWN = "UNKNOWN";

    /** 1分钟 */
    public static long MINNUTE = 60 * 1000;
    /** 1小时 */
    public static long HOUR = 60 * MINNUTE;
    /** 1天 */
    public static long DAY = 24 * HOUR;

    public static final int DEVICEINFO_UNKNOWN = -1;
    /**
     * The processor count, SDK level and screen-size caches below use 0 to mean not read yet.
     */
    private static int mProcessorNumber;
    private static int mSDKInt;
    private static int mScreenHeight;
    private static int mScreenWidth;

    /**
     * Called when a checker reports too many calls. The body is empty, so those calls change only
     * the checker's counters.
     */
    private static void toast(Context context, String msg) {
    }

    /**
     * Counts calls in windows that open on the first call. It reports true when the 10th call of a
     * window lands within one minute of that window's first call.
     */
    public static class BaseParamChecker {

        private int mAccessCount;
        private long mAccessTime;

        /**
         * Trace: the first call stamps the time. If ten calls arrive within 30 s, the tenth resets
         * the count and returns true, and the next call stamps a new window. If five calls are
         * followed by a 70 s pause, the sixth call sees an elapsed time over a minute and resets
         * the count; the seventh call then starts a fresh window.
         */
        public boolean checkCount() {
            if (mAccessCount == 0) {
                mAccessTime = System.currentTimeMillis();
            }

            mAccessCount++;
            if (mAccessCount >= 10) {
                mAccessCount = 0;

                // When the tenth call comes more than a minute after the stamp, the count has
                // already been reset above. The method falls through and returns false.
                if (System.currentTimeMillis() - mAccessTime <= MINNUTE) {
                    return true;
                }
            }

            // Ends a stale window early, so slow callers never build up to ten calls across
            // several minutes.
            if (System.currentTimeMillis() - mAccessTime > MINNUTE) {
                mAccessCount = 0;
            }

            return false;
        }

    }

    /**
     * Returns the value last stored by setGenType, or 0 if setGenType was never called.
     */
    public static int getGenType() {
        return mGenType;
    }


    private static boolean canGetImei(Context context){
        // True only when the permission manager reports that READ_PHONE_STATE is held.
        if(SohuPermissionManager.getInstance().hasSelfPermissions(context, Manifest.permission.READ_PHONE_STATE)){
            return true;
        }else{
            return false;
        }
    }

	/**
	 * 从byte[]中读取数字
	 * 
	 * @param buffer
	 * @param token
	 * @return
	 */
    private static int extractValue(byte[] buffer, int token) {
        // Scans from token to the end of the current line, skips non-digits and parses the first
        // run of digits. For "MemTotal:   3809344 kB" with token on the last key letter it returns
        // 3809344. It returns -1 when no digit appears before a newline or the buffer end.
        while (token < buffer.length && buffer[token] != '\n') {
            if (Character.isDigit(buffer[token])) {
                int val_start = token++;
                while (token < buffer.length && Character.isDigit(buffer[token])) {
                    token++;
                }
                // The hibyte form of the String constructor, with hibyte 0, maps each byte
                // straight to a char, which is enough for ASCII digits. A run too long for an int
                // throws NumberFormatException, which parseFileForValue catches.
                return Integer.parseInt(new String(buffer, 0, val_start, token - val_start));
            }
            token++;
        }
        return -1;
    }

    public static String getAiAppUserAgent(Context context) {
        // Builds "<token>/<version> (Platform/<plat>)", for example version "9.0.1" and the
        // default plat "6" give ".../9.0.1 (Platform/6)". Because mUA is shared, a prior
        // getAppUserAgent call makes this method return that method's prefix instead.
        if (StringUtils.isBlank(mUA)) {
            String plat = "6";
            if(appPlatHandler !=null){
                plat = appPlatHandler.getPlat();
            }
            mUA = "SohuFoxlingMobile/" + getAppVersion(context) + " " + "(Platform/" + plat + ")";
        }
		LogUtils.d(TAG, "mUA = " + mUA);
        return mUA;
    }

	/**
	 * Lookup order is permission, rate check, memory cache, preferences, then Settings.Secure.
	 * Only a non-empty system value is written back to preferences. The method is synchronized on
	 * the class, so first-time lookups run one at a time.
	 */
	public static synchronized String getAndroidId(Context context) {

        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
            return "";
        }
		
		if (mAndroidIdChecker.checkCount()) {
			toast(context, " Device androidId 获取超频");
		}
		
        if (StringUtils.isNotEmpty(mAndroidId)) {
			LogUtils.d(TAG, " androidId read cache " + mAndroidId);
            return mAndroidId;
        }

        // The stored value replaces the field even when it is empty, and in that case the system
        // read below still runs.
        mAndroidId = BasePreferenceTools.getAndroidId(context);

        if (StringUtils.isNotEmpty(mAndroidId)) {
			LogUtils.d(TAG, " androidId read preference cache " + mAndroidId);

            return mAndroidId;
        }

		try {
			// Settings.Secure.getString may return null. The blank check further down turns null
			// or blank into "", so callers never receive null.
			mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(StringUtils.isNotEmpty(mAndroidId)){
				LogUtils.d(TAG, " androidId update preference cache " + mAndroidId);
                BasePreferenceTools.updateAndroidId(context, mAndroidId);
            }
		} catch (Exception e) {
			LogUtils.e(e);
		} catch (Error e) {
			LogUtils.e(e);
		}
		if (StringUtils.isBlank(mAndroidId)) {
            mAndroidId = "";
        }
		LogUtils.d(TAG, " androidId read system " + mAndroidId);
		return mAndroidId;
	}

	public static String getAppUserAgent(Context context) {
		// Same construction as getAiAppUserAgent with a different product token. Both write the
		// same mUA field.
		if (StringUtils.isBlank(mUA)) {
            String plat = "6";
            if(appPlatHandler !=null){
                plat = appPlatHandler.getPlat();
            }
			mUA = "SohuVideoMobile/" + getAppVersion(context) + " " + "(Platform/" + plat + ")";
		}
		LogUtils.d(TAG, "mUA = " + mUA);
		return mUA;
	}

	/**
	 * 获取当前app的版本号,优先使用构建配置中的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		// A non-blank build-config versionName is returned unchanged. The handler is applied only
		// to the PackageManager value.
		String version = AppInfo.versionName;
		if(StringUtils.isNotBlank(version)){
			return version;
		}
		String realAppVersion = getRealAppVersion(context);
        if(appVersionHandler !=null){
            return appVersionHandler.handleAppVersion(realAppVersion);
        }
		return realAppVersion;
	}
    public static int getAppVersionCode(Context context) {
		// A positive build-config code wins. Otherwise the PackageManager code goes through the
		// handler when one is set.
		int versionCode = AppInfo.versionCode;
		if(versionCode>0){
			return versionCode;
		}
		int realAppVersionCode = getRealAppVersionCode(context);
		if(appVersionHandler !=null){
			return appVersionHandler.handleAppVersionCode(realAppVersionCode);
		}
		return realAppVersionCode;
	}



    /**
     * Hook that rewrites the installed package's version name and code before they are returned.
     * It is consulted only when the AppInfo fields are blank or non-positive.
     */
    public static interface AppVersionHandler {

        /**
         *  返回当前app的版本号
         * @param appVersion
         * @return
         */
        String handleAppVersion(String appVersion);
        int handleAppVersionCode(int versionCode);

    }

    /**
     * Null means the PackageManager values are returned unchanged.
     */
    private static AppVersionHandler appVersionHandler;
    public static void setAppVersionHandler(AppVersionHandler appVersionHandler) {
        DeviceConstants.appVersionHandler = appVersionHandler;
    }


    /**
     * Supplies the platform string used in user agents and by getPlatInner. With no handler, "6"
     * is used.
     */
    public static interface AppPlatHandler {
        String getPlat();
    }
    private static AppPlatHandler appPlatHandler;
    public static void setAppPlatHandler(AppPlatHandler appPlatHandler) {
        DeviceConstants.appPlatHandler = appPlatHandler;
    }

	/**
	 * 获取RAM可用内存
	 *
	 * @param context
	 * @return
	 */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getAvailMemMemory(Context context) {

        // Returns 0 when permission is denied, which is distinct from -1, the value for a failed
        // read.
        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
            return 0;
        }

		long availableSpare = -1;
        // API 16 and above reads availMem in bytes from ActivityManager. Older versions parse
        // MemAvailable from /proc/meminfo, which is given in kB.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			availableSpare = mi.availMem;
		} else {
			try {
				FileInputStream fis = new FileInputStream("/proc/meminfo");
				try {
					// Converts kB to bytes, for example 1,500,000 kB becomes 1,536,000,000 bytes.
					availableSpare = parseFileForValue("MemAvailable", fis) * 1024L;
				} finally {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		return availableSpare;
	}

	/**
	 * 获取CPU频率(kHz)
	 * 
	 * @return CPU频率(kHz)
	 */
	public static int getCPUMaxFreqKHz(Context context) {
		
		// Returns 0 when denied. Otherwise it returns the cached value or the largest per-core
		// maximum in kHz, and -1 when nothing could be read.
		if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
			return 0;
		}

        if (mCpuMaxFreqChecker.checkCount()) {
			toast(context, " Device CpuMaxFreq 获取超频");
		}
		
		if (mCpuMaxFreq != -1) {
			LogUtils.d(TAG, " CPU max Freq read cache " + mCpuMaxFreq);
			return mCpuMaxFreq;
		}

        try {
            int processors = getProcessorNumber(context);
            // Reads cpu0 to cpuN-1, with N taken from getProcessorNumber, and keeps the largest
            // value. Files holding "1800000" and "2400000" give 2400000 kHz.
            for (int i = 0; i < processors; i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        // A single read of up to 128 bytes. The file holds a decimal kHz value
                        // followed by a newline.
                        stream.read(buffer);
                        int endIndex = 0;
                        // 统计开头的数字位数
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        // Only the leading digits are parsed, so the trailing newline never
                        // reaches parseInt. An empty prefix throws NumberFormatException and that
                        // core is skipped.
                        String str = new String(buffer, 0, endIndex);

                        Integer maxFreq = Integer.parseInt(str);
                        if (maxFreq > mCpuMaxFreq) {
                            mCpuMaxFreq = maxFreq;
                        }
                    } catch (NumberFormatException e) {
                        //Ignore this freq
                    } finally {
                        stream.close();
                    }
                }
            }
            // The fallback takes "cpu MHz" from /proc/cpuinfo. Parsing stops at the first
            // non-digit, so "cpu MHz : 1804.000" gives 1804, which becomes 1,804,000 kHz. A
            // missing key gives -1, and -1000 is not greater than -1, so the cache stays -1.
            if (mCpuMaxFreq == -1) { // 本设备不支持读取 “/sys/devices/system/cpu/cpuX/cpufreq/cpuinfo_max_freq” 文件
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseFileForValue("cpu MHz", stream);
                    freqBound = freqBound * 1000; // MHz to KHz
                    if (freqBound > mCpuMaxFreq) mCpuMaxFreq = freqBound;
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            // An I/O failure leaves the sentinel in place, so the next call tries the files again.
            mCpuMaxFreq = -1;
        }
		LogUtils.d(TAG, " CPU max Freq read system " + mCpuMaxFreq);
        return mCpuMaxFreq;
    }

	/**
	 * 通过 cat 命令读取 /proc/cpuinfo 获取CPU序列号
	 */
    private static String getCPUSerialNumberByCmd(Context context) {
        // Runs cat on /proc/cpuinfo in a child process and collects its output in 1024-byte
        // chunks. The stream is closed and the process destroyed in the finally block.
        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
            return "";
        }

        String srt = "";
        String strIMEI = "";
        Process process = null;
        InputStream is = null;
        try {
            process = new ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start();

            is = process.getInputStream();
            byte[] b = new byte[1024];
            while (is.read(b) != -1) {
                srt += new String(b);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            // On failure the result is set to the marker "Exception". The output is then empty and
            // the substring below fails, so the marker is what gets returned.
            strIMEI = CPU_SERIAL_EXCEPTION;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
        // Finds "Serial", then the next ": ", and takes 17 characters. "Serial\t: " followed by 16
        // hex digits and "\n" gives those digits plus the newline, and the newline is stripped
        // below.
        int nameIndex = srt.indexOf(CPU_SERIAL_KEYWORD);
        // 找Name的下标(字符串)
        int valueStart = srt.indexOf(": ", nameIndex) + 2;
        // 找值的开始的下标(字符串)，+2是为了去掉": "字符串，有":"和"space"共两位
        int valueEnd = valueStart + CPU_SERIAL_NUM; // "Name"的value值的结束下标
        // If the slice is out of range, the failure is only logged and the earlier value ("" or
        // "Exception") is kept.
        try {
            strIMEI = srt.substring(valueStart, valueEnd);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        strIMEI = strIMEI.replace("\n", "").replace("\r", "");
        // A serial made only of zeros counts as absent.
        if (strIMEI.matches(REGEX_ONE_MORE_ZERO)) {
            return "";
        }
        return strIMEI;
    }

	/**
     * 从 /proc/cpuinfo 读取CPU序列号
	 * 
     * @param context
	 * @return
	 */
    private static String getCPUSerialNumberFromCpuInfo(Context context){

        // Reads /proc/cpuinfo line by line and stops at the first line that yields a serial. A
        // missing file or read error gives "Exception"; reaching the end without a match gives "".
        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
            return "";
        }

        InputStreamReader ir = null;
        BufferedReader input = null;
        File file = new File("/proc/cpuinfo");
        FileInputStream fis = null;
        String strIMEI = "";

        try {
            fis = new FileInputStream(file);
            ir = new InputStreamReader(fis);
            input = new BufferedReader(ir);
            String str = "";
            while (true) {
                if ((str = input.readLine()) != null) {
                    str = str.trim();
                    try {
                        // For a line that starts with "Serial", everything after the first ':' at
                        // index 6 or later is taken and trimmed. "Serial : 00ab12" gives "00ab12".
                        if (str.startsWith(CPU_SERIAL_KEYWORD)) {
                            int i = str.indexOf(":", 6);
                            strIMEI = str.substring(i + 1).trim(); // 截取字符串，返回字串strIMEI
                            break;
                        } else {
                            // If "Serial" appears mid-line, a fixed 17-character slice is taken.
                            // Lines too short for it throw, and the catch below moves on to the
                            // next line.
                            int nameIndex = str.indexOf(CPU_SERIAL_KEYWORD);
                            if (nameIndex == -1) {
                                continue;
                            }
                            // 找Name的下标(字符串)
                            int valueStart = str.indexOf(": ", nameIndex) + 2;
                            // 找值的开始的下标(字符串)，+2是为了去掉": "字符串，有":"和"space"共两位
                            int valueEnd = valueStart + CPU_SERIAL_NUM; // "Name"的value值的结束下标
                            strIMEI = str.substring(valueStart, valueEnd);
                            break;
                        }
                    } catch (Exception e) {
                        // 截取失败时继续读取下一行
                    }
                } else {
                    // End of file without a match.
                    strIMEI = "";
                    break;
                }
            }

        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            strIMEI = CPU_SERIAL_EXCEPTION;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (ir != null) {
                    ir.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                LogUtils.printStackTrace(e);
            }
        }
        strIMEI = strIMEI.trim();
        strIMEI = strIMEI.replace("\n", "").replace("\r", "");
        if (strIMEI.matches(REGEX_ONE_MORE_ZERO)) {
            return "";
        }
        return strIMEI;
    }

    /**
     * CPU序列号不再获取，恒返回空字符串
     * @param context
     * @return
     */
    public static String getCPUSerialNumber(Context context) {
        // Returns an empty string for every input. None of the cpuinfo parsers in this class is
        // consulted.
        return "";
    }

    /**
     * Same line parsing as getCPUSerialNumberFromCpuInfo, but the whole file is first loaded
     * through FileUtils.readLines. If loading fails, the result is "Exception" and the loop is
     * skipped.
     */
    private static String getCPUSerialNumberFromFile(Context context){
        if (!SohuPermissionManager.getInstance().canReadPrivateData(context)) {
            return "";
        }

        List<String> cpuinfo = null;
        String strIMEI = "";
        try {
            cpuinfo = FileUtils.readLines("/proc/cpuinfo", "UTF-8");
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            strIMEI = CPU_SERIAL_EXCEPTION;
        }

        if (cpuinfo != null) {
            for (String str : cpuinfo) {
                str = str.trim();
                try {
                    if (str.startsWith(CPU_SERIAL_KEYWORD)) {
                        int i = str.indexOf(":", 6);
                        strIMEI = str.substring(i + 1).trim(); // 截取字符串，返回字串strIMEI
                        break;
                    } else {
                        int nameIndex = str.indexOf(CPU_SERIAL_KEYWORD);
                        if (nameIndex == -1) {
                            continue;
                        }
                        // 找Name的下标(字符串)
                        int valueStart = str.indexOf(": ", nameIndex) + 2;
                        // 找值的开始的下标(字符串)，+2是为了去掉": "字符串，有":"和"space"共两位
                        int valueEnd = valueStart + CPU_SERIAL_NUM; // "Name"的value值的结束下标
                        strIMEI = str.substring(valueStart, valueEnd);
                        break;
                    }
                } catch (Exception e) {
                    // 截取失败时继续查找下一行
                }
            }
        }
        strIMEI = strIMEI.trim();
        strIMEI = strIMEI.replace("\n", "").replace("\r", "");
        if (strIMEI.matches(REGEX_ONE_MORE_ZERO)) {
            return "";
        }

        return strIMEI;
    }

    /**
     * @param context
     */
    public static String getCpuVendorInfo(Context context) {
        // Takes the text after the first ':' on the first line containing "Hardware". The text is
        // not trimmed, so "Hardware\t: abc123" yields " abc123". A blank result falls back to
        // system properties.
        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
            return "";
        }

        if (mCpuVenderInfoChecker.checkCount()) {
			toast(context, " Device CpuVendorInfo 获取超频");
		}
		
        if (StringUtils.isNotEmpty(mCpuVenderInfo)) {
			LogUtils.d(TAG, " CpuVendorInfo read cache " + mCpuVenderInfo);
            return mCpuVenderInfo;
        }

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String readLine = "";
            while ((readLine = br.readLine()) != null) {
                if (readLine.contains("Hardware")) {
                    mCpuVenderInfo = readLine.split(":")[1];
                    break;
                }
            }
        } catch (IOException e) {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception exception) {
                }
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {

                }

            }
        }
        // Runs when the file is unreadable or has no "Hardware" line.
        if(StringUtils.isBlank(mCpuVenderInfo)){
            mCpuVenderInfo = getCpuVendorInfoBySystemProp();
        }
		LogUtils.d(TAG, " CpuVendorInfo read system " + mCpuVenderInfo);
        return mCpuVenderInfo;
    }

    private static String getCpuVendorInfoBySystemProp() {

        String hardware = getSystemProperties("ro.hardware", "");
        String model = getSystemProperties("ro.soc.model", "");
        // Joins ro.hardware and ro.soc.model with ", ". If both are missing the result is ", ",
        // which is not empty and so stays cached.
        mCpuVenderInfo = hardware+", "+model;
        LogUtils.d(TAG, " CpuVendorInfo getCpuVendorInfoBySystemProp read system " + mCpuVenderInfo);
        return mCpuVenderInfo;
    }

    /**
     * Same flow as the other Build getters: permission check, rate check, then a cached or freshly
     * read Build.BOARD.
     */
    public static String getDeviceBoard(Context context) {
        if (!SohuPermissionManager.getInstance().canReadPrivateData(context)) {
            return "";
        }
		
		if (mDeviceBoardChecker.checkCount()) {
			toast(context, " Device board 获取超频");
		}
		if(StringUtils.isBlank(mDeviceBoard)){
			mDeviceBoard = android.os.Build.BOARD;
			LogUtils.d(TAG, " Build.BOARD read system " + mDeviceBoard);
		}else{
			LogUtils.d(TAG, " Build.BOARD read cache " + mDeviceBoard);
		}
		return mDeviceBoard;
	}

    public static String getDeviceBrand(Context context) {
        return getDeviceBrand(context, false);
    }

    /**
     * onlyBrand = true only skips the rate counter. Caching and the returned value are the same
     * either way.
     */
    public static String getDeviceBrand(Context context, boolean onlyBrand) {

        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
            return "";
        }

        if (!onlyBrand) {
            if (mDeviceBrandChecker.checkCount()) {
                toast(context, " Device Brand 获取超频");
            }
        }
        if(StringUtils.isBlank(mDeviceBrand)){
        	mDeviceBrand = android.os.Build.BRAND;
			LogUtils.d(TAG, " Build.BRAND read system " + mDeviceBrand);
		}else{
			LogUtils.d(TAG, " Build.BRAND read cache " + mDeviceBrand);
		}
        return mDeviceBrand;
    }

	public static String getDeviceHardware(Context context) {
		
		if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
			return "";
		}

		if (mDeviceHardwareChecker.checkCount()) {
			toast(context, " Device Hardware 获取超频");
		}

		if(StringUtils.isBlank(mDeviceHardware)){
			mDeviceHardware = android.os.Build.HARDWARE;
			LogUtils.d(TAG, " Build.HARDWARE read system " + mDeviceHardware);
		}else{
			LogUtils.d(TAG, " Build.HARDWARE read cache " + mDeviceHardware);
		}
        return mDeviceHardware;
	}
	
    /**
     * Joins manufacturer and model with "_", for example "ABC" and "M1" give "ABC_M1". Both calls
     * use the counting overloads, so each call here ticks two checkers.
     */
    public static String getDeviceInfomation(Context context) {
		
		if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
			return "";
		}

        return getManufacturer(context) + "_" + getDeviceModel(context);
    }

    public static String getDeviceModel(Context context) {
        return getDeviceModel(context, false);
    }

    /**
     * onlyModel = true skips only the rate counter.
     */
    public static String getDeviceModel(Context context, boolean onlyModel) {

        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
            return "";
        }

        if (!onlyModel) {
            if (mDeviceModelChecker.checkCount()) {
                toast(context, " Device Model 获取超频");
            }
        }
        if(StringUtils.isBlank(mDeviceModel)){
            mDeviceModel = android.os.Build.MODEL;
            LogUtils.d(TAG, " Build.MODEL read system " + mDeviceModel);
        }else{
            LogUtils.d(TAG, " Build.MODEL read cache " + mDeviceModel);
        }
        return mDeviceModel;
    }

    public static String getDeviceName(Context context) {
        if (!SohuPermissionManager.getInstance().canReadPrivateData(context)) {
            return "";
        }
		
		if (mDeviceNameChecker.checkCount()) {
			toast(context, " Device name 获取超频");
		}
		if(StringUtils.isBlank(mDeviceName)){
			mDeviceName = android.os.Build.DEVICE;
			LogUtils.d(TAG, " Build.DEVICE read system " + mDeviceName);
		}else{
			LogUtils.d(TAG, " Build.DEVICE read cache " + mDeviceName);
		}
		return mDeviceName;
	}

	public static String getDeviceProduct(Context context) {
		
		if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
			return "";
		}

		if (mDeviceProductChecker.checkCount()) {
			toast(context, " Device product 获取超频");
		}
		if(StringUtils.isBlank(mDeviceProduct)){
			mDeviceProduct = android.os.Build.PRODUCT;
			LogUtils.d(TAG, " Build.PRODUCT read system " + mDeviceProduct);
		}else{
			LogUtils.d(TAG, " Build.PRODUCT read cache " + mDeviceProduct);
		}
		return mDeviceProduct;
	}

	/**
	 * 获取GID
	 * 
	 * @return
	 */
	@Deprecated
	public static String getGID(Context context, String apikey) {
		// Delegates to the GidTools singleton with the given key.
		return GidTools.getInstance().getGid(context, apikey);
	}

    /**
     * Returns an empty string whether or not permission is granted.
     */
    public synchronized static String getHWSerialNumber(Context context) {
        if (!SohuPermissionManager.getInstance().canReadPrivateData(context)) {
            return "";
        }
        return "";
    }

    /*
    * 获取MNC的16进制的值
    * */
    public static String getHexMnc(Context context) {
        // Parses the MNC string as a decimal int and writes it in base 16. "46001" gives "b3b1".
        // "-2" or unparsable text gives "-2".
        String strMnc = getMnc(context);
        int nNetSystem = -2;
        try {
            nNetSystem = Integer.parseInt(strMnc);
        } catch (Exception e1) {
            nNetSystem = -2;
        }
        String hexMnc = Integer.toString(nNetSystem, 16);
        return hexMnc;
    }

	/**
	 * Returns an empty string in every case. The synchronized modifier guards no state here.
	 */
	public static synchronized String getIMEI(Context context) {
        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)) {
            return "";
        }
        return "";
    }

    private static String getIMEINoCache(Context context) {

        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
            return "";
        }
        return "";
    }
    /**
     * 追加各位数值之和(模256)的十六进制校验码
     *
     * @param serial
     * @return
     */
    public static String add2ModCheckBit(String serial) {
        // serial must not be null. Character.getNumericValue gives 0–9 for digits and 10–35 for
        // letters, so only hex digits count. "1a2f" sums 1+10+2+15 = 28 and becomes "1a2f1c". The
        // hex suffix is not padded, so a sum under 16 adds one character.
        char[] serialCharArray = serial.toCharArray();
        int sumValue = 0;
        for (int i = 0; i < serialCharArray.length; i++) {
            int intValue = Character.getNumericValue(serialCharArray[i]);
            if (intValue >= 0 && intValue <= 15) {
                sumValue += intValue;
            }
        }
        sumValue = sumValue % 256;
        serial = serial + Integer.toHexString(sumValue);
        return serial;
    }

	/**
	 * Returns the same fixed MAC string on both branches.
	 */
	public static synchronized String getMac(Context context) {
		
		if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
			return "02:00:00:00:00:00";
		}
		return "02:00:00:00:00:00";
    }

    public static String getManufacturer(Context context) {
        return getManufacturer(context, false);
    }

    /**
     * onlyManufacturer = true skips the rate counter. A non-blank cached value returns early, and
     * otherwise Build.MANUFACTURER is read and kept.
     */
    public static String getManufacturer(Context context, boolean onlyManufacturer) {

        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
            return "";
        }

        if (!onlyManufacturer) {
            if (mManuChecker.checkCount()) {
                toast(context, " Device Manufacturer 获取超频");
            }
        }
        if (!StringUtils.isBlank(mManuFacturer)) {
			LogUtils.d(TAG, " MANUFACTURER read cache");
            return mManuFacturer;
        }

        mManuFacturer = android.os.Build.MANUFACTURER;
		LogUtils.d(TAG, " MANUFACTURER read system " + mManuFacturer);
        return mManuFacturer;
    }

    /**
     * 获取后台API签名所用key
     *
     * @return
     */
    public static String getApiKey() {
        return "YOUR_API_KEY";
    }

    public static String getImsi(Context context) {
        return "";
    }

    /**
     * Constant identifier, the same on every device.
     */
    public static String getPoid() {
        return "90";
    }

    /**
     * 获得mnc(Mobile Network Code),IMSI前3位是mcc(Mobile Country Code),后2位为mnc<br>
     *
     * mcc,mnc都与运营商和国别有关;<br>
     *
     * 目前 mnc 标识：<br>
     * 中国移动：46000；<br>
     * 中国联通：46001；<br>
     * 中国电信：46003；<br>
     * 中移动G3：46000,46002,46007；<br>
     *
     * @param context
     * @return
     */
    public static String getMnc(Context context) {
        // "-2" is the unknown value throughout. The order is memory cache, then preferences, then
        // a system read when the stored timestamp is more than seven days (604,800,000 ms) away
        // from now.
        LogUtils.d(TAG, "getMncNew:");

        if (!SohuPermissionManager.getInstance().canReadPrivateData(context)) {
            return "-2";
        }

        // A cached "-2" is never served, so an unknown MNC sends each call back to preferences.
        if (StringUtils.isNotEmpty(mMncNew) && !"-2".equals(mMncNew)) {
            LogUtils.d(TAG, " mnc read cache " + mMncNew);
            return mMncNew;
        }

        mMncNew = "-2";

        mMncNew = BasePreferenceTools.getMnc(context);
        long mMncTime = BasePreferenceTools.getMncTime(context);

        // 缓存超过7天时重新从系统获取
            if (Math.abs(System.currentTimeMillis() - mMncTime) > DAY * 7) {
                // Math.abs also triggers a refresh when the clock has moved back by more than
                // seven days. Setting the report flag makes needReportMnc true until
                // updateMncReported clears it.
                mMncNew = getMncNoCache(context);
                BasePreferenceTools.updateMncReportStatus(context, true);
            }

        return mMncNew;
    }

    /**
     * Calling getMncNoCache here also writes the MNC and a new timestamp to preferences, which
     * restarts the seven-day window.
     */
    public static String getMncDebugInfo(final Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("apiLevel=").append(Build.VERSION.SDK_INT).append(",");
            sb.append("mnc=").append(getMnc(context)).append(",");
            sb.append("mncNoCache=").append(getMncNoCache(context)).append(",");
            sb.append("canReadPrivateData=").append(SohuPermissionManager.getInstance().canReadPrivateData(context));
            return sb.toString();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return "getting mnc debug info error";
    }

    /**
     * getSimOperator returns the full MCC+MNC code, for example "46001", and that whole string is
     * what gets stored as the MNC.
     */
    private static String getMncNoCache(Context context) {
        if (!SohuPermissionManager.getInstance().canReadPrivateData(context)) {
            return "-2";
        }

        String mnc = "-2";
        try {
            // Uses the default data SIM's manager on dual-SIM devices, so the reported operator is
            // the one carrying data.
            TelephonyManager tm = getTelephonyManagerForDataSim(context);
             String simOperatorByMnc = tm == null ? null : tm.getSimOperator();

            if (StringUtils.isNotEmpty(simOperatorByMnc)) {
                mnc = simOperatorByMnc;
                LogUtils.d(TAG, "getMncNew:" + "真正获取 mMncNew =" + mnc);
            } else {
                LogUtils.d(TAG, "getMncNew:" + "未获取到 mMncNew =" + mnc);
            }

            // The result is saved with the current time even when it is "-2". getMnc then returns
            // that stored "-2" until the seven days pass.
            BasePreferenceTools.updateMnc(context, mnc);
            BasePreferenceTools.updateMncTime(context, System.currentTimeMillis());
        } catch (Exception exception) {
            LogUtils.printStackTrace(exception);
        }

        return mnc;
    }


    /**
     * Two gates apply: private data access and the per-use-type OAID permission. Values come only
     * from memory or preferences; this method never queries the system.
     */
    public static String getOAID(Context context,OaidUseType useType) {
        String oaidResult = "";
        if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
            LogUtils.d(TAG, "getOAID: canReadPrivateData is false,return empty");
            return oaidResult;
        }
        if(!SohuPermissionManager.getInstance().hasOaidPermission(useType)){
            LogUtils.d(TAG, "getOAID: 当前场景不可获取oaid,useType is "+useType);
            return oaidResult;
        }
        if (mOaidChecker.checkCount()) {
            toast(context, " Device oaid 获取超频");
        }

        // The preferences fallback runs while the field is empty, so an OAID saved by updateOAID
        // in an earlier process is picked up.
        if(StringUtils.isEmpty(mOAID)){
            mOAID = BasePreferenceTools.getOAID(context);
        }
        oaidResult = mOAID;
        return oaidResult;
    }

    public static String getOriginAppUserAgent(Context context) {
        // This method checks canReadUidAndNetStatus, while getUserAgentFromSp also requires
        // canReadPrivateData, so a non-empty result needs both.
        if (!SohuPermissionManager.getInstance().canReadUidAndNetStatus(context)) {
            return "";
        }
		if (StringUtils.isBlank(mOriginUA)) {
            mOriginUA = getUserAgentFromSp(context);
		}
		LogUtils.d(TAG, "mUA = " + mOriginUA);
		return mOriginUA;
	}

	static public String getPlatInner() {
		// Defaults to "6" unless a platform handler has been installed.
		String plat = "6";
        if(appPlatHandler !=null){
            plat = appPlatHandler.getPlat();
        }
		return plat;
	}
	
	/**
     * 获取系统处理器数量
	 * 
	 * @param context
	 * @return
	 */
	public static int getProcessorNumber(Context context) {
		// Returns 0 when denied, so a caller's per-core loop runs zero times.
		int result = 0;
		
		if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
			return result;
		}
		
		if (mProcessorChecker.checkCount()) {
			toast(context, " Device ProcessorNumber 获取超频");
		}
		
		// Runtime.availableProcessors is read once and reused. A non-positive cache triggers a new
		// read.
		if (mProcessorNumber <= 0) {
    		Runtime currentRuntime = Runtime.getRuntime();
    		mProcessorNumber = currentRuntime.availableProcessors();
			LogUtils.d(TAG, " processors read system " + mProcessorNumber);
    	}else{
			LogUtils.d(TAG, " processors read cache " + mProcessorNumber);
		}
    	result = mProcessorNumber;
    	
		return result;
	}

    public static String getRealAppVersion(Context context) {
		// Empty is treated as not fetched, so a failed lookup normalized to "" is retried on the
		// next call.
		if (StringUtils.isNotEmpty(mAppVersion)) {
			return mAppVersion;
		}
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            mAppVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "getAppVersion NameNotFoundException !!!");
        } catch (Exception e) {
            LogUtils.e(TAG, "getAppVersion Exception !!!");
        }

        if (StringUtils.isBlank(mAppVersion)) {
            mAppVersion = "";
        }

        return mAppVersion;
    }
    public static int getRealAppVersionCode(Context context) {
		// Zero means not fetched, so a failed lookup is retried on the next call.
		if (mAppVersionCode != 0) {
			return mAppVersionCode;
		}
        try {
            // The package name comes from the application context.
            Context appContext = context.getApplicationContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
			mAppVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "getAppVersionCode NameNotFoundException !!!");
        } catch (Exception e) {
            LogUtils.e(TAG, "getAppVersionCode Exception !!!");
        }

        return mAppVersionCode;
    }

	public static int getSDKInt() {
		// No permission gate. SDK_INT is read once and cached, with 0 meaning not yet read.
		if(mSDKInt == 0){
			mSDKInt = android.os.Build.VERSION.SDK_INT;
			LogUtils.d(TAG, " Build.VERSION.SDK_INT read system");
		}else{
			LogUtils.d(TAG, " Build.VERSION.SDK_INT read cache");
		}
		return mSDKInt;
	}

	/**
	 * 获取屏幕高度 px
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		// Cached after the first positive size. If initialization fails or reports 0, 800 is
		// returned and nothing is cached, so the next call tries again.
		if (mScreenHeight > 0) {
			return mScreenHeight;
		}
		
		initScreenSize(context);
		return mScreenHeight <= 0 ? 800 : mScreenHeight;
	}
	
	/**
	 * Delegates to DisplayUtils on every call with no caching.
	 */
	public static int getScreenHeightPx(Context context) {
		return DisplayUtils.getScreenHeight(context);
	}

	/**
	 * 获取屏幕宽度 px
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		// Same scheme as getScreenHeight, with a fallback of 480.
		if (mScreenWidth > 0) {
			return mScreenWidth;
		}
		initScreenSize(context);
		return mScreenWidth <= 0 ? 480 : mScreenWidth;
	}
	
	/**
	 * Delegates to DisplayUtils on every call with no caching.
	 */
	public static int getScreenWidthPx(Context context) {
		return DisplayUtils.getScreenWidth(context);
	}

    /**
     * Calls the hidden android.os.SystemProperties.get(String, String) by reflection. Any failure,
     * such as a missing class or method, returns the supplied default.
     */
    public static String getSystemProperties(String key, String delfaultValue) {
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get",new Class[]{String.class,String.class});
            return (String) getMethod.invoke(null,new Object[]{key,delfaultValue});
        } catch (Exception e) {
            e.printStackTrace();
            return delfaultValue;
        }
    }

	/**
	 * Build.VERSION.RELEASE is read once and cached, behind the permission and rate checks.
	 */
	public static String getSystemVersion(Context context) {
		
		if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
			return "";
		}

		if (mVersionReleaseChecker.checkCount()) {
			toast(context, " Device version 获取超频");
		}
		
		if(StringUtils.isBlank(mVersionRelease)){
			mVersionRelease = android.os.Build.VERSION.RELEASE;
			LogUtils.d(TAG, " Build.VERSION.RELEASE read system " + mVersionRelease);
		}else{
			LogUtils.d(TAG, " Build.VERSION.RELEASE read cache " + mVersionRelease);
		}
		return mVersionRelease;
	}

    /**
     * 获取默认数据卡对应的 TelephonyManager
     */
    private static TelephonyManager getTelephonyManagerForDataSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // API 24 and above tries the default data subscription, then the default subscription. If
        // both are invalid, the plain system manager is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int defaultSubscriptionId = android.telephony.SubscriptionManager.getDefaultDataSubscriptionId();
            if (defaultSubscriptionId == android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                defaultSubscriptionId = android.telephony.SubscriptionManager.getDefaultSubscriptionId();
            }
            if (defaultSubscriptionId != android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                return telephonyManager.createForSubscriptionId(defaultSubscriptionId);
            }
        }
        return telephonyManager;
    }

	/**
	 * 系统物理内存
	 * 
	 * @param context
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static long getTotalMemory(Context context) {

		// Returns 0 when denied. Otherwise the total RAM is read from ActivityManager (totalMem)
		// on API 16 and above, or from MemTotal in /proc/meminfo in kB × 1024.
		if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
			return 0;
		}

		long totalMemory = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			totalMemory = mi.totalMem;
		} else {
			try {
				FileInputStream fis = new FileInputStream("/proc/meminfo");
				try {
					totalMemory = parseFileForValue("MemTotal", fis) * 1024L;
				} finally {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		return totalMemory;
	}

    /**
     * Returns the saved agent only when its stored version key equals the current one. For
     * example, version "9.0.1" on release "13" gives the key "9.0.113", so an app update or OS
     * upgrade invalidates the saved value.
     */
    public static String getUserAgentFromSp(Context context) {

        if (!SohuPermissionManager.getInstance().canReadPrivateData(context)) {
            return "";
        }

        String mSerialNumber = "";
		String value = "";
		String verstion = BasePreferenceTools.getSohuUAVersion(context);
		if (getUserAgentVerison(context).equals(verstion)) {
			value = BasePreferenceTools.getSohuUAValue(context);
			if(StringUtils.isNotEmpty(value)){
                mSerialNumber = value;
				LogUtils.d(TAG, "getUserAgentFromSp value:" + value);
			}
		}
		
		return mSerialNumber;
	}

	private static String getUserAgentVerison(Context context) {
		// Concatenates app version and OS release with no separator. The same key is written next
		// to the saved agent value.
		return getAppVersion(context.getApplicationContext()) + Build.VERSION.RELEASE;
	}

	/**
	 * On any exception the fields are left unchanged, so the getters fall back to their defaults.
	 */
	private static void initScreenSize(Context context) {
		try {
			Point point = DisplayUtils.getScreenSize(context);
			mScreenWidth = point.x;
			mScreenHeight = point.y;

		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
	}

	public static boolean isArm64(Context context) {
		
		// Returns true when private data may not be read. Otherwise it returns true only on API 21
		// and above when arm64-v8a is among the supported ABIs.
		if(!SohuPermissionManager.getInstance().canReadPrivateData(context)){
			return true;
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
    		return false;
    	}
    	
    	String[] abis = Build.SUPPORTED_ABIS;
    	
    	if (abis != null && abis.length > 0) {
    		for (String abi : abis) {
    			if ("arm64-v8a".equalsIgnoreCase(abi)) {
    				return true;
    			}
    		}
    	}
    	
    	return false;
	}

    /**
     * Applies only when the files path contains the package name. The path is split on '.' and
     * piece 1 must equal "sohu". For ".../com.example.app/files" piece 1 is "example", so the
     * result is false. If the path lacks the package name, the result stays true.
     */
    public static boolean isRealSohuApp(Context context) {
        boolean result = true;

        String path = context.getApplicationContext().getFilesDir().getAbsolutePath();
        if (path.contains(context.getPackageName())) {
            String[] split = path.split("\\.");
            result = split.length > 1 && "sohu".equals(split[1]);
        }

        LogUtils.d(TAG, " dataPath " + path + " isReal " + result);
        return result;
    }

	public static boolean needReportMnc(Context context) {
        // True after getMnc refreshes from the system, until updateMncReported sets the flag back
        // to false.
        return BasePreferenceTools.getMncReportStatus(context);
	}

	/**
	 * Only one read of up to 1024 bytes is made, so only keys in that span can be found. At each
	 * line start it compares key characters and, on a full match, parses the number after the key
	 * with extractValue.
	 */
	private static int parseFileForValue(String key, FileInputStream fis) {
		byte[] buffer = new byte[1024];
		try {
			int len = fis.read(buffer);
			for (int i = 0; i < len; i++) {
				// i == 0 lets the very first line match as well.
				if (buffer[i] == '\n' || i == 0) {
					// Steps past the newline so the comparison starts at the line's first
					// character.
					if (buffer[i] == '\n')
						i++;
					for (int j = i; j < len; j++) {
						int k = j - i;
						if (buffer[j] != key.charAt(k)) {
							break;
						}

						// The whole key matched. j points at its last character, where
						// extractValue begins scanning.
						if (k == key.length() - 1) {
							return extractValue(buffer, j);
						}
					}
				}
			}
		} catch (IOException | NumberFormatException e) {
		}
		// Not found, unreadable or an overflowing number all give -1.
		return -1;
	}

    public static void setGenType(int genType) {
        mGenType = genType;
    }

    /**
     * Runs only when no saved agent matches the current version key. It then builds the WebView
     * default agent plus the token from getAiAppUserAgent and saves both the value and the version
     * key.
     */
    public static void updateAiOriginAppUserAgent(Context context) {
        if (!SohuPermissionManager.getInstance().canReadUidAndNetStatus(context)) {
            return;
        }
        mOriginUA = getOriginAppUserAgent(context);
        if (StringUtils.isBlank(mOriginUA)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // API 17 and above asks WebSettings directly. Older versions build a throwaway
                    // WebView to read its settings.
                    mOriginUA = WebSettings.getDefaultUserAgent(context);
                } else {
                    WebView wv = new WebView(context);
                    wv.layout(0, 0, 0, 0);
                    mOriginUA = wv.getSettings().getUserAgentString();
                }
                // Also fills the shared mUA if it is still empty. Any failure here leaves the
                // previous blank value, so nothing is saved.
                mOriginUA = mOriginUA + " " + DeviceConstants.getAiAppUserAgent(context);
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }
            LogUtils.d(TAG, "getUserAgentFromWebview value:" + mOriginUA);
            if (StringUtils.isNotEmpty(mOriginUA)) {
                BasePreferenceTools.updateSohuUAVersion(context, getUserAgentVerison(context));
                BasePreferenceTools.updateSohuUAValue(context, mOriginUA);
            }
        }
        LogUtils.d(TAG, "mUA = " + mOriginUA);
    }

    public static void updateMncReported(Context context) {
        // Clears the flag set by getMnc, so needReportMnc returns false until the next system
        // refresh.
        BasePreferenceTools.updateMncReportStatus(context, false);
	}

    /**
     * Sets both the memory cache and preferences. It is the only writer of a non-empty OAID in
     * this class.
     */
    public static void updateOAID(Context context,String oaid){
        mOAID = oaid;
        BasePreferenceTools.updateOAID(context,mOAID);
    }

    /**
     * Same flow as updateAiOriginAppUserAgent but appends the token from getAppUserAgent.
     * Whichever of the two runs first fills the shared mUA.
     */
    public static void updateOriginAppUserAgent(Context context) {
        if (!SohuPermissionManager.getInstance().canReadUidAndNetStatus(context)) {
            return;
        }
        mOriginUA = getOriginAppUserAgent(context);
        if (StringUtils.isBlank(mOriginUA)) {
			try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    mOriginUA = WebSettings.getDefaultUserAgent(context);
                }else{
                    WebView wv = new WebView(context);
                    wv.layout(0, 0, 0, 0);
                    mOriginUA = wv.getSettings().getUserAgentString();
                }
				mOriginUA = mOriginUA + " " + DeviceConstants.getAppUserAgent(context);
			} catch (Throwable throwable) {
				LogUtils.e(throwable);
			}
			LogUtils.d(TAG, "getUserAgentFromWebview value:" + mOriginUA);
			if (StringUtils.isNotEmpty(mOriginUA)) {
                BasePreferenceTools.updateSohuUAVersion(context, getUserAgentVerison(context));
                BasePreferenceTools.updateSohuUAValue(context, mOriginUA);
            }
		}
		LogUtils.d(TAG, "mUA = " + mOriginUA);
	}

}
