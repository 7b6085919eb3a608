/*
 * Base for switch entries, holding a key and a description that subclasses fill in.
 */
package com.sohu.ai.models.switches;

public abstract class AbsSohuSwitcher {
    protected String key;
    protected String desc;

    public String getDesc() {
        return desc;
    }

    public String getKey() {
        return key;
    }
}
