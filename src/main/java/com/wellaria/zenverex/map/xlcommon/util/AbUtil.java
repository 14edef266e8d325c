/*
 * Answers whether an A/B bucket is active for the current app and business type.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import com.wellaria.zenverex.map.xlcommon.AbTestFetcher;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.AbTestInfo;

public class AbUtil {

    /**
     * Both the fetcher's hit check and the bucket's own group hit must pass, and a missing
     * AbTestInfo counts as not hit.
     */
    public static boolean isAbTestHit(String bucketName) {
        if (!AbTestFetcher.isAbTestHit(DelegateContext.getAppContext(), DelegateContext.getBizType(), bucketName)) {
            return false;
        }

        AbTestInfo abTestInfo = AbTestFetcher.getAbTestInfo(bucketName);
        return abTestInfo == null ? false : abTestInfo.isGroupHit(bucketName);
    }

    public static boolean isDropoffOptimisationEnabled(){
        return AbUtil.isAbTestHit("dropoff_optimisation");
    }
}
