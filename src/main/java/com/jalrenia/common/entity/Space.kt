/*
 * Holds one mutable float span value in a data class.
 */
package com.jalrenia.common.entity

data class Space(var span: Float)
