/*
 * Shows a CameraKitView preview for one AiCheckItem, lets the user toggle flash, captures a photo
 * into a timestamped file, and returns that file's Uri with the item key and list position as the
 * activity result. setupUI reads the intent extras and posts updateCameraUi, which inflates the
 * overlay controls and wires their listeners. A capture writes the JPEG bytes in the camera
 * callback, stores photoSavedUri, then clicks btnOk on the UI thread, so a successful shot is
 * returned at once. Lifecycle and permission callbacks are forwarded to the view finder. Companion
 * start overloads launch the screen for a result.
 */
package com.brarimex.cargo.truck.ui.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import com.camerakit.CameraKitView
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.R
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class CameraKitActivity : CargoBaseActivity<DefaultViewModel>() {

    /**
     * Holds what View.inflate returns when given container as root, which is the container itself,
     * so lookups through it search the whole camera container.
     */
    internal var controls: View? = null
    internal lateinit var container: ConstraintLayout
    private lateinit var viewFinder: CameraKitView

    override val viewModel: DefaultViewModel by viewModels {
        DefaultViewModelFactory()
    }

    private lateinit var outputDirectory: File
    private var seekBar: AppCompatSeekBar? = null
    private lateinit var checkItem: AiCheckItem
    /**
     * The caller's list index, echoed back unchanged in the result intent.
     */
    private var position: Int = 0

    /**
     * Set only after the photo bytes were written and closed; btnOk refuses to return a result
     * while it is null, and a later failed save leaves an earlier value in place.
     */
    internal var photoSavedUri: Uri? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_camerakit
    }

    override fun setupUI() {
        // The !! throws if the screen is started without a "key" extra; both start overloads
        // always put one.
        checkItem = intent.getParcelableExtra<AiCheckItem>("key")!!
        position = intent.getIntExtra("position", 0)

        viewFinder = findViewById(R.id.view_finder)
        container = findViewById(R.id.camera_container)
        // Posting defers building the overlay until the view finder's message queue runs it, after
        // the current setup pass.
        viewFinder.post {
            updateCameraUi()
        }
    }

    override fun setupData() {
        // Uses CheckCameraActivity's helper rather than the getOutputDirectory in this companion.
        outputDirectory = CheckCameraActivity.getOutputDirectory(this)
    }

    override fun setupEvent() {
        viewFinder.setErrorListener(object : CameraKitView.ErrorListener {
            override fun onError(view: CameraKitView?, error: CameraKitView.CameraException?) {
                runOnUiThread {
                    // Wrapped in runOnUiThread so the toast is shown on the main thread whichever
                    // thread reports the error.
                    showToast("拍照出现异常！code:${error?.message}")
                }
            }
        })
    }

    private fun updateCameraUi() {
        // Any overlay left by an earlier call is removed first so repeated calls do not stack
        // duplicate controls.
        var innerController =
            container.findViewById<ConstraintLayout>(R.id.camera_ui_container)
        innerController?.let {
            container.removeView(it)
        }
        controls =
            View.inflate(this, R.layout.camera_ui_container, container)
        controls?.findViewById<ImageView>(R.id.scanView)?.setImageResource(checkItem.scanImageRes)
        controls?.findViewById<ImageView>(R.id.btnBack)?.setOnClickListener {
            finish()
        }
        seekBar = controls?.findViewById(R.id.touch_progress_bar)
        // The expand button is hidden, yet its listener below is still wired.
        controls?.findViewById<View>(R.id.btnExpanded)?.isGone = true;
        controls?.findViewById<View>(R.id.btnExpanded)
            ?.setOnClickListener {
                // Toggles adjustViewBounds, resets the slider, and applies zoom 0, which
                // startZoomOut accepts because it is below 100.
                viewFinder.adjustViewBounds = !viewFinder.adjustViewBounds
                seekBar?.progress = 0
                startZoomOut(0f)
            }

        // Flash mode: 0 is off, 1 is on
        controls?.findViewById<ImageButton>(R.id.btnFlash)?.setOnClickListener {
            if (viewFinder.flash == 0) {
                viewFinder.flash = 1
                (it as ImageButton).setImageResource(R.drawable.abc_camera_flash_on)
            } else {
                viewFinder.flash = 0
                (it as ImageButton).setImageResource(R.drawable.abc_camera_flash_off)
            }
        }
        // The zoom slider is hidden as well, so its listener only runs if the slider is shown
        // again.
        seekBar?.isGone = true
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, changed: Boolean) {
                // Ignores changes not made by the user, such as the progress = 0 reset from the
                // expand button.
                if (!changed) {
                    return
                }
                // Maps progress i to i × 10; for example, progress 3 gives 30. If 30 exceeds the
                // current zoomFactor it goes to startZoomIn, otherwise to startZoomOut, whose 100
                // cap rejects a ratio of 100 or more.
                val ratio = i / 10.toFloat() * 100;
                Logger.d(TAG, "ratio ==== $ratio");
                if (ratio > viewFinder.zoomFactor) {
                    startZoomIn(ratio)
                } else {
                    startZoomOut(ratio)
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Listener for button used to capture photo
        controls?.findViewById<ImageButton>(R.id.camera_capture_button)?.setOnClickListener {
            // The retry text's visibility serves as the captured state: when it is visible, a tap
            // clears the preview instead of taking another photo.
            var isRetry = controls!!.findViewById<View>(R.id.camera_retry_text).visibility == View.VISIBLE
            if (isRetry) {
                setCameraCaptured(controls!!, false)
            } else {
                startCameraCapture()
            }
        }

        controls?.findViewById<View>(R.id.btnOk)?.setOnClickListener {
            if (photoSavedUri != null) {
                val intent = Intent()
                intent.putExtra("key", checkItem.key)
                intent.putExtra("fileUri", photoSavedUri)
                intent.putExtra("position", position)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                showToast("请先拍照")
            }

        }
    }

    private fun startZoomOut(zoomRatio: Float) {
        // Zoom values of 100 or more are dropped, leaving the current zoom unchanged.
        if (zoomRatio < 100) {
            viewFinder.zoomFactor = zoomRatio;
        }
    }

    private fun startZoomIn(zoomRatio: Float) {
        // Only positive values are applied, so zero or negative ratios do nothing here.
        if (zoomRatio > 0) {
            viewFinder.zoomFactor = zoomRatio;
        }
    }

    /**
     * Shows or hides the preview, retry text and OK button together; false hides all three.
     */
    private fun setCameraCaptured(controls: View, isCaptured: Boolean) {
        controls.findViewById<View>(R.id.camera_capture_preview)
            .visibility = if (isCaptured) View.VISIBLE else View.GONE
        controls.findViewById<View>(R.id.camera_retry_text)
            .visibility = if (isCaptured) View.VISIBLE else View.GONE
        controls.findViewById<View>(R.id.btnOk).visibility =
            if (!isCaptured) View.GONE else View.VISIBLE
    }

    /** Captures a photo into a timestamped file, then confirms it on the UI thread. */
    private fun startCameraCapture() {
        // The name is the current time formatted with the FILENAME pattern plus .jpg, so two
        // captures within the same millisecond would get the same file.
        val outputFile = createFile(outputDirectory, FILENAME, PHOTO_EXTENSION)
        viewFinder.captureImage(object : CameraKitView.ImageCallback {
            override fun onImage(view: CameraKitView, bytes: ByteArray) {
                // save file
                try {
                    // The okio sink writes, flushes and closes the file before the Uri is
                    // recorded.
                    val sink = outputFile.sink().buffer()
                    sink.write(bytes);
                    sink.flush()
                    sink.close()
                    photoSavedUri = Uri.fromFile(outputFile)
                } catch (e: IOException) {
                    // On failure photoSavedUri keeps its previous value, possibly null.
                    e.printStackTrace();
                }
                runOnUiThread {
                    // Clicking OK reruns its null check, so the result is returned if a Uri
                    // exists, or the "take a photo first" toast is shown otherwise.
                    controls?.findViewById<View>(R.id.btnOk)?.performClick()
                }


            }
        })

        // The flash animation starts right after the capture is requested, without waiting for the
        // image callback.
        startCaptureAnimation()
    }

    /** Flashes the container white on every photo capture */
    private fun startCaptureAnimation() {
        // View.setForeground exists only from API 23, so older devices skip the flash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // After 100 ms the container turns white, and 50 ms later the foreground is cleared.
            container.postDelayed({
                container.foreground = ColorDrawable(Color.WHITE)
                container.postDelayed(
                    { container.foreground = null }, 50
                );
            }, 100)
        }
    }


    override fun onResume() {
        super.onResume()
        // Each lifecycle step is forwarded so the view finder can open and release the camera in
        // step with the activity.
        viewFinder.onResume();
    }

    override fun onPause() {
        super.onPause()
        viewFinder.onPause();
    }

    override fun onStart() {
        super.onStart()
        viewFinder.onStart();
    }

    override fun onStop() {
        super.onStop()
        viewFinder.onStop();
    }

    // The error listener set in setupEvent stays for the screen's whole life.
    override fun onDestroy() {
        // The listener is removed before super.onDestroy.
        viewFinder.removeErrorListener()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so CameraKitView can react to the camera permission result.
        viewFinder.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val TAG = "CameraActivity"
        private const val PHOTO_EXTENSION = ".jpg"
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
        /**
         * A SimpleDateFormat pattern used by createFile, not a literal file name.
         */
        private const val FILENAME = "yyyy-MM-dd-HH-mm-ss-SSS"

        /**
         * Sends the whole item under "key", while the result sends back only checkItem.key under
         * that same name.
         */
        fun start(activity: Activity, item: AiCheckItem, position: Int, requestCode: Int) {
            val intent = Intent(activity, CameraKitActivity::class.java)
            intent.putExtra("key", item)
            intent.putExtra("position", position)
            activity.startActivityForResult(intent, requestCode)
        }

        fun start(fragment: Fragment, item: AiCheckItem, position: Int, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), CameraKitActivity::class.java)
            intent.putExtra("key", item)
            intent.putExtra("position", position)
            fragment.startActivityForResult(intent, requestCode)
        }

        /** Helper function used to create a timestamped file */
        private fun createFile(baseFolder: File, format: String, extension: String) =
            File(
                baseFolder, SimpleDateFormat(format, Locale.getDefault())
                    .format(System.currentTimeMillis()) + extension
            )

        fun getOutputDirectory(context: Context): File {
            // The application context is used only for the filesDir fallback.
            val appContext = context.applicationContext
            // Uses a "brarimex" folder in the first external media dir, and falls back to internal
            // filesDir when there is none or it could not be created.
            val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
                File(it, "brarimex").apply { mkdirs() }
            }
            return if (mediaDir != null && mediaDir.exists())
                mediaDir else appContext.filesDir
        }

    }


}
