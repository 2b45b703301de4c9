/*
 * Robolectric tests of the AI container check, from the task detail screen through to submission,
 * plus ContainerCheckViewModel's rules for submitting and for photo errors. The top-level helpers
 * are shared across this package's tests. dart() answers the Flutter method channel and records
 * each call, ok() builds a code-200 reply, and jpeg() writes a small grey photo. shoot() runs the
 * camera screen a host started and feeds its result back. setUp resets and logs into the stub
 * server, fixes a test location and installs a reply for each method, and the stub's records then
 * show what was logged, uploaded and reported.
 */
package com.brarimex.cargo.truck.check

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.comm.CommRepository
import com.brarimex.cargo.truck.flutter.FlutterHelper
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.check.CameraKitActivity
import com.brarimex.cargo.truck.ui.check.ContainerCheckViewModel
import com.brarimex.cargo.truck.ui.check.ContainerRecognizingActivity
import com.brarimex.cargo.truck.ui.check.ContainerRecognizingFragment
import com.brarimex.cargo.truck.ui.task.TaskDetailFragment
import com.brarimex.cargo.truck.ui.task.TaskMainActivity
import com.brarimex.cargo.truck.waitFor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * A getter, so each use reads the application of the test that is currently running.
 */
internal val app get() = RuntimeEnvironment.getApplication()

/** Registers the Dart side of the recognition channel on the engine started with the app. */
internal fun dart(calls: MutableList<MethodCall> = mutableListOf(), reply: (MethodCall, MethodChannel.Result) -> Unit) =
    FlutterHelper.getFlutterEngine()!!.dartExecutor.setDartHandler("methodChannelBoxamer") { call, result ->
        calls += call
        // Each call is recorded before the reply, so tests can check methods and arguments
        // afterwards, error replies included.
        reply(call, result)
    }

/**
 * The reply body expected by the app side: code 200 plus a result string.
 */
internal fun ok(result: String) = JSONObject().put("code", 200).put("result", result).toString()

/** The settings switch's stored choice (read again by each check screen's ViewModel). */
internal fun useCameraX(on: Boolean) = app.getSharedPreferences("app_config", 0).edit().putBoolean("isCameraX", on).commit()

/**
 * Overwrites the same cache file on every call with a 64x48 grey JPEG at quality 90.
 */
internal fun jpeg(name: String): File = File(app.cacheDir, name).apply {
    outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
}

/** The camera screen [host] started last (Robolectric lists the newest first), run on the CameraKit stand-in: capture, and its reply handed back. */
internal fun shoot(host: Activity) {
    // Drains the whole for-result list and keeps only its first entry, so requests left over from
    // earlier cannot be picked up by a later shoot.
    val started = generateSequence { shadowOf(host).nextStartedActivityForResult }.toList().first()
    // Empties the plain started list as well, so a later nextStartedActivity sees only what starts
    // after this shot.
    while (shadowOf(host).nextStartedActivity != null) continue
    assertEquals(CameraKitActivity::class.java.name, started.intent.component!!.className)
    val camera = Robolectric.buildActivity(CameraKitActivity::class.java, started.intent).setup().get()
    idle()
    camera.findViewById<View>(R.id.camera_capture_button).performClick()
    // Capture completes off the main thread; waitFor runs the looper until the camera screen
    // finishes.
    assertTrue(waitFor { camera.isFinishing })
    // Delivers the camera's result code and intent to the host for the intent that started it.
    shadowOf(host).receiveResult(started.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContainerRecognizingTest {
    private val calls = mutableListOf<MethodCall>()
    /**
     * The recognition reply, whose name and number are expected to show as ABCU1234567; one test
     * also caches it as box_num_result.
     */
    private val box = """{"name":"ABCU","number":"1234567","size":"20GP","tare":"2200","url":"http://oss/box.jpg"}"""

    @Before
    fun setUp() {
        Stub.reset()
        Stub.login()
        useCameraX(false)
        // Fixes the location that is later submitted, with latitude 31.2304.
        AMapLocationClient.setTestLocation(31.2304, 121.4737)
        // caseDiscern answers photo-<imgIndex>, so each stored result shows which index it was
        // sent with; every other method, submission included, gets CHK-1.
        dart(calls) { call, result ->
            result.success(when (call.method) {
                "caseNumDiscern" -> ok(box)
                "caseDiscern" -> ok("photo-" + (call.arguments as Map<*, *>)["imgIndex"])
                else -> ok("CHK-1")
            })
        }
    }

    @After
    fun tearDown() = AMapLocationClient.clearTestLocation()

    /**
     * Waits for the picker dialog, selects the item at index, then confirms it.
     */
    private fun pick(index: Int) {
        assertTrue(waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(dialog).clickOnItem(index)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun aiCheckFromTaskDetailUploadsAndAdvancesProgress() {
        // Sets task T1001 to status 4 with done 2 in the stub before the screen loads it.
        Stub.setTask("T1001", 4, 2)
        val tasks = Robolectric.buildActivity(TaskMainActivity::class.java).setup().get()
        val rows = tasks.findViewById<LinearLayout>(R.id.transportProgressLayout)
        // Nine progress rows appear once the task has loaded; row 2's text2 opens the AI check.
        assertTrue(waitFor { rows.childCount == 9 })
        rows.getChildAt(2).findViewById<View>(R.id.text2).performClick()
        idle()
        val detail = tasks.supportFragmentManager.findFragmentByTag("task") as TaskDetailFragment
        (detail.childFragmentManager.findFragmentByTag("AI_CHECK") as DialogFragment).dialog!!.findViewById<View>(R.id.btnOk).performClick()
        // The AI_CHECK dialog's OK started ContainerRecognizingActivity from the application.
        val check = Robolectric.buildActivity(ContainerRecognizingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val title = check.findViewById<UISimpleTitleBar>(R.id.titleBarView).getTitleView()
        assertEquals("提交箱号信息", title.text.toString())
        fun text(id: Int) = check.findViewById<TextView>(id).text.toString()

        // continue needs a recognised box number
        check.findViewById<View>(R.id.btnOk).performClick()
        assertEquals("请通过拍照获取箱号信息", ShadowToast.getTextOfLatestToast())
        // box-number photo, recognised through the channel, fills the fields
        check.findViewById<View>(R.id.view).performClick()
        // The box-number photo goes over the channel as caseNumDiscern with an empty imgIndex, and
        // the reply fills the number, size and tare.
        shoot(check)
        assertTrue(waitFor { text(R.id.boxNumView) == "ABCU1234567" })
        assertEquals("20GP" to "2200", text(R.id.boxView) to text(R.id.boxTareView))
        assertEquals("caseNumDiscern" to "", calls[0].method to (calls[0].arguments as Map<*, *>)["imgIndex"])
        // pickers: container model and carrier
        check.findViewById<View>(R.id.boxView).performClick()
        // Index 1 of the model picker is expected to give 40GP, and index 3 of the carrier picker
        // the carrier checked below.
        pick(1)
        check.findViewById<View>(R.id.marineView).performClick()
        pick(3)
        assertEquals("40GP" to "中外运", text(R.id.boxView) to text(R.id.marineView))
        check.findViewById<View>(R.id.btnOk).performClick()
        idle()
        // The second step runs in the nav host's current fragment, and the title changes with it.
        val host = check.supportFragmentManager.findFragmentById(R.id.nav_recognition)!!
        val fragment = host.childFragmentManager.primaryNavigationFragment as ContainerRecognizingFragment
        assertEquals("AI验箱", title.text.toString())

        // submit is refused until all 8 tiles have a photo
        check.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(View.VISIBLE, check.findViewById<View>(R.id.errorView).visibility)
        // The refused submit sends nothing over the channel, which still holds only the
        // recognition call.
        assertEquals(1, calls.size)
        val list = check.findViewById<RecyclerView>(R.id.recyclerView)
        for (i in 0 until 8) {
            list.scrollToPosition(i)
            idle()
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            shoot(check)
            // Waits for slot i's result to be stored before the next shot, so the map grows by
            // exactly one each time.
            assertTrue(waitFor { check.viewModel.discernPhotoMap.size == i + 1 })
            idle()
            assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.finishedView).visibility)
        }
        // Slot i is stored under key0(i+1) as photo-(i+1), so the tiles map one-to-one onto
        // imgIndex 1 to 8.
        assertEquals((1..8).map { "photo-$it" }, (1..8).map { check.viewModel.discernPhotoMap["key0$it"] })
        // all 8: the dialog asks, and submitting sends the check with location and box number
        val finish = fragment.childFragmentManager.findFragmentByTag("finish_dialog") as DialogFragment
        finish.dialog!!.findViewById<View>(R.id.btnOk).performClick()
        assertTrue(waitFor { check.isFinishing })
        // The submission is the last channel call.
        val submit = calls.last()
        assertEquals("submitCheckBox", submit.method)
        val params = submit.arguments as Map<*, *>
        // The size sent is the picked 40GP, not the recognised 20GP, and the carrier goes out as
        // its id.
        assertEquals(listOf("ABCU1234567", "40GP", "2200", "sino"), listOf(params["boxIdentify"], params["boxSize"], params["boxTareWeight"], params["companyId"]))
        // The latitude is sent as a string.
        assertEquals("31.2304", (params["boxAddress"] as Map<*, *>)["latitude"])
        // photoBackL carries slot 1's result and photoContInside carries slot 8's.
        assertEquals("photo-1", (params["photoBackL"] as Map<*, *>)["imageUrl"])
        assertEquals("photo-8", (params["photoContInside"] as Map<*, *>)["imageUrl"])

        // logs and photos uploaded, the result reported, and the detail screen advances the task
        val counts = { listOf("aiCheckLog", "oss", "aiSubmit").map { Stub.records(it).size() } }
        // The waitFor result is ignored so that the next line reports the actual counts on
        // failure; 10 and 9 match the ten channel calls and nine photos above.
        waitFor { counts() == listOf(10, 9, 1) }
        assertEquals(listOf(10, 9, 1), counts())
        // Every log record carries the task id.
        assertTrue(Stub.records("aiCheckLog").all { it.asJsonObject["orderId"].asString == "T1001" })
        assertTrue(Stub.records("oss").all { it.asJsonObject["name"].asString.contains("aicheck") })
        val info = Stub.records("aiSubmit")[0].asJsonObject
        assertEquals(listOf("CHK-1", "T1001", "ABCU1234567", "40GP", "sino"),
            listOf("checkId", "orderId", "containerCode", "containerModel", "companyId").map { info[it].asString })
        // The detail screen's current node advances to AI_CHECK.
        assertTrue(waitFor { detail.viewModel.progressList?.nowTransportNode?.transportNodeType == "AI_CHECK" })
    }

    @Test
    fun submitNeedsEightPhotosLocationAndBoxNumber() {
        // Tests the ViewModel on its own, with a repository that calls the stub server.
        val vm = ContainerCheckViewModel(CommRepository())
        val toasts = mutableListOf<String>()
        // consume() gives each message once, so toasts gets one entry per event.
        vm.toastSender.observeForever { it.consume()?.let(toasts::add) }
        // No location and seven photos: the photo check fails first.
        TruckApp.app.currentLocation = null
        (1..7).forEach { vm.discernPhotoMap["key0$it"] = "r$it" }
        vm.submitDiscernPhotos()
        vm.discernPhotoMap["key08"] = "r8"
        vm.submitDiscernPhotos()
        // A location with a non-zero errorCode counts as failed, just like no location.
        TruckApp.app.currentLocation = AMapLocation("test").apply { errorCode = 12 }
        vm.submitDiscernPhotos()
        TruckApp.app.currentLocation = AMapLocation("test").apply { latitude = 31.0; longitude = 121.0; address = "港区" }
        // Photos and location are fine, but no box number was recognised.
        vm.submitDiscernPhotos()
        assertEquals(listOf("请检查图片是否都已提交", "定位信息获取失败，请检查定位状态", "定位信息获取失败，请检查定位状态", "箱号信息丢失，请返回重新上传！"), toasts)
        // None of the four refused submits reached the channel.
        assertEquals(0, calls.size)
        // a box number recognised earlier (cached) is enough
        app.getSharedPreferences("container_cache", 0).edit().putString("box_num_result", box).commit()
        vm.submitDiscernPhotos()
        assertTrue(waitFor { calls.size == 1 })
        assertEquals("1234567", (calls[0].arguments as Map<*, *>)["boxIdentify"])
        assertEquals("r8", ((calls[0].arguments as Map<*, *>)["photoContInside"] as Map<*, *>)["imageUrl"])
    }

    @Test
    fun photoErrorsAreShownAndLogged() {
        val vm = ContainerCheckViewModel(CommRepository())
        // The task id that the stub's error logs are expected to carry.
        vm.orderTaskId = "T1001"
        val toasts = mutableListOf<String>()
        vm.toastSender.observeForever { it.consume()?.let(toasts::add) }
        val photo = Uri.fromFile(jpeg("slot.jpg"))
        // Sends the photo as slot key03 at position 2, shaped like a camera result intent.
        fun shot(uri: Uri) = vm.handleDiscern(app, Intent().putExtra("fileUri", uri).putExtra("key", "key03").putExtra("position", 2))
        // Replaces setUp's handler, so every channel call now gets an error reply with code 500.
        dart(calls) { _, result -> result.error("500", "FormatException: Unexpected end of input", null) }
        shot(photo)
        assertTrue(waitFor { toasts.contains("验箱错误，请稍后重新上传！code=500") })
        // A successful reply whose code is 300 is treated as a rejection and shown with its
        // message.
        dart(calls) { _, result -> result.success("""{"code":300,"message":"照片模糊"}""") }
        shot(photo)
        assertTrue(waitFor { toasts.contains("照片模糊 errCode:300") })
        // Neither failure stores a result for key03.
        assertTrue(vm.discernPhotoMap.isEmpty())
        assertTrue(waitFor { Stub.records("aiCheckLog").size() == 2 })
        // Each failure is logged with its code and message joined by a space.
        assertEquals(setOf("500 FormatException: Unexpected end of input", "300 照片模糊"), Stub.records("aiCheckLog").map { it.asJsonObject["resp"].asString }.toSet())
        // a photo without a file path never reaches the channel
        shot(Uri.parse("http://host/a.jpg"))
        assertTrue(waitFor { toasts.contains("照片路径异常，请重试！") })
        assertEquals(2, calls.size)
    }
}
