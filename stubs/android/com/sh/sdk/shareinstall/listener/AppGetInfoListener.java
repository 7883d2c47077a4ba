/*
 * Stand-in for the ShareInstall attribution SDK: the install-parameters callback.
 */
package com.sh.sdk.shareinstall.listener;

public interface AppGetInfoListener {
    void onGetInfoFinish(String data);
}
