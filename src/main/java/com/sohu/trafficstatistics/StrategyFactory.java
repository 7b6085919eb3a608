/*
 * Hands out one shared strategy instance per strategy class, building it by reflection on first
 * request and caching it in a static map.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class StrategyFactory {
    /**
     * Keyed by the exact class requested; entries are never removed, so an instance keeps the
     * Context passed on its first successful call.
     */
    private static Map<Class<? extends AbsStatisticStrategy>, AbsStatisticStrategy> strategies = new HashMap<>();

    public synchronized static AbsStatisticStrategy getStrategy(Class<? extends AbsStatisticStrategy> type, Context context) {
        AbsStatisticStrategy absStatisticStrategy = strategies.get(type);
        if (absStatisticStrategy == null) {
            try {
                // The class must declare a constructor taking exactly a Context. On any reflection
                // failure the error is logged, null is returned and nothing is cached, so a later
                // call tries again.
                Constructor<? extends AbsStatisticStrategy> declaredConstructor = type.getDeclaredConstructor(Context.class);
                absStatisticStrategy = declaredConstructor.newInstance(context);
                strategies.put(type, absStatisticStrategy);
            } catch (InstantiationException e) {
                LogUtils.e("StragetyFactory", e);
            } catch (IllegalAccessException e) {
                LogUtils.e("StragetyFactory", e);
            } catch (IllegalArgumentException e) {
                LogUtils.e("StragetyFactory", e);
            } catch (InvocationTargetException e) {
                LogUtils.e("StragetyFactory", e);
            } catch (NoSuchMethodException e) {
                LogUtils.e("StragetyFactory", e);
            }
        }
        return absStatisticStrategy;
    }
}
