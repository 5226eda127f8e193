package com.app.pukka.views.activities

object IosParamsInitializer :
    (com.google.firebase.dynamiclinks.c) -> Unit {
    override fun invoke(p1: com.google.firebase.dynamiclinks.c) {
        p1.apply {
            // Both values are stored as strings, unlike the integer put under amv.
            a.putString("isi", "id0000000000")
            a.putString("imv", "1")
        }
    }
}
