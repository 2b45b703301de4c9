/*
 * Lets the user photograph eight fixed container views laid out in a two-column grid, and warns
 * instead of confirming while any view still lacks a photo. setupUI creates the lateinit adapter,
 * so it must run before setupData and setupEvent, which both use it. setupData reads the intent
 * extras and fills the slots. Tapping a slot stores its position and runs a camera permission
 * request. Once the request is granted, the camera screen opens with request code 1001, and
 * onActivityResult writes the returned URI into the slot named by the result's position and
 * rebinds that cell.
 */
package com.brarimex.cargo.truck.ui.check

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.data.TransportProgress
import com.brarimex.cargo.core.ktx.getPx
import com.brarimex.cargo.core.ktx.itemClick
import com.brarimex.cargo.core.uix.SizeDrawable
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.ActivityContainerCheckBinding
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest

class ContainerCheckActivity :
    CargoViewBindingActivity<ContainerCheckViewModel, ActivityContainerCheckBinding>() {

    override val viewModel: ContainerCheckViewModel by viewModels { ContainerCheckViewModelFactory() }

    private lateinit var adapter: ContainerCheckAdapter

    /**
     * Taken as element 0 of the one-element list extra written by start; it stays null only when
     * that extra is absent.
     */
    var progress: TransportProgress? = null

    var taskId: String? = null

    /**
     * Index of the slot tapped last; the permission callback reads it later, so each tap
     * overwrites it before launching the request.
     */
    private var clickedPosition = 0

    // The library holds the never-ask callback only weakly, so the screen keeps it.
    private val cameraNeverAskAgain = ::requestPermissionForCameraNeverAskAgain

    companion object {
        fun start(context: Context, taskId: String, progress: TransportProgress) {
            val intent = Intent(context, ContainerCheckActivity::class.java).apply {
                // The progress is wrapped in a one-element list; setupData takes element 0 back
                // out.
                putParcelableArrayListExtra("progress", arrayListOf(progress))
                putExtra("taskId", taskId)
            }
            context.startActivity(intent)
        }
    }

    override fun setupViewBinding(): ActivityContainerCheckBinding =
        ActivityContainerCheckBinding.inflate(layoutInflater)

    override fun setupUI() {
        adapter = ContainerCheckAdapter()
        viewBinding.recyclerView.adapter = adapter
        // The same transparent SizeDrawable serves as divider in both orientations, so it only
        // adds gaps between cells.
        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        val drawable = SizeDrawable(Color.TRANSPARENT, getPx(10F), getPx(12F))
        val horizontalDecoration = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
        horizontalDecoration.setDrawable(drawable)

        val verticalDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        verticalDecoration.setDrawable(drawable)
        viewBinding.recyclerView.addItemDecoration(verticalDecoration)
        viewBinding.recyclerView.addItemDecoration(horizontalDecoration)
    }

    override fun setupData() {
        progress = intent.getParcelableArrayListExtra<TransportProgress>("progress")?.get(0)
        taskId = intent.getStringExtra("taskId")
        // Slot order here fixes the adapter positions that are passed to the camera and come back
        // in its result; each slot has a label, the image shown in the grid and a scan icon.
        adapter.addData(
            listOf(
                AiCheckItem(
                    "key01",
                    "后侧照-左",
                    R.drawable.container_step_1,
                    R.drawable.icon_scan_key01
                ),
                AiCheckItem(
                    "key02",
                    "后侧照-右",
                    R.drawable.container_step_2,
                    R.drawable.icon_scan_key02
                ),
                AiCheckItem(
                    "key03",
                    "前侧照-左",
                    R.drawable.container_step_3,
                    R.drawable.icon_scan_key03
                ),
                AiCheckItem(
                    "key04",
                    "前侧照-右",
                    R.drawable.container_step_4,
                    R.drawable.icon_scan_key04
                ),
                AiCheckItem(
                    "key05",
                    "箱门照",
                    R.drawable.container_step_5,
                    R.drawable.icon_scan_key05
                ),
                AiCheckItem(
                    "key06",
                    "开门照",
                    R.drawable.container_step_6,
                    R.drawable.icon_scan_key06
                ),
                AiCheckItem(
                    "key07",
                    "箱内照1",
                    R.drawable.container_step_7,
                    R.drawable.icon_scan_key07
                ),
                AiCheckItem(
                    "key08",
                    "箱内照2",
                    R.drawable.container_step_8,
                    R.drawable.icon_scan_key08
                )
            )
        )
    }

    override fun setupEvent() {
        /**
         * 跳转摄像头界面, for the slot clicked last. Built once: every construction adds an
         * observer for the system's answer.
         */
        val cameraRequest = constructPermissionsRequest(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                onShowRationale = ::requestPermissionForCameraShowRationale,
                onPermissionDenied = ::requestPermissionForCameraDenied,
                onNeverAskAgain = cameraNeverAskAgain
            ) {
                // Runs only once the listed permissions are granted; it passes the tapped item and
                // its position with request code 1001, which onActivityResult checks.
                CameraX.start(this, adapter.getItem(clickedPosition), clickedPosition, 1001)
            }
        adapter.itemClick { adapter, _, position ->
            viewBinding.tipView.isVisible = true
            viewBinding.errorView.isVisible = false

            clickedPosition = position
            cameraRequest.launch()
        }

        viewBinding.btnOk.setOnClickListener {
            // True while at least one slot has no photo URI.
            val check = adapter.data.any { it.photoPath == null }
            if (check) {
                //未完成全部拍照，给与动画提醒
                viewBinding.errorView.isVisible = true
                // INVISIBLE rather than GONE keeps the tip's layout space, so the grid does not
                // shift.
                viewBinding.tipView.visibility = View.INVISIBLE
                // Shakes errorView between -10 and 10 on translationX: each pass takes 200 ms and
                // repeatCount 5 gives 6 passes, about 1.2 s in all; setAutoCancel cancels an
                // earlier run on the same target and property when the button is tapped again.
                ObjectAnimator.ofFloat(viewBinding.errorView, "translationX", -10F, 10F).apply {
                    duration = 200
                    repeatCount = 5
                    setAutoCancel(true)
                    interpolator = OvershootInterpolator()
                    start()
                }
            }
        }
    }

    fun requestPermissionForCameraShowRationale(request: PermissionRequest) {
        AlertDialog.Builder(this)
            .setTitle("权限申请")
            .setMessage("请允许所有权限，否则将无法正常使用")
            .setPositiveButton("继续") { di, _ ->
                di.dismiss()
                request.proceed()
            }
            .setNegativeButton("关闭") { di, _ ->
                di.dismiss()
                request.cancel()
            }
            .create()
            .show()
    }

    /**
     * Denial and never-ask-again show the same toast, and neither opens the camera.
     */
    fun requestPermissionForCameraDenied() {
        showToast("权限被拒绝")
    }

    fun requestPermissionForCameraNeverAskAgain() {
        showToast("权限被拒绝")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, cancelled captures and results without data leave every slot
        // unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // If this is null the slot keeps a null photoPath, so the confirm check still counts
            // it as unfinished.
            val result = data.getParcelableExtra<Uri>("fileUri")
            // Falls back to slot 0 when the result carries no position extra.
            val position = data.getIntExtra("position", 0)
            val item = adapter.getItem(position)
            item.photoPath = result
            // Rebinds only this cell, so convert shows its finished marker.
            adapter.notifyItemChanged(position)
        }
    }
}
