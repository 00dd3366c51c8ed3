/*
 * Keeps local chat data in a SQLite database: the stored user and password, a single token,
 * messages and a separate message cache, conversations, chat tickets and a stored API address.
 * Each method opens the helper's readable or writable database, runs one or a few statements and
 * closes any cursor it opened. The save methods for token, API link, cached messages, messages and
 * conversations delete the matching old rows first, so they act as replace operations, while
 * saveUser and saveChatTicket only insert. Conversation reads also query the message cache to fill
 * each unseen count.
 */
package app.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrefen.app.Models.ChatMessage;
import com.melrefen.app.Models.ChatTicket;
import com.melrefen.app.Models.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatDatabase extends SQLiteOpenHelper {
    /**
     * Stores the API address as two parts. An empty link or endpoint returns before anything is
     * deleted, so the earlier stored value survives.
     */
    public void saveApiLink(String link, String endpoint)
    {
        if (link.isEmpty() || endpoint.isEmpty())
            return;

        SQLiteDatabase database = getWritableDatabase();
        // Clearing the table first keeps at most one row, the one getApiLink reads. Without it
        // each distinct link would add a row, since link is the primary key.
        database.execSQL("DELETE FROM apilink");

        ContentValues contentValues = new ContentValues();
        contentValues.put("link", link);
        contentValues.put("endpoint", endpoint);
        this.getWritableDatabase().insert("apilink", null, contentValues);
    }
    /**
     * The stored link followed by its endpoint, or "" when no row is stored.
     */
    public String getApiLink() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor result = database.rawQuery("SELECT link, endpoint FROM apilink", null);

        String apiLink = "";
        if(result.getCount() > 0)
        {
            result.moveToFirst();
            // The parts are joined with no separator, so link "a/" with endpoint "b" gives "a/b";
            // any slash must already be in the stored values.
            apiLink = result.getString(0) + result.getString(1);
        }
        result.close();
        return apiLink;
    }
    public ChatDatabase(Context context)
    {
        // Database "melrefen" at schema version 2. Installs created at version 1 get the apilink
        // table through onUpgrade, and new installs get it through onCreate.
        super(context, "melrefen", null, 2);
    }

    /**
     * Removes conversations one contact at a time. getConversations skips rows with a NULL
     * contact, but each deleteConversation call also deletes NULL-contact rows, so those go too
     * whenever at least one named conversation exists.
     */
    public void deleteAllConversations()
    {
        List<Conversation> conversations = getConversations();
        for (Conversation conversation: conversations)
        {
            deleteConversation(conversation.getUsername());
        }
    }
    /**
     * Empties only the messages table; messages_cache, which feeds the unseen counts, is kept.
     */
    public void clearMessages()
    {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM messages");
    }
    public void clearMessagesCache()
    {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM messages_cache");
    }
    public void deleteCachedMessage(String messageId)
    {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM messages_cache WHERE message_id = ?", new Object[]{messageId});
    }
    public void clearChatTickets()
    {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM chattohelp");
    }
    /**
     * Deletes the contact's rows and also every row whose contact is NULL. String.valueOf turns a
     * null username into the text "null", so such a call matches only the NULL rows and any
     * contact literally named that.
     */
    public void deleteConversation(String username)
    {
        getWritableDatabase().execSQL("DELETE FROM conversations WHERE contact = ? OR contact IS NULL", new Object[]{String.valueOf(username)});
    }

    public void deleteMessage(String messageId)
    {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM messages WHERE message_id = ?", new Object[]{messageId});
    }
    /**
     * Counts rows in messages_cache, not in messages, from this sender whose status equals
     * ChatMessage.STATUS_NOT_SEEN. The constant is written straight into the SQL text, while
     * sender is bound as a parameter.
     */
    public int countUnseenMessages(String sender)
    {
        SQLiteDatabase database = getReadableDatabase();
        Cursor result = database.rawQuery("SELECT * FROM messages_cache WHERE sender = ? AND status = " + ChatMessage.STATUS_NOT_SEEN, new String[]{String.valueOf(sender)});
        int count = result.getCount();
        result.close();
        return count;
    }
    /**
     * Returns tickets with an id strictly greater than lastId, in ascending id order. For example,
     * lastId 5 with stored ids 3, 6 and 8 yields 6 then 8. Columns are read by position (id, user,
     * sender, text), matching the table made in onCreate.
     */
    public List<ChatTicket> getChatTicketsAfter(int lastId) {
        List<ChatTicket> tickets = new ArrayList<ChatTicket>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM chattohelp WHERE id > " + lastId + " ORDER BY id", null);

        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
        // runs and an empty list is returned.
        for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ChatTicket chatTicket = new ChatTicket();
            chatTicket.setId(cursor.getInt(0));
            chatTicket.setUser(cursor.getString(1));
            chatTicket.setSender(cursor.getString(2));
            chatTicket.setText(cursor.getString(3));
            tickets.add(chatTicket);
        }

        cursor.close();
        return tickets;
    }

    /**
     * Reads the first row for contact by column position, so such a row must exist: getString on
     * an empty cursor throws. Unlike getConversations, this does not copy the id into the result.
     */
    public Conversation getConversation(String contact) {
        Conversation conversation = new Conversation();
        Cursor cursor = getReadableDatabase().rawQuery("select * from conversations WHERE contact = ?", new String[]{String.valueOf(contact)});

        cursor.moveToFirst();
        conversation.setUsername(cursor.getString(1));
        conversation.setName(cursor.getString(2));
        conversation.setProfile(cursor.getString(3));
        conversation.setTime(cursor.getString(4));
        conversation.setLastpm(cursor.getString(5));
        // The unseen count comes from the message cache through countUnseenMessages, which opens
        // its own cursor while this one is still open.
        conversation.setCount(countUnseenMessages(conversation.getUsername()));
        cursor.close();
        return conversation;
    }
    public List<Conversation> getConversations()
    {
        List<Conversation> conversations = new ArrayList<Conversation>();
        // id is stored as TEXT, so the cast makes the order numeric. Ids "9" and "10" come out as
        // 10 then 9, whereas descending text order would put "9" first.
        Cursor cursor = getReadableDatabase().rawQuery("select * from conversations ORDER BY CAST(id AS INTEGER) DESC", null);

        for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Conversation conversation = new Conversation();
            conversation.setId(cursor.getString(0));
            conversation.setUsername(cursor.getString(1));
            conversation.setName(cursor.getString(2));
            conversation.setProfile(cursor.getString(3));
            conversation.setTime(cursor.getString(4));
            conversation.setLastpm(cursor.getString(5));
            conversation.setCount(countUnseenMessages(conversation.getUsername()));
            // Rows with a NULL contact still get their count computed, but they are left out of
            // the list.
            if(conversation.getUsername() != null) {
                conversations.add(conversation);
            }
        }

        cursor.close();
        return conversations;

    }
    /**
     * Password is column 1 of the first user row and username is column 0 (see getUsername). With
     * no row, both return "".
     */
    public String getPassword() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor result = database.rawQuery("SELECT * FROM user", null);

        String password = "";
        if(result.getCount() > 0)
        {
            result.moveToFirst();
            password = result.getString(1);
        }
        result.close();
        return password;
    }
    /**
     * Reads column 0 of the first token row, the usertoken value, or "" when none is stored.
     */
    public String getToken() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor result = database.rawQuery("SELECT * FROM token", null);

        String token = "";
        if(result.getCount() > 0)
        {
            result.moveToFirst();
            token = result.getString(0);
        }
        result.close();
        return token;
    }
    public String getUsername() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor result = database.rawQuery("SELECT * FROM user", null);

        String username = "";
        if(result.getCount() > 0)
        {
            result.moveToFirst();
            username = result.getString(0);
        }
        result.close();
        return username;
    }
    public boolean hasToken() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor result = database.rawQuery("SELECT * FROM token", null);
        int count = result.getCount();
        result.close();
        return count > 0;
    }
    /**
     * Keeps at most one row: the stored token is removed before the insert.
     */
    public void saveToken(String token) {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM token");

        ContentValues contentValues = new ContentValues();
        contentValues.put("usertoken", token);
        database.insert("token", null, contentValues);
    }
    /**
     * Inserts without clearing the table. The (username, password) pair is the primary key, so an
     * identical pair makes insert return -1 rather than throw. A different pair adds a second row,
     * yet getUsername and getPassword read only the first.
     */
    public void saveUser(String username,String password) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("username", username);
        contentValues.put("password", password);
        this.getWritableDatabase().insert("user", null, contentValues);
    }
    /**
     * Replaces any cached copy with the same message_id. Unlike saveMessage, this also stores
     * sender_name, a column only messages_cache has.
     */
    public void saveCachedMessage(ChatMessage message)
    {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("message_id", message.getMessage_id());
        contentValues.put("date", message.getDate());
        contentValues.put("text", message.getText());
        contentValues.put("photo", message.getPhoto());
        contentValues.put("status", message.getStatus());
        contentValues.put("sender", message.getSender());
        contentValues.put("receiver", message.getReceiver());
        contentValues.put("sender_photo", message.getSender_photo());
        contentValues.put("sender_name", message.getSender_name());

        // Without this delete the insert would clash with the message_id primary key, and the new
        // values would not be stored.
        this.deleteCachedMessage(message.getMessage_id());

        database.insert("messages_cache", null, contentValues);
    }
    /**
     * Inserts with the ticket's own id as primary key and no delete first. Saving an id already
     * present makes insert return -1 and leaves the stored ticket as it was.
     */
    public void saveChatTicket(ChatTicket chatTicket)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", chatTicket.getId());
        contentValues.put("user", chatTicket.getUser());
        contentValues.put("sender", chatTicket.getSender());
        contentValues.put("text", chatTicket.getText());
        this.getWritableDatabase().insert("chattohelp", null, contentValues);
    }
    /**
     * Replaces the row for this contact. The deleteConversation call runs first and also drops any
     * NULL-contact rows. The insert then keys on the conversation id, so an id already held by
     * another contact makes it fail.
     */
    public void saveConversation(Conversation conversation)
    {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("id", conversation.getId());
        contentValues.put("contact", conversation.getUsername());
        contentValues.put("name", conversation.getName());
        contentValues.put("photo", conversation.getProfile());
        contentValues.put("time", conversation.getTime());
        contentValues.put("text", conversation.getLastpm());
        this.deleteConversation(conversation.getUsername());
        database.insert("conversations", null, contentValues);
    }
    /**
     * Same delete-then-insert by message_id as saveCachedMessage, but it writes to messages and
     * has no sender_name.
     */
    public void saveMessage(ChatMessage message)
    {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("message_id", message.getMessage_id());
        contentValues.put("date", message.getDate());
        contentValues.put("text", message.getText());
        contentValues.put("photo", message.getPhoto());
        contentValues.put("status", message.getStatus());
        contentValues.put("sender", message.getSender());
        contentValues.put("receiver", message.getReceiver());
        contentValues.put("sender_photo", message.getSender_photo());

        this.deleteMessage(message.getMessage_id());

        database.insert("messages", null, contentValues);
    }
    public boolean isUserEmpty() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor result = database.rawQuery("SELECT * FROM user", null);
        boolean empty = (result.getCount() == 0);
        result.close();
        return empty;
    }
    public void clearUser() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM user");
    }
    /**
     * Creates all seven tables. IF NOT EXISTS makes each statement a no-op when its table is
     * already there.
     */
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        String userTable = "CREATE TABLE IF NOT EXISTS user ( username TEXT , password TEXT ,PRIMARY KEY (`username`,`password`) )";
        String tokenTable = "CREATE TABLE IF NOT EXISTS token ( usertoken TEXT , PRIMARY KEY (`usertoken`) )";
        String messageTable = "CREATE TABLE IF NOT EXISTS messages ( message_id TEXT PRIMARY KEY , date TEXT , text TEXT , photo TEXT , status Integer , sender TEXT , receiver TEXT , sender_photo TEXT );";
        String messageCacheTable = "CREATE TABLE IF NOT EXISTS messages_cache ( message_id TEXT PRIMARY KEY , date TEXT , text TEXT , photo TEXT , status Integer , sender TEXT , receiver TEXT , sender_photo TEXT , sender_name TEXT );";
        String conversationsTable = "CREATE TABLE IF NOT EXISTS conversations ( id TEXT PRIMARY KEY , contact TEXT , name TEXT , photo TEXT , time TEXT , text TEXT );";
        String chatTicketTable = "CREATE TABLE IF NOT EXISTS chattohelp ( id INTEGER PRIMARY KEY, user TEXT ,sender TEXT , text TEXT )";
        String apiLinkTable = "CREATE TABLE IF NOT EXISTS apilink ( link TEXT PRIMARY KEY,endpoint TEXT )";

        database.execSQL(userTable);
        database.execSQL(tokenTable);
        database.execSQL(messageTable);
        database.execSQL(messageCacheTable);
        database.execSQL(conversationsTable);
        database.execSQL(chatTicketTable);
        database.execSQL(apiLinkTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only the 1-to-2 step is handled: it adds apilink with the same definition as onCreate.
        // Any other version pair changes nothing.
        if (oldVersion == 1 && newVersion == 2) {
            String apiLinkTable = "CREATE TABLE IF NOT EXISTS apilink ( link TEXT PRIMARY KEY,endpoint TEXT )";
            database.execSQL(apiLinkTable);
        }
    }
}
