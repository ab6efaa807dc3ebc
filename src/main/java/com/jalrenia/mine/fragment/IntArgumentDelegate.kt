/*
 * A property delegate that stores an Int in a fragment's arguments Bundle, keyed by the delegated
 * property's name. Both accessors first make sure the fragment has an arguments Bundle.
 */
package com.jalrenia.mine.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps an Int in the fragment's arguments Bundle under the property's name, so it survives
 * fragment recreation. Reading before any write fails the Int cast because the key is absent.
 */
class IntArgumentDelegate(private val argsFragment: Fragment) :
  ReadWriteProperty<Any, Int> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Int {
      // Creates and attaches a Bundle on first access, so requireArguments below never throws.
      argsFragment.arguments ?: Bundle().also { args ->
        argsFragment.arguments = args
      }
      // A value stored under this name as another type, a Long for example, makes the cast throw.
      return argsFragment.requireArguments()[property.name] as Int
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
      argsFragment.arguments ?: Bundle().also { args ->
        argsFragment.arguments = args
      }
      argsFragment.requireArguments().apply {
        // putAll with a one-entry bundle overwrites any earlier value under the same name and
        // keeps every other key in the arguments.
        putAll(bundleOf(property.name to value))
      }
    }
  }
