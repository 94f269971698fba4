/*
 * Base activity that, in onCreate, takes the DbBridge from RdrApplication and builds a Launcher on
 * the support FragmentManager. Subclasses must call super.onCreate before using getDbBridge or
 * getLauncher, which return null until then. The cast fails unless the app's application class is
 * RdrApplication.
 */
package com.nordanor.read.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.nordanor.read.db.DbBridge;

public abstract class GenActivity extends AppCompatActivity implements ActivityBridge{
    private RdrApplication application;
    private DbBridge dbBridge;
    private Launcher launcher;

    @Override
    public RdrApplication getProjectApplication() {
        return application;
    }

    @Override
    public Launcher getLauncher() {
        return launcher;
    }

    @Override
    public DbBridge getDbBridge() {
        return dbBridge;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (RdrApplication) getApplication();
        dbBridge = application.getDbBridge();
        launcher = new Launcher(getSupportFragmentManager());
    }
}
