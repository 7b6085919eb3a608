package com.sohu.ai.common;

import android.app.Application;

import com.sohu.ai.common.init.AppInitializer2;

/**
 * getInstance() returns null until the framework constructs this Application, which sets instance.
 */
public class ComponentApp extends Application  {
     private static ComponentApp instance;

     // Epoch millis as a decimal string, set when the app enters the foreground.
     private String sessionTime;

     public void setSessionTime(String sessionTime) { this.sessionTime = sessionTime; }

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
