/*
 * Holds permission requests split into those that can still be asked and those marked
 * never-ask-again, and classifies the pair. getType checks stillAskList first. For example, one
 * item in each list gives Still_Permission_To_Ask. Two empty lists give Pass_All_Permissions.
 */
package com.sohu.ai.system.permission;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装权限提示的实体数据
 */
public class TwoPermissionModeList {

    public List<PermissionModel> stillAskList = new ArrayList<>();
    public List<PermissionModel> neverAskAgainList = new ArrayList<>();

    public Type getType() {
        if (CollectionUtils.isNotEmpty(stillAskList)) {
            return Type.Still_Permission_To_Ask;
        } else if (CollectionUtils.isNotEmpty(neverAskAgainList)) {
            return Type.Never_Ask_Again_Permission;
        } else {
            return Type.Pass_All_Permissions;
        }
    }

    public enum Type {
        Still_Permission_To_Ask,
        Never_Ask_Again_Permission,
        Pass_All_Permissions
    }

}
