package app.network;

import com.melrefen.app.Models.ChatMessage;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for parsing a JSON array into a List of {@link ChatMessage}.
 */
public class ChatMessageListType extends TypeToken<List<ChatMessage>> {
    /**
     * The concrete subclass records List<ChatMessage> as its generic superclass, which erasure
     * would otherwise drop.
     */
    public ChatMessageListType(ApiClient.ChatMessagesHolder holder) {
    }
}
