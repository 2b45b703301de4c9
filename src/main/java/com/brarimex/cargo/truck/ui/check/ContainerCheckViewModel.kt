/*
 * Drives a container inspection: it loads picker options, sends a box-number photo and inspection
 * photos through a Flutter method channel for recognition, then submits the combined result. Each
 * photo is resolved to a file path, compressed and Base64-encoded on Dispatchers.Default, and sent
 * with BoxMethodChannelPlugin.send. Success and error callbacks post ConsumedEvent values for the
 * UI and start GlobalScope IO jobs that upload the photo and log each request/response pair.
 * Recognition results build up in boxNumCheckModel and discernPhotoMap. submitDiscernPhotos only
 * proceeds after handleNumDiscern has produced a box-number result and at least eight photo
 * results exist.
 */
package com.brarimex.cargo.truck.ui.check

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.comm.CommRepository
import com.brarimex.cargo.truck.flutter.BoxMethodChannelPlugin
import com.brarimex.cargo.truck.flutter.RealPathFromUriUtils
import com.brarimex.cargo.truck.kit.PickOpt
import com.brarimex.cargo.truck.ui.check.data.DiscernBoxAddress
import com.brarimex.cargo.truck.ui.check.data.DiscernData
import com.brarimex.cargo.truck.ui.check.data.DiscernNumResult
import com.brarimex.cargo.truck.ui.check.data.DiscernNumUiModel
import com.brarimex.cargo.truck.ui.check.data.DiscernOssUiModel
import com.brarimex.cargo.truck.ui.check.data.DiscernPhoto
import com.brarimex.cargo.truck.ui.check.data.DiscernSubmitUiModel
import com.brarimex.cargo.truck.ui.check.data.RandomX
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ContainerCheckViewModel(private val crp: CommRepository) : CargoViewModel() {
    private val _containerModelUIModel = MutableLiveData<ConsumedEvent<List<PickOpt>>>()
    val containerModelUIModel: LiveData<ConsumedEvent<List<PickOpt>>> = _containerModelUIModel

    private val _companyUIModel = MutableLiveData<ConsumedEvent<List<PickOpt>>>()
    val companyUIModel: LiveData<ConsumedEvent<List<PickOpt>>> = _companyUIModel

    private val _discernNumUiModel = MutableLiveData<ConsumedEvent<DiscernNumUiModel>>()
    val discernNumUiModel: LiveData<ConsumedEvent<DiscernNumUiModel>> = _discernNumUiModel

    private val _discernOssUiModel = MutableLiveData<ConsumedEvent<DiscernOssUiModel>>()
    val discernOssUiModel: LiveData<ConsumedEvent<DiscernOssUiModel>> = _discernOssUiModel

    private val _discernSubmitUiModel = MutableLiveData<ConsumedEvent<DiscernSubmitUiModel>>()
    val discernSubmitUiModel: LiveData<ConsumedEvent<DiscernSubmitUiModel>> = _discernSubmitUiModel

    private val _bitmapCompressedUiModel = MutableLiveData<String>()
    val bitmapCompressedUiModel: LiveData<String> = _bitmapCompressedUiModel

    /**
     * Set by a successful handleNumDiscern and restored from the prefs cache by
     * submitDiscernPhotos when null; startSubmitDiscernPhotos and uploadInfoToServer dereference
     * it with !!, so it must be non-null before they run.
     */
    var boxNumCheckModel: DiscernNumResult? = null

    /**
     * Maps each photo key to the raw recognition response string; startSubmitDiscernPhotos reads
     * key01 to key08 with getValue, which throws NoSuchElementException for any absent key.
     */
    var discernPhotoMap: MutableMap<String, String> = mutableMapOf()

    /**
     * Filled from IO coroutines in uploadToServer with the uploaded photo path per key (key09 for
     * the box-number photo) and sent as imageUrlList by uploadInfoToServer.
     */
    var ossPhotoPaths: MutableMap<String, String> = ConcurrentHashMap()

    private val gson = Gson()
    /**
     * Holds the last box-number response under "box_num_result"; the whole file is cleared after a
     * successful submit and in onCleared.
     */
    private var sharef: SharedPreferences? = null
    var orderTaskId: String? = null

    init {
        // 查询默认拍照类型 初始化
        TruckApp.app.photoDefaults
        // A private prefs file, so the cached result survives only until one of those clears.
        sharef = TruckApp.app.getSharedPreferences("container_cache", Context.MODE_PRIVATE)
    }

    /**
     * Shows the result's msg on failure, or the fallback "查询失败" when msg is null.
     */
    fun queryContainerModels() {
        launch {
            val result = withContext {
                crp.queryContainerModels()
            }
            if (result.success()) {
                _containerModelUIModel.value = ConsumedEvent<List<PickOpt>>(result.data)
            } else {
                showToast(result.msg ?: "查询失败")
            }
        }
    }

    /**
     * Same pattern as queryContainerModels, feeding companyUIModel instead.
     */
    fun queryMarineLines() {
        launch {
            val result = withContext { crp.queryMarineLines() }
            if (result.success()) {
                _companyUIModel.value = ConsumedEvent<List<PickOpt>>(result.data)
            } else {
                showToast(result.msg ?: "查询失败")
            }
        }
    }

    /**
     * Recognises the box-number photo whose Uri arrives in the "fileUri" extra; the loading
     * indicator is hidden on every exit path: null path, channel success and channel error.
     */
    fun handleNumDiscern(context: Context, data: Intent) {
        launch {
            showLoading(null)

            // 获取图片路径
            val fileUri =
                data.getParcelableExtra<Uri>("fileUri")
            val realUri = withContext {
                RealPathFromUriUtils.getRealPathFromUri(context, fileUri)
            }
            // Stops here when the Uri cannot be resolved to a file path, so nothing is encoded or
            // sent.
            if (realUri == null) {
                showToast("照片路径异常，请重试！")
                hideLoading()
                return@launch
            }
            // 压缩转base64
            val compressedBase64Data =
                withContext(Dispatchers.Default) { crp.encodeFileToBase64(context, realUri) }
            // 显示压缩后的图片
            _bitmapCompressedUiModel.postValue(compressedBase64Data.first)
            // Only the file name goes into the request; the Triple's second element carries the
            // encoded data.
            val fileName = File(realUri).name
            // The first argument is empty for the box-number photo, whereas handleDiscern passes a
            // one-based position.
            val params = DiscernData("", fileName, compressedBase64Data.second)
            // Both callbacks log under key09 with the Triple's third element as "digress"; success
            // logs the raw response, while error logs "errCode errMsg" in its place.
            BoxMethodChannelPlugin.send("caseNumDiscern",
                params.toMap(),
                success = {
                    uploadToServer("key09", compressedBase64Data.first,
                        gson.toJson(mapOf("method" to "caseNumDiscern", "params" to params.toMapNoFile(), "digress" to compressedBase64Data.third)), it, orderTaskId)

                    val discernNumResult = gson.fromJson(it, DiscernNumResult::class.java)
                    boxNumCheckModel = discernNumResult
                    cacheBoxNumCheckResult(it)

                    _discernNumUiModel.postValue(
                        ConsumedEvent(
                            DiscernNumUiModel(
                                true,
                                discernNumResult
                            )
                        )
                    )
                    hideLoading()

                }, error = { errCode, errMsg, showMsg ->
                    showToast(errMsg + " errCode:" + errCode)
                    hideLoading()

                    uploadToServer("key09", compressedBase64Data.first,
                        gson.toJson(mapOf("method" to "caseNumDiscern", "params" to params.toMapNoFile(), "digress" to compressedBase64Data.third)), "$errCode $errMsg", orderTaskId)

                }
            )
        }
    }

    /**
     * Stores the raw JSON rather than the parsed object, so getBoxNumCheckResult can parse it
     * again later.
     */
    private fun cacheBoxNumCheckResult(boxNumCheckResult: String) {
        sharef?.let {
            val edit = it.edit()
            edit.putString("box_num_result", boxNumCheckResult)
            edit.apply()
        }

    }

    /**
     * TextUtils.isEmpty returns null for both a missing pref and an empty string; otherwise Gson
     * parses the stored JSON.
     */
    fun getBoxNumCheckResult(): DiscernNumResult? {
        val boxNumPrefsStr = sharef?.getString("box_num_result", "")
        if (TextUtils.isEmpty(boxNumPrefsStr)) return null
        return gson.fromJson(boxNumPrefsStr, DiscernNumResult::class.java)
    }

    /**
     * Recognises one inspection photo; the "key" extra names the slot in discernPhotoMap and
     * "position" (default 0) identifies it for the UI.
     */
    fun handleDiscern(context: Context, data: Intent) {
        launch {
            showLoading(null)

            // 获取图片路径
            val fileUri =
                data.getParcelableExtra<Uri>("fileUri")
            val realUri = withContext {
                RealPathFromUriUtils.getRealPathFromUri(context, fileUri)
            }
            val position = data.getIntExtra("position", 0)
            // The "key" extra is required, because !! throws when it is absent.
            val key = data.getStringExtra("key")!!
            if (realUri == null) {
                showToast("照片路径异常，请重试！")
                hideLoading()
                return@launch
            }
            // 压缩转base64
            val compressedBase64Data =
                withContext(Dispatchers.Default) { crp.encodeFileToBase64(context, realUri) }
            val fileName = File(realUri).name
            // Position is sent one-based, so position 2 becomes "3".
            val params = DiscernData((position + 1).toString(), fileName, compressedBase64Data.second)
            // On success the raw response is stored under the key, replacing any earlier photo for
            // that slot, and the original Uri is posted back with the position.
            BoxMethodChannelPlugin.send("caseDiscern", params.toMap(), success = {
                uploadToServer(key, compressedBase64Data.first,
                    gson.toJson(mapOf("method" to "caseDiscern", "params" to params.toMapNoFile(), "digress" to compressedBase64Data.third)), it, orderTaskId)

                discernPhotoMap[key] = it
                _discernOssUiModel.postValue(
                    ConsumedEvent(
                        DiscernOssUiModel(true, position, it, fileUri)
                    )
                )
                hideLoading()
            }, error = { errCode, errMsg, showMsg ->
                if (errMsg != null && errMsg.startsWith("FormatException")) {
                    // Errors whose message starts with "FormatException" get a generic retry
                    // message instead of the raw text.
                    showToast("验箱错误，请稍后重新上传！code=$errCode")
                } else {
                    showToast(errMsg + " errCode:" + errCode)
                }

                uploadToServer(
                    key, compressedBase64Data.first,
                    gson.toJson(
                        mapOf(
                            "method" to "caseDiscern",
                            "params" to params.toMapNoFile(),
                            "digress" to compressedBase64Data.third
                        )
                    ), "$errCode $errMsg", orderTaskId
                )

                hideLoading()
            })
        }
    }

    /**
     * Runs its checks synchronously in a fixed order: restore the box number from cache, require
     * eight photo results, require a fix with errorCode 0, then require a box number. The first
     * check that fails shows a toast and returns.
     */
    fun submitDiscernPhotos() {
        val latLng: AMapLocation? = TruckApp.app.currentLocation
        if (boxNumCheckModel == null) {
            boxNumCheckModel = getBoxNumCheckResult()
        }
        // 是否全部上传
        if (discernPhotoMap.size < 8) {
            showToast("请检查图片是否都已提交")
            return
        }
        // 定位不成功
        if (latLng == null || latLng.errorCode != 0) {
            showToast("定位信息获取失败，请检查定位状态")
            return
        }
        // 是否上传箱号
        if (boxNumCheckModel == null) {
            showToast("箱号信息丢失，请返回重新上传！")
            return
        }
        startSubmitDiscernPhotos()
    }

    /**
     * Relies on the checks in submitDiscernPhotos; calling it directly with a null model or
     * location throws at the !! dereferences.
     */
    private fun startSubmitDiscernPhotos() {
        launch {
            showLoading("等待验箱结果...")

            // Re-reads the location instead of reusing the validated value, so it must still be
            // non-null when the coroutine runs.
            val latLng: AMapLocation = TruckApp.app.currentLocation!!
            // 必要信息
            val params = mutableMapOf<String, Any?>()
            params["companyId"] = boxNumCheckModel!!.companyId
            params["boxIdentify"] = boxNumCheckModel!!.number
            params["boxSize"] = boxNumCheckModel!!.size
            // boxSizeExt is filled with the same size value as boxSize.
            params["boxSizeExt"] = boxNumCheckModel!!.size
            params["boxTareWeight"] = boxNumCheckModel!!.tare
            params["boxAddress"] = DiscernBoxAddress(latLng).toMap()
            // Photo keys map to slots as follows: key01 back left, key02 back right, key03 front
            // left, key04 front right, key05 door, key06 open, key07 inside door, key08 inside.
            params["photoBackL"] = DiscernPhoto(latLng, discernPhotoMap.getValue("key01")).toMap()
            params["photoBackR"] = DiscernPhoto(latLng, discernPhotoMap.getValue("key02")).toMap()
            params["photoContDoor"] =
                DiscernPhoto(latLng, discernPhotoMap.getValue("key05")).toMap()
            params["photoContInside"] =
                DiscernPhoto(latLng, discernPhotoMap.getValue("key08")).toMap()
            params["photoContInsideDoor"] =
                DiscernPhoto(latLng, discernPhotoMap.getValue("key07")).toMap()
            params["photoContOpen"] =
                DiscernPhoto(latLng, discernPhotoMap.getValue("key06")).toMap()
            params["photoFrontL"] = DiscernPhoto(latLng, discernPhotoMap.getValue("key03")).toMap()
            params["photoFrontR"] = DiscernPhoto(latLng, discernPhotoMap.getValue("key04")).toMap()
            // The identity photo comes from the box-number result's url, not from discernPhotoMap.
            params["photoIdentify"] =
                DiscernPhoto(latLng, boxNumCheckModel!!.url).toMap()
            // Each submission gets a fresh requestId from RandomX.
            params["requestId"] = RandomX.getNumberByCondition()
            // On success the response string becomes the checkId for uploadInfoToServer; the
            // request is logged and the result posted before the cache is wiped.
            BoxMethodChannelPlugin.send("submitCheckBox", params, success = {
                hideLoading()
                uploadInfoToServer(it)
                uploadLogToServer(gson.toJson(mapOf("method" to "submitCheckBox", "params" to params)), it, orderTaskId)

                _discernSubmitUiModel.postValue(
                    ConsumedEvent(
                        DiscernSubmitUiModel(
                            true,
                            it
                        )
                    )
                )
                // 上传完成清空本地缓存
                sharef?.let { pre ->
                    val edit = pre.edit()
                    // clear() removes every entry in container_cache, not only box_num_result.
                    edit.clear()
                    edit.apply()
                }
            }, error = { errCode, errMsg, showMsg ->
                showToast(errMsg + " errCode:" + errCode)

                hideLoading()
                uploadLogToServer(gson.toJson(mapOf("method" to "submitCheckBox", "params" to params)), "$errCode  $errMsg", orderTaskId)

            })
        }

    }

    /**
     * Fire-and-forget: the photo is uploaded first, and its path is recorded in ossPhotoPaths only
     * when non-empty. The log is then sent with that path appended to req, which may be an empty
     * string.
     */
    private fun uploadToServer(key: String, realUri: String, req: String, resp: String, orderId: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            val realPath = withContext { crp.uploadDiscernPhoto(realUri) }
            if (realPath.isNotEmpty()) {
                ossPhotoPaths[key] = realPath
            }
            val uploadResult = withContext {
                crp.uploadCheckLogToServer(
                    mapOf(
                        "req" to req + "  oss location: " + realPath,
                        "resp" to resp,
                        "orderId" to orderId
                    )
                )
            }
            Logger.d(uploadResult.msg ?: "上报失败")
        }
    }

    /**
     * Logs the request and response only, without uploading a photo.
     */
    private fun uploadLogToServer(req: String, resp: String, orderId: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            val uploadResult = crp.uploadCheckLogToServer(
                mapOf(
                    "req" to req,
                    "resp" to resp,
                    "orderId" to orderId
                )
            )
            Logger.d(uploadResult.msg ?: "上报失败")
        }
    }

    /**
     * Called only from the submit success callback, where boxNumCheckModel is known to be set.
     */
    private fun uploadInfoToServer(relationId: String) {
        val params = mutableMapOf<String, Any?>()
        params["checkId"] = relationId
        params["orderId"] = orderTaskId
        params["imageUrlList"] = ossPhotoPaths
        params["containerCode"] = boxNumCheckModel!!.number
        params["containerModel"] = boxNumCheckModel!!.size
        params["containerWeight"] = boxNumCheckModel!!.tare
        params["companyId"] = boxNumCheckModel!!.companyId
        // 定位成功时附带当前位置
        val latLng: AMapLocation? = TruckApp.app.currentLocation
        // boxAddress is added only for a successful fix (errorCode 0); otherwise the key is left
        // out.
        if (latLng != null && latLng.errorCode == 0) {
            params["boxAddress"] = DiscernBoxAddress(latLng)
        }
        GlobalScope.launch(Dispatchers.IO) {
            crp.uploadCheckInfoToServer(params).let {
                Logger.d("验箱结果上传 -》》 ${it.code} ${it.msg}")
            }
        }
    }

    /**
     * Clears the prefs cache and the in-memory box number, so a new ViewModel cannot restore the
     * previous result.
     */
    override fun onCleared() {
        super.onCleared()
        sharef?.let {
            val edit = it.edit()
            edit.clear()
            edit.apply()
        }
        boxNumCheckModel = null
    }
}
