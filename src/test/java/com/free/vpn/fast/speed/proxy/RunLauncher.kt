package com.free.vpn.fast.speed.proxy

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Command-line entry: starts the backend stand-in (stubs/backend), then runs LauncherDump (the
 * manifest's application and launcher activity under Robolectric, until MainActivity shows; prints
 * its class name and visible texts) without surefire.
 *   mvn -q test-compile exec:exec@run-launcher
 * The JVM must carry -Djdk.net.hosts.file=stubs/backend/hosts and the trust store flags (the
 * run-launcher execution in pom.xml passes them). Robolectric leaves non-daemon threads behind, so
 * exit explicitly (exec:java is NOT usable: it joins those threads and hangs).
 */
object RunLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        var ok = false
        try {
            try {
                backend.BackendStub.start()
            } catch (t: Throwable) {
                // keep going: the app is expected to cope with an unreachable backend
                System.err.println("WARNING: backend stand-in did not start: $t")
            }
            val result = JUnitCore.runClasses(LauncherDump::class.java)
            result.failures.forEach { System.err.println("FAILURE: ${it.trace}") }
            ok = result.wasSuccessful()
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            try { backend.BackendStub.stop() } catch (t: Throwable) { t.printStackTrace() }
        }
        exitProcess(if (ok) 0 else 1)
    }
}
