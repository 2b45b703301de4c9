/*
 * Lazily created singleton that uploads local files to Alibaba Cloud OSS. The OSS client is built
 * once in the constructor from the STS server address and ContextHolder.context. setStsServer and
 * DEBUG must therefore be set before instance is first read; without an STS address the client
 * stays null and every upload throws IllegalStateException. upload picks a random object key under
 * a driver folder, waits for putObject and returns the key, logging and rethrowing SDK failures.
 */
package com.brarimex.cargo.core.netx.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.brarimex.cargo.core.ContextHolder
import com.brarimex.cargo.core.utilx.Logger
import java.io.File
import java.util.UUID

/**
 * 注意该类依赖与ContextHolder
 */
class OSSCargoClient private constructor() {
    private val Buckt = "freight-bucket"

    companion object {
        @Volatile
        private var INSTANCE: OSSCargoClient? = null
        private var tokenStsServer: String? = null
        var DEBUG = true

        fun setStsServer(server: String) {
            tokenStsServer = server;
        }

        val instance: OSSCargoClient
            get() {
                // The lock is only taken while INSTANCE is still null, and the inner check stops
                // two threads from both constructing.
                return INSTANCE ?: run {
                    synchronized(OSSCargoClient::class.java) {
                        INSTANCE ?: run {
                            OSSCargoClient().also {
                                INSTANCE = it
                            }
                        }
                    }
                }
            }

        @JvmName("obtainInstance")
        fun getInstance() = instance
    }

    private var client: OSSClient? = null

    init {
        // SDK logging follows DEBUG as it stands when the singleton is constructed; later changes
        // have no effect.
        if (DEBUG) {
            OSSLog.enableLog()
        } else {
            OSSLog.disableLog()
        }
        createOrUpdate()
    }

    private fun createOrUpdate() {
        // createOrUpdate is only called from init, so the client is created at most once for the
        // singleton.
        if (client == null && tokenStsServer != null) {
            val provider: OSSCredentialProvider = OSSAuthCredentialsProvider(tokenStsServer!!)
            val conf = ClientConfiguration()
            conf.run {
                // Values are in milliseconds: 15 s for connect and socket, with at most 5
                // concurrent requests and 2 retries on error.
                connectionTimeout = 15 * 1000
                socketTimeout = 15 * 1000
                maxConcurrentRequest = 5;
                maxErrorRetry = 2;
            }
            // Throws if ContextHolder.context is still null at this point.
            // The setting cargo.server (else env CARGO_SERVER) points uploads at that address instead.
            val server = System.getProperty("cargo.server") ?: System.getenv("CARGO_SERVER")
            // Without an override the Shenzhen endpoint is used; an override gets a slash
            // appended, so host becomes host/.
            client = OSSClient(ContextHolder.context!!, server?.let { "$it/" } ?: "https://oss-cn-shenzhen.aliyuncs.com/", provider, conf)
        }
    }

    /**
     * @param avatar 是否是头像, true使用avatar作为默认文件夹，false则使用other
     * @param suffix 非头像时使用的文件夹名, 为空则使用other
     * @return objectKey
     */
    suspend fun upload(path: String, bucket: String = Buckt, avatar: Boolean = true, suffix: String? = null): String {
        if (client == null) {
            throw IllegalStateException("you must init first!")
        }
        val file = File(path)
        if (!file.exists()) {
            throw IllegalArgumentException("the file is not exists")
        }
        // avatar wins over suffix; for example avatar=false, suffix "license" and file a.jpg give
        // triangulat/driver/license/<uuid>.jpg, and only a null suffix selects other.
        val objectKey: String = when {
            avatar -> "triangulat/driver/avatar/${UUID.randomUUID()}.${file.extension}"
            suffix == null -> "triangulat/driver/other/${UUID.randomUUID()}.${file.extension}"
            else -> "triangulat/driver/$suffix/${UUID.randomUUID()}.${file.extension}"
        }
        val put = PutObjectRequest(bucket, objectKey, path)
        return try {
            client!!.putObject(put).let {
                Logger.d("PutObject", "UploadSuccess")
                Logger.d("ETag", it.eTag)
                Logger.d("RequestId", it.requestId)
            }
            objectKey
        } catch (e: ClientException) {
            e.printStackTrace()
            throw e
        } catch (e: ServiceException) {
            Logger.d("RequestId", e.requestId)
            Logger.d("ErrorCode", e.errorCode)
            Logger.d("HostId", e.hostId)
            Logger.d("RawMessage", e.rawMessage)
            throw e
        }
    }
}
