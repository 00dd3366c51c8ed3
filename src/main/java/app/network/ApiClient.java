/*
 * Every request method follows one path: loadApiLink refreshes baseUrl, the endpoint name is
 * appended, a request object carrying the form fields is paired with a success listener and an
 * error listener, a retry policy is set, and the request joins the shared Volley queue. The paired
 * listeners read the reply and end in the caller's ResponseCallback. Volley delivers these replies
 * on the main thread by default, so callbacks may touch views. The queue, its context and
 * onlineRequestPending are static and shared by all ApiClient instances, while baseUrl and the
 * Gson parser belong to each instance.
 */
package app.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.melrefen.app.R;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Builds the app's form-encoded POST requests and queues them; every reply goes to a
 * ResponseCallback.
 */
public class ApiClient {

    /**
     * True while a setOnline request is on its way; ResetStateHolder clears it.
     */
    public static boolean onlineRequestPending;

    /**
     * One queue for the application, made on first use.
     */
    private static RequestQueue requestQueue;

    /**
     * The application context the current queue was built from; when a different one arrives,
     * getRequestQueue stops this queue and builds a new one.
     */
    private static Context queueContext;

    /**
     * Ends with "/"; every request appends its endpoint name. Set by loadApiLink.
     */
    public String baseUrl;

    /**
     * One Gson per client, used by readData and readArray; the target list type always comes from
     * the caller.
     */
    public Gson jsonParser = new Gson();

    /**
     * The type of result depends on the request: the list listeners here pass a List, and callers
     * cast it. readData and readArray failures reach onError, so a listener here calls onResponse
     * only with true.
     */
    public interface ResponseCallback {
        void onResponse(boolean success, Object result);

        void onError(String message);
    }

    /**
     * Receives update.php's answer: whether the update is forced, and the lowest version allowed.
     */
    public interface VersionCheckCallback {
        void onVersionCheck(boolean isForce, int minVersion);
    }

    /**
     * The base URL is the api_base_url setting, or the stored apilink row when there is one.
     */
    public void loadApiLink(Context context) {
        // The resource URL is set first, so baseUrl is valid even when no link is stored; a stored
        // link replaces it below.
        baseUrl = context.getString(R.string.api_base_url);
        // A database is opened and closed on every call, so a newly stored link takes effect on
        // the very next request.
        ChatDatabase database = new ChatDatabase(context);
        String apiLink = database.getApiLink();
        database.close();
        if (!apiLink.isEmpty())
            baseUrl = apiLink;
    }

    public RequestQueue getRequestQueue(Context context) {
        // Built from the application context, so no Activity is held by the queue.
        Context application = context.getApplicationContext();
        // For example, two ApiClient objects in one process share one queue as long as
        // getApplicationContext returns the same object.
        if (requestQueue == null || queueContext != application) {
            if (requestQueue != null)
                requestQueue.stop();
            requestQueue = Volley.newRequestQueue(application);
            queueContext = application;
        }
        return requestQueue;
    }

    /**
     * Unlike the endpoint methods, this neither refreshes baseUrl nor sets a retry policy; the
     * request goes in as the caller built it.
     */
    public void enqueue(Request<?> request, Context context) {
        getRequestQueue(context).add(request);
    }

    /**
     * A refused login reaches onResponse with false (pass-through).
     */
    public void login(String username, String password, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "login.php";
        Request<String> request = new CredentialsRequest(this, Request.Method.POST, url, new JsonMessageListener(this, callback),
                new LoginErrorListener(this, callback), username, password);
        // DefaultRetryPolicy(10000, 5, 1f): Volley adds timeout × multiplier after each failed
        // try, so up to six tries wait 10, 20, 40, 80, 160 and 320 s in turn.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        getRequestQueue(context).add(request);
    }

    public void register(String username, String password, String gender, String type, String phone,
                         String name, String bDay, String bMon, String bYear, String description,
                         String province, String city, String situation, String beautyRange,
                         String skinColor, String height, String weight, String style,
                         String healthStatus, String economyStatus, String carStatus, String houseStatus,
                         String refer, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "register.php";
        Request<String> request = new RegisterRequest(this, Request.Method.POST, url, new JsonStatusListener(this, callback),
                new ServerErrorListenerB(this, callback), username, password, gender, type, phone,
                name, bDay, bMon, bYear, description, province, city, situation, beautyRange,
                skinColor, height, weight, style, healthStatus, economyStatus, carStatus, houseStatus, refer);
        // With zero retries, register is sent once; a timeout goes straight to
        // ServerErrorListenerB and is never resent by Volley.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        getRequestQueue(context).add(request);
    }

    /**
     * The reply's "delay" (seconds, as text) goes to onResponse.
     */
    public void sendSmsCode(String phone, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "sendCode.php";
        // Separate SmsCodeResponseListener objects serve as the success and the error listener,
        // both wrapping the same callback.
        Request<String> request = new SmsCodeRequest(this, Request.Method.POST, url, new SmsCodeResponseListener(callback),
                new SmsCodeResponseListener(callback), phone);
        // The code request is tried only once, so one timeout means one failure report and no
        // second SMS request from Volley.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        getRequestQueue(context).add(request);
    }

    public void getProvinces(Context context, ResponseCallback callback) {
        loadApiLink(context);
        // getProvinces and getCities both post to getData.php; their request objects' form fields
        // tell the two apart, and both replies are bare arrays.
        String url = baseUrl + "getData.php";
        Request<String> request = new ProvincesRequest(this, Request.Method.POST, url, new ProvincesListener(this, callback),
                new ServerErrorListenerD(this, callback));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        getRequestQueue(context).add(request);
    }

    public void getCities(String provinceId, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "getData.php";
        Request<String> request = new CitiesRequest(this, Request.Method.POST, url, new CitiesListener(this, callback),
                new ServerErrorListenerD(this, callback), provinceId);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        getRequestQueue(context).add(request);
    }

    /**
     * kind names the list (e.g. visitors, likes, blocked) and is sent under "user".
     */
    public void getExtraUsers(String username, String password, String kind, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "favorites.php";
        // The User list comes back through readData, so a reply whose "ok" is false ends in
        // onError with the server's "msg".
        Request<String> request = new UserAccountRequest(this, Request.Method.POST, url, new ExtraUsersListener(this, callback),
                new ListLoadErrorListener(this, callback), username, password, kind);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        getRequestQueue(context).add(request);
    }

    /**
     * The User goes to onResponse; a refusal goes to onError, since callers use the User unchecked.
     */
    public void getPersonData(String username, String password, String user, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "getPersonData.php";
        Request<String> request = new UserInfoRequest(this, Request.Method.POST, url, new UserDataResponseListener(this, callback),
                new PersonDataErrorListener(this, callback), username, password, user);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        getRequestQueue(context).add(request);
    }

    public void sendVisit(String username, String password, String user, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "visit.php";
        Request<String> request = new UserAccountRequest(this, Request.Method.POST, url, new ResultResponseHandler(this, callback),
                new ServerConnectionErrorListener(this, callback), username, password, user);
        // A visit is recorded with a single try and no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        getRequestQueue(context).add(request);
    }

    public void blockUser(String username, String password, String user, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "block.php";
        Request<String> request = new UserAccountRequest(this, Request.Method.POST, url, new SimpleResultResponseHandler(this, callback),
                new ServerUnreachableListener(this, callback), username, password, user);
        // Block and unblock share SimpleResultResponseHandler and ServerUnreachableListener and
        // differ only in the endpoint.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        getRequestQueue(context).add(request);
    }

    public void unblockUser(String username, String password, String user, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "unblock.php";
        Request<String> request = new UserAccountRequest(this, Request.Method.POST, url, new SimpleResultResponseHandler(this, callback),
                new ServerUnreachableListener(this, callback), username, password, user);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        getRequestQueue(context).add(request);
    }

    public void setOnline(String username, String token, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "online.php";
        // Both listeners get the holder rather than callback, so the flag is reset on a reply and
        // on a failure alike.
        ResetStateHolder holder = new ResetStateHolder(callback);
        Request<String> request = new OnlineRequest(this, Request.Method.POST, url, new TokenResponseListener(this, holder),
                new MessageErrorListener(this, holder), username, token);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        // The flag is raised just before the request is queued and stays true until the holder
        // forwards an outcome.
        onlineRequestPending = true;
        getRequestQueue(context).add(request);
    }

    public void sendTicket(String username, String password, String text, String tid, String photo, String section,
                           Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "tickets.php";
        Request<String> request = new TicketReplyRequest(this, Request.Method.POST, url, new TicketReplyResponseListener(this, callback),
                new ServerErrorListenerG(this, callback), username, password, text, tid, photo, section);
        // Ticket replies are sent once, with no retries, like chat messages below.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        getRequestQueue(context).add(request);
    }

    /**
     * The page's conversations go to onResponse; a refusal goes to onError, since the caller uses
     * the list unchecked.
     */
    public void getConversations(String username, String password, int page, Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "conversations.php";
        Request<String> request = new ConversationsRequest(this, Request.Method.POST, url, new ConversationsListener(this, callback),
                new ListLoadErrorListener(this, callback), username, password, page);
        // The page number is sent with the request, so each page is a separate request with its
        // own retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        getRequestQueue(context).add(request);
    }

    /**
     * Messages with a smaller id than smallerThanId, as a List of ChatMessage.
     */
    public void getChatMessages(String username, String password, String contact, String smallerThanId,
                                Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "messages.php";
        Request<String> request = new ContactMessageRequest(this, Request.Method.POST, url, new ChatMessageListResponseListener(this, callback),
                new ServerErrorListenerB(this, callback), username, password, contact, smallerThanId);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        getRequestQueue(context).add(request);
    }

    public void sendChat(String username, String password, String text, String contact, String photo,
                         Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "sendMessage.php";
        Request<String> request = new ChatSendRequest(this, Request.Method.POST, url, new MessageResponseListener(this, callback),
                new MessageErrorListener(this, callback), username, password, text, contact, photo);
        // Sending a chat message uses a single try, so Volley never posts the same message twice.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        getRequestQueue(context).add(request);
    }

    public void sendSeenOnly(String username, String password, String messageId, String contact,
                             Context context, ResponseCallback callback) {
        loadApiLink(context);
        String url = baseUrl + "seen.php";
        // The seen mark shares register's status listener but keeps the usual five retries.
        Request<String> request = new SeenRequest(this, Request.Method.POST, url, new JsonStatusListener(this, callback),
                new ServerErrorListenerG(this, callback), username, password, messageId, contact);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1f));
        getRequestQueue(context).add(request);
    }

    /**
     * Reads {"ok":true,"data":[...]} into a list of the given type; on a false "ok" or a reply that
     * does not parse, calls onError and returns null.
     */
    List<?> readData(String response, Type type, ResponseCallback callback) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing "ok" throws and reaches the catch with the fixed parse-error text; for
            // example, {"ok":false,"msg":"x"} calls onError("x") and returns null.
            if (!json.getBoolean("ok")) {
                callback.onError(json.getString("msg"));
                return null;
            }
            // Only the "data" array is turned back into text and handed to Gson with the caller's
            // type.
            return jsonParser.fromJson(json.getJSONArray("data").toString(), type);
        } catch (Exception e) {
            callback.onError("خطا در تجزیه اطلاعات دریافتی");
            return null;
        }
    }

    /**
     * Reads a bare JSON array (no ok/msg envelope, as getData.php answers) into a list.
     */
    List<?> readArray(String response, Type type, ResponseCallback callback) {
        try {
            // No envelope is checked here; any reply that Gson reads as the list type counts as
            // success.
            List<?> list = jsonParser.fromJson(response, type);
            if (list != null)
                return list;
        } catch (Exception ignored) {
        }
        // A null from Gson and a thrown parse error both reach this one error message.
        callback.onError("خطا در تجزیه اطلاعات دریافتی");
        return null;
    }

    /**
     * getExtraUsers' reply: a List of User.
     */
    public static class ExtraUsersListener implements Response.Listener<String> {
        public final ApiClient client;
        public final ResponseCallback callback;

        public ExtraUsersListener(ApiClient client, ResponseCallback callback) {
            this.client = client;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            List<?> users = client.readData(response, new ExtraUserListType(this).getType(), callback);
            // A null means readData has already reported the error, so no second callback is made.
            if (users != null)
                callback.onResponse(true, users);
        }
    }

    /**
     * getConversations' reply: a List of Conversation.
     */
    public static class ConversationsListener implements Response.Listener<String> {
        public final ApiClient client;
        public final ResponseCallback callback;

        public ConversationsListener(ApiClient client, ResponseCallback callback) {
            this.client = client;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            List<?> conversations = client.readData(response, new ConversationListType(this).getType(), callback);
            // This follows the same rule: a null list means onError has already run.
            if (conversations != null)
                callback.onResponse(true, conversations);
        }
    }

    /**
     * getProvinces' reply: a List of Provinces.
     */
    public static class ProvincesListener implements Response.Listener<String> {
        public final ApiClient client;
        public final ResponseCallback callback;

        public ProvincesListener(ApiClient client, ResponseCallback callback) {
            this.client = client;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            // getData.php replies have no ok/msg envelope, which is why readArray is used here
            // rather than readData.
            List<?> provinces = client.readArray(response, new ProvincesListType(this).getType(), callback);
            if (provinces != null)
                callback.onResponse(true, provinces);
        }
    }

    /**
     * getCities' reply: a List of Provinces, one per city.
     */
    public static class CitiesListener implements Response.Listener<String> {
        public final ApiClient client;
        public final ResponseCallback callback;

        public CitiesListener(ApiClient client, ResponseCallback callback) {
            this.client = client;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            // Cities are read through their own type token into Provinces items, so each city
            // exposes the same fields, such as the title.
            List<?> cities = client.readArray(response, new ProvincesListTypeB(this).getType(), callback);
            if (cities != null)
                callback.onResponse(true, cities);
        }
    }

    /**
     * Owner type of ChatMessageListType; getChatMessages reads its reply through
     * ChatMessageListResponseListener.
     */
    public static class ChatMessagesHolder {
    }

    /**
     * Clears onlineRequestPending when setOnline's reply or failure arrives, then passes it on.
     */
    public static class ResetStateHolder implements ResponseCallback {
        public final ResponseCallback callback;

        public ResetStateHolder(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(boolean success, Object result) {
            // Clearing before forwarding means a setOnline started from inside the forwarded
            // callback keeps its own flag raised; the reverse order would clear it.
            new ClearFlagRunnable(this).run();
            callback.onResponse(success, result);
        }

        @Override
        public void onError(String message) {
            // The flag is cleared in the same order on failure before the message is passed on.
            new ClearFlagRunnable(this).run();
            callback.onError(message);
        }
    }
}
