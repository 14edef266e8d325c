package com.bellelor.map.kmp.track.business.core.smooth

import com.bellelor.map.kmp.track.base.match.Position

/**
 * Formats a Position as longitude then latitude with a comma and no space, for example "1.5,2.5".
 */
internal object PositionCoordFormatter : (Position) -> CharSequence {
    override fun invoke(position: Position): CharSequence {
        return "${position.lon},${position.lat}"
    }
}
