/*
 * Registers a notification token for a device uuid with the server, parsing the reply the same
 * two-step way as the other requests and passing it to a Listener.
 */
package com.melvetec.tv.tvthai.api.web

import com.melvetec.tv.tvthai.api.API
import com.melvetec.tv.tvthai.api.HttpRequest
import com.melvetec.tv.tvthai.api.HttpRequestListener
import com.melvetec.tv.tvthai.api.HttpResponse
import com.melvetec.tv.tvthai.api.RequestCall
import com.melvetec.tv.tvthai.api.Response

class UpdateNotificationRequest{
    companion object {
        const val SUB_URL = "setNotification"

        fun request(token: String, uuid: String, listener: Listener): RequestCall {
            val req = HttpRequest.RequestData()
            // The path puts uuid before token, the reverse of the parameter order.
            req.url = API.BASE_URL + SUB_URL + "/${uuid}/${token}"

            return HttpRequest.request(req, object : HttpRequestListener {
                internal var response: Response<Data>? = null

                override fun onCompletedInBackground(r: HttpResponse) {
                    response = API.toResponse(Data::class.java, r)
                }

                override fun onCompleted(r: HttpResponse) {
                    listener.onComplete(response!!)
                }
            })
        }
    }

    interface Listener {
        fun onComplete(response: Response<Data>)
    }

    /**
     * Empty, so only the Response wrapper carries any result.
     */
    class Data
}
