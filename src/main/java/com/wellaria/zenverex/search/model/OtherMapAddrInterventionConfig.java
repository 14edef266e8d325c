package com.wellaria.zenverex.search.model;

/**
 * @desc 其他地图地址过滤规则
 **/
public class OtherMapAddrInterventionConfig {

    //地址干预开关,默认打开
    public boolean addr_intervention_enabled = true;
    //获取Poi的source条数限制,默认40
    public int addr_limit = 40;
    //名字干预的关键字
    public String[] poi_name_intervention_keywords = new String[] {
            "(地铁站)", "(公交站)"
    };
    //地址干预的关键字
    public String[] poi_addr_intervention_keywords = new String[] {
            "[0-9]+路"
    };
}
