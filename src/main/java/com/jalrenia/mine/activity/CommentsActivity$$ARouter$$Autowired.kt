/*
 * Fills CommentsActivity's order id from its launch intent when ARouter injects it; a target of
 * any other type makes the cast throw.
 */
package com.jalrenia.mine.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies the order id extra "mine_ac_comments" into the activity; a missing extra keeps the field's
 * value.
 */
class `CommentsActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as CommentsActivity
        substitute.mOrderId = substitute.intent.getIntExtra("mine_ac_comments", substitute.mOrderId)
    }
}
