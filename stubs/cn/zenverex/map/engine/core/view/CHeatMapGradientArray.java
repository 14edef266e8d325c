// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CHeatMapGradientArray {
    private final AccessorHandler handler;

    private CHeatMapGradientArray(AccessorHandler handler) {
        this.handler = handler;
    }

    public static CHeatMapGradientArray create(AccessorHandler handler) {
        return new CHeatMapGradientArray(handler);
    }

    public AccessorHandler getHandler() {
        return handler;
    }

    /** gives the engine the gradient when it draws */
    public interface AccessorHandler {
    }
}
