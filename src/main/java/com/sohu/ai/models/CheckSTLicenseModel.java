/*
 * Response model with a public list of entries, each holding an id, a name, an address, a type
 * code and an md5 string as public fields.
 */
package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

import java.util.List;

public class CheckSTLicenseModel extends AbstractBaseModel {
    public List<CheckSTLicenseData> data;

    public static class CheckSTLicenseData{

        public int id;
        public String name;
        public String address;
        public int type;
        public String md5;
    }

}
