/*
 * Holds one banner's data as strings, filled by Gson, whose SerializedName annotations map
 * snake_case JSON keys such as img_w onto these properties; each field defaults to empty.
 */
package com.melvetec.tv.tvthai.model

import com.google.gson.annotations.SerializedName

class BannerModel {

    var id: String = ""
    @SerializedName("tv_id")
    var tvId: String = ""
    @SerializedName("banner_title")
    var bannerTitle: String = ""
    @SerializedName("banner_img")
    var bannerImg: String = ""
    @SerializedName("img_w")
    var imgWidth: String = ""
    @SerializedName("img_h")
    var imgHeight: String = ""
    var device: String = ""
    @SerializedName("banner_link")
    var bannerLink: String = ""
}
