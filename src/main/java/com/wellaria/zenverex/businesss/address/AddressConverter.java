/*
 * Copies a saved-address record field by field into the POI bean used for search results, so a
 * stored address can be passed to code that expects a search item.
 */
package com.wellaria.zenverex.businesss.address;

import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.common.model.PoiSearchEntity;

public class AddressConverter {

    /**
     * addressInfo must not be null, since the first getter is called on it with no guard.
     */
    public static PoiSearchEntity.PoiBeans toPoiBeans(CommonAddressInfo addressInfo) {
        PoiSearchEntity.PoiBeans beans = new PoiSearchEntity.PoiBeans();
        beans.setId(addressInfo.getUid());
        beans.setAddress(addressInfo.getAddress());
        beans.setCity(addressInfo.getCity());
        // A city code of 0 becomes an empty string rather than "0", and any other value becomes
        // its decimal text, so 310 gives "310". The adcode on the next line follows the same rule.
        beans.setCityCode(addressInfo.getCityCode() == 0 ? "" : addressInfo.getCityCode() + "");
        beans.setAdcode(addressInfo.getAdcode() == 0 ? "" : addressInfo.getAdcode() + "");
        beans.setSource(addressInfo.getSource());
        beans.setDistrict(addressInfo.getDistrict());
        beans.setType(addressInfo.getType());
        beans.setProvince(addressInfo.getProvince());
        beans.setName(addressInfo.getName());
        beans.setLocation(addressInfo.getLocation());
        return beans;
    }
}
