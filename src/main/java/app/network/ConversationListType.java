package app.network;

import com.melrefen.app.Models.Conversation;

import java.util.List;

import com.google.gson.reflect.TypeToken;

// Captures the generic list type used when parsing the response data.
public class ConversationListType extends TypeToken<List<Conversation>>
{
    /**
     * The type argument must match the element type that callers expect back.
     */
    public ConversationListType(ApiClient.ConversationsListener listener)
    {
    }
}
