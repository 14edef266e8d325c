/*
 * Declares an empty, package-private, raw subclass of TypeToken with no members of its own.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import com.google.gson.reflect.TypeToken;

class GsonUtilTypeToken extends TypeToken {

}
