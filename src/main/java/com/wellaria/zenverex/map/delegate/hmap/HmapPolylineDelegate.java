/*
 * Adapts the engine's CPolyline to the IPolyline interface. The two-argument constructor turns
 * PolylineOptions into an engine path, creates either a traffic line or a plain line, styles it
 * through drawPolyline and then adds it to the CoreView. Most setters also write the new value
 * into the stored options, so options stays a copy that a later drawPolyline can reapply. The
 * private build and fill helpers turn lists into engine objects through callbacks that populate
 * them. When no engine line exists, most public methods return early or give 0, false or an empty
 * string.
 */
package com.wellaria.zenverex.map.delegate.hmap;

import android.graphics.Color;

import cn.zenverex.map.engine.core.view.CAssetSource;
import cn.zenverex.map.engine.core.view.CDynamicRoadName;
import cn.zenverex.map.engine.core.view.CDynamicRoadNameSection;
import cn.zenverex.map.engine.core.view.CDynamicRoadNameStyle;
import cn.zenverex.map.engine.core.view.CPath;
import cn.zenverex.map.engine.core.view.CPolyline;
import cn.zenverex.map.engine.core.view.CStyleSpanArray;
import cn.zenverex.map.engine.core.view.CUIFont;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.LogUtils;
import com.wellaria.zenverex.map.convert.HllConvertHmap;
import com.wellaria.zenverex.map.interfaces.IPolyline;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.HmapDynamicRoadName;
import com.wellaria.zenverex.map.model.HmapDynamicRoadNameStyle;
import com.wellaria.zenverex.map.model.HmapDynamicRoadSection;
import com.wellaria.zenverex.map.model.HmapNavigatePoint;
import com.wellaria.zenverex.map.model.HmapSpecialPoint;
import com.wellaria.zenverex.map.model.PolylineOptions;
import com.wellaria.zenverex.map.utils.HmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HmapPolylineDelegate implements IPolyline {

    /**
     * Last options applied. Null for a line wrapped from a click; then getPoints returns an empty
     * list and widths use the plain-line scale.
     */
    private PolylineOptions options;
    /**
     * Engine line. Stays null when the options had no points or creation failed, which turns most
     * methods into no-ops.
     */
    private CPolyline polyline;
    /**
     * Null only for click-wrapped lines. Setters that check it (width, z-index, icon, dash,
     * points, alpha, clear) do nothing there, while setVisible, setColor, setClickable,
     * updateRoute and setDynamicRoadName still reach the engine line.
     */
    private final CoreView view;

    /**
     * Wraps a line the engine hands back (a click); it has no options and no view.
     */
    public HmapPolylineDelegate(CPolyline polyline) {
        this.view = null;
        this.polyline = polyline;
    }

    public HmapPolylineDelegate(CoreView coreView, PolylineOptions polylineOptions) {
        this.view = coreView;
        this.options = polylineOptions;
        // An empty or null point list gives no path. Returning here leaves polyline null, and
        // nothing is added to the view.
        CPath cPath = buildPath(polylineOptions.getPoints());
        if (cPath == null) {
            return;
        }
        // Traffic lines start with texture spans when rainbow texture is on. Otherwise they start
        // with color-index spans built from customTextureIndex against the points, and the
        // remaining traffic extras start unset.
        if (polylineOptions.isDrawByTraffic()) {
            polyline = CPolyline.createTraffic(cPath,
                    1,
                    polylineOptions.isUseRainbowTexture() ? buildTextureSpans() : buildTrafficSpans(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
        } else {
            polyline = CPolyline.create(cPath, 1);
        }
        if (polyline == null) {
            return;
        }
        // Styling runs before addOverlay, so the line is added with its width, color and
        // visibility already set.
        drawPolyline(polylineOptions);
        coreView.addOverlay(polyline);
    }

    @Override
    public boolean isVisible() {
        return polyline == null ? false : polyline.getVisible();
    }

    @Override
    public String getId() {
        // Prefixes the engine's line id with the view's identity and a fixed tag. It is the empty
        // string for click-wrapped lines or when no engine line exists.
        return polyline != null && view != null ? HmapUtils.viewIdentity(view) + "hmap_polyline_" + polyline.getID() : "";
    }

    @Override
    public boolean isAnimating() {
        // Both setAnimated(true) and setDotted(true) set dash type 2, so a dotted line also
        // reports as animating.
        return polyline == null ? false : polyline.getDashType() == 2;
    }

    @Override
    public float getZIndex() {
        return view != null && polyline != null ? polyline.getZIndex() : 0;
    }

    @Override
    public void setZIndex(int i) {
        if (view == null || polyline == null) {
            return;
        }
        // Keeps options in step so a later drawPolyline(options) reapplies this z-index.
        if (options != null) {
            options.zIndex(i);
        }
        polyline.setZIndex(i);
    }

    @Override
    public void setVisible(boolean visible) {
        if (polyline == null) {
            return;
        }
        polyline.setVisible(visible);
    }

    @Override
    public void clear() {
        if (view == null || polyline == null) {
            return;
        }
        // Only detaches the overlay; the polyline field keeps its reference.
        view.removeOverlay(polyline);
    }

    @Override
    public void setWidth(int i) {
        if (view == null || polyline == null) {
            return;
        }
        if (options != null) {
            options.width(i);
        }
        // Options hold the caller's width, and the engine gets it divided by the scale. For
        // example, 18 becomes 10 on a plain line (18 / 1.8) and 12 on a traffic line (18 / 1.5).
        polyline.setLineWidth(i / getWidthScale());
    }

    @Override
    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        if (view == null || bitmapDescriptor == null || polyline == null) {
            return;
        }
        CAssetSource assetSource = HllConvertHmap.toCAssetSource(bitmapDescriptor);
        // A descriptor the converter cannot turn into an asset leaves both options and the line
        // unchanged.
        if (assetSource == null) {
            return;
        }
        if (options != null) {
            options.setCustomTexture(bitmapDescriptor);
        }
        polyline.setTexture(assetSource);
    }

    @Override
    public void setIcons(List<BitmapDescriptor> list) {
        // Do nothing.
    }

    @Override
    public void drawPolyline(PolylineOptions polylineOptions) {
        // Requires a view, so click-wrapped lines ignore this. The passed options replace the
        // stored ones before anything is applied.
        if (polylineOptions == null || view == null || polyline == null){
            return;
        }
        this.options = polylineOptions;
        polyline.setZIndex(options.getZIndex());
        polyline.setLineWidth(options.getWidth() / getWidthScale());
        polyline.setVisible(options.isVisible());
        polyline.setAlpha(options.getTransparency());
        polyline.setLevel(2);
        // A color of 0, which in ARGB is fully transparent black, is drawn as opaque Color.BLACK
        // instead.
        int color = options.getColor();
        if (color == 0) {
            color = Color.BLACK;
        }
        polyline.setStrokeColor(color);
        CAssetSource cCustomTexture = HllConvertHmap.toCAssetSource(options.getCustomTexture());

        // A custom texture wins over dashing only when useTexture is set and the descriptor
        // converts. Otherwise the dotted flag picks dash type 2 or solid 0.
        if (options.isUseTexture() && cCustomTexture != null) {
            polyline.setTexture(cCustomTexture);
        } else {
            polyline.setDashType(options.isDottedLine() ? 2 : 0);
        }

        // Plain lines get both span arrays from options; either builder returns null when its
        // lists are empty.
        if (!this.options.isDrawByTraffic()) {
            polyline.setStyleSpans(buildColorSpans());
            polyline.setStyleSpans(buildTextureSpans());
        } else {
            // Rainbow traffic lines refresh only their texture spans; every other traffic argument
            // is null.
            if (options.isUseRainbowTexture()) {
                polyline.updateTrafficInfo(
                        /* points =*/ null,
                        /* type =*/ 1,
                        /* style =*/ buildTextureSpans(),
                        /* specialPoint =*/ null,
                        /* navigatePoint =*/ null,
                        /* dynamRoadName =*/ null,
                        /* dynamRoadNameStyle =*/ null,
                        /* headerTexture =*/ null,
                        /* footerTexture =*/ null
                );
            } else {
                // Non-rainbow traffic lines keep their color-index spans. The warning is logged
                // only when a custom texture or a texture list was supplied.
                if (this.options.getCustomTexture() == null
                        && CollectionUtil.isEmpty(this.options.getCustomTextureList())) {
                    return;
                }
                LogUtils.w("HmapPolylineDelegate",
                        "The traffic polyline not support custom texture, currently only texture index is supported.");
            }
        }
    }

    @Override
    public void updateRoute(List<LatLng> list, List<Integer> list2, HmapSpecialPoint specialPoint, HmapNavigatePoint navigatePoint, BitmapDescriptor start, BitmapDescriptor end) {
        if (polyline == null) {
            return;
        }
        // start and end become the line's header and footer textures. Special and navigate points
        // are built only when given; otherwise they are passed as null.
        CAssetSource cAssetSource = HllConvertHmap.toCAssetSource(start);
        CAssetSource cAssetSource2 = HllConvertHmap.toCAssetSource(end);

        CPolyline.CSpecialPoint cSpecialPoint = specialPoint != null ? CPolyline.CSpecialPoint.create(
                HllConvertHmap.toCLatLng(specialPoint.getLatLng()), specialPoint.getIndex(),
                specialPoint.getType(),
                specialPoint.getStyle()) : null;

        CPolyline.CNavigatePoint cNavigatePoint = navigatePoint != null ? CPolyline.CNavigatePoint.create(navigatePoint.getIndex(),
                navigatePoint.getOffset(),
                navigatePoint.getAngle(),
                navigatePoint.getType()) : null;

        // The stored points change only for a non-empty list. The engine still receives the path
        // and spans built from the list, and both are null for an empty list.
        if (this.options != null && !CollectionUtil.isEmpty(list)) {
            options.setPoints(list);
        }
        // fillColorIndices matches the color indices in list2 one per point of list, padding or
        // truncating as needed.
        polyline.updateTrafficInfo(buildPath(list), 1, buildColorIndexSpans(list2, list), cSpecialPoint, cNavigatePoint, null, null, cAssetSource, cAssetSource2);
    }

    @Override
    public void setAnimated(boolean animated) {
        if (view == null || polyline == null) {
            return;
        }
        // Animation is stored as the dotted flag, the same field setDotted writes.
        if (options != null) {
            options.setDottedLine(animated);
        }
        polyline.setDashType(animated ? 2 : 0);
    }

    @Override
    public PolylineOptions getPolylineOptions() {
        return options;
    }

    @Override
    public void setAlpha(int i) {
        if (view == null || polyline == null) {
            return;
        }
        polyline.setAlpha(i);
    }

    @Override
    public void setPoints(List<LatLng> list) {
        // Null or empty lists are ignored, so this method cannot empty a line of its points.
        if (view == null || CollectionUtil.isEmpty(list) || polyline == null) {
            return;
        }
        if (options != null) {
            options.setPoints(list);
        }
        final CPath cPath = buildPath(list);
        // A line of type 1 takes its points through updateTrafficInfo with a newly created default
        // special point and no style. Any other type just replaces its coordinates.
        if (polyline.getLineType() == 1) {
            final CPolyline.CSpecialPoint cSpecialPoint = CPolyline.CSpecialPoint.create();
            polyline.updateTrafficInfo(cPath, 1,
                    null,
                    cSpecialPoint, null,
                    null,
                    null,
                    null,
                    null);
        } else {
            polyline.setCoordinates(cPath, 1);
        }
    }

    @Override
    public void setDotted(boolean b) {
        if (view == null || polyline == null) {
            return;
        }
        if (options != null) {
            options.setDottedLine(b);
        }
        polyline.setDashType(b ? 2 : 0);
    }

    @Override
    public float getWidth() {
        // Reverses the scale from setWidth: an engine width of 10 on a plain line reads back as
        // 18.
        return polyline == null ? 0.0F : polyline.getLineWidth() * getWidthScale();
    }

    @Override
    public List<LatLng> getPoints() {
        // Reads the stored options, not the engine, so click-wrapped lines report no points.
        return options == null ? Collections.<LatLng>emptyList() : options.getPoints();
    }

    @Override
    public float getAlpha() {
        return polyline == null ? 0.0F : polyline.getLineWidth() * getWidthScale();
    }

    @Override
    public void setColors(List<Integer> list) {
    }

    @Override
    public void setDynamicRoadName(HmapDynamicRoadName hmapDynamicRoadName, HmapDynamicRoadNameStyle hmapDynamicRoadNameStyle) {
        if (polyline == null) {
            return;
        }
        // A road name is built only when there is at least one section; otherwise null is sent.
        CDynamicRoadName cDynamicRoadName = null;
        if (hmapDynamicRoadName != null && CollectionUtil.isNotEmpty(hmapDynamicRoadName.getSections())) {
            // The engine gets this setter callback to collect the sections, nested ones included
            // via fillRoadSection.
            cDynamicRoadName = CDynamicRoadName.create((CDynamicRoadName.Setter setter) -> {
                fillRoadName(hmapDynamicRoadName, setter);
            });
        }
        CDynamicRoadNameStyle cDynamicRoadNameStyle = hmapDynamicRoadNameStyle != null ? CDynamicRoadNameStyle.create(
                CUIFont.system(hmapDynamicRoadNameStyle.getFontSize(), hmapDynamicRoadNameStyle.getFontWeight()),
                hmapDynamicRoadNameStyle.getTextColor(),
                hmapDynamicRoadNameStyle.getStrokeColor(),
                hmapDynamicRoadNameStyle.getStrokeWidth(),
                hmapDynamicRoadNameStyle.getSpacing()
        ) : null;

        // Only the road name and its style are passed; all other traffic arguments are null.
        polyline.updateTrafficInfo(
                /* points =*/ null,
                /* type =*/ 1,
                /* style =*/ null,
                /* specialPoint =*/ null,
                /* navigatePoint =*/ null,
                /* dynamRoadName =*/ cDynamicRoadName,
                /* dynamRoadNameStyle =*/ cDynamicRoadNameStyle,
                /* headerTexture =*/ null,
                /* footerTexture =*/ null
        );
    }

    private float getWidthScale() {
        // Options hold widths 1.5 times (traffic) or 1.8 times (plain) the engine width. With no
        // options the plain factor applies.
        return (options != null && options.isDrawByTraffic()) ? 1.5f : 1.8f;
    }

    private CStyleSpanArray buildColorIndexSpans(List<Integer> list, final List<LatLng> list2) {
        // No points means no spans. Otherwise filling is handed to the accessor callback.
        if (CollectionUtil.isEmpty(list2)) {
            return null;
        }
        final CStyleSpanArray cStyleSpanArray = CStyleSpanArray.createColorIndex((CStyleSpanArray.ColorIndexAccessor accessor) ->
                fillColorIndices(list, list2, accessor)
        );
        return cStyleSpanArray;
    }

    private void fillRoadName(HmapDynamicRoadName hmapDynamicRoadName, CDynamicRoadName.Setter setter) {
        // Null entries from the built section list are skipped.
        for (CDynamicRoadNameSection cDynamicRoadNameSection : buildRoadSections(hmapDynamicRoadName.getSections())) {
            if (cDynamicRoadNameSection == null) {
                continue;
            }
            setter.addSection(cDynamicRoadNameSection);
        }
    }

    private void fillRoadSection(HmapDynamicRoadSection hmapDynamicRoadSection, CDynamicRoadNameSection.Setter setter) {
        setter.setName(hmapDynamicRoadSection.getName());
        setter.setPriority(hmapDynamicRoadSection.getPriority());
        setter.setStartPointIndex(hmapDynamicRoadSection.getStartPointIndex());
        setter.setEndPointIndex(hmapDynamicRoadSection.getEndPointIndex());
        // Child sections are built through buildRoadSections, which calls back into this method,
        // so a tree of sections is converted recursively.
        for (CDynamicRoadNameSection cDynamicRoadNameSection : buildRoadSections(hmapDynamicRoadSection.getSections())) {
            setter.addSection(cDynamicRoadNameSection);
        }
    }

    private static boolean fillPath(List<LatLng> latLngs, CPath.Accessor accessor) {
        // Null coordinates are skipped, so the path can hold fewer points than the size hint given
        // to CPath.create.
        for (int i = 0; i < latLngs.size(); i++) {
            final LatLng latLng = latLngs.get(i);
            if (latLng == null) {
                continue;
            }
            accessor.addLatLng(latLng.getLatitude(), latLng.getLongitude());
        }
        return true;
    }

    private static boolean fillColors(List<Integer> list, CStyleSpanArray.ColorAccessor colorAccessor) {
        // Adds one color span per entry, in list order.
        for (int i = 0; i < list.size(); i++) {
            final Integer color = list.get(i);
            colorAccessor.addColorSpan(1, color);
        }
        return true;
    }

    /**
     * Emits exactly one index per point. With indices [3, 5] and four points the spans are 3, 5,
     * 5, 5; with indices [1, 2, 3] and two points they are 1, 2.
     */
    private static boolean fillColorIndices(List<Integer> list, List<LatLng> list2,
                                            CStyleSpanArray.ColorIndexAccessor colorIndexAccessor) {
        if (CollectionUtil.isEmpty(list)) {
            // No indices: use index 0 for every point
            for (LatLng ignored : list2) {
                colorIndexAccessor.addColorIndexSpan(0);
            }
            return true;
        }

        final int length = list.size();
        if (list2.size() > length) {
            // More points than indices: pad with the last index
            for (int i = 0; i < length; i++) {
                final Integer colorIndex = list.get(i);
                colorIndexAccessor.addColorIndexSpan(colorIndex);
            }
            for (int i = length; i < list2.size(); i++) {
                final Integer colorIndex = list.get(length - 1);
                colorIndexAccessor.addColorIndexSpan(colorIndex);
            }
        } else if (list2.size() == length) {
            // 两个相等
            for (int i = 0; i < length; i++) {
                final Integer colorIndex = list.get(i);
                colorIndexAccessor.addColorIndexSpan(colorIndex);
            }
        } else {
            // Fewer points than indices: drop the surplus indices
            for (int i = 0; i < list2.size(); i++) {
                final Integer colorIndex = list.get(i);
                colorIndexAccessor.addColorIndexSpan(colorIndex);
            }
        }
        return true;
    }

    private static boolean fillTextures(List<Integer> list, List<BitmapDescriptor> list2,
                                        CStyleSpanArray.TextureAccessor textureSpans) {
        // Null indices and indices at or past the texture count are skipped. For example, indices
        // [0, 2, 1] with two textures give spans for textures 0 and 1 only.
        for (int i = 0; i < list.size(); i++) {
            final Integer getCustomTextureIndex = list.get(i);
            if (getCustomTextureIndex == null) {
                continue;
            }
            if (getCustomTextureIndex >= list2.size()) {
                continue;
            }
            final CAssetSource cCustomTexture = HllConvertHmap.toCAssetSource(list2.get(getCustomTextureIndex));
            textureSpans.addTextureSpan(1, cCustomTexture);
        }
        return true;
    }


    private CPath buildPath(final List<LatLng> list) {
        // Returns null for a null or empty list, which the constructor treats as nothing to draw.
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        // The list size is only a hint; fillPath supplies the coordinates through the callback.
        final CPath cPath = CPath.create((CPath.Accessor accessor) -> {
            return fillPath(list, accessor);
        }, list.size());
        return cPath;
    }

    private List<CDynamicRoadNameSection> buildRoadSections(final List<HmapDynamicRoadSection> list) {
        final List<CDynamicRoadNameSection> result = new ArrayList<>();
        // Always returns a list, empty for null or empty input, so callers iterate without checks.
        if (CollectionUtil.isEmpty(list)) {
            return result;
        }
        for (final HmapDynamicRoadSection adjusted : list) {
            if (adjusted == null) {
                continue;
            }
            result.add(CDynamicRoadNameSection.create((CDynamicRoadNameSection.Setter setter) -> {
                fillRoadSection(adjusted, setter);
            }));
        }
        return result;
    }

    private CStyleSpanArray buildColorSpans() {
        // Uses options without a null check; it is reached only from drawPolyline after options is
        // set.
        final List<Integer> colors = options.getColorValues();
        if (CollectionUtil.isEmpty(colors)) {
            return null;
        }
        final CStyleSpanArray cStyleSpanArray = CStyleSpanArray.createColor((CStyleSpanArray.ColorAccessor colorAccessor) -> {
            return fillColors(colors, colorAccessor);
        });
        return cStyleSpanArray;
    }

    private CStyleSpanArray buildTrafficSpans() {
        if (options == null) {
            return null;
        }
        // Texture indices from options are used as color indices, aligned to the stored points.
        CStyleSpanArray cStyleSpanArray = buildColorIndexSpans(options.getCustomTextureIndex(), options.getPoints());
        return cStyleSpanArray;
    }

    private CStyleSpanArray buildTextureSpans() {
        // Like buildColorSpans, this assumes options is set. It returns null unless both the index
        // list and the texture list are non-empty.
        final List<Integer> list = options.getCustomTextureIndex();
        final List<BitmapDescriptor> list2 = options.getCustomTextureList();
        if (CollectionUtil.isEmpty(list2) || CollectionUtil.isEmpty(list)) {
            return null;
        }

        final CStyleSpanArray cStyleSpanArray = CStyleSpanArray.createTexture((textureAccessor) ->
                fillTextures(list, list2, textureAccessor));
        return cStyleSpanArray;
    }

    @Override
    public int getColor() {
        return polyline == null ? 0 : polyline.getStrokeColor();
    }

    @Override
    public void setColor(int color) {
        if (polyline == null) {
            return;
        }
        // Works without a view and keeps options in step.
        if (options != null) {
            options.color(color);
        }
        polyline.setStrokeColor(color);
    }

    @Override
    public void setTextureIndexes(List<Integer> list) {
        if (options == null || polyline == null) {
            return;
        }
        // Stores the indices first because buildTrafficSpans reads them from options. A null or
        // empty point list yields null spans.
        options.setCustomTextureIndex(list);
        polyline.setStyleSpans(buildTrafficSpans());
    }

    @Override
    public void setClickable(boolean clickable) {
        if (polyline != null) {
            polyline.setClickable(clickable);
        }
    }

    @Override
    public boolean isDotted() {
        // Reads the stored flag, which setDotted and setAnimated both update.
        return options != null && options.isDottedLine();
    }
}
