/*
 * Shows a support chat built from the local chattohelp table, sends new messages to chatticket.php
 * with the stored token, and keeps the list current by polling the database. onCreate reads every
 * stored row in id order into the adapter and then starts pollNewTickets. Every 500 ms that method
 * appends the rows after the last shown id, and it clears all notifications whenever rows arrive.
 * Sending never touches the list, so a sent message appears only once it is in the database and a
 * poll picks it up. The tickets field and the adapter's list are the state the poll reads and
 * extends.
 */
package com.melrefen.app.Acitivties;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TicketAdapter;
import app.base.BaseActivity;
import app.listeners.EditTextHelper;
import app.network.ApiClient;
import app.network.AuthResponseListener;
import app.network.ChatDatabase;
import app.network.FirebaseMessageRequest;
import app.network.ProfileErrorListener;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import app.ui.ProgressDialogHelper;

import com.melrefen.app.Models.ChatTicket;
import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;

import java.util.ArrayList;
import java.util.List;

public class FastSupportActivity extends BaseActivity {
    /**
     * Starting id for the poll while no ticket is shown yet.
     */
    public static final int INITIAL_ID = 0;

    public RecyclerView messageList;
    public LinearLayoutManager layoutManager;
    public TicketAdapter chatAdapter;
    public FontAwesome sendButton;
    public EditText inputText;
    public ApiClient api = new ApiClient();
    public ChatDatabase database = new ChatDatabase(this);
    public ProgressDialogHelper loadingHelper = new ProgressDialogHelper();

    /**
     * The list the poll takes the last id from; after the first batch of new rows it refers to the
     * adapter's own list.
     */
    public List<ChatTicket> tickets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_support);
        messageList = findViewById(R.id.chatticket_rv_messages);
        inputText = findViewById(R.id.chatticket_inputtxt);
        sendButton = findViewById(R.id.chatticket_sendText);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // load the stored chat history
        final ArrayList<ChatTicket> storedTickets = new ArrayList<>();
        // Columns are read by position 0 to 3 as id, user, sender and text, so the table's column
        // order must match this. On an empty table the cursor is already past the last row and the
        // loop never runs.
        final Cursor cursor = database.getReadableDatabase().rawQuery("SELECT * FROM chattohelp ORDER BY id", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final ChatTicket ticket = new ChatTicket();
            ticket.setId(cursor.getInt(0));
            ticket.setUser(cursor.getString(1));
            ticket.setSender(cursor.getString(2));
            ticket.setText(cursor.getString(3));
            storedTickets.add(ticket);
            cursor.moveToNext();
        }
        cursor.close();

        tickets = storedTickets;
        chatAdapter = new TicketAdapter(storedTickets);
        messageList.setAdapter(chatAdapter);

        messageList.setLayoutManager(layoutManager);
        chatAdapter.notifyDataSetChanged();

        // Called once here; after this it schedules itself.
        pollNewTickets();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String message = EditTextHelper.getText(inputText);
                // The field is cleared before the checks, so a rejected message is not left in it.
                inputText.setText("");

                if (message.isEmpty()) {
                    Toast.makeText(FastSupportActivity.this, "پیام ارسالی نمیتواند خالی باشد", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A missing token stops the send with a try-again-later toast; the token is then
                // read a second time below for the request.
                if (database.getToken().isEmpty()) {
                    Toast.makeText(FastSupportActivity.this, "مشکلی پیش آمد. لطفا چند لحظه ی دیگر دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                final String token = database.getToken();
                final ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(final boolean success, final Object status) {
                        // status is cast to String, so the response listener has to pass a string
                        // here.
                        final String message = (String) status;
                        if (success) {
                            Toast.makeText(FastSupportActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            loadingHelper.showMessage(FastSupportActivity.this, message);
                        }
                    }

                    @Override
                    public void onError(final String message) {
                        loadingHelper.showMessage(FastSupportActivity.this, message);
                    }
                };
                api.loadApiLink(FastSupportActivity.this);
                final String url = api.baseUrl + "chatticket.php";
                final Request<?> request = new FirebaseMessageRequest(api, Request.Method.POST, url, new AuthResponseListener(api, callback),
                        new ProfileErrorListener(api, callback), token, message);
                // Ten-second timeout and no retries, so each tap sends the message at most once.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
                api.getRequestQueue(FastSupportActivity.this).add(request);
            }
        });
    }

    public final void pollNewTickets() {
        // The rescheduling below sits inside this try, so any exception ends the polling loop with
        // no message.
        try {
            // Example: with rows 1 to 5 shown, lastId is 5; with an empty list it stays 0.
            int lastId = INITIAL_ID;

            if (tickets.size() > 0) {
                lastId = tickets.get(tickets.size() - 1).getId();
            }
            ArrayList<ChatTicket> newTickets = (ArrayList<ChatTicket>) database.getChatTicketsAfter(lastId);
            if (newTickets.size() > 0) {
                for (final ChatTicket newTicket : newTickets) {
                    chatAdapter.tickets.add(newTicket);
                    // Each row is announced at the index it was just added at, so the RecyclerView
                    // inserts it without rebinding the whole list.
                    chatAdapter.notifyItemInserted(chatAdapter.tickets.size() - 1);
                }
                tickets = chatAdapter.tickets;


                // Whenever new rows were appended, every notification this app has posted is
                // cleared.
                final NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                if(manager != null) {
                    manager.cancelAll();
                }
            }

            // The Handler is bound to the calling thread, the main thread here, so each later poll
            // and its adapter updates also run on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The polling ends once the screen is destroyed.
                    if (!isDestroyed())
                        pollNewTickets();
                }
            }, 500L);
        } catch (Exception e) {
            // ignore
        }
    }
}
