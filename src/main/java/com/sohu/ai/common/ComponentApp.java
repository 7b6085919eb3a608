package com.sohu.ai.common;

import android.app.Application;

import com.sohu.ai.common.init.AppInitializer2;

/**
 * getInstance() returns null until the framework constructs this Application, which sets instance.
 */
public class ComponentApp extends Application  {
     private static ComponentApp instance;

     public static ComponentApp getInstance() {
        return instance;
    }

    public ComponentApp(){
        instance = this;

    }


    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer2.initialize();
    }




}
