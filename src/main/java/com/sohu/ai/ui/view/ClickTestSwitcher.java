package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.ai.models.switches.ClickSwitcher;

/**
 * Test-page row for a {@link ClickSwitcher}: shows its description and runs its click action.
 * Reuses the {@link TestSwitcher} row with the switch hidden.
 */
public class ClickTestSwitcher extends TestSwitcher {

    public ClickTestSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        switcher.setVisibility(View.GONE);
    }

    public void init(final ClickSwitcher clickSwitcher) {
        if (clickSwitcher == null) {
            return;
        }
        if (clickSwitcher.getDesc() != null) {
            descText.setText(clickSwitcher.getDesc());
        }
        setOnClickListener(clickSwitcher.getOnClickListener());
    }
}
