/*
 * Adapts a Kotlin function to java.util.function.Predicate; test returns whatever the function
 * returns.
 */
package com.app.pukka.views.activities

import java.util.function.Predicate

class FunctionPredicate(val function: (Any?) -> Boolean) : Predicate<Any?> {
    override fun test(t: Any?): Boolean = function(t)
}
