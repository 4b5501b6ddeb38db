/*
 * A request result arrives either as a success string or as an error with two codes, a message and
 * data.
 */
package app.net.request.callback

interface NetCallback {
    fun onSuccess(info:String);
    fun onError(originCode:Int, backCode:Int, message:String, data:String);
}
