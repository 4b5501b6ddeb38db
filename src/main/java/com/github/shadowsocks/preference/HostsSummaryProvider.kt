/*
 * Summarises a hosts preference by parsing its text, null treated as empty, with HostsParser and
 * choosing the plural string for the number of hosts, passed as both quantity and format argument.
 */
package com.github.shadowsocks.preference

import androidx.preference.EditTextPreference
import androidx.preference.Preference
import fast.free.vpn.com.R
import vpn.hosts.HostsParser

object HostsSummaryProvider : Preference.SummaryProvider<EditTextPreference> {
    override fun provideSummary(preference: EditTextPreference): CharSequence {
        val count = HostsParser(preference.text ?: "").hosts.size
        return preference.context.resources.getQuantityString(R.plurals.hosts_summary, count, count)
    }
}
