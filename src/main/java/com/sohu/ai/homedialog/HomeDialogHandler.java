/*
 * Contract for handlers that expose a dialog and accept home dialog events.
 */
package com.sohu.ai.homedialog;

import com.sohu.ai.models.HomeDialogEventModel;

public interface HomeDialogHandler<T> {
    T getDialog();
    void handleEvent(HomeDialogEventModel event);
}
