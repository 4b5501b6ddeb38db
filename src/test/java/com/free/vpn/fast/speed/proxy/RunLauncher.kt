package com.free.vpn.fast.speed.proxy

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Command-line entry: runs LauncherDump (the backend stand-in, then the manifest's application and
 * launcher activity under Robolectric until MainActivity shows) without surefire.
 *   mvn -q test-compile exec:exec@run-launcher
 * The JVM must carry -Djdk.net.hosts.file=stubs/backend/hosts and the trust store flags (the
 * run-launcher execution in pom.xml passes them). Robolectric leaves non-daemon threads behind, so
 * exit explicitly (exec:java is NOT usable: it joins those threads and hangs).
 */
object RunLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(LauncherDump::class.java)
        result.failures.forEach { System.err.println("FAILURE: ${it.trace}") }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
