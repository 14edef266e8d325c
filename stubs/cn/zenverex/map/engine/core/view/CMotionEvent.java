// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

/**
 * A touch on the map: action (MotionEvent codes), position in dp and times in ms.
 */
public class CMotionEvent {
    private final int action;
    private final float x;
    private final float y;
    private final long downTime;
    private final long eventTime;

    public CMotionEvent(int action, float x, float y, long downTime, long eventTime) {
        this.action = action;
        this.x = x;
        this.y = y;
        this.downTime = downTime;
        this.eventTime = eventTime;
    }

    public int getAction() {
        return action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public long getDownTime() {
        return downTime;
    }

    public long getEventTime() {
        return eventTime;
    }
}
