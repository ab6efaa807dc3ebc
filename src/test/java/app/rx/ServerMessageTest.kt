/*
 * Queues one JSON reply with status_code 422 and a message on a mock server, and points the app at
 * it through the jalrenia.server property. The call goes through RxSchedulers.handleResult, which
 * the test expects to turn the refusal into an ApiException carrying the server's message text.
 */
package app.rx

import app.network.ServiceFactory
import com.jalrenia.common.CommonApi
import com.jalrenia.net.ApiException
import com.jalrenia.test.AppTest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerMessageTest : AppTest() {

    @Test
    fun refusalReachesTheCallerAsTheServersMessage() {
        val web = MockWebServer()
        web.enqueue(MockResponse().setBody("""{"status_code":422,"message":"规格不存在","data":null}"""))
        web.start()
        System.setProperty("jalrenia.server", web.url("/").toString())
        var error: Throwable? = null
        ServiceFactory.createCached(CommonApi::class.java)
            .getAlipaySign("1", "9:9", null)
            .compose(RxSchedulers.handleResult())
            .subscribe({}, { error = it })
        waitFor { error != null }
        web.shutdown()
        assertTrue(error is ApiException)
        assertEquals("规格不存在", error!!.message)
    }
}
