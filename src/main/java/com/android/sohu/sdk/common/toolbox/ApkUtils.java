/*
 * Checks whether a package is installed, test-parses an APK file and opens the system installer
 * for an APK. The parse check loads android.content.pm.PackageParser by reflection and ignores its
 * Context argument. Installation passes the file to an ACTION_VIEW activity, as a content URI from
 * API 24 and as a file URI below that. The methods share no state.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;

public class ApkUtils {
    public static boolean isAppInstalled(String packageName, Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取指定包名程序的包信息
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for no extra package details; an unknown name throws
            // NameNotFoundException rather than returning null.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("ApkUtils", e);
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isValidApk(String apkPath, Context context) {
        String PATH_PackageParser = "android.content.pm.PackageParser";
        // These types must match the declared parameters exactly, or getDeclaredMethod throws and
        // the method returns false.
        Class<?>[] typeArgs = new Class<?>[] { File.class, String.class,
                DisplayMetrics.class, int.class };
        Object[] valueArgs = new Object[4];
        try {
            Class<?> packageParserType = Class.forName(PATH_PackageParser);
            Object packageParser = packageParserType.getConstructor(
                    String.class).newInstance(apkPath);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            valueArgs[0] = new File(apkPath);
            valueArgs[1] = apkPath;
            valueArgs[2] = metrics;
            valueArgs[3] = 0;
            Method pkgParser_parsePackageMtd = packageParserType
                    .getDeclaredMethod("parsePackage", typeArgs);
            Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(
                    packageParser, valueArgs);
            if (pkgParserPkg == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    public static void installApk(File file, Context context) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 由于没有在Activity环境下启动Activity,设置下面的标签  
            if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                // setFlags replaces all flags, so it must run before addFlags; in the other order
                // NEW_TASK would be cleared.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The authority is the app's package name plus a fixed suffix; FileProvider throws
                // IllegalArgumentException unless a provider with it is declared and its paths
                // cover the file.
                Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".sohu.ai.provider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }
    }
}
