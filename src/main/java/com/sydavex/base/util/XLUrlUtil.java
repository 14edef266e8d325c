/*
 * Removes the current user's identifying query parameters from a URL and rebuilds it from the
 * original scheme, authority, path, fragment and the remaining parameters.
 */
package com.sydavex.base.util;

import android.net.Uri;

import com.bellarix.account.user.XLAccountManager;
import com.bellarix.account.user.model.UserInfo;

import java.util.Set;

/**
 * 处理 url 转换的若干函数
 */
public final class XLUrlUtil {

  /**
   * 去除 url 中关于用户相关的参数
   *
   * @param originalUri 原始 url
   * @return 不带用户相关参数的 url
   */
  public static String removeUserParams(Uri originalUri) {
    UserInfo userInfo = XLAccountManager.getInstance()
        .loadUserInfo();
    // With no logged-in user the URL comes back unchanged, and a null URI gives null.
    if (originalUri != null && userInfo != null) {
      Uri.Builder builder = new Uri.Builder();
      Set<String> keys = originalUri.getQueryParameterNames();
      if (keys != null && !keys.isEmpty()) {
        String token = XLAccountManager.getInstance().optToken();
        // String concatenation makes userId non-null; for example, a user id of 42 gives "42".
        String userId = "" + userInfo.getUserId();
        String userFid = userInfo.getUserFid();
        String phone = userInfo.getPhone();
          for (String key : keys) {
            // A parameter is dropped when its name contains a marker and the parameter with
            // exactly that marker name equals the user's value; for example, "access_token" is
            // dropped whenever the "token" parameter matches the token, whatever its own value.
            // The phone is compared against "user_md5".
            if ((key.contains("token") && token != null && token
                .equals(originalUri.getQueryParameter("token")))
                || (key.contains("user_id") && userId != null && userId
                .equals(originalUri.getQueryParameter("user_id")))
                || (key.contains("userFid") && userFid != null
                && userFid.equals(originalUri
                .getQueryParameter("userFid")))
                || (key.contains("user_md5") && phone != null && phone.equals(originalUri.getQueryParameter("user_md5")))) {
              continue;
            }
            builder.appendQueryParameter(key, originalUri.getQueryParameter(key));
          }
      }
      builder.scheme(originalUri.getScheme())
          .authority(originalUri.getAuthority())
          .path(originalUri.getPath())
          .fragment(originalUri.getFragment());
      return builder.toString();
    } else if (originalUri != null) {
      return originalUri.toString();
    }
    return null;
  }
}
