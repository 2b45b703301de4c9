// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor: the engine's messenger; no Dart
// code runs, the entrypoint is only recorded. The Dart side's channels are registered by a run through
// BinaryMessenger.setDartHandler.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

class DartExecutor : BinaryMessenger() {
    var entrypoint: DartEntrypoint? = null
        private set

    fun executeDartEntrypoint(entrypoint: DartEntrypoint) {
        this.entrypoint = entrypoint
    }

    class DartEntrypoint(pathToBundle: String, val dartEntrypointFunctionName: String) {
        companion object {
            @JvmStatic
            fun createDefault() = DartEntrypoint("flutter_assets", "main")
        }
    }
}
