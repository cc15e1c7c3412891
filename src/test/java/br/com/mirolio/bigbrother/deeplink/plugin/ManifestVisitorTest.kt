/*
 * Checks which intent filters the manifest visitor turns into deep-link models, and that an
 * unnamed activity aborts parsing, using manifests written to a temporary directory.
 */
package br.com.mirolio.bigbrother.deeplink.plugin

import br.com.mirolio.bigbrother.deeplink.plugin.model.DeeplinkFilterModel
import br.com.mirolio.bigbrother.deeplink.plugin.model.DeeplinkModel
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class ManifestVisitorTest {

    @TempDir
    lateinit var dir: File

    /**
     * Wraps the given markup in a minimal manifest. Any namespace URI works because attributes are
     * looked up by their android prefix.
     */
    private fun parse(activities: String) = ManifestVisitor(
        file = File(dir, "AndroidManifest.xml").apply {
            writeText("<manifest xmlns:android=\"a\"><application>$activities</application></manifest>")
        }
    ).deepLinks

    @Test
    fun `keeps only deep-link filters, the last data values and nameless actions`() {
        val deepLinks = parse(
            """
            <activity android:name=".Main" android:exported="true">
                <intent-filter><action android:name="MAIN"/><category android:name="LAUNCHER"/></intent-filter>
                <intent-filter>
                    <action/>
                    <category android:name="B"/>
                    <data android:scheme="http" android:host="a.com" android:path="/a"/>
                    <data android:scheme="app" android:host="b.com"/>
                </intent-filter>
            </activity>
            <activity android:name=".Plain"/>
            """
        )

        // The filter without data and the activity without filters are both dropped. The second
        // data element overrides scheme and host, path keeps the first element's value, and the
        // nameless action yields an empty string.
        val filter = DeeplinkFilterModel(
            scheme = "app", host = "b.com", path = "/a", actions = listOf(""), categories = listOf("B")
        )
        assertEquals(listOf(DeeplinkModel(activityName = ".Main", exported = true, links = listOf(filter))), deepLinks)
    }

    @Test
    fun `an activity without a name fails the parse`() {
        assertFailsWith<IllegalStateException> { parse("<activity/>") }
    }
}
