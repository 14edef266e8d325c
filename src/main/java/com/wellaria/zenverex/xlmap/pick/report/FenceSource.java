/*
 * Pairs a station source with a fence name; the fenceName argument is stored as station_name.
 */
package com.wellaria.zenverex.xlmap.pick.report;

import java.io.Serializable;

public class FenceSource implements Serializable {
    public FenceSource(String source,String fenceName){
        station_source=source;
        station_name=fenceName;
    }

    public String station_source;
    public String station_name;
}
