package lt.telnolor.tasker.client.app.network

/**
 * No refresh token is stored, or the server refused it: the user has to sign in again.
 */
class RefreshTokenInvalidException : Exception("Refresh token is missing or refused")
