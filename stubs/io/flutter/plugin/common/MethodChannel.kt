// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel: invokeMethod reaches the Dart-side
// handler registered for this channel name on the same messenger (BinaryMessenger.setDartHandler),
// synchronously; with none registered the result gets notImplemented().
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.platformHandlers.remove(name) else messenger.platformHandlers[name] = handler
    }

    fun invokeMethod(method: String, arguments: Any?, callback: Result?) {
        val result = callback ?: object : Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }
        messenger.dartHandlers[name]?.onMethodCall(MethodCall(method, arguments), result) ?: result.notImplemented()
    }
}
