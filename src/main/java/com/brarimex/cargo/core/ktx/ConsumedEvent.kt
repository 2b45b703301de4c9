package com.brarimex.cargo.core.ktx

/**
 * A LiveData payload handled once: consume() gives the content the first time and null after;
 * peek() always gives it.
 */
open class ConsumedEvent<out T>(private val content: T?) {

    private var consumed = false

    fun consume(): T? {
        if (consumed) return null
        consumed = true
        return content
    }

    fun peek(): T? = content
}
