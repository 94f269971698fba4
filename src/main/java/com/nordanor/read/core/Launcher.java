package com.nordanor.read.core;

import android.support.v4.app.FragmentManager;

import com.nordanor.read.R;
import com.nordanor.read.db.DbBridge;

/**
 * Shows fragments in the main screen's container.
 */
public class Launcher {

    private final FragmentManager fragmentManager;

    public Launcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Replaces the shown list with a new one of this paragraph's articles.
     */
    public void launchHomeFragmentDefault(int paragraphId, DbBridge dbBridge) {
        HomeFragment fragment = new HomeFragment();
        fragment.passData(paragraphId, dbBridge);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }
}
