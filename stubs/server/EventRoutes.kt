// Stand-in for the app's REST server (see AppServer): events and interested users.
package server

fun AppServer.eventRoutes() {
}
