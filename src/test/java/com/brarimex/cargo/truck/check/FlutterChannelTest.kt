/*
 * Exercises the Flutter bridge under Robolectric: the engine cached at app start, the plugin's
 * replies to Dart-side calls, and how BoxMethodChannelPlugin.send turns Dart answers into success
 * or error callbacks and toasts. Each test gives dart its Dart-side answer before sending, so dart
 * must be called before send. Replies are collected into one list and compared in a single
 * assertion, which checks their content and their order together.
 */
package com.brarimex.cargo.truck.check

import com.brarimex.cargo.truck.flutter.BoxMethodChannelPlugin
import com.brarimex.cargo.truck.flutter.ContainerFlutterResultHandler
import com.brarimex.cargo.truck.flutter.FlutterHelper
import com.brarimex.cargo.truck.ui.check.BoxamerFlutterActivity
import com.brarimex.cargo.truck.ui.check.CheckEnterActivity
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FlutterChannelTest {

    @Test
    fun engineCachedAtAppStartCarriesThePlugin() {
        val engine = FlutterHelper.getFlutterEngine()!!
        // The cached engine must have started on initial route "prod" with Dart entrypoint "main";
        // both are compared as one pair.
        assertEquals("prod" to "main", engine.navigationChannel.initialRoute to engine.dartExecutor.entrypoint!!.dartEntrypointFunctionName)
        val replies = mutableListOf<Any?>()
        // Records every kind of reply in one list, with errors recorded by their code, so one
        // equality covers all outcomes.
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { replies += result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += errorCode }
            override fun notImplemented() { replies += "notImplemented" }
        }
        // the Dart side calling the platform
        engine.dartExecutor.invokePlatform("methodChannelBoxamer", "send", "hi", result)
        engine.dartExecutor.invokePlatform("methodChannelBoxamer", "open", null, result)
        // "send" echoes its argument after a fixed prefix; "open" has no handler and ends in
        // notImplemented.
        assertEquals(listOf("MethodChannelPlugin收到：hi", "notImplemented"), replies)
        assertFalse(Robolectric.buildActivity(BoxamerFlutterActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun repliesGiveResultOnlyForCode200() {
        val outcomes = mutableListOf<String>()
        fun send(reply: (MethodChannel.Result) -> Unit) {
            // Installs this call's Dart answer just before sending, so each send sees only its own
            // reply.
            dart { _, r -> reply(r) }
            BoxMethodChannelPlugin.send("caseDiscern", mapOf("imgIndex" to "1"), success = { outcomes += "ok:$it" }, error = { c, m, _ -> outcomes += "err:$c:$m" })
        }
        send { it.success("""{"code":200,"result":"R1"}""") }
        send { it.success(mapOf("code" to 200, "result" to "R2")) }
        send { it.success("""{"code":201,"message":"箱号不清晰"}""") }
        send { it.success("""{"result":"R3"}""") }
        send { it.success("not json") }
        send { it.success(null) }
        send { it.error("E9", "Dart 异常", null) }
        send { it.notImplemented() }
        // Only code 200 reaches success, whether the reply is a JSON string or a map. A missing
        // code becomes 500, unparsable text 401, null a 500 with its own message, and a Dart error
        // keeps its own code. notImplemented adds nothing, so eight sends give seven outcomes.
        assertEquals(listOf("ok:R1", "ok:R2", "err:201:箱号不清晰", "err:500:验证异常", "err:401:数据结果解析异常",
            "err:500: 验证异常,结果返回为空", "err:E9:Dart 异常"), outcomes)
    }

    @Test
    fun resultHandlerToastsOnItsScreen() {
        val screen = Robolectric.buildActivity(CheckEnterActivity::class.java).setup().get()
        // The Dart side answers a null argument with an error and echoes anything else, so the two
        // sends below cover both branches of the handler.
        dart { call, r -> if (call.arguments == null) r.error("500", "FormatException", null) else r.success(call.arguments) }
        BoxMethodChannelPlugin.send("caseNumDiscern", "ABCU1234567", ContainerFlutterResultHandler("caseNumDiscern", screen))
        assertEquals("name= caseNumDiscern  ABCU1234567", ShadowToast.getTextOfLatestToast())
        BoxMethodChannelPlugin.send("caseNumDiscern", null, ContainerFlutterResultHandler("caseNumDiscern", screen))
        // On error the handler toasts the call name, code, message and details, so the null
        // details show as the text null.
        assertEquals("name= caseNumDiscern  500  FormatException   null", ShadowToast.getTextOfLatestToast())
    }
}
