/*
 * Holds one area record (code, name, spell and tag) as plain strings, with getters, setters and a
 * debugging string form. The three-argument constructor sets every field except tag, which stays
 * null until setTag is called.
 */
package com.sohu.ai.models;

public class PhoneZoneModel {

    private String area_code;
    private String area_name;
    private String spell;
    private String tag;

    public PhoneZoneModel () {
    }

    public PhoneZoneModel (String area_code, String area_name, String spell) {
        this.area_code = area_code;
        this.area_name = area_name;
        this.spell = spell;
    }

    public String getArea_code () { return area_code;}

    public String getArea_name () { return area_name;}

    public String getSpell () { return spell;}

    public String getTag () { return tag;}

    public void setArea_code (String area_code) { this.area_code = area_code;}

    public void setArea_name (String area_name) { this.area_name = area_name;}

    public void setSpell (String spell) { this.spell = spell;}

    public void setTag (String tag) { this.tag = tag;}

    @Override
    public String toString () {
        // Null fields print as the text null, so an unset tag shows as tag='null'.
        return "PhoneZoneModel{" +
               "area_code='" + area_code + '\'' +
               ", area_name='" + area_name + '\'' +
               ", spell='" + spell + '\'' +
               ", tag='" + tag + '\'' +
               '}';
    }
}
