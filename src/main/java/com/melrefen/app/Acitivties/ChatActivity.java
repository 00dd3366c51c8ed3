/*
 * Shows one chat conversation. onCreate fills the adapter's list from the local messages_cache
 * table, then starts a background poller. Every 500 ms the poller checks the messages table for
 * this partner's rows and moves them into the adapter on the UI thread. Two Handler-driven loops
 * also run: sendOnlinePing reports presence every 7 seconds, and refreshLastSeen fetches the
 * partner's last-seen time every 5 seconds. Scrolling to the top requests older messages below the
 * oldest shown id, and text and picked images are sent through ApiClient.sendChat. The `active`
 * flag is set in onCreate and onResume and cleared in onPause; it gates the poller's work and both
 * loops.
 */
package com.melrefen.app.Acitivties;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melrefen.app.Models.ChatMessage;
import com.melrefen.app.Models.Conversation;
import com.melrefen.app.Models.User;
import com.melrefen.app.R;
import com.melrefen.app.Utils.LinearSmoothScroll;
import com.melrefen.app.Views.FontAwesome;

import app.adapters.MessageAdapter;
import app.listeners.ChatSendCallback;
import app.listeners.EditTextHelper;
import app.listeners.LastSeenUpdater;
import app.listeners.MessageClickListener;
import app.listeners.ReadReceiptCallback;
import app.network.ApiClient;
import app.network.ChatDatabase;
import app.network.GetUserRequest;
import app.network.ImageLoader;
import app.network.ServerErrorListenerC;
import app.network.StringResponseListener;
import app.ui.PersianDigits;
import app.ui.ProgressDialogHelper;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Request code passed with the gallery pick intent; onActivityResult only handles results that
     * carry it.
     */
    public int pickRequestCode = 1;
    /**
     * The poller thread, sendOnlinePing and refreshLastSeen check this flag and do no work while
     * it is false, which is how their repeating loops go quiet on pause.
     */
    public boolean active = false;
    /**
     * True while a page of older messages is on its way, so further scroll events do not ask for
     * the same page again.
     */
    public boolean loadingOlder = false;
    public ApiClient chatApi = new ApiClient();
    /**
     * Local store for the messages_cache and messages tables and for the signed-in username,
     * password and token sent with every request here.
     */
    public ChatDatabase chatDatabase = new ChatDatabase(this);
    public ProgressDialogHelper loadingIndicator = new ProgressDialogHelper();
    /**
     * Filled asynchronously by getPersonData at the end of onCreate; it stays null until that
     * answer arrives, and also if the call fails.
     */
    public User currentUser = null;
    public RecyclerView messagesView;
    public FontAwesome backButton;
    public FontAwesome sendButton;
    public FontAwesome attachButton;
    public EditText inputView;
    public MessageAdapter messageAdapter;
    public LinearLayoutManager layoutManager;
    public Conversation conversation;
    /**
     * Index 0 must stay the oldest shown message, because its id is the bound for fetching older
     * pages; after a page is prepended this is reassigned to the adapter's list.
     */
    public List<ChatMessage> messages;
    /**
     * Created at most once by startPolling and kept for the life of the activity.
     */
    public Thread pollThread;
    public Thread lastSeenThread;
    public TextView titleView;
    public TextView lastSeenView;
    /**
     * Base64 JPEG of the most recently picked image; it is kept after sending.
     */
    public String encodedImage;
    public CircleImageView profileImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatDatabase.getWritableDatabase();

        //clear notifications
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has shown, not only those for this
        // conversation.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        //get intent
        if (getIntent().getExtras() == null || getIntent().getExtras().isEmpty()){
            // Without extras there is no conversation, so the screen closes before any view, query
            // or thread is set up.
            finish();
            return;
        }
        active = true;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // start() puts the conversation under this same key; both sides must change together.
            conversation = (Conversation) extras.get("asdasd");
        } else {
            finish();
        }

        //init
        messagesView = findViewById(R.id.chatactivity_rv_messages);
        backButton = findViewById(R.id.chatactivity_back);
        sendButton = findViewById(R.id.chatactivity_sendText);
        attachButton = findViewById(R.id.chatactivity_sendfile);
        titleView = findViewById(R.id.chatactivity_title);
        lastSeenView = findViewById(R.id.chatactivity_tv_lastseen);
        inputView = findViewById(R.id.chatactivity_inputtxt);
        profileImage = findViewById(R.id.chatactivity_sender_profile_title);

        //setup
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText(conversation.getName());

        //show existing data
        String username = conversation.getUsername();
        ArrayList<ChatMessage> cachedMessages = new ArrayList<>();
        // Loads both directions of this conversation from the cache, ordered numerically by
        // message_id because ids are stored as text; a text sort would put "10" before "9".
        Cursor cursor = chatDatabase.getReadableDatabase()
                .rawQuery("SELECT * FROM messages_cache WHERE sender = ? OR receiver = ? ORDER BY CAST(message_id AS INTEGER)",
                        new String[]{String.valueOf(username), String.valueOf(username)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ChatMessage message = new ChatMessage();
            // Columns are read by position, so this depends on messages_cache's column order: id,
            // date, text, photo, status, sender, receiver, sender photo, sender name.
            message.setMessage_id(cursor.getString(0));
            message.setDate(cursor.getString(1));
            message.setText(cursor.getString(2));
            message.setPhoto(cursor.getString(3));
            message.setStatus(cursor.getInt(4));
            message.setSender(cursor.getString(5));
            message.setReceiver(cursor.getString(6));
            message.setSender_photo(cursor.getString(7));
            message.setSender_name(cursor.getString(8));
            // Photo values shorter than five characters count as no photo and are replaced by
            // ChatMessage.NO_PHOTO so the adapter sees one marker value.
            if (message.getPhoto().length() < 5) {
                message.setPhoto(ChatMessage.NO_PHOTO);
            }
            cachedMessages.add(message);
            cursor.moveToNext();
        }
        cursor.close();
        messages = cachedMessages;
        // The adapter gets the signed-in username and the cached list; clicks on rows go to
        // MessageClickListener.
        messageAdapter = new MessageAdapter(chatDatabase.getUsername(), messages, new MessageClickListener(this));
        layoutManager = new LinearSmoothScroll(this, LinearLayoutManager.VERTICAL, false);
        // speed is a static field, so this value applies to every LinearSmoothScroll instance, not
        // just this layout manager.
        LinearSmoothScroll.speed = 1e-09F;
        messagesView.setLayoutManager(layoutManager);
        messagesView.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is last because of the ascending id order.
        if (messages.size() > 0) {
            messagesView.smoothScrollToPosition(messages.size() - 1);
        }

        //get not_seen messages and update last_seen (LastSeenUpdater starts the last-seen loop)
        startPolling();
        // The thread is made once per activity instance and gets the activity itself, so it can
        // read this screen's fields.
        if (lastSeenThread == null) {
            lastSeenThread = new Thread(new LastSeenUpdater(this));
        }
        if (lastSeenThread.getState() == Thread.State.NEW || !lastSeenThread.isAlive()) {
            lastSeenThread.start();
        }



        //load profile photo
        ImageLoader.loadWithFallback(this, conversation.getProfile(), profileImage);

        try {
            ((SimpleItemAnimator) messagesView.getItemAnimator()).setSupportsChangeAnimations(false);
        }catch (Exception e){

        }

        //get messages that has not_seen status
        ArrayList<ChatMessage> notSeenMessages = new ArrayList<>();
        // Picks up unread messages the partner sent to the signed-in user, so read receipts go out
        // as soon as the chat opens; the status constant is concatenated into the SQL.
        Cursor notSeenCursor = chatDatabase.getReadableDatabase()
                .rawQuery("SELECT * FROM messages_cache WHERE (sender = ? AND receiver = ?) AND status = '"
                        + ChatMessage.STATUS_NOT_SEEN + "'  ORDER BY message_id",
                        new String[]{String.valueOf(conversation.getUsername()), String.valueOf(chatDatabase.getUsername())});
        notSeenCursor.moveToFirst();
        while (!notSeenCursor.isAfterLast()) {
            ChatMessage message = new ChatMessage();
            message.setMessage_id(notSeenCursor.getString(0));
            message.setDate(notSeenCursor.getString(1));
            message.setText(notSeenCursor.getString(2));
            message.setPhoto(notSeenCursor.getString(3));
            message.setStatus(notSeenCursor.getInt(4));
            message.setSender(notSeenCursor.getString(5));
            message.setReceiver(notSeenCursor.getString(6));
            message.setSender_photo(notSeenCursor.getString(7));
            message.setSender_name(notSeenCursor.getString(8));
            if (message.getPhoto().length() < 5) {
                message.setPhoto(ChatMessage.NO_PHOTO);
            }
            notSeenMessages.add(message);
            notSeenCursor.moveToNext();
        }
        notSeenCursor.close();
        // The loop checks receiver and status again although the query already filtered on both;
        // each match gets a seen receipt, and its ReadReceiptCallback holds that message.
        for (ChatMessage message : notSeenMessages) {
            //send read receipt
            if (message.getReceiver().equals(chatDatabase.getUsername()) && message.getStatus() == ChatMessage.STATUS_NOT_SEEN) {
                chatApi.sendSeenOnly(chatDatabase.getUsername(), chatDatabase.getPassword(), message.getMessage_id(), conversation.getUsername(), this, new ReadReceiptCallback(this, message));
            }
        }
        messagesView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The bottom edge moves up when the view gets shorter, for example when the soft
                // keyboard takes space. After 100 ms the new layout has settled, and the list
                // scrolls back to the newest message.
                if (bottom < oldBottom) {
                    if (messages.size() > 0) {
                        messagesView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // messages.size() is read when the runnable runs, so the scroll
                                // uses the count at that moment.
                                messagesView.smoothScrollToPosition(messages.size() - 1);
                            }
                        }, 100);
                    }

                }

            }
        });

        /*====================================
        ===============LISTENERS==============
        ======================================*/

        /*===============ATTACH=================*/
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //check if has plan
                boolean hasPlan;
                try {
                    // While currentUser is still null this line throws, the empty catch falls
                    // through, and the picker opens without the plan check.
                    hasPlan = currentUser.isHasplan();
                    if (!hasPlan) {
                        showPlanDialog("\u0628\u0631\u0627\u06cc \u0627\u0631\u0633\u0627\u0644 \u0639\u06a9\u0633 \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u067e\u0644\u0646 \u0645\u0639\u062a\u0628\u0631 \u0647\u0633\u062a\u06cc\u062f");
                        return;
                    }
                } catch (Exception ignore) {

                }
                //pick picture
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        pickRequestCode);
            }
        });

        /*===============SEND=================*/
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = EditTextHelper.getText(inputView);
                if (message.isEmpty()) {
                    Toast.makeText(ChatActivity.this, "\u0645\u062a\u0646 \u067e\u06cc\u0627\u0645 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f", Toast.LENGTH_SHORT).show();
                    return;
                }
                inputView.setText("");
                // Text is sent with "0" in the image argument; the image path puts encodedImage
                // there and sends a single space as text.
                chatApi.sendChat(chatDatabase.getUsername(), chatDatabase.getPassword(), message, conversation.getUsername(), "0", ChatActivity.this, new ChatSendCallback(ChatActivity.this));
            }
        });

        // The title and the avatar both open the partner's profile.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.openProfile(conversation.getUsername(), ChatActivity.this);
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.openProfile(conversation.getUsername(), ChatActivity.this);
            }
        });

        //fetching old messages
        messagesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // A negative dy means the user is scrolling up toward older messages.
                    if (dy < 0) {
                        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        // Only one page is requested at a time: loadingOlder is set here and
                        // cleared in both callbacks.
                        if (firstVisibleItem == 0 && !loadingOlder) {
                            loadingOlder = true;

                            // With no messages shown, Integer.MAX_VALUE is sent as the bound, so
                            // every real id is below it.
                            String smallerThanID = String.valueOf(Integer.MAX_VALUE);
                            if (messages.size() > 0) {
                                smallerThanID = messages.get(0).getMessage_id();
                            }
                            //dy < 0 request fetching older message using chatApi
                            chatApi.getChatMessages(chatDatabase.getUsername(), chatDatabase.getPassword(), conversation.getUsername(), smallerThanID, ChatActivity.this, new ApiClient.ResponseCallback() {
                                @Override
                                public void onResponse(boolean success, Object result) {
                                    // A null result is tolerated only when success is false,
                                    // because the size check runs after the success check.
                                    List<ChatMessage> resultMessages = (List<ChatMessage>) result;
                                    loadingOlder = false;
                                    if (success && resultMessages.size() > 0) {
                                        // The page is inserted at the top in the order received;
                                        // notifyItemRangeInserted keeps the existing rows bound
                                        // instead of redrawing the whole list.
                                        messageAdapter.messages.addAll(0, resultMessages);
                                        messageAdapter.notifyItemRangeInserted(0, resultMessages.size());
                                        messages = messageAdapter.messages;
                                    }
                                }

                                @Override
                                public void onError(String result) {
                                    loadingOlder = false;
                                    Toast.makeText(ChatActivity.this, result, Toast.LENGTH_LONG).show();

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // Starts the 7-second presence loop. getPersonData then asks for the signed-in user's own
        // record, which the attach button reads for the plan check.
        sendOnlinePing();
        chatApi.getPersonData(chatDatabase.getUsername(), chatDatabase.getPassword(), chatDatabase.getUsername(), this, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                currentUser = (User) result;
            }

            @Override
            public void onError(String result) {
            }
        });
    }

    /**
     * Asks online.php for the partner's last-seen time and writes it into lastSeenView in Persian
     * digits. Each answer schedules the next step 5 seconds later, so requests in one loop never
     * overlap.
     */
    public final void refreshLastSeen() {

        //check if chatActivity is active or not
        if (active) {

            String username = conversation.getUsername();
            ApiClient.ResponseCallback callback = new PollTask() {
                        @Override
                        public void onResponse(boolean success, Object result) {
                            String lastSeen = (String) result;
                            //last seen here is formatted using PersianDigits object
                            if (success) {
                                //set text to latest seen time
                                lastSeenView.setText(PersianDigits.toPersianDigits(lastSeen));
                            }

                            //do task again after 5 seconds
                            new Handler().postDelayed(
                                    new LastSeenRunnable(this), 5000);
                        }

                        @Override
                        public void onError(String result) {
                            //failed
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshLastSeen();
                                        }
                                    }, 5000);
                        }
                    };
            chatApi.loadApiLink(this);
            String url = chatApi.baseUrl + "online.php";
            // GetUserRequest is built with the partner's username; the answer passes through
            // StringResponseListener or ServerErrorListenerC into the callback above.
            Request request = new GetUserRequest(chatApi, Request.Method.POST, url, new StringResponseListener(chatApi, callback), new ServerErrorListenerC(chatApi, callback), username);
            // Volley adds timeout times multiplier after each failed attempt, so with 10,000 ms
            // and 1.0 the timeouts double: 10, 20, 40, 80, 160 and 320 seconds across the first
            // try and 5 retries.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
            chatApi.getRequestQueue(this).add(request);
        }
    }

    /**
     * Shows a dialog with the given text, a dismiss button and a button that opens the plan
     * screen; any exception while building or showing it is swallowed, so nothing appears.
     */
    public final void showPlanDialog(String text) {
        try {

            View view = LayoutInflater.from(this).inflate(R.layout.plan_dialog_chat_layout, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setCancelable(true);

            // The dialog is created before the listeners are set, so both button handlers can
            // capture it and dismiss it.
            AlertDialog dialog = builder.create();
            TextView textView = view.findViewById(R.id.plan_dialog_chat_tv);
            Button notNowButton = view.findViewById(R.id.plan_dialog_chat_btn_not_now);
            Button buyPlanButton = view.findViewById(R.id.plan_dialog_chat_btn_buy_plan);
            textView.setText(text);

            notNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buyPlanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //buy plan
                    dialog.dismiss();
                    Context context = ChatActivity.this;
                    Intent intent = new Intent(context, DashboardActivity.class);
                    // Opens DashboardActivity with the extra job set to plan.
                    intent.putExtra("job", "plan");
                    context.startActivity(intent);

                }
            });

            dialog.show();


        } catch (Exception e) {
        }


    }

    /**
     * Opens this screen for a conversation, using the same extra key that onCreate reads.
     */
    public static void start(Context context, Conversation conversation) {

        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra("asdasd", conversation));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick with this code does nothing; a result for any other request code shows
        // the error toast in the else branch.
        if (requestCode == pickRequestCode) {
            if (resultCode == RESULT_OK) {
                loadingIndicator.show(ChatActivity.this);
                Uri selectedImage = data.getData();
                InputStream imageStream;
                try {
                    // A missing Uri is turned into FileNotFoundException, so both failures share
                    // one catch that hides the progress dialog and shows a toast.
                    if (selectedImage == null) {
                        throw new FileNotFoundException();
                    }
                    imageStream = getContentResolver().openInputStream(selectedImage);
                } catch (FileNotFoundException e) {
                    loadingIndicator.dismiss();
                    Toast.makeText(ChatActivity.this, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u0639\u06a9\u0633", Toast.LENGTH_LONG).show();
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4, so a 2000×1500 photo decodes to
                // about 6 MB rather than 12 MB; alpha is dropped, which JPEG cannot keep anyway.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap selectedImageBitmap = BitmapFactory.decodeStream(imageStream, null, options);
                try {
                    imageStream.close();
                } catch (Exception ignored) {
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // A file that is no image sends nothing.
                if (selectedImageBitmap == null) {
                    loadingIndicator.dismiss();
                    Toast.makeText(ChatActivity.this, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u0639\u06a9\u0633", Toast.LENGTH_LONG).show();
                    return;
                }
                selectedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] byteArrayImage = baos.toByteArray();
                // The image is re-encoded at JPEG quality 90 and full size. Base64.DEFAULT wraps
                // lines every 76 characters, so the string is a bit over 4/3 the JPEG byte count.
                encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                chatApi.sendChat(chatDatabase.getUsername(), chatDatabase.getPassword(), " ", conversation.getUsername(), encodedImage, this, new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object result) {
                        // The result is cast to String before success is checked; among successful
                        // replies only "plan" leads to visible feedback.
                        String serverResponse = (String) result;
                        loadingIndicator.dismiss();
                        if (success) {
                            if (serverResponse.equals("plan")) {
                                showPlanDialog("\u06a9\u0627\u0631\u0628\u0631 \u06af\u0631\u0627\u0645\u06cc\u060c\u0628\u0631\u0627\u06cc \u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645 \u062f\u0644\u062e\u0648\u0627\u0647 \u0628\u0627\u06cc\u062f \u062f\u0627\u0631\u0627\u06cc \u067e\u0644\u0646 \u0628\u0627\u0634\u06cc\u062f \u0648 \u06cc\u0627 \u0645\u062e\u0627\u0637\u0628 \u0634\u0645\u0627 \u062f\u0627\u0631\u0627\u06cc \u067e\u0644\u0646 \u0628\u0627\u0634\u062f \u0648 \u0628\u0647 \u067e\u06cc\u0627\u0645 \u0634\u0645\u0627 \u067e\u0627\u0633\u062e \u062f\u0647\u062f. \u0628\u0627 \u0634\u0631\u0627\u06cc\u0637 \u0641\u0639\u0644\u06cc \u0641\u0642\u0637 \u067e\u06cc\u0627\u0645 \u067e\u06cc\u0634 \u0641\u0631\u0636 \u0628\u0631\u0627\u06cc \u0645\u062e\u0627\u0637\u0628 \u062a\u0627\u0646 \u0627\u0631\u0633\u0627\u0644 \u062e\u0648\u0627\u0647\u062f \u0634\u062f");
                            }
                        }

                    }

                    @Override
                    public void onError(String result) {
                        loadingIndicator.dismiss();
                        Toast.makeText(ChatActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            Toast.makeText(this, "\u062e\u0637\u0627 \u062f\u0631 \u062a\u062c\u0632\u06cc\u0647 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // The poller loop ends once the activity is destroyed; the interrupt cuts short its
        // pending sleep, which is caught and logged.
        if (pollThread != null) {
            pollThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pollThread != null) {
            pollThread.interrupt();
        }
        active = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // After a pause the last-seen loop has ended at its first tick, so it is started again.
        boolean paused = !active;
        active = true;
        startPolling();
        sendOnlinePing();
        if (paused) {
            refreshLastSeen();
        }
    }

    /**
     * Starts the poller that moves new rows for this conversation from the messages table into the
     * adapter.
     */
    public final void startPolling() {
        //this thread polls the messages table and shows new messages while the activity is active
        if (pollThread == null) {
            pollThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // isDestroyed stays false while paused, so the thread keeps waking every 500
                    // ms while hidden and only skips the query.
                    while (!isDestroyed()) {
                        if (active) {
                            // check if we have something for this conversation in messages table
                            Cursor cursor = chatDatabase.getReadableDatabase().rawQuery("SELECT * FROM messages WHERE sender = ? OR receiver = ?",
                                    new String[]{conversation.getUsername(), conversation.getUsername()});
                            boolean hasData = false;
                            if (cursor.getCount() > 0) {
                                hasData = true;
                            }
                            cursor.close();

                            // when data received add it and update last_seen
                            if (hasData) {
                                // Reading, deleting and adding run on the UI thread, so changes to
                                // the adapter list happen there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (messageAdapter != null) {
                                            String username = conversation.getUsername();
                                            List<ChatMessage> newMessages = new ArrayList<>();
                                            // The messages table works as an inbox: each row for
                                            // this conversation is deleted right after it is read,
                                            // so it is shown once. Rows for other conversations
                                            // stay for their own chats and do not wake this block.
                                            Cursor messagesCursor = chatDatabase.getReadableDatabase()
                                                    .rawQuery("SELECT * FROM messages WHERE sender = ? OR receiver = ?",
                                                            new String[]{String.valueOf(username), String.valueOf(username)});
                                            messagesCursor.moveToFirst();
                                            while (!messagesCursor.isAfterLast()) {
                                                ChatMessage message = new ChatMessage();
                                                message.setMessage_id(messagesCursor.getString(0));
                                                message.setDate(messagesCursor.getString(1));
                                                message.setText(messagesCursor.getString(2));
                                                message.setPhoto(messagesCursor.getString(3));
                                                message.setStatus(messagesCursor.getInt(4));
                                                message.setSender(messagesCursor.getString(5));
                                                message.setReceiver(messagesCursor.getString(6));
                                                message.setSender_photo(messagesCursor.getString(7));
                                                // Unlike the cache reads, only eight columns are
                                                // read here, so sender name stays unset, and a null
                                                // photo also counts as none.
                                                if (message.getPhoto() == null || message.getPhoto().length() < 5) {
                                                    message.setPhoto(ChatMessage.NO_PHOTO);
                                                }
                                                newMessages.add(message);
                                                chatDatabase.deleteMessage(message.getMessage_id());
                                                messagesCursor.moveToNext();
                                            }
                                            messagesCursor.close();
                                            for (ChatMessage message : newMessages) {
                                                // A message deleted (-1) that is not shown has nothing to remove.
                                                if (message.getStatus() == -1 && messageAdapter.messages.stream().noneMatch(m -> m.getMessage_id().equals(message.getMessage_id())))
                                                    continue;
                                                messageAdapter.addMessage(message);
                                                // After each added message the list jumps to the
                                                // last row without animation.
                                                messagesView.scrollToPosition(messageAdapter.messages.size() - 1);
                                                //send read receipt
                                                if (message.getReceiver().equals(chatDatabase.getUsername()) && message.getStatus() == ChatMessage.STATUS_NOT_SEEN) {
                                                    // This receipt's answer is ignored, unlike the
                                                    // ReadReceiptCallback used for cached unread
                                                    // messages in onCreate.
                                                    chatApi.sendSeenOnly(chatDatabase.getUsername(), chatDatabase.getPassword(), message.getMessage_id(), conversation.getUsername(), ChatActivity.this, new ApiClient.ResponseCallback() {
                                                        @Override
                                                        public void onResponse(boolean success, Object result) {
                                                        }

                                                        @Override
                                                        public void onError(String result) {

                                                        }
                                                    });
                                                }
                                            }
                                        }
                                        //remove fired notifications
                                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        // Runs after every batch, so all of the app's
                                        // notifications are cleared whenever this screen takes in
                                        // new rows.
                                        if (notificationManager != null) {
                                            notificationManager.cancelAll();
                                        }

                                    }
                                });
                            }
                        }


                        //Sleep
                        try {
                            // An interrupt from onPause or onDestroy ends this sleep early; it is
                            // logged and the loop condition is checked again.
                            TimeUnit.MILLISECONDS.sleep(500);
                        } catch (Exception e) {
                            Log.e("thread sleep", e.toString());
                        }
                    }
                }
            });
        }
        // onCreate and onResume both call this; a thread that is already running is left as it is.
        if (pollThread.getState() == Thread.State.NEW || !pollThread.isAlive()) {
            pollThread.start();
        }
    }

    /**
     * Reports the signed-in user as online with the stored token. If there is no token yet, it
     * checks again every second until one appears or active turns false.
     */
    public final void sendOnlinePing() {
        //check if chatActivity is active or not
        if (active) {
            if (!chatDatabase.hasToken()) {
                Log.d("i am online", "token db was empty");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendOnlinePing();
                    }
                }, 1000);
                return;
            }
            String token = chatDatabase.getToken();
            Log.d("i am online", "token loaded");
            // The next ping is scheduled only after this answer arrives, so pings in one loop do
            // not overlap.
            chatApi.setOnline(chatDatabase.getUsername(), token, this, new UpdateTask() {
                @Override
                public void onResponse(boolean success, Object result) {
                    //ping again after 7 seconds
                    new Handler().postDelayed(new ChatOnlinePingRunnable(this), 7000);
                }

                @Override
                public void onError(String result) {
                    // A failed ping is retried after the same 7 seconds; if active is false by
                    // then, nothing is sent.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendOnlinePing();
                        }
                    }, 7000);
                }
            });
        }
    }

    /**
     * The last-seen callback of refreshLastSeen; LastSeenRunnable reaches the activity through it.
     */
    public abstract class PollTask implements ApiClient.ResponseCallback {
        public final ChatActivity activity = ChatActivity.this;
    }

    /**
     * The online-ping callback of sendOnlinePing; ChatOnlinePingRunnable reaches the activity through it.
     */
    public abstract class UpdateTask implements ApiClient.ResponseCallback {
        public final ChatActivity activity = ChatActivity.this;
    }

}
