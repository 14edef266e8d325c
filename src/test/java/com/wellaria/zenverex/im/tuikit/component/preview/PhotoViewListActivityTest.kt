package com.wellaria.zenverex.im.tuikit.component.preview

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.wellaria.zenverex.im.R
import com.wellaria.zenverex.im.ninegrid.ImageInfo
import com.wellaria.zenverex.im.ninegrid.preview.NineGridViewClickAdapter
import com.wellaria.zenverex.im.tuikit.TUIKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Tapping a picture of a chat's picture grid opens the big pictures at the tapped one. */
@RunWith(RobolectricTestRunner::class)
class PhotoViewListActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theTappedPictureOpensWithItsPosition() {
        backend.passPrivacyGate()
        waitUntil("the IM SDK") { TUIKit.getAppContext() != null }
        val app = RuntimeEnvironment.getApplication()
        val pictures = (1..3).map { n ->
            ImageInfo().apply { thumbnailUrl = "${backend.server.url()}/t$n.jpg"; bigImageUrl = "${backend.server.url()}/b$n.jpg" }
        }
        NineGridViewClickAdapter(app, pictures, null).onImageItemClick(app, null, 1, pictures)

        val page = Robolectric.buildActivity(PhotoViewListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        assertEquals(1, page.findViewById<ViewPager>(R.id.photo_view_pager).currentItem)
        assertEquals("2/3", page.findViewById<TextView>(R.id.index_tv).text.toString())

        // the first picture selects no page change, and its counter shows all the same
        NineGridViewClickAdapter(app, pictures, null).onImageItemClick(app, null, 0, pictures)
        val first = Robolectric.buildActivity(PhotoViewListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("1/3", first.findViewById<TextView>(R.id.index_tv).text.toString())
    }
}
