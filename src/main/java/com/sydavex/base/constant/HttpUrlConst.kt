/*
 * Collects request constants as compile-time strings: five header lines in "name: value" form, one
 * https origin, and many dotted operation names. The dotted names hold no host or slash, so none
 * of them alone forms a full address. Values group by their leading segment (user., ops., pay.,
 * coupon., substitute., addr. and others). Versioned operations sit beside their unversioned ones
 * as separate constants with .v2 or .v3 suffixes. Nothing here is computed or mutable, so changing
 * a value changes every request that names the constant.
 */
package com.sydavex.base.constant

/**
 * A Kotlin object with only const members: each value is inlined where it is used at compile time,
 * so an edited value takes effect only once dependent code is recompiled.
 */
object HttpUrlConst {
    /**
     * The five header constants share the text before the colon and differ only in the value after
     * it, so keep the "Domain-Name: " prefix and its single space intact when adding another.
     */
    const val DOMAIN_NAME_UCS = "Domain-Name: ucs_user"
    const val DOMAIN_NAME_UPC = "Domain-Name: upc_user"
    const val DOMAIN_NAME_UIC = "Domain-Name: uic_user"
    /**
     * The last two header values end in _ep rather than _user.
     */
    const val DOMAIN_NAME_EUS = "Domain-Name: eus_ep"
    const val DOMAIN_NAME_EUC = "Domain-Name: euc_ep"
    /**
     * A bare origin with scheme and host but no trailing slash or path; appending a dotted name to
     * it directly would join the two with no separator.
     */
    const val APP_DOMAIN = "https://user.rideapp.example"

    /** =========== 登录相关  START ============ */

    /**
     * 获取短信
     */
    const val GET_SMS_CODE = "user.login.getSmsCode"

    /**
     * 短信登录
     */
    const val SMS_CODE_LOGIN = "user.login.smsCodeLogin"
    /**
     * Sits in the login group but adds a .query segment before its last part, unlike the SMS names
     * above it.
     */
    const val URL_SCHEME = "user.login.query.urlScheme"


    /**
     * Both wechat login values begin with user.login.wechatLogin, and the second only appends
     * .noPhoneNoInfo, so a prefix match on the first value also matches the second.
     */
    const val WECHAT_LOGIN = "user.login.wechatLogin"
    const val WECHAT_LOGIN_NO_PHONE = "user.login.wechatLogin.noPhoneNoInfo"

    /** =========== 登录相关  END ============ */

    /** =========== 用户相关  START ============ */

    /**
     * 登出
     */
    const val LOGOUT = "user.login.logout"

    /**
     * 客户端启动
     */
    const val USER_APP_START = "user.app.start"

    /**
     * 用户简要信息
     */
    const val BRIEF = "user.info.brief"

    /**
     * 获取活动入口列表
     */
    const val ACTIVITY_MENU_LIST = "menu.list"


    /**
     * 手机虚拟号更新
     */
    const val VIRTUAL_PHONE_UPDATE = "virtual.phone.update"

    /**
     * 虚拟号码获取接口
     */
    const val VIRTUAL_CALL_GET = "virtual.call.get"

    /**
     * 用户最优优惠券
     */
    const val COUPON_USER_BEST_COUPON = "coupon.user.best.coupon"

    /**
     * 新用户优惠券详情
     */
    const val COUPON_DETAIL_NEW_USER = "coupon.detail.new.user"

    /**
     * 超时赔付是否命中
     */
    const val OVERTIME_COMPENSATION_QUERY = "coupon.overtime.compensation.query.isHit"

    /**
     * 查询充值最大优惠券
     */
    const val USER_RECHARGE_MAX_COUPON = "ops.user.recharge.query.max_coupon"

    /**
     * 查询充值策略
     */
    const val USER_RECHARGER_QUERY_STRATEGY = "ops.user.recharge.query.strategy"

    /**
     * 账户充值
     */
    const val RECHARGE_APPLY_PAY_TOKEN = "ops.recharge.apply.pay.token"

    /**
     * 捐赠金额配置
     */
    const val USER_DONATE_AMOUNT_CONFIG = "user.donate.amount.config"

    /**
     * 查询钱包流水
     */
    const val PAY_USER_WALLET_FLOW_QUERY = "pay.userWallet.flow.query"

    /**
     * 查询当前账户余额
     */
    const val PAY_USER_WALLET_DETAIL_QUERY = "pay.userWallet.detail.query"
    /**
     * The donate operations are split across prefixes: detail and pay-token requests use pay.,
     * while USER_DONATE_AMOUNT_CONFIG uses user., so grouping by prefix does not gather all donate
     * calls.
     */
    const val PAY_DONATE_QUERY_DETAIL = "pay.donate.query.detail"
    /**
     * Same role as RECHARGE_APPLY_PAY_TOKEN but under pay.donate, with a single camelCase payToken
     * segment instead of separate pay and token segments.
     */
    const val PAY_DONATE_APPLY_PAYTOKEN = "pay.donate.apply.payToken"
    /**
     * 城市营业线接口
     */
    const val CITY_BUSINESS_LINE = "city.business.line"
    /**
     * Only the v3 city list name exists here, and its value inserts .all before the version
     * suffix.
     */
    const val CITY_OPEN_LIST_V3 = "city.open.list.all.v3"

    /**
     * 出价文案配置
     */
    const val USER_BID_TEXT_CONFIG = "user.bid.text.config"

    /**
     * 上报推送cid
     */
    const val PUSH_CID = "push.report.cid"

    /**
     * 批量删除行程
     */
    const val TRAVEL_DELETE_BATCH = "user.order.travel.delete.batch"
    /**
     * Single-trip delete; TRAVEL_DELETE_BATCH is this value plus a trailing .batch.
     */
    const val TRAVEL_DELETE = "user.order.travel.delete"

    /**
     * 查询分享文案
     */
    const val SHARE_MESSAGE = "user.order.travel.sharing.message"

    /**
     * 企业用车 未完成订单
     */
    const val EP_INDEX_UNFINISH = "index.unFinish"

    /**
     * 用户完成调查
     */
    const val USER_COMPLETE_CONSULT = "user.complete.consult"

    /**
     * 领取任务
     */
    const val USER_TASK_TAKE = "user.task.take"

    /**
     * 城市调价优惠
     */
    const val CITY_ADJUST_DISCOUNT = "city.adjust.discounts"

    /**
     * 计算默认业务Tab
     */
    const val DEFAULT_BUSINESS_TAB_SHOW = "default.business.tab.show"
    /**
     * The value carries .v2 although the constant name has no version, so the name alone does not
     * reveal the version.
     */
    const val INDEX_SELF_TAB_CONFIG = "index.self.tab.config.v2"
    const val USER_SHOW_TASK = "user.show.task"

    /**
     * 我的页入口信息
     */
    const val MINE_ENTRY_INFO = "mine.entry.info"

    /**
     * 用户催单
     */
    const val USER_URGE = "user.urge"

    /**
     * 企业用车首页消息
     */
    const val EP_INDEX_MSG = "ep.index.msg"

    /**
     * 企业用车用户规则列表
     */
    const val EP_USER_RULE_LIST = "ep.user.rule.list"

    /**
     * 企业用车 APP 支付
     */
    const val EP_ORDER_PAY = "ep.order.confirm.pay"

    /**
     * 用户企业信息
     */
    const val USER_EP_INFO = "user.ep.info"
    /**
     * The inbox operations share user.inbox. and differ only in the last segment (info, new,
     * list); the clear operation adds a two-segment tail.
     */
    const val USER_INBOX_INFO = "user.inbox.info"
    const val USER_INBOX_NEW = "user.inbox.new"
    const val USER_INBOX_LIST = "user.inbox.list"

    /**
     * 清空消息
     */
    const val USER_INBOX_CLEAR_MESSAGE = "user.inbox.clear.message"
    const val USER_SEND_IM_MSG = "user.send.im.msg"
    /**
     * Versioned agreement query; the unversioned USER_AGREEMENT_SIGN further down uses
     * user.agreement.sign with no .query segment.
     */
    const val USER_AGREEMENT_SIGN_QUERY_V2 = "user.agreement.sign.query.v2"
    /**
     * An abtest name specific to tolerable time, separate from the general USER_ABTEST_COMMON.
     */
    const val USER_ABTEST_TOLERABLE_TIME = "user.abtest.tolerable.time"
    /**
     * The two order.realtime names differ only in their last segment, pickup.total versus price.
     */
    const val ORDER_REALTIME_PICKUP_TOTAL = "order.realtime.pickup.total"
    const val ORDER_REALTIME_PRICE = "order.realtime.price"
    const val ORDER_DUAL_DISPLAY = "order.dual.display"

    /**
     * 城市POI搜索
     */
    const val CITY_POI_SEARCH = "city.poi.search"

    /**
     * 营销通告消息推送查询
     */
    const val PUSH_USER_UNREAD_TASK = "push.user.unread.task"

    /**
     * 营销通告消息推送更新
     */
    const val PUSH_USER_UPDATE_TASK_STATUS = "push.user.update.task.status"
    /**
     * The only value here starting with kepler., a prefix no other constant shares.
     */
    const val DRIVER_FIND_LOCATION = "kepler.driver.find.location"

    /**
     * 下单推荐车型
     */
    const val USER_CREATE_ORDER_RECOMMEND_CATEGORY = "user.create.order.recommend.category"

    /**
     * 扩大推送范围
     */
    const val EXPAND_PUSH_USER = "expand.push.user"

    /**
     * 追加车型价格计算
     */
    const val ADD_CATEGORY_PRICE_CALCULATION = "add.category.price.calculation"
    /**
     * Three price-calculation versions coexist as the base value, .v2 and .v3; the caller picks a
     * version by choosing a constant, and nothing here selects the latest.
     */
    const val ADD_CATEGORY_PRICE_CALCULATION_V2 = "add.category.price.calculation.v2"
    const val ADD_CATEGORY_PRICE_CALCULATION_V3 = "add.category.price.calculation.v3"

    /**
     * 申请追加车型
     */
    const val APPLY_ADD_CATEGORY = "apply.add.category"
    /**
     * Pairs with APPLY_ADD_CATEGORY by swapping the leading apply for cancel; the edit-category
     * request is a separate name, not another version.
     */
    const val CANCEL_ADD_CATEGORY = "cancel.add.category"
    const val APPLY_EDIT_ORDER_CATEGORY = "apply.edit.order.category"

    /**
     * 安全服务数据展示
     **/
    const val SAFETY_ORDER_LOADING_MSG = "safety.order.loading.msg.v2"

    /**
     * 司机勋章信息
     */
    const val USER_ORDER_DRIVER_MEDAL_INFO = "user.order.driver.medal.info"

    /**
     * 订单基础信息
     */
    const val USER_ORDER_BASE_INFO = "user.order.base.info"
    /**
     * Detail and detail.multi differ by one trailing segment, and both share the user.order.
     * prefix with the change-driver and change-reserve-time names.
     */
    const val USER_ORDER_DETAIL = "user.order.detail"
    const val USER_ORDER_DETAIL_MULTI = "user.order.detail.multi"
    const val USER_ORDER_CHANGE_DRIVER = "user.order.change.driver"
    const val USER_ORDER_CHANGE_RESERVE_TIME = "user.order.change.reserve.time"

    /**
     * 司机车辆信息
     */
    const val USER_ORDER_DRIVER_CAR_INFO = "user.order.driver.car.info.v2"

    /**
     * 订单评价
     */
    const val USER_ORDER_RATING = "user.order.rating"
    /**
     * Rating tags exist in two forms, .tags and .tags.new, kept as separate constants rather than
     * numbered versions.
     */
    const val USER_ORDER_RATING_FEEDBACK = "user.order.rating.feedback"
    const val USER_ORDER_RATING_TAGS = "user.order.rating.tags"
    const val USER_ORDER_RATING_TAGS_NEW = "user.order.rating.tags.new"

    /**
     * 获取灰度
     **/
    const val USER_ABTEST_COMMON = "user.abtest.common"
    const val ETA_PICKUP_TIME_OPTIMIZE = "eta.pickup.time.optimize"

    /**
     * 安全服务轮播提醒
     */
    const val SECURITY_CAROUSEL_TEXT = "safety.carousel.remind"
    /**
     * The value sits under abnormal.stay rather than the safety. prefix used by the security
     * carousel name above.
     */
    const val SECURITY_REPORT_REASON = "abnormal.stay.report.reason"

    /**
     * 行程录音授权
     * */
    const val SAFETY_TRAVEL_RECORDING_AUTH = "safety.travel.recording.auth"
    /**
     * Query counterpart of SAFETY_TRAVEL_RECORDING_AUTH: same safety.travel.recording prefix with
     * .query in place of .auth.
     */
    const val SECURITY_RECURD_AUTH = "safety.travel.recording.query"
    /**
     * Lives under city.open, like the city list, with a camelCase seniorMode segment.
     */
    const val SENIOR_MODE_CHECK = "city.open.seniorMode.check"
    const val ORDER_STATION_DETAIL = "order.station.detail"
    const val USER_PAYMENT_APPLY = "user.payment.apply"
    const val USER_ORDER_PUSH_NUM = "user.order.push.num"
    const val SECURITY_HOME_PAGE = "safety.home.page"
    /**
     * The black-list names share substitute.call.black. and differ in the tail: list, insert and
     * update here, delete and save.self below.
     */
    const val SUBSTITUTE_CALL_BLACK_LIST = "substitute.call.black.list"
    const val SUBSTITUTE_CALL_BLACK_INSERT = "substitute.call.black.insert"
    const val SUBSTITUTE_CALL_BLACK_UPDATE = "substitute.call.black.update"

    /**
     * 黑名单删除接口
     */
    const val SUBSTITUTE_CALL_BLACK_DELETE = "substitute.call.black.delete"

    /**
     * 新增乘车人
     **/
    const val SUBSTITUTE_CALL_PASSENGER_INSERT = "substitute.call.passenger.insert"

    /**
     * 修改乘车人
     **/
    const val SUBSTITUTE_CALL_PASSENGER_UPDATE = "substitute.call.passenger.update"

    /**
     * 修改备注
     **/
    const val SUBSTITUTE_CALL_PASSENGER_REMARKS = "substitute.call.passenger.remarks"

    /**
     * 删除乘车人
     **/
    const val SUBSTITUTE_CALL_PASSENGER_DELETE = "substitute.call.passenger.delete"

    /**
     * 乘车人列表查询
     **/
    const val SUBSTITUTE_CALL_PASSENGER_LIST = "substitute.call.passenger.list"

    /**
     * 查询乘车人的历史记录
     **/
    const val SUBSTITUTE_CALL_PASSENGER_HISTORY = "substitute.call.passenger.history"

    /**
     * 下单前校验订单是否可下单
     **/
    const val AUTH_CHECK = "user.order.auth.check"
    /**
     * The value is AUTH_CHECK plus .v2; both remain available.
     */
    const val AUTH_CHECK_V2 = "user.order.auth.check.v2"

    /**
     * 保存本人信息
     **/
    const val SUBSTITUTE_CALL_BLACK_SAVE_SELF = "substitute.call.black.save.self"

    /**
     * 批量创建订单
     */
    const val BATCH_ORDER_CREATE = "user.batch.order.create"

    /**
     * 检查是否有未完成订单
     */
    const val CHECK_HAS_UNFINISH_ORDER = "user.index.checkHasUnFinishOrder"

    /**
     * 用户优惠标签
     */
    const val USER_DISCOUNT_LABEL = "user.discount.label"

    /**
     * 取消联系司机
     */
    const val CANCEL_DRIVER_PHONE = "cancel.driver.phone"
    const val USER_ORDER_FIRST_COMPLETE_QUERY = "user.order.first.complete.query"

    /**
     * 微信小程序消息
     */
    const val USER_ORDER_WECHAT_APPLET_MESSAGE = "user.order.wechat.applet.message"

    /**
     * 黑名单原因
     */
    const val USER_BLACKLIST_DRIVER_REASON = "user.blacklist.driver.reason"
    /**
     * The check shares user.blacklist.driver. with the reason name above, while BLACK_LIST_ADD
     * below uses a bare blacklist. prefix.
     */
    const val USER_BLACKLIST_DRIVER_CHECK = "user.blacklist.driver.check"
    const val BLACK_LIST_ADD = "blacklist.add"

    /**
     * 司机电话订单信息
     */
    const val DRIVER_PHONE_ORDER_INFO = "driver.phone.order.info"

    /**
     * POI引导配置
     */
    const val POI_GUIDE_CONFIG = "poi.guide.config"

    /**
     * 邀请用户
     */
    const val USER_ORDER_INVITE = "user.order.invite"
    /**
     * Shares user.order. with USER_ORDER_INVITE, but .invitation.detail is a separate name, not an
     * extension of .invite.
     */
    const val USER_ORDER_INVITATION_DETAIL = "user.order.invitation.detail"

    /**
     * 联系司机
     */
    const val CALL_DRIVER_PHONE = "call.driver.phone"

    /**
     * 订单人群标签
     */
    const val ORDER_CROWD_TAGS = "user.order.crowd.tags"

    /**
     * 计算优惠金额
     */
    const val CALCULATION_DISCOUNTS_AMOUNT = "order.calculation.discounts.amount"

    /**
     * 查询拼车信息
     */
    const val QUERY_CARPOOL_CONVEY = "query.carpool.convey"

    /**
     * 个性化广告开关更新
     */
    const val ADS_PERSONALIZED_SWITCH_UPDATE = "ads.personalized.switch.update"

    /**
     * 个性化广告开关详情
     */
    const val ADS_PERSONALIZED_SWITCH_DETAIL = "ads.personalized.switch.detail"
    /**
     * This is a plain dotted name.
     */
    const val ADS_LIST = "ads.list"

    /**
     * 用户协议签署
     */
    const val USER_AGREEMENT_SIGN = "user.agreement.sign"

    /**
     * 取消订单
     */
    const val ORDER_CANCEL = "user.order.cancel"

    /**
     * 关闭服务费支付
     */
    const val CANCEL_SERVICE_FEE_PAYMENT_CLOSE = "user.order.serviceFee.payment.close"
    /**
     * The close name above is this value plus a trailing .close.
     */
    const val USER_SERVICE_FEE_PAYMENT = "user.order.serviceFee.payment"

    /**
     * 业务开通城市配置
     */
    const val BUSINESS_OPEN_CITY_CONFIG = "business.open.city.config"

    /**
     * 订单服务费金额列表
     */
    const val ORDER_SERVICE_FEE_AMOUNT_LIST = "order.serviceFee.amount.list"

    /**
     * 微信公众号用户信息
     */
    const val USER_INFO_WX_PLATFORM_USERINFO = "user.info.wx.platform.userinfo"

    /**
     * 创建订单
     */
    const val ORDER_CREATE = "user.order.create"
    /**
     * Order creation and price calculation each have a base value and a .v2 value;
     * CATEGORY_ORDER_CREATE uses user.category rather than user.order.
     */
    const val ORDER_CREATE_V2 = "user.order.create.v2"
    const val CATEGORY_ORDER_CREATE = "user.category.order.create"
    const val ORDER_PRICE_CALCULATION = "user.order.price.calculation"
    const val ORDER_PRICE_CALCULATION_V2 = "user.order.price.calculation.v2"
    const val ORDER_PREPAYING = "user.order.prepaying"
    const val ORDER_POST_PAYMENT = "user.order.post.payment"
    /**
     * The only value under the customer. prefix.
     */
    const val CUSTOMER_SAVE_TICKET = "customer.save.ticket"

    /**
     * 通用配置
     */
    const val GENERAL_CONFIG = "general.config"
    /**
     * Not a versioned name: a change operation under the change. prefix, distinct from the
     * addr.change names below.
     */
    const val CHANGE_TOLL_FEE_UNDERTAKE = "change.toll.fee.undertake"

    /**
     * 司机咨询列表
     */
    const val DRIVER_CONSULT_LIST = "driver.consult.list"

    /**
     * 查询可变更时间
     */
    const val ADDR_QUERY_CHANGE_TIME = "addr.query.change.time"

    /**
     * 是否允许变更目的地
     */
    const val ADDR_IS_ALLOW_CHANG_DESTINATION = "addr.is.allow.change.destination"

    /**
     * 变更目的地
     */
    const val ADDR_DESTINATION_CHANGE = "addr.destination.change"

    /**
     * 变更目的地
     */
    const val ADDR_DESTINATION_CHANGE_V2 = "addr.destination.change.v2"

    /**
     * 变更地址价格计算
     */
    const val ADDR_CHANGE_PRICE_CALCULATION = "addr.change.priceCalculation"

    /**
     * 变更状态查询
     */
    const val ADDR_CHANGE_STATUS_QUERY = "addr.change.status.query"

    /**
     * 变更目的地预支付
     */
    const val ADDR_CHANG_DESTINATION_PREPAYING = "addr.change.destination.prepaying"
    /**
     * 获取原始链接
     */
    const val USER_ORDER_SHORT_URL_QUERY_ORIGIN_LINK = "user.order.shortUrl.queryOriginLink"
}
