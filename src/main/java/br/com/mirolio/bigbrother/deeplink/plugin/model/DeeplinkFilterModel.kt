/*
 * Serializable mutable holder for one intent filter's data, actions and categories, where empty
 * strings mean unset.
 */
package br.com.mirolio.bigbrother.deeplink.plugin.model

import kotlinx.serialization.Serializable

@Serializable
data class DeeplinkFilterModel(
    var scheme: String = "",
    var host: String = "",
    var path: String = "",
    var actions: List<String> = emptyList(),
    var categories: List<String> = emptyList()
) {
    /**
     * True only when all three are empty.
     */
    val isPathEmpty: Boolean
        get() = scheme.isEmpty() && host.isEmpty() && path.isEmpty()
}
