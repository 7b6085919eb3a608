/*
 * Contract for a splash page that loads content, hides itself and reports visibility.
 */
package com.sohu.ai.splash;

public interface SplashPage {


    //加载内容
    void loadContent();

    void hideSplashPage(boolean isFinalizing);

    /**
     * 是否在显示开屏页
     */
    boolean isSplashPageReallyShowing();

}
