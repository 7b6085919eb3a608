/*
 * Holds the text and picture settings of one login guide as strings, set and read through
 * accessors, with a toString that prints every field.
 */
package com.sohu.ai.models;

public class LoginGuide {

    private String config_name;
    private String sub_title;
    private String active_id;
    /**
     * Kept as a string; nothing here parses it or compares it as a number.
     */
    private String weight;
    private String main_title;
    private String pic;
    private String button_to_copy;

    public String getActive_id() {
        return active_id;
    }

    public String getConfig_name() {
        return config_name;
    }

    /**
     * The only reader of button_to_copy, under a name that does not match its setter
     * setButton_to_copy, so code that pairs getters and setters by name will not link the two.
     */
    public String getLoginButtonText() {
        return button_to_copy;
    }

    public String getMain_title() {
        return main_title;
    }

    public String getPic() {
        return pic;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getWeight() {
        return weight;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }

    public void setButton_to_copy(String button_to_copy) {
        this.button_to_copy = button_to_copy;
    }

    public void setConfig_name(String config_name) {
        this.config_name = config_name;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' rather than
        // being left out.
        return "LoginGuide{" +
                "config_name='" + config_name + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", active_id='" + active_id + '\'' +
                ", weight='" + weight + '\'' +
                ", main_title='" + main_title + '\'' +
                ", pic='" + pic + '\'' +
                ", button_to_copy='" + button_to_copy + '\'' +
                '}';
    }
}
