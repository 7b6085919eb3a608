/*
 * Holds version, model and user agent strings; Lombok @Data adds accessors, and @NonNull makes the
 * constructor and setters throw NullPointerException on null.
 */
package com.sohu.passport.sdk;

import lombok.Data;
import lombok.NonNull;

@Data
public class PrivateInfo {
    @NonNull
    private String Version;

    @NonNull
    private String Model;

    @NonNull
    private String UserAgent;

    public PrivateInfo(@NonNull String Version, @NonNull String Model, @NonNull String UserAgent) {
        this.Version = Version;
        this.Model = Model;
        this.UserAgent = UserAgent;
    }

}
