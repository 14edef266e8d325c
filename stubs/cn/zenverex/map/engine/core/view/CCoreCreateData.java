// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CCoreCreateData {
    public static CCoreCreateData create() {
        return new CCoreCreateData();
    }
}
