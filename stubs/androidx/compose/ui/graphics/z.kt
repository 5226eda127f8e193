// Stand-in for the gms ads paid-event value (AdValue) under the machine-made name
// androidx.compose.ui.graphics.z: micros, currency code and precision.
package androidx.compose.ui.graphics

class z(val valueMicros: Long = 0, val currencyCode: String = "", val precisionType: Int = 0)
