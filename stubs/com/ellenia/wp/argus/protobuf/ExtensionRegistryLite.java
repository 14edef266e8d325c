// Stand-in for the protobuf-lite runtime repackaged under com.ellenia.wp.argus.protobuf (ExtensionRegistryLite): no extensions are registered.
package com.ellenia.wp.argus.protobuf;

public final class ExtensionRegistryLite {
    private static final ExtensionRegistryLite EMPTY = new ExtensionRegistryLite();

    public static ExtensionRegistryLite getEmptyRegistry() {
        return EMPTY;
    }
}
