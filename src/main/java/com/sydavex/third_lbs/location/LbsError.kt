/*
 * Maps location error codes to messages. isLocateFail treats a code as failed only when the table
 * holds a non-empty message for it, so 0 and unlisted codes pass.
 */
package com.sydavex.third_lbs.location

private val errorInfo: Map<Int, String> = mapOf(
    1 to "参数为空",
    2 to "请重新尝试",
    3 to "请对所连接网络进行全面检查，请求可能被篡改",
    4 to "请检查设备网络是否通畅",
    5 to "您可以稍后再试，或检查网络链路是否存在异常",
    6 to "定位服务返回定位失败",
    7 to "鉴权失败",
    8 to "常规错误",
    9 to "定位初始化时出现异常",
    10 to "定位客户端启动失败",
    11 to "定位时的基站信息错误",
    12 to "缺少定位权限",
    13 to "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用",
    14 to "定位结果被模拟导致定位失败",
    15 to "当前POI检索条件、行政区划检索条件下，无可用地理围栏",
    16 to "建议手机关闭飞行模式，并打开WIFI开关",
    18 to "建议手机关闭飞行模式，并打开WIFI开关",
    19 to "建议手机插上sim卡，打开WIFI开关"
)

/**
 * 定位是否失败
 */
fun isLocateFail(code: Int) = !errorInfo[code].isNullOrEmpty()
