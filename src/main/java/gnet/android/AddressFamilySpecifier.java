package gnet.android;

import gnet.android.http.Dns;

/**
 * Used to specify the {@link Dns.AddressFamily} of a host.
 */
public interface AddressFamilySpecifier {

    /**
     * Both built-in specifiers ignore the host and the family reported by the DNS server and
     * always return a fixed family.
     */
    private static Dns.AddressFamily unspecifiedFamily(String host, Dns.AddressFamily dnsFamilyProvidedByServer) {
      return Dns.AddressFamily.ADDRESS_FAMILY_UNSPECIFIED;
    }

    private static Dns.AddressFamily ipv4Family(String host, Dns.AddressFamily dnsFamilyProvidedByServer) {
        return Dns.AddressFamily.ADDRESS_FAMILY_IPV4;
    }

    /**
     * Leaves the family choice open for every host, whatever the server reported.
     */
    AddressFamilySpecifier UNSPECIFIED = AddressFamilySpecifier::unspecifiedFamily;

    /**
     * Forces IPv4 for every host.
     */
    AddressFamilySpecifier IPV4_ONLY = AddressFamilySpecifier::ipv4Family;

    /**
     * Using the {@link Dns.AddressFamily} provided by dns server and custom mechanism to specify the {@link Dns.AddressFamily} of host.
     *
     * @return scheduled <code>AddressFamily</code>
     */
    Dns.AddressFamily specify(String host, Dns.AddressFamily dnsFamilyProvidedByServer);
}
