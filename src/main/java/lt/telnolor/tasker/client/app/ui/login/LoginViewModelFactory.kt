/*
 * Supplies LoginViewModel instances to the ViewModel provider, giving each one the injected
 * LoginRepository.
 */
package lt.telnolor.tasker.client.app.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import lt.telnolor.tasker.client.app.ui.data.LoginRepository

class LoginViewModelFactory @Inject constructor(private val loginRepository: LoginRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Accepts LoginViewModel or any supertype of it. Any other requested class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LoginViewModel(loginRepository = loginRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
