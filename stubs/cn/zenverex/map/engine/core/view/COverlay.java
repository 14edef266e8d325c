// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

/**
 * Something drawn on a CoreView; ids count up per process.
 */
public abstract class COverlay {
    private static long nextId = 1;

    private final long id = nextId++;
    private boolean visible = true;

    public long getID() {
        return id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
