/*
 * An Application subclass that publishes itself through a static context field when it is created.
 */
package com.belviren.customQuiz;

import android.app.Application;
import android.content.Context;

public class CAQ extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

}
