/*
 * Holds per-host certificate pins built through Builder. Each host maps to a set of base64-decoded
 * SHA-256 pin values, a subdomain flag and an expiration date. Builder checks hostnames and pins
 * as they are added and rejects duplicates; build() takes a snapshot of the collected pins.
 */
package gnet.android;

import gnet.android.http.HttpUrl;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import okio.ByteString;

/** Certificate Pinning, protects against CA forgery. */
public final class CertificatePinner {

  public static final CertificatePinner DEFAULT = new Builder().build();

  /**
   * The expiration that add() uses; isExpiredAt compares a date against it.
   */
  private static final Date NEVER_EXPIRES = new Date(253402300799999L);

  final Set<Pin> pins;

  CertificatePinner(Set<Pin> pins) {
    this.pins = pins;
  }

  public static final class Builder {
    private final Set<Pin> pins = new LinkedHashSet<>();

    /** Pins certificates for {@code hostname}. */
    public Builder add(String hostname, boolean includeSubdomains, String... pinsSha256) {
      return addWithExpiration(hostname, includeSubdomains, NEVER_EXPIRES, pinsSha256);
    }

    /** Pins certificates for {@code hostname}. */
    public Builder addWithExpiration(String hostname, boolean includeSubdomains, Date expirationDate, String... pinsSha256) {
      Objects.requireNonNull(hostname, "hostname == null");
      Objects.requireNonNull(expirationDate, "expirationDate == null");
      Objects.requireNonNull(pinsSha256, "pinsSha256 == null");
      // Prefixing a scheme lets HttpUrl parse the bare hostname, and its host() is the canonical
      // form the pin is stored under.
      HttpUrl url = HttpUrl.get("http://" + hostname);
      String canonicalHost = url.host();
      if (canonicalHost.isEmpty()) {
        throw new IllegalArgumentException("Empty hostname");
      } else if (canonicalHost.contains("*")) {
        throw new IllegalArgumentException("Wildcard * not supported, use includeSubdomains instead");
      }
      Set<ByteString> pinsSet = new LinkedHashSet<>();
      for (String sha256 : pinsSha256) {
        // Pins must be bare base64, so a value carrying an algorithm prefix such as "sha256/" is
        // rejected.
        if (sha256.startsWith("sha256/") || sha256.startsWith("sha1/")) {
          throw new IllegalArgumentException("Pins should not prefixed with neither 'sha256/' nor 'sha1/'");
        }
        ByteString pin = ByteString.decodeBase64(sha256);
        // decodeBase64 returns null for malformed input; a value that decodes to zero bytes is
        // rejected too.
        if (pin == null || pin.size() == 0) {
            throw new IllegalArgumentException("Illegal pin [" + sha256 + "], should encoded with base64");
        } else if (!pinsSet.add(pin)) {
            throw new IllegalArgumentException("Duplicate pin [" + sha256 + "] of host:" + canonicalHost);
        }
    }
      // An empty pinsSha256 array adds nothing and raises no error.
      if (!pinsSet.isEmpty()) {
        Pin e = new Pin(canonicalHost, includeSubdomains, expirationDate, pinsSet);
        // Pin equality uses the hostname alone, so a second call for the same host throws even
        // with different pins or a different subdomain flag.
        if (!this.pins.add(e)) {
            throw new IllegalArgumentException("Duplicate pin of host:" + canonicalHost);
        }
    }
      return this;
    }

    public CertificatePinner build() {
      // Copies the set so later Builder calls don't change a pinner that was already built.
      return new CertificatePinner(new LinkedHashSet<>(pins));
    }
  }

  static final class Pin {
    final String hostname;
    final boolean includeSubdomains;
    final Date expirationDate;
    final Set<ByteString> pinsSha256;

    Pin(String hostname, boolean includeSubdomains, Date expirationDate, Set<ByteString> pinsSha256) {
      this.hostname = hostname;
      this.includeSubdomains = includeSubdomains;
      this.expirationDate = expirationDate;
      this.pinsSha256 = pinsSha256;
    }

    /**
     * Converts each pin to a fresh byte array; arrays compare by identity, so this set does not
     * merge equal contents.
     */
    Set<byte[]> getPinsSha256Bytes() {
      Set<byte[]> pins = new LinkedHashSet<>(pinsSha256.size());
      for (ByteString p : pinsSha256) {
        pins.add(p.toByteArray());
      }
      return pins;
    }

    boolean isExpiredAt(Date expiration) {
      // Uses a strict after() comparison, so a check at exactly the expiration date still counts
      // as unexpired.
      return expiration.after(expirationDate);
    }

    boolean isExpired() {
      return isExpiredAt(new Date());
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      Pin pin = (Pin)o;
      // Only hostname takes part in equality and hashing, which is what lets the Builder's set
      // detect a host added twice.
      return this.hostname.equals(pin.hostname);
    }

    @Override
    public int hashCode() {
      return Objects.hash(hostname);
    }

    @Override
    public String toString() {
      return "Pin{" + "hostname='" + hostname + '\'' + ", includeSubdomains=" + includeSubdomains + ", expirationDate=" + expirationDate + ", pinsSha256=" + pinsSha256 + '}';
    }
  }
}
