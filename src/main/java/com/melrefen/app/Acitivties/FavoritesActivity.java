/*
 * Shows one of several user lists, chosen by a key passed in the "uu" extra. start builds that
 * intent. onCreate reads the key, sets the title and asks ApiClient.getExtraUsers for the list
 * with the stored username and password. Each key gets its own callback class, which receives this
 * activity. The loading dialog opens before the switch, so every branch has to lead either to a
 * callback or to dismissing it.
 */
package com.melrefen.app.Acitivties;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.listeners.BlockersCallback;
import app.listeners.VisitorsCallback;
import app.listeners.MyFavoritesCallback;
import app.listeners.AdmirersCallback;
import app.listeners.BlockedUsersCallback;
import app.network.ApiClient;
import app.network.ChatDatabase;
import app.ui.ProgressDialogHelper;

import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;

public class FavoritesActivity extends BaseActivity {

    public RecyclerView listView;
    public TextView titleView;
    public FontAwesome backButton;

    public ApiClient api = new ApiClient();
    public ChatDatabase database = new ChatDatabase(this);
    public ProgressDialogHelper loadingHelper = new ProgressDialogHelper();

    /**
     * Stays empty when the extras are missing; an empty or unknown key falls to the default
     * branch.
     */
    public String listKind = "";

    /**
     * Callers must pass one of the keys handled in onCreate's switch; any other value closes the
     * screen right after it opens.
     */
    public static void start(String listKind, Context context) {
        Intent intent = new Intent(context, FavoritesActivity.class);
        intent.putExtra("uu", listKind);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        Bundle bundle = getIntent().getExtras();
        // finish does not stop onCreate, so setup continues. With listKind still empty, the switch
        // reaches its default branch and finishes again.
        if(bundle == null || bundle.isEmpty()) {
            finish();
        } else {
            listKind = bundle.getString("uu");
        }

        backButton = findViewById(R.id.favoriteActivity_img_back);
        titleView = findViewById(R.id.favoriteActivity_tv_title);
        listView = findViewById(R.id.favoriteActivity_rv);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadingHelper.showFetching(FavoritesActivity.this);
        switch (listKind) {
            case "vvv":
                titleView.setText("کسانی که پروفایل من را مشاهده کرده اند");
                // Every branch sends the same credentials and passes its key through unchanged;
                // only the title and the callback class differ.
                api.getExtraUsers(database.getUsername(), database.getPassword(), "vvv", FavoritesActivity.this,
                        new VisitorsCallback(FavoritesActivity.this));
                break;
            case "llkk":
                titleView.setText("لیست علاقه مندی من");
                api.getExtraUsers(database.getUsername(), database.getPassword(), "llkk", FavoritesActivity.this,
                        new MyFavoritesCallback(FavoritesActivity.this));
                break;
            case "lvv":
                titleView.setText("لیست علاقه مندان من");
                api.getExtraUsers(database.getUsername(), database.getPassword(), "lvv", FavoritesActivity.this,
                        new AdmirersCallback(FavoritesActivity.this));
                break;
            case "bl":
                titleView.setText("لیست بلاک های من");
                api.getExtraUsers(database.getUsername(), database.getPassword(), "bl", FavoritesActivity.this,
                        new BlockedUsersCallback(FavoritesActivity.this));
                break;
            case "blksv":
                titleView.setText("لیست بلاک کنندگان من");
                api.getExtraUsers(database.getUsername(), database.getPassword(), "blksv", FavoritesActivity.this,
                        new BlockersCallback(FavoritesActivity.this));
                break;
            default:
                // No request was made, so the dialog opened above is closed here before leaving.
                loadingHelper.dismissDelayed();
                finish();
                break;
        }
    }
}
