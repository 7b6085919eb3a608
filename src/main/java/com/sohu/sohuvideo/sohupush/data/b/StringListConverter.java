/*
 * Room type converters that store a List<String> column as Gson JSON text and parse it back,
 * creating a new Gson on each call.
 */
package com.sohu.sohuvideo.sohupush.data.b;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StringListConverter {

    @TypeConverter
    public static String listToJson(List<String> value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public static List<String> jsonToList(String value) {
        // The TypeToken keeps the generic element type, so Gson builds a list of strings.
        Type type = new TypeToken<List<String>>() {}.getType();
        return new Gson().fromJson(value, type);
    }

}
