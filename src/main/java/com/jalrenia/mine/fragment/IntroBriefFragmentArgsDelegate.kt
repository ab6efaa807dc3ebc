/*
 * Keeps a fragment's String property in its arguments Bundle, so the value is restored along with
 * the fragment.
 */
package com.jalrenia.mine.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 将属性值保存在 Fragment 的 arguments 中，键为属性名
 */
class IntroBriefFragmentArgsDelegate(private val thisArgs: Fragment) :
    ReadWriteProperty<Fragment, String> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): String {
        // Creates an empty Bundle on first access, using the fragment given to the constructor
        // rather than thisRef.
        if (thisArgs.arguments == null) thisArgs.arguments = Bundle()
        // A key that was never set reads as null and fails the String cast.
        return thisArgs.requireArguments()[property.name] as String
    }
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String) {
        if (thisArgs.arguments == null) thisArgs.arguments = Bundle()
        // putAll adds or replaces only this one key and leaves other arguments as they are.
        thisArgs.requireArguments().putAll(bundleOf(property.name to value))
    }
}
