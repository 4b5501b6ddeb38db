/*
 * Checks that HostsSummaryProvider counts the host names on lines that begin with an address,
 * skipping comments, blank lines and lines led by a non-address. "localhost", "router" and
 * "gateway" make 3, and a single name is shown in the singular.
 */
package com.free.vpn.fast.speed.proxy

import androidx.preference.EditTextPreference
import com.github.shadowsocks.preference.HostsSummaryProvider
import org.junit.Assert.assertEquals
import org.junit.Test

class HostsSummaryTest : AppTest() {
    @Test
    fun summaryCountsHostEntries() {
        val preference = EditTextPreference(app)
        preference.summaryProvider = HostsSummaryProvider
        preference.text = "127.0.0.1 localhost\n# a comment\n\n10.0.0.2 router gateway\nnot-an-address name\n"
        assertEquals("3 hosts", preference.summary)
        preference.text = "::1 ip6-localhost"
        assertEquals("1 host", preference.summary)
        preference.text = ""
        assertEquals("0 hosts", preference.summary)
    }
}
