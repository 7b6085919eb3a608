/*
 * Receives the first-button and second-button taps from a pop view.
 */
package com.sohu.ai.ui.homepage.view.push_view;

public interface PushPopObserver {

    void onFirstButtonClick(boolean isFilled);

    void onSecondButtonClick(boolean isFilled);
}
