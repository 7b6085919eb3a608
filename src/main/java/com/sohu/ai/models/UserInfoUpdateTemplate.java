/*
 * Pairs an update type with an untyped payload; both are set only by the constructor, since the
 * class has no setters.
 */
package com.sohu.ai.models;

import com.sohu.ai.models.enums.UserInfoUpdateType;

public class UserInfoUpdateTemplate {
    private UserInfoUpdateType updateType = null;
    private Object updateObject = null;

    public UserInfoUpdateTemplate(UserInfoUpdateType type, Object object){
        this.updateType = type;
        this.updateObject = object;
    }

    public Object getUpdateObject() {
        return updateObject;
    }

    public UserInfoUpdateType getUpdateType() {
        return updateType;
    }
}
