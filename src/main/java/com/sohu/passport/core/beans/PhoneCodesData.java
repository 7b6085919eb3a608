/*
 * Builds the list of dialing codes the server returns, and supplies DEFAULT as a fixed fallback
 * list. The constructor reparses the raw response itself to reach the top-level data array, and
 * turns each object entry into an immutable PhoneCode. data is left as an empty array when the
 * call failed or nothing usable came back. PhoneCode.toString returns only the dialing code, so
 * anything that prints these objects shows a value such as 86.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneCodesData extends ApiResponse<PhoneCodesData.PhoneCode[]> implements Serializable {
    public PhoneCodesData(String response) throws Exception {
        super(response);
        // Reads data from the raw text rather than from jsonObj. A response that is not a JSON
        // object throws JSONException here.
        JSONArray array = new JSONObject(response).optJSONArray("data");
        // Starting with an empty array means callers never receive null, even on failure.
        data = new PhoneCode[0];
        if (isSuccessful() && array != null) {
            ArrayList<PhoneCode> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped, and missing fields inside an
                // entry become empty strings.
                if (json != null) {
                    list.add(new PhoneCode(
                            json.optString("country"),
                            json.optString("countryCode3"),
                            json.optString("countryEnglishName"),
                            json.optString("phoneCode"),
                            json.optString("countryCode2")));
                }
            }
            if (list.size() > 0) {
                // toArray with a zero-length array allocates a new array of the list's size; for
                // example, 13 entries give a 13-element array.
                data = list.toArray(data);
            }
        }
    }

    /**
     * Ordered by dialing code from highest to lowest, 886 down to 1. Canada and the United States
     * share code 1, so the code alone does not identify a country.
     */
    public static final PhoneCode[] DEFAULT = new PhoneCode[]{
            new PhoneCode("中国台湾", "TWN", "Taiwan", "886", "TW"),
            new PhoneCode("中国澳门", "MAC", "Macau", "853", "MO"),
            new PhoneCode("中国香港", "HKG", "Hong Kong", "852", "HK"),
            new PhoneCode("中国大陆", "CHN", "China", "86", "CN"),
            new PhoneCode("韩国", "KOR", "South Korea", "82", "KR"),
            new PhoneCode("日本", "JPN", "Japan", "81", "JP"),

            new PhoneCode("新加坡", "SGP", "Singapore", "65", "SG"),
            new PhoneCode("澳大利亚", "AUS", "Australia", "61", "AU"),
            new PhoneCode("马来西亚", "MYS", "Malaysia", "60", "MY"),
            new PhoneCode("德国", "DEU", "Germany", "49", "DE"),
            new PhoneCode("英国", "GBR", "United Kingdom", "44", "GB"),
            new PhoneCode("加拿大", "CAN", "Canada", "1", "CA"),
            new PhoneCode("美国", "USA", "United States", "1", "US"),
    };

    public static class PhoneCode implements Serializable {
        public final String country;// 对应的国家
        public final String countryCode3;// 对应的国家代码(三位字母)
        public final String countryEnglishName;// 对应的国家英文名称
        public final String phoneCode;// 对应的区号
        public final String countryCode2;// 对应的国家代码(两位字母)

        public PhoneCode(String country,
                         String countryCode3,
                         String countryEnglishName,
                         String phoneCode,
                         String countryCode2) {
            this.country = country;
            this.countryCode3 = countryCode3;
            this.countryEnglishName = countryEnglishName;
            this.phoneCode = phoneCode;
            this.countryCode2 = countryCode2;
        }

        @Override
        public String toString() {
            // Returns the bare code without a plus sign, e.g. 852 for Hong Kong.
            return phoneCode;
        }
    }
}
