// Stand-in for UwMediaPicker's picked-item models (com.anilokcun.uwmediapicker.model): the public
// UwMediaPickerMediaModel and its renamed twin `g`; only the media path is read.
package com.anilokcun.uwmediapicker.model

class UwMediaPickerMediaModel(val mediaPath: String)

/** UwMediaPickerMediaModel under its renamed name; `a` is the media path. */
class g(@JvmField val a: String)
