package com.free.vpn.fast.speed.proxy

import org.junit.runner.Description
import org.junit.runner.Result
import org.junit.runner.notification.Failure
import org.junit.runner.notification.RunListener
import java.util.concurrent.atomic.AtomicInteger

/**
 * Registered in pom.xml (surefire `listener` property). `mvn -q` hides surefire's own INFO summary,
 * but the test JVM's stdout still reaches the console, so this prints the same totals there:
 *   Tests run: N, Failures: F, Errors: E, Skipped: S
 * (Failures = AssertionError, Errors = any other exception, Skipped = @Ignore + failed assumptions;
 * as in surefire, ignored tests are included in "Tests run".)
 * Without -q surefire's own summary follows it, and is the last such line.
 */
class SurefireSummaryListener : RunListener() {
    private val run = AtomicInteger()
    private val failures = AtomicInteger()
    private val errors = AtomicInteger()
    private val skipped = AtomicInteger()

    override fun testFinished(description: Description) { run.incrementAndGet() }

    override fun testFailure(failure: Failure) {
        if (failure.exception is AssertionError) failures.incrementAndGet() else errors.incrementAndGet()
    }

    override fun testAssumptionFailure(failure: Failure) { skipped.incrementAndGet() }

    override fun testIgnored(description: Description) { run.incrementAndGet(); skipped.incrementAndGet() } // surefire counts them as run

    override fun testRunFinished(result: Result) {
        println("Tests run: ${run.get()}, Failures: ${failures.get()}, Errors: ${errors.get()}, Skipped: ${skipped.get()}")
        for (f in result.failures) println("  FAILED: ${f.testHeader}: ${f.message}")
        System.out.flush()
    }
}
