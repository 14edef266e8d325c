// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import android.graphics.PointF;

public class CScreenPoint {
    private final PointF screenPoint;

    CScreenPoint(PointF screenPoint) {
        this.screenPoint = screenPoint;
    }

    public PointF getScreenPoint() {
        return screenPoint;
    }
}
