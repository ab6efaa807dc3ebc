/*
 * Meizu push receiver that adds nothing to the inherited MeizuPushReceiver behaviour.
 */
package com.jalrenia.sdgbjy

import org.android.agoo.mezu.MeizuPushReceiver

class MeizuTestReceiver : MeizuPushReceiver() {}
