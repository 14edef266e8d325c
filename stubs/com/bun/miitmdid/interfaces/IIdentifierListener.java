// Stand-in for the MSA OAID SDK (com.bun.miitmdid): receives the id supplier once ids are read.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
