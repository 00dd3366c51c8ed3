/*
 * Conversation screen for one Ticket, handed over in the launching intent's extras under the key
 * "ttggg". It lists the ticket's messages in a RecyclerView through MessageAdapter. Typed text and
 * gallery images are both sent through ApiClient.sendTicket, told apart by placeholders: a text
 * send passes "-1" as the image, and an image send passes " " as the body. A timer loop driven by
 * refreshEnabled, the stored token and Handler delays marks the user online. Each successful round
 * is handed to TicketRefreshRunnable through RefreshOwner.
 */
package com.melrefen.app.Acitivties;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MessageAdapter;
import app.listeners.EditTextHelper;
import app.listeners.TicketActionCallback;
import app.network.ApiClient;
import app.network.ChatDatabase;
import app.ui.ProgressDialogHelper;

import com.melrefen.app.Models.ChatMessage;
import com.melrefen.app.Models.Ticket;
import com.melrefen.app.R;
import com.melrefen.app.Utils.LinearSmoothScroll;
import com.melrefen.app.Views.FontAwesome;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ShowTicketActivity extends AppCompatActivity {
    public Ticket ticket;
    public RecyclerView messagesRecyclerView;
    public TextView titleView;
    public FontAwesome backButton, sendTextButton, sendFileButton;
    public EditText inputText;
    /**
     * Request code for the gallery pick; onActivityResult compares results against it.
     */
    public int pickImageRequestCode = 1;
    /**
     * Gate for sendOnlinePing; it is set true in onCreate once extras are present.
     */
    public boolean refreshEnabled = false;
    /**
     * Base64 of the picked image, or "-1" when none is pending. It is reset to "-1" after a
     * successful image send.
     */
    public String encodedImage = "-1";
    public ApiClient apiClient = new ApiClient();
    public ChatDatabase userSession = new ChatDatabase(this);
    public ProgressDialogHelper progressDialog = new ProgressDialogHelper();
    public MessageAdapter messageAdapter;
    public LinearLayoutManager layoutManager;
    public static final int DEFAULT_STATE = 0;


    /**
     * Handles the gallery pick started by sendFileButton: the chosen image is decoded, re-encoded
     * as JPEG, Base64-encoded and sent as a ticket message. A cancelled pick with the matching
     * code does nothing, while a result for any other request code shows an error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == pickImageRequestCode) {
            if (resultCode == RESULT_OK) {
                progressDialog.showFetching(this);
                Uri imageUri = data.getData();

                InputStream imageStream;
                try {
                    // openInputStream throws FileNotFoundException when the URI cannot be opened.
                    // In that case the dialog is closed and nothing is sent.
                    imageStream = this.getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    progressDialog.dismissDelayed();
                    Toast.makeText(this, "خطا در ارسال عکس", Toast.LENGTH_LONG).show();
                    return;
                }

                Bitmap selectedImage = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha,
                // so the decoded bitmap takes half the memory.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                selectedImage = BitmapFactory.decodeStream(imageStream, null, options);
                try {
                    // The stream is closed as soon as decoding ends. A failing close is ignored
                    // because the bitmap is already in memory.
                    imageStream.close();
                } catch (Exception ignored) {
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // A file that cannot be decoded is not sent.
                if (selectedImage == null) {
                    progressDialog.dismissDelayed();
                    Toast.makeText(this, "خطا در ارسال عکس", Toast.LENGTH_LONG).show();
                    return;
                }
                // JPEG at quality 90 re-encodes whatever format was picked, so the bytes sent are
                // JPEG.
                selectedImage.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                byte[] imageBytes = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT breaks the output into lines of 76 characters.
                encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                // The body is a single space here, marking the message as an image-only send.
                apiClient.sendTicket(userSession.getUsername(), userSession.getPassword(), " ", ticket.getId(), encodedImage, ticket.getSection(), ShowTicketActivity.this, new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object response) {
                        String mes = (String) response;
                        progressDialog.dismissDelayed();
                        Toast.makeText(ShowTicketActivity.this, mes, Toast.LENGTH_SHORT).show();
                        // On success the screen is closed with onBackPressed(). On failure it
                        // stays open and encodedImage keeps the picked image.
                        if (success) {
                            encodedImage = "-1";
                            progressDialog.dismiss();
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(String mes) {
                        progressDialog.dismissDelayed();
                        Toast.makeText(ShowTicketActivity.this, mes, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else {
            Toast.makeText(this, "خطا در تجزیه اطلاعات دریافتی", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_show_ticket);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no ticket to show, so the screen closes. The return keeps the
        // code below from reading a ticket that was never set.
        if (bundle == null || bundle.isEmpty()) {
            finish();
            return;
        }

        // This must be set before sendOnlinePing(), which does nothing while it is false.
        refreshEnabled = true;
        // Every later step reads this ticket's title, id, section and messages.
        ticket = (Ticket) bundle.get("ttggg");

        messagesRecyclerView = findViewById(R.id.ShowTicketActivity_rv_messages);
        backButton = findViewById(R.id.ShowTicketActivity_back);
        sendTextButton = findViewById(R.id.ShowTicketActivity_sendText);
        sendFileButton = findViewById(R.id.ShowTicketActivity_sendfile);
        titleView = findViewById(R.id.ShowTicketActivity_title);
        TextView sectionView = findViewById(R.id.ShowTicketActivity_tv_lastseen);
        inputText = findViewById(R.id.ShowTicketActivity_inputtxt);
        CircleImageView senderProfile = findViewById(R.id.ShowTicketActivity_sender_profile_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.setText(ticket.getTitle());

        // sendOnlinePing() only starts the polling cycle. The list below is built straight away
        // from the messages already carried by the ticket.
        sendOnlinePing();
        setupMessageList();
        sendFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external image collection opens the gallery. The result
                // returns to onActivityResult with pickImageRequestCode.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, pickImageRequestCode);
            }
        });
        sendTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = EditTextHelper.getText(inputText);
                if (body.isEmpty()) {
                    Toast.makeText(ShowTicketActivity.this, "متن پیام نمی تواند خالی باشد", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.showFetching(ShowTicketActivity.this);
                    // Text sends pass "-1" in the image slot, the same value encodedImage holds
                    // when no image is pending. TicketActionCallback handles the reply.
                    apiClient.sendTicket(userSession.getUsername(), userSession.getPassword(), body, ticket.getId(), "-1", ticket.getSection(), ShowTicketActivity.this, new TicketActionCallback(ShowTicketActivity.this));
                    // The input is cleared as soon as the request is started, before any reply
                    // arrives.
                    inputText.setText("");
                }
            }
        });

    }


    /**
     * Binds the ticket's message list to the RecyclerView and scrolls to the newest entry. The
     * adapter gets the stored username. Image taps open ImageviewActivity and sender taps open
     * ProfileActivity, while plain message taps do nothing.
     */
    public final void setupMessageList() {

        messageAdapter = new MessageAdapter(userSession.getUsername(), ticket.getMessages(), new MessageAdapter.MessageActionListener() {
            @Override
            public void onImageClick(Drawable drawable, String imageID) {
                ImageviewActivity.start(ShowTicketActivity.this, imageID);
            }

            @Override
            public void onSenderClick(String id) {
                ProfileActivity.openProfile(id, ShowTicketActivity.this);
            }

            @Override
            public void onMessageClick(ChatMessage chatMessage, int position) {
            }
        });

        layoutManager = new LinearSmoothScroll(this, LinearLayoutManager.VERTICAL, false);
        // speed is static, so this setting applies to every LinearSmoothScroll instance, not
        // only this one.
        LinearSmoothScroll.speed = 1e-09F;
        messagesRecyclerView.setLayoutManager(layoutManager);
        messagesRecyclerView.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
        // The size guard keeps an empty ticket from scrolling to -1. With 5 messages, the list
        // scrolls to index 4.
        if (ticket.getMessages().size() > 0) {
            messagesRecyclerView.smoothScrollToPosition(ticket.getMessages().size() - 1);
        }
    }

    // waits for a stored token, then reports the user as online and schedules the next round
    public final void sendOnlinePing() {
        // Polls every 1000 ms until a token is stored. After that, each round is 7000 ms apart,
        // whether the call succeeds or fails, until the screen is destroyed.
        if (refreshEnabled && !isDestroyed()) {
            if (!userSession.hasToken()) {
                Log.d("i am online", "token db was empty");
                // new Handler() posts on the looper of the calling thread, so the retry runs on
                // the same thread as this call.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        sendOnlinePing();
                    }
                }, 1000);
                return;
            }
            String desiredToken = userSession.getToken();

            // Username and token are read from ChatDatabase at the start of each round.
            apiClient.setOnline(userSession.getUsername(), desiredToken, ShowTicketActivity.this, new RefreshOwner() {
                @Override
                public void onResponse(boolean success, Object response) {
                    // The success path does not call sendOnlinePing itself. The next round is left
                    // to TicketRefreshRunnable, which receives this callback after 7000 ms.
                    new Handler().postDelayed(new TicketRefreshRunnable(this), 7000L);
                }

                @Override
                public void onError(String mes) {
                    // A failed call repeats the whole ping after 7000 ms, token check included.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            sendOnlinePing();
                        }
                    }, 7000L);
                }
            });
        }
    }

    /**
     * The setOnline callback of sendOnlinePing; TicketRefreshRunnable reaches the activity through it.
     */
    public abstract class RefreshOwner implements ApiClient.ResponseCallback {
        /**
         * Holds the outer activity as a plain field, since code outside this class cannot write
         * ShowTicketActivity.this.
         */
        public final ShowTicketActivity activity = ShowTicketActivity.this;
    }

}
