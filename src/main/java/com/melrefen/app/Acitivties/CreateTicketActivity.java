/*
 * Collects a ticket title, a destination and a request text, checks them, and posts them to the
 * API's tickets.php as a NewTicketRequest together with the stored username and password. The
 * destination is kept in a string field that the segmented control's listener updates, and the
 * send handler reads that field at click time. The loading dialog opens before the request is
 * queued. The response and error listeners both get a CreateTicketCallback holding this activity,
 * which handles the result from there.
 */
package com.melrefen.app.Acitivties;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.base.BaseActivity;
import app.listeners.CreateTicketCallback;
import app.listeners.EditTextHelper;
import app.network.ApiClient;
import app.network.ChatDatabase;
import app.network.TicketResponseListener;
import app.network.NewTicketRequest;
import app.network.TicketErrorListener;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import app.ui.ProgressDialogHelper;

import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;

import info.hoang8f.android.segmented.SegmentedGroup;

public class CreateTicketActivity extends BaseActivity {

    public EditText titleInput;
    public EditText commandInput;
    public SegmentedGroup destinationGroup;
    public Button sendButton;

    /**
     * Empty until a segment is checked; the send handler treats empty as no destination chosen.
     */
    public String destination = "";
    public ApiClient api = new ApiClient();
    public ProgressDialogHelper loadingHelper = new ProgressDialogHelper();
    public ChatDatabase database = new ChatDatabase(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket);

        titleInput = findViewById(R.id.editTextticketTitle);
        commandInput = findViewById(R.id.editTextticketcommand);
        destinationGroup = findViewById(R.id.createTicketDestination);
        sendButton = findViewById(R.id.buttonsendticket);

        FontAwesome backButton = findViewById(R.id.cancelTicket);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checks run in the order title, destination, text, and the first one that fails
                // shows its toast and returns, so each click gives at most one warning. Input that
                // is only whitespace counts as empty.
                if (titleInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CreateTicketActivity.this, "عنوان نمیتواند خالی باشد", Toast.LENGTH_LONG).show();
                    return;
                }
                if (destination.isEmpty()) {
                    Toast.makeText(CreateTicketActivity.this, "مقصد نمی تواند خالی باشد", Toast.LENGTH_LONG).show();
                    return;
                }

                if (commandInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CreateTicketActivity.this, "متن درخواست نمی تواند خالی باشد", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingHelper.showFetching(CreateTicketActivity.this);
                final String username = database.getUsername();
                final String password = database.getPassword();
                final String title = EditTextHelper.getText(titleInput);
                final String command = EditTextHelper.getText(commandInput);
                final CreateTicketCallback callback = new CreateTicketCallback(CreateTicketActivity.this);
                // loadApiLink runs before baseUrl is read, so the URL is built from whatever it
                // leaves in that field.
                api.loadApiLink(CreateTicketActivity.this);
                final String url = api.baseUrl + "tickets.php";
                final Request<?> request = new NewTicketRequest(api, Request.Method.POST, url, new TicketResponseListener(api, callback),
                        new TicketErrorListener(api, callback), username, password, "", command, destination, title);
                // Ten-second timeout with zero retries, so the POST is sent once and a timeout
                // goes straight to the error listener.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
                api.getRequestQueue(CreateTicketActivity.this).add(request);
            }
        });

        destinationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // Reads the group's current checked id instead of checkedId. When it matches none
                // of the three buttons, destination keeps its previous value. Example: checking
                // the tech button sets destination to "techSupport".
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.createTicket_rb_payment:
                        destination = "paymentSupport";
                        break;
                    case R.id.createTicket_rb_tech:
                        destination = "techSupport";
                        break;
                    case R.id.createTicket_rb_police:
                        destination = "police";
                        break;
                }
            }
        });
    }
}
