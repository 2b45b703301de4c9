/*
 * Keeps one MethodChannel to the Dart side, sends calls over it, and answers the calls Dart makes
 * back. registerWith must run first: until then the channel field is null and send does nothing,
 * and no result callback is ever called. Each later registerWith replaces the stored channel. The
 * callback overload of send wraps the plain one and turns Dart's reply into either a result string
 * or an error code and message.
 */
package com.brarimex.cargo.truck.flutter

import com.google.gson.Gson
import com.brarimex.cargo.core.utilx.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

object BoxMethodChannelPlugin : MethodChannel.MethodCallHandler {

    private const val CHANNEL_NAME = "methodChannelBoxamer"

    private var channel: MethodChannel? = null

    /**
     * Plugin registration.
     */
    fun registerWith(messenger: BinaryMessenger): BoxMethodChannelPlugin {
        channel = MethodChannel(messenger, CHANNEL_NAME).apply {
            setMethodCallHandler(BoxMethodChannelPlugin)
        }
        return BoxMethodChannelPlugin
    }


    /**
     * If invokeMethod throws, the exception is passed to result as error "500".
     */
    fun send(method: String, params: Any?, result: MethodChannel.Result? = null) {
        showMessage("$method:--> $params", toast = false)
        try {
            channel?.invokeMethod(method, params, result)
        } catch (e: Exception) {
            e.printStackTrace()
            result?.error("500", e.message, null)
        }

    }

    /**
     * If error is null, every failure reply is dropped. A notImplemented reply only logs, so
     * neither callback fires.
     */
    fun send(method: String, params: Any?, success: (String) -> Unit, error: ((code: String?, msg: String?, extra: Any?) -> Unit)?) {
        send(method, params, object : MethodChannel.Result {
            override fun notImplemented() {
                Logger.d("$method is notImplemented with params=$params")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                Logger.d("error ---> " + " name= $method  $errorCode  $errorMessage   $errorDetails")
                error?.invoke(errorCode, errorMessage, errorDetails)
            }

            override fun success(o: Any?) {
                if (o == null) {
                    error?.invoke("500", " 验证异常,结果返回为空", null)
                    return
                }
                // Gson turns a Map reply into a JSON object. A list becomes a JSON array, which
                // JSONObject rejects, so the catch reports "401".
                val result = if (o is String) {
                    o
                } else {
                    Gson().toJson(o)
                }
                try {
                    val res = JSONObject(result)
                    // A missing code counts as 500. {"code":200,"result":"A1"} calls
                    // success("A1"). {"code":404,"message":"m"} calls error("404","m",null).
                    val code = res.optInt("code", 500)
                    val desc = res.optString("message", "验证异常")
                    if (code == 200) {
                        // A 200 reply without "result" yields an empty string, not an error.
                        val r = res.optString("result", "")
                        success.invoke(r)
                    } else {
                        error?.invoke(code.toString(), desc, null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    error?.invoke("401", "数据结果解析异常", null)
                }

            }
        })
    }

    /**
     * Only "send" is handled, and it is answered with the arguments echoed back after a fixed
     * prefix.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "send" -> {
                showMessage(call.arguments?.toString(), 1)
                result.success("MethodChannelPlugin收到：" + call.arguments)
            }
            else -> result.notImplemented()
        }
    }

    private fun showMessage(args: String?, length: Int = 0, toast: Boolean = true) {

    }
}
