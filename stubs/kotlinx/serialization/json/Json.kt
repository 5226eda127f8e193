// Stand-in for kotlinx.serialization's JSON element types under machine-made names: y = JsonPrimitive
// (c = content), u = JsonNull (a_4 = the instance), r = JsonLiteral, p = JsonEncoder, g = JsonDecoder.
package kotlinx.serialization.json

abstract class y {
    abstract fun c(): String
}

class u private constructor() : y() {
    override fun c(): String = "null"

    companion object {
        @JvmField
        val a_4 = u()
    }
}

class r(body: Any, @JvmField val isString: Boolean) : y() {
    private val content = body.toString()

    override fun c(): String = content
}

interface p : kotlinx.serialization.encoding.d

interface g : kotlinx.serialization.encoding.c
