// Stand-in for OkHttp's HttpUrl (shrunk name h.z); wraps okhttp3.HttpUrl and carries OkHttp's
// percent-encoder (canonicalize) as z.b.a.
package h

import java.nio.charset.Charset

class z(val ok: okhttp3.HttpUrl) {
    override fun toString(): String = ok.toString()

    companion object b {
        /** The companion itself; callers pass it as the first argument of [a]. */
        val l: Any? get() = this

        private const val HEX = "0123456789ABCDEF"

        /**
         * canonicalize with Kotlin default bits: bit 0 of [mask] is [pos], bit 1 [limit], ... bit 7
         * [charset]; a set bit means the parameter takes its default (pos = 0, limit = input.length,
         * alreadyEncoded, strict, plusIsSpace, unicodeAllowed = false, charset = UTF-8).
         * Percent-encodes (as %XX of the charset bytes) characters below 0x20, 0x7f, those at or
         * above 0x80 unless unicodeAllowed, those in encodeSet, '%' unless alreadyEncoded (or when
         * strict and not followed by two hex digits) and '+' when plusIsSpace.
         */
        @Suppress("UNUSED_PARAMETER")
        fun a(
            first: Any?, input: String, pos: Int, limit: Int, encodeSet: String,
            alreadyEncoded: Boolean, strict: Boolean, plusIsSpace: Boolean, unicodeAllowed: Boolean,
            charset: Charset?, mask: Int
        ): String {
            fun default(bit: Int) = mask and (1 shl bit) != 0
            val from = if (default(0)) 0 else pos
            val to = if (default(1)) input.length else limit
            val encoded = !default(3) && alreadyEncoded
            val strictly = !default(4) && strict
            val plus = !default(5) && plusIsSpace
            val unicode = !default(6) && unicodeAllowed
            val cs = (if (default(7)) null else charset) ?: Charsets.UTF_8
            return canonicalize(input, from, to, encodeSet, encoded, strictly, plus, unicode, cs)
        }

        private fun canonicalize(
            input: String, pos: Int, limit: Int, encodeSet: String, alreadyEncoded: Boolean,
            strict: Boolean, plusIsSpace: Boolean, unicodeAllowed: Boolean, charset: Charset
        ): String {
            val out = StringBuilder()
            var i = pos
            while (i < limit) {
                val codePoint = input.codePointAt(i)
                val count = Character.charCount(codePoint)
                when {
                    alreadyEncoded && (codePoint == '\t'.code || codePoint == '\n'.code ||
                        codePoint == '\u000c'.code || codePoint == '\r'.code) -> Unit // skipped
                    codePoint == '+'.code && plusIsSpace -> out.append(if (alreadyEncoded) "+" else "%2B")
                    codePoint < 0x20 || codePoint == 0x7f || codePoint >= 0x80 && !unicodeAllowed ||
                        codePoint < 0x80 && codePoint.toChar() in encodeSet ||
                        codePoint == '%'.code &&
                        (!alreadyEncoded || strict && !isPercentEncoded(input, i, limit)) -> {
                        for (byte in input.substring(i, i + count).toByteArray(charset)) {
                            val v = byte.toInt() and 0xff
                            out.append('%').append(HEX[v shr 4]).append(HEX[v and 0xf])
                        }
                    }
                    else -> out.appendCodePoint(codePoint)
                }
                i += count
            }
            return out.toString()
        }

        private fun isPercentEncoded(s: String, pos: Int, limit: Int): Boolean =
            pos + 2 < limit && s[pos] == '%' &&
                Character.digit(s[pos + 1], 16) != -1 && Character.digit(s[pos + 2], 16) != -1
    }
}
