/*
 * Empty marker interface that declares no members, so implementing it adds no behaviour by itself.
 */
package lt.telnolor.tasker.client.app.di

interface Injectable {
}
