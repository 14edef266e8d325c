package com.bellarix.user.view

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home asks which companies the signed-in user belongs to (user.ep.info), for the company-order entry. */
@RunWith(RobolectricTestRunner::class)
class UserEpInfoRequestTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theHomeLearnsTheUsersCompanies() {
        backend.signIn("13812345678")
        backend.server.joinCompany("13812345678", "ep7", "深南科技")
        val vm = MainHomeVM()
        vm.getUserEpInfo("1001")
        waitUntil("the company info") { vm.userEpInfoModel.value != null }
        val info = vm.userEpInfoModel.value!!
        assertEquals(true, info.isEpUser)
        assertEquals(listOf("ep7" to "深南科技"), info.epInfoList!!.map { it.epId to it.epName })
    }
}
