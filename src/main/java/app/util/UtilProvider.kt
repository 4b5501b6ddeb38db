/*
 * Runs the system ping tool for every server at once on the IO dispatcher and writes each average
 * round-trip time into pingTime, using 5000 when a host is skipped or no average can be read. It
 * then sorts the list by that time, rebuilds the text summary in CountryState.pingSummary and
 * passes the sorted list to the callback.
 */
package app.util

import android.text.TextUtils
import app.device.ServerConfig
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Pings server addresses, stores each response time, and hands the servers back sorted by it.
 */
object UtilProvider {

    suspend fun pingServDatas(
        configInfos: List<ServerConfig>,
        timeOut: Int,
        callback: (List<ServerConfig>) -> Unit
    ) {
        // withContext returns only after every launched child finishes, so the sort below sees all
        // ping times.
        withContext(Dispatchers.IO) {
            configInfos.indices.forEach { i ->
                launch {
                    val job = async {
                        suspendCancellableCoroutine<Int> { cont ->
                            val result: String
                            val p: Process
                            val host = configInfos[i].ip.toString()
                            // a host or address never begins with a dash; such a value is not pinged
                            if (host.isEmpty() || host.startsWith("-")) {
                                cont.resume(5000)
                                return@suspendCancellableCoroutine
                            }
                            // Sends three echo requests and passes timeOut to -w, which sets an
                            // overall deadline in seconds for the process.
                            val cmd = arrayOf("ping", "-c", "3", "-w", timeOut.toString(), host)
                            val runtime = Runtime.getRuntime()
                            p = runtime.exec(cmd)
                            val reader: BufferedReader =
                                BufferedReader(InputStreamReader(p.inputStream))
                            var ln: String?
                            var ms = ""
                            while (reader.readLine().also { ln = it } != null) {
                                val line = ln
                                // on the statistics line, read the average up to its decimal point
                                if (line!!.contains("avg")) {
                                    // For a line such as "rtt min/avg/max/mdev =
                                    // 12.3/45.6/78.9/1.2 ms", searching from index 20 skips the
                                    // slashes in the label, so start is the slash after 12.3 and
                                    // ms becomes "45".
                                    val start = line.indexOf("/", 20)
                                    val end = line.indexOf(".", start)
                                    ms = line.substring(start + 1, end)
                                }
                            }
                            reader.close()
                            p.destroy()
                            result = ms

                            // Stays empty when no line held "avg", so unreachable hosts get 5000.
                            if (result.isNotEmpty() && TextUtils.isDigitsOnly(result)) {
                                cont.resume(result.toInt())
                            } else {
                                cont.resume(5000)
                            }
                        }
                    }
                    // Each coroutine writes only its own index, so no two writes touch the same
                    // entry.
                    configInfos[i].pingTime = job.await()
                }
            }
        }

        var newDatas: List<ServerConfig> = configInfos
        // sortedWith is stable, so servers with equal times, such as several at 5000, keep their
        // input order.
        newDatas = newDatas.sortedWith(
            PingTimeComparator()
        )
        // Cleared first so the summary holds only this run, as entries like "ip: <ip>, time: 45
        // ;;".
        CountryState.pingSummary = ""
        newDatas.forEach { data ->
            CountryState.pingSummary = StringBuilder(CountryState.pingSummary).append("ip: ")
                .append(data.ip)
                .append(", time: ")
                .append(data.pingTime)
                .append(" ;;")
                .toString()
        }
        callback(newDatas)
    }

    private class PingTimeComparator : Comparator<ServerConfig> {
        override fun compare(d1: ServerConfig, d2: ServerConfig): Int {
            return d1.pingTime.compareTo(d2.pingTime)
        }
    }
}
