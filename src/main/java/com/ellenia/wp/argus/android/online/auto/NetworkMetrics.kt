/*
 * Holds one HTTP call's metrics: start times and millisecond costs for the whole call and its DNS,
 * TCP, TLS, request and response phases, plus bodies, status code and error text.
 */
package com.ellenia.wp.argus.android.online.auto

/**
 * Every property is private, so its values surface through the generated toString, equals and
 * hashCode rather than getters.
 */
internal data class NetworkMetrics(
    private val url: String,
    private val httpMethod: String,
    private val httpProtocolName: String,
    private val callStartTime: Long,
    private val callCostMillis: Long,
    private val networkType: NetworkType,
    private val requestBody: String,
    private val requestBodyLength: Long,
    private val requestCostMillis: Long,
    private val responseBody: String,
    private val responseBodyLength: Long,
    private val responseCostMillis: Long,
    private val sequenceNumber: Long,
    private val statusCode: Int,
    private val tcpStartTime: Long,
    private val tcpCostMillis: Long,
    private val tlsStartTime: Long,
    private val tlsCostMillis: Long,
    private val dnsStartTime: Long,
    private val dnsCostMillis: Long,
    private val traceId:String,
    private val trigger:String,
    private val error:String
)
