/*
 * Runs a back-camera capture for one AiCheckItem and hands the saved photo back to the caller.
 * setupUI reads the item and position from the Intent, inflates the control overlay and schedules
 * bindCamera, which binds a preview and an ImageCapture to this activity's lifecycle. The
 * overlay's controls drive zoom, preview scaling, flash and capture. A successful capture stores
 * photoSavedUri and switches the overlay into its captured state, where the capture button acts as
 * retry and OK is shown. OK returns the item's key, the photo Uri and the position with RESULT_OK.
 */
package com.brarimex.cargo.truck.ui.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.ActivityAiCheckCameraBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

val EXTENSION_WHITELIST = arrayOf("JPG")

/** CameraX capture screen; its controls and result match CameraKitActivity's. */
class CheckCameraActivity : CargoViewBindingActivity<DefaultViewModel, ActivityAiCheckCameraBinding>() {

    override val viewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }

    private lateinit var checkItem: AiCheckItem
    // Passed through unchanged into the result, so the caller can tell which list entry the photo
    // belongs to.
    private var position = 0
    private lateinit var outputDirectory: File
    private lateinit var controls: View
    // Both stay null until bindCamera succeeds; the zoom and flash handlers use ?. so that they do
    // nothing before that.
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    // Kept in the activity so a flash choice made before binding is still applied when the
    // ImageCapture is built.
    private var flashMode = ImageCapture.FLASH_MODE_OFF
    // Null until the first successful save; OK refuses to finish while it is null.
    internal var photoSavedUri: Uri? = null

    override fun setupViewBinding() = ActivityAiCheckCameraBinding.inflate(layoutInflater)

    override fun setupUI() {
        checkItem = intent.getParcelableExtra<AiCheckItem>("key")!!
        position = intent.getIntExtra("position", 0)
        // The overlay is inflated into cameraContainer here, and setupEvent looks up all its
        // buttons through controls, so setupUI must run before setupEvent.
        controls = View.inflate(this, R.layout.camera_ui_container, viewBinding.cameraContainer)
        controls.findViewById<ImageView>(R.id.scanView).setImageResource(checkItem.scanImageRes)
        // post defers binding until the view finder has been attached and queued on the main
        // thread, so its surfaceProvider belongs to a live view.
        viewBinding.viewFinder.post { bindCamera() }
    }

    override fun setupData() {
        outputDirectory = getOutputDirectory(this)
    }

    override fun setupEvent() {
        controls.findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        val seekBar = controls.findViewById<SeekBar>(R.id.touch_progress_bar)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Maps the bar position to CameraX's 0–1 linear zoom; for example, with max 100
                // and progress 25 the zoom is 0.25.
                camera?.cameraControl?.setLinearZoom(progress / bar.max.toFloat())
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        // Switches the preview between filling the screen and showing the whole frame; zoom resets.
        controls.findViewById<View>(R.id.btnExpanded).setOnClickListener {
            val finder = viewBinding.viewFinder
            finder.scaleType = if (finder.scaleType == PreviewView.ScaleType.FILL_CENTER)
                PreviewView.ScaleType.FIT_CENTER else PreviewView.ScaleType.FILL_CENTER
            // Setting progress to 0 fires onProgressChanged, which resets the camera zoom to 0 as
            // well.
            seekBar.progress = 0
        }
        controls.findViewById<ImageButton>(R.id.btnFlash).setOnClickListener {
            // Toggles between ON and OFF only. It updates a bound ImageCapture immediately and
            // always swaps the button icon.
            val on = flashMode != ImageCapture.FLASH_MODE_ON
            flashMode = if (on) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
            imageCapture?.flashMode = flashMode
            (it as ImageButton).setImageResource(if (on) R.drawable.abc_camera_flash_on else R.drawable.abc_camera_flash_off)
        }
        // While a photo is shown the capture button is the retry: back to the preview.
        controls.findViewById<View>(R.id.camera_capture_button).setOnClickListener {
            // The retry text is visible only in the captured state, so it serves as the flag for
            // which action the button performs.
            if (controls.findViewById<View>(R.id.camera_retry_text).isVisible) setCameraCaptured(false)
            else startCameraCapture()
        }
        controls.findViewById<View>(R.id.btnOk).setOnClickListener {
            if (photoSavedUri == null) return@setOnClickListener showToast("请先拍照")
            // The result's "key" is the item's String key, whereas the launching Intent used "key"
            // for the whole parcelable item.
            setResult(Activity.RESULT_OK, Intent().putExtra("key", checkItem.key)
                .putExtra("fileUri", photoSavedUri).putExtra("position", position))
            finish()
        }
    }

    private fun bindCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so the view finder and the fields are touched on
        // the UI thread.
        future.addListener({
            try {
                val provider = future.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(viewBinding.viewFinder.surfaceProvider)
                val capture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).setFlashMode(flashMode).build()
                // Clears any earlier use cases so that binding again does not collide with an
                // existing binding.
                provider.unbindAll()
                // Binding to this activity lets CameraX open and close the camera as the activity
                // starts and stops.
                camera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                // Capture is offered only once the camera is bound.
                imageCapture = capture
            } catch (e: Exception) {
                // Any binding failure only shows a toast with the message, and imageCapture stays
                // null.
                showToast("相机启动失败：${e.message}")
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun startCameraCapture() {
        // Shows a toast and captures nothing if the camera has not been bound yet.
        val capture = imageCapture ?: return showToast("相机未就绪")
        // The name is the current time formatted to milliseconds plus .jpg, so two captures made
        // in different milliseconds never overwrite each other.
        val file = File(outputDirectory, SimpleDateFormat(FILENAME, Locale.getDefault())
            .format(System.currentTimeMillis()) + PHOTO_EXTENSION)
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // When writing to a File, savedUri can be null, so the file's own Uri is used
                    // instead.
                    photoSavedUri = output.savedUri ?: Uri.fromFile(file)
                    controls.findViewById<ImageView>(R.id.camera_capture_preview).setImageURI(photoSavedUri)
                    setCameraCaptured(true)
                }

                override fun onError(exception: ImageCaptureException) {
                    showToast("拍照出现异常！code:${exception.imageCaptureError}")
                }
            })
    }

    // Shows the captured photo, the retry text and OK together, or hides all three to return to
    // the live preview. photoSavedUri is left as it is.
    private fun setCameraCaptured(isCaptured: Boolean) {
        for (id in intArrayOf(R.id.camera_capture_preview, R.id.camera_retry_text, R.id.btnOk)) {
            controls.findViewById<View>(id).isVisible = isCaptured
        }
    }

    companion object {
        private const val FILENAME = "yyyy-MM-dd-HH-mm-ss-SSS"
        private const val PHOTO_EXTENSION = ".jpg"

        fun start(activity: Activity, item: AiCheckItem, position: Int, requestCode: Int) =
            activity.startActivityForResult(intent(activity, item, position), requestCode)

        fun start(fragment: Fragment, item: AiCheckItem, position: Int, requestCode: Int) =
            fragment.startActivityForResult(intent(fragment.requireContext(), item, position), requestCode)

        private fun intent(context: Context, item: AiCheckItem, position: Int) =
            Intent(context, CheckCameraActivity::class.java).putExtra("key", item).putExtra("position", position)

        /** The "brarimex" folder in the first external media dir, else the app's files dir. */
        fun getOutputDirectory(context: Context): File = CameraKitActivity.getOutputDirectory(context)
    }
}
