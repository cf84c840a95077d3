package com.bramenix.wordpad;

import android.app.Application;
import android.os.Process;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.bramenix.wordpad.Entity.dao.DaoMaster;
import com.bramenix.wordpad.Entity.dao.DaoSession;
import com.bramenix.wordpad.base.DeviceUuidFactory;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application: sets up the utilities, the logger and the greenDAO session over the app's
 * SQLite database.
 */
public class App extends Application {
    private static App app;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "wordpad.db").getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * What may start only after the user has agreed to the privacy policy: the device id.
     */
    public static void initConfig() {
        DeviceUuidFactory.getInstance(app);
    }

    /**
     * Closes every screen and ends the app's process.
     */
    public static void exitAPP() {
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
    }
}
