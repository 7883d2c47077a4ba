/*
 * Stand-in for the Grant permissions library (com.anthonycr.grant, not served by any registry):
 * the answer to a permission request made through PermissionsManager.
 */
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    /** Every asked permission is granted. */
    public abstract void onGranted();

    /** permission was refused. */
    public abstract void onDenied(String permission);
}
