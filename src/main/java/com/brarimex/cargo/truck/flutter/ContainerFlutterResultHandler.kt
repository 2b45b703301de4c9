/*
 * Shows each channel reply as a toast tagged with name. The provider is held through a
 * WeakReference, so once it is collected, replies are silently dropped.
 */
package com.brarimex.cargo.truck.flutter

import com.brarimex.cargo.core.AlertProvider
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

class ContainerFlutterResultHandler(private val name: String, alertProvider: AlertProvider) : MethodChannel.Result {
    private val providerRef = WeakReference(alertProvider)
    /**
     * Deliberately shows nothing.
     */
    override fun notImplemented() {

    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        providerRef.get()?.showToast("name= $name  $errorCode  $errorMessage   $errorDetails")
    }

    override fun success(result: Any?) {
        providerRef.get()?.showToast("name= $name  $result")
    }

}
