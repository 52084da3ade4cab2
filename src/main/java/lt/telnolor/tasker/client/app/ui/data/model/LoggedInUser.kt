/*
 * Immutable pair of a user's identifier and display name, compared by value.
 */
package lt.telnolor.tasker.client.app.ui.data.model

data class LoggedInUser(val userId: String, val displayName: String)
