// Stand-in for the app's REST server (see AppServer): stories, story replies and sharing.
package server

fun AppServer.storyRoutes() {
}
