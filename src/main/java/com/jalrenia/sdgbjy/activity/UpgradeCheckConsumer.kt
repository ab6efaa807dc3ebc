/*
 * A stateless singleton, so one instance can be passed to any Rx subscription whose Boolean result
 * gates a Bugly upgrade check.
 */
package com.jalrenia.sdgbjy.activity

import com.tencent.bugly.beta.Beta
import io.reactivex.functions.Consumer

object UpgradeCheckConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        // Checks for upgrades only when the result is true. A null result throws.
        if(t!!){
            Beta.checkUpgrade(false,false)
        }
    }
}
