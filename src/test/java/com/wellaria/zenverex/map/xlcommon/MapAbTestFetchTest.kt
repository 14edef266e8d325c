package com.wellaria.zenverex.map.xlcommon

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.CityInfoModel
import com.sydavex.base.util.LocalCommonRepository
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The map SDK's experiments: the app's start asks the map API host (host table) and keeps the group. */
@RunWith(RobolectricTestRunner::class)
class MapAbTestFetchTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theAppsStartKeepsTheDropoffExperimentTheServerPutsTheUserIn() {
        // a signed-in user with a city from an earlier run
        backend.signIn()
        LocalCommonRepository.saveSelectedCity(CityInfoModel(cityId = 1001, name = "深圳", businessCityList = null))
        backend.server.setAbGroup("dropoff_optimisation", "1")

        backend.passPrivacyGate()

        // the map SDK asks 3 s after its start
        waitUntil("the stored experiment") { AbTestFetcher.getAbTestInfo("dropoff_optimisation") != null }
        assertTrue(AbTestFetcher.getAbTestInfo("dropoff_optimisation")!!.isGroupHit("dropoff_optimisation"))
    }
}
