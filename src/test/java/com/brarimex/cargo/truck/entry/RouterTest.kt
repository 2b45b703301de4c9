/*
 * Checks RouterActivity's start: without permissions it launches PermissionActivity and shows
 * login, back on login warns instead of closing, and back elsewhere pops until nothing is left. It
 * also defines sixPermissions and newSession, which the other tests in this package use.
 */
package com.brarimex.cargo.truck.entry

import android.Manifest
import androidx.navigation.findNavController
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterActivity
import com.brarimex.cargo.truck.data.user.UserDataSource
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.PermissionActivity
import com.brarimex.cargo.truck.ui.login.LoginActivityDirections
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The permissions that tests grant, and the array PermissionActivity is expected to request, in
 * this order.
 */
internal val sixPermissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
    Manifest.permission.CALL_PHONE)

/** A fresh session singleton bound to this test's application (the app's statics outlive a test). */
internal fun newSession() {
    // Sets the static INSTANCE field to null by reflection; this throws if UserDataSource has no
    // field of that name.
    UserDataSource::class.java.getDeclaredField("INSTANCE").run { isAccessible = true; set(null, null) }
}

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun asksPermissionsBackWarnsOrPops() {
        newSession()
        val r = Robolectric.buildActivity(RouterActivity::class.java).setup().get()
        assertEquals(PermissionActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        val nav = r.findNavController(R.id.nav_host_fragment)
        assertEquals(R.id.loginActivity, nav.currentDestination?.id)
        r.onBackPressed()
        // The first back on login only warns.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(r.isFinishing)
        nav.navigate(LoginActivityDirections.actionLoginActivityToWebViewFragment("about:blank", "协议"))
        idle()
        r.onBackPressed()
        idle()
        // Back from the web page pops to login.
        assertEquals(R.id.loginActivity, nav.currentDestination?.id)
        nav.navigate(LoginActivityDirections.actionLoginActivity2ToProfileActivity())
        idle()
        r.onBackPressed()
        // Back from profile, reached straight from login, finishes the router instead of returning
        // to login.
        assertTrue("nothing left to pop", r.isFinishing)

        shadowOf(app).grantPermissions(*sixPermissions)
        Robolectric.buildActivity(RouterActivity::class.java).setup()
        // With every permission granted, a new router starts no PermissionActivity.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
