// Stand-in for the user model of the sister tablet app (package com.sohu.tv), whose serialized
// users BaseUserPreference converts when that app upgrades its preference file. Not in this
// source tree; only the member BaseUserPreference calls.
package com.sohu.tv.model;

import java.io.Serializable;

public class SohuUser implements Serializable {

    private String passport;
    private String uid;
    private String nickname;

    /** The same user in this app's model. */
    public com.sohu.sohuvideo.models.SohuUser convertToSohuUser() {
        com.sohu.sohuvideo.models.SohuUser user = new com.sohu.sohuvideo.models.SohuUser();
        user.setPassport(passport);
        user.setUid(uid);
        user.setNickname(nickname);
        return user;
    }
}
