/*
 * Extension helpers that read android-prefixed attribute values from a DOM element's attribute
 * map, each one a thin wrapper over a single private lookup.
 */
package br.com.mirolio.bigbrother.deeplink.plugin

import org.w3c.dom.NamedNodeMap

/**
 * Value of the attribute `android:<name>`, or null when absent. The parser is not namespace-aware,
 * so the prefix is part of the attribute's node name.
 */
private fun NamedNodeMap.getAndroid(name: String): String? = getNamedItem("android:$name")?.nodeValue

/**
 * These four return the raw string, so an attribute present with an empty value stays empty rather
 * than becoming null.
 */
fun NamedNodeMap.getAndroidName() = getAndroid(name = "name")

fun NamedNodeMap.getAndroidScheme() = getAndroid(name = "scheme")

fun NamedNodeMap.getAndroidHost() = getAndroid(name = "host")

fun NamedNodeMap.getAndroidPath() = getAndroid(name = "path")

/**
 * True only for `android:exported="true"`; false otherwise and when absent.
 */
fun NamedNodeMap.getAndroidExported() = getAndroid(name = "exported") == "true"
