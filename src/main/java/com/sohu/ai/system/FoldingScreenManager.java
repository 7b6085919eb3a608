/*
 * Decides whether the device is a foldable, a tablet, or a foldable opened to a near-square
 * screen. isFoldingDevice2 first honours a cached preference flag and a debug simulation switch.
 * Otherwise it picks a probe by Build.MANUFACTURER: a system feature, a reflected system property
 * or vendor class, or a model list. The framework resource config_lidControlsDisplayFold is the
 * fallback, and the result is stored back in preferences. isTabletDevice2 reports false for any
 * foldable and otherwise uses vendor probes with a screen-size fallback. isFoldingScreen combines
 * both checks with the real screen's aspect ratio.
 */
package com.sohu.ai.system;

import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.sohu.sdk.common.toolbox.DisplayUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.models.switches.LocalSwitchVariable;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FoldingScreenManager {

    private FoldingScreenManager() {

    }

    /**
     * Holder-class singleton: the JVM creates the single instance when InstanceHolder is first
     * initialised, on the first call here.
     */
    public static FoldingScreenManager getInstance() {
        return FoldingScreenManager.InstanceHolder.instance;
    }

    /**
     * 是不是折叠屏设备
     */
    public boolean isFoldingDevice2() {

        //sp中保存的是折叠屏设备，则返回真
        if (AdPrivacyPreferenceTools.isFeedAutoPlayOn(SohuApplication.getInstance4().getApplicationContext())) {
            // A stored true short-circuits all probing, so once true has been saved every later
            // call returns true. A stored false does not short-circuit, and the probes run again.
            LogUtils.d("FoldingScreenManager", "isFoldingDevice : sp中保存的是折叠设备 return" );
            return true;
        }

        // Honoured only in debug builds, and this true result is returned without being written to
        // preferences.
        if (LogUtils.isDebug() && LocalSwitchVariable.isOpenFoldScreenTest()) {
            //折叠屏模拟开关开启时返回true
            LogUtils.d("FoldingScreenManager", "isFoldingDevice : 折叠设备模拟开关开启 return" );
            return true;
        }

        String manufacturer = Build.MANUFACTURER;
        LogUtils.d("FoldingScreenManager", "isFoldingDevice : 手机厂商是=" + manufacturer);

        boolean isFold;//是否是折叠屏

        // Manufacturer matching ignores case. Any manufacturer not listed, such as "google", falls
        // through to the framework resource check.
        if (manufacturer.equalsIgnoreCase("samsung")) {
            isFold = getSamsungFold();
        }
        //荣耀
        else if (manufacturer.equalsIgnoreCase("honor")) {
            //荣耀折叠屏api确定，也看机型是否在列表
            isFold = getHonorFold();
        }
        //小米
        else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            isFold = getXiaomiFold();
        }
        //oppo
        else if (manufacturer.equalsIgnoreCase("oppo")) {
            isFold = getOppoFold();
        }
        //华为
        else if (manufacturer.equalsIgnoreCase("huawei")) {
            //华为折叠屏api确定
            isFold = getHuaweiFold();
        }
        //vivo
        else if (manufacturer.equalsIgnoreCase("vivo")) {
            isFold = getVivoFold();
        }
        //其他厂商
        else {
            isFold = isFoldResourceConfig();
        }

        LogUtils.e("FoldingScreenManager", "isFoldingDevice(): " + manufacturer + " isFold=" + isFold);

        //将结果保存在sp中
        AdPrivacyPreferenceTools.isDauSet(SohuApplication.getInstance4().getApplicationContext(), isFold);

        // The value, true or false, has just been written to preferences, so a detected foldable
        // is later returned from the cache at the top of this method.
        return isFold;
    }


    /**
     * 针对新版折叠屏的判断
     * 新折叠屏是不是折叠式的判断
     */
    public boolean isFoldingScreen(Context context) {
        // isTabletDevice2 returns false whenever its own isFoldingDevice2 call is true, so for a
        // foldable this check mostly hinges on the first condition. Both calls may run the vendor
        // probes.
        if (!isFoldingDevice2() || isTabletDevice2()) {
            LogUtils.d("FoldingScreenManager", "isFoldingScreenNew 平板设备或者非折叠屏设备");
            return false;
        }

        //宽高比在0.75到1.333之间。
        int screenWidth = DisplayUtils.getRealScreenWidth(context);
        int screenHeight = DisplayUtils.getRealScreenHeight(context);

        LogUtils.d("FoldingScreenManager", "width=" + screenWidth + " ,height=" + screenHeight);

        //宽高非法值则返回false，并且不分具体是哪个不合法,宽高比也避免了被除数是0
        if (screenWidth <= 0 || screenHeight <= 0) {
            return false;
        }

        // Width over height, which is the short side over the long side for a phone held upright.
        // For example, 1080x2400 in portrait gives 0.45, outside the band, so the result is false.
        float ratio = screenWidth / (float) screenHeight;

        //注意横竖屏的宽高值不能一概而论
        if (context.getResources() != null
                && context.getResources().getConfiguration() != null
                && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {

            //如果是横屏展开时宽度值是长边
            ratio = screenHeight / (float) screenWidth;
        }

        // After the landscape inversion both orientations compare the short side to the long side.
        // For example, an unfolded 2208x1840 in landscape gives 1840/2208 ≈ 0.83, inside 0.75 to
        // 1.333, so the result is true.
        if (ratio >= 0.75 && ratio <= 4f / 3f) {
            LogUtils.d("FoldingScreenManager", "isFoldingScreen : true");
            return true;
        }
        LogUtils.d("FoldingScreenManager", "isFoldingScreen : false");
        return false;
    }

    /**
     * 从资源文件中配置是否是折叠屏设备
     */
    private boolean isFoldResourceConfig() {
        // Looks up the platform's boolean resource config_lidControlsDisplayFold by name.
        // getIdentifier returns 0 when the resource does not exist, which leaves the result false,
        // and any exception is logged and also gives false.
        boolean isFold = false;
        try {
            Context context = SohuApplication.getInstance4().getApplicationContext();

            Resources resources = context.getResources();
            int id = resources.getIdentifier("config_lidControlsDisplayFold",
                    "bool", "android");
            boolean isFoldingDevice = false;
            if (id > 0) {
                // 获取xml中资源
                isFoldingDevice = resources.getBoolean(id);
                if (isFoldingDevice) {
                    isFold = true;
                }
            }

        } catch (Exception e) {
            LogUtils.e("FoldingScreenManager", Build.MANUFACTURER + " getFold error!!" + e);
        }

        return isFold;
    }


    /**
     * 是不是平板
     */
    public boolean isTabletDevice2() {
        // A foldable is never reported as a tablet. This call may run the full foldable detection,
        // including its preference write.
        if (isFoldingDevice2()) {
            LogUtils.e("FoldingScreenManager", "isTabletDevice 折叠屏设备，非平板!");
            return false;
        }

        String manufacturer = Build.MANUFACTURER;
        boolean isTablet = false;
        //小米
        if (manufacturer.equalsIgnoreCase("xiaomi")) {
            try {
                Class<?> localClass = Class.forName("android.os.SystemProperties");
                Method getMethod = localClass.getMethod("get", new Class[]{String.class});
                Object type = getMethod.invoke(localClass, "ro.build.characteristics");

                // The hidden SystemProperties.get is reached through reflection. Any value
                // containing "tablet" counts, and a null value becomes the string "null", which
                // does not match.
                isTablet = String.valueOf(type).contains("tablet");
                LogUtils.e("FoldingScreenManager", "xiaomi isTablet=" + isTablet);
            } catch (Exception e) {
                LogUtils.e("FoldingScreenManager", "xiaomi isTablet error!!" + e);
                isTablet = isTabletByScreen();
            }
        }
        //oppo
        else if (manufacturer.equalsIgnoreCase("oppo")) {
            // Asks the vendor feature-config singleton for the tablet feature. A non-Boolean
            // result leaves false. Only the four reflective exceptions caught below fall back to
            // the screen-size check; other runtime exceptions reach the caller.
            try {
                String classPath = "com.oplus.content.OplusFeatureConfigManager";
                Method getInstance;
                Class<?> ofcManagerClass = Class.forName(classPath);
                getInstance = ofcManagerClass.getMethod("getInstance");
                Object ofcManager = getInstance.invoke(null);

                Method hasFeature = ofcManagerClass.getDeclaredMethod("hasFeature", String.class);
                Object result = hasFeature.invoke(ofcManager, "oplus.hardware.type.tablet");
                if (result instanceof Boolean) {
                    isTablet = (boolean) result;
                }
                LogUtils.e("FoldingScreenManager", "oppo isTablet=" + isTablet);
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                LogUtils.e("FoldingScreenManager", "oppo isTablet error!!" + e);
                isTablet = isTabletByScreen();
            }
        }
        //华为
        else if (manufacturer.equalsIgnoreCase("huawei")) {
            // Creates an instance of the vendor properties class and calls get with an empty
            // default. Only an exact "tablet" value counts, unlike the Xiaomi branch, which
            // accepts any value containing it.
            try {
                String classPath = "com.huawei.android.os.SystemPropertiesEx";
                Class<?> clazz = Class.forName(classPath);
                Method get = clazz.getMethod("get", String.class, String.class);
                Object systemPropertiesObj = clazz.newInstance();
                Object str = get.invoke(systemPropertiesObj, "ro.build.characteristics", "");

                isTablet = "tablet".equals(str);
                LogUtils.e("FoldingScreenManager", "huawei isTablet=" + isTablet);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                LogUtils.e("FoldingScreenManager", "huawei isTablet error!!" + e);
                isTablet = isTabletByScreen();
            }
        }
        //vivo
        else if (manufacturer.equalsIgnoreCase("vivo")) {
            // Only an exact "tablet" device type counts, and any exception falls back to the
            // screen-size check.
            try {
                Class<?> localClass = Class.forName("android.util.FtDeviceInfo");
                Method getMethod = localClass.getMethod("getDeviceType");
                Object type = getMethod.invoke(localClass);

                isTablet = "tablet".equals(type);
                LogUtils.e("FoldingScreenManager", "vivo isTablet=" + isTablet);
            } catch (Exception e) {
                LogUtils.e("FoldingScreenManager", "vivo isTablet error!!" + e);
                isTablet = isTabletByScreen();
            }
        }
        //魅族
        else if (manufacturer.equalsIgnoreCase("meizu")) {
            // Meizu has no screen-size fallback. isMeizuTablet catches its own exceptions, so a
            // failure there leaves false.
            try {
                isTablet = isMeizuTablet();
            } catch (Exception e) {
                LogUtils.e("FoldingScreenManager", "meizu isTablet error!!" + e);
            }
        } else {
            isTablet = isTabletByScreen();
        }

        LogUtils.e("FoldingScreenManager", "isTabletDevice() " + manufacturer + ",isTablet=" + isTablet);
        return isTablet;
    }

    /**
     * 根据屏幕尺寸判断是不是平板（取不到具体的厂商api接口时使用）
     */
    private boolean isTabletByScreen() {
        // A device counts as a tablet if its configured screen size class is LARGE or larger, or
        // its physical diagonal is at least 8 inches. Any exception gives false.
        boolean isTablet = false;
        try {
            Context context = SohuApplication.getInstance4().getApplicationContext();
            boolean isLarge = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
            double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
            // Diagonal in inches from pixel counts and physical dpi. For example, 1600x2560 at 320
            // dpi on both axes gives 5 by 8 inches, a diagonal of sqrt(89) ≈ 9.43, so this is a
            // tablet.
            double screenInches = Math.sqrt(x + y);

            // 大于8尺寸则为Pad
            if (isLarge || screenInches >= 8) {
                isTablet = true;
            }
            LogUtils.e("FoldingScreenManager", Build.MANUFACTURER + " isTabletDeviceStrategy，isLarge=" + isLarge + "，screenInches：" + screenInches);
        } catch (Exception e) {
            LogUtils.e("FoldingScreenManager", Build.MANUFACTURER + " isTabletDeviceStrategy error!!" + e);
        }

        return isTablet;
    }

    /**
     * 判断是不是魅族平板
     */
    private boolean isMeizuTablet() {
        boolean isTablet = false;
        try {
            Context context = SohuApplication.getInstance4().getApplicationContext();
            String model = DeviceConstants.getDeviceModel(context);

            // Only an exact, case-sensitive match on this single model counts. A failure reading
            // the model leaves false.
            if ("J01".equals(model)) {
                isTablet = true;
            }
        } catch (Exception e) {
            LogUtils.e("FoldingScreenManager", "isMeiZuTabletDevice getTablet error!!" + e);
        }

        return isTablet;
    }

    /**
     * isSamsungFoldDevice already catches its own exceptions. This wrapper only turns anything
     * that still escapes into false.
     */
    private boolean getSamsungFold() {
        boolean isFold = false;
        try {
            isFold = isSamsungFoldDevice();
        } catch (Exception e) {
            LogUtils.e("FoldingScreenManager", "samsung getFold error!!" + e);
        }
        return isFold;
    }


    /**
     * 三星是否是可折叠机型
     */
    public boolean isSamsungFoldDevice() {
        // Checks run in order. A blank model defers to the resource config. Otherwise the model is
        // looked up in the server-delivered comma-separated model string, then in the built-in
        // list. Any exception defers to the resource config.
        boolean isFold = false;
        try {
            //设备型号
            String modelName = DeviceConstants.getDeviceModel(SohuApplication.getInstance4().getApplicationContext());
            LogUtils.d("FoldingScreenManager", "isSamsungFoldDevice: 设备型号=" + modelName);

            if (StringUtils.isBlank(modelName)) {
                //设备型号为空，根据资源文件做最后判断
                LogUtils.w("FoldingScreenManager", "isSamsungFoldDevice: 设备型号为空");
                return isFoldResourceConfig();
            }

            //从总控中下拨的三星折叠屏型号
            String modelNameConfigs = ServerSettingStore.getInstance().getSamsungDeviceModel2();
            LogUtils.d("FoldingScreenManager", "isSamsungFoldDevice 总控下发三星折叠屏型号=" + modelNameConfigs);

            isFold = FoldingScreenUtils.isInCommaList(modelName, modelNameConfigs);

            if (!isFold) {
                //如果不在开关内,根据典型机型判断是不是折叠屏
                isFold = isSamsungFoldModel(modelName);
            }
        } catch (Exception e) {
            LogUtils.e("FoldingScreenManager", "isSamsungFoldDevice getFold error!!" + e);
            isFold = isFoldResourceConfig();
        }

        return isFold;
    }

    /**
     * 根据设备型号判断是不是典型的三星折叠机型
     *
     * @param modelName 设备型号
     */
    private boolean isSamsungFoldModel(String modelName) {
        // Exact, case-sensitive matches against a fixed model list. A null model matches nothing.
        return "SM-W2021".equals(modelName)
                || "SM-W2022".equals(modelName)
                || "SM-W9023".equals(modelName)
                || "SM-F9160".equals(modelName)
                || "SM-F9260".equals(modelName)
                || "SM-F9360".equals(modelName)
                || "SM-F9460".equals(modelName)
                || "SM-F9560".equals(modelName)
                || "SM-F936U".equals(modelName);
    }

    /**
     * Asks PackageManager for the vendor posture-sensor system feature. Only an exception, not a
     * false answer, falls back to the model list.
     */
    private boolean getHonorFold() {
        boolean isFold = false;
        try {
            Context context = SohuApplication.getInstance4().getApplicationContext();
            isFold = context.getPackageManager().hasSystemFeature("com.hihonor.hardware.sensor.posture");
        } catch (Exception e) {
            LogUtils.e("FoldingScreenManager", "honor getFold error!!" + e);
            isFold = isFoldModelListed();
        }

        return isFold;
    }

    private boolean isFoldModelListed() {
        boolean isListed = false;
        try {
            Context context = SohuApplication.getInstance4().getApplicationContext();
            String model = DeviceConstants.getDeviceModel(context);
            // Exact, case-sensitive model matches. An exception while reading the model defers to
            // the resource config.
            isListed = "FRI-AN00".equals(model)
                    || "FRI-AN10".equals(model)
                    || "MGI-AN00".equals(model)
                    || "VES-AN00".equals(model)
                    || "VER-AN00".equals(model)
                    || "VER-AN10".equals(model)
                    || "HUR-AN00".equals(model)
                    || "CAR-AN10".equals(model)
                    || "VCA-AN00".equals(model)
                    || "PTK-AN00".equals(model);

        } catch (Exception e) {
            LogUtils.e("FoldingScreenManager", "isSamsungFoldDevice getFold error!!" + e);
            isListed = isFoldResourceConfig();
        }

        return isListed;
    }

    private boolean getXiaomiFold() {
        boolean isFold = false;
        try {
            //小米是否是折叠机型，需要反射
            Class<?> localClass = Class.forName("android.os.SystemProperties");
            Method getMethod = localClass.getMethod("getInt", new Class[]{String.class, int.class});
            // Reads an int property with a default of 0 when it is unset. Only the value 2 means
            // foldable, so 0, 1 or any other value gives false.
            int type = (int) getMethod.invoke(localClass, "persist.sys.muiltdisplay_type", 0);
            isFold = (type == 2);
        } catch (Exception e) {
            LogUtils.e("FoldingScreenManager", "xiaomi getFold error!!" + e);

            //再根据资源文件最后兜底
            isFold = isFoldResourceConfig();
        }

        return isFold;
    }

    /**
     * Uses the same vendor feature-config singleton as the tablet check, but asks for the fold
     * feature. Only the four reflective exceptions fall back to the resource config.
     */
    private boolean getOppoFold() {
        boolean isFold = false;
        try {
            String classPath = "com.oplus.content.OplusFeatureConfigManager";
            Method getInstance;
            Class<?> ofcManagerClass = Class.forName(classPath);
            getInstance = ofcManagerClass.getMethod("getInstance");
            Object ofcManager = getInstance.invoke(null);

            Method hasFeature = ofcManagerClass.getDeclaredMethod("hasFeature", String.class);
            Object result = hasFeature.invoke(ofcManager, "oplus.hardware.type.fold");
            if (result instanceof Boolean) {
                isFold = (boolean) result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException |
                 IllegalAccessException e) {
            LogUtils.e("FoldingScreenManager", "oppo getFold error!!" + e);

            //再根据资源文件最后兜底
            isFold = isFoldResourceConfig();
        }
        return isFold;
    }

    private boolean getHuaweiFold() {
        boolean isFold = false;
        try {
            Context context = SohuApplication.getInstance4().getApplicationContext();
            // A false answer from PackageManager is final. The resource config is consulted only
            // when this call throws.
            isFold = context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
        } catch (Exception e) {
            LogUtils.e("FoldingScreenManager", "huawei getFold error!!" + e);

            //再根据资源文件最后兜底
            isFold = isFoldResourceConfig();
        }
        return isFold;
    }

    private boolean getVivoFold() {
        boolean isFold = false;
        try {
            Class<?> localClass = Class.forName("android.util.FtDeviceInfo");
            Method getMethod = localClass.getMethod("getDeviceType");
            Object type = getMethod.invoke(localClass);
            // Only the exact device type "foldable" counts, and any exception falls back to the
            // resource config.
            isFold = ("foldable".equals(type));
        } catch (Exception e) {
            LogUtils.e("FoldingScreenManager", "vivo getFold error!!" + e);

            //再根据资源文件最后兜底
            isFold = isFoldResourceConfig();
        }
        return isFold;
    }


    /**
     * 更新sp中是否是折叠设备
     */
    public void updateFoldDevice(boolean bFoldingDevice) {

        //设备是折叠设备且sp中还未保存过，则更新sp中的
        if (bFoldingDevice && !AdPrivacyPreferenceTools.isFeedAutoPlayOn(SohuApplication.getInstance4().getApplicationContext())) {
            //将结果保存在sp中
            AdPrivacyPreferenceTools.isDauSet(SohuApplication.getInstance4().getApplicationContext(), true);
            // Writes true only when the caller reports a foldable and the cached flag is not yet
            // set. A false argument never clears a stored true.
            LogUtils.d("FoldingScreenManager", "updateFoldDevice : 更新sp中折叠设备" );
            return;
        }
        LogUtils.d("FoldingScreenManager", "updateFoldDevice : 不更新sp中折叠设备" );
    }

    private static class InstanceHolder {
        private static FoldingScreenManager instance = new FoldingScreenManager();
    }
}
