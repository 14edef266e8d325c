/*
 * Converts lon/lat differences in degrees into local east and north offsets in metres, using radii
 * taken at the start latitude. On that flat approximation it builds bearings, distances,
 * point-to-segment distances and dead-reckoned positions. Gaussian and von Mises densities sit
 * alongside; the von Mises one is normalized by i0, which sums a Chebyshev series through chbevl.
 * Every member is in the companion object and none changes shared state, so calls need no order.
 */
package com.bellelor.map.kmp.track.base.match

import kotlin.math.E
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal class KMPGeoCalculator {
    enum class ClockwiseType {
        Clockwise, Counterclockwise
    }

    companion object {
        private const val equatorialRadius = 6378137.0
        private const val flattening = 0.00335281317789691
        private const val RAD2DEG = 57.29577951308232
        private const val DEG2RAD = 0.017453292519943295
        /**
         * In getVerticalDistance this compares degrees, so points closer than 1e-6 degrees count
         * as the same point.
         */
        const val epsilon = 1e-6

        /**
         * Moves distance metres along yaw degrees clockwise from north and returns [lon, lat].
         * Both radii are taken at the start latitude. Example: at lat 0 with yaw 90 and distance
         * 100, c is 6378137, so lon grows by about 0.000898 degrees.
         */
        fun computePosition(
            lon: Double,
            lat: Double,
            yaw: Double,
            distance: Double
        ): DoubleArray {
            //保持东北为正
            val yaw1 = yaw * DEG2RAD
            val y2x = sin(yaw1) * distance
            val y2y = cos(yaw1) * distance

            val lat1 = DEG2RAD * lat
            val sinLat = sin(lat1)
            val c = (1 + flattening * sinLat * sinLat) * equatorialRadius * cos(lat1)
            val lon1 = lon + y2x / c * RAD2DEG;

            // 0.01005843953369073 = 3f, 0.9932943736442061 = (1 - f)^2
            val c2 = (0.01005843953369073 * sinLat * sinLat + 0.9932943736442061) * equatorialRadius

            val lat2 = lat + y2y / c2 * RAD2DEG
            return doubleArrayOf(lon1, lat2)
        }

        fun floatEqual(a: Double, b: Double): Boolean {
            return abs(a - b) < epsilon
        }

        /**
         * Returns [east, north] metres from s to u. getLinkAngle and ll2Distance repeat these
         * lines inline, so any change here must be mirrored there to keep bearings and distances
         * consistent.
         */
        fun ll2DeDn(
            slon: Double,
            slat: Double,
            ulon: Double,
            ulat: Double
        ): DoubleArray {
            val slatRad = DEG2RAD * slat
            val sinLat = sin(slatRad)
            val cosLat = cos(slatRad)
            // 0.01005843953369073 = 3f, 0.9932943736442061 = (1 - f)^2
            val radiusNorth = (sinLat.pow(2) * 0.01005843953369073 + 0.9932943736442061) * equatorialRadius
            val radiusEast = (1 + sinLat.pow(2) * flattening) * equatorialRadius

            val distance_vector_to_east_dsf = (ulon - slon) * radiusEast / RAD2DEG * cosLat
            val distance_vector_to_north_dsf = (ulat - slat) * radiusNorth / RAD2DEG
            return doubleArrayOf(
                distance_vector_to_east_dsf,
                distance_vector_to_north_dsf
            )
        }

        /**
         * Returns [distance in metres, where] for the point against the segment o→d. Where is 1
         * when the origin is nearest, 2 when the destination is nearest and 0 when the
         * perpendicular foot lies inside the segment. Example: with d 100 m east of o and the
         * point 50 m east and 30 m north, the result is [30, 0].
         */
        fun getVerticalDistance(
            o_lon: Double,
            o_lat: Double,
            d_lon: Double,
            d_lat: Double,
            lon: Double,
            lat: Double
        ): DoubleArray {
            val vec = ll2DeDn(o_lon, o_lat, d_lon, d_lat);
            val vec2 = ll2DeDn(o_lon, o_lat, lon, lat);
            val dot = vec[0] * vec2[0] + vec[1] * vec2[1];
            // Endpoint hits return 0 first. The origin check runs before the destination check, so
            // a point equal to both ends reports 1.
            if (floatEqual(o_lon, lon) && floatEqual(o_lat, lat)) {
                return doubleArrayOf(0.0, 1.0);
            }
            if (floatEqual(d_lon, lon) && floatEqual(d_lat, lat)) {
                return doubleArrayOf(0.0, 2.0);
            }
            if (dot < 0) {
                val tmpDis = sqrt(vec2[0] * vec2[0] + vec2[1] * vec2[1]);
                return doubleArrayOf(tmpDis, 1.0);
            }
            // This is the dot product of o→d with point→d; a negative value means the point lies
            // past the destination.
            if (vec[0] * (vec[0] - vec2[0]) + vec[1] * (vec[1] - vec2[1]) < 0) {
                val tmpDis = sqrt((vec[0] - vec2[0]).pow(2) + (vec[1] - vec2[1]).pow(2));
                return doubleArrayOf(tmpDis, 2.0);
            }
            val len1 = sqrt((vec[0] * vec[0] + vec[1] * vec[1]));
            val len2 = sqrt((vec2[0] * vec2[0] + vec2[1] * vec2[1]));
            val cosvalue = dot / (len1 * len2);
            // The distance is sin of the angle between the vectors times the point's distance from
            // o. abs stops rounding from making 1 - cos² negative.
            return doubleArrayOf(sqrt(abs(1 - cosvalue * cosvalue)) * len2, 0.0);
        }

        /**
         * Returns the perpendicular foot on the infinite line through s and e, treating raw
         * degrees as plane coordinates, so the foot may fall outside the segment. Example: s (0,
         * 0), e (2, 0) and point (1, 1) give dis_shadow 1 and the foot (1, 0).
         */
        fun getProjectedCoordinates(
            s_lon: Double,
            s_lat: Double,
            e_lon: Double,
            e_lat: Double,
            lon: Double,
            lat: Double
        ): DoubleArray {
            val alpha = atan2(e_lat - s_lat, e_lon - s_lon);

            // The denominator reduces to minus the segment length, and the numerator to minus
            // (point - s)·(e - s), so the ratio is the scalar projection from s.
            val dis_shadow = (
                    (e_lon * s_lon + s_lon * lon - e_lon * lon - s_lon * s_lon) -
                            (e_lat * lat) + (e_lat * s_lat) +
                            (s_lat * lat) - s_lat * s_lat) /
                    (cos(alpha) * s_lon -
                            cos(alpha) * e_lon -
                            sin(alpha) * e_lat +
                            sin(alpha) * s_lat
                            );
            val shadow_lon = cos(alpha) * dis_shadow + s_lon;
            val shadow_lat = sin(alpha) * dis_shadow + s_lat;
            return doubleArrayOf(shadow_lon, shadow_lat);
        }

        /**
         * Normal density with mean my and deviation sigma. Example: sigma 1 and a distance equal
         * to my give about 0.399.
         */
        fun getEmissionProbability(
            sigma: Double,
            distanceToObservation: Double,
            my: Double
        ): Double {
            return 1 / (sqrt(2 * PI) * sigma) * E.pow(
                -(distanceToObservation - my).pow(2) / (2 *
                        sigma.pow(2))
            );
        }

        /**
         * getLinkAngle gives a bearing in (-180, 180]. Example: -90 becomes 270 for Clockwise and
         * 90 for Counterclockwise.
         */
        fun getAngle(
            slon: Double,
            slat: Double,
            ulon: Double,
            ulat: Double,
            clockwise: ClockwiseType
        ): Double {
            var ret = getLinkAngle(slon, slat, ulon, ulat);
            when (clockwise) {
                ClockwiseType.Clockwise -> {
                    return yawUnify(ret);
                }

                ClockwiseType.Counterclockwise -> {
                    return yawUnify(360 - ret);
                }
            }
        }

        fun getLinkAngle(
            slon: Double,
            slat: Double,
            ulon: Double,
            ulat: Double
        ): Double {
            val slatRad = DEG2RAD * slat
            val sinLat = sin(slatRad)
            val cosLat = cos(slatRad)
            val radiusNorth = (sinLat.pow(2) * 0.01005843953369073 + 0.9932943736442061) * equatorialRadius
            val radiusEast = (1 + sinLat.pow(2) * flattening) * equatorialRadius

            val distance_vector_to_east_dsf = (ulon - slon) * radiusEast / RAD2DEG * cosLat
            val distance_vector_to_north_dsf = (ulat - slat) * radiusNorth / RAD2DEG

            // atan2 takes east first, so 0 is north and 90 is east.
            return toDegrees(atan2(distance_vector_to_east_dsf, distance_vector_to_north_dsf));
        }

        /**
         * toLong drops the fraction and the Long remainder wraps the value. For yaw ≥ -180 the
         * result is in [-180, 180). Example: 190.7 → 370 → 10 → -170.0.
         */
        fun yawRegularization(yaw: Double): Double {
            val yaw = yaw + 180;
            return (yaw.toLong() % 360) - 180.0;
        }

        fun ll2Distance(
            slon: Double,
            slat: Double,
            ulon: Double,
            ulat: Double
        ): Double {
            val slatRad = DEG2RAD * slat
            val sinLat = sin(slatRad)
            val cosLat = cos(slatRad)
            val radiusNorth = (sinLat.pow(2) * 0.01005843953369073 + 0.9932943736442061) * equatorialRadius
            val radiusEast = (1 + sinLat.pow(2) * flattening) * equatorialRadius

            val distance_vector_to_east_dsf = (ulon - slon) * radiusEast / RAD2DEG * cosLat
            val distance_vector_to_north_dsf = (ulat - slat) * radiusNorth / RAD2DEG

            return sqrt(distance_vector_to_east_dsf.pow(2) + distance_vector_to_north_dsf.pow(2));
        }

        /**
         * chbevl reads these from the first entry onward, and i0 passes 30 as the count, which
         * must match the size; the second table pairs with 25 in the same way.
         */
        private val chebyshevCoefficientsA: DoubleArray = doubleArrayOf(
            -4.4153416464793395e-18,
            3.3307945188222384e-17,
            -2.431279846547955e-16,
            1.715391285555133e-15,
            -1.1685332877993451e-14,
            7.676185498604936e-14,
            -4.856446783111929e-13,
            2.95505266312964e-12,
            -1.726826291441556e-11,
            9.675809035373237e-11,
            -5.189795601635263e-10,
            2.6598237246823866e-09,
            -1.300025009986248e-08,
            6.046995022541919e-08,
            -2.670793853940612e-07,
            1.1173875391201037e-06,
            -4.4167383584587505e-06,
            1.6448448070728896e-05,
            -5.754195010082104e-05,
            0.00018850288509584165,
            -0.0005763755745385824,
            0.0016394756169413357,
            -0.004324309995050576,
            0.010546460394594998,
            -0.02373741480589947,
            0.04930528423967071,
            -0.09490109704804764,
            0.17162090152220877,
            -0.3046826723431984,
            0.6767952744094761,
        );
        private val chebyshevCoefficientsB: DoubleArray = doubleArrayOf(
            -7.233180487874754e-18,
            -4.830504485944182e-18,
            4.46562142029676e-17,
            3.461222867697461e-17,
            -2.8276239805165836e-16,
            -3.425485619677219e-16,
            1.7725601330565263e-15,
            3.8116806693526224e-15,
            -9.554846698828307e-15,
            -4.150569347287222e-14,
            1.54008621752141e-14,
            3.8527783827421426e-13,
            7.180124451383666e-13,
            -1.7941785315068062e-12,
            -1.3215811840447713e-11,
            -3.1499165279632416e-11,
            1.1889147107846439e-11,
            4.94060238822497e-10,
            3.3962320257083865e-09,
            2.266668990498178e-08,
            2.0489185894690638e-07,
            2.8913705208347567e-06,
            6.889758346916825e-05,
            0.0033691164782556943,
            0.8044904110141088,
        );

        // Evaluates a Chebyshev series of i coefficients at x.
        fun chbevl(
            x: Double,
            coef: DoubleArray,
            i: Int
        ): Double {
            // Runs i - 1 steps over coef[1] to coef[i - 1], keeping the last two partial sums in
            // b0 and b1. coef[1] is read even when i is 1. Example: i of 2 returns (x * coef[0] +
            // coef[1]) / 2.
            var k = 1
            var remaining = i - 1
            var b0: Double = coef[0]
            var b1 = 0.0

            while (true) {
                val b2 = x * b0 - b1 + coef[k++]
                if (--remaining <= 0) {
                    return (b2 - b1) * 0.5
                }
                b1 = b0
                b0 = b2
            }
        }

        // Modified Bessel function of the first kind, order zero.
        fun i0(x: Double): Double {
            // Uses |x| because the function is even. Values up to 8 map through y/2 - 2 onto [-2,
            // 2]; larger values map through 32/y - 2 onto (-2, 2) and are also divided by sqrt(y).
            val y: Double
            y = if (x < 0.0) {
                (-x)
            } else x
            return if (y <= 8.0) {
                exp(y) * chbevl(y / 2.0 - 2.0, chebyshevCoefficientsA, 30)
            } else {
                exp(y) * chbevl(32.0 / y - 2.0, chebyshevCoefficientsB, 25) / sqrt(
                    y
                )
            }
        }

        fun getVonmisesProbability(
            k: Double,
            angleToObservation: Double,
            my: Double
        ): Double {
            // Angles are in radians. cos makes angle differences 2π apart give the same value, and
            // 2π·i0(k) normalizes the density over one turn.
            return exp(k * cos(angleToObservation - my)) / (2 * PI * i0(k));
        }

        /**
         * % keeps the dividend's sign, so the result lies in (-360, 360). Example: 7 rad reduces
         * to about 0.717 rad, which is about 41.1 degrees.
         */
        fun toDegrees(angrad: Double): Double {
            var angrad = angrad
            angrad %= 2 * PI;
            angrad *= RAD2DEG;
            return angrad;
        }

        /**
         * The loops step by whole turns into [0, 360). NaN fails both tests and is returned
         * unchanged. Example: -30 gives 330.
         */
        fun yawUnify(angleRes: Double): Double {
            var ret = angleRes
            while (ret < 0) {
                ret += 360.0;
            }
            while (ret >= 360) {
                ret -= 360.0;
            }
            return ret;
        }
    }
}
