// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CHeatMapNodeArray {
    private final AccessorHandler handler;

    private CHeatMapNodeArray(AccessorHandler handler) {
        this.handler = handler;
    }

    public static CHeatMapNodeArray create(AccessorHandler handler) {
        return new CHeatMapNodeArray(handler);
    }

    public AccessorHandler getHandler() {
        return handler;
    }

    /** gives the engine the nodes when it draws */
    public interface AccessorHandler {
    }
}
