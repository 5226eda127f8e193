// Stand-in for firebase-dynamic-links-ktx (com.google.firebase.dynamiclinks.ktx): destructuring a
// short link into its short and preview links.
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.firebase.dynamiclinks.ShortDynamicLink

operator fun ShortDynamicLink.component1(): Uri? = i()

operator fun ShortDynamicLink.component2(): Uri? = g()
