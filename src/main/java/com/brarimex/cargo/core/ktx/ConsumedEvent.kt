package com.brarimex.cargo.core.ktx

/**
 * A LiveData payload handled once: consume() gives the content the first time and null after;
 * peek() always gives it.
 */
open class ConsumedEvent<out T>(private val content: T?) {

    var consumed = false
        private set

    fun consume(): T? {
        if (consumed) return null
        consumed = true
        return content
    }

    fun peek(): T? = content
}
