/*
 * Wraps another Dns resolver and post-processes its answers. When the AddressFamilySpecifier names
 * no family, lookup only reorders the delegate's result. Otherwise an empty answer is retried
 * through Dns.SYSTEM, and the result is reordered and then filtered to that family.
 */
package gnet.android

import gnet.android.http.Dns
import gnet.android.http.Dns.AddressFamily
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

class DnsProxy @JvmOverloads constructor(
    private val dns: Dns,
    private val reorderAddressInFront: AddressFamily = AddressFamily.ADDRESS_FAMILY_UNSPECIFIED,
    private val addressFamilySpecifier: AddressFamilySpecifier = AddressFamilySpecifier.UNSPECIFIED
) : Dns {
    override fun lookup(hostname: String?, addressFamily: AddressFamily): List<InetAddress> {
        GNetLog.debug(LOG_TAG, "lookup hostname: $hostname, suggestion: $addressFamily")
        // A nested proxy gets the call unchanged, so this instance's specifier and reorder
        // preference are not applied.
        if (dns is DnsProxy) {
            return dns.lookup(hostname, addressFamily)
        }
        if (hostname == null) {
            throw UnknownHostException("hostname == null")
        }
        val specifiedAddressFamily = addressFamilySpecifier.specify(hostname, addressFamily)
        if (specifiedAddressFamily == AddressFamily.ADDRESS_FAMILY_UNSPECIFIED) {
            return reorder(dns.lookup(hostname, addressFamily))
        }
        GNetLog.warn(LOG_TAG, "specify [$specifiedAddressFamily] of hostname: $hostname")
        // The delegate is queried with the caller's suggested family, not the specified one; the
        // specified family acts only in the filter below.
        val ips = dns.lookup(hostname, addressFamily).let { dnsIPs ->
            if (dnsIPs.isNotEmpty()) return@let dnsIPs
            // An empty answer from the system resolver itself leaves lookup at once, unfiltered,
            // because a retry would query the same source.
            if (dns == Dns.SYSTEM) {
                return dnsIPs
            }
            GNetLog.debug(LOG_TAG, "ips empty, lookup by system")
            Dns.SYSTEM.lookup(hostname, addressFamily)
        }
        GNetLog.debug(LOG_TAG, "before filter ips:" + ips.joinToString { it.hostAddress })
        // Reordering runs before filtering, so survivors keep the preferred order; any other
        // family value keeps every address.
        return reorder(ips).filter {
            when (specifiedAddressFamily) {
                AddressFamily.ADDRESS_FAMILY_IPV4 -> Utilities.isIpv4Address(it.hostAddress)
                AddressFamily.ADDRESS_FAMILY_IPV6 -> Utilities.isIpv6Address(it.hostAddress)
                else -> true
            }
        }.also {
            GNetLog.debug(LOG_TAG, "after filter ips:" + it.joinToString { it.hostAddress })
        }
    }

    // Interleaves IPv4 and IPv6 addresses, putting the preferred family first.
    private fun reorder(addresses: List<InetAddress>): List<InetAddress> {
        if (reorderAddressInFront == AddressFamily.ADDRESS_FAMILY_UNSPECIFIED || addresses.size < 2) {
            return addresses
        }
        // For example, [v6a, v4a, v4b] gives ([v6a], [v4a, v4b]); with IPv4 preferred these go to
        // interleave as (IPv4 list, IPv6 list).
        val grouping = addresses.partition { it is Inet6Address }
        val ipv6Addresses = grouping.first
        val ipv4Addresses = grouping.second
        // With only one family present there is nothing to interleave, so the input is returned as
        // is.
        if (ipv6Addresses.isEmpty() || ipv4Addresses.isEmpty()) {
            return addresses
        }
        return when (reorderAddressInFront) {
            AddressFamily.ADDRESS_FAMILY_IPV4 -> Utilities.interleave(ipv4Addresses, ipv6Addresses)
            AddressFamily.ADDRESS_FAMILY_IPV6 -> Utilities.interleave(ipv6Addresses, ipv4Addresses)
            else -> return addresses
        }
    }

    private companion object {
        const val LOG_TAG = "DnsProxy"
    }
}
