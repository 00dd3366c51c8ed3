package app.network;

import com.melrefen.app.Models.User;

import java.util.List;
import com.google.gson.reflect.TypeToken;

// Captures the generic list type used to deserialize the "data" array.
public class UserListTypeToken extends TypeToken<List<User>> {
    /**
     * Listeners create a new instance per response and read its type with getType().
     */
    public UserListTypeToken(UserListResponseListener userListResponseListener) {

    }
}
