package com.app.pukka.views.activities

/**
 * One stateless instance, reused for every link built by ShortLinkBuilderInitializer.
 */
object AndroidParamsInitializer :
    (com.google.firebase.dynamiclinks.a) -> Unit {
    override fun invoke(p1: com.google.firebase.dynamiclinks.a) {
        p1.apply {
            a.putInt("amv", 1)
        }
    }
}
