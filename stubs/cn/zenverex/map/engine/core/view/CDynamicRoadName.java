// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import java.util.ArrayList;
import java.util.List;

public class CDynamicRoadName {
    private final List<CDynamicRoadNameSection> sections = new ArrayList<>();

    public static CDynamicRoadName create(SetterFunction function) {
        CDynamicRoadName roadName = new CDynamicRoadName();
        if (function != null) {
            function.set(new Setter(roadName));
        }
        return roadName;
    }

    public List<CDynamicRoadNameSection> getSections() {
        return sections;
    }

    public interface SetterFunction {
        void set(Setter setter);
    }

    public static class Setter {
        private final CDynamicRoadName roadName;

        Setter(CDynamicRoadName roadName) {
            this.roadName = roadName;
        }

        public void addSection(CDynamicRoadNameSection section) {
            if (section != null) {
                roadName.sections.add(section);
            }
        }
    }
}
