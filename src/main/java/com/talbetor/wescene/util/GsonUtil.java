/*
 * Deserializes JSON into the given reflective Type with a default Gson; any failure, such as
 * malformed JSON, is printed and yields null.
 */
package com.talbetor.wescene.util;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtil {
    public static <T> T fromJson(String data, Type type) {
        com.google.gson.Gson gson = new GsonBuilder().create();
        T dataobj = null;
        try {
            dataobj = (T) gson.fromJson(data, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataobj;
    }
}
