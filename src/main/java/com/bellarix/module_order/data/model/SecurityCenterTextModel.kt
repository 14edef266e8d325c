package com.bellarix.module_order.data.model

data class SecurityCenterTextModel(
    //示例：您的行程可能有绕路，若有诉求可联系客服
    val remindDoc: String?,
    //提醒文案的跳转链接，详见「ahead_remind_doc_type」字段进行解析。（默认携带订单号+lang, orderID=&lang=zh）
    val link: String?,
    //0：H5 跳转，1：展示详细描述，2：唤醒客服，3：展示详细描述+顶部开始环绕动效  4:跳转问卷
    val linkType: Int?,
    //0: 18px 1:24px
    val color: Int?,
    //占位符集合(特殊处理文本颜色)
    val placeHolder: List<PlaceHolderModel>?,
    val questionnaireInfo: QuestionnaireInfo?
)
