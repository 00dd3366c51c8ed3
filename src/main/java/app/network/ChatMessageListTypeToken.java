package app.network;

import com.melrefen.app.Models.ChatMessage;

import java.util.List;
import com.google.gson.reflect.TypeToken;

// Captures the generic list type used to deserialize the "data" array.
public class ChatMessageListTypeToken extends TypeToken<List<ChatMessage>> {
    /**
     * The listener makes a new instance per response and reads its type with getType().
     */
    public ChatMessageListTypeToken(ChatMessageListResponseListener chatMessageListResponseListener) {

    }
}
