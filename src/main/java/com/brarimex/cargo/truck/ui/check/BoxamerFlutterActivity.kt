/*
 * Hosts a Flutter screen and starts Flutter's engine initialization once the activity has been
 * created.
 */
package com.brarimex.cargo.truck.ui.check

import android.os.Bundle
import io.flutter.app.FlutterActivity
import io.flutter.view.FlutterMain

class BoxamerFlutterActivity : FlutterActivity(){


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FlutterMain.startInitialization(this)
    }


}
