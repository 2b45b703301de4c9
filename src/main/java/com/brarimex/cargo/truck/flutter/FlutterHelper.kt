/*
 * Starts one Flutter engine, registers the box channel plugin on its messenger, and caches the
 * engine under a fixed id. getFlutterEngine returns null until init has run. Also builds Base64
 * payloads and request maps from files.
 */
package com.brarimex.cargo.truck.flutter

import android.content.Context
import android.util.Base64
import com.brarimex.cargo.truck.ui.check.data.DiscernData
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import okio.BufferedSource
import okio.buffer
import okio.source
import java.io.File
import java.io.IOException

object FlutterHelper {
    const val TAG = "Flutter_Box_Brarimex"
    const val FLUTTER_ENGINE_ID = "truck_flutter_engine"

    fun init(context: Context) {

        val flutterEngine = FlutterEngine(context);

        // The initial route has to be set before the entrypoint runs, or Dart starts on its
        // default route.
        flutterEngine.navigationChannel.setInitialRoute(getRouteEnv());
        flutterEngine.dartExecutor.executeDartEntrypoint(
            DartExecutor.DartEntrypoint.createDefault());

        BoxMethodChannelPlugin.registerWith(flutterEngine.dartExecutor)

        // Calling init again replaces the cached engine and re-registers the channel to the new
        // messenger.
        FlutterEngineCache.getInstance().put(FLUTTER_ENGINE_ID, flutterEngine);

    }

    fun getFlutterEngine(): FlutterEngine? {
        return FlutterEngineCache.getInstance().get(FLUTTER_ENGINE_ID)
    }

    fun getRouteEnv(): String {
        return "prod"
    }

    /**
     * Reads the whole file into memory, so very large files cost their full size in heap. A
     * missing file throws before input is assigned, so finally skips close.
     */
    @Throws(IOException::class)
    fun encodeBase64File(path: String): String {
        var input: BufferedSource? = null
        val data: ByteArray
        try {
            val file = File(path)
            input = file.source().buffer()
            data = input.readByteArray(file.length())
        } finally {
            // 释放资源;
            input?.close()
        }
        // Base64.DEFAULT inserts line breaks about every 76 output characters.
        return Base64.encodeToString(data, Base64.DEFAULT)
    }


    fun createBoxNumDiscern(fileName: String, base64: String): Map<String, String> {
        val discernData = DiscernData("", fileName, base64);
        return discernData.toMap();
    }

    fun createContainerDiscern(index: Int, fileName: String, base64: String): Map<String, String> {
        // The index becomes its decimal text, so 3 gives "3". The box variant passes an empty
        // string instead.
        val discernData = DiscernData(index.toString(), fileName, base64);
        return discernData.toMap();
    }
}
