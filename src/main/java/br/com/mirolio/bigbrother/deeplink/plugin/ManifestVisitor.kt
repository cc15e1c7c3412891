/*
 * Parses an Android manifest XML file when the object is constructed and collects, for each
 * activity, the intent filters that declare a data scheme, host or path. The constructor does all
 * the work, so deepLinks is already filled once the object exists. Each direct intent-filter child
 * of an activity is folded into one DeeplinkFilterModel. Activities left with no such filter are
 * skipped.
 */
package br.com.mirolio.bigbrother.deeplink.plugin

import br.com.mirolio.bigbrother.deeplink.plugin.model.DeeplinkFilterModel
import br.com.mirolio.bigbrother.deeplink.plugin.model.DeeplinkModel
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

class ManifestVisitor(
    file: File
) {

    /**
     * Filled only by the init block, in document order of the activity elements; it stays empty if
     * no filter carries data.
     */
    val deepLinks: MutableList<DeeplinkModel> = mutableListOf()

    init {
        val factory = DocumentBuilderFactory.newInstance().apply {
            // Do not resolve external entities or DTDs while reading the manifest
            setFeature("http://xml.org/sax/features/external-general-entities", false)
            setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            isExpandEntityReferences = false
        }
        // parse throws on I/O errors or malformed XML, so construction fails instead of yielding a
        // partial list.
        val doc = factory
            .newDocumentBuilder()
            .parse(file)

        doc.documentElement.normalize()
        // Matches activity elements at any depth, in document order.
        val activities = doc.getElementsByTagName("activity")

        for (idx in 0 until activities.length) {
            val activity = activities.item(idx)
            val filters = activity.childNodes
            // If getAndroidName returns null, checkNotNull throws IllegalStateException and aborts
            // the whole parse.
            val name = checkNotNull(activity.attributes.getAndroidName())
            val exported = activity.attributes.getAndroidExported()
            val links = mutableListOf<DeeplinkFilterModel>()

            // childNodes holds only direct children, including whitespace text nodes, which the
            // nodeName check skips.
            for (idx2 in 0 until filters.length) {
                val filterItem = filters.item(idx2)
                if (filterItem.nodeName == "intent-filter") {
                    val intentChildren = filterItem.childNodes
                    val deepLinkFilter = DeeplinkFilterModel()

                    for (idx3 in 0 until intentChildren.length) {
                        val item = intentChildren.item(idx3)

                        when (item.nodeName) {
                            "data" -> {
                                // With several data elements, a later non-null attribute
                                // overwrites an earlier one: data tags with schemes http then
                                // https leave scheme as https.
                                item.attributes.getAndroidScheme()?.let {
                                    deepLinkFilter.scheme = it
                                }
                                item.attributes.getAndroidHost()?.let {
                                    deepLinkFilter.host = it
                                }
                                item.attributes.getAndroidPath()?.let {
                                    deepLinkFilter.path = it
                                }
                            }
                            "action" -> {
                                // A missing name is stored as an empty string rather than dropped.
                                deepLinkFilter.actions += item.attributes.getAndroidName().orEmpty()
                            }
                            "category" -> {
                                deepLinkFilter.categories += item.attributes.getAndroidName().orEmpty()
                            }
                        }
                    }

                    // Filters with only actions and categories are discarded, for example a
                    // MAIN/LAUNCHER filter.
                    if (!deepLinkFilter.isPathEmpty) {
                        links += deepLinkFilter
                    }
                }
            }

            if (links.isNotEmpty()) {
                deepLinks += DeeplinkModel(
                    activityName = name,
                    exported = exported,
                    links = links
                )
            }
        }
    }
}
