/*
 * Shows the image at a passed-in URI in a crop view and returns the file the view model produces
 * to the calling fragment. start launches this screen for a result with the URI under the "uri"
 * extra. setupUI loads that URI into cropView with Glide and reveals the title bar buttons once
 * loading succeeds. The next button asks the view model to crop, and setupData observes the crop
 * result and finishes with RESULT_OK.
 */
package com.brarimex.cargo.truck.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.netx.GlideApp
import com.brarimex.cargo.truck.databinding.FragmentCropViewBinding

class CropViewActivity : CargoViewBindingActivity<ProfileViewModel, FragmentCropViewBinding>() {

    override val viewModel: ProfileViewModel by viewModels {
        ProfileViewModelFactory()
    }

    override fun setupViewBinding(): FragmentCropViewBinding {
        return FragmentCropViewBinding.inflate(layoutInflater)
    }

    override fun setupUI() {
        val uri = intent.getParcelableExtra<Uri>("uri")
        GlideApp.with(this)
            .load(uri)
            .addListener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Show the title bar buttons only once the image has been loaded
                    runOnUiThread {
                        viewBinding.titleBarView.setBtnShown(true, true)
                    }
                    // Returning false leaves the request unhandled by the listener, so Glide still
                    // puts the drawable into cropView.
                    return false
                }

                // On failure the buttons stay hidden, so the user has no next button to start a
                // crop.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean = false
            })
            .into(viewBinding.cropView)
    }

    override fun setupEvent() {
        viewBinding.titleBarView.setOnNextClickListener {
            viewModel.crop(viewBinding.cropView)
        }
    }

    override fun setupData() {
        viewModel.getCropUiModel().observe(this) {
            // Only a non-null consume() result sets the result; inside run, this@run is that
            // value, passed to Uri.fromFile.
            it.consume()?.run {
                setResult(Activity.RESULT_OK, Intent().apply { setData(Uri.fromFile(this@run)) })
                // Guards against calling finish again if the screen is already finishing.
                if (!this@CropViewActivity.isFinishing) {
                    finish()
                }
            }
        }
    }

    companion object {
        fun start(fragment: Fragment, requestCode: Int, uri: Uri) {
            fragment.startActivityForResult(Intent(fragment.context, CropViewActivity::class.java).apply {
                // This key must match the "uri" extra read in setupUI.
                putExtra("uri", uri)
            }, requestCode)
        }
    }
}
