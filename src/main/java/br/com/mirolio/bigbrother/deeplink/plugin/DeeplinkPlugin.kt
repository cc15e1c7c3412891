/*
 * Registers a Gradle task that runs ManifestVisitor over the project's main Android manifest and
 * serializes the deep links it finds to a JSON file in the build directory.
 */
package br.com.mirolio.bigbrother.deeplink.plugin

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.gradle.api.Plugin
import org.gradle.api.Project
import java.io.File

/**
 * Writes every model's properties, so that each activity carries `exported` and `type`.
 */
private val json = Json { encodeDefaults = true }

/**
 * Adds the task `deeplinks`, which writes the deep links of the project's
 * `src/main/AndroidManifest.xml` as a JSON array to `deeplinks.json` in the build directory.
 */
class DeeplinkPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        project.tasks.create("deeplinks") { task ->
            task.doLast {
                // The visitor is created inside doLast, so this work happens only when the task
                // executes, not when the project is configured.
                val visitor = ManifestVisitor(file = project.file("src/main/AndroidManifest.xml"))
                val output = File(project.buildDir, "deeplinks.json")
                // The build directory must exist first, because writeText fails when the parent
                // directory is missing.
                output.parentFile.mkdirs()
                output.writeText(json.encodeToString(visitor.deepLinks))
            }
        }
    }
}
