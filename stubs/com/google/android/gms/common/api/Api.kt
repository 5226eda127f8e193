// Stand-in for Google Play services' com.google.android.gms.common.api exceptions and Result:
// ApiException (also under its short name b), ResolvableApiException (h) and Result (i).
package com.google.android.gms.common.api

open class ApiException(@JvmField val a: Status) : Exception("${a.a}: ${a.b ?: ""}") {
    val statusCode: Int get() = a.a
}

/** ApiException under its short name. */
open class b(status: Status) : ApiException(status)

/** ResolvableApiException: its status carries the resolution intent (`a.d`). */
open class h(status: Status) : b(status)

/** Result. */
interface i
