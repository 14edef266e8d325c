/*
 * Builds a default RatingTagsModel from built-in Chinese texts, and JvmName sets the class name
 * Java callers use for these top-level members.
 */
@file:JvmName("RatingTagsModelKt")

package com.bellarix.lib_common_base.model

fun getDefRatingTagsModel(): RatingTagsModel {
    val tagsOne = listOf("司机接驾迟到", "言语骚扰", "服务态度差", "司机乱收费", "驾驶不平稳", "开车玩手机", "私自拼车", "车辆脏乱差").map {
        TagByStar(it)
    }
    val tagsTwo = listOf("驾驶平稳", "服务态度好", "活地图", "车辆整洁", "安全送达").map {
        TagByStar(it)
    }
    // The five rating texts run from very dissatisfied to very satisfied, and tagByStar's five
    // entries line up with them: the first three share the complaint tags and the last two share
    // the praise tags.
    return RatingTagsModel(
        levelLine = DEF_LEVEL_LINE,
        ratingTags = listOf("非常不满意，体验太差", "不满意，体验比较差", "一般满意，继续改善", "满意，仍需改善", "非常满意，无可挑剔"),
        tagByStar = listOf(
            tagsOne, tagsOne, tagsOne, tagsTwo, tagsTwo
        ),
        comment = null,
        commentsInfo = "",
        feedback = ""
    )
}


/**
 * The same default levelLine value is used by both the RatingTagsModel constructor and this
 * factory.
 */
const val DEF_LEVEL_LINE = 3
