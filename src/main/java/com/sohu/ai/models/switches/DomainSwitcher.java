/*
 * A checkable switch that, while on, registers its name-to-URL map with the shared DomainReplacer
 * under its key and removes it when turned off. A static counter tallies how many such switches
 * are on across all instances, and isTestEnvironment reports whether any are. Each instance also
 * carries a list of type tags that callers can extend or replace. When no toast text was set, the
 * map's keys or values are shown instead.
 */
package com.sohu.ai.models.switches;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.control.http.DomainReplacer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 测试服切换类
 * <p/>
 * 包含名称、域名的映射。
 */
public class DomainSwitcher extends CheckSwitcher {

    public enum DomainSwitcherType {
        NORMAL,
        SECOND_ENV,
        SERVER;
    }


    /**
     * Both constructors seed this list with NORMAL; add does not check for duplicates.
     */
    private List<DomainSwitcherType> domainSwitcherTypes = new ArrayList<>();

    // 一组 [名称、URL]映射。
    protected Map<String, String> domainMap;


    // 当前已打开的测试环境开关数量
    private static int switcherCheckedCount;

    public static boolean isTestEnvironment() {
        return switcherCheckedCount > 0;
    }

    public DomainSwitcher(String key, String desc, Map<String, String> domainMap) {
        this.key = key;
        this.desc = desc;
        this.domainMap = domainMap;
        domainSwitcherTypes.add(DomainSwitcherType.NORMAL);
    }

    /**
     * Builds a one-entry map from result to domain.
     */
    public DomainSwitcher(String key, String desc, String result, String domain) {
        this.key = key;
        this.desc = desc;
        this.domainMap = new HashMap<>();
        this.domainMap.put(result, domain);
        domainSwitcherTypes.add(DomainSwitcherType.NORMAL);
    }

    public void addDomainSwitcherType(DomainSwitcherType domainSwitcherType) {
        domainSwitcherTypes.add(domainSwitcherType);
    }
    /**
     * Also drops the default NORMAL, so only the given type remains and isNormalType becomes false
     * unless that type is NORMAL.
     */
    public void clearAndSetDomainType(DomainSwitcherType domainSwitcherType) {
        domainSwitcherTypes.clear();
        domainSwitcherTypes.add(domainSwitcherType);
    }

    @Override
    public void defaultActionOnSwitchChanged(boolean isChecked, boolean isInitialValue) {
        super.defaultActionOnSwitchChanged(isChecked, isInitialValue);
        if (isChecked) {
            // Every on event counts, including an initial true value, because only the off branch
            // checks isInitialValue.
            switcherCheckedCount += 1;

            DomainReplacer.getInstance().putDomainMap(key, domainMap);
        } else {
            /*
            * 读取配置得到的初始关闭状态不算一次切换，
            * 对isInitialValue进行判断，防止计数器错误地变成负数
            * */
            if (!isInitialValue){
                // Example: with two switches on the count is 2; turning one off gives 1, and
                // isTestEnvironment stays true until the count reaches 0.
                switcherCheckedCount -= 1;
            }

            DomainReplacer.getInstance().removeDomainMap(key);
        }
    }

    public boolean isNormalType() {
        return domainSwitcherTypes.contains(DomainSwitcherType.NORMAL);
    }

    public boolean isSecondEnvType() {
        return domainSwitcherTypes.contains(DomainSwitcherType.SECOND_ENV);
    }

    public boolean isServerType() {
        return domainSwitcherTypes.contains(DomainSwitcherType.SERVER);
    }

    @Override
    public String getFormalToast() {
        if (StringUtils.isNotBlank(formalToast)) {
            return super.getFormalToast();
        }
        // Falls back to the key followed by the set of map keys, the names.
        return key + " 正式地址为：" + domainMap.keySet();
    }

    @Override
    public String getTestToast() {
        if (StringUtils.isNotBlank(testToast)) {
            return super.getTestToast();
        }
        // Falls back to the key followed by the map values, the URLs.
        return key + " 测试地址为：" + domainMap.values();
    }
}
