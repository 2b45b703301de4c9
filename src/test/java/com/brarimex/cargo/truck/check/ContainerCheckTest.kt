/*
 * Robolectric tests of the permission path into the eight-slot container check. The entry screen's
 * photo leads into ContainerCheckActivity, whose slots ask for camera, storage and location
 * permissions before opening the camera. A refusal is checked to open no camera at all. setUp
 * stores isCameraX as false, so every camera started is CameraKitActivity, which shoot() builds
 * and captures on.
 */
package com.brarimex.cargo.truck.check

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.check.ContainerCheckActivity
import com.brarimex.cargo.truck.ui.check.CheckEnterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContainerCheckTest {
    /**
     * The request is compared as a list, so the order of these four permissions matters.
     */
    private val perms = listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)

    @Before
    fun setUp() {
        useCameraX(false)
    }

    /**
     * RecyclerView binds only rows on screen, so the slot is scrolled to and the looper idled
     * before its holder is read; !! fails the test if the row is still unbound.
     */
    private fun slot(a: Activity, i: Int): View {
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(i)
        idle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Returns the visibilities in the order the ids are given.
     */
    private fun visibility(a: Activity, vararg ids: Int) = ids.map { a.findViewById<View>(it).visibility }

    @Test
    fun enterThenEightSlotsWithCameraPermission() {
        val enter = Robolectric.buildActivity(CheckEnterActivity::class.java).setup().get()
        enter.findViewById<View>(R.id.view).performClick()
        // The entry screen's own camera shot has to be captured and returned before OK can move
        // on.
        shoot(enter)
        enter.findViewById<View>(R.id.btnOk).performClick()
        val next = shadowOf(enter).nextStartedActivity
        assertEquals(ContainerCheckActivity::class.java.name, next.component!!.className)
        val check = Robolectric.buildActivity(ContainerCheckActivity::class.java, next).setup().get()
        // confirming with empty slots warns
        check.findViewById<View>(R.id.btnOk).performClick()
        // With the slots empty, the error is shown and the tip is hidden.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), visibility(check, R.id.errorView, R.id.tipView))
        // the first slot asks for the camera permissions, then opens the camera
        slot(check, 0).performClick()
        idle()
        val asked = shadowOf(check).lastRequestedPermission
        assertEquals(perms, asked.requestedPermissions.toList())
        // Tapping a slot hides the error and shows the tip again.
        assertEquals(listOf(View.GONE, View.VISIBLE), visibility(check, R.id.errorView, R.id.tipView))
        // The permissions are granted in the shadow app, then the callback is delivered by hand;
        // an IntArray of zeros means PERMISSION_GRANTED for each one.
        shadowOf(app).grantPermissions(*perms.toTypedArray())
        check.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(perms.size))
        idle()
        // The granted callback starts the camera for slot 0.
        shoot(check)
        // Once the permissions are held, slots 1 to 7 open the camera directly.
        for (i in 1 until 8) {
            slot(check, i).performClick()
            idle()
            shoot(check)
        }
        idle()
        // Each of the eight slots shows its finished mark.
        assertEquals(List(8) { View.VISIBLE }, (0 until 8).map { slot(check, it).findViewById<View>(R.id.finishedView).visibility })
        check.findViewById<View>(R.id.btnOk).performClick()
        // With all slots filled, OK no longer shows the error.
        assertEquals(View.GONE, check.findViewById<View>(R.id.errorView).visibility)
    }

    @Test
    fun refusedCameraPermissionOpensNoCamera() {
        val check = Robolectric.buildActivity(ContainerCheckActivity::class.java).setup().get()
        // Makes the screen show its rationale dialog before it asks.
        perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        // Taps slot 2 and returns the rationale dialog it raises, checking the dialog's message on
        // the way.
        fun rationale(): AlertDialog {
            slot(check, 2).performClick()
            idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("请允许所有权限，否则将无法正常使用", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            return dialog
        }
        // The negative button makes no request and gives the first denial toast.
        rationale().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())
        rationale().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val asked = shadowOf(check).lastRequestedPermission
        // -1 is PERMISSION_DENIED, given here for every permission.
        check.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(perms.size) { -1 })
        idle()
        // The denied result adds a second toast.
        assertEquals(2, ShadowToast.shownToastCount())
        // Drains every started-for-result intent; none may name a component, meaning no camera
        // screen was opened.
        assertTrue(generateSequence { shadowOf(check).nextStartedActivityForResult }.none { it.intent.component != null })
    }
}
