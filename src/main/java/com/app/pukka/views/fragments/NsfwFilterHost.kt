package com.app.pukka.views.fragments

import androidx.fragment.app.Fragment

/** A screen that hides some images: NsfwImageFilter drops those named in [excludedImageNames]. */
open class NsfwFilterHost : Fragment() {

    var excludedImageNames: Collection<String> = emptySet()
}
