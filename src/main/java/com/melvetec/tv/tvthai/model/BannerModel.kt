package com.melvetec.tv.tvthai.model

import com.google.gson.a.c

/**
 * imgWidth and imgHeight are kept as strings, so parse them before using them as numbers.
 */
class BannerModel {

    var id: String = ""
    @c(a = "tv_id")
    var tvId: String = ""
    @c(a = "banner_title")
    var bannerTitle: String = ""
    @c(a = "banner_img")
    var bannerImg: String = ""
    @c(a = "img_w")
    var imgWidth: String = ""
    @c(a = "img_h")
    var imgHeight: String = ""
    var device: String = ""
    @c(a = "banner_link")
    var bannerLink: String = ""
}
