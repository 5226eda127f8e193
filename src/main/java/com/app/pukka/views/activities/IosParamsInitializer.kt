/*
 * Invoked with a dynamic-links builder, it puts two fixed string entries into it and reads nothing
 * else.
 */
package com.app.pukka.views.activities

object IosParamsInitializer :
    (com.google.firebase.dynamiclinks.c) -> Unit {
    override fun invoke(builder: com.google.firebase.dynamiclinks.c) {
        builder.apply {
            a.putString("isi", "id0000000000")
            a.putString("imv", "1")
        }
    }
}
