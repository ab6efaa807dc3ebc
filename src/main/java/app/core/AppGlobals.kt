/*
 * Holds the shared singletons. Reading either lateinit store before the Application assigns it
 * throws UninitializedPropertyAccessException, while eventBus is ready as soon as the object
 * loads.
 */
package app.core

import io.objectbox.BoxStore

import org.greenrobot.eventbus.EventBus

/**
 * Process-wide singletons: the key-value store, the event bus and the ObjectBox store.
 */
object AppGlobals {
    /** Set in JalreNiaApp.onCreate. */
    lateinit var mmkvPrefs: KvStore

    @JvmField
    val eventBus: EventBus = EventBus.getDefault()

    /** Built by the Application (App / MineApp). */
    lateinit var boxStore: BoxStore
}
