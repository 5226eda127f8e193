package com.app.pukka.views.fragments

/**
 * One page of NsfwImagesPagerAdapter: the image page that covers a picture flagged "nsfw" until
 * the user enables NSFW content.
 */
typealias NsfwImageFragment = ImageFragment
