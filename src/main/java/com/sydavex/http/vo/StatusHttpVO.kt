/*
 * Server envelope whose data is a StatusDataVo; status is fixed at -1.
 */
package com.sydavex.http.vo

class StatusHttpVO : HttpVO<StatusDataVo?>() {
    val status = -1
}
