package com.jalrenia.mine.entity

/**
 * Has no members, so equality is identity and every instance differs from every other.
 */
class ImgViewBinder
