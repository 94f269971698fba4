/*
 * Creates one DbBridge per process and runs its init on a new background thread, so onCreate
 * returns without waiting. Activities reach this same bridge through getDbBridge.
 */
package com.nordanor.read.core;

import android.app.Application;

import com.nordanor.read.db.DbBridge;

public class RdrApplication extends Application {
    private DbBridge dbBridge;

    @Override
    public void onCreate() {
        super.onCreate();
        dbBridge = new DbBridge(getApplicationContext());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                dbBridge.init();
            }
        });
        thread.start();
    }

    public DbBridge getDbBridge() {
        return dbBridge;
    }
}
