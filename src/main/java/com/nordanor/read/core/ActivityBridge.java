/*
 * Gives GenActivity subclasses the application, the Launcher and the shared DbBridge.
 */
package com.nordanor.read.core;

import com.nordanor.read.db.DbBridge;

interface ActivityBridge {

    RdrApplication getProjectApplication();

    Launcher getLauncher();

    DbBridge getDbBridge();
}
