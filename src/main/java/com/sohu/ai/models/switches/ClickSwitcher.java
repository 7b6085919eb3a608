/*
 * A switch entry that runs a click action instead of holding a checked state; its constructor sets
 * only the description, so the key stays null.
 */
package com.sohu.ai.models.switches;

import android.view.View;

public class ClickSwitcher extends AbsSohuSwitcher {
    private View.OnClickListener listener;

    public ClickSwitcher(String desc) {
        this.desc = desc;
    }

    public View.OnClickListener getOnClickListener() {
        return listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
