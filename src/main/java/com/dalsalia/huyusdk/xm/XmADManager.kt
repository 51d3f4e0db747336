/*
 * Starts the Mimo SDK at most once through init, whatever the number of callers, and sets ok only
 * when the SDK reports a successful start.
 */
package com.dalsalia.huyusdk.xm

import android.content.Context
import com.miui.zeus.mimo.sdk.MimoSdk
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener
import java.util.concurrent.atomic.AtomicBoolean

object XmADManager {
    var inited = AtomicBoolean(false)
    var ok = false

    @JvmStatic
    fun init(context: Context, appId: String) {
        // compareAndSet lets only the first call through, even when calls race; since inited stays
        // true, a start that fails is never tried again.
        if (inited.compareAndSet(false, true)) {
            MimoSdk.init(context, appId, "fake_app_key", "fake_app_token", object :
                IMimoSdkListener {
                override fun onSdkInitSuccess() {
                    ok = true
                }

                override fun onSdkInitFailed() {

                }
            })
        }
    }
}
