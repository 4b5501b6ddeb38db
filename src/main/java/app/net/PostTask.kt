/*
 * Posts data to the URL built from url and addParams after encode mixes a random key character
 * into it and Base64-encodes the result.
 */
package app.net

import android.util.Base64
import app.net.request.callback.NetCallback
import app.codec.RandomEncoder

class PostTask(private val url: String,private val addParams: String, private val data: String, private val callback: NetCallback?) {
    fun run() {
        val httpClient = HttpClient.instance;
        var query = NetHelper.instance.buildUrl(url, addParams);
        httpClient.postAsync(query, encode(data), NetHelper.instance.config(callback));
    }

    // Prefixes a random key char, XOR-scrambles the string with itself, appends the key and Base64-encodes the result
    private fun encode(originString: String): String {
        // An empty body is posted as an empty string, with no key character added.
        if (originString.isEmpty()) {
            return ""
        }
        val chars = RandomEncoder.chars
        val key = chars[Math.floor(Math.random() * chars.size).toInt()]
        val keyed = key.toString() + originString
        val length = originString.length
        // Example: length 4 gives offset ceil(2.5) = 3, so high reads keyed[3], keyed[3],
        // keyed[4], keyed[4]; the largest index always equals length, which fits because keyed is
        // one char longer.
        val offset = Math.ceil(length / 2.0 + 0.5).toInt()
        val ret = StringBuffer()
        for (index in 0 until length) {
            val half = index / 2
            val low = keyed[index - half].code.toByte()
            val high = keyed[half + offset].code.toByte()
            ret.append((high.toInt() xor low.toInt()).toByte().toInt().toChar())
        }
        // Appending the key gives one output char per input char plus the key.
        ret.append(key)
        val bytes = ret.toString().toByteArray(Charsets.UTF_8)
        return String(Base64.encode(bytes, Base64.NO_WRAP), Charsets.UTF_8)
    }
}
