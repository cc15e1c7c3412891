/*
 * Serializable record of an activity's deeplink filters, labeled EXTERNAL when exported, otherwise
 * INTERNAL.
 */
package br.com.mirolio.bigbrother.deeplink.plugin.model

import kotlinx.serialization.Serializable

@Serializable
data class DeeplinkModel(
    val activityName: String,
    val exported: Boolean = false,
    val links: List<DeeplinkFilterModel>,
) {
    /**
     * Set once at construction; an omitted exported flag yields INTERNAL.
     */
    val type = if (exported) "EXTERNAL" else "INTERNAL"
}
