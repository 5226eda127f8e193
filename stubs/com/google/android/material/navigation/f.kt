// Stand-in for Material's navigation item-selected listener under the machine-made name f.c (no
// such class in the served Material); the app's class declares it without a method.
package com.google.android.material.navigation

class f {
    interface c
}
