/*
 * Shows another user's profile and lets the signed-in user chat with them, like them, block them
 * or report them. openProfile fetches the profile through ApiClient using the credentials stored
 * in ChatDatabase. It shows a message instead when the result says the user is blocked, deleted or
 * suspended, and otherwise starts this activity with the User as the "user" extra. onCreate reads
 * that extra back, fills the views, reports the visit and wires the click handlers. Those
 * callbacks change the shared user object and the icons only when the server reports success.
 */
package com.melrefen.app.Acitivties;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import app.listeners.EditTextHelper;
import app.listeners.ReportResponseHandler;

import com.melrefen.app.Models.Conversation;
import com.melrefen.app.Models.User;
import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;

import app.network.ApiClient;
import app.network.ChatDatabase;
import app.network.ConnectionLostListener;
import app.network.UserInfoRequest;
import app.network.ResultResponseListener;
import app.network.ImageLoader;
import app.network.UserAccountRequest;
import app.network.ReportRequest;

import app.ui.ProgressDialogHelper;


import de.hdodenhof.circleimageview.CircleImageView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ProfileActivity extends BaseActivity {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    public CircleImageView photo;

    public TextView name, marriage, description, city, province, vazTahol;

    public TextView birthday, signupDate, skinColor, weight, height, healthStatus, beautyStatus, style, houseStatus, carStatus, economyStatus;

    public Button chat;

    public FontAwesome like, block;

    /**
     * Profile on screen, read from the "user" extra in onCreate. The like and block callbacks flip
     * its flags, so the next click on the same button sends the opposite request.
     */
    public User user;

    /**
     * One helper shared by the like, block and report flows, so each shows and closes its progress
     * dialog through the same instance.
     */
    public ProgressDialogHelper loadingDialog = new ProgressDialogHelper();

    public ApiClient requestManager = new ApiClient();

    /**
     * Built with the activity itself. It supplies the signed-in username and password sent with
     * every request in this class, and tells onCreate whether anyone is signed in.
     */
    public ChatDatabase chatDatabase = new ChatDatabase(this);

    /**
     * Static entry point that needs no running ProfileActivity. It builds its own client, dialog
     * and database from the given context and shows a fetching dialog. The activity starts only
     * after the fetched User passes the checks in onResponse.
     */
    public static void openProfile(final String username, final Context context){
        final ApiClient apiClient = new ApiClient();

        final ProgressDialogHelper loadingDialog = new ProgressDialogHelper();

        final ChatDatabase chatDatabase = new ChatDatabase(context);

        loadingDialog.showFetching(context);

        apiClient.getPersonData(
                chatDatabase.getUsername(),
                chatDatabase.getPassword(),
                username,
                context,
                new ApiClient.ResponseCallback(){

                    @Override
                    public void onResponse(boolean success, Object data){
                        // Only the User's flags decide what happens next; the success argument is
                        // not read.
                        final User user = (User)data;
                        loadingDialog.dismissDelayed();
                        // Checks run in order: blocked, then deleted, then suspended, and only the
                        // first match shows a message. A user flagged both blocked and deleted
                        // gets the block message.
                        if (user.isBlock())
                            loadingDialog.showMessage(context, "کاربر مورد نظر شمارو بلاک کرده و قادر به مشاهده پروفایل ایشان نخواهید بود.");
                        else if (user.isDelete())
                            loadingDialog.showMessage(context, "حساب کاربری مورد نظر حذف شده و اطلاعات آن در دسترس نیست.");
                        else if (user.isSuspended())
                            loadingDialog.showMessage(context, "حساب کاربری مورد نظر در حالت تعلیق قرار دارد و اطلاعات آن قابل مشاهده نمی باشد.");
                        else{
                            final Intent intent = new Intent(context, ProfileActivity.class);

                            // onCreate reads this back under the same "user" key.
                            intent.putExtra("user", user);

                            context.startActivity(intent);
                        }
                    }
                    @Override
                    public void onError(String error){
                        // On error the dialog closes at once rather than with a delay, and the
                        // error text is shown in its place.
                        loadingDialog.dismiss();
                        loadingDialog.showMessage(context, error);
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        // With no stored signed-in user, no request here could carry credentials, so the activity
        // closes before any view is bound.
        if (chatDatabase.isUserEmpty()){
            finish();
            return;
        }

        final Intent intent = getIntent();

        if (intent == null){
            finish();
            return;
        }

        final Bundle bundle = intent.getExtras();

        // With no extras there is no profile to show, so the activity ends the same way as with no
        // intent.
        if (bundle == null || bundle.isEmpty()){
            finish();
            return;
        }

        user = (User)bundle.get("user");

        photo = (CircleImageView) findViewById(R.id.profileActivity_img_profile);

        name = (TextView)findViewById(R.id.profileActivity_tv_name);
        marriage = (TextView)findViewById(R.id.profileActivity_tv_marriage);
        description = (TextView)findViewById(R.id.profileActivity_tv_description);
        city = (TextView)findViewById(R.id.profileActivity_tv_city);
        province = (TextView)findViewById(R.id.profileActivity_tv_province);
        vazTahol = (TextView)findViewById(R.id.profileActivity_tv_vazTahol);
        birthday = (TextView)findViewById(R.id.profileActivity_tv_birthday);
        signupDate = (TextView)findViewById(R.id.profileActivity_tv_signup_date);
        skinColor = (TextView)findViewById(R.id.profileActivity_tv_skincolor);
        weight = (TextView)findViewById(R.id.profileActivity_tv_weight);
        height = (TextView)findViewById(R.id.profileActivity_tv_height);
        healthStatus = (TextView)findViewById(R.id.profileActivity_tv_healthStatus);
        beautyStatus = (TextView)findViewById(R.id.profileActivity_tv_beautyStatus);
        style = (TextView)findViewById(R.id.profileActivity_tv_style);
        houseStatus = (TextView)findViewById(R.id.profileActivity_tv_houseStatus);
        carStatus = (TextView)findViewById(R.id.profileActivity_tv_carStatus);
        economyStatus = (TextView)findViewById(R.id.profileActivity_tv_economyStatus);

        chat = (Button)findViewById(R.id.profileActivity_btn_message);
        like = (FontAwesome) findViewById(R.id.profileActivity_btn_like);
        block = (FontAwesome)findViewById(R.id.profileActivity_btn_block);

        // Kept local because only its own listener needs it.
        final FontAwesome report = (FontAwesome) findViewById(R.id.profileActivity_btn_report);

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each dialog starts with no reason chosen, so an earlier dialog's reason is not sent.
                reportReason = "";
                // The layout is inflated again on every click, so each report dialog opens with
                // empty fields and no option chosen.
                final View dialogView = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.layout_report, null, false);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);

                alertDialogBuilder.setView(dialogView);

                alertDialogBuilder.setCancelable(true);

                final AlertDialog dialog = alertDialogBuilder.create();

                dialog.show();

                final Button btnReportSubmit = (Button) dialogView.findViewById(R.id.btnReportSubmit);

                final EditText title = (EditText) dialogView.findViewById(R.id.report_edt_title);
                final EditText text = (EditText) dialogView.findViewById(R.id.report_edt_text);

                final SegmentedGroup sg = (SegmentedGroup) dialogView.findViewById(R.id.report_sg);

                // A preset option hides the title field because the option itself becomes the
                // report title. Choosing "other" clears reportReason and shows the title field so
                // the user types one.
                sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (group.getCheckedRadioButtonId()) {
                            case R.id.report_rb_blackmail:
                                reportReason = "اخاذی";
                                title.setVisibility(View.GONE);
                                break;
                            case R.id.report_rb_spam:
                                reportReason = "هویت جعلی";
                                title.setVisibility(View.GONE);
                                break;
                            case R.id.report_rb_other:
                                reportReason = "";
                                title.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });

                btnReportSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String titleText = EditTextHelper.getText(title);
                        final String reportText = EditTextHelper.getText(text);
                        // Checks run in order. A title is required only when no preset reason is
                        // set, and report text is always required. A preset reason takes priority
                        // over a typed title. Example: with blackmail chosen, an empty title and
                        // text "x", the report is sent with the preset reason as its title. With
                        // "other" chosen, title "abc" and empty text, the empty-text toast
                        // appears.
                        if (reportReason.isEmpty() && titleText.isEmpty())
                            Toast.makeText(ProfileActivity.this, "عنوان گزارش نمی تواند خالی باشد", Toast.LENGTH_SHORT).show();
                        else if (reportText.isEmpty())
                            Toast.makeText(ProfileActivity.this, "متن گزارش نمی تواند خالی باشد", Toast.LENGTH_SHORT).show();
                        else if (!reportReason.isEmpty())
                            sendReport(ProfileActivity.this, reportReason, reportText, dialog);
                        else
                            sendReport(ProfileActivity.this, titleText, reportText, dialog);
                    }
                });

            }
        });

        // Notify the server about this profile visit; failures are ignored
        try {
            // A visit is sent only for a user that is not blocked, deleted or suspended. Both
            // callbacks are empty, so the outcome never reaches the screen.
            if (user != null && !user.isBlock() && !user.isDelete() && !user.isSuspended())
                requestManager.sendVisit(
                    chatDatabase.getUsername(),
                    chatDatabase.getPassword(),
                    user.getUsername(),
                    this,
                    new ApiClient.ResponseCallback() {
                        @Override
                        public void onResponse(boolean success, Object data) {
                        }

                        @Override
                        public void onError(String error) {
                        }
                    });
        }catch (Exception ignored){}

        ImageLoader.loadWithFallback(this, user.getPhoto(), photo);

        name.setText(user.getName());
        marriage.setText(user.getMarriage());
        description.setText(user.getDescription());
        city.setText(user.getCity());
        province.setText(user.getProvince());
        vazTahol.setText(user.getVazTahol());
        birthday.setText(user.getBirthDay());
        signupDate.setText(user.getSignupDate());
        skinColor.setText(user.getSkinColor());
        weight.setText(user.getWeight());
        height.setText(user.getHeight());
        healthStatus.setText(user.getHealthStatus());
        beautyStatus.setText(user.getBeautyRange());
        style.setText(user.getStyle());
        houseStatus.setText(user.getHouseStatus());
        carStatus.setText(user.getCarStatus());
        economyStatus.setText(user.getEconomyStatus());

        // The lock icon follows isBlocked, not the isBlock flag that openProfile checks. Together
        // with the heart, it shows the state the like and block buttons will toggle.
        like.setText(user.isLike() ? R.string.fa_heart : R.string.fa_heart_o);
        block.setText(user.isBlocked() ? R.string.fa_lock : R.string.fa_unlock);
        // The button label depends on whether the two users have chatted before.
        chat.setText(user.isChat_before() ? "ادامه گفتگو" : "ارسال پیام");

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The conversation is built from the profile's photo, name and username alone, and
                // handed to ChatActivity.
                final Conversation conversation = new Conversation(
                        user.getPhoto(),
                        user.getName(),
                        user.getUsername()
                );
                ChatActivity.start(ProfileActivity.this, conversation);
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageviewActivity.start(ProfileActivity.this, user.getPhoto());
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fetching dialog is shown before branching, and every callback below closes
                // it on both response and error.
                loadingDialog.showFetching(ProfileActivity.this);

                // The current like state chooses the request. When already liked, the request goes
                // to dislike.php through UserInfoRequest; otherwise it goes to like.php through
                // UserAccountRequest.
                if (user.isLike()) {
                    final String username = chatDatabase.getUsername();
                    final String password = chatDatabase.getPassword();
                    final String targetUsername = user.getUsername();
                    final ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
                        @Override
                        public void onResponse(boolean result, Object data){
                            String resultString = (String) data;
                            loadingDialog.dismissDelayed();
                            Toast.makeText(ProfileActivity.this, resultString, Toast.LENGTH_SHORT).show();
                            // The server's text is shown either way, but the flag and icon flip
                            // only when result is true. After a failed toggle, the next click
                            // sends the same request again.
                            if (result) {
                                user.setLike(false);
                                like.setText(R.string.fa_heart_o);
                            }
                        }
                        @Override
                        public void onError(String error) {
                            loadingDialog.dismiss();
                            loadingDialog.showMessage(ProfileActivity.this, error);
                        }
                    };
                    // loadApiLink runs before baseUrl is read, here, in the like branch and in
                    // sendReport.
                    requestManager.loadApiLink(ProfileActivity.this);
                    final String url = requestManager.baseUrl + "dislike.php";
                    final Request<String> request = new UserInfoRequest(requestManager, Request.Method.POST, url,
                            new ResultResponseListener(requestManager, callback),
                            new ConnectionLostListener(requestManager, callback),
                            username, password, targetUsername);
                    // Volley's DefaultRetryPolicy with a 10000 ms timeout, 5 retries and
                    // multiplier 1.0. Each retry doubles the timeout, so up to six attempts wait
                    // 10, 20, 40, 80, 160 and 320 seconds.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
                    requestManager.getRequestQueue(ProfileActivity.this).add(request);
                }
                else {
                    final String username = chatDatabase.getUsername();
                    final String password = chatDatabase.getPassword();
                    final String targetUsername = user.getUsername();
                    final ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
                        @Override
                        public void onResponse(boolean result, Object data){
                            String resultString = (String) data;
                            loadingDialog.dismissDelayed();
                            Toast.makeText(ProfileActivity.this, resultString, Toast.LENGTH_SHORT).show();
                            if (result) {
                                user.setLike(true);
                                like.setText(R.string.fa_heart);
                            }
                        }
                        @Override
                        public void onError(String error) {
                            loadingDialog.dismiss();
                            loadingDialog.showMessage(ProfileActivity.this, error);
                        }
                    };
                    requestManager.loadApiLink(ProfileActivity.this);
                    final String url = requestManager.baseUrl + "like.php";
                    final Request<String> request = new UserAccountRequest(requestManager, Request.Method.POST, url,
                            new ResultResponseListener(requestManager, callback),
                            new ConnectionLostListener(requestManager, callback),
                            username, password, targetUsername);
                    // Same retry policy as the dislike request above.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
                    requestManager.getRequestQueue(ProfileActivity.this).add(request);
                }
            }
        });

        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.showFetching(ProfileActivity.this);
                // Mirrors the like button, but unblockUser and blockUser build their own requests
                // inside ApiClient. The isBlocked flag chooses which one runs.
                if (user.isBlocked())
                    requestManager.unblockUser(
                            chatDatabase.getUsername(),
                            chatDatabase.getPassword(),
                            user.getUsername(),
                            ProfileActivity.this,
                            new ApiClient.ResponseCallback() {
                                @Override
                                public void onResponse(boolean result, Object data){
                                    String resultString = (String) data;
                                    loadingDialog.dismissDelayed();
                                    Toast.makeText(ProfileActivity.this, resultString, Toast.LENGTH_SHORT).show();
                                    // As with likes, the flag and lock icon change only on a true
                                    // result.
                                    if (result) {
                                        user.setBlocked(false);
                                        block.setText(R.string.fa_unlock);
                                    }
                                }
                                @Override
                                public void onError(String error) {
                                    loadingDialog.dismiss();
                                    loadingDialog.showMessage(ProfileActivity.this, error);                                }
                            }
                    );
                else
                    requestManager.blockUser(
                            chatDatabase.getUsername(),
                            chatDatabase.getPassword(),
                            user.getUsername(),
                            ProfileActivity.this,
                            new ApiClient.ResponseCallback() {
                                @Override
                                public void onResponse(boolean result, Object data){
                                    String resultString = (String) data;
                                    loadingDialog.dismissDelayed();
                                    Toast.makeText(ProfileActivity.this, resultString, Toast.LENGTH_SHORT).show();
                                    if (result) {
                                        user.setBlocked(true);
                                        block.setText(R.string.fa_lock);
                                    }
                                }
                                @Override
                                public void onError(String error) {
                                    loadingDialog.dismiss();
                                    loadingDialog.showMessage(ProfileActivity.this, error);                                }
                            }
                    );
            }
        });
    }


    /**
     * Set by the segmented group and reset to empty each time the report dialog opens. Empty means
     * "other" or no choice, so the typed title is sent instead.
     */
    public String reportReason = "";
    /**
     * Static, so it takes the activity explicitly and reads that activity's requestManager,
     * chatDatabase, user and loadingDialog. ReportResponseHandler receives both the activity and
     * the open report dialog.
     */
    public static void sendReport(final ProfileActivity activity, final String title, final String text, final AlertDialog dialog){

        activity.loadingDialog.showFetching(activity);

        final ApiClient requestManager = activity.requestManager;

        final String username = activity.chatDatabase.getUsername();
        final String password = activity.chatDatabase.getPassword();
        final String targetUsername = activity.user.getUsername();
        final ReportResponseHandler handler = new ReportResponseHandler(activity, dialog);

        requestManager.loadApiLink(activity);
        final String url = requestManager.baseUrl + "tickets.php";
        // The request takes the report text before its title
        final Request<String> request = new ReportRequest(requestManager, Request.Method.POST, url,
                new ResultResponseListener(requestManager, handler),
                new ConnectionLostListener(requestManager, handler),
                username, password, targetUsername, text, title);
        // Zero retries means a single attempt with a 10 second timeout. Volley never resends a
        // report after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        requestManager.getRequestQueue(activity).add(request);
    }
}
