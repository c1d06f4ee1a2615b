package com.talbetor.wescene.util;

import com.google.gson.m;

import java.lang.reflect.Type;

public class GsonUtil {
    public static <T> T fromJson(String data, Type type) {
        com.google.gson.e gson = new m().a();
        T dataobj = null;
        try {
            dataobj = (T) gson.a(data, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataobj;
    }
}
