/*
 * Mutable record of coordinates, timing, motion, device and network state, and nearby Wi-Fi and
 * cell entries, held in public fields. copySelf makes a shallow copy through clone() and, if
 * cloning throws, copies the fields one by one instead.
 */
package com.sydavex.lbs.model;

import java.util.List;

/**
 * 存储定位信息
 */
public class LocationInfo implements Cloneable {

    /**
     * Transient fields are skipped by Java serialization and by a default Gson, so they are left
     * out of that output.
     */
    public transient double beta;
    public transient double gamma;
    public transient double alpha;
    public transient String gpslevel;
    public transient String channel;

    /**
     * 经度
     */
    public double lon;

    /**
     * 纬度
     */
    public double lat;

    public String _m;

    /**
     * 定位时间戳
     */
    public long loc_time;

    /**
     * 定位精度
     */
    public float loc_radius;

    /**
     * 运动速度
     */
    public float speed;

    /**
     * 运动朝向
     */

    public float direction;

    /**
     * 距离
     */
    public double distance;

    /**
     * 海拔
     */

    public double altitude;

    /**
     * 定位类型
     */
    public int loc_type;

    /**
     * 订单额外信息
     */
    public String order_id;


    public transient String provider;

    /**
     * 上报类型
     */
    public int rpt_type;

    public transient String time_stamp;

    /**
     * 加速度
     */
    public transient double x_acceleration;
    public transient double y_acceleration;
    public transient double z_acceleration;

    /**
     * 花费的定位毫秒级
     */
    public long cost_ms;

    public int counter;
    public int indoor_status;
    /**
     * Defaults to "android" and is carried over by both copy paths.
     */
    public String ref = "android";
    public int coord_type;
    public long seq_id;
    public long base_seq_id;
    public int work_status;
    public int app_status;
    public int network_type;
    public int oper_type;
    public int coll_ts;
    public int wifi_ts;
    public String device_id;

    /*gps and network status*/
    public int gps_status;
    public int network_status;
    public transient boolean gpsenable;

    /**
     * Both copy paths share these list objects with the original, so changing a list through the
     * copy also changes it for the source.
     */
    public List<HllWifiInfo> wifi_info;
    public List<HllCellInfo> cell_location;


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 复制当前对象，克隆失败时逐个字段复制
     */
    public LocationInfo copySelf() {
        LocationInfo final_clone;
        try {
            // Object.clone copies every field, transient ones included, and keeps the references,
            // so nested lists are not duplicated.
            final_clone = (LocationInfo) clone();
        } catch (Exception e) {
            // This path copies only the listed fields. beta, gamma, alpha, gpslevel, channel,
            // time_stamp, the three accelerations and gpsenable stay at their defaults, and any
            // new field also stays at its default unless it is added here.
            final_clone = new LocationInfo();
            final_clone._m = _m;
            final_clone.order_id = order_id;
            final_clone.lat = lat;
            final_clone.lon = lon;
            final_clone.loc_time = loc_time;
            final_clone.rpt_type = rpt_type;
            final_clone.speed = speed;
            final_clone.direction = direction;
            final_clone.cost_ms = cost_ms;
            final_clone.loc_radius = loc_radius;
            final_clone.indoor_status = indoor_status;
            final_clone.gps_status = gps_status;
            final_clone.network_status = network_status;
            final_clone.network_type = network_type;
            final_clone.ref = ref;
            final_clone.seq_id = seq_id;
            final_clone.base_seq_id = base_seq_id;
            final_clone.distance = distance;
            final_clone.loc_type = loc_type;
            final_clone.altitude = altitude;
            final_clone.work_status = work_status;
            final_clone.app_status = app_status;
            final_clone.counter = counter;
            final_clone.coll_ts = coll_ts;
            final_clone.oper_type = oper_type;
            final_clone.coord_type = coord_type;
            final_clone.wifi_info = wifi_info;
            final_clone.wifi_ts = wifi_ts;
            final_clone.cell_location = cell_location;
            final_clone.device_id = device_id;
            final_clone.provider = provider;
        }
        return final_clone;
    }
}
