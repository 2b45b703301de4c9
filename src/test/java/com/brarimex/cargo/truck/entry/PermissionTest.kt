/*
 * Checks PermissionActivity: the rows it lists, the six permissions it requests and the dialogs
 * that follow refusals. One activity is built per test, at construction. ok presses the button and
 * returns the last request, answer delivers the system's result, press clicks a button of a dialog
 * found by tag, and rationale sets whether Android reports that it may ask again. The tags
 * permission-request, permission-denied and permission identify the rationale, refusal and
 * settings-jump dialogs.
 */
package com.brarimex.cargo.truck.entry

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import java.lang.ref.WeakReference
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.PermissionActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val a = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()

    private fun ok(): ShadowActivity.PermissionsRequest? {
        a.viewBinding.btnOk.performClick()
        idle()
        return shadowOf(a).lastRequestedPermission
    }

    /** The system's answer, delivered as the permission controller returns it, after a garbage collection (as while the driver reads the prompt). */
    private fun answer(req: ShadowActivity.PermissionsRequest, granted: Boolean) {
        val probe = WeakReference(Any())
        // Loops until the unreferenced object is collected, so at least one collection has really
        // run before the answer arrives.
        while (probe.get() != null) System.gc()
        // Grants before delivering, so the app's permission state matches the result the activity
        // receives.
        if (granted) shadowOf(app).grantPermissions(*sixPermissions)
        val r = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Delivers the result under the key Android uses for permission requests, giving every
        // requested permission the same answer.
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(req.requestedPermissions.size) { r }))
        idle()
    }

    private fun press(tag: String, which: Int = DialogInterface.BUTTON_POSITIVE) {
        ((a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog).getButton(which).performClick()
        idle()
    }

    private fun rationale(show: Boolean) = sixPermissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, show) }

    /** Whether the app's settings page was opened since the last call. */
    private fun settingsOpened() = generateSequence { shadowOf(app).nextStartedActivity }.toList().any {
        it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS && it.dataString == "package:" + app.packageName
    }

    @Test
    fun listsFiveAsksSixFinishesWhenGranted() {
        val items = (a.viewBinding.recyclerView.adapter as PermissionActivity.PermissionItemAdapter).data
        // Five rows are listed, while the request below carries all six permissions.
        assertEquals(listOf("设备信息", "定位", "存储", "相机", "拨打电话"), items.map { it.name })
        val req = ok()!!
        assertArrayEquals(sixPermissions, req.requestedPermissions)
        assertFalse(a.isFinishing)
        answer(req, true)
        // Granting everything finishes the activity.
        assertTrue(a.isFinishing)
    }

    @Test
    fun backBlockedRefusalsLeadToSettings() {
        // Back only toasts and keeps the screen open while permissions are missing.
        a.onBackPressed()
        assertEquals("权限申请未通过", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // denied (may ask again): a one-button dialog, then the jump dialog, then the settings page
        val first = ok()!!
        rationale(true)
        answer(first, false)
        press("permission-denied")
        press("permission")
        assertTrue(settingsOpened())
        // rationale before asking: cancel asks nothing and counts as denied, confirm asks again
        ok()
        press("permission-request", DialogInterface.BUTTON_NEGATIVE)
        // Cancelling the rationale leaves the last request unchanged, which proves that nothing
        // was asked.
        assertSame(first, shadowOf(a).lastRequestedPermission)
        press("permission-denied")
        press("permission", DialogInterface.BUTTON_NEGATIVE)
        // The negative button of the jump dialog opens no settings page.
        assertFalse(settingsOpened())
        ok()
        press("permission-request")
        val second = shadowOf(a).lastRequestedPermission!!
        // Confirming the rationale made a new request object.
        assertNotSame(first, second)
        // denied for good: toast and straight to the jump dialog
        rationale(false)
        answer(second, false)
        // With rationale false, the refusal counts as permanent: a toast, then the jump dialog
        // without the one-button step.
        assertEquals("请打开必要权限", ShadowToast.getTextOfLatestToast())
        press("permission")
        assertTrue(settingsOpened())
        assertFalse(a.isFinishing)
    }
}
