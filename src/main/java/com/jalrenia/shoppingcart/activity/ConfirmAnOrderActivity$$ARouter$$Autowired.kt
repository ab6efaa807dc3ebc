/*
 * Copies four launch extras into ConfirmAnOrderActivity's fields. Two booleans are read directly,
 * and two JSON strings are parsed through ARouter's SerializationService into a course-info map
 * and a gift list. The service is looked up once per inject and kept in a field for the second
 * parse.
 */
package com.jalrenia.shoppingcart.activity

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.jalrenia.common.entity.GiftName

class `ConfirmAnOrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as ConfirmAnOrderActivity
        // Without a SerializationService, mCourseInfoMap and mGiftList stay null.
        if (service != null) {
            // The anonymous TypeWrapper subclass carries the full generic type Map<String,
            // String>, which a plain class literal would lose to erasure.
            substitute.mCourseInfoMap = service.parseObject<Map<String, String>>(substitute.intent.getStringExtra("ShoppingCart_confirm_address_course_info"), object : TypeWrapper<Map<String, String>>() {

            }.type)
        }

        // The current field value is the fallback, so a missing extra leaves false in place.
        substitute.mIsBook = substitute.intent.getBooleanExtra("ShoppingCart_confirm_address_course_name_is_book", substitute.mIsBook)
        substitute.mGiftStatus = substitute.intent.getBooleanExtra("ShoppingCart_confirm_address_gift_status", substitute.mGiftStatus)
        serializationService?.let {
            // Same pattern as the map, with List<GiftName> as the captured type.
            substitute.mGiftList = it.parseObject<List<GiftName>>(substitute.intent.getStringExtra("ShoppingCart_confirm_address_gift_list"), object : TypeWrapper<List<GiftName>>() {

            }.type)
        }
    }
}
