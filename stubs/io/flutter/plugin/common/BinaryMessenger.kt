// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (no Flutter engine here): routes
// method calls by channel name between the platform side and a "Dart side" that a run registers.
package io.flutter.plugin.common

open class BinaryMessenger {
    /** Platform-side handlers (MethodChannel.setMethodCallHandler), by channel name. */
    val platformHandlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()

    /** The Dart side (the Flutter module): a run registers its handler for a channel name here. */
    val dartHandlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()

    fun setDartHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) dartHandlers.remove(channel) else dartHandlers[channel] = handler
    }

    /** The Dart side calling the platform handler of a channel; none set gives notImplemented(). */
    fun invokePlatform(channel: String, method: String, arguments: Any?, result: MethodChannel.Result) =
        platformHandlers[channel]?.onMethodCall(MethodCall(method, arguments), result) ?: result.notImplemented()
}
