// Stand-in for com.google.firebase.crashlytics.internal.common.y, a crash report with its session:
// c = session id, b = report file.
package com.google.firebase.crashlytics.internal.common

import java.io.File

interface y {
    fun c(): String

    fun b(): File
}
