/*
 * Applies AES/CBC encryption to selected JSON requests, chosen by the "name" field of the request
 * body. intercept checks the global switch, looks up the name in cryptoPathMap and, if key and iv
 * are set, lets processRequest rewrite the request according to the entry's direction. It then
 * sends the request and lets processResponse decrypt the "data" field when the response carries
 * the crypto header. The key and iv are read once when the class loads, and the table is filled at
 * the same time. Any non-IO failure falls back to sending the untouched request.
 */
package com.wellaria.zenverex.im.net.interceptors;

import android.text.TextUtils;

import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.bean.CryptoVO;
import com.wellaria.zenverex.im.bean.IMConfig;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.sydavex.util.DevLog;
import com.sydavex.util.encrypt.AesCbcCrypto;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 加解密拦截器
 *
 * 功能：
 * 1. 使用内置的 CryptoVO 配置表
 * 2. 用 extractNameFromRequestBody 判断哪条加解密配置符合此请求
 * 3. 从 HllChatHelper 获取 key 和 iv 来加解密
 * 4. 根据匹配到的配置的 direct（inparam/outparam/all）处理
 */
public class CryptoInterceptor implements Interceptor {

    private static final String TAG = "CryptoInterceptor";
    
    // 请求头标识常量
    private static final String REQUEST_CRYPTO_HEADER = "x-reqe1f2a3b4";
    /**
     * processResponse decrypts only when this response header equals "true", and it removes the
     * header from every response it rebuilds.
     */
    private static final String RESPONSE_CRYPTO_HEADER = "x-respj9k0l1m2";
    private static final String RESPONSE_CRYPTO_VALUE = "true";
    /**
     * Added to requests whose direction is outparam or all.
     */
    private static final String RESPONSE_DECRYPT_HEADER = "x-accrespf5g6h7i8";
    private static final String RESPONSE_DECRYPT_VALUE = "true";

    // JSON字段名常量
    private static final String JSON_NAME_FIELD = "name";

    /**
     * Added, as the value of REQUEST_CRYPTO_HEADER, only to requests whose body was actually
     * replaced by an encrypted one.
     */
    private static final String REQUEST_CRYPTO_VALUE = "true";
    
    // CryptoVO配置表，以请求name为键
    private static final ConcurrentHashMap<String, CryptoVO> cryptoPathMap = new ConcurrentHashMap<>();
    
    // 读写锁，保护配置读取
    private static final ReadWriteLock configLock = new ReentrantReadWriteLock();
    
    // ✅ 从 HllChatHelper 获取key和iv
    private static volatile String key = "";
    private static volatile String iv = "";
    
    static {
        // 初始化加解密配置表
        initCryptoPathMap();
        // ✅ 从 HllChatHelper 获取加密配置
        key = HllChatHelper.get().getConfig().getAesKey();
        // These are the only assignments to key and iv in this class, so changes to the config
        // after class loading are not picked up. If either value is empty, matched requests go out
        // unencrypted.
        iv = HllChatHelper.get().getConfig().getAesIV();
    }
    
    /**
     * 初始化加解密配置对象
     */
    private static void initCryptoPathMap() {
        // 风控相关接口
        cryptoPathMap.put("risk.queryRiskInfo",
            new CryptoVO("inparam", "risk.queryRiskInfo", null));
        
        // 订单相关接口
        cryptoPathMap.put("order.queryVirtualNumber",
            new CryptoVO("all", "order.queryVirtualNumber", null));
        
        // IM相关接口
        cryptoPathMap.put("im.queryChatInfoC2C",
            new CryptoVO("inparam", "im.queryChatInfoC2C", null));

    }
    
    /**
     * The checks run in a set order: the switch, then the matching entry, then key and iv. Each
     * one that fails sends the original request. The request body is read twice before sending:
     * once for its name and once for encryption.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        
        // A failed send (IOException from chain.proceed) is passed on and not sent again. Any
        // other exception lands in the last catch, which sends originalRequest unencrypted.
        try {
            // 验证IM加密功能开关
            if (!isCryptoEnabled()) {
                return chain.proceed(originalRequest);
            }
            
            // 匹配加解密配置
            CryptoVO cryptoVO = findMatchingCryptoVO(originalRequest);
            if (cryptoVO == null) {
                return chain.proceed(originalRequest);
            }
            
            HllChatLogUtil.printLog("CryptoInterceptor: Found matching crypto config: " + cryptoVO.toString());
            // 如果key和iv为空，跳过加解密
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
                return chain.proceed(originalRequest);
            }
            
            // 处理请求体加密
            Request encryptedRequest = processRequest(originalRequest, cryptoVO);
            
            // 发送请求
            Response response = chain.proceed(encryptedRequest);
            
            // 处理响应体解密
            return processResponse(response);
            
        } catch (IOException e) {
            // Rethrown so that a failed send is not repeated by the fallback below.
            throw e;
        } catch (Exception e) {
            HllChatLogUtil.printLog("CryptoInterceptor: Error in crypto processing: " + e.getMessage());
            return chain.proceed(originalRequest);
        }
    }
    
    /**
     * 验证IM加密功能开关
     * @return true-开关已开启，false-开关未开启
     */
    private boolean isCryptoEnabled() {
        // 使用读锁保证配置读取的原子性
        configLock.readLock().lock();
        // Only the read side of configLock is taken in this class, so concurrent requests can
        // check the switch at the same time.
        try {
            IMConfig imConfig = HllChatHelper.get().getConfig();
            // A missing config counts as crypto being switched off.
            return imConfig != null && imConfig.isEnableCrypto();
        } finally {
            configLock.readLock().unlock();
        }
    }
    
    /**
     * 查找匹配的CryptoVO配置
     * @param request 原始请求
     * @return 匹配的CryptoVO配置，未找到返回null
     */
    private CryptoVO findMatchingCryptoVO(Request request) {
        // 从请求体中提取name字段
        String name = extractNameFromRequestBody(request);
        // A body without a "name" field, or one that is not a JSON object, gives no match, so the
        // request passes through unchanged.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        
        // 在配置列表中查找匹配的CryptoVO
        return cryptoPathMap.get(name);
    }
    
    /**
     * 从请求体中提取name字段
     * @param request 原始请求
     * @return name字段值，未找到返回null
     */
    private String extractNameFromRequestBody(Request request) {
        if (request == null || request.body() == null) {
            return null;
        }
        
        try {
            // 读取请求体内容
            okio.Buffer buffer = new okio.Buffer();
            // Copies the body into a buffer without changing the request. The body is read as
            // UTF-8 whatever charset its content type declares.
            request.body().writeTo(buffer);
            String requestBodyString = buffer.readString(StandardCharsets.UTF_8);
            
            if (TextUtils.isEmpty(requestBodyString)) {
                return null;
            }
            
            // 解析JSON并提取name字段
            JSONObject jsonObject = new JSONObject(requestBodyString);
            // A missing name returns null. Parse errors are caught below and also return null.
            if (jsonObject.has(JSON_NAME_FIELD)) {
                return jsonObject.getString(JSON_NAME_FIELD);
            }
            
        } catch (Exception e) {
            HllChatLogUtil.printLog("CryptoInterceptor: Error parsing JSON: " + e.getMessage());
        }
        
        return null;
    }
    
    /**
     * 处理请求体加密
     * @param request 原始请求
     * @param cryptoVO 加解密配置
     * @return 处理后的请求
     */
    private Request processRequest(Request request, CryptoVO cryptoVO) {
        // Example: "inparam" replaces only the body, "outparam" adds only the response header, and
        // "all" does both. Directions are compared ignoring case, and any other value returns a
        // copy of the request unchanged.
        String direction = cryptoVO.getDirect();
        Request.Builder requestBuilder = request.newBuilder();
        
        // 处理inparam方向（请求入参加密）
        if ("inparam".equalsIgnoreCase(direction) ||
            "all".equalsIgnoreCase(direction)) {
            
            // 如果有请求体，进行加密处理
            RequestBody originalBody = request.body();
            if (originalBody != null) {
                String encryptedData = encodeRequestBody(originalBody);
                // If encryption returned nothing, the body and its header stay as they were. For
                // "all" the response header is still added below.
                if (!TextUtils.isEmpty(encryptedData)) {
                    // 将加密后的字符串包装成JSON格式的args字段
                    JSONObject argsJson = new JSONObject();
                    try {
                        // The new body has the shape {"args":"<ciphertext>"}. It keeps the
                        // original method and content type.
                        argsJson.put("args", encryptedData);
                    } catch (Exception e) {
                        HllChatLogUtil.printLog("CryptoInterceptor: Error wrapping encrypted body in JSON: " + e.getMessage());
                    }

                    // 创建新的请求体
                    requestBuilder.method(request.method(),
                        RequestBody.create(originalBody.contentType(), argsJson.toString()));
                    
                    // 添加请求加密标记头
                    requestBuilder.addHeader(REQUEST_CRYPTO_HEADER, REQUEST_CRYPTO_VALUE);
                    
                    HllChatLogUtil.printLog("CryptoInterceptor: Request body encrypted");
                }
            }
        }
        
        // 处理outparam方向（响应出参解密）
        if ("outparam".equalsIgnoreCase(direction) ||
            "all".equalsIgnoreCase(direction)) {
            
            // 添加响应解密标记头
            requestBuilder.addHeader(RESPONSE_DECRYPT_HEADER, RESPONSE_DECRYPT_VALUE);
            // Only this marker is added; decryption itself is decided later by the response
            // header.
            HllChatLogUtil.printLog("CryptoInterceptor: Added response decrypt header");
        }
        
        // The builder starts from the original request, so headers and URL are kept.
        return requestBuilder.build();
    }
    
    /**
     * 处理响应体解密
     * @param response 原始响应
     * @return 处理后的响应
     */
    private Response processResponse(Response response) {
        // 检查是否需要解密
        if (!RESPONSE_CRYPTO_VALUE.equals(response.header(RESPONSE_CRYPTO_HEADER))) {
            // Decryption depends on the server's response header, not on the direction of the
            // matched entry.
            return response;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            DevLog.INSTANCE.logE(TAG, "key or iv is empty skip decrypt");
            return response;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        
        // 读取响应体内容
        String originalBody;
        try {
            // string() consumes the body, so every later branch must build a new body from the
            // text it read.
            originalBody = responseBody.string();
        } catch(Exception e) {
            HllChatLogUtil.printLog("CryptoInterceptor: Read response body error: " + e.getMessage());
            return response;
        }
        if(TextUtils.isEmpty(originalBody)){
            // An empty body is put back unchanged, with the crypto header removed.
            ResponseBody newResponseBody = ResponseBody.create(responseBody.contentType(), originalBody);
            return response.newBuilder()
                    .body(newResponseBody)
                    .removeHeader(RESPONSE_CRYPTO_HEADER) // 移除加密标记头
                    .build();
        }
        // 解密处理
        String decryptedBody = decodeResponseBody(originalBody);

        // 如果解密失败，返回原始响应
        if (TextUtils.isEmpty(decryptedBody)) {
            // If decryption fails, the original text is returned as the body, but the crypto
            // header is still removed.
            ResponseBody newResponseBody = ResponseBody.create(responseBody.contentType(), originalBody);
            return response.newBuilder()
                    .body(newResponseBody)
                    .removeHeader(RESPONSE_CRYPTO_HEADER) // 移除加密标记头
                    .build();
        }
        
        // 创建新的响应体
        ResponseBody newResponseBody = ResponseBody.create(responseBody.contentType(), decryptedBody);
        
        // 构建新的响应
        return response.newBuilder()
                .body(newResponseBody)
                .removeHeader(RESPONSE_CRYPTO_HEADER) // 移除加密标记头
                .build();
    }
    
    /**
     * 加密请求体
     * @param requestBody 原始请求体
     * @return 加密后的字符串，失败返回null
     */
    private String encodeRequestBody(RequestBody requestBody) {
        if (requestBody == null) {
            return null;
        }
        
        try {
            // 读取请求体内容
            okio.Buffer buffer = new okio.Buffer();
            requestBody.writeTo(buffer);
            String originalContent = buffer.readString(StandardCharsets.UTF_8);
            
            if (TextUtils.isEmpty(originalContent)) {
                return null;
            }
            
            // 使用AES/CBC加密
            String encryptedData = AesCbcCrypto.INSTANCE.encrypt(originalContent, key, iv);
            
            // An empty result makes the caller leave the request body unencrypted.
            if (TextUtils.isEmpty(encryptedData)) {
                HllChatLogUtil.printLog("CryptoInterceptor: Encryption failed");
                return null;
            }
            
            HllChatLogUtil.printLog("CryptoInterceptor: Request body encrypted successfully");
            return encryptedData;
            
        } catch (Exception e) {
            HllChatLogUtil.printLog("CryptoInterceptor: Error encoding request body: " + e.getMessage());
        }
        
        return null;
    }
    
    /**
     * 解密响应体
     * @param encryptedBody 加密的响应体内容
     * @return 解密后的字符串，失败返回null
     */
    private String decodeResponseBody(String encryptedBody) {
        try {
            if (TextUtils.isEmpty(encryptedBody)) {
                return null;
            }

            // 解析JSON
            JSONObject jsonObject = new JSONObject(encryptedBody);

            // 获取data字段
            String dataValue = jsonObject.optString("data");
            // optString returns "" for a missing "data" field, so such a response is treated as
            // not decryptable.
            if (TextUtils.isEmpty(dataValue)) {
                return null;
            }

            // AES/CBC解密
            String decryptedData = AesCbcCrypto.INSTANCE.decrypt(dataValue, key, iv);
            if (TextUtils.isEmpty(decryptedData)) {
                HllChatLogUtil.printLog("CryptoInterceptor: Decryption failed");
                return null;
            }

            // 去除首尾空白后用于数字解析
            String cleanedData = decryptedData.trim();

            // 尝试将解密后的字符串转换为Long
            Object decryptedDataObj;
            try {
                // The trimmed text is used only to try a number parse. Example: " 42 " becomes the
                // number 42, so "data" is written as 42. Text such as {"a":1} stays the untrimmed
                // string and is written as an escaped JSON string, not as a nested object.
                decryptedDataObj = Long.parseLong(cleanedData);
            } catch (NumberFormatException e) {
                // 如果不是数字，保持原字符串
                decryptedDataObj = decryptedData;
            }

            // 替换data字段
            jsonObject.put("data", decryptedDataObj);
            HllChatLogUtil.printLog("CryptoInterceptor: Response body decrypted successfully");
            // All fields other than "data" are kept as they were in the encrypted response.
            return jsonObject.toString();

        } catch (Exception e) {
            HllChatLogUtil.printLog("CryptoInterceptor: Error decoding response body: " + e.getMessage());
        }

        return null;
    }
}
