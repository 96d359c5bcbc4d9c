// Stand-in for the Auth0 database-connection sign-in service that com.auth0.android:core 1.12.1
// talks to: resource-owner log in, token info, sign up, change password and delegation (token
// refresh), against the accounts of BackendState.
package stubs.backend;

import com.google.gson.JsonObject;

import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Request;

final class SignIn {

    /** Lifetime of an id token, in seconds. */
    static final int TOKEN_LIFETIME = 3600;

    private final BackendState state;

    SignIn(BackendState state) {
        this.state = state;
    }

    Reply answer(Request request) {
        JsonObject body = request.json();
        synchronized (state) {
            if (request.is("POST", "oauth/ro")) {
                BackendState.Account account = state.accountByEmail(BackendState.text(body, "username", null));
                if (account == null || !account.password.equals(BackendState.text(body, "password", null))) {
                    return Reply.error(401, 401, "invalid_user_password", "Wrong email or password.");
                }
                JsonObject token = new JsonObject();
                token.addProperty("id_token", state.issueIdToken(account));
                token.addProperty("access_token", state.newSecret());
                token.addProperty("token_type", "bearer");
                token.addProperty("refresh_token", state.issueRefreshToken(account));
                return Reply.ok(token);
            }
            if (request.is("POST", "tokeninfo")) {
                BackendState.Account account = state.accountByIdToken(BackendState.text(body, "id_token", null));
                if (account == null) {
                    return Reply.error(401, 401, "invalid_token", "The session has expired.");
                }
                JsonObject profile = new JsonObject();
                profile.addProperty("user_id", "auth0|" + account.id);
                profile.addProperty("email", account.email);
                profile.addProperty("name", account.email);
                profile.addProperty("nickname", account.email.split("@")[0]);
                return Reply.ok(profile);
            }
            if (request.is("POST", "dbconnections/signup")) {
                String email = BackendState.text(body, "email", null);
                String password = BackendState.text(body, "password", null);
                // This rule is fixed here, while Auth0 checks the password against the policy set
                // for the database connection.
                if (email == null || !email.contains("@") || password == null || password.length() < 6) {
                    return Reply.error(400, 400, "invalid_signup", "An e-mail address and a password of 6 or more characters are needed.");
                }
                if (state.accountByEmail(email) != null) {
                    return Reply.error(400, 400, "user_exists", "The user already exists.");
                }
                state.addAccount(email, password);
                JsonObject user = new JsonObject();
                user.addProperty("email", email);
                return Reply.ok(user);
            }
            if (request.is("POST", "dbconnections/change_password")) {
                BackendState.Account account = state.accountByEmail(BackendState.text(body, "email", null));
                if (account != null && BackendState.text(body, "password", null) != null) {
                    account.password = BackendState.text(body, "password", null);
                }
                // the answer does not tell whether the address is known
                return Reply.empty();
            }
            if (request.is("POST", "delegation")) {
                BackendState.Account account = state.accountByRefreshToken(BackendState.text(body, "refresh_token", null));
                if (account == null) {
                    return Reply.error(401, 401, "invalid_refresh_token", "The session has ended.");
                }
                JsonObject token = new JsonObject();
                token.addProperty("id_token", state.issueIdToken(account));
                token.addProperty("token_type", "Bearer");
                // The lifetime is fixed at an hour here, while Auth0 takes it from the
                // application's settings.
                token.addProperty("expires_in", TOKEN_LIFETIME);
                return Reply.ok(token);
            }
            return Reply.error(404, 404, "not_found", request.method + " " + request.path);
        }
    }

}
