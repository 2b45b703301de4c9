package com.brarimex.cargo.truck

import org.junit.runner.Description
import org.junit.runner.Result
import org.junit.runner.notification.RunListener
import stubserver.StubServer

/**
 * Starts the API and OSS replacement (stubs/stubserver) on a free loopback port for the whole run and
 * points the app at it through the setting `cargo.server`. Registered as surefire's `listener`.
 */
class StubServerListener : RunListener() {
    private var server: StubServer? = null

    override fun testRunStarted(description: Description?) {
        server = StubServer.start(0).also { System.setProperty("cargo.server", "http://127.0.0.1:${it.port}") }
    }

    override fun testRunFinished(result: Result?) {
        server?.stop()
    }
}
