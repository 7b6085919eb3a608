/*
 * Plain message types that ShreUiSimpleListener posts on EventBus and TencentShareClient
 * subscribes to, each carrying the SDK error or warning code where one exists.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import com.tencent.tauth.UiError;

public class TencentShareEvent {

    public static class TencentSuccessEvent {
    }

    public static class TencentCancelEvent {
    }

    public static class TencentErrorEvent {
        /**
         * May be null, since onError forwards whatever UiError the SDK passed.
         */
        private UiError error;
        
        public TencentErrorEvent(UiError error) {
            super();
            this.error = error;
        }

        public UiError getError() {
            return error;
        }

        public void setError(UiError error) {
            this.error = error;
        }
    }
    
    public static class TencentWarningEvent {
        private int code;

        public TencentWarningEvent(int code) {
            super();
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
