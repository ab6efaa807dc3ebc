/*
 * Supplies ObservableTransformers that callers apply with compose(). Both end in ioToMain, so
 * subscription runs on the io pool and downstream callbacks run on the Android main thread.
 */
package app.rx

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.net.ApiException
import com.jalrenia.net.model.HttpModel

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Transformers for Retrofit calls: the request runs on io and the result arrives on the main thread.
 */
object RxSchedulers {

    /** Unwraps HttpModel/HttpModelData: status_code 200 passes data on, anything else fails with ApiException(message). */
    @JvmStatic
    fun <T> handleResult(): ObservableTransformer<HttpModel<T>, T> = ObservableTransformer { upstream ->
        upstream.flatMap { model ->
            when {
                // Tested first, so a non-200 reply fails even when it carries data; the server's
                // message becomes the ApiException text.
                model.status_code != 200 -> Observable.error<T>(ApiException(model.message))
                // Status 200 with null data completes without emitting, since RxJava 2 forbids
                // null items; subscribers then see only onComplete.
                model.data == null -> Observable.empty<T>()
                else -> Observable.just(model.data)
            }
        }.ioToMain()
    }

    /** For replies without data: the caller reads status_code itself. */
    @JvmStatic
    fun <T : NoWarpHttpModel> handleNoWarp(): ObservableTransformer<T, T> = ObservableTransformer { it.ioToMain() }

    private fun <T> Observable<T>.ioToMain(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
