/*
 * Predicate that keeps an NSFW image only when its name is not in the host's excludedImageNames.
 */
package com.app.pukka.views.fragments

import com.app.pukka.repository.models.NsfwImages

internal class NsfwImageFilter (private val host: NsfwFilterHost) : (NsfwImages) -> Boolean  {
    override fun invoke(nsfwImage: NsfwImages): Boolean {
        return !host.excludedImageNames.contains(nsfwImage.name)
    }
}
