/*
 * Picks the route search backend: the XL map delegate for MAP_TYPE_XL, and the Context-built Amap
 * delegate for every other type, including null.
 */
package com.wellaria.zenverex.route.convert;

import android.content.Context;

import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.route.delegate.AmapRouteSearchDelegate;
import com.wellaria.zenverex.route.delegate.XLMapRouteSearchDelegate;

public class RouteSearchDelegateFactory
{
    public static RouteSearchDelegate create(MapType type, Context context)
    {
        if (type == MapType.MAP_TYPE_XL)
        {
            return new XLMapRouteSearchDelegate();
        }
        return new AmapRouteSearchDelegate(context);
    }
}
