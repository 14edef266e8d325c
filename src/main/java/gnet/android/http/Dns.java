package gnet.android.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/** Resolves a host name to addresses. */
public interface Dns {
    enum AddressFamily {
        ADDRESS_FAMILY_UNSPECIFIED, ADDRESS_FAMILY_IPV4, ADDRESS_FAMILY_IPV6
    }

    /** The system resolver. */
    Dns SYSTEM = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname, AddressFamily addressFamily) throws UnknownHostException {
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            }
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }
    };

    Dns DEFAULT = SYSTEM;

    List<InetAddress> lookup(String hostname, AddressFamily addressFamily) throws UnknownHostException;
}
