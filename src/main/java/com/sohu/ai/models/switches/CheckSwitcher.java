/*
 * Holds the on/off state of a checkable switch, plus toast texts for its test and formal states.
 * The listener from getSwitchListener sends every change to defaultActionOnSwitchChanged, which
 * subclasses override to act on the new state.
 */
package com.sohu.ai.models.switches;

import com.sohu.ai.ui.view.TestSwitcher;

public abstract class CheckSwitcher extends AbsSohuSwitcher {
    protected boolean checked;
    protected String testToast;
    protected String formalToast;

    /**
     * The default listener only runs the overridable hook, so the state and any subclass side
     * effects follow each switch change.
     */
    protected TestSwitcher.SwitchListener switchListener = new TestSwitcher.SwitchListener() {
        @Override
        public void onSwitchChanged(boolean isChecked, boolean isInitialValue) {
            defaultActionOnSwitchChanged(isChecked, isInitialValue);
        }
    };

    /**
     * isChecked 和 isInitValue 组合有以下几种情况
     * isChecked == true && isInitialValue == true 碰到这种情况,说明这是初始化值
     * isChecked == false && isInitialValue == true 碰到这种情况,说明这是初始化值
     * isChecked == true && isInitialValue == false 碰到这种情况,说明值做了变化,从false变成了true
     * isChecked == false && isInitialValue == false 碰到这种情况,说明值做了变化,从true变成了false
     *
     * @param isChecked
     * @param isInitialValue 是否是初始值
     */

    public void defaultActionOnSwitchChanged(boolean isChecked, boolean isInitialValue) {
        // Only the field is updated here; subclasses call super first and then do their own work.
        checked = isChecked;
    }

    public String getFormalToast() {
        return formalToast;
    }

    public TestSwitcher.SwitchListener getSwitchListener() {
        return switchListener;
    }

    public String getTestToast() {
        return testToast;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the field directly without running the hook, so subclass side effects such as domain
     * registration do not happen.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFormalToast(String formalToast) {
        this.formalToast = formalToast;
    }

    /**
     * Installs a wrapper in which the built-in hook runs before the given listener, so a custom
     * listener cannot skip the state tracking. The given listener is called on every change, so it
     * must not be null.
     */
    public void setSwitchListener(final TestSwitcher.SwitchListener switchListener) {
        this.switchListener = new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isChecked, boolean isInitialValue) {
                defaultActionOnSwitchChanged(isChecked, isInitialValue);
                switchListener.onSwitchChanged(isChecked, isInitialValue);
            }
        };
    }

    public void setTestToast(String testToast) {
        this.testToast = testToast;
    }

}
