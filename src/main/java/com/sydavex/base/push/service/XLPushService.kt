/*
 * Subclasses the push SDK's PushService without adding any behavior.
 */
package com.sydavex.base.push.service

import com.igexin.sdk.PushService

class XLPushService : PushService()
