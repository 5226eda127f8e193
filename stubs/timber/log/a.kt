// Stand-in for Timber's machine-renamed logging entry point (timber.log.a; the real Timber 4.7.1
// supplies timber.log.Timber): only the member this app calls.
package timber.log

object a {
    /** Logs [message] at debug level under [tag]. */
    @JvmStatic
    fun a(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }
}
