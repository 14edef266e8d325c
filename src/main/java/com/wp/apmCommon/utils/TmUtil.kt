/*
 * EnvUtil turns h and h2c into strings with String(CharArray) when it builds its host templates.
 * Each array is a shared mutable instance, so writing into one changes every string built from it
 * afterwards.
 */
package com.wp.apmCommon.utils

/**
 * 主机名片段以字符数组形式保存
 */
object TmUtil {

    val h =    charArrayOf('a', 'c', 'm', 'e')
    val h2c =    charArrayOf('a', 'c', 'm', 'e', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e')
    val c = charArrayOf('.', 'c', 'n')
    val x = charArrayOf('a', 'c', 'm', 'e', 'r', 'i', 'd', 'e')
    val ay = charArrayOf('a', 'l', 'i', 'y', 'u', 'n')
    val ossHost =    charArrayOf('h', 't', 't', 'p', 's', ':', '/', '/', 'o', 's', 's', '-', 'c','n', '-', 's','h','e','n','z','h','e','n','.', 'a', 'l', 'i', 'y', 'u', 'n','c', 's', '.', 'c', 'o', 'm')
    val xxmo = charArrayOf('a', 'c', 'm', 'e','g', 'o')
    val tct =    charArrayOf('t', 'e', 'n', 'c', 'e', 'n','t')
}
