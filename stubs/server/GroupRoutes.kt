// Stand-in for the app's REST server (see AppServer): group chats.
package server

fun AppServer.groupRoutes() {
}
