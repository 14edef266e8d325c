/*
 * Converts the app's map model objects (animations, bitmap descriptors, camera positions,
 * coordinates and location styles) into the engine's C-prefixed view types. toCAnimation picks a
 * builder from the animation's runtime type, and that builder asks the given CMarker to create the
 * engine animation. Each builder uses the timing settings from toAnimationConfig. An AnimationSet
 * goes back through toCAnimation for each child and then groups the results. toCUserLocationStyle
 * relies on toCAssetSource to turn the icon descriptor into an engine asset. All methods are
 * static and keep no shared state.
 */
package com.wellaria.zenverex.map.convert;

import cn.zenverex.map.engine.core.view.CAnimation;
import cn.zenverex.map.engine.core.view.CAssetSBitmap;
import cn.zenverex.map.engine.core.view.CAssetSDrawable;
import cn.zenverex.map.engine.core.view.CAssetSName;
import cn.zenverex.map.engine.core.view.CAssetSPath;
import cn.zenverex.map.engine.core.view.CAssetSource;
import cn.zenverex.map.engine.core.view.CCameraPosition;
import cn.zenverex.map.engine.core.view.CLatLng;
import cn.zenverex.map.engine.core.view.CMarker;
import cn.zenverex.map.engine.core.view.CUserAsset;
import cn.zenverex.map.engine.core.view.CUserLocationStyle;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.animation.AlphaAnimation;
import com.wellaria.zenverex.map.animation.Animation;
import com.wellaria.zenverex.map.animation.AnimationSet;
import com.wellaria.zenverex.map.animation.RotateAnimation;
import com.wellaria.zenverex.map.animation.ScaleAnimation;
import com.wellaria.zenverex.map.animation.TranslateAnimation;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.map.model.MyLocationStyle;
import com.wellaria.zenverex.map.utils.HmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HllConvertHmap {

    public static CAnimation.CompletionListener toCompletionListener(HLLMap.OnMapStatusChangeListener listener) {
        return new CAnimation.CompletionListener() {
        };
    }

    /**
     * Creates a config first, so a null animation gets the default config. For a non-null
     * animation it copies the interpolator, repeat count and autoreverse flag. The duration is
     * converted from milliseconds with float division, so 1500 ms becomes 1.5 and 500 ms becomes
     * 0.5 rather than an integer 0.
     */
    public static CAnimation.Config toAnimationConfig(Animation anim) {
        CAnimation.Config config = CAnimation.Config.create();

        if(anim == null){
            return config;
        }

        if (config == null) {
            return null;
        }
        //插值器，时间变化率
        config.setInterpolator(anim.getInterpolator());
        //动画持续时间，毫秒转为秒
        config.setDuration(anim.getDuration() * 1f / 1000);

        config.setRepeatCount(anim.getRepeatCount());
        // Autoreverse is turned on only when the repeat mode equals 1; any other mode turns it
        // off.
        config.setAutoreverses(anim.getRepeatMode() == 1 ? true : false);
        return config;
    }

    /**
     * Returns null for a null animation. The marker is dereferenced without a check, so it must be
     * non-null; toCAnimation makes sure of this before calling.
     */
    private static CAnimation toAlphaAnimation(AlphaAnimation alphaAnimation, CMarker marker) {
        CAnimation retAnimation = null;
        if (alphaAnimation != null) {
            CAnimation.Config config = toAnimationConfig(alphaAnimation);
            retAnimation = marker.animationOfAlpha(alphaAnimation.getFromAlpha(),
                    alphaAnimation.getToAlpha(), config);
        }
        return retAnimation;
    }

    /**
     * Returns null when either argument is null, or when the animation matches none of the five
     * handled types. The AnimationSet branch goes through toAnimationSet, which calls back into
     * this method for each child.
     */
    public static CAnimation toCAnimation(Animation animation, CMarker marker) {

        CAnimation cAnimation = null;

        if (animation == null || marker == null) {
            return cAnimation;
        }

        if (animation instanceof AnimationSet) {
            cAnimation = toAnimationSet((AnimationSet) animation, marker);
        } else if (animation instanceof AlphaAnimation) {
            cAnimation = toAlphaAnimation((AlphaAnimation) animation, marker);
        } else if (animation instanceof RotateAnimation) {
            cAnimation = toRotateAnimation((RotateAnimation) animation, marker);
        } else if (animation instanceof ScaleAnimation) {
            cAnimation = toScaleAnimation((ScaleAnimation) animation, marker);
        } else if (animation instanceof TranslateAnimation) {
            cAnimation = toTranslateAnimation((TranslateAnimation) animation, marker);
        }
        return cAnimation;
    }

    /**
     * Returns null for a null or empty child list. Null children are skipped, so the list [alpha,
     * null, scale] gives a group of two. A child that converts to null is still added to the
     * group.
     */
    private static CAnimation toAnimationSet(AnimationSet anim, CMarker marker) {
        CAnimation cAnimation = null;
        List<Animation> animationList = anim.getAnimationList();

        if (animationList == null || animationList.isEmpty()) {
            return cAnimation;
        }

        CAnimation cAnimation1 = null;
        List<CAnimation> animSetList = new ArrayList();

        for (int i = 0; i < animationList.size(); i++) {
            Animation animation = animationList.get(i);
            if (animation != null) {

                cAnimation1 = toCAnimation(animation, marker);
                animSetList.add(cAnimation1);
            }
        }
        // The collected list is copied into an array to pass it to CAnimation.group.
        CAnimation retAnim[] = new CAnimation[animSetList.size()];
        for (int i = 0; i < animSetList.size(); i++) {
            retAnim[i] = animSetList.get(i);
        }
        cAnimation = CAnimation.group(retAnim);
        return cAnimation;
    }

    private static CAnimation toRotateAnimation(RotateAnimation rotateAnimation, CMarker marker) {
        CAnimation retAnimation = null;
        if (rotateAnimation != null) {
            CAnimation.Config config = toAnimationConfig(rotateAnimation);
            retAnimation = marker.animationOfRotate(rotateAnimation.getFromDegree(), rotateAnimation.getToDegree(),
                    config);
        }
        return retAnimation;
    }

    private static CAnimation toScaleAnimation(ScaleAnimation scaleAnimation, CMarker marker) {
        CAnimation retAnimation = null;
        if (scaleAnimation != null) {
            CAnimation.Config config = toAnimationConfig(scaleAnimation);
            // Only the X from/to factors of the scale animation are passed to the marker.
            retAnimation = marker.animationOfScale(scaleAnimation.getFromX(), scaleAnimation.getToX(), config);
        }
        return retAnimation;
    }

    private static CAnimation toTranslateAnimation(TranslateAnimation translateAnimation, CMarker marker) {
        CAnimation retAnimation = null;
        if (translateAnimation != null) {
            CAnimation.Config config = toAnimationConfig(translateAnimation);
            // The target is converted with toCLatLng, so a null target reaches the marker as a
            // null position.
            retAnimation = marker.animationOfPosition(toCLatLng(translateAnimation.getTarget()), 1, config);

        }
        return retAnimation;
    }

    /**
     * Maps the descriptor type code to an asset source. 1 is a drawable resource id resolved with
     * the application theme, 2 an asset name, 3 a file, 4 a path, 5 a bitmap, and 6 a view
     * rendered to a bitmap by HmapUtils. An unknown code or any exception (the stack trace is
     * printed) yields null. It also returns null whenever the application is unavailable, even for
     * types that do not use it.
     */
    public static CAssetSource toCAssetSource(BitmapDescriptor bitmapDescriptor) {
        try {
            if (bitmapDescriptor == null || Utils.getApplication() == null) {
                return null;
            }

            switch (bitmapDescriptor.getType()) {
                case 1:
                    return CAssetSDrawable.create(bitmapDescriptor.getResourceId(), 0, Utils.getApplication().getTheme());
                case 2:
                    return CAssetSName.create(bitmapDescriptor.getAssetStr(), null);
                case 3:
                    return CAssetSPath.create(bitmapDescriptor.getFile());
                case 4:
                    return CAssetSPath.create(bitmapDescriptor.getPath());
                case 5:
                    return CAssetSBitmap.create(bitmapDescriptor.getBitmap());
                case 6:
                    return CAssetSBitmap.create(HmapUtils.viewToBitmap(bitmapDescriptor.getView()));
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static CCameraPosition toCCameraPosition(CameraPosition cameraPosition) {

        // cameraPosition is dereferenced without a null check, so callers must pass a non-null
        // value.
        CCameraPosition cCameraPosition = CCameraPosition.create(toCLatLng(cameraPosition.getCenterPoint()),
                1, cameraPosition.getZoom(), cameraPosition.getBearing(),
                cameraPosition.getTilt());
        return cCameraPosition;
    }

    /**
     * 经纬度转自有SDK
     */
    public static CLatLng toCLatLng(LatLng coord) {
        if (coord != null) {
            return new CLatLng(coord.getLatitude(), coord.getLongitude());
        }
        return null;
    }

    /**
     * Returns null when the input is null, when the style or user asset cannot be created, or when
     * the icon descriptor does not convert. In that last case a style without a usable icon is not
     * applied at all.
     */
    public static CUserLocationStyle toCUserLocationStyle(MyLocationStyle myLocationStyle) {
        if (myLocationStyle == null) {
            return null;
        }
        CUserLocationStyle userLocationStyle = CUserLocationStyle.create();
        if (userLocationStyle == null) {
            return null;
        }
        CAssetSource asset = toCAssetSource(myLocationStyle.getMyLocationIcon());
        if (asset == null) {
            return null;
        }
        CUserAsset userAsset = CUserAsset.create(asset, null, null, null);
        if (userAsset == null) {
            return null;
        }
        boolean locationEnable = myLocationStyle.isAccuracyCircleEnable();
        userLocationStyle.setAccuracyCircleVisible(locationEnable);

        // The same user asset is set in slots 0, 1 and 2.
        userLocationStyle.setUserAsset(0, userAsset);
        userLocationStyle.setUserAsset(1, userAsset);
        userLocationStyle.setUserAsset(2, userAsset);

        userLocationStyle.setStrokeColor(myLocationStyle.getStrokeColor());
        userLocationStyle.setFillColor(myLocationStyle.getRadiusFillColor());
        userLocationStyle.setStrokeWidth(2f);

        userLocationStyle.setUserLocationMode(toLocationModeCode(myLocationStyle.getMyLocationMode()));

        // The compass is shown only for mode 3, while toLocationModeCode maps modes 3, 4 and 7 to
        // 1. For example, mode 4 sets location mode 1 with the compass hidden.
        if (myLocationStyle.getMyLocationMode() == 3) {
            userLocationStyle.setCompassVisible(true);
        } else {
            userLocationStyle.setCompassVisible(false);
        }

        return userLocationStyle;
    }

    private static int toLocationModeCode(int locationMode) {
        //定位模式3、4、7映射为1，其余为0
        switch (locationMode) {
            case 3:
            case 4:
            case 7:
                return 1;
            default:
                return 0;
        }
    }
}
