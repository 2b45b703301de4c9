// Stand-in for Flutter's io.flutter.app.FlutterActivity: a plain Activity (no Flutter view to show).
package io.flutter.app

import android.app.Activity

open class FlutterActivity : Activity()
