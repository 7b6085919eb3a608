/*
 * Serializable holder for a list of tip strings and start and end time strings, filled and read
 * through setters and getters that do no checks.
 */
package com.sohu.ai.models;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerLoadingTip implements Serializable

{

    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 5972694756815698935L;

    private String end_time;

    private String start_time;

    private ArrayList<String> tips;



    public String getEnd_time() {

        return end_time;

    }



    public String getStart_time() {

        return start_time;

    }



    public ArrayList<String> getTips() {

        return tips;

    }



    public void setEnd_time(String end_time) {

        this.end_time = end_time;

    }



    public void setStart_time(String start_time) {

        this.start_time = start_time;

    }



    public void setTips(ArrayList<String> tips) {

        this.tips = tips;

    }

}
