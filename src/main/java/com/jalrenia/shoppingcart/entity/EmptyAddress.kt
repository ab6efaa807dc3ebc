/*
 * Declares a class with no properties, so its instances carry no data.
 */
package com.jalrenia.shoppingcart.entity

class EmptyAddress
