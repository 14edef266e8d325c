// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Per-segment styles of a line: colours, colour indexes or textures, each with its length in points.
 */
public class CStyleSpanArray {
    private final List<Object[]> spans = new ArrayList<>();

    public static CStyleSpanArray createColor(ColorFunction function) {
        CStyleSpanArray array = new CStyleSpanArray();
        return function != null && function.convert(new ColorAccessor(array)) ? array : null;
    }

    public static CStyleSpanArray createColorIndex(ColorIndexFunction function) {
        CStyleSpanArray array = new CStyleSpanArray();
        return function != null && function.convert(new ColorIndexAccessor(array)) ? array : null;
    }

    public static CStyleSpanArray createTexture(TextureFunction function) {
        CStyleSpanArray array = new CStyleSpanArray();
        return function != null && function.convert(new TextureAccessor(array)) ? array : null;
    }

    /** each span as {length or index, value} */
    public List<Object[]> getSpans() {
        return Collections.unmodifiableList(spans);
    }

    public interface ColorFunction {
        boolean convert(ColorAccessor accessor);
    }

    public interface ColorIndexFunction {
        boolean convert(ColorIndexAccessor accessor);
    }

    public interface TextureFunction {
        boolean convert(TextureAccessor accessor);
    }

    public static class ColorAccessor {
        private final CStyleSpanArray array;

        ColorAccessor(CStyleSpanArray array) {
            this.array = array;
        }

        public void addColorSpan(int length, int color) {
            array.spans.add(new Object[]{length, color});
        }
    }

    public static class ColorIndexAccessor {
        private final CStyleSpanArray array;

        ColorIndexAccessor(CStyleSpanArray array) {
            this.array = array;
        }

        public void addColorIndexSpan(int colorIndex) {
            array.spans.add(new Object[]{1, colorIndex});
        }
    }

    public static class TextureAccessor {
        private final CStyleSpanArray array;

        TextureAccessor(CStyleSpanArray array) {
            this.array = array;
        }

        public void addTextureSpan(int length, CAssetSource texture) {
            array.spans.add(new Object[]{length, texture});
        }
    }
}
