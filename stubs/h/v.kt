// Stand-in for OkHttp's FormBody (shrunk name h.v); builds a real okhttp3.FormBody.
package h

/** A form body from already percent-encoded names and values, paired by index. */
class v(val encodedNames: List<String>, val encodedValues: List<String>) :
    g0(form(encodedNames, encodedValues)) {
    private companion object {
        fun form(names: List<String>, values: List<String>): okhttp3.FormBody {
            require(names.size == values.size) { "names and values differ in size" }
            val builder = okhttp3.FormBody.Builder()
            for (i in names.indices) builder.addEncoded(names[i], values[i])
            return builder.build()
        }
    }
}
