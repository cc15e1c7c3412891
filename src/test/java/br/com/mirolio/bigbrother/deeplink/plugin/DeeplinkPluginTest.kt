/*
 * Runs the plugin's task against a temporary project that holds a one-activity manifest, then
 * compares the written JSON file exactly.
 */
package br.com.mirolio.bigbrother.deeplink.plugin

import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals

class DeeplinkPluginTest {

    @TempDir
    lateinit var dir: File

    @Test
    fun `deeplinks task writes the manifest's deep links as JSON`() {
        File(dir, "src/main").mkdirs()
        File(dir, "src/main/AndroidManifest.xml").writeText(
            """<manifest xmlns:android="a"><application><activity android:name=".Main">
                <intent-filter><data android:scheme="app"/></intent-filter>
            </activity></application></manifest>"""
        )
        val project = ProjectBuilder.builder().withProjectDir(dir).build()
        project.pluginManager.apply("br.com.mirolio.bigbrother.deeplink")

        val task = project.tasks.getByName("deeplinks")
        // Executes the registered actions directly, which runs the doLast block that writes the
        // file.
        task.actions.forEach { it.execute(task) }

        // Absent host and path come out as empty strings. The activity without android:exported is
        // written with exported false and type INTERNAL.
        assertEquals(
            """[{"activityName":".Main","exported":false,"links":[{"scheme":"app","host":"","path":"",""" +
                """"actions":[],"categories":[]}],"type":"INTERNAL"}]""",
            File(dir, "build/deeplinks.json").readText()
        )
    }
}
