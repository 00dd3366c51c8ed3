/*
 * Shows the signed-in user's support tickets in a RecyclerView, with a button that opens ticket
 * creation. loadTickets shows a progress dialog and posts the credentials stored in ChatDatabase
 * to the tickets.php endpoint through Volley. On success it installs a fresh TicketListAdapter; on
 * error it replaces the dialog with the message. onCreate binds the views before the first load,
 * and onResume loads again, so the list is fetched anew each time the activity returns to the
 * foreground, for example after CreateTicketActivity closes.
 */
package com.melrefen.app.Acitivties;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TicketListAdapter;

import com.melrefen.app.R;
import com.melrefen.app.Utils.LinearSmoothScroll;

import app.network.ApiClient;
import app.network.ChatDatabase;
import app.network.TicketListErrorListener;
import app.network.FetchRequest;
import app.network.TicketListResponseListener;

import app.ui.ProgressDialogHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.List;

public class SupportActivity extends AppCompatActivity {
    public RecyclerView ticketsRecycler;

    public ApiClient api = new ApiClient();
    public ProgressDialogHelper progress = new ProgressDialogHelper();
    public ChatDatabase session = new ChatDatabase(this);

    /**
     * Reads ticketsRecycler, so it may only run after onCreate has bound the views. Each
     * successful load builds a new adapter and layout manager rather than updating the old ones.
     */
    public final void loadTickets() {
        progress.showFetching(this);
        String username = session.getUsername();
        String password = session.getPassword();
        ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                List list = (List) result;
                progress.dismissDelayed();
                if (success) {
                    // SupportCallback keeps the activity, which a tapped row uses to open the
                    // ticket.
                    TicketListAdapter adapter = new TicketListAdapter(list, new SupportCallback(SupportActivity.this));
                    RecyclerView.LayoutManager layoutManager = new LinearSmoothScroll(SupportActivity.this, LinearLayoutManager.VERTICAL, false);
                    ticketsRecycler.setLayoutManager(layoutManager);
                    ticketsRecycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {
                progress.dismiss();
                progress.showMessage(SupportActivity.this, message);
            }
        };
        // Called before baseUrl is read, so the URL is built only after loadApiLink has run.
        api.loadApiLink(this);
        String url = api.baseUrl + "tickets.php";
        // POST request with the stored credentials
        Request<?> request = new FetchRequest(api, Request.Method.POST, url, new TicketListResponseListener(api, callback),
                new TicketListErrorListener(api, callback), username, password);
        // Volley's DefaultRetryPolicy grows the timeout by the timeout times the multiplier on
        // each retry, so with 1.0 it doubles: 10 s, 20 s, 40 s and so on, over up to five retries
        // after the first attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
        api.getRequestQueue(this).add(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        ticketsRecycler = findViewById(R.id.supportFragment_rv_tickets);

        Button createTicketButton = findViewById(R.id.creatTiket);
        createTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SupportActivity.this, CreateTicketActivity.class));
            }
        });

        loadTickets();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTickets();
    }
}
