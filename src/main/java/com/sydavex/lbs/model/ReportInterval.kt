/*
 * Mutable holder of six integer fields, compared by value, where t defaults to 3, w to 30 and the
 * rest to 0. equals, hashCode and toString all cover the same six fields.
 */
package com.sydavex.lbs.model

import java.util.Objects

class ReportInterval {
    var t = 3
    var m = 0
    var c = 0
    var w = 30
    var hz = 0
    var s = 0
    override fun hashCode(): Int {
        // Hashes the same fields equals compares; changing one after hashing breaks lookups.
        return Objects.hash(
            t,
            m,
            c,
            w,
            hz,
            s
        )
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ReportInterval) return false
        val interval = o
        return this.t == interval.t &&
                m == interval.m &&
                c == interval.c &&
                w == interval.w &&
                hz == interval.hz &&
                s == interval.s
    }

    override fun toString(): String {
        return "ReportInterval{" +
                "t=" + t +
                ", m=" + m +
                ", c=" + c +
                ", w=" + w +
                ", hz=" + hz +
                ", s=" + s +
                '}'
    }
}
