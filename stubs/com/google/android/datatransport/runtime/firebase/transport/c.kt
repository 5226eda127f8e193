// Stand-in for datatransport's LogEventDropped (com.google.android.datatransport.runtime.firebase.
// transport.c): only its reasons, a, that the code names.
package com.google.android.datatransport.runtime.firebase.transport

class c private constructor() {
    enum class a { MESSAGE_TOO_OLD, MAX_RETRIES_REACHED }
}
