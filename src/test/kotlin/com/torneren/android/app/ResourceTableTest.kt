/*
 * Resolves ids from R classes of several modules and libraries against the app's resource table.
 * Each id must map to the expected type and entry under the app's package. An id pointing
 * elsewhere gives a different name, and an id absent from the table makes getResourceName throw.
 */
package com.torneren.android.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The hand-kept R classes' ids hold in the resource table that the build makes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourceTableTest {

    @Test
    fun handKeptIdsResolveToTheirNames() {
        // Resources of the test Application, whose table is the one every id must resolve in.
        val resources = RuntimeEnvironment.getApplication().resources
        // getResourceName returns package:type/entry, so each expected string checks the package,
        // the resource type and the entry name at once.
        assertEquals("com.torneren.android.app:id/okSunsetBtn",
            resources.getResourceName(com.torneren.android.app.feature_sunset.R.id.okSunsetBtn))
        assertEquals("com.torneren.android.app:layout/activity_sunset",
            resources.getResourceName(com.torneren.android.app.feature_sunset.R.layout.activity_sunset))
        assertEquals("com.torneren.android.app:anim/slide_in_top",
            resources.getResourceName(com.torneren.android.feature_nowcast.R.anim.slide_in_top))
        assertEquals("com.torneren.android.app:attr/show_loading",
            resources.getResourceName(me.relex.largeimage.R.attr.show_loading))
        assertEquals("com.torneren.android.app:mipmap/ic_launcher",
            resources.getResourceName(com.velsarix.android.R.mipmap.ic_launcher))
    }
}
