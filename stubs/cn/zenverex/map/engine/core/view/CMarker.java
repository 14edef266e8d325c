// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

public class CMarker extends COverlay {
    private CLatLng position;
    private boolean clickable;
    private boolean fixed;
    private boolean flat;
    private float zIndex;
    private float alpha = 1f;
    private float rotate;
    private float scale = 1f;
    private PointF anchor = new PointF(0.5f, 1f);
    private PointF screenPosition;
    private Object userInfo;
    private CAssetSource iconSource;
    private boolean changeListenerEnable;
    CoreView view;

    private CMarker(CLatLng position) {
        this.position = position;
    }

    public static CMarker create(CLatLng position, int coordinateType) {
        return position == null ? null : new CMarker(position);
    }

    public void setPosition(CLatLng position, int coordinateType) {
        if (position != null) {
            this.position = position;
        }
    }

    public CLatLng getPosition() {
        return position;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean getClickable() {
        return clickable;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean getFixed() {
        return fixed;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean getFlat() {
        return flat;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getRotate() {
        return rotate;
    }

    public float getScale() {
        return scale;
    }

    public void setAnchor(PointF anchor) {
        if (anchor != null) {
            this.anchor = anchor;
        }
    }

    public PointF getAnchor() {
        return anchor;
    }

    /** dp on the view, used while the marker is fixed */
    public void setScreenPosition(PointF screenPosition) {
        this.screenPosition = screenPosition;
    }

    /**
     * Where the marker stands on its view, in dp: the fixed point, or its position projected.
     */
    public PointF getScreenPosition() {
        if (fixed && screenPosition != null) {
            return screenPosition;
        }
        if (view == null || position == null) {
            return screenPosition;
        }
        CScreenPoint point = view.convertScreenPointFromCoordinate(position, 1);
        return point == null ? null : point.getScreenPoint();
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public void setIconSource(CAssetSource iconSource) {
        this.iconSource = iconSource;
    }

    public CAssetSource getIconSource() {
        return iconSource;
    }

    public void setChangeListenerEnable(boolean enable) {
        this.changeListenerEnable = enable;
    }

    public boolean getChangeListenerEnable() {
        return changeListenerEnable;
    }

    /**
     * The icon's rectangle on the view in dp, placed by the anchor; empty without a view or icon.
     */
    public RectF getRect() {
        PointF at = getScreenPosition();
        Bitmap bitmap = iconSource == null ? null : iconSource.getBitmap();
        if (at == null) {
            return new RectF();
        }
        float density = view == null ? 1f : view.getResources().getDisplayMetrics().density;
        float w = bitmap == null ? 0 : bitmap.getWidth() * scale / density;
        float h = bitmap == null ? 0 : bitmap.getHeight() * scale / density;
        float left = at.x - w * anchor.x;
        float top = at.y - h * anchor.y;
        return new RectF(left, top, left + w, top + h);
    }

    public CAnimation animationOfAlpha(float from, float to, CAnimation.Config config) {
        return new CAnimation(() -> alpha = to, config);
    }

    public CAnimation animationOfRotate(float from, float to, CAnimation.Config config) {
        return new CAnimation(() -> rotate = to, config);
    }

    public CAnimation animationOfScale(float from, float to, CAnimation.Config config) {
        return new CAnimation(() -> scale = to, config);
    }

    public CAnimation animationOfPosition(CLatLng target, int coordinateType, CAnimation.Config config) {
        return new CAnimation(() -> {
            if (target != null) {
                position = target;
            }
        }, config);
    }

    /** moves along the path; ends on its last point */
    public CAnimation animationOfKeyCoordinates(CPath path, int coordinateType, CAnimation.Config config) {
        return new CAnimation(() -> {
            if (path != null && path.size() > 0) {
                position = path.getCoordinates().get(path.size() - 1);
            }
        }, config);
    }
}
