package com.sohu.ai.ui.view;

import android.webkit.PermissionRequest;

/**
 * Holder of the web page permission hooks used by {@link VideoEnabledWebChromeClient}.
 */
public final class KeyboardHeightProvider {

    private KeyboardHeightProvider() {
    }

    /**
     * Lets the page owner handle a web permission prompt itself (e.g. ask the user first).
     */
    public interface PermissionRequestInterceptor {

        /**
         * @return true if the interceptor takes the geolocation prompt and answers through process
         */
        boolean onGeolocationPermissionsShowPrompt(PermissionProcess process);

        /**
         * @return true if the interceptor takes the request and answers through process
         */
        boolean onIntercept(PermissionRequest permissionRequest, PermissionProcess process);

        /**
         * Answer to an intercepted request.
         */
        interface PermissionProcess {
            void allow();

            void deny();
        }

        /**
         * Answer seen from the client side: allowing goes on with the request, denying falls back.
         */
        interface Continuation extends PermissionProcess {
            void proceed();

            void fallback();

            @Override
            default void allow() {
                proceed();
            }

            @Override
            default void deny() {
                fallback();
            }
        }
    }
}
