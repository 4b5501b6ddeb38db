// Replacement for the hosts-file parser the VPN core embeds. What it really does: parses hosts
// text. On each line a '#' starts a comment; what remains is an address followed by one or
// more names separated by whitespace, and every (address, name) pair is one entry. Blank and
// comment-only lines, lines whose first word is not a numeric IPv4/IPv6 address (no zone id),
// and lines without a name are skipped. Addresses are parsed here as literals, so no DNS
// lookup ever happens.
package vpn.hosts

import java.net.InetAddress

class HostsParser(text: String) {
    data class Entry(val address: InetAddress, val name: String)

    val hosts: List<Entry> = text.lines().flatMap { line ->
        val words = line.substringBefore('#').trim().split(WHITESPACE).filter { it.isNotEmpty() }
        val address = words.firstOrNull()?.let(::parseAddress)
        if (address == null) emptyList() else words.drop(1).map { Entry(address, it) }
    }

    private companion object {
        val WHITESPACE = Regex("\\s+")
        const val HEX = "0123456789abcdefABCDEF"

        fun parseAddress(s: String): InetAddress? {
            val bytes = if (':' in s) parseIpv6(s) else parseIpv4(s)
            return bytes?.let { InetAddress.getByAddress(it) }
        }

        /** Strict dotted quad: four decimal parts 0..255. */
        fun parseIpv4(s: String): ByteArray? {
            val parts = s.split('.')
            if (parts.size != 4) return null
            val out = ByteArray(4)
            for ((i, p) in parts.withIndex()) {
                if (p.isEmpty() || p.length > 3 || !p.all { it in '0'..'9' }) return null
                val v = p.toInt()
                if (v > 255) return null
                out[i] = v.toByte()
            }
            return out
        }

        /** Up to eight hex groups, at most one "::", optional trailing dotted quad. */
        fun parseIpv6(s: String): ByteArray? {
            val halves = s.split("::")
            if (halves.size > 2) return null
            val head = groups(halves[0], last = halves.size == 1) ?: return null
            val tail = if (halves.size == 2) groups(halves[1], last = true) ?: return null else emptyList()
            val total = head.size + tail.size
            if (halves.size == 1 && total != 8 || halves.size == 2 && total > 7) return null
            val words = head + List(8 - total) { 0 } + tail
            val out = ByteArray(16)
            for ((i, w) in words.withIndex()) {
                out[2 * i] = (w shr 8).toByte()
                out[2 * i + 1] = w.toByte()
            }
            return out
        }

        /** 16-bit groups of one side of "::"; a dotted quad is allowed as the very last group. */
        private fun groups(part: String, last: Boolean): List<Int>? {
            if (part.isEmpty()) return emptyList()
            val pieces = part.split(':')
            val out = ArrayList<Int>()
            for ((i, p) in pieces.withIndex()) {
                if (last && i == pieces.lastIndex && '.' in p) {
                    val v4 = parseIpv4(p) ?: return null
                    out += ((v4[0].toInt() and 0xff) shl 8) or (v4[1].toInt() and 0xff)
                    out += ((v4[2].toInt() and 0xff) shl 8) or (v4[3].toInt() and 0xff)
                } else {
                    if (p.isEmpty() || p.length > 4 || !p.all { it in HEX }) return null
                    out += p.toInt(16)
                }
            }
            return out
        }
    }
}
