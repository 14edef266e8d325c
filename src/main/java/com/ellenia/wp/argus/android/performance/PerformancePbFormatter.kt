/*
 * Turns a LogRecord's performance extras into a MonitorMetric.MetricItem protobuf and back, and
 * supports only the byte-based Formatter path. encodeToBytes reads each extra by key and converts
 * the Network, Launch, Page and MetricType values with the companion's extension functions. It
 * then fills the item builder, leaving any absent field at its protobuf default. If the encoded
 * item is larger than Glog.maxLogSize(), it is rebuilt with only the name, type, unit and ratio
 * plus a size note, so the writer still gets a record. The Message-based methods always throw.
 */
package com.ellenia.wp.argus.android.performance

import com.ellenia.wp.argus.android.logger.Formatter
import com.ellenia.wp.argus.android.logger.LogRecord
import com.ellenia.wp.argus.monitor.model.MonitorMetric
import glog.android.Glog
import glog.android.Message

class PerformancePbFormatter : Formatter<MonitorMetric.MetricItem> {

    companion object {
        fun MetricType.convertMetricType(): MonitorMetric.MetricItem.MetricType {
            // forNumber yields null for a dataValue with no matching enum entry, and that null
            // becomes an AssertionError rather than a default type.
            return MonitorMetric.MetricItem.MetricType.forNumber(dataValue) ?: throw AssertionError()
        }

        private fun convertNetworkErrorType(type: NetworkErrorType):
                MonitorMetric.Network.NetworkErrorType {
            // Same rule as convertMetricType: an unknown value throws AssertionError.
            return MonitorMetric.Network.NetworkErrorType.forNumber(type.value) ?: throw AssertionError()
        }

        fun Network.convertNetwork(): MonitorMetric.Network {
            // Each nullable source field is copied only when it is non-null; builder fields left
            // unset keep their protobuf defaults. Values passed through toInt() are narrowed to
            // Int.
            val networkBuilder = MonitorMetric.Network.newBuilder()
            success?.let {
                networkBuilder.connected = it
            }
            host?.let {
                networkBuilder.carrierName = it
            }
            path?.let {
                networkBuilder.host = it
            }
            httpCode?.let {
                networkBuilder.dnsTime = it
            }
            totalTime?.let {
                networkBuilder.connectTime = it.toInt()
            }
            protocol?.let {
                networkBuilder.ip = it
            }
            reqBodySize?.let {
                networkBuilder.requestTime = it.toInt()
            }
            respBodySize?.let {
                networkBuilder.responseTime = it.toInt()
            }
            tcpCostMs?.let {
                networkBuilder.totalTime = it.toInt()
            }
            dnsCostMs?.let {
                networkBuilder.statusCode = it.toInt()
            }
            tlsCostMs?.let {
                networkBuilder.responseSize = it.toInt()
            }
            // Unlike the other fields, this one is always set, with a fixed text when briefError
            // is null.
            networkBuilder.url = briefError ?: "no error message"
            val networkErrorType = errorType?.let { convertNetworkErrorType(it) }
            networkBuilder.errorType = networkErrorType ?: MonitorMetric.Network.NetworkErrorType.UNRECOGNIZED
            gnet?.let {
                networkBuilder.errorCode = it
            }
            netType?.let {
                networkBuilder.errorMessage = it
            }
            ttfbMs?.let {
                networkBuilder.retryCount = it.toInt()
            }
            sendTime?.let {
                networkBuilder.sendBytes = it.toInt()
            }
            receiveTime?.let {
                networkBuilder.receiveBytes = it.toInt()
            }
            httpMethod?.let {
                // A method outside the seven listed names is mapped to UNRECOGNIZED.
                networkBuilder.method = convertHttpMethod(it)
            }
            return networkBuilder.build()
        }

        /**
         * GET, POST, OPTIONS, HEAD, PUT, PATCH, DELETE
         */
        private fun convertHttpMethod(method: String) : MonitorMetric.HttpMethod {
            // The comparison ignores case, so "get" and "Get" both map to GET. Branch order does
            // not matter because the names are distinct.
            return if (method.equals("GET", true)){
                MonitorMetric.HttpMethod.GET
            } else if (method.equals("POST", true)){
                MonitorMetric.HttpMethod.POST
            } else if (method.equals("OPTIONS", true)){
                MonitorMetric.HttpMethod.OPTIONS
            } else if (method.equals("HEAD", true)){
                MonitorMetric.HttpMethod.HEAD
            } else if (method.equals("PATCH", true)){
                MonitorMetric.HttpMethod.PATCH
            } else if (method.equals("PUT", true)){
                MonitorMetric.HttpMethod.PUT
            } else if (method.equals("DELETE", true)){
                MonitorMetric.HttpMethod.DELETE
            } else {
                MonitorMetric.HttpMethod.UNRECOGNIZED
            }
        }

        fun Launch.convertLaunch(): MonitorMetric.Launch {
            // Only the two timing fields are copied, each when it is non-null.
            val launchBuilder = MonitorMetric.Launch.newBuilder()
            dataPreMain?.let {
                launchBuilder.coldStartTime = it
            }
            dataMain?.let {
                launchBuilder.warmStartTime = it
            }
            return launchBuilder.build()
        }

        fun Page.convertPage(): MonitorMetric.Page {
            val pageBuilder = MonitorMetric.Page.newBuilder()
            // A Page with every field null still gives an empty Page message, which is then
            // attached to the item.
            dataSuccess?.let {
                pageBuilder.visible = it
            }
            if (dataPageName != null){
                pageBuilder.url = dataPageName
            }
            dataTime?.let {
                pageBuilder.loadTime = it
            }
            return pageBuilder.build()
        }
    }


    override fun encodeToBytes(record: LogRecord): ByteArray {
        // Each lookup here uses a safe cast, so a missing key or a value of another type gives
        // null and the matching field is skipped.
        val network = record.getExtra("argus.log.performance.extra.key.NETWORK", null) as? Network
        val networkPB = network?.convertNetwork()
        val launch = record.getExtra("argus.log.performance.extra.key.LAUNCH",null) as? Launch
        var launchPB = launch?.convertLaunch()
        val page = record.getExtra("argus.log.performance.extra.key.PAGE",null) as? Page
        var pagePB = page?.convertPage()
        val metricType = record.getExtra("argus.log.performance.extra.key.METRICTYPE",null) as? MetricType
        var metricTypePB = metricType?.convertMetricType()
        // This is not a safe cast: a value under this key that is not a Map throws
        // ClassCastException, while null passes through.
        val labelMap = record.getExtra("argus.log.performance.extra.key.LABELMAP",null)as Map<String,String>?
        val extra = record.getExtra("argus.log.performance.extra.key.EXTRA",null) as? String
        val desc = record.getExtra("argus.log.performance.extra.key.DESC",null) as? String

        val metricItemBuilder = MonitorMetric.MetricItem.newBuilder()
        // The item name holds the record's millis as a decimal string; for example, 12345 becomes
        // "12345".
        metricItemBuilder.name = record.millis.toString()
        metricItemBuilder.type = metricTypePB ?: MonitorMetric.MetricItem.MetricType.Default
        // Unit and ratio come from the NAME and VALUE extras only for a non-Default type; for
        // Default they stay empty and 0. A VALUE stored as anything other than a Float, such as a
        // Double, falls back to 0f.
        if (metricItemBuilder.type.number != MonitorMetric.MetricItem.MetricType.Default.number) {
            metricItemBuilder.unit = record.getExtra(
                "argus.log.performance.extra.key.NAME",
                null
            ) as? String ?: ""
            metricItemBuilder.ratio = record.getExtra(
                "argus.log.performance.extra.key.VALUE",
                null
            ) as? Float ?: 0f
        }
        if (desc != null) {
            metricItemBuilder.metricId = desc
        }
        if (labelMap != null) {
            metricItemBuilder.putAllLabels(labelMap)
        }
        if (extra != null) {
            metricItemBuilder.description = extra
        }
        if (networkPB!=null){
            metricItemBuilder.network = networkPB
        }
        if (launchPB!=null){
            metricItemBuilder.launch = launchPB
        }
        if (pagePB!=null){
            metricItemBuilder.page = pagePB
        }
        var encodeBytes = metricItemBuilder.build().toByteArray()


        val maxSize = Glog.maxLogSize()
        // Example: an item that encodes to 5000 bytes with a limit of 4096 is replaced by one
        // whose metricId reads "This log's size:5000 exceed limit:4096,". Labels, description,
        // network, launch and page are all dropped, and the smaller item is not checked against
        // the limit again.
        if (encodeBytes.size > maxSize) {
            val metricItemBuilder = MonitorMetric.MetricItem.newBuilder()
            metricItemBuilder.name = record.millis.toString()
            metricItemBuilder.type = metricTypePB ?: MonitorMetric.MetricItem.MetricType.Default
            if (metricItemBuilder.type.number != MonitorMetric.MetricItem.MetricType.Default.number) {
                metricItemBuilder.unit = record.getExtra(
                    "argus.log.performance.extra.key.NAME",
                    null
                ) as? String ?: ""
                metricItemBuilder.ratio = record.getExtra(
                    "argus.log.performance.extra.key.VALUE",
                    null
                ) as? Float ?: 0f
            }
            val errorTips = "This log's size:" + encodeBytes.size +
                    " exceed limit:" + maxSize +
                    ","
            metricItemBuilder.metricId = errorTips
            encodeBytes = metricItemBuilder.build().toByteArray()
        }
        return encodeBytes
    }

    override fun decodeFromBytes(buffer: ByteArray): MonitorMetric.MetricItem {
        // Parses bytes produced by encodeToBytes; invalid data makes parseFrom throw
        // InvalidProtocolBufferException.
        return MonitorMetric.MetricItem.parseFrom(buffer)
    }

    override fun encodeToMessage(record: LogRecord): Message {
        // Only the byte path is supported, so any call on the Message path fails.
        throw IllegalStateException("Not allowed.")
    }

    override fun decodeFromMessage(message: Message): MonitorMetric.MetricItem {
        throw IllegalStateException("Not allowed.")
    }
}
