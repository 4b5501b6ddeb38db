// Stand-in for OkHttp's RequestBody (shrunk name h.g0); wraps an okhttp3.RequestBody.
package h

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

open class g0(val ok: okhttp3.RequestBody) {
    companion object {
        /** A body holding [text] with the given content type. */
        fun of(text: String, contentType: String = "text/plain; charset=utf-8"): g0 =
            g0(text.toRequestBody(contentType.toMediaType()))
    }
}
