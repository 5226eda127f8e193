package com.app.pukka.views.fragments

/**
 * A screen that covers NSFW images: NsfwImageFilter drops the NSFW entries of those named in
 * [excludedImageNames], which are then shown uncovered.
 */
open class NsfwFilterHost : BackNavFragment() {

    var excludedImageNames: Collection<String> = emptySet()
}
