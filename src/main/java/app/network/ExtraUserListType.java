package app.network;

import com.melrefen.app.Models.User;

import java.util.List;

import com.google.gson.reflect.TypeToken;

// Captures the generic list type used when parsing the response data.
public class ExtraUserListType extends TypeToken<List<User>>
{
    /**
     * The type argument must match the element type that callers expect back.
     */
    public ExtraUserListType(ApiClient.ExtraUsersListener listener)
    {
    }
}
