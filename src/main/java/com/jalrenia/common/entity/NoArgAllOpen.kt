package com.jalrenia.common.entity

/**
 * 标注实体类，使其获得无参构造函数并开放所有字段
 */
@Retention(value = AnnotationRetention.RUNTIME)
annotation class NoArgAllOpen
