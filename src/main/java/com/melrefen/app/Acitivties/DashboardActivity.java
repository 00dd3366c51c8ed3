/*
 * Runs the signed-in user's main screen, where a bottom menu switches between four panels:
 * dashboard, messages, plans and search. onCreate checks the stored credentials with a login call,
 * finds the views, wires the bottom menu and the drawer header, and picks the first panel from the
 * "job" intent extra. Each show method shows its own panel, hides the other three, recolors the
 * menu icons and sends a network request whose callback fills that panel's RecyclerView. Search
 * filters are kept in the search fields: the search button resets them, listeners change them, and
 * loadSearchResults sends them one page at a time. Two self-rescheduling loops run beside this:
 * pollStatus reports online status while isResumed is true, and updateUnreadBadge recounts unread
 * conversations from the local database every second.
 */
package com.melrefen.app.Acitivties;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.listeners.DashboardActionHandler;
import app.listeners.DashboardFilterOpenClickListener;
import app.listeners.DashboardBackClickListener;
import app.listeners.DashboardCancelClickListener;
import app.listeners.DashboardCitySelectListener;
import app.listeners.DashboardExpandClickListener;
import app.listeners.DashboardGenderCheckListener;
import app.listeners.DashboardSortApplyClickListener;
import app.listeners.DashboardHouseStatusListener;
import app.listeners.DashboardLocationCallback;
import app.listeners.DashboardProfileListener;
import app.listeners.DashboardProvinceSelectListener;
import app.listeners.DashboardRangeListener;
import app.listeners.DashboardRefresher;
import app.listeners.DashboardReloadClickListener;
import app.listeners.DashboardSortListener;
import app.listeners.FontAwesomeColorHelper;
import app.listeners.CancelDialogListener;
import app.listeners.ConfirmExitListener;
import app.listeners.UpdateResponseListener;

import app.adapters.ConversationAdapter;
import app.adapters.GoldenUserAdapter;
import app.adapters.PlanAdapter;
import app.adapters.SearchUserAdapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.melrefen.app.Models.Conversation;
import com.melrefen.app.Models.Provinces;
import com.melrefen.app.Models.User;
import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;

import app.network.AccountRequest;
import app.network.ApiClient;
import app.network.ChatDatabase;
import app.network.SearchErrorListener;
import app.network.ImageLoader;
import app.network.ListResponseHandler;
import app.network.VersionCheckRequest;
import app.network.NetworkErrorListener;
import app.network.PushPreferences;
import app.network.ServerErrorListenerI;
import app.network.UserListResponseListener;
import app.network.GoldenUsersResponseListener;
import app.network.UserSearchRequest;
import app.network.CredentialsRequest;
import app.network.VersionCheckResponseHandler;
import app.network.VoidErrorListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import app.scroll.ScrollListener;
import app.scroll.ScrollPaginator;

import app.ui.PersianDigits;
import app.ui.ProgressDialogHelper;
import app.ui.RateUsDialog;
import app.ui.RequestLauncher;


import de.hdodenhof.circleimageview.CircleImageView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Iterator;
import java.util.List;

/**
 * Also receives drawer menu selections, but the drawer menu is cleared in onCreate, so only the
 * header rows wired there respond to taps.
 */
public class DashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Reused for every conversation fetch; showMessages points it at conversationRecycler and at a
     * DashboardRefresher each time a fetch succeeds.
     */
    public ScrollPaginator conversationScrollHelper = new ScrollPaginator();
    /**
     * Created by whichever comes first with data, refreshConversationList or the showMessages
     * callback; later calls swap in a new conversations list on the same adapter instead of
     * building a new one.
     */
    public ConversationAdapter conversationAdapter;
    public LinearLayoutManager conversationLayoutManager;
    public SearchUserAdapter searchAdapter;
    /**
     * The "job" extra from the launching intent: "plan" opens the plans panel, "messages" opens
     * the messages panel, and any other value, or no extra, opens the dashboard.
     */
    public String jobExtra = "";
    /**
     * Reset to 0 by showMessages and sent as the page of the conversation request.
     */
    public int pageIndex = 0;
    /**
     * Search page sent with each search request; 0 marks a fresh search, which shows the progress
     * dialog and rebuilds the adapter, while higher pages append; a failed later page steps it
     * back by one.
     */
    public int searchPage = 0;
    public TextView toolbarTitle;
    public TextView navNameText;
    public TextView navPlanText;
    public CircleImageView navProfileImage;
    public RecyclerView conversationRecycler;
    public RecyclerView searchRecycler;
    public RecyclerView planRecycler;
    public RecyclerView goldenUsersRecycler;
    public FontAwesome dashboardButton;
    public FontAwesome messagesButton;
    public FontAwesome plansButton;
    public FontAwesome searchButton;
    public LinearLayout dashboardLayout;
    public LinearLayout messagesLayout;
    public LinearLayout plansLayout;
    public LinearLayout searchLayout;
    public LinearLayout profileEditLayout;
    public LinearLayout settingsLayout;
    public LinearLayout rulesLayout;
    public LinearLayout pushNotifLayout;
    public LinearLayout exitLayout;
    public LinearLayout supportLayout;
    public TextView unreadCountText;
    public Switch pushSwitch;
    public PushPreferences settingsStore;
    /**
     * While true, onBackPressed dismisses both option snackbars and clears the flag instead of
     * changing panels.
     */
    public boolean searchPanelOpen = false;
    /**
     * True from onCreate or onResume until onPause; pollStatus returns without a request while it
     * is false, which ends the status loop at its next tick.
     */
    public boolean isResumed = false;
    /**
     * One dialog helper shared by the search progress dialog, the messages warning dialog and
     * error messages, so opening one dismisses or replaces another.
     */
    public ProgressDialogHelper loadingHelper = new ProgressDialogHelper();
    public ApiClient apiClient = new ApiClient();
    /**
     * Built during field initialization with the activity as context, before onCreate runs; it
     * holds the stored username, password and token plus the cached conversations that the unread
     * badge counts.
     */
    public ChatDatabase dbHelper = new ChatDatabase(this);
    public TextView nameText;
    public TextView planText;
    public TextView descriptionText;
    public TextView cityText;
    public TextView provinceText;
    public TextView vazTaholText;
    public TextView birthdayText;
    public TextView signupDateText;
    public TextView skinColorText;
    public TextView weightText;
    public TextView heightText;
    public TextView healthStatusText;
    public TextView beautyStatusText;
    public TextView styleText;
    public TextView houseStatusText;
    public TextView carStatusText;
    public TextView economyStatusText;
    public Button visitsButton;
    public Button likesButton;
    public Button likersButton;
    public Button blocksButton;
    public Button blockersButton;
    public TextView visitCountText;
    public CircleImageView profileImage;
    public FontAwesome searchOptionButton;
    public FontAwesome sortOptionButton;
    public Spinner provinceSpinner;
    public Spinner citySpinner;
    public TextView seekRangeText;
    public Snackbar sortSnackbar;
    public Snackbar filterSnackbar;
    public List<Provinces> cities;
    public List<Provinces> provinces;
    /**
     * Each search filter starts at -1, is reset to -1 whenever the search button is tapped, and is
     * sent to the server by loadSearchResults exactly as it stands.
     */
    public int searchProvinceId = -1;
    public int searchCityId = -1;
    public int searchMinAge = -1;
    public int searchMaxAge = -1;
    public int searchGender = -1;
    public int searchHouseStatus = -1;
    public int searchProfileType = -1;
    public int searchSort = -1;
    /**
     * Created on the first successful first-page search and reused after that; its listener is
     * rebuilt on every first page.
     */
    public ScrollPaginator searchScrollHelper;

    /**
     * Static, so the value is shared by every instance; onCreate sets it so the next showMessages
     * shows the payment warning dialog once and then clears it.
     */
    public static boolean conversationsStale = false;

    /**
     * Back steps out in this order: close the open drawer, then close the search option snackbars,
     * then return from any other panel to the dashboard, and only on the dashboard ask whether to
     * leave the app.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (searchPanelOpen) {
            filterSnackbar.dismiss();
            sortSnackbar.dismiss();
            searchPanelOpen = false;
        } else if (dashboardLayout.getVisibility() != View.VISIBLE) {
            showDashboard();
        } else {
            // The confirm and cancel buttons are handled by ConfirmExitListener and
            // CancelDialogListener, both built around this activity.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("آیا مطمئن هستید؟")
                    .setContentText("آیا برای خروج از برنامه اطمینان دارید ؟")
                    .setConfirmText("آره، بریم بیرون")
                    .setConfirmClickListener(new ConfirmExitListener(this))
                    .setCancelText("نه، میمونم اینجا").setCancelClickListener(new CancelDialogListener(this)).show();
        }
    }

    /**
     * Order matters here: settingsStore and isResumed are set before pollStatus, all view fields
     * are found before the first show method runs, and the push switch listener is attached before
     * the switch gets its stored value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Both result callbacks are empty, so nothing on this screen depends on how
        // RequestLauncher finishes.
        RequestLauncher.start(this, new RequestLauncher.ResultListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });

        settingsStore = new PushPreferences(this);
        // Marks the conversations stale so that the first showMessages on this instance shows the
        // warning dialog.
        conversationsStale = true;
        // pollStatus returns at once while isResumed is false, so the flag has to be set first for
        // the status loop to start here.
        isResumed = true;
        pollStatus();
        Intent intent = getIntent();
        // The extras are checked for null and for emptiness before reading, so a plain launch
        // leaves jobExtra as the empty string.
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            jobExtra = intent.getExtras().getString("job", "");
        }
        // finish() only schedules the activity to close; the view setup below still runs, so the
        // views are set up even when no user is stored.
        if (dbHelper.isUserEmpty()) {
            finish();
        } else {
            // A successful login does nothing here; a rejected one deletes the local user, message
            // and conversation data and sends the user to MainActivity's login flow, and a request
            // error only shows the message and closes this screen.
            apiClient.login(dbHelper.getUsername(), dbHelper.getPassword(), this, new ApiClient.ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object response) {
                    String message = (String) response;
                    if (!success) {
                        Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                        dbHelper.clearUser();
                        dbHelper.clearMessagesCache();
                        dbHelper.clearMessages();
                        // The conversations table is also emptied with raw SQL here, next to the
                        // helper calls that clear the other stored data.
                        dbHelper.getWritableDatabase().execSQL("DELETE FROM conversations");
                        dbHelper.clearChatTickets();
                        Intent homeIntent = new Intent(DashboardActivity.this, MainActivity.class);
                        // CLEAR_TOP together with the GO and ACTIVITY extras routes MainActivity
                        // straight to login instead of its normal start.
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        homeIntent.putExtra("GO", true);
                        homeIntent.putExtra("ACTIVITY", "login");
                        startActivity(homeIntent);
                        finish();
                    }
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        // The four panel layouts; each show method makes exactly one of them visible, and
        // onBackPressed and onResume read their visibility to know which panel is current.
        dashboardLayout = findViewById(R.id.dashboardActivity_ll_dashboard);
        messagesLayout = findViewById(R.id.dashboardActivity_ll_messages);
        plansLayout = findViewById(R.id.dashboardActivity_ll_plans);
        searchLayout = findViewById(R.id.dashboardActivity_ll_search);

        dashboardButton = findViewById(R.id.dashboardActivity_btn_dashboard);
        messagesButton = findViewById(R.id.dashboardActivity_btn_messages);
        plansButton = findViewById(R.id.dashboardActivity_btn_plans);
        searchButton = findViewById(R.id.dashboardActivity_btn_search);

        conversationRecycler = findViewById(R.id.dashboardActivity_rv_conversation);
        searchRecycler = findViewById(R.id.dashboardActivity_rv_search);
        planRecycler = findViewById(R.id.dashboardActivity_rv_plan);
        goldenUsersRecycler = findViewById(R.id.info_golden_users);

        searchOptionButton = findViewById(R.id.dashboardActivity_btn_search_search_option);
        sortOptionButton = findViewById(R.id.dashboardActivity_btn_search_sort_option);

        profileImage = findViewById(R.id.dashboardActivity_img_profile);
        nameText = findViewById(R.id.dashboardActivity_tv_name);
        planText = findViewById(R.id.dashboardActivity_tv_plan);
        descriptionText = findViewById(R.id.dashboardActivity_tv_description);

        cityText = findViewById(R.id.dashboardActivity_tv_city);
        provinceText = findViewById(R.id.dashboardActivity_tv_province);
        vazTaholText = findViewById(R.id.dashboardActivity_tv_vazTahol);
        birthdayText = findViewById(R.id.dashboardActivity_tv_birthday);
        signupDateText = findViewById(R.id.dashboardActivity_tv_signup_date);
        skinColorText = findViewById(R.id.dashboardActivity_tv_skincolor);
        weightText = findViewById(R.id.dashboardActivity_tv_weight);
        heightText = findViewById(R.id.dashboardActivity_tv_height);
        healthStatusText = findViewById(R.id.dashboardActivity_tv_healthStatus);
        beautyStatusText = findViewById(R.id.dashboardActivity_tv_beautyStatus);
        styleText = findViewById(R.id.dashboardActivity_tv_style);
        houseStatusText = findViewById(R.id.dashboardActivity_tv_houseStatus);
        carStatusText = findViewById(R.id.dashboardActivity_tv_carStatus);
        economyStatusText = findViewById(R.id.dashboardActivity_tv_economyStatus);
        visitCountText = findViewById(R.id.dashboardActivity_tv_visitCount);

        visitsButton = findViewById(R.id.dashboardActivity_btn_visits);
        likesButton = findViewById(R.id.dashboardActivity_btn_likes);
        likersButton = findViewById(R.id.dashboardActivity_btn_likers);
        blocksButton = findViewById(R.id.dashboardActivity_btn_blocks);
        blockersButton = findViewById(R.id.dashboardActivity_btn_blockers);

        toolbarTitle = findViewById(R.id.toolbar_text);
        unreadCountText = findViewById(R.id.message_unread_count);

        // Each bottom menu button opens its panel; the search button also rebuilds the whole
        // search UI on every tap.
        dashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDashboard();
            }
        });
        // Each tap starts a new search: every filter and the page go back to -1 and 0, both option
        // snackbars are rebuilt with fresh listeners, the provinces are fetched again and the
        // first page is loaded.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPage = 0;
                searchProvinceId = -1;
                searchCityId = -1;
                searchMinAge = -1;
                searchMaxAge = -1;
                searchGender = -1;
                searchHouseStatus = -1;
                searchProfileType = -1;
                searchSort = -1;
                toolbarTitle.setText("جستجوی کاربران");
                searchLayout.setVisibility(View.VISIBLE);
                plansLayout.setVisibility(View.GONE);
                messagesLayout.setVisibility(View.GONE);
                dashboardLayout.setVisibility(View.GONE);
                FontAwesomeColorHelper.setIconColor(DashboardActivity.this, R.color.bottom_menu_color_selected, searchButton);
                FontAwesomeColorHelper.setIconColor(DashboardActivity.this, R.color.bottom_menu_color, messagesButton);
                FontAwesomeColorHelper.setIconColor(DashboardActivity.this, R.color.bottom_menu_color, plansButton);
                FontAwesomeColorHelper.setIconColor(DashboardActivity.this, R.color.bottom_menu_color, dashboardButton);
                // An indefinite snackbar anchored to the sort button; its default content is
                // swapped for the inflated sort_layout, so it works as a pop-up panel that stays
                // until it is dismissed.
                Snackbar snackbar = Snackbar.make(sortOptionButton, "", Snackbar.LENGTH_INDEFINITE);
                sortSnackbar = snackbar;
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                View sortLayout = LayoutInflater.from(DashboardActivity.this).inflate(R.layout.sort_layout, null);
                FontAwesome saveSort = sortLayout.findViewById(R.id.savesort);
                FontAwesome cancelSort = sortLayout.findViewById(R.id.cancelsort);
                // Zero padding and removing the default views leave only the inflated layout
                // inside the snackbar.
                layout.setPadding(0, 0, 0, 0);
                layout.removeAllViews();
                layout.addView(sortLayout, 0);
                saveSort.setOnClickListener(new DashboardSortApplyClickListener(DashboardActivity.this));
                cancelSort.setOnClickListener(new DashboardBackClickListener(DashboardActivity.this));
                sortOptionButton.setOnClickListener(new DashboardExpandClickListener(DashboardActivity.this));
                // This local shadows the field of the same name, so it is stored explicitly
                // through DashboardActivity.this for onBackPressed to dismiss later.
                Snackbar filterSnackbar = Snackbar.make(searchOptionButton, "", Snackbar.LENGTH_INDEFINITE);
                DashboardActivity.this.filterSnackbar = filterSnackbar;
                Snackbar.SnackbarLayout filterLayout = (Snackbar.SnackbarLayout) filterSnackbar.getView();
                View filterView = LayoutInflater.from(DashboardActivity.this).inflate(R.layout.filter_layout, null);
                Button cancelFilterButton = filterView.findViewById(R.id.search_btn_cancel);
                Button saveFilterButton = filterView.findViewById(R.id.search_btn_save);
                filterLayout.setPadding(0, 0, 0, 0);
                filterLayout.removeAllViews();
                filterLayout.addView(filterView, 0);
                saveFilterButton.setOnClickListener(new DashboardReloadClickListener(DashboardActivity.this));
                cancelFilterButton.setOnClickListener(new DashboardCancelClickListener(DashboardActivity.this));
                searchOptionButton.setOnClickListener(new DashboardFilterOpenClickListener(DashboardActivity.this));
                // The spinners are stored in fields while the seekbar and radio groups stay local,
                // so only the spinners can be reached from outside this click handler after it
                // returns.
                provinceSpinner = filterView.findViewById(R.id.search_spn_province);
                citySpinner = filterView.findViewById(R.id.search_spn_city);
                CrystalRangeSeekbar rangeSeekbar = filterView.findViewById(R.id.rangeSeekbar5);
                seekRangeText = filterView.findViewById(R.id.seekRange);
                RadioGroup houseStatusGroup = filterView.findViewById(R.id.search_sg_houseStatus);
                RadioGroup genderGroup = filterView.findViewById(R.id.search_sg_sort);
                RadioGroup profileGroup = filterView.findViewById(R.id.search_sg_profile);
                genderGroup.setOnCheckedChangeListener(new DashboardGenderCheckListener(DashboardActivity.this));
                houseStatusGroup.setOnCheckedChangeListener(new DashboardHouseStatusListener(DashboardActivity.this));
                profileGroup.setOnCheckedChangeListener(new DashboardProfileListener(DashboardActivity.this));
                // The province list comes from the server on every search tap, and
                // DashboardLocationCallback handles the result.
                apiClient.getProvinces(DashboardActivity.this, new DashboardLocationCallback(DashboardActivity.this));
                provinceSpinner.setOnItemSelectedListener(new DashboardProvinceSelectListener(DashboardActivity.this));
                citySpinner.setOnItemSelectedListener(new DashboardCitySelectListener(DashboardActivity.this));
                // The age range tops out at 98, and the upper thumb starts at that maximum, so the
                // full range is selected at first.
                rangeSeekbar.setMaxValue(98.0f);
                rangeSeekbar.setMaxStartValue(98.0f);
                rangeSeekbar.setOnRangeSeekbarChangeListener(new DashboardRangeListener(DashboardActivity.this));
                filterSnackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                ((SegmentedGroup) sortLayout.findViewById(R.id.search_sg_sort))
                        .setOnCheckedChangeListener(new DashboardSortListener(DashboardActivity.this));
                // searchPage was just reset to 0, so this request shows the progress dialog and
                // builds a new adapter.
                loadSearchResults();
            }
        });
        messagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessages();
            }
        });
        plansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlans();
            }
        });
        // A long press wipes the local conversations, the message cache and the messages, then
        // returns false so the event is reported as not consumed.
        messagesButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dbHelper.deleteAllConversations();
                dbHelper.clearMessagesCache();
                dbHelper.clearMessages();
                Toast.makeText(DashboardActivity.this, "پاک شد", Toast.LENGTH_LONG).show();
                return false;
            }
        });
        // An empty toolbar title leaves the custom toolbar_text view, which the show methods set,
        // as the only visible title.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer's own menu is emptied; its entries are the header rows below, each with its
        // own click listener.
        navigationView.getMenu().clear();
        // The header rows are all found in the first header view of the navigation drawer.
        profileEditLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.nav_profile_edit);
        navProfileImage = navigationView.getHeaderView(0).findViewById(R.id.nav_profile);
        navNameText = navigationView.getHeaderView(0).findViewById(R.id.nav_name);
        navPlanText = navigationView.getHeaderView(0).findViewById(R.id.nav_plan);
        settingsLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.nav_settings);
        supportLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.nav_support);
        rulesLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.nav_rules);
        exitLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.nav_exit);
        pushNotifLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.nav_push_notif);
        pushSwitch = (Switch) navigationView.getHeaderView(0).findViewById(R.id.nav_push_notif_switch);
        rulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RulesActivity.start(DashboardActivity.this, 1);
            }
        });
        // Prefs are written, and a toast is shown, only when the new switch state differs from the
        // stored one; this keeps the setChecked call below, which sets the stored value, from
        // writing or showing a toast.
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingsStore.isPushEnabled() != isChecked) {
                    if (isChecked) {
                        Toast.makeText(DashboardActivity.this, "فعال شد", Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor edit = settingsStore.preferences.edit();
                        edit.putBoolean("pushNotification", true);
                        edit.apply();
                    } else {
                        Toast.makeText(DashboardActivity.this, "غیرفعال شد", Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor edit = settingsStore.preferences.edit();
                        edit.putBoolean("pushNotification", false);
                        edit.apply();
                    }
                }
            }
        });
        // Tapping the whole row flips the switch, which runs the listener above.
        pushNotifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushSwitch.setChecked(!pushSwitch.isChecked());
            }
        });
        // Runs after the listener is attached; because the value matches the store, the listener's
        // check skips any write.
        pushSwitch.setChecked(settingsStore.isPushEnabled());
        // Logging out clears the same local data as a rejected login, then opens LoginSMSActivity
        // and closes this screen.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper.clearUser();
                dbHelper.clearMessagesCache();
                dbHelper.clearMessages();
                dbHelper.getWritableDatabase().execSQL("DELETE FROM conversations");
                dbHelper.clearChatTickets();
                startActivity(new Intent(DashboardActivity.this, LoginSMSActivity.class));
                finish();
            }
        });
        profileEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, EditProfileActivity.class));
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, SettingActivity.class));
            }
        });
        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, SupportActivity.class));
            }
        });
        // Picks the first panel from the extra; each branch also starts that panel's network
        // request.
        if (!jobExtra.isEmpty() && jobExtra.equals("plan")) {
            showPlans();
        } else if (!jobExtra.isEmpty() && jobExtra.equals("messages")) {
            showMessages();
        } else {
            showDashboard();
        }
        // pollStatus is called a second time here, after the first call near the top of onCreate.
        pollStatus();
        // Forces left-to-right layout on the toolbar, whatever layout direction the rest of the
        // screen uses.
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        ApiClient apiClientInner = apiClient;
        String username = dbHelper.getUsername();
        String password = dbHelper.getPassword();
        UpdateResponseListener listener = new UpdateResponseListener(this);
        // Called before baseUrl is read, the same order used by every request built in this class.
        apiClientInner.loadApiLink(this);
        // The update check goes to "update.php" with the stored credentials, and its result is
        // handled by UpdateResponseListener.
        String updateUrl = apiClientInner.baseUrl + "update.php";
        Request updateRequest = new VersionCheckRequest(apiClientInner, Request.Method.POST, updateUrl,
                new VersionCheckResponseHandler(apiClientInner, listener),
                new VoidErrorListener(apiClientInner, listener),
                username, password);
        // Volley's policy here is a 10-second first timeout with up to 5 retries; a multiplier of
        // 1.0 doubles the timeout on each retry, giving waits of 10, 20, 40, 80, 160 and 320
        // seconds over six attempts.
        updateRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0f));
        apiClientInner.getRequestQueue(this).add(updateRequest);
        // Starts the once-a-second badge loop; it keeps rescheduling itself until the activity is
        // destroyed.
        updateUnreadBadge();
    }

    /**
     * Returning false marks no drawer item as selected; the drawer menu has no items anyway.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    // Refreshes the unread badge once a second
    public final void updateUnreadBadge() {
        // Counts conversations with a positive count, not individual messages: three stored
        // conversations with counts 0, 2 and 5 give a badge of 2, and no unread conversation hides
        // the badge.
        try {
            List<Conversation> conversations = dbHelper.getConversations();
            int unreadCount = 0;
            Iterator<Conversation> iterator = conversations.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getCount() > 0) {
                    ++unreadCount;
                }
            }

            if (unreadCount == 0) {
                unreadCountText.setVisibility(View.GONE);
            } else {
                unreadCountText.setVisibility(View.VISIBLE);
                // The count goes through PersianDigits.toPersianDigits before it is shown.
                unreadCountText.setText(PersianDigits.toPersianDigits(String.valueOf(unreadCount)));
                // With the messages panel open, the list is reloaded from the local table and all
                // of this app's notifications are cleared, since the user is already looking at
                // the conversations.
                if (messagesLayout.getVisibility() == View.VISIBLE) {
                    refreshConversationList();
                    final NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Each pass posts the next one a second later, whether or not the activity is paused; the
        // loop ends once the activity is destroyed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception in the block above is swallowed, so a failing pass still schedules
                // the next one; the no-argument Handler posts back to the thread that created it.
                if (!isDestroyed())
                    DashboardActivity.this.updateUnreadBadge();
            }
        }, 1000);
    }

    /**
     * Runs from onCreate, onResume and the dashboard button, so each visit reloads the golden
     * users and the profile and may show the rating prompt; button listeners are set again on
     * every call.
     */
    public final void showDashboard() {
        boolean showRateDialog = false;
        dashboardLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        messagesLayout.setVisibility(View.GONE);
        plansLayout.setVisibility(View.GONE);
        try {
            // The whole rating check is wrapped in a try, so a preferences failure only skips the
            // prompt and the dashboard still loads.
            SharedPreferences prefs = getSharedPreferences("melrefen_thirdtime", MODE_PRIVATE);
            // Once this flag is true the counter is no longer read or advanced, and the prompt
            // never appears.
            boolean rated = prefs.getBoolean("melrefen_alreadyrate", false);
            if (!rated) {
                // Counts dashboard visits and asks for a rating from the third one on
                SharedPreferences counterPrefs = getSharedPreferences("melrefen_thirdtime", MODE_PRIVATE);
                // The counter and the rated flag live in the same "melrefen_thirdtime" file. Trace:
                // calls with 0, 1 and 2 store 1, 2 and 3 without a dialog. The call that reads 3
                // stores 4 and shows the dialog, and so does every later call. This continues
                // until the flag is true or the counter is -1. onCreate and onResume both reach
                // this code, so it counts calls rather than taps.
                int counter = counterPrefs.getInt("melrefen_thirdtime", 0);
                if (counter != -1) {
                    if (counter == 0) {
                        SharedPreferences.Editor editor = counterPrefs.edit();
                        editor.putInt("melrefen_thirdtime", 1);
                        editor.apply();
                    } else if (counter > 0 && counter < 3) {
                        SharedPreferences.Editor editor = counterPrefs.edit();
                        editor.putInt("melrefen_thirdtime", counter + 1);
                        editor.apply();
                    } else if (counter >= 3) {
                        SharedPreferences.Editor editor = counterPrefs.edit();
                        editor.putInt("melrefen_thirdtime", counter + 1);
                        editor.apply();
                        showRateDialog = true;
                    }
                }
                // The prompt is shown only when the counter branch above has set showRateDialog
                // during this call.
                if (showRateDialog) {
                    RateUsDialog.showRateDialog(this);
                }
            }
        } catch (Exception ignored) {
        }
        toolbarTitle.setText("داشبورد");
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color_selected, dashboardButton);
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color, messagesButton);
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color, searchButton);
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color, plansButton);
        // Each of the five buttons opens FavoritesActivity with its own list code string.
        visitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesActivity.start("vvv", DashboardActivity.this);
            }
        });
        blocksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesActivity.start("bl", DashboardActivity.this);
            }
        });
        blockersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesActivity.start("blksv", DashboardActivity.this);
            }
        });
        likersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesActivity.start("lvv", DashboardActivity.this);
            }
        });
        likesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesActivity.start("llkk", DashboardActivity.this);
            }
        });
        ApiClient apiClientInner = apiClient;
        String username = dbHelper.getUsername();
        String password = dbHelper.getPassword();
        // Golden users are fetched with the stored credentials and shown in a horizontal list; a
        // failed response leaves the old list in place.
        ApiClient.ResponseCallback goldenCallback = new GoldenOwner() {
            @Override
            public void onResponse(boolean success, Object response) {
                List<User> users = (List<User>) response;
                if (success) {
                    // Inside this anonymous callback, "this" is the ResponseCallback instance, not
                    // DashboardActivity. DashboardGoldenUserListener therefore receives the callback
                    // object, a GoldenOwner that carries the activity.
                    GoldenUserAdapter adapter = new GoldenUserAdapter(users, new DashboardGoldenUserListener(this));
                    LinearLayoutManager manager = new LinearLayoutManager(DashboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    goldenUsersRecycler.setLayoutManager(manager);
                    goldenUsersRecycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };
        // Loaded before baseUrl is read to build the getGoldenUsers.php URL.
        apiClientInner.loadApiLink(this);
        String goldenUrl = apiClientInner.baseUrl + "getGoldenUsers.php";
        Request goldenRequest = new CredentialsRequest(apiClientInner, Request.Method.POST, goldenUrl,
                new GoldenUsersResponseListener(apiClientInner, goldenCallback),
                new ServerErrorListenerI(apiClientInner, goldenCallback),
                username, password);
        // Same retry policy as the update check: up to six attempts, each timeout twice as long as
        // the one before.
        goldenRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0f));
        apiClientInner.getRequestQueue(this).add(goldenRequest);
        // The stored username is passed both as the account and as the profile to fetch, so this
        // loads the user's own profile.
        apiClient.getPersonData(dbHelper.getUsername(), dbHelper.getPassword(), dbHelper.getUsername(), this, new UserOwner() {
            @Override
            public void onResponse(boolean success, Object response) {
                User user = (User) response;
                if (!success)
                    return;
                // The same photo goes into the dashboard avatar and the drawer avatar.
                ImageLoader.loadWithFallback(DashboardActivity.this, user.getPhoto(), profileImage);
                ImageLoader.loadWithFallback(DashboardActivity.this, user.getPhoto(), navProfileImage);
                nameText.setText(user.getName());
                navNameText.setText(user.getName());
                // Title and duration are joined before formatting; a title "Gold" with duration 30
                // becomes "Gold( 30 )", then goes through PersianDigits.toPersianDigits.
                planText.setText(PersianDigits.toPersianDigits(user.getPlan_title() + "( " + user.getPlan_duration() + " )"));
                navPlanText.setText(user.getPlan_title());
                descriptionText.setText(user.getDescription());
                cityText.setText(user.getCityTitle());
                provinceText.setText(user.getProvinceTitle());
                vazTaholText.setText(user.getVazTahol());
                birthdayText.setText(user.getBirthDay());
                signupDateText.setText(user.getSignupDate());
                skinColorText.setText(user.getSkinColor());
                weightText.setText(user.getWeight());
                heightText.setText(user.getHeight());
                healthStatusText.setText(user.getHealthStatus());
                beautyStatusText.setText(user.getBeautyRange());
                styleText.setText(user.getStyle());
                houseStatusText.setText(user.getHouseStatus());
                carStatusText.setText(user.getCarStatus());
                economyStatusText.setText(user.getEconomyStatus());
                // A count of 0 or below hides the visit counter instead of showing zero.
                visitCountText.setText(String.valueOf(user.getVisits()));
                visitCountText.setVisibility(user.getVisits() > 0 ? View.VISIBLE : View.GONE);
                // "this" is the UserOwner callback, so UserPhotoClickListener gets the callback
                // object, which carries the activity, together with the loaded user.
                profileImage.setOnClickListener(new UserPhotoClickListener(this, user));
            }

            @Override
            public void onError(String message) {
                // Errors go through loadingHelper's message dialog rather than a toast, unlike the
                // golden-users error.
                loadingHelper.showMessage(DashboardActivity.this, message);
            }
        });
    }

    /**
     * Shows the cached conversations first, then replaces them, and the local table, with the
     * first page from the server.
     */
    public final void showMessages() {
        pageIndex = 0;
        messagesLayout.setVisibility(View.VISIBLE);
        plansLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        dashboardLayout.setVisibility(View.GONE);
        toolbarTitle.setText("گفتگو ها");
        // The warning runs once per stale mark: the flag is cleared before the dialog is built, so
        // a failure inside the try does not bring the dialog back on the next visit.
        if (conversationsStale) {
            conversationsStale = false;
            loadingHelper.dismiss();
            ProgressDialogHelper progressHelper = loadingHelper;
            try {
                progressHelper.dismiss();
                // A new dialog is built only when the helper reports none showing; the helper's
                // showing flag and open count are updated to record it.
                if (!progressHelper.isShowing) {
                    progressHelper.openCount++;
                    progressHelper.isShowing = true;
                    progressHelper.dialog = new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                    progressHelper.dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    progressHelper.dialog.setTitleText("کاربر گرامی\nلطفا از پرداخت مبالغ ناچیز ( مانند 1000 تومان و.. ) از درگاه های بانکی که کاربران معرفی می کنند جدا خودداری کنید. زیرا این درگاه ها جعلی می باشند و اطلاعات کارت بانکی شما را به سرقت میبرند.");
                    progressHelper.dialog.setConfirmText("باشه");
                    // The dialog cannot be cancelled, so only its confirm button closes it.
                    progressHelper.dialog.setCancelable(false);
                    progressHelper.dialog.show();
                }
                progressHelper.isCancelled = false;
            } catch (Exception ignored) {
            }
        }
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color_selected, messagesButton);
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color, searchButton);
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color, plansButton);
        dashboardButton.setTextColor(getResources().getColor(R.color.bottom_menu_color));
        // Draws from the local table straight away, so cached conversations appear before the
        // network answer arrives.
        refreshConversationList();
        apiClient.getConversations(dbHelper.getUsername(), dbHelper.getPassword(), pageIndex, this, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                List<Conversation> conversations = (List<Conversation>) response;
                if (success) {
                    // Mirrors refreshConversationList: the adapter and layout manager are created
                    // once and reused after that.
                    if (conversationAdapter == null) {
                        conversationAdapter = new ConversationAdapter(conversations,
                                new DashboardActionHandler(DashboardActivity.this));
                    } else {
                        // Empties the adapter's old list object, then points the adapter at the
                        // freshly fetched list.
                        conversationAdapter.conversations.clear();
                        conversationAdapter.conversations = conversations;
                        conversationAdapter.notifyDataSetChanged();
                    }
                    if (conversationLayoutManager == null) {
                        conversationLayoutManager = new LinearLayoutManager(DashboardActivity.this, LinearLayoutManager.VERTICAL, false);
                    }
                }
                // A failed fetch leaves the list, its scroll listener and the local table as they are.
                if (!success)
                    return;
                // The adapter and layout manager are attached only if the recycler has none yet,
                // so a repeat visit keeps the ones attached before.
                if (conversationRecycler.getAdapter() == null && conversationAdapter != null) {
                    conversationRecycler.setAdapter(conversationAdapter);
                }
                if (conversationRecycler.getLayoutManager() == null && conversationLayoutManager != null) {
                    conversationRecycler.setLayoutManager(conversationLayoutManager);
                }
                conversationAdapter.notifyDataSetChanged();
                // The paginator is pointed at the conversation list and a DashboardRefresher each
                // time, and the new ScrollListener reads the recycler's current layout manager.
                ScrollPaginator paginator = conversationScrollHelper;
                RecyclerView recycler = conversationRecycler;
                DashboardRefresher refresher = new DashboardRefresher(DashboardActivity.this);
                paginator.recyclerView = recycler;
                paginator.loadMoreListener = refresher;
                RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
                // One load-more listener per list: an earlier one would load a page of its own.
                paginator.recyclerView.clearOnScrollListeners();
                paginator.recyclerView.addOnScrollListener(new ScrollListener(paginator, layoutManager));
                // The local table is replaced with the fetched page; updateUnreadBadge and
                // refreshConversationList read this table, so both follow the latest response.
                dbHelper.deleteAllConversations();
                for (Conversation conversation : conversations) {
                    dbHelper.saveConversation(conversation);
                }
            }

            @Override
            public void onError(String message) {
                // Any exception while showing the toast is swallowed.
                try {
                    Toast.makeText(DashboardActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Each call rebuilds the plan list from a new plans.php request; unlike the other panels it
     * keeps no adapter between calls.
     */
    public final void showPlans() {
        plansLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        messagesLayout.setVisibility(View.GONE);
        dashboardLayout.setVisibility(View.GONE);
        toolbarTitle.setText("پلن ها");
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color_selected, plansButton);
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color, messagesButton);
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color, searchButton);
        FontAwesomeColorHelper.setIconColor(this, R.color.bottom_menu_color, dashboardButton);
        ApiClient apiClientInner = apiClient;
        String username = dbHelper.getUsername();
        String password = dbHelper.getPassword();
        // The response is used as a list without checking the success flag.
        ApiClient.ResponseCallback callback = new PlanOwner() {
            @Override
            public void onResponse(boolean success, Object response) {
                List plans = (List) response;
                LinearLayoutManager layoutManager = new LinearLayoutManager(DashboardActivity.this, LinearLayoutManager.VERTICAL, false);
                // As with the golden-users callback, "this" here is the anonymous
                // ResponseCallback, so DashboardPlanListener is built around the callback (a
                // PlanOwner) rather than the activity.
                PlanAdapter adapter = new PlanAdapter(plans, new DashboardPlanListener(this));
                planRecycler.setAdapter(adapter);
                planRecycler.setLayoutManager(layoutManager);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                loadingHelper.showMessage(DashboardActivity.this, error);
            }
        };
        // Loaded before baseUrl is read to build the plans.php URL; the request uses the same
        // retry policy as the others.
        apiClientInner.loadApiLink(this);
        String plansUrl = apiClientInner.baseUrl + "plans.php";
        Request plansRequest = new AccountRequest(apiClientInner, Request.Method.POST, plansUrl,
                new ListResponseHandler(apiClientInner, callback),
                new NetworkErrorListener(apiClientInner, callback),
                username, password);
        plansRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0f));
        apiClientInner.getRequestQueue(this).add(plansRequest);
    }

    /**
     * Reads the local conversations table; an empty table leaves whatever the recycler already
     * shows, so a list that is displayed is never cleared here.
     */
    public final void refreshConversationList() {
        List<Conversation> conversations = dbHelper.getConversations();
        if (conversations.size() > 0) {
            if (conversationAdapter == null) {
                conversationAdapter = new ConversationAdapter(conversations,
                        new DashboardActionHandler(this));
            } else {
                conversationAdapter.conversations.clear();
                conversationAdapter.conversations = conversations;
                conversationAdapter.notifyDataSetChanged();
            }
            if (conversationLayoutManager == null) {
                conversationLayoutManager = new LinearLayoutManager(this,
                        LinearLayoutManager.VERTICAL, false);
            }
            if (conversationRecycler.getAdapter() == null && conversationAdapter != null) {
                conversationRecycler.setAdapter(conversationAdapter);
            }
            if (conversationRecycler.getLayoutManager() == null && conversationLayoutManager != null) {
                conversationRecycler.setLayoutManager(conversationLayoutManager);
            }
            conversationAdapter.notifyDataSetChanged();
        }
        // Change animations are turned off so the once-a-second refreshes redraw rows without
        // flicker; if the animator is not a SimpleItemAnimator, or is null, the exception is
        // ignored.
        try {
            ((SimpleItemAnimator) conversationRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends one search page with the current filters; page 0 starts a new result list and later
     * pages append to it.
     */
    public final void loadSearchResults() {
        // Only the first page shows the fetching dialog; later pages load quietly while the user
        // scrolls.
        if (searchPage == 0) {
            loadingHelper.showFetching(DashboardActivity.this);
        }
        ApiClient apiClientInner = apiClient;
        String username = dbHelper.getUsername();
        String password = dbHelper.getPassword();
        // The filters and page are copied now, so the request carries the values as they stand at
        // this call even if a listener changes them before it is sent.
        int maxAge = searchMaxAge;
        int minAge = searchMinAge;
        int provinceId = searchProvinceId;
        int cityId = searchCityId;
        int gender = searchGender;
        int houseStatus = searchHouseStatus;
        int profileType = searchProfileType;
        int page = searchPage;
        int sort = searchSort;
        ApiClient.ResponseCallback callback = new SearchOwner() {
            @Override
            public void onResponse(boolean success, Object response) {
                List<User> users = (List<User>) response;
                // Every response closes the progress dialog after a delay, whether or not it
                // succeeded.
                loadingHelper.dismissDelayed();
                if (success) {
                    // A first page, or a missing adapter, rebuilds the adapter, layout manager and
                    // scroll paginator from scratch, dropping earlier results.
                    if (searchPage == 0 || searchAdapter == null) {
                        // "this" here is the anonymous ResponseCallback, not the activity;
                        // DashboardSearchUserListener is handed the callback object.
                        searchAdapter = new SearchUserAdapter(users, new DashboardSearchUserListener(this));
                        LinearLayoutManager layoutManager = new LinearLayoutManager(DashboardActivity.this, LinearLayoutManager.VERTICAL, false);
                        searchRecycler.setLayoutManager(layoutManager);
                        searchRecycler.setAdapter(searchAdapter);
                        searchAdapter.notifyDataSetChanged();

                        if (searchScrollHelper == null) {
                            searchScrollHelper = new ScrollPaginator();
                        }
                        ScrollPaginator paginator = searchScrollHelper;
                        RecyclerView recycler = searchRecycler;
                        // Here too "this" is the anonymous callback, so the load-more hook
                        // SearchLoadMoreListener wraps the callback rather than the activity.
                        SearchLoadMoreListener loadMore = new SearchLoadMoreListener(this);
                        paginator.recyclerView = recycler;
                        paginator.loadMoreListener = loadMore;
                        RecyclerView.LayoutManager recyclerLayoutManager = recycler.getLayoutManager();
                        // Clearing first keeps one load-more listener on the search list even
                        // though this runs on every first page.
                        paginator.recyclerView.clearOnScrollListeners();
                        paginator.recyclerView.addOnScrollListener(new ScrollListener(paginator, recyclerLayoutManager));
                    } else {
                        // Appends a later page. With 7 users shown and 5 new ones, positions 7 to
                        // 11 are reported as inserted and row start 7 / 3 * 3 = 6 is redrawn.
                        int oldSize = searchAdapter.users.size();
                        searchAdapter.users.addAll(users);
                        searchAdapter.notifyItemRangeInserted(oldSize, users.size());
                        // The adapter draws three users a row from the row's first position, so
                        // the row that held the last old user is drawn again to show new ones.
                        searchAdapter.notifyItemChanged(oldSize / 3 * 3);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Errors on later pages only close the progress dialog and step searchPage back,
                // so the next load asks for the failed page again; just the first page reports
                // the message.
                loadingHelper.dismiss();
                if (searchPage == 0) {
                    loadingHelper.showMessage(DashboardActivity.this, error);
                } else {
                    // A later page that fails is forgotten, so the next scroll asks for the same
                    // page again.
                    searchPage--;
                }
            }
        };
        apiClientInner.loadApiLink(this);
        String searchUrl = apiClientInner.baseUrl + "search.php";
        UserListResponseListener responseListener = new UserListResponseListener(apiClientInner, callback);
        SearchErrorListener errorListener = new SearchErrorListener(apiClientInner, callback);
        // The filter values are passed by position with max age before min age, so this order must
        // match the UserSearchRequest constructor.
        Request searchRequest = new UserSearchRequest(apiClientInner, Request.Method.POST, searchUrl,
                responseListener, errorListener,
                username, password, maxAge, minAge, provinceId, cityId,
                gender, houseStatus, profileType, page, sort);
        // Same retry policy as the other requests: up to six attempts, each timeout twice as long
        // as the one before.
        searchRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0f));
        apiClientInner.getRequestQueue(this).add(searchRequest);
    }

    /**
     * Returns true without inflating anything, so the toolbar shows no option items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Clearing the flag stops the status loop the next time pollStatus runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Re-opens whichever of the dashboard, messages or plans panels is visible so its data is
     * fetched again; a visible search panel matches none of these branches and is not reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Runs after isResumed is set, so a loop that ended on pause starts again.
        pollStatus();
        if (dashboardLayout.getVisibility() == View.VISIBLE) {
            showDashboard();
        } else if (messagesLayout.getVisibility() == View.VISIBLE) {
            showMessages();
        } else if (plansLayout.getVisibility() == View.VISIBLE) {
            showPlans();
        }
    }

    // Reports the online status every 7 seconds while the activity is resumed
    public final void pollStatus() {
        // Without this check the loop would keep reporting status while the activity is paused.
        if (!isResumed)
            return;
        // Online status is sent with the stored username and token, not the password.
        apiClient.setOnline(dbHelper.getUsername(), dbHelper.getToken(), this,
                new RefreshOwner() {
                    @Override
                    public void onResponse(boolean success, Object response) {
                        // On success the next round is left to DashboardRefreshRunnable, which
                        // gets this callback, a RefreshOwner carrying the activity, after 7
                        // seconds.
                        new Handler().postDelayed(new DashboardRefreshRunnable(this), 7000L);
                    }

                    @Override
                    public void onError(String message) {
                        // On error pollStatus is called again after 7 seconds, and it still stops
                        // there if the activity has been paused.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pollStatus();
                            }
                        }, 7000L);
                    }
                });
    }

    // The anonymous callbacks that hand themselves to a helper; each carries this activity.
    public abstract class RefreshOwner implements ApiClient.ResponseCallback {
        /**
         * Copies the enclosing instance into a public field, so code that only holds the callback
         * can reach the activity.
         */
        public final DashboardActivity activity = DashboardActivity.this;
    }

    /**
     * Used by loadSearchResults; its instances are passed to DashboardSearchUserListener and
     * SearchLoadMoreListener.
     */
    public abstract class SearchOwner implements ApiClient.ResponseCallback {
        public final DashboardActivity activity = DashboardActivity.this;
    }

    /**
     * Used for the profile callback in showDashboard; the instance is passed to
     * UserPhotoClickListener.
     */
    public abstract class UserOwner implements ApiClient.ResponseCallback {
        public final DashboardActivity activity = DashboardActivity.this;
    }

    /**
     * Used for the golden-users callback in showDashboard; the instance is passed to
     * DashboardGoldenUserListener.
     */
    public abstract class GoldenOwner implements ApiClient.ResponseCallback {
        public final DashboardActivity activity = DashboardActivity.this;
    }

    /**
     * Used for the plans callback in showPlans; the instance is passed to DashboardPlanListener.
     */
    public abstract class PlanOwner implements ApiClient.ResponseCallback {
        public final DashboardActivity activity = DashboardActivity.this;
    }
}
