/*
 * Opens a photo-capture screen for one AiCheckItem. The isCameraX switch chooses which screen, and
 * the parent's type chooses whether a Fragment or an Activity launches it for a result.
 */
package com.brarimex.cargo.truck.ui.check

import android.app.Activity
import androidx.fragment.app.Fragment

object CameraX {

    // Chooses between the CameraX screen and the CameraKit screen
    var isCameraX = true


    /**
     * parent is untyped: a Fragment is matched first, then an Activity, and any other value starts
     * nothing.
     */
    fun start(parent: Any, item: AiCheckItem, position: Int, requestCode: Int) {
        when (parent) {
            is Fragment -> {
                if (isCameraX) {
                    CheckCameraActivity.start(parent, item, position, requestCode)
                } else {
                    CameraKitActivity.start(parent, item, position, requestCode)
                }
            }

            is Activity -> {
                if (isCameraX) {
                    CheckCameraActivity.start(parent, item, position, requestCode)
                } else {
                    CameraKitActivity.start(parent, item, position, requestCode)
                }
            }

        }
    }
}
