/*
 * Robolectric tests for the login session across HTTP calls against Stub. Without login a call
 * fails as token invalid, and after login the token and user are stored and a call succeeds. A
 * token the server forgets triggers logout, which clears the stored session, finishes other
 * screens and sends the router to login. The second test checks that safeApiCall turns no network
 * into a network error without reaching the server, and a thrown call into a client error.
 */
package com.brarimex.cargo.core

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.navigation.findNavController
import com.brarimex.cargo.core.netx.HttpError
import com.brarimex.cargo.core.uix.webview.normal.MCUIWebViewActivity
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterActivity
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.comm.CommRepository
import com.brarimex.cargo.truck.data.user.UserDataSource
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HttpSessionTest {
    private val repo = CommRepository()

    @Before
    fun setUp() {
        Stub.reset()
        // the session singleton keeps the preferences of an earlier test's app: start from this app's
        UserDataSource::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        CargoActivityMgr.clear()
    }

    /**
     * Runs the main looper repeatedly with short sleeps, giving work posted from other threads,
     * such as the logout posted by the token callback, time to arrive.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    fun tokenSentSessionPersistedAndInvalidTokenLogsOut() {
        // Before login there is no token, so the first call already reports token invalid; idle
        // then lets the posted logout run on an empty session.
        assertEquals(HttpError.SYSTEM_TOKEN_INVALID, runBlocking { repo.queryBaseInfo() }.code)
        idle()
        Stub.login()
        // persisted: a new reader of the stored session finds it
        UserDataSource().run {
            assertTrue(token!!.isNotEmpty()); assertEquals("13800138000", user!!.mobile); assertEquals(true, edit)
        }
        // the token header is what the server accepts
        val info = runBlocking { repo.queryBaseInfo() }
        assertTrue(HttpError.isSuccess(info.code)); assertTrue(info.data != null)
        val router = Robolectric.buildActivity(RouterActivity::class.java).setup().get()
        val web = Robolectric.buildActivity(MCUIWebViewActivity::class.java, Intent().putExtra("url", "about:blank")).setup().get()
        idle()
        val nav = router.findNavController(R.id.nav_host_fragment)
        assertEquals(R.id.mainActivity, nav.currentDestination!!.id)
        Stub.reset() // the server forgets the token
        val res = runBlocking { repo.queryBaseInfo() }
        assertTrue(HttpError.isTokenInvalid(res.code)); assertEquals("登录已失效，请重新登录", res.msg)
        idle()
        // The posted logout has cleared both the in-memory and the stored session; the stored user
        // comes back as an empty user, not null.
        assertNull(UserDataSource.getInstance().token)
        UserDataSource().run { assertNull(token); assertEquals("", user!!.id); assertEquals(false, edit) }
        // The router survives the clearing of screens, and once resumed its controller navigates
        // to login.
        assertTrue(web.isFinishing); assertFalse(router.isFinishing)
        assertEquals(R.id.loginActivity, nav.currentDestination!!.id)
    }

    @Test
    fun safeApiCallMapsNoNetworkAndErrors() {
        Stub.login()
        val cm = shadowOf(TruckApp.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val net = TruckApp.app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no active network the repository fails before sending, so the stub records nothing.
        cm.setActiveNetworkInfo(null)
        val log = mapOf<String, Any?>("step" to "1")
        runBlocking { repo.uploadCheckLogToServer(log) }.run {
            // The failure carries the repository's own text, and data stays null.
            assertTrue(HttpError.isNetworkError(code)); assertEquals("上报信息失败", msg); assertNull(data)
        }
        assertEquals(0, Stub.records("aiCheckLog").size())
        // without a held context the check is skipped and the call is made
        ContextHolder.context = null
        try {
            assertTrue(runBlocking { repo.uploadCheckLogToServer(log) }.success())
        } finally { ContextHolder.context = TruckApp.app }
        cm.setActiveNetworkInfo(net)
        assertTrue(runBlocking { repo.uploadCheckLogToServer(log) }.success())
        // Two records: the call made with no context and the one made after the network was
        // restored.
        assertEquals(2, Stub.records("aiCheckLog").size())
        // a thrown call: client error, given or default text
        val boom: suspend () -> DataResult<Any> = { throw IOException("refused") }
        // The IOException is caught and mapped rather than rethrown, so runBlocking returns a
        // result.
        runBlocking { safeApiCall(boom) }.run { assertTrue(HttpError.isClientError(code)); assertEquals("网络请求异常，请稍后重试", msg) }
        assertEquals("查询失败", runBlocking { safeApiCall(boom, "查询失败") }.msg)
    }
}
