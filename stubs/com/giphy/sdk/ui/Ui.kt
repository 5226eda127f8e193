// Stand-in for the Giphy UI SDK's com.giphy.sdk.ui (GPHContentType `b`, GPHSettings `f`, machine-renamed `g`): only the members this app uses.
package com.giphy.sdk.ui

/** GPHContentType: the kind of content a GIPHY picker shows. */
enum class b {
    gif,
    sticker,
    text,
    emoji
}

/** GPHSettings: how the GIPHY picker is set up. */
class f private constructor(
    /** The content type the picker opens on. */
    internal val selectedContentType: b,
    /** The content rating the picker asks for, if any. */
    internal val rating: String?
) {
    companion object {
        /** Settings that open on [contentType] and ask for [rating]. */
        @JvmStatic
        fun a(contentType: b, rating: String?): f = f(contentType, rating)

        /** A copy of [settings] that opens on [selectedContentType]. */
        @JvmStatic
        fun a(settings: f, selectedContentType: b): f = f(selectedContentType, settings.rating)
    }
}

/** An item that a picker view hands to its callback (see `ui.views.l`). */
class g
