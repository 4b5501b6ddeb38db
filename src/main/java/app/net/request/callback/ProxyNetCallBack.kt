/*
 * Parses a JSON response body into success or error and forwards it to the optional delegate,
 * launching each delegate call on Dispatchers.Main through GlobalScope.
 */
package app.net.request.callback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProxyNetCallBack(var delegate : NetCallback?):NetCallback{

    inner class ErrorDispatchTask(private val originCode:Int, private val backCode:Int, private val message:String, private val data:String){
        fun run(){
            delegate?.onError(originCode,backCode,message,data)
        }
    }

    inner class SuccessDispatchTask(private val info: String){
        fun run(){
            delegate?.onSuccess(info)
        }
    }

    /**
     * Expects a JSON object whose "success" array holds the payload at index 0 and a status at
     * index 1; status 100 means success, any other status is reported with index 2 as data.
     */
    fun parseResponse(data : String){
        // An empty body counts as success with an empty payload.
        if(data.isEmpty()){
            onSuccess("")
            return
        }
        try {
            val json = JSONObject(data)
            val array = json.optJSONArray("success")

            array?.apply {
                if(get(1) == 100)
                    onSuccess(get(0).toString())
                else
                    onError(200,get(1) as Int,"Error code",get(2).toString())
            } ?: apply {
                // A missing or non-array "success" field becomes format error -1, with the raw
                // body as data.
                onError(200, -1,"Error data format",data)
            }
        }catch (e : Exception){
            // A parse failure, a short array or a non-Int status is reported the same way.
            onError(200,-1,"Error data format",data)
        }
    }

    /**
     * delegate is read only when the coroutine runs, so replacing it before then changes who gets
     * the result.
     */
    override fun onError(originCode: Int, backCode: Int, message: String, data: String) {
        GlobalScope.launch(Dispatchers.Main) {
            ErrorDispatchTask(originCode, backCode, message, data).run()
        }
    }

    override fun onSuccess(info: String) {
        GlobalScope.launch(Dispatchers.Main) {
            SuccessDispatchTask(info).run()
        }
    }
}
