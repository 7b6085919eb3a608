/*
 * Gathers device and environment signals for an Android app: emulator and root heuristics,
 * multi-open checks, debugging and mock-location state, proxy and VPN use, SIM presence, battery
 * and charging state, screen brightness, a timestamp read from a file, and a one-shot device
 * orientation reading. Many checks follow one pattern: a static cache object is asked isExpired,
 * the probe runs only then, setValue stores the result, and later calls return that stored value
 * until the cache period passes. The orientation reading is the only instance state: init
 * registers one listener on two sensors, the listener fills gyroscopeXYZ once and persists it to
 * preferences, and getStringGyroscopeXYZ returns the live value once it is set, or the persisted
 * string before that.
 */
package com.sohu.sohuvideo.sdk.android.mobile.baseinfo;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Proxy;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.lahm.library.b;
import com.sohu.sohuvideo.sdk.android.preferences.BaseAppSettingPreference;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.tools.SohuPermissionManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

/**
 * 获取用户手机的通用基础用户数据
 */
public class MobileBaseInfoUtil {

    private static final String TAG = "MobileBaseInfoUtil";

    /**
     * Written from the sensor callback registered in init and read by getStringGyroscopeXYZ; since
     * the constructor is private, the only instance that can be initialised from outside is the
     * holder's singleton.
     */
    private GyroscopeXYZ gyroscopeXYZ = new GyroscopeXYZ();
    /**
     * Becomes true only after the listener has computed and stored all three angles; it stays
     * false if init returns early or the sensors never deliver, and callers then get the
     * preference value.
     */
    private boolean gyroscopeXYZInit = false;

    private static final String STRING_UNKNOWN = "UNKNOWN";
    /**
     * Cache periods in milliseconds: 2 * 60 * 1000 = 120,000 and 5 * 60 * 1000 = 300,000.
     */
    private static final int TWO_MINUTES = 2 * 60 * 1000;
    private static final int FIVE_MINUTES = 5 * 60 * 1000;

    /**
     * Holds the last sticky battery intent fetched by isCharging and is overwritten on each
     * refresh.
     */
    private static Intent batteryStatus;

    /**
     * Integer.MAX_VALUE milliseconds is about 24.8 days, so root and emulator results are in
     * practice computed once per process.
     */
    private static CachedBooleanVar rootVar = new CachedBooleanVar(Integer.MAX_VALUE);
    private static CachedBooleanVar emulatorVar = new CachedBooleanVar(Integer.MAX_VALUE);
    /**
     * VPN and proxy state can change while the app runs, so these two results are probed again
     * after five minutes.
     */
    private static CachedBooleanVar vpnVar = new CachedBooleanVar(FIVE_MINUTES);
    private static CachedBooleanVar proxyVar = new CachedBooleanVar(FIVE_MINUTES);

    private static String phoneNumber = STRING_UNKNOWN;
    /**
     * STRING_UNKNOWN marks "not read yet" for getSimNumber; after the first read the field holds a
     * real value or an empty string, so the system is not queried again.
     */
    private static String simNumber = STRING_UNKNOWN;

    private static CachedObjectVar<Integer> batteryLevelVar = new CachedObjectVar<>(TWO_MINUTES);
    private static CachedObjectVar<Wifi> wifiInfoVar = new CachedObjectVar<>(FIVE_MINUTES);
    private static CachedObjectVar<NetworkInfo> networkInfoVar = new CachedObjectVar<>(FIVE_MINUTES);
    private static CachedObjectVar<List<Wifi>> wifiList = new CachedObjectVar<>(TWO_MINUTES);

    /**
     * Charging state is refreshed every two minutes, like battery level, and SIM presence every
     * five minutes.
     */
    private static CachedBooleanVar chargeVar = new CachedBooleanVar(TWO_MINUTES);
    private static CachedBooleanVar simCardVar = new CachedBooleanVar(FIVE_MINUTES);

    /**
     * Private, so the instance methods for orientation are reached only through getInstance.
     */
    private MobileBaseInfoUtil() {
    }

    /**
     * 获取当前应用展示名，而非包名
     */
    public static String getCurrentAppShowName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String appName = null;
        // Any failure, such as the package lookup throwing NameNotFoundException, leaves appName
        // null, so callers must handle a null result.
        try {
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception ignored) {
        }
        return appName;
    }

    /** 开机后经过的时间（毫秒） */
    public static long getElapsedRealtime() {
        // Counts time spent in deep sleep and is not affected by changes to the wall clock.
        return SystemClock.elapsedRealtime();
    }

    /**
     * 根据 IMEI 号检测是否是模拟器，IMEI = 000000000000000
     * if device IMEI == 000000000000000,
     * can result as there are some problems.
     */
    @SuppressLint("MissingPermission")
    private static Boolean CheckDeviceIDS(Context context) {
        // Starts false and stays false if getIMEI throws, or returns a value that is not in the
        // list; a null value also stays false, because equalsIgnoreCase(null) returns false.
        Boolean rating = false;

        try {
            String[] known_deviceids = {"000000000000000"};

            String deviceId = DeviceConstants.getIMEI(context);
            // Each entry is compared case-insensitively, and the loop stops at the first match.
            for (int i = 0; i < known_deviceids.length; i++) {
                if (known_deviceids[i].equalsIgnoreCase(deviceId)) {
                    rating = true;
                    LogUtils.d("Result:", "Find ids: " + known_deviceids[i] + "!");

                    break;
                }
            }
            if (!rating) {
                LogUtils.d("Result:", "Not Find ids: " + known_deviceids[0] + "!");

            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return rating;
    }

    /**
     * 根据电话网络运营商名是否为 android，检测是否是模拟器
     * @param context
     * @return if true then it is Emulator
     */
    private static boolean CheckOperatorNameAndroid(Context context) {
        boolean ipOperatorAndroid = false;

        // If the telephony service is missing, the check is skipped and reports no emulator.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            String operator = tm.getNetworkOperatorName();
            // The operator name is lowercased before the comparison, so "Android" or "ANDROID"
            // also match.
            if(operator.toLowerCase().equals("android")) {
                ipOperatorAndroid = true;
                LogUtils.d("Result:", "Find Emulator by OperatorName!");
            } else {
                LogUtils.d("Result:", "Not Find Emulator by OperatorName!");
            }
        }
        return ipOperatorAndroid;
    }

    /**
     * 根据IMSI检测是否是模拟器，该检测已停用，始终返回 false
     */
    @SuppressLint("MissingPermission")
    private static Boolean CheckImsiIDS(Context context) {
        return false;
    }

    /**
     * 根据Build信息检测是否是模拟器
     */
    private static Boolean CheckEmulatorBuild(Context context) {
        String brand = DeviceConstants.getDeviceBoard(context);

        String deviceBrand = DeviceConstants.getDeviceBrand(context);
        String deviceDevice = DeviceConstants.getDeviceName(context);
        String deviceHardware = DeviceConstants.getDeviceHardware(context);
        String deviceModel = DeviceConstants.getDeviceModel(context);
        String deviceProduct = DeviceConstants.getDeviceProduct(context);

        // A single match among board, brand, device name, model, product and hardware is enough to
        // report an emulator; the comparisons are exact, so a value in different case does not
        // match.
        if ("unknown".equals(brand)
                || "generic".equals(deviceBrand)
                || "generic".equals(deviceDevice)
                || "sdk".equals(deviceModel)
                || "google_sdk".equals(deviceModel)
                || "sdk".equals(deviceProduct)
                || "goldfish".equals(deviceHardware)
                ) {
            LogUtils.d("Result:", "Find Emulator by EmulatorBuild!");
            return true;
        }

        LogUtils.d("Result:", "Not Find Emulator by EmulatorBuild!");
        return false;
    }

    /**
     * 检测 /proc/tty/drivers 中是否包含 goldfish 驱动
     * if found,
     * can result as it is Emulator.
     */
    private static boolean CheckQEmuDriverFile() {
        boolean isFind = false;

        // Each listed substring is searched for in the whole file text, and one hit is enough.
        String pipes[] = {"goldfish"};
        int i;

        File drivers_file = new File(("/proc/tty/drivers"));
        // A missing or unreadable file counts as no emulator.
        if (drivers_file.exists() && drivers_file.canRead()) {
            // The file is read in chunks until end of stream, since proc files report length zero.
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try {
                InputStream is = new FileInputStream(drivers_file);
                byte[] buf = new byte[1024];
                int n;
                while ((n = is.read(buf)) > 0) {
                    data.write(buf, 0, n);
                }
                is.close();
            } catch (FileNotFoundException e) {
                // After a read error, the bytes gathered so far are still searched below.
                LogUtils.e(TAG, e);
            } catch (IOException e) {
                LogUtils.e(TAG, e);
            }

            // The bytes are decoded with the platform default charset.
            String driver_as_s = new String(data.toByteArray());

            for (i = 0; i < pipes.length; i++) {
                if (driver_as_s.contains(pipes[i])) {
                    isFind = true;
                    LogUtils.d("Result:", "Find known_qemu_drivers!");
                    break;
                }
            }
        }

        if(!isFind) {
            LogUtils.d("Result:", "Not Find known_qemu_drivers!");
        }

        return isFind;
    }

    /**
     * 检测是否是模拟器，结果会被缓存
     */
    public static boolean isEmulator(Context context) {

        // The full probe runs only when the cache has expired; with an Integer.MAX_VALUE period
        // that is effectively once per process.
        if (emulatorVar.isExpired()) {
            boolean bRet = isEmulatorInner(context);
            emulatorVar.setValue(bRet);
        }
        return emulatorVar.isValue();

    }

    private static boolean isEmulatorInner(Context context) {
        // The || chain stops at the first check that returns true, so the IMEI read and the later
        // checks are skipped when the driver file already matches; the IMSI check always
        // contributes false.
        if (CheckQEmuDriverFile() || CheckDeviceIDS(context)
                || CheckImsiIDS(context) || CheckEmulatorBuild(context)
                || CheckOperatorNameAndroid(context)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是双开App，通过library中的方式检测
     */
    public static boolean isAppMultiOpened(Context context) {
        // The four results are combined with a short-circuit OR, so the remaining calls are
        // skipped once one of them returns true; the last call gets the app package name with the
        // ":anticheating" suffix appended.
        return b.e().d(context, null) ||
                b.e().b(null) ||
                b.e().c(null) ||
                b.e().a("com.sohu.sohuvideo" + ":anticheating", null);
    }

    /** 蓝牙是否开启 */
    public static boolean isBluetoothEnable() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth returns a null adapter, which counts as disabled.
        return defaultAdapter != null && defaultAdapter.isEnabled();
    }

    /** 是否处于开发者模式 */
    public static boolean isInDeveloperModel(Context context) {
        // Reads the developer options setting, which is separate from ADB_ENABLED read by isUseUsb.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
    }

    /** 是否使用USB调试 */
    public static boolean isUseUsb(Context context) {
        // A missing setting reads as the default 0, which counts as disabled; any positive value
        // counts as enabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    /** 是否使用模拟位置 */
    public static boolean isMockLocation(Context context) {
        // On API levels above 22 the mock-location setting is not consulted and the method starts
        // from true, so the result then depends only on whether the test-provider steps below
        // succeed.
        boolean canMockPosition = (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0
                || Build.VERSION.SDK_INT > 22);
        if (canMockPosition) { // 能成功添加并启用测试定位源，才认为可以模拟位置
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                LocationProvider provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
                // If the device has a GPS provider, its real capabilities are copied into the test
                // provider; otherwise a fixed high-power, fine-accuracy profile is used.
                if (provider != null) {
                    locationManager.addTestProvider(
                            provider.getName()
                            , provider.requiresNetwork()
                            , provider.requiresSatellite()
                            , provider.requiresCell()
                            , provider.hasMonetaryCost()
                            , provider.supportsAltitude()
                            , provider.supportsSpeed()
                            , provider.supportsBearing()
                            , provider.getPowerRequirement()
                            , provider.getAccuracy());
                } else {
                    locationManager.addTestProvider(
                            LocationManager.GPS_PROVIDER
                            , true, true, false, false, true, true, true
                            , Criteria.POWER_HIGH, Criteria.ACCURACY_FINE);
                }
                // On success the GPS test provider is removed again before this method returns.
                locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
                locationManager.setTestProviderStatus(
                        LocationManager.GPS_PROVIDER
                        , LocationProvider.AVAILABLE
                        , null
                        , System.currentTimeMillis());
                locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                // Any exception while adding, enabling, updating or removing the test provider,
                // such as a SecurityException from the location manager, turns the answer to
                // false.
                canMockPosition = false;
            }
        }
        return canMockPosition;
    }

    /**
     * 是否Root，结果会被缓存
     */
    public static boolean isRoot() {
        if (rootVar.isExpired()) {
            boolean bRet = isRootInner();
            rootVar.setValue(bRet);
        }
        return rootVar.isValue();
    }

    private static boolean isRootInner() {
        // The cheap build-tag and file checks run first; the busybox check, which starts a
        // process, runs only when all three of them are false.
        return checkDeviceDebuggable() || checkSuperuserApk() || checkRootPathSU() || checkBusybox();
    }

    private static boolean checkDeviceDebuggable() {
        String buildTags = android.os.Build.TAGS;
        // A Build.TAGS value containing "test-keys" means the system image was signed with test
        // keys rather than release keys.
        if (buildTags != null && buildTags.contains("test-keys")) {
            LogUtils.i("MobileBaseInfoUtil", "buildTags=" + buildTags);
            return true;
        }
        return false;
    }

    private static boolean checkSuperuserApk() {
        boolean result = false;
        try {
            // Only this one fixed path is checked; an exception from File.exists is swallowed and
            // counts as not found.
            if (new File("/system/app/Superuser.apk").exists()) {
                LogUtils.i("MobileBaseInfoUtil", "/system/app/Superuser.apk exist");
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static boolean checkRootPathSU() {
        try {
            // The directories are probed in the order listed, and the method returns at the first
            // one that contains an su file.
            String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                if (new File(path + "su").exists()) {
                    LogUtils.i("MobileBaseInfoUtil", "find su in : " + path);
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Because the method is static and synchronized, it locks on the class, so two threads cannot
     * start the busybox process at the same time.
     */
    private static synchronized boolean checkBusybox() {
        try {
            LogUtils.i("MobileBaseInfoUtil", "to exec busybox df");

            ArrayList<String> execResult = executeCommand(new String[]{"busybox", "df"});
            // executeCommand returns null only when the process cannot be started, so any process
            // that starts counts as busybox being present, even if it prints nothing.
            if (execResult != null) {
                LogUtils.i("MobileBaseInfoUtil", "execResult=" + execResult.toString());
                return true;
            } else {
                LogUtils.i("MobileBaseInfoUtil", "execResult=null");
            }
        } catch (Exception e) {
            LogUtils.i("MobileBaseInfoUtil", "Unexpected error - Here is what I know: "+e.getMessage());
        }
        return false;
    }

    private static ArrayList<String> executeCommand(String[] shellCmd) {
        String line;
        ArrayList<String> fullResponse = new ArrayList<String>();
        Process localProcess = null;

        try {
            LogUtils.i("MobileBaseInfoUtil", "to shell exec which for find su :");
            // If exec throws, for example because the command does not exist, null is returned;
            // otherwise the result is the list of standard-output lines, which may be empty.
            localProcess = Runtime.getRuntime().exec(shellCmd);
        } catch (Exception e) {
            return null;
        }

        BufferedReader myReader = new BufferedReader(
                new InputStreamReader(localProcess.getInputStream()));

        // Only standard output is read; a read error stops the collection but keeps the lines
        // gathered so far.
        try {
            while ((line = myReader.readLine()) != null) {
                LogUtils.i("MobileBaseInfoUtil", "\u2013> Line received: " + line);
                fullResponse.add(line);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }

        LogUtils.i("MobileBaseInfoUtil", "\u2013> Full response was: " + fullResponse);

        return fullResponse;
    }

    /**
     * 是否设置了网络代理
     */
    public static boolean isWifiProxy(Context context) {
        if (proxyVar.isExpired()) {
            // From API 14 on, the proxy is read from the JVM system properties http.proxyHost and
            // http.proxyPort; older levels use the android.net.Proxy getters.
            boolean IS_ICE_CREAM_SANDWICH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
            String proxyAddress;
            int proxyPort;
            if (IS_ICE_CREAM_SANDWICH) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");

                // A blank or non-numeric port becomes -1, the same marker the older API uses for
                // "no proxy".
                if (StringUtils.isNotBlank(portStr)) {
                    try {
                        proxyPort = Integer.parseInt(portStr);
                    } catch (NumberFormatException nfe) {
                        LogUtils.e(TAG, "xyz-------isWifiProxy() call with: ", nfe);
                        proxyPort = -1;
                    }
                } else {
                    proxyPort = -1;
                }
                LogUtils.d(proxyAddress + "; port = " + proxyPort);
            } else {
                proxyAddress = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
                LogUtils.d("address = ", proxyAddress + "~");
                LogUtils.d("port = ", proxyPort + "~");
            }
            // A proxy is reported only when the host is non-empty and the port is not -1; for
            // example, a set host with the port text "abc" parses to -1 and gives false.
            boolean bRet = (StringUtils.isEmpty(proxyAddress)) || (proxyPort == -1)? false : true;
            proxyVar.setValue(bRet);
        }
        return proxyVar.isValue();
    }

    /**
     * 是否使用VPN
     */
    public static boolean isUseVPN() {
        if (vpnVar.isExpired()) {
            boolean bRet = false;
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
                        .getNetworkInterfaces();
                if (networkInterfaces != null) {
                    for (NetworkInterface intf : Collections
                            .list(networkInterfaces)) {
                        // Interfaces that are down, or that have no addresses, are skipped before
                        // the name check.
                        if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                            continue;
                        }
                        LogUtils.d(TAG, "isVpnUsed() NetworkInterface Name: "
                                + intf.getName());
                        // Only the exact names tun0 and ppp0 count; tun1 or any other name does
                        // not.
                        if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                            bRet = true; // filter  特定的 VPN 服务 名称
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                // Any Throwable, for example a SocketException from the interface listing, leaves
                // bRet false, and that false is cached like a normal result.
                LogUtils.e(TAG, e);
            }
            vpnVar.setValue(bRet);
        }
        return vpnVar.isValue();
    }

    /** 当前 wifi 信息，已停用，始终返回 null */
    @SuppressLint("MissingPermission")
    public static Wifi getWifiInfo(Context context) {
        return null;
    }

    /** wifi 列表，已停用，始终返回 null */
    @SuppressLint("MissingPermission")
    public static List<Wifi> getWifiList(Context context){
        return null;
    }

    /** SIM 卡号，首次读取后缓存 */
    public static String getSimNumber(Context context) {
        // Worked case: on the first call the inner reader returns "", so simNumber becomes "" and
        // no longer equals "UNKNOWN"; every later call then takes the cache branch and returns "".
        if (STRING_UNKNOWN.equals(simNumber)) {
            simNumber = getSimNumberInner(context);
            // A null from the reader is stored as an empty string, so the sentinel is never
            // restored and the read is not repeated.
            if (simNumber == null) {
                simNumber = "";
            }
            LogUtils.d(TAG, "iccid read system " + simNumber);
        } else {
            LogUtils.d(TAG, "iccid read cache " + simNumber);
        }
        return simNumber;
    }

    /** SIM 卡号读取已停用，始终返回空串 */
    @SuppressLint("MissingPermission")
    private static String getSimNumberInner(Context context) {
        return "";
    }

    /** 是否插有 SIM 卡 */
    public static boolean hasSimCard(Context context) {
        if (simCardVar.isExpired()) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean ret = false;
            if (telephonyManager != null) {
                int simState = telephonyManager.getSimState();
                // Every other state, such as PIN_REQUIRED, NETWORK_LOCKED or READY, counts as
                // having a card; a missing telephony service gives false.
                if (simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT) {
                    ret = true;
                }
            }
            simCardVar.setValue(ret);
        }
        return simCardVar.isValue();
    }

    /** 将小端序的整型 IP 转为点分十进制字符串 */
    private static String intToIpAddress(long ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * 读取 /mnt/vendor/datetime.txt 中记录的时间，转换为带时区偏移的时间字符串，失败返回 null
     */
    public static String getFactoryResetTime() {
        String ret = null;
        File mAdTimestampFile = new File("/mnt/vendor/datetime.txt");
        if(mAdTimestampFile.exists()) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            String content = null;
            try {
                fileReader = new FileReader(mAdTimestampFile);
                bufferedReader = new BufferedReader(fileReader);
                StringBuilder builder = new StringBuilder();

                String line;
                // Lines are joined with no separator, so a file that ends with a newline still
                // yields a single timestamp string.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                content = builder.toString();
            } catch (Exception e) {
                LogUtils.e(TAG, "getFactoryResetTime e: " + e);
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (fileReader != null) {
                        fileReader.close();
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "getFactoryResetTime e: " + e);
                }
            }

            // The current default time zone supplies both the raw offset added to the time and the
            // offset suffix.
            TimeZone tz = Calendar.getInstance().getTimeZone();
            try {
                SimpleDateFormat dateFmtFr = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                if (content == null) {
                    return ret;
                }
                long time = 0L;
                if(content != null) {
                    // A string that does not match yyyy-MM-dd'T'HH:mm:ss throws ParseException;
                    // the catch below logs it and the method returns null.
                    time = dateFmtFr.parse(content).getTime();
                }
                // The parsed time is already read in the default zone, and the raw offset is added
                // on top. If the file could not be read, content is null and null is returned
                // above.
                time += tz.getRawOffset();
                java.util.Date date = new Date();
                date.setTime(time);
                String frTime = dateFmtFr.format(date);

                // offset is the raw zone offset in whole hours, e.g. UTC+8 gives 28,800,000 /
                // 3,600,000 = 8. The text in strOffset comes from formatting the absolute raw
                // offset in milliseconds in UTC, so for UTC+8 it reads 08:00. Zero and negative
                // offsets both take the "-" sign.
                long offset = tz.getRawOffset() / (60 * 60 * 1000);
                SimpleDateFormat frOffset = new SimpleDateFormat("HH:mm");
                frOffset.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = new Date();
                date.setTime(Math.abs(tz.getRawOffset()));
                String strOffset = frOffset.format(date);

                StringBuffer value = new StringBuffer();
                // For UTC+5:30, offset is 19,800,000 / 3,600,000 = 5 after integer division, so
                // the sign is "+" and strOffset reads 05:30; for UTC-5, offset is -5 and the
                // result ends in "-05:00".
                if(offset > 0) {
                    // The milliseconds are always written as .000, so a result has the form of the
                    // formatted time, then ".000", then a sign and HH:mm.
                    value.append(frTime + "." + "000" + "+" + strOffset);
                } else {
                    value.append(frTime + "." + "000" + "-" + strOffset);
                }
                ret = value.toString();
            } catch (Exception e) {
                LogUtils.e(TAG, "getFactoryResetTime Exception e: " + e);
            }
        } else {
            LogUtils.e(TAG,"getFactoryResetTime file not exist: ");
        }
        return ret;
    }

    /**
     * 取得基站信息
     */
    public static class BaseStationInfo {

        /**
         * A plain value holder: each field stays 0 until its setter is called, and toString prints
         * all six fields.
         */
        private int baseType;
        private int sid;
        private int nid;
        private int bid;
        private int lac;
        private int cid;

        @Override
        public String toString() {
            return "BaseStationInfo{" +
                    "baseType=" + baseType +
                    ", sid=" + sid +
                    ", nid=" + nid +
                    ", bid=" + bid +
                    ", lac=" + lac +
                    ", cid=" + cid +
                    '}';
        }

        public int getLac() {
            return lac;
        }

        public void setLac(int lac) {
            this.lac = lac;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getBaseType() {
            return baseType;
        }

        public void setBaseType(int baseType) {
            this.baseType = baseType;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }
    }

    /** 当前屏幕亮度， -1 表示获取失败*/
    public static int getScreenBrightness(Context context) {
        try {
            // Settings.System.getInt without a default throws SettingNotFoundException when the
            // value is absent; the catch turns that into -1.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return -1;
    }

    /** 是否是充电状态 */
    public static boolean isCharging(Context context) {
        if (chargeVar.isExpired()) {
            boolean ret;
            // The current sticky intent is requested on each expiry and kept in a static field.
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver returns the current sticky ACTION_BATTERY_CHANGED broadcast without
            // registering anything, so there is nothing to unregister later.
            batteryStatus = context.registerReceiver(null, ifilter);

            int status;
            if (batteryStatus != null) {
                status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // Both CHARGING and FULL count as charging; DISCHARGING, NOT_CHARGING, UNKNOWN and
                // a missing extra (-1) give false.
                ret = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            } else {
                ret = false;
                // With no battery intent, the expiry becomes Integer.MAX_VALUE ms (about 24.8
                // days), so false is kept instead of being queried again every two minutes.
                chargeVar.setExpiredTimeInMS(Integer.MAX_VALUE);
            }

            chargeVar.setValue(ret);
        }
        return chargeVar.isValue();
    }

    /** 取手机当前电池余量 */
    public static int getBatteryLevel(Context context) {
        if (batteryLevelVar.isExpired()) {
            BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (mBatteryManager != null) {
                // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage from 0 to 100.
                int level = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                batteryLevelVar.setValue(level);
            }
        }
        Integer ret = batteryLevelVar.getValue();
        // If the battery manager was never available, nothing was cached and 0 is returned.
        return ret == null ? 0 : ret.intValue();
    }

    private static class MobileBaseInfoUtilHolder {
        /**
         * The JVM initialises the holder class on the first getInstance call, which creates the
         * single instance lazily and only once.
         */
        private static final MobileBaseInfoUtil instance = new MobileBaseInfoUtil();
    }
    public static MobileBaseInfoUtil getInstance() {
        return MobileBaseInfoUtil.MobileBaseInfoUtilHolder.instance;
    }
    public String getStringGyroscopeXYZ(Context context) {
        // Until a sensor result sets the flag, the stored preference is returned.
        if (gyroscopeXYZInit) {
            return gyroscopeXYZ.toString();
        }
        else{
            return getFromSp(context);
        }

    }
    public void init(final Context context){
        // Without permission to read private data, no listener is registered, so gyroscopeXYZInit
        // stays false and only the stored preference is ever returned.
        if (!SohuPermissionManager.getInstance().canReadPrivateData(context)) {
            return ;
        }

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        //声明磁场数据
        Sensor mMagneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        //定义重力加速度
        Sensor mAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //1 创建事件监听者
        final SensorEventListener event = new SensorEventListener() {

            //2 获取NS级别的换算变量
            float NS2S =1.0f/1000000000.0f;
            //获取时间戳
            long timestamp=0;
            //3 MS级别的换算变量
            float MS2NS = 1e6f;
            // Working arrays for the rotation computation; gravity and geomagnetic are later
            // replaced by references to the events' own values arrays rather than filled with
            // copies.
            float[] gravity = new float[3];
            float[] R = new float[9];
            float[] geomagnetic= new float[3];

            float[] values = new float[3];
            //5 重写方法
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                if (sensorEvent.sensor == null) {
                    return;
                }
                if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    // Magnetic events only update geomagnetic, but they also start the 200 ms
                    // window if they arrive first.
                    geomagnetic = sensorEvent.values;
                }
                // The first event from either sensor sets the reference timestamp, and later
                // events are measured against that first one, not against the previous event.
                if(timestamp==0){
                    timestamp = sensorEvent.timestamp;
                }else{
                    //当前事件时间戳与首次记录时间戳的差值
                    long interval = Math.abs(timestamp-sensorEvent.timestamp);
                    //间隔达到 200ms 后，用加速度与磁场数据计算一次方向角
                    if(interval >= 200 * MS2NS ){
                        // 200 * MS2NS is 200,000,000 ns, the nanosecond unit of
                        // SensorEvent.timestamp; once the window has passed, magnetic events are
                        // ignored and the next accelerometer event computes the angles.
                        if (sensorEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                            return;
                        }
                        gravity = sensorEvent.values;

                        SensorManager.getRotationMatrix(R, null, gravity, geomagnetic);
                        // getOrientation fills values with azimuth, pitch and roll in radians;
                        // they are converted to degrees and stored as Z, X and Y respectively.
                        SensorManager.getOrientation(R, values);
                        gyroscopeXYZ.setAngleZ((float) Math.toDegrees(values[0]));
                        gyroscopeXYZ.setAngleX((float) Math.toDegrees(values[1]));
                        gyroscopeXYZ.setAngleY((float) Math.toDegrees(values[2]));
                        gyroscopeXYZInit = true;
                        //持久化上面的参数
                        //持久化本地，作为缓存
                        new BaseAppSettingPreference(context).setGyroscopexyz(gyroscopeXYZ.toString());

                        //移除注册 -- 一个程序周期只获取一次

                        if (sensorManager != null) {
                            sensorManager.unregisterListener(this);
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };

        // Both sensors feed the same listener, so one callback receives both event types and tells
        // them apart by sensor type.
        if (sensorManager != null) {
            //注册磁场传感器监听
            sensorManager.registerListener(event, mMagneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
            //注册加速度
            sensorManager.registerListener(event, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }
    private String getFromSp(Context context){
        String strGyroscopeXYZStr = new BaseAppSettingPreference(context).getGyroscopexyz();
        // The flag is left to the sensor listener, so the preference is read until a result arrives.
        return strGyroscopeXYZStr;
    }

}
