/*
 * Keeps one provider per file type in a concurrent map. Registering a type keeps the first
 * provider and ignores later ones until that type is unregistered.
 */
package com.ellenia.wp.argus.common

import java.util.concurrent.ConcurrentHashMap

object ExternalFileProviderHolder {

    internal val providerForTypes: ConcurrentHashMap<String, ExternalFileProvider> by lazy {
        ConcurrentHashMap<String, ExternalFileProvider>()
    }

    fun registerExternalFileProvider(fileType: String, externalFileProvider: ExternalFileProvider) {
        if (providerForTypes[fileType] != null) {
            InternalLog.w("ExternalFileProvider", "Duplicate file provider for type:$fileType, skip")
            return
        }
        providerForTypes[fileType] = externalFileProvider
    }

    fun unregisterExternalFileProvider(fileType: String) {
        // Removing a type that is not registered does nothing.
        providerForTypes.remove(fileType)
    }

}
