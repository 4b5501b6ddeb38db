/*
 * Room entity holding one typed byte value per string key; setLong stores 8 big-endian bytes with
 * type 4, and getLong decodes them according to type.
 */
package app.keyvalue

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.nio.ByteBuffer

@Entity
class KeyValuePair() {

    @Ignore
    constructor(key: String) : this() {
        this.key = key
    }

    // Encoding of value: 3 = int, 4 = long
    var type: Int = 0;

    @PrimaryKey
    var key: String = ""

    var value: ByteArray = ByteArray(0)

    fun getLong(): Long? {
        var ret: Long? = null
        when (type) {
            3 -> {
                val buffer = ByteBuffer.wrap(value)
                // Type 3 holds a 4-byte int that is widened to Long; any type other than 3 or 4,
                // including the default 0, yields null.
                ret = buffer.getInt().toLong()
            }

            4 -> {
                val buffer = ByteBuffer.wrap(value)
                ret = buffer.getLong()
            }
        }
        return ret;
    }

    fun setLong(l: Long): KeyValuePair {
        type = 4
        value = ByteBuffer.allocate(8).putLong(l).array()
        return this
    }
}
