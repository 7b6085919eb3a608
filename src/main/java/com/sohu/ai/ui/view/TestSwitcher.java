/*
 * Settings row that binds one CheckSwitcher to a switch widget and a label. init must run first:
 * it stores the switcher, shows its initial state and description, and makes a tap flip the value
 * saved in preferences. Both tapping and setChecked go through changeSwitch, which persists the
 * value, updates the widget and SwitcherManager, shows a toast and notifies the switcher's
 * listener.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sohu.ai.R;
import com.sohu.ai.models.switches.CheckSwitcher;
import com.sohu.ai.models.switches.DomainSwitcher;
import com.sohu.ai.models.switches.SwitcherManager;
import com.sohu.ai.system.AdPrivacyPreferenceTools;

public class TestSwitcher extends RelativeLayout {
    private CheckSwitcher switcherImpl;
    protected TextView descText;
    protected SwitchCompat switcher;
    protected Context mContext;

    public TestSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Assumes init has stored a switcherImpl. A blank key returns before anything changes;
     * otherwise the order is preferences, widget, SwitcherManager, toast, listener. A missing
     * listener throws only after every earlier step has taken effect. For example, true shows
     * getTestToast() and false shows getFormalToast().
     */
    private void changeSwitch(boolean isChecked) {
        String key = switcherImpl.getKey();
        if (StringUtils.isBlank(key)) {
            return;
        }
        AdPrivacyPreferenceTools.updateBooleanValue(mContext, key, isChecked);
        switcher.setChecked(isChecked);
        SwitcherManager.setSwitchState(key, isChecked);
        ToastUtils.showLongToast(mContext, switcher.isChecked() ? switcherImpl.getTestToast() : switcherImpl.getFormalToast());
        SwitchListener listener = switcherImpl.getSwitchListener();
        if (listener == null) {
            throw new RuntimeException("SCJ PLEASE CHECK !!!");
        }
        // This class always passes false as the second argument.
        listener.onSwitchChanged(isChecked, false);
    }

    private void setDescText(String desc) {
        // A blank description keeps whatever text the inflated layout already holds.
        if (!StringUtils.isBlank(desc)) {
            descText.setText(desc);
        }
    }

    public CheckSwitcher getSwitcherImpl() {
        return switcherImpl;
    }

    public void init(final CheckSwitcher switcherImpl) {
        // A null switcher is ignored, so no click listener is set and switcherImpl stays
        // unchanged.
        if (switcherImpl == null) {
            return;
        }
        this.switcherImpl = switcherImpl;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                final String key = switcherImpl.getKey();
                // Toggle relative to the persisted value, not the widget state
                final boolean newCheck = !AdPrivacyPreferenceTools.getBooleanSetting(mContext, key);
                changeSwitch(newCheck);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The initial widget state comes from the switcher itself, whereas clicks read the stored
        // preference.
        switcher.setChecked(switcherImpl.isChecked());
        setDescText(switcherImpl.getDesc());
    }

    protected void initViews(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.custom_test_switcher, this, true);
        descText = findViewById(R.id.desc_text);
        switcher = findViewById(R.id.switcher);
    }

    /**
     * Reports the widget state, which changeSwitch sets to the value it last wrote.
     */
    public boolean isChecked() {
        return switcher.isChecked();
    }

    public boolean isNormalDomainSwitcher() {
        // The three domain checks return false for any other switcher type and before init, since
        // instanceof is false for null.
        if (switcherImpl instanceof DomainSwitcher) {
            return ((DomainSwitcher) switcherImpl).isNormalType();
        }
        return false;
    }

    public boolean isSecondEnvDomainSwitcher() {
        if (switcherImpl instanceof DomainSwitcher) {
            return ((DomainSwitcher) switcherImpl).isSecondEnvType();
        }
        return false;
    }

    public boolean isServerDomainSwitcher() {
        if (switcherImpl instanceof DomainSwitcher) {
            return ((DomainSwitcher) switcherImpl).isServerType();
        }
        return false;
    }

    public void setChecked(boolean check) {
        // Takes the same persist-and-notify path as a tap, including the toast.
        changeSwitch(check);
    }

    public interface SwitchListener {
        void onSwitchChanged(boolean isChecked, boolean isUpdate);
    }
}
