/*
 * Result passed to the consumer given to TVCentral.load. Its items are applied only when the type
 * is OK and itemList is non-null.
 */
package com.melvetec.tv.tvthai.Controller.TVController

import com.melvetec.tv.tvthai.api.ResponseType
import com.melvetec.tv.tvthai.model.TVModel

class TVResponse {

    var responseType: ResponseType? = null
    var itemList: List<TVModel>? = null

    constructor(responseType: ResponseType) : this(responseType, null)

    constructor(responseType: ResponseType, itemList: List<TVModel>?) {
        this.responseType = responseType
        this.itemList = itemList
    }
}
