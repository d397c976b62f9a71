/*
 * Supplies the navigation action from the login screen to user registration; the action carries no
 * arguments, so the returned directions hold only the action id.
 */
package jp.melrovio.hibiki.feature.login;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.melrovio.hibiki.R;

/**
 * LoginFragment用のNavArgument（無し）
 */
public class LoginFragmentDirections {
    private LoginFragmentDirections() {}

    @NonNull
    public static NavDirections actionLoginToUserRegister() {
        return new ActionOnlyNavDirections(R.id.action_login_to_user_register);
    }
}
