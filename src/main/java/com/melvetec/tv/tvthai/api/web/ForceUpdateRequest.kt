/*
 * Asks the server whether this build must update, sending versionCode in the URL path and handing
 * the parsed Data to a Listener. The anonymous listener parses in onCompletedInBackground and
 * stores the result, which onCompleted then passes on.
 */
package com.melvetec.tv.tvthai.api.web

import com.melvetec.tv.tvthai.api.API
import com.melvetec.tv.tvthai.api.HttpRequest
import com.melvetec.tv.tvthai.api.HttpRequestListener
import com.melvetec.tv.tvthai.api.HttpResponse
import com.melvetec.tv.tvthai.api.RequestCall
import com.melvetec.tv.tvthai.api.Response

class ForceUpdateRequest{
    companion object {
        const val SUB_URL = "forceUpdate"
        var versionCode: Int = 3

        fun request(listener: Listener): RequestCall {
            val req = HttpRequest.RequestData()
            // With versionCode 3 the path ends in forceUpdate/3 after API.BASE_URL.
            req.url = API.BASE_URL + SUB_URL + "/${versionCode}"

            return HttpRequest.request(req, object : HttpRequestListener {
                internal var response: Response<Data>? = null

                override fun onCompletedInBackground(r: HttpResponse) {
                    response = API.toResponse(Data::class.java, r)
                }

                override fun onCompleted(r: HttpResponse) {
                    // Relies on onCompletedInBackground having run first, since the !! throws if
                    // response is still null.
                    listener.onComplete(response!!)
                }
            })
        }
    }

    interface Listener {
        fun onComplete(response: Response<Data>)
    }

    class Data {
        var forceUpdate = false
        var bundleId = ""
        var textAlert = ""
    }
}
