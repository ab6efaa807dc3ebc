/*
 * Tests the shipping address list and its add and edit form against the stub server. addresses()
 * opens the list by route. form() opens the add or edit form through a start for result and builds
 * the form. pick() chooses from the region picker's successive list dialogs, and saved() reads the
 * server's list back as names, with * on the default. Addresses are created with
 * ShopTest.addAddress, which calls the server directly.
 */
package com.jalrenia.shoppingcart

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.router.NavigationHelper
import com.jalrenia.shoppingcart.activity.AddressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AddressTest : ShopTest() {

    /**
     * Returns the screen that the route opened, typed by the declared return type.
     */
    private fun addresses(): AddressActivity {
        NavigationHelper.getInstance().navigate("/shoppingcart/shippingaddress")
        return started()
    }

    /**
     * For two addresses where the second is the default, this gives ["张三", "李四*"].
     */
    private fun saved() = call("GET", "api/address").asJsonArray.map { it["receive_name"].asString + (if (it["is_default"].asBoolean) "*" else "") }

    /** The form that the list's button (row -1) or a row's edit opens, for result. */
    private fun form(list: AddressActivity, row: Int): Activity {
        // Any negative row presses the new-address button instead of a row's edit.
        if (row < 0) list.click(R.id.shoppingcart_ac_address_ll_new_address)
        else list.row(row).findViewById<View>(R.id.shoppingcart_address_tv_edit).performClick()
        val request = shadowOf(list).nextStartedActivityForResult
        // Builds whatever class the request names, so the form's class never appears in the test.
        return Robolectric.buildActivity(Class.forName(request.intent.component!!.className) as Class<Activity>, request.intent).setup().get()
    }

    private fun pick(name: String) {
        // Each level of the picker opens its dialog after loading, so every pick first waits for a
        // showing AlertDialog.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // first throws if the name is not offered, which fails the test.
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        // Passing a null view still fires the list's item click listener, as a tap would.
        list.performItemClick(null, i, i.toLong())
    }

    @Test
    fun listsAddressesOrSaysThereAreNone() {
        val empty = addresses()
        toastShows("还没有地址")
        // Even with no address the list has a row at position 0; otherwise row would time out.
        empty.row(0)
        addAddress("张三")
        val list = addresses()
        // The row text joins province, city, town and street as addAddress sent them.
        assertEquals("浙江省杭州市西湖区文三路1号", list.row(0).findViewById<TextView>(R.id.shoppingcart_address_text).text.toString())
        // The only address is the default one.
        assertTrue(list.row(0).findViewById<SwitchCompat>(R.id.shoppingcart_address_switch).isChecked)
    }

    @Test
    fun addsAnAddressWithTheRegionPicker() {
        val form = form(addresses(), -1)
        form.findViewById<EditText>(R.id.shoppingcart_add_address_edit_consignee).setText("王五")
        form.findViewById<EditText>(R.id.shoppingcart_add_address_edit_phone).setText("13900003333")
        form.findViewById<EditText>(R.id.shoppingcart_add_address_edit_shipping_address).setText("解放路2号")
        form.click(R.id.shoppingcart_add_address_btn_save_edit)
        // Saving before a region is chosen is refused with the incomplete-form toast.
        toastShows("信息填写不完整")
        form.click(R.id.shoppingcart_add_address_tv_text_location)
        // Province, then city, then district; each pick opens the next dialog.
        pick("四川省"); pick("成都市"); pick("武侯区")
        assertEquals("四川省 成都市 武侯区", form.text(R.id.shoppingcart_add_address_tv_text_location))
        form.click(R.id.shoppingcart_add_address_btn_save_edit)
        toastShows("添加地址成功")
        // RESULT_OK is what tells the list that opened the form that something was saved.
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The district that was picked is stored as the server's town field.
        assertEquals("武侯区", call("GET", "api/address").asJsonArray[0]["town"].asString)
    }

    @Test
    fun editsAnAddress() {
        addAddress("张三")
        val form = form(addresses(), 0)
        assertEquals("张三", form.text(R.id.shoppingcart_add_address_edit_consignee))
        assertEquals("编辑地址", form.text(R.id.jalrenia_toolbar_title))
        form.findViewById<EditText>(R.id.shoppingcart_add_address_edit_consignee).setText("张三丰")
        form.click(R.id.shoppingcart_add_address_btn_save_edit)
        toastShows("修改地址成功")
        // Editing keeps the address as the default.
        assertEquals(listOf("张三丰*"), saved())
    }

    @Test
    fun deletesAnAddress() {
        addAddress("张三")
        addAddress("李四")
        val list = addresses()
        list.row(0).findViewById<View>(R.id.shoppingcart_address_tv_delete).performClick()
        toastShows("删除地址成功")
        // Deleting the default address (the first one added) leaves the other as the default.
        assertEquals(listOf("李四*"), saved())
    }

    @Test
    fun setsTheDefaultAddress() {
        addAddress("张三")
        addAddress("李四")
        val list = addresses()
        list.row(1).findViewById<View>(R.id.shoppingcart_address_ll_default).performClick()
        waitFor { list.row(1).findViewById<SwitchCompat>(R.id.shoppingcart_address_switch).isChecked }
        // Marking row 1 as the default takes the mark off row 0, so only one address is the
        // default.
        assertEquals(listOf("张三", "李四*"), saved())
    }
}
