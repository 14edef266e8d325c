// Stand-in for the Cronet engine repackaged inside gnet (native Chromium network stack): the host resolver the engine asks.
package gnet.android.org.chromium.net;

import java.util.List;

public interface ExternalHostResolver {
    String TAG = "ExternalHostResolver";

    enum AddressFamily {
        ADDRESS_FAMILY_UNSPECIFIED, ADDRESS_FAMILY_IPV4, ADDRESS_FAMILY_IPV6
    }

    /** Addresses of the host as strings, or null when it is unknown. */
    List resolve(String hostname, AddressFamily addressFamily, int hostResolverFlags);
}
