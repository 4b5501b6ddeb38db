package com.free.vpn.fast.speed.proxy

import app.device.ApiUrls
import app.net.NetHelper
import app.net.request.callback.NetCallback
import app.net.request.callback.ProxyNetCallBack
import backend.BackendStub
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NetworkTest : AppTest() {
    /**
     * Answers are kept in arrival order, so each test reads them by index.
     */
    private val answers = mutableListOf<String>()
    private val callback = object : NetCallback {
        override fun onSuccess(info: String) { answers.add("ok $info") }
        override fun onError(originCode: Int, backCode: Int, message: String, data: String) {
            answers.add("error $originCode $backCode $message $data")
        }
    }

    @Test
    fun answersComeBackThroughTheEnvelope() {
        NetHelper.instance.getAsync(ApiUrls.accessUrl, "&mt=DE", callback)
        waitUntil("the access answer") { answers.isNotEmpty() }
        val servers = JSONArray(answers[0].removePrefix("ok "))
        assertEquals(1, servers.length())
        assertEquals("127.0.0.2", servers.getJSONObject(0).getString("ip"))
        assertTrue(requests("/rogha/").single().contains("pn=fast.free.vpn.com"))

        BackendStub.setData("{\"limit\":[\"DE\"]}")
        NetHelper.instance.getAsync(ApiUrls.accessUrl, "&mt=DE", callback)
        waitUntil("the limit answer") { answers.size == 2 }
        assertTrue(answers[1], answers[1].startsWith("error 200 630 "))
    }

    @Test
    fun envelopeRules() {
        // The test expects an empty body to give success with empty info, and a success array to
        // pass on its first element.
        ProxyNetCallBack(callback).parseResponse("")
        ProxyNetCallBack(callback).parseResponse("{\"success\":[\"data\",100,\"\"]}")
        ProxyNetCallBack(callback).parseResponse("{\"other\":1}")
        ProxyNetCallBack(callback).parseResponse("not json")
        waitUntil("four answers") { answers.size == 4 }
        assertEquals(
            listOf("ok ", "ok data", "error 200 -1 Error data format {\"other\":1}", "error 200 -1 Error data format not json"),
            answers
        )
    }

    @Test
    fun unreachableBackendEndsInTheErrorPath() {
        // With no server listening, the request fails before any HTTP answer, so the expected
        // origin code is 0.
        BackendStub.stop()
        NetHelper.instance.get(ApiUrls.listUrl, "", callback)
        waitUntil("the failure") { answers.isNotEmpty() }
        assertTrue(answers[0], answers[0].startsWith("error 0 -1"))
    }
}
