package com.app.pukka.views.dialgofragments.CameraDialogFragment

/** A listener of BrightnessAnalyzer: given the average luma (0..255) of each analysed frame. */
typealias CameraStarterHolder = (Double) -> Unit
