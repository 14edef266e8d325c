/*
 * Rewrites a URL so that it carries an "offweb" query parameter, taking the value from the first
 * offline rule that matches the URL's host, path and hash route. rewriteUrl parses the URL, trims
 * the path's trailing slash and the fragment's query, and gets a value from findOffwebTarget,
 * which uses matchRulePath and trimSlashes. It then passes that value to applyOffwebRule, which
 * either appends offweb or rebuilds the query with the existing offweb replaced. Rules are loaded
 * lazily from EnhWebMarsGlobalConfig and kept in a static field, and on any exception the input
 * URL is returned unchanged.
 */
package com.wellaria.zenverex.client.enhancements.webview.util;

import android.net.Uri;
import android.text.TextUtils;

import com.wellaria.zenverex.client.enhancements.webview.argus.EnhWebMarsGlobalConfig;

import java.util.List;
import java.util.Set;

/**
 * desc : 支持通过url 匹配规则 组装offWeb字段
 */
public class OffWebParamsUtil {


    /**
     * Once loaded as non-null, the list is kept for the life of the process and the config is not
     * read again. A null result is fetched again on the next call.
     */
    private static List<EnhWebMarsGlobalConfig.RuleInfo> ruleList;

    private static List<EnhWebMarsGlobalConfig.RuleInfo> getRuleList() {
        if (ruleList == null) {
            ruleList = EnhWebMarsGlobalConfig.getOfflineRuleList();
        }
        return ruleList;
    }

    /**
     * 基于url 匹配规则 匹配offweb 返回 如果没有匹配到 返回原url
     *
     * @param mUrl 需要重写的url 为最终loadUrl的值
     * @return 加上offweb的url
     */
    public static String rewriteUrl(final String mUrl) {

        if (TextUtils.isEmpty(mUrl)) {
            return mUrl;
        }

        //1. 解析匹配域名
        if (getRuleList() == null
                || getRuleList().size() == 0
                || getRuleList() == null
        ) {
            return mUrl;
        }

        try {

            String originUrl = mUrl;

            //1. uri
            Uri uri = Uri.parse(mUrl);
            //1. host
            String host = uri.getHost();
            //2. path
            String path = uri.getPath();
            // For example, "/a/b/" becomes "/a/b", so it can equal a rule path written without the
            // slash; "/" becomes "", which matchRulePath accepts for any rule.
            if (!TextUtils.isEmpty(path) && path.endsWith("/")) {
                //去除最后一个 /
                path = path.substring(0, path.length() - 1);
            }

            if (TextUtils.isEmpty(host)) {
                // A URL with no host, such as a relative one, is never rewritten.
                return originUrl;
            }

            //3. bridge
            String fragment = uri.getFragment();

            //如果fragment中包含?,去除
            if(!TextUtils.isEmpty(fragment) && fragment.contains("?")){
                // For example, the fragment "/home?id=3" becomes "/home", so rules are compared
                // against the route only.
                fragment = fragment.substring(0, fragment.indexOf("?"));
            }

            String offWeb = findOffwebTarget(host, path,fragment);
            if (TextUtils.isEmpty(offWeb)) {
                return originUrl;
            }

            return applyOffwebRule(mUrl, uri, offWeb);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mUrl;
    }

    private static String applyOffwebRule(String originUrl, Uri uri, String offWeb) {
        //1. 根据bridge的有无，优先判断bridge
        int fragmentIndex = originUrl.indexOf("#");
        String beforeFragment;
        String afterFragment = "";
        if (fragmentIndex == -1){ // 无bridge
            beforeFragment = originUrl;
        }else{ //有bridge
            beforeFragment = originUrl.substring(0, fragmentIndex);
            afterFragment = originUrl.substring(fragmentIndex);
        }

        //去除最后一个 /
        if(beforeFragment.endsWith("/")){
            beforeFragment = beforeFragment.substring(0, beforeFragment.length() - 1);
        }

        String cusUrl;
        //2. 根据url是否有offweb参数（任意参数，有无 有值）
        String queryOwTemp = uri.getQueryParameter("offweb");
        if(TextUtils.isEmpty(queryOwTemp)){ //无offweb

            cusUrl =  appendOffwebParam(offWeb, beforeFragment);
            cusUrl += afterFragment;

        }else{//有offweb
            cusUrl = rebuildUrlWithOffweb(originUrl, uri, offWeb, beforeFragment, afterFragment);
        }

        return cusUrl;

    }

    /**
     * Rebuilds the query from the parsed names and replaces offweb's value. Each name keeps only
     * its first value, encoded again from what getQueryParameter returns.
     */
    private static String rebuildUrlWithOffweb(String originUrl, Uri uri, String offWeb, String beforeFragment, String afterFragment) {
        //1. 去除参数后的url
        int queryIndex = beforeFragment.indexOf("?");
        // Without a "?" before the fragment there is no query to rebuild, so the original URL is
        // returned.
        if (queryIndex > 0) {
            //判断offWeb是否可以覆盖
            String urlNoParam = beforeFragment.substring(0, queryIndex);
            String bridge = afterFragment;

            StringBuilder stringBuilder = new StringBuilder(urlNoParam);

            // Names come in order of first occurrence, so the parameter order is kept, but
            // repeated names collapse to one pair.
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            int i = 0;
            for (String queryParameterName : queryParameterNames) {
                stringBuilder.append(i == 0 ? "?" : "&");
               //除offweb其他不处理
                if ("offweb".equals(queryParameterName)) {
                    // The rule's value is appended as given, without encoding.
                    stringBuilder.append("offweb")
                            .append("=")
                            .append(offWeb);
                }else{
                    stringBuilder.append(Uri.encode(queryParameterName))
                            .append("=")
                            .append(Uri.encode(uri.getQueryParameter(queryParameterName)));
                }
                i++;
            }
            // The hash part, with its own query, is added back unchanged.
            stringBuilder.append(bridge);
            return stringBuilder.toString();
        } else {
            return originUrl;
        }
    }


    private static String appendOffwebParam(String offWeb, String beforeFragment) {
        //无offweb
        StringBuilder stringBuilder = new StringBuilder(beforeFragment);
        if(beforeFragment.contains("?")){
            stringBuilder.append("&");
        }else{
            stringBuilder.append("?");
        }
        stringBuilder.append("offweb")
                .append("=")
                .append(offWeb);
        return stringBuilder.toString();
    }


    /**
     * 遍历规则列表，查找匹配的规则，并返回matched的规则
     */
    private static String findOffwebTarget(String host, String path, String fragment) {


        if (getRuleList() == null || getRuleList().size() == 0) {
            return null;
        }
        for (EnhWebMarsGlobalConfig.RuleInfo ruleInfo : getRuleList()) {
            if (ruleInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(ruleInfo.getOffweb()) ) {
                continue;
            }
            if (ruleInfo.getHost() == null || ruleInfo.getHost().size() == 0) {
                continue;
            }

            if(!ruleInfo.getHost().contains(host)){
                continue;
            }

            if(ruleInfo.getPath() == null || ruleInfo.getPath().size() == 0){
                continue;
            }
            //Path
            boolean pathMatched = false;
            pathMatched = matchRulePath(path, ruleInfo);
            if (!pathMatched) {
                continue;
            }

            // A rule with no fragment entries accepts any fragment, or none.
            if(ruleInfo.getFragmentprefix() == null || ruleInfo.getFragmentprefix().size() == 0){
                return ruleInfo.getOffweb();
            }

            for (String fragmentprefix : ruleInfo.getFragmentprefix()) {

                // An empty entry matches a URL that has no fragment, or whose fragment was only a
                // query.
                if(TextUtils.isEmpty(fragment) && TextUtils.isEmpty(fragmentprefix)){
                    return ruleInfo.getOffweb();
                }

                // An entry must equal the trimmed fragment exactly: "/home" does not match
                // "/home/detail".
                if (fragmentprefix != null && fragmentprefix.equals(fragment)) {
                    return ruleInfo.getOffweb();
                }
            }
        }
        return null;
    }


    /**
     * 路径匹配  一个url 多个路径匹配
     */
    private static boolean matchRulePath(String path, EnhWebMarsGlobalConfig.RuleInfo ruleInfo) {
        //路径为空 只匹配host
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        //规则未配置路径 视为匹配
        if (ruleInfo.getPath() == null || ruleInfo.getPath().size() == 0) {
            return true;
        }

        for (String rulePath : ruleInfo.getPath()) {
            if (TextUtils.isEmpty(rulePath)) {
                continue;
            }
            if (path.equals(rulePath)) {
                return true;
            }

            //使用*代替某级路径 如/a/b/c/*
            if (rulePath.contains("*")) {
                //分割规则中的路径
                String[] pathArray = trimSlashes(rulePath).split("/");
                //分割实际路径
                String[] split = trimSlashes(path).split("/");

                if (pathArray.length != split.length) {
                    continue;
                }

                //逐级匹配
                boolean allMatch = true;
                for (int index = 0; index < pathArray.length; index++) {
                    if ("*".equals(pathArray[index])) {
                        continue;
                    }
                    // Empty segments, such as those produced by "//", never match.
                    if (TextUtils.isEmpty(pathArray[index]) || TextUtils.isEmpty(split[index]) || !pathArray[index].equals(split[index])) {
                        allMatch = false;
                        break;
                    }
                }
                if (allMatch) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 去除最左边和最右边的斜杠
     */
    private static String trimSlashes(final String value) {
        // At most one slash is removed from each end, so "//a/" becomes "/a".
        String path = value;
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
