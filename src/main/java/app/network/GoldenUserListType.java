package app.network;

import com.melrefen.app.Models.User;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for parsing a JSON array into a List of {@link User}.
 */
public class GoldenUserListType extends TypeToken<List<User>> {
    /**
     * Subclassing keeps List<User> in the generic superclass. The listener argument is not stored.
     */
    public GoldenUserListType(GoldenUsersResponseListener listener) {
    }
}
