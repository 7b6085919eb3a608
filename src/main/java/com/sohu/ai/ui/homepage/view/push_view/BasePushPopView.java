/*
 * Base for pop views that build into a container, holding the observer that their button clicks
 * report to.
 */
package com.sohu.ai.ui.homepage.view.push_view;

import android.view.ViewGroup;

public abstract class BasePushPopView {

    protected final PushPopObserver mObserver;

    BasePushPopView(PushPopObserver observer) {
        this.mObserver = observer;
    }

    public abstract void onCreateView(ViewGroup viewGroup);

    public abstract void onPutTitle(String str);

    public abstract void onPutContent(String str);
}
