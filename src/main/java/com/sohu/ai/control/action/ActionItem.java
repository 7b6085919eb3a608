/*
 * Holds an action's numeric id and name, with getters and no setters.
 */
package com.sohu.ai.control.action;

public class ActionItem{
    private long actionId;
    private String actionName;



    public long getActionId() {
        return actionId;
    }


    public String getActionName() {
        return actionName;
    }

}
