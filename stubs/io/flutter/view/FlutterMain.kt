// Stand-in for Flutter's io.flutter.view.FlutterMain: there is no Flutter runtime to initialise.
package io.flutter.view

import android.content.Context

object FlutterMain {
    @JvmStatic
    fun startInitialization(applicationContext: Context) {}
}
