/*
 * One shared TextToSpeech speaker, fed by navigation text callbacks. getInstance creates it with
 * the application context. init creates the engine once and sets Chinese when it is ready. destroy
 * shuts the engine down and drops the shared instance, so the next getInstance builds a new one.
 */
package com.brarimex.cargo.truck.ui.maps.util

import android.annotation.SuppressLint
import android.content.Context
import android.speech.tts.TextToSpeech
import com.amap.api.navi.AMapNaviListener
import java.util.Locale

/**
 * 语音播报: speaks the navigation engine's texts through Android's TextToSpeech.
 */
class TTSController private constructor(private val context: Context) : AMapNaviListener {
    private var tts: TextToSpeech? = null

    fun init() {
        if (tts != null) return
        tts = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) tts?.setLanguage(Locale.CHINA)
        }
    }

    fun stopSpeaking() {
        tts?.stop()
    }

    fun destroy() {
        tts?.stop()
        tts?.shutdown()
        tts = null
        instance = null
    }

    override fun onGetNavigationText(type: Int, text: String?) = speak(text)

    override fun onGetNavigationText(text: String?) = speak(text)

    private fun speak(text: String?) {
        // QUEUE_ADD queues a text behind any still being spoken instead of cutting it off. Empty
        // or null texts, and any text before init, are skipped.
        if (!text.isNullOrEmpty()) tts?.speak(text, TextToSpeech.QUEUE_ADD, null, text)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")    // holds the application context only
        private var instance: TTSController? = null

        fun getInstance(context: Context): TTSController =
            instance ?: TTSController(context.applicationContext).also { instance = it }
    }
}
