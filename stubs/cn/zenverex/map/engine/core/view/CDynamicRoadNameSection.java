// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import java.util.ArrayList;
import java.util.List;

public class CDynamicRoadNameSection {
    private String name;
    private int priority;
    private int startPointIndex;
    private int endPointIndex;
    private final List<CDynamicRoadNameSection> sections = new ArrayList<>();

    public static CDynamicRoadNameSection create(SetterFunction function) {
        CDynamicRoadNameSection section = new CDynamicRoadNameSection();
        if (function != null) {
            function.set(new Setter(section));
        }
        return section;
    }

    public String getName() {
        return name;
    }

    public int getStartPointIndex() {
        return startPointIndex;
    }

    public int getEndPointIndex() {
        return endPointIndex;
    }

    public List<CDynamicRoadNameSection> getSections() {
        return sections;
    }

    public interface SetterFunction {
        void set(Setter setter);
    }

    public static class Setter {
        private final CDynamicRoadNameSection section;

        Setter(CDynamicRoadNameSection section) {
            this.section = section;
        }

        public void setName(String name) {
            section.name = name;
        }

        public void setPriority(int priority) {
            section.priority = priority;
        }

        public void setStartPointIndex(int index) {
            section.startPointIndex = index;
        }

        public void setEndPointIndex(int index) {
            section.endPointIndex = index;
        }

        public void addSection(CDynamicRoadNameSection child) {
            if (child != null) {
                section.sections.add(child);
            }
        }
    }
}
