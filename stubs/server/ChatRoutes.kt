// Stand-in for the app's REST server (see AppServer): chat list and one-to-one messages.
package server

fun AppServer.chatRoutes() {
}
