/*
 * Three static checks that read a hooking framework's runtime state through reflection and report
 * whether this app appears in it. Class, field and method names are kept as Base64 strings and
 * decoded on each call. Classes load from the system class loader, so each check returns false
 * when those classes are absent there.
 */
package com.sohu.ai.system;

import android.content.Context;
import android.util.Base64;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class HookUtil {

    public static boolean hasXposedHelpersHook(Context context) {
        context.getFilesDir();

        String msg = null;
        // Reads a static Map field from an encoded class and serialises its keys to a JSON array
        // string. It reports true if that string contains "sohuvideo". Any failure leaves msg null
        // and gives false.
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();

            Class<?> dexErrorClass = classLoader.loadClass(new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRIZWxwZXJz", Base64.NO_WRAP)));
            Field dexField = dexErrorClass.getDeclaredField(new String(Base64.decode("ZmllbGRDYWNoZQ==", Base64.NO_WRAP)));
            dexField.setAccessible(true);
            List<Object> names = new ArrayList<>();
            names.addAll(((Map) dexField.get(null)).keySet());
            JSONArray jsonArray = new JSONArray(names);
            msg = jsonArray.toString();
        } catch (Exception e) {

        }

        LogUtils.d("HashUtil", "FieldInHook msg:" + msg);

        if (msg != null && msg.contains("sohuvideo")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasHookedPackage(Context context) {
        try {
            // Reads an encoded static Map field and returns true at the first key whose text
            // contains this app's package name. The second class and method must also resolve,
            // because a missing one throws. Every exception gives false.
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();

            Class<?> dexErrorClass = classLoader.loadClass(new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=", Base64.NO_WRAP)));
            Field dexField = dexErrorClass.getDeclaredField(new String(Base64.decode("c0hvb2tlZE1ldGhvZENhbGxiYWNrcw==", Base64.NO_WRAP)));
            dexField.setAccessible(true);

            Class<?> mapClass = classLoader.loadClass(new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2UkQ29weU9uV3JpdGVTb3J0ZWRTZXQ=", Base64.NO_WRAP)));

            Method mapMethod = mapClass.getDeclaredMethod(new String(Base64.decode("Z2V0U25hcHNob3Q=", Base64.NO_WRAP)));

            for (Map.Entry entry : ((Map<?, ?>) dexField.get(null)).entrySet()) {
                // Each entry is logged before it is tested, so a long map produces many log lines.
                LogUtils.d("HashUtil", "key = " + entry.getKey().toString() + ",value = " + entry.getValue().toString() + "/n");
                if (entry.getKey().toString().contains(context.getPackageName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            LogUtils.d("HashUtil", e.toString());
            return false;
        }
    }

    public static boolean hasXposedBridgeHook(Context context) {
        context.getFilesDir();
        try {
            throw new Exception("凸一_一凸");
        } catch (Exception e) {
            LogUtils.d("HashUtil", e.toString());
            // Scans the whole captured stack, skipping null frames and null class names. Unlike
            // HookDetector.isHooked it does not stop early: either of two encoded class-and-method
            // pairs sets the result.
            boolean ret = false;
            for (StackTraceElement item : e.getStackTrace()) {
                if (item != null && item.getClassName() != null) {
                    if (item.getClassName().equals(new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=", Base64.NO_WRAP)))
                            && item.getMethodName().equals(new String(Base64.decode("bWFpbg==", Base64.NO_WRAP)))) {
                        ret = true;
                    }
                    if (item.getClassName().equals(new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=", Base64.NO_WRAP)))
                            && item.getMethodName().equals(new String(Base64.decode("aGFuZGxlSG9va2VkTWV0aG9k", Base64.NO_WRAP)))) {
                        ret = true;
                    }
                }
            }
            LogUtils.d("HashUtil", "Exception hit hash:" + ret);
            return ret;
        }
    }

}
