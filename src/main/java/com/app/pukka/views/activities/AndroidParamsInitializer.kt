/*
 * Invoked with a dynamic-links builder, it puts one fixed integer entry into it.
 */
package com.app.pukka.views.activities

object AndroidParamsInitializer :
    (com.google.firebase.dynamiclinks.a) -> Unit {
    override fun invoke(builder: com.google.firebase.dynamiclinks.a) {
        builder.apply {
            a.putInt("amv", 1)
        }
    }
}
