// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (an engine cannot run here): holds
// its dartExecutor (the messenger channels use) and the navigation channel's initial route.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val navigationChannel = NavigationChannel()

    class NavigationChannel {
        var initialRoute: String? = null
            private set

        fun setInitialRoute(route: String) {
            initialRoute = route
        }
    }
}
