/*
 * Backs a String property with the fragment's arguments Bundle, keyed by the property's name, so
 * reads and writes go through those arguments instead of a field.
 */
package com.jalrenia.questionbank.fragment

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ArgumentDelegate(val thisFragment: Fragment) : ReadWriteProperty<Any?, String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        // The value must be set before it is read, because a missing key gives null and the cast
        // to String then throws.
        if (thisFragment.arguments == null) thisFragment.arguments = Bundle()

        val bundle = thisFragment.requireArguments()
        return bundle[property.name] as String
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        if (thisFragment.arguments == null) thisFragment.arguments = Bundle()

        val bundle = thisFragment.requireArguments()
        bundle.putAll(bundleOf(property.name to value))
    }
}
