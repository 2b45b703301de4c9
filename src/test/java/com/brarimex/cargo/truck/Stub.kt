package com.brarimex.cargo.truck

import android.os.Looper
import com.brarimex.cargo.truck.data.user.UserRepository
import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf

/** Runs the main looper [ms] of clock time on (0: what is due now). */
internal fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Lets the main looper and the threads of API calls and uploads run until [done] ([seconds] at most). */
internal fun waitFor(seconds: Int = 15, done: () -> Boolean): Boolean {
    repeat(seconds * 20) { idle(); if (done()) return true; Thread.sleep(50) }
    return done()
}

/** Test access to the API replacement that StubServerListener started (its /stub/ calls over HTTP). */
object Stub {
    val base: String get() = System.getProperty("cargo.server")!!

    fun call(method: String, path: String): String {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /**
     * Reloads data.json: codes, tokens, records and objects are cleared. Screens of earlier tests stay
     * registered on the event bus, with their sticky events, and Glide keeps the first test's app and
     * cache folder: each test starts with a new default bus and a new Glide.
     */
    fun reset(): String {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        Glide.tearDown()
        return call("POST", "/stub/reset")
    }

    fun smsCode(phone: String) = call("GET", "/stub/sms?phone=$phone").trim()

    fun records(kind: String): JsonArray = JsonParser.parseString(call("GET", "/stub/records?kind=$kind")).asJsonArray

    fun setTask(id: String, status: Int, done: Int? = null) = call("POST", "/stub/task?id=$id&status=$status" + (done?.let { "&done=$it" } ?: ""))

    /** Logs in through the app's own repository, which stores user, token and edit as the app does. */
    fun login(phone: String = "13800138000") = runBlocking {
        val repository = UserRepository()
        repository.sendPhoneCode("86", phone)
        repository.startLogin(phone, smsCode(phone))
    }
}
