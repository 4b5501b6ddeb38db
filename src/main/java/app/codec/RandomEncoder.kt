package app.codec

/** The key alphabet of PostTask's encoding. */
object RandomEncoder {
    val chars: CharArray =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray()
}
