/*
 * Three tab values for choosing between TV, favourites and schedule.
 */
package com.melvetec.tv.tvthai.model

enum class Tab {
    TV,
    FAVORITE,
    SCHEDULE
}
