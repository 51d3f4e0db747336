// Stand-in for the Xiaomi ad SDK, which is not packaged here: only the members the adapter uses.
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
