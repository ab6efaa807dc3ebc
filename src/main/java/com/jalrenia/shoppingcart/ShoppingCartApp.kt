package com.jalrenia.shoppingcart

import com.jalrenia.JalreNiaApp

/**
 * Declares no members of its own. All behaviour comes from JalreNiaApp.
 */
class ShoppingCartApp : JalreNiaApp() {

}
