// Stand-in for com.google.android.gms.dynamic.g: the deferred "resume" step that a map view's lifecycle
// helper runs once its delegate exists. It holds the helper it was made for.
package com.google.android.gms.dynamic

class g(@JvmField val a: Any)
