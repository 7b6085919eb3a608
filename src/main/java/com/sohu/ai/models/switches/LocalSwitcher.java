/*
 * A checkable switch whose only effect is its stored checked state, with both toast texts given to
 * the constructor.
 */
package com.sohu.ai.models.switches;

/**
 * 描述: 只用来开启本地开关的combo，对使用模块没有任何影响。
 */
public class LocalSwitcher extends CheckSwitcher {
    public LocalSwitcher(String key, String desc, String formalToast, String testToast) {
        this.key = key;
        this.desc = desc;
        this.formalToast = formalToast;
        this.testToast = testToast;
    }
}
