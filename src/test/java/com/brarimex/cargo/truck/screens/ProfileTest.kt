/*
 * Robolectric tests for the profile screen in its two modes. In first-time setup inside
 * RouterActivity's graph, a picked image is cropped and uploaded before the user is saved. In
 * update mode, opened through RouterExtActivity with an update flag, only name and phone are
 * checked and stored. pickAndCrop drives the avatar path in order: permissions, the chooser
 * result, the crop activity built from the intent the profile starts, and the crop result handed
 * back. Each test begins with Stub.reset and Stub.login, so user state from an earlier test does
 * not carry over.
 */
package com.brarimex.cargo.truck.screens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterActivity
import com.brarimex.cargo.truck.RouterExtActivity
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.data.user.UserDataSource
import com.brarimex.cargo.truck.ui.profile.CropViewActivity
import com.brarimex.cargo.truck.ui.profile.ProfileActivity
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.truck.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Finds the profile among the nav host's child fragments. The double-bang throws if the host
     * is missing and first throws if no ProfileActivity is present, so the call doubles as an
     * assertion.
     */
    private fun profile(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first { it is ProfileActivity }

    /** Picks [picked] in the chooser, crops it in CropViewActivity and hands the crop back to the profile. */
    private fun pickAndCrop(host: Activity, picked: Uri) {
        // Both storage permissions are granted up front, so the avatar click is expected to start
        // the chooser directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        host.findViewById<View>(R.id.avatarView).performClick()
        val chooser = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Returning the picked Uri as the chooser result makes the profile start the crop screen,
        // whose intent is then taken from the same queue.
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        val cropIntent = shadowOf(host).nextStartedActivityForResult.intent
        // visible() attaches the window, so the crop view can lay out and show the loaded image.
        val crop = Robolectric.buildActivity(CropViewActivity::class.java, cropIntent).setup().visible().get()
        // the picture is in the crop view, and the buttons shown, once Glide has loaded it
        assertTrue(waitFor { crop.findViewById<ImageView>(R.id.cropView).drawable != null })
        assertEquals(View.VISIBLE, crop.findViewById<View>(com.brarimex.cargo.core.R.id.btnNext).visibility)
        crop.findViewById<View>(com.brarimex.cargo.core.R.id.btnNext).performClick()
        assertTrue(waitFor { crop.isFinishing })
        val result = shadowOf(crop).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        // The crop result's data is read as a plain file path, so it must be a file Uri pointing
        // at a non-empty file.
        assertTrue(File(result.data!!.path!!).length() > 0)
        // Feeding the crop result back to the host gives the profile the image that the OK press
        // in the first test uploads.
        shadowOf(host).receiveResult(cropIntent, Activity.RESULT_OK, result)
    }

    @Test
    fun firstTimeProfileUploadsCroppedAvatarSavesUserAndOpensMain() {
        Stub.reset()
        Stub.login("13900139000")
        val router = Robolectric.buildActivity(RouterActivity::class.java).setup().get()
        val nav = router.findNavController(R.id.nav_host_fragment)
        // With a new mobile number logged in, the router opens on the profile, and the title bar
        // hides the back button.
        assertEquals(R.id.profileActivity, nav.currentDestination!!.id)
        assertFalse(router.findViewById<UISimpleTitleBar>(R.id.titleBarView).isBackShown)
        assertEquals("完成", router.findViewById<android.widget.TextView>(R.id.btnOk).text.toString())

        // A 64 by 64 solid-colour PNG in the cache dir gives the chooser a real, decodable file to
        // return.
        val png = File(app.cacheDir, "pick.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        pickAndCrop(router, Uri.fromFile(png))

        router.findViewById<View>(R.id.btnOk).performClick()
        // Upload and save complete after the click returns, so the test polls until navigation
        // reaches the main destination.
        assertTrue(waitFor { nav.currentDestination?.id == R.id.mainActivity })
        val oss = Stub.records("oss")
        assertEquals(1, oss.size())
        // The object name recorded under oss must contain the driver avatar prefix, and the saved
        // avatar must end with that same name, which ties the upload to the stored user.
        val key = oss[0].asJsonObject["name"].asString
        assertTrue(key, key.contains("triangulat/driver/avatar/"))
        val user = UserDataSource.getInstance().user!!
        assertEquals("13900139000", user.mobile)
        assertTrue(user.userAvatar!!.endsWith(key))
        assertEquals(true, UserDataSource.getInstance().edit)
    }

    @Test
    fun updateModeChecksNameAndPhoneKeepsAvatarAndGoesBack() {
        Stub.reset()
        Stub.login()
        // A start id plus an args bundle with update true selects update mode. These are the same
        // extras the menu's user-centre button sends.
        val ext = Robolectric.buildActivity(RouterExtActivity::class.java, Intent(app, RouterExtActivity::class.java)
            .putExtra("graph", R.navigation.nav_ext_graph).putExtra("start", R.id.profileActivity3)
            .putExtra("args", Bundle().apply { putBoolean("update", true) })).setup().get()
        // Called only for its throwing lookup, so the test fails here if the graph did not open
        // the profile.
        profile(ext)
        assertTrue(ext.findViewById<UISimpleTitleBar>(R.id.titleBarView).isBackShown)
        assertEquals("点击修改头像", ext.findViewById<android.widget.TextView>(R.id.avatarLabelView).text.toString())
        val name = ext.findViewById<android.widget.TextView>(R.id.nameView)
        val phone = ext.findViewById<android.widget.TextView>(R.id.phoneView)
        assertEquals("张师傅", name.text.toString())
        assertEquals("13800138000", phone.text.toString())

        // An empty name, and then an empty phone, are each refused with their own toast while the
        // screen stays open.
        name.text = ""
        ext.findViewById<View>(R.id.btnOk).performClick()
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
        name.text = "张三"
        phone.text = ""
        ext.findViewById<View>(R.id.btnOk).performClick()
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast())
        phone.text = "13800138001"
        ext.findViewById<View>(R.id.btnOk).performClick()
        assertTrue(waitFor { ext.isFinishing })
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast())
        // Update mode with no new avatar sends nothing to oss, yet the new name and phone are
        // stored.
        assertEquals(0, Stub.records("oss").size())
        assertEquals("张三", UserDataSource.getInstance().user!!.nickName)
        assertEquals("13800138001", UserDataSource.getInstance().user!!.mobile)
    }
}
