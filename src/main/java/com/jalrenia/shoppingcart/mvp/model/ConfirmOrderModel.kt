/*
 * Supplies the confirm-order screen. The address list comes from ShoppingCartApi, the Alipay
 * signature from CommonApi and the WeChat signature from ShoppingCartApi. Each is composed with
 * RxSchedulers.handleResult for its own type.
 */
package com.jalrenia.shoppingcart.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.CommonApi
import com.jalrenia.common.entity.AliPaySignEntity
import com.jalrenia.shoppingcart.ShoppingCartApi
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.entity.WxSignEntity
import com.jalrenia.shoppingcart.mvp.contract.ConfirmOrderContract
import io.reactivex.Observable
import app.rx.RxSchedulers

class ConfirmOrderModel : ConfirmOrderContract.Model {
    /**
     * Calls the same myAddressList endpoint as AddressModel.getAddressIntro, and no default entry
     * is picked out here.
     */
    override fun getDefaultAddress(): Observable<MutableList<AddressInfo>> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .myAddressList()
                .compose(RxSchedulers.handleResult<MutableList<AddressInfo>>())
    }

    /**
     * The goods, spec and possibly null address ids pass through unchanged. This is the only call
     * in these models that goes through CommonApi.
     */
    override fun getAlipaySign(good_id: String, spec_id: String, address_id: String?): Observable<AliPaySignEntity> {
        return ServiceFactory.createCached(CommonApi::class.java)
                .getAlipaySign(good_id, spec_id, address_id)
                .compose(RxSchedulers.handleResult<AliPaySignEntity>())
    }


    /**
     * Takes the same three arguments as the Alipay call but sends them through ShoppingCartApi.
     */
    override fun getWeChatPaySign(good_id: String, spec_id: String, address_id: String?): Observable<WxSignEntity> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .getWeChatPaySign(good_id, spec_id, address_id)
                .compose(RxSchedulers.handleResult<WxSignEntity>())

    }
}
