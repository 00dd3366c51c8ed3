/*
 * Checks ChatDatabase's storage of the logged-in user, of conversations keyed by contact, and of
 * cached messages. Each test writes through the database's save methods and reads back through its
 * queries on the Robolectric application context.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.melrefen.app.Models.ChatMessage;
import com.melrefen.app.Models.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {
    /**
     * Built on the Robolectric application; savedUserIsReadBack assumes it starts with no stored
     * user.
     */
    private final ChatDatabase database = new ChatDatabase(RuntimeEnvironment.getApplication());

    @Test
    public void savedUserIsReadBack() {
        assertTrue(database.isUserEmpty());
        database.saveUser("sara", "secret");
        assertFalse(database.isUserEmpty());
        assertEquals("sara", database.getUsername());
        assertEquals("secret", database.getPassword());
        // clearUser must bring isUserEmpty back to true, not just blank the fields.
        database.clearUser();
        assertTrue(database.isUserEmpty());
    }

    @Test
    public void conversationIsReplacedByContact() {
        Conversation first = new Conversation("p.jpg", "Ali", "ali");
        first.setId("1");
        first.setLastpm("salam");
        database.saveConversation(first);
        // Same contact username with a different id: saving it replaces the first row instead of
        // adding one.
        Conversation second = new Conversation("p.jpg", "Ali", "ali");
        second.setId("2");
        second.setLastpm("khoobi?");
        database.saveConversation(second);
        assertEquals(1, database.getConversations().size());
        // The remaining row holds the second conversation's last message, so the later save wins.
        assertEquals("khoobi?", database.getConversation("ali").getLastpm());
    }

    @Test
    public void unseenCountComesFromCachedMessages() {
        // Of the five messages only the cached ones count: ali has two unseen and one seen, reza's
        // is another sender, and message 5 goes through saveMessage, which leaves it out, so the
        // count is 2.
        database.saveCachedMessage(message("1", "ali", ChatMessage.STATUS_NOT_SEEN));
        database.saveCachedMessage(message("2", "ali", ChatMessage.STATUS_NOT_SEEN));
        database.saveCachedMessage(message("3", "ali", ChatMessage.STATUS_SEEN));
        database.saveCachedMessage(message("4", "reza", ChatMessage.STATUS_NOT_SEEN));
        database.saveMessage(message("5", "ali", ChatMessage.STATUS_NOT_SEEN));
        assertEquals(2, database.countUnseenMessages("ali"));
    }

    /**
     * Every message goes from a given sender to sara with the same text; only id, sender and
     * status vary.
     */
    private static ChatMessage message(String id, String sender, int status) {
        ChatMessage message = new ChatMessage();
        message.setMessage_id(id);
        message.setSender(sender);
        message.setReceiver("sara");
        message.setText("salam");
        message.setStatus(status);
        return message;
    }
}
