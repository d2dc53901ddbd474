/*
 * Keeps the running Application in a static field, then runs the push helper's pre-init and init,
 * in that order, at start.
 */
package com.mb.sheep;

import android.app.Application;

import com.mb.sheep.utils.PushHelper;

public class SheetApplication extends Application {

    public static SheetApplication pMyApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        pMyApplication = this;
        PushHelper.preInit(this);
        PushHelper.init(this);
    }
}
