/*
 * Lets the signed-in user edit their profile. onCreate binds the views, wires each segmented group
 * and spinner to an integer id field, and then calls loadProfile. loadProfile fetches the user's
 * data through ApiClient, fills those ids and views, and then requests the provinces. The submit
 * button checks the ids and texts in a fixed order and posts them as strings to editProfile.php.
 * Tapping the photo opens a bottom dialog; a gallery pick returns through onActivityResult,
 * becomes a Base64 JPEG in encodedPhoto, and is sent by uploadPhoto, which reloads the profile on
 * success.
 */
package com.melrefen.app.Acitivties;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import app.adapters.HintSpinnerAdapter;
import app.listeners.CitySpinnerCallback;
import app.listeners.DialogDismissListener;
import app.listeners.EditProfileCropClickListener;
import app.listeners.EditProfileCropDialogListener;
import app.listeners.EditTextHelper;
import app.listeners.ProfileDatePickerListener;
import app.listeners.ProfileMessageCallback;
import app.listeners.ProfileUpdateCallback;
import app.listeners.ProvinceLoadCallback;

import app.network.ApiClient;
import app.network.ChatDatabase;
import app.network.DeleteRequest;
import app.network.ImageLoader;
import app.network.PhotoEditRequest;
import app.network.ProfileErrorListener;
import app.network.ProfileResponseListener;
import app.network.ProfileUpdateRequest;

import app.ui.ProgressDialogHelper;

import com.melrefen.app.Models.Provinces;
import com.melrefen.app.Models.User;
import com.melrefen.app.Models.bYear;
import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;
import com.melrefen.app.persiandatepicker.PersianDatePickerDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import app.calendar.PersianDate;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity extends AppCompatActivity {

    /**
     * Position 0 of each spinner is a hint row, so the selection handlers subtract one before
     * indexing provinces or cities. For example, spinner position 3 reads list entry 2.
     */
    public Spinner provinceSpinner;
    public Spinner citySpinner;
    public SegmentedGroup vazTaholGroup;
    public SegmentedGroup beautyRangeGroup;
    public SegmentedGroup skinColorGroup;
    public SegmentedGroup heightGroup;
    public SegmentedGroup weightGroup;
    public SegmentedGroup styleGroup;
    public SegmentedGroup healthStatusGroup;
    public SegmentedGroup economyStatusGroup;
    public SegmentedGroup carStatusGroup;
    public SegmentedGroup houseStatusGroup;
    public CircleImageView profileImage;
    public Button birthDayButton;
    public Button submitButton;
    public EditText descriptionEdit;
    public TextView changePhotoText;
    public EditText nameEdit;

    /**
     * Base64 text of the last decoded image. onActivityResult writes it just before calling
     * uploadPhoto, and uploadPhoto reads it once into a local copy.
     */
    public String encodedPhoto;

    /**
     * Set only when loadProfile succeeds. Every field copied into the form below is read from this
     * object right after it is assigned.
     */
    public User user;

    /**
     * Nothing in this class assigns these lists. They must be filled before a spinner row above 0
     * is chosen or the birthday button is tapped, because those handlers call get() on them
     * directly.
     */
    public List<Provinces> provinces;
    public List<Provinces> cities;
    public List<bYear> birthYears;

    /**
     * Each id holds 0 until a value is loaded or chosen, and submit refuses to send while any of
     * them is 0. The listeners below give the group ranges: 1–4 for vazTahol, beauty, skin and
     * height; 1–5 for weight; 1–6 for style and economy; 1–3 for health and house; 1–2 for car.
     */
    public int provinceId = 0;
    public int cityId = 0;
    public int birthDayId = 0;
    public int birthMonthId = 0;
    public int birthYearId = 0;
    public int vazTaholId = 0;
    public int beautyRangeId = 0;
    public int skinColorId = 0;
    public int heightId = 0;
    public int weightId = 0;
    public int styleId = 0;
    public int healthStatusId = 0;
    public int economyStatusId = 0;
    public int carStatusId = 0;
    public int houseStatusId = 0;

    public static final int NONE = 0;

    /**
     * Shared by every request here. Each request shows this dialog first, and its response or
     * error callback calls dismissDelayed.
     */
    public ProgressDialogHelper progressDialog = new ProgressDialogHelper();
    public ApiClient apiClient = new ApiClient();
    /**
     * Supplies the username and password sent with the profile fetch, the profile update, the
     * photo upload and the photo delete.
     */
    public ChatDatabase session = new ChatDatabase(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        provinceSpinner = findViewById(R.id.editProfile_spn_province);
        citySpinner = findViewById(R.id.editProfile_spn_city);

        vazTaholGroup = findViewById(R.id.editProfile_sg_vazTahol);
        beautyRangeGroup = findViewById(R.id.editProfile_sg_beautyRange);
        skinColorGroup = findViewById(R.id.editProfile_sg_skinColor);
        heightGroup = findViewById(R.id.editProfile_sg_height);
        weightGroup = findViewById(R.id.editProfile_sg_weight);
        styleGroup = findViewById(R.id.editProfile_sg_style);
        healthStatusGroup = findViewById(R.id.editProfile_sg_healthStatus);
        economyStatusGroup = findViewById(R.id.editProfile_sg_economyStatus);
        carStatusGroup = findViewById(R.id.editProfile_sg_carStatus);
        houseStatusGroup = findViewById(R.id.editProfile_sg_houseStatus);

        profileImage = findViewById(R.id.editProfile_img_profile);
        birthDayButton = findViewById(R.id.editProfile_btn_bDay);
        submitButton = findViewById(R.id.editProfile_btn_submit);
        descriptionEdit = findViewById(R.id.editProfile_edt_description);
        changePhotoText = findViewById(R.id.editProfile_tv_changePhoto);
        nameEdit = findViewById(R.id.editProfile_edt_name);

        // Each listener reads the group's checked button rather than the argument and maps it to a
        // small integer. When no case matches, such as -1 after the selection is cleared, the
        // field keeps its previous value.
        vazTaholGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.editProfile_rb_mojarad:
                        vazTaholId = 1;
                        break;
                    case R.id.editProfile_rb_motareke:
                        vazTaholId = 2;
                        break;
                    case R.id.editProfile_rb_hamsarMarhom:
                        vazTaholId = 3;
                        break;
                    case R.id.editProfile_rb_motahel:
                        vazTaholId = 4;
                        break;
                }
            }
        });

        // Beauty range buttons 1–4 map to ids 1–4 in the same way as the group above.
        beautyRangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.editProfile_rb_beautyRange1:
                        beautyRangeId = 1;
                        break;
                    case R.id.editProfile_rb_beautyRange2:
                        beautyRangeId = 2;
                        break;
                    case R.id.editProfile_rb_beautyRange3:
                        beautyRangeId = 3;
                        break;
                    case R.id.editProfile_rb_beautyRange4:
                        beautyRangeId = 4;
                        break;
                }
            }
        });

        // Height buttons 1–4 map to ids 1–4.
        heightGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.editProfile_rb_height1:
                        heightId = 1;
                        break;
                    case R.id.editProfile_rb_height2:
                        heightId = 2;
                        break;
                    case R.id.editProfile_rb_height3:
                        heightId = 3;
                        break;
                    case R.id.editProfile_rb_height4:
                        heightId = 4;
                        break;
                }
            }
        });

        // Economy status has six buttons, mapped to ids 1–6.
        economyStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.editProfile_rb_economyStatus1:
                        economyStatusId = 1;
                        break;
                    case R.id.editProfile_rb_economyStatus2:
                        economyStatusId = 2;
                        break;
                    case R.id.editProfile_rb_economyStatus3:
                        economyStatusId = 3;
                        break;
                    case R.id.editProfile_rb_economyStatus4:
                        economyStatusId = 4;
                        break;
                    case R.id.editProfile_rb_economyStatus5:
                        economyStatusId = 5;
                        break;
                    case R.id.editProfile_rb_economyStatus6:
                        economyStatusId = 6;
                        break;
                }
            }
        });

        // Skin colour buttons 1–4 map to ids 1–4.
        skinColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.editProfile_rb_skinColor1:
                        skinColorId = 1;
                        break;
                    case R.id.editProfile_rb_skinColor2:
                        skinColorId = 2;
                        break;
                    case R.id.editProfile_rb_skinColor3:
                        skinColorId = 3;
                        break;
                    case R.id.editProfile_rb_skinColor4:
                        skinColorId = 4;
                        break;
                }
            }
        });

        // The car group has only two buttons, so carStatusId is 1 or 2 once chosen.
        carStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.editProfile_rb_carStatus1:
                        carStatusId = 1;
                        break;
                    case R.id.editProfile_rb_carStatus2:
                        carStatusId = 2;
                        break;
                }
            }
        });

        // Weight buttons 1–5 map to ids 1–5.
        weightGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.editProfile_rb_weight1:
                        weightId = 1;
                        break;
                    case R.id.editProfile_rb_weight2:
                        weightId = 2;
                        break;
                    case R.id.editProfile_rb_weight3:
                        weightId = 3;
                        break;
                    case R.id.editProfile_rb_weight4:
                        weightId = 4;
                        break;
                    case R.id.editProfile_rb_weight5:
                        weightId = 5;
                        break;
                }
            }
        });

        // Style buttons 1–6 map to ids 1–6.
        styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.editProfile_rb_style1:
                        styleId = 1;
                        break;
                    case R.id.editProfile_rb_style2:
                        styleId = 2;
                        break;
                    case R.id.editProfile_rb_style3:
                        styleId = 3;
                        break;
                    case R.id.editProfile_rb_style4:
                        styleId = 4;
                        break;
                    case R.id.editProfile_rb_style5:
                        styleId = 5;
                        break;
                    case R.id.editProfile_rb_style6:
                        styleId = 6;
                        break;
                }
            }
        });

        // Health status buttons 1–3 map to ids 1–3.
        healthStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.editProfile_rb_healthStatus1:
                        healthStatusId = 1;
                        break;
                    case R.id.editProfile_rb_healthStatus2:
                        healthStatusId = 2;
                        break;
                    case R.id.editProfile_rb_healthStatus3:
                        healthStatusId = 3;
                        break;
                }
            }
        });

        // House status buttons 1–3 map to ids 1–3.
        houseStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.editProfile_rb_houseStatus1:
                        houseStatusId = 1;
                        break;
                    case R.id.editProfile_rb_houseStatus2:
                        houseStatusId = 2;
                        break;
                    case R.id.editProfile_rb_houseStatus3:
                        houseStatusId = 3;
                        break;
                }
            }
        });

        // Builds a new picker on every tap. The result is handed to ProfileDatePickerListener with
        // this activity; within this class, only loadProfile writes the birth ids.
        birthDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PersianDate initDate = new PersianDate();
                // Whatever the saved birthday is, the picker always opens on this fixed
                // PersianDate (year 1368, month 1, day 1).
                initDate.setDate(1368, 1, 1);

                PersianDatePickerDialog picker =
                     new PersianDatePickerDialog(EditProfileActivity.this);
                picker.positiveButtonString = "انتخاب";
                picker.negativeButton = "بیخیال";
                picker.todayButton = "امروز";
                picker.actionTextColor = Color.parseColor("#000000");
                picker.todayButtonVisible = false;
                picker.cancelable = false;
                picker.initDate = initDate;
                // The year range comes from the birthYears titles: the last entry sets the minimum
                // and the first sets the maximum. A list ordered from the latest year down
                // therefore gives a proper range.
                picker.minYear = birthYears.get(birthYears.size() - 1).getTitle();
                picker.maxYear = birthYears.get(0).getTitle();
                // This assignment overrides the black colour set a few lines above, so the action
                // text ends up gray.
                picker.actionTextColor = Color.GRAY;
                // typeFace is set through the class name, so this typeface applies to every picker
                // dialog shown afterwards, not just this one.
                PersianDatePickerDialog.typeFace = new FontAwesome(EditProfileActivity.this).getTypeface();
                picker.listener = new ProfileDatePickerListener(EditProfileActivity.this);
                picker.show();
            }
        });

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the hint row. Selecting it leaves provinceId and cityId as they
                // were and loads no cities.
                if (i > 0) {
                    provinceId = Integer.parseInt(provinces.get(i - 1).getId());
                    // Cities load only after a province is picked. CitySpinnerCallback receives
                    // them, and cityId stays 0 until a city row above 0 of this province is
                    // chosen.
                    cityId = 0;
                    apiClient.getCities(provinces.get(i - 1).getId(), EditProfileActivity.this, new CitySpinnerCallback(EditProfileActivity.this));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Only reached when the spinner loses its selection entirely. Choosing the hint
                // row does not come here.
                provinceId = 0;
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // As with provinces, the hint row at position 0 is ignored, so cityId keeps its
                // value. A real row sets cityId from the id string of cities entry i - 1.
                if (i > 0) {
                    cityId = Integer.parseInt(cities.get(i - 1).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Clearing cityId here makes submit stop at the city check.
                cityId = 0;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = EditTextHelper.getText(nameEdit);
                String description = EditTextHelper.getText(descriptionEdit);

                // Checks run in a fixed order and only the first failing one shows its toast. For
                // example, with a province chosen but cityId 0, the city message appears and
                // nothing after it is checked. Nothing is sent until every id is non-zero and both
                // texts are non-empty.
                if (provinceId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا استان محل سکونت خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                } else if (cityId == 0) {
                    Toast.makeText(EditProfileActivity.this, "طفا شهر مورد سکونت خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                } else if (name.isEmpty()) {
                    Toast.makeText(EditProfileActivity.this, "نام نمی تواند خالی باشد", Toast.LENGTH_LONG).show();
                } else if (birthDayId == 0 || birthMonthId == 0 || birthYearId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا تاریخ تولد خود را به درستی انتخاب نمایید", Toast.LENGTH_LONG).show();
                } else if (description.isEmpty()) {
                    Toast.makeText(EditProfileActivity.this, "ورود توضیحات شخصی الزامی می باشد", Toast.LENGTH_LONG).show();
                } else if (vazTaholId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا وضعیت تاهل خود را مشخص نمایید", Toast.LENGTH_LONG).show();
                } else if (beautyRangeId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا سطح زیبایی خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                } else if (skinColorId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا رنگ پوست خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                } else if (heightId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا بلندی قد خود را تعیین نمایید", Toast.LENGTH_LONG).show();
                } else if (weightId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا وزن خود را مشخص نمایید", Toast.LENGTH_LONG).show();
                } else if (styleId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا تیپ خود را مشخص نمایید", Toast.LENGTH_LONG).show();
                } else if (healthStatusId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا وضعیت سلامتی خود را مشخص نمایید", Toast.LENGTH_LONG).show();
                } else if (economyStatusId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا وضعیت اقتصادی خود را تعیین کنید", Toast.LENGTH_LONG).show();
                } else if (carStatusId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا وضعیت خودرو را تعیین نمایید", Toast.LENGTH_LONG).show();
                } else if (houseStatusId == 0) {
                    Toast.makeText(EditProfileActivity.this, "لطفا وضعیت مسکن خود را تعیین نمایید", Toast.LENGTH_LONG).show();
                } else {

                    // The fetching dialog stays up until ProfileMessageCallback is reached through
                    // the response or error listener.
                    progressDialog.showFetching(EditProfileActivity.this);
                    ProfileMessageCallback callback = new ProfileMessageCallback(EditProfileActivity.this);
                    // loadApiLink runs before baseUrl is read, so the URL is built from whatever
                    // that call sets. The same order is used in the delete and upload paths.
                    apiClient.loadApiLink(EditProfileActivity.this);
                    String url = apiClient.baseUrl + "editProfile.php";
                    // The literal 1 is Volley's Request.Method.POST value. Each id is sent as its
                    // decimal string, so a skinColorId of 3 goes out as "3". The arguments must
                    // follow ProfileUpdateRequest's parameter order, since all of them after the
                    // listeners are plain strings.
                    Request<String> request = new ProfileUpdateRequest(
                            apiClient,
                            1,
                            url,
                            new ProfileResponseListener(apiClient, callback),
                            new ProfileErrorListener(apiClient, callback),
                            session.getUsername(),
                            session.getPassword(),
                            EditTextHelper.getText(nameEdit),
                            birthDayId + "",
                            birthMonthId + "",
                            birthYearId + "",
                            EditTextHelper.getText(descriptionEdit),
                            provinceId + "",
                            cityId + "",
                            vazTaholId + "",
                            beautyRangeId + "",
                            skinColorId + "",
                            heightId + "",
                            weightId + "",
                            styleId + "",
                            healthStatusId + "",
                            economyStatusId + "",
                            carStatusId + "",
                            houseStatusId + ""
                    );
                    // Volley's DefaultRetryPolicy adds the timeout times the multiplier on each
                    // retry, so 1.0 doubles it. Up to six attempts run, with timeouts of 10, 20,
                    // 40, 80, 160 and 320 seconds.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
                    apiClient.getRequestQueue(EditProfileActivity.this).add(request);
                }
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater adbInflater = LayoutInflater.from(EditProfileActivity.this);
                // Inflated with a null root because AlertDialog.Builder.setView attaches the view
                // itself.
                @SuppressLint("InflateParams") View dialogView = adbInflater.inflate(R.layout.layout_change_profile_picture, null, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
                builder.setView(dialogView);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();

                // The window exists once create() has returned. Bottom gravity, no dimming and a
                // transparent background make the inflated layout appear as a sheet along the
                // bottom edge.
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog is shown before its buttons are looked up. This works because the
                // lookups go through dialogView, which was inflated above.
                dialog.show();

                Button galleryButton = dialogView.findViewById(R.id.editProfile_btn_gallery);
                Button deleteButton = dialogView.findViewById(R.id.editProfile_btn_delete);

                galleryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chooser is dismissed first, so the picker result arrives with
                        // nothing left open.
                        dialog.dismiss();
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 1 routes the picked image to the branch of onActivityResult
                        // that opens the crop dialog.
                        startActivityForResult(pickPhoto, 1);
                    }
                });

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // This uses ProfileUpdateCallback rather than the message callback used by
                        // submit. What happens after the delete, such as refreshing the photo, is
                        // decided there.
                        progressDialog.showFetching(EditProfileActivity.this);
                        String username = session.getUsername();
                        String password = session.getPassword();
                        ProfileUpdateCallback callback = new ProfileUpdateCallback(EditProfileActivity.this);
                        apiClient.loadApiLink(EditProfileActivity.this);
                        // the photo endpoint without a photo removes the current one
                        String url = apiClient.baseUrl + "editProfilePhoto.php";
                        Request<String> request = new DeleteRequest(apiClient, Request.Method.POST, url,
                                new ProfileResponseListener(apiClient, callback),
                                new ProfileErrorListener(apiClient, callback),
                                username, password);
                        // Same retry schedule as the profile update: up to six attempts with
                        // doubling timeouts starting at 10 seconds.
                        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
                        apiClient.getRequestQueue(EditProfileActivity.this).add(request);
                    }
                });
            }
        });

        changePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caption reuses the image's click handler, so both open the same photo
                // dialog.
                profileImage.callOnClick();
            }
        });

        // Called last so that every listener above is in place before the loaded values are
        // applied.
        loadProfile();
    }

    /**
     * Fetches the signed-in user's own profile; the username is passed both as the credential and
     * as the person to look up. It runs from onCreate and again after a successful photo upload,
     * which resets every id and view from the server.
     */
    public final void loadProfile() {
        // get user data
        progressDialog.showFetching(EditProfileActivity.this);
        apiClient.getPersonData(session.getUsername(),
                session.getPassword(),
                session.getUsername(),
                EditProfileActivity.this,
                new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(boolean ok, Object result) {
                // The cast happens before ok is checked, so on a failed response this line only
                // relies on result being null or a User.
                User user = (User)result;
                progressDialog.dismissDelayed();
                if(ok){
                    // success get user
                    EditProfileActivity.this.user = user;
                    // Loads the photo with a fallback image, so after a reload the new photo
                    // replaces the old one in place.
                    ImageLoader.loadWithFallback(EditProfileActivity.this, user.getPhoto(), profileImage);
                    // Server ids are copied into the fields first. The check() calls below then
                    // select the matching buttons, and the group listeners write the same values
                    // back.
                    birthDayId = EditProfileActivity.this.user.getBdayId();
                    birthMonthId = EditProfileActivity.this.user.getBmonthId();
                    birthYearId = EditProfileActivity.this.user.getByearId();
                    vazTaholId = EditProfileActivity.this.user.getVazTaholId();
                    beautyRangeId = EditProfileActivity.this.user.getBeautyRangeId();
                    skinColorId = EditProfileActivity.this.user.getSkinColorId();
                    heightId = EditProfileActivity.this.user.getHeightId();
                    weightId = EditProfileActivity.this.user.getWeightId();
                    styleId = EditProfileActivity.this.user.getStyleId();
                    healthStatusId = EditProfileActivity.this.user.getHealthStatusId();
                    economyStatusId = EditProfileActivity.this.user.getEconomyStatusId();
                    carStatusId = EditProfileActivity.this.user.getCarStatusId();
                    houseStatusId = EditProfileActivity.this.user.getHouseStatusId();

                    nameEdit.setText(EditProfileActivity.this.user.getName());
                    // The button shows the birthday text from the server, while the three birth
                    // ids come separately from getBdayId, getBmonthId and getByearId.
                    birthDayButton.setText(EditProfileActivity.this.user.getBirthDay());
                    descriptionEdit.setText(EditProfileActivity.this.user.getDescription());
                    // RadioGroup.check fires the group's change listener, so each id ends up as
                    // the value of the button actually checked. An id that matches no button
                    // (for example a vazTaholId of 0 from the server) checks none, so the id stays
                    // 0 and submit asks for a choice.
                    vazTaholGroup.check(vazTaholId == 1 ? R.id.editProfile_rb_mojarad :
                            (vazTaholId == 2 ? R.id.editProfile_rb_motareke :
                                    (vazTaholId == 3 ? R.id.editProfile_rb_hamsarMarhom :
                                            (vazTaholId == 4 ? R.id.editProfile_rb_motahel : -1)))
                    );

                    beautyRangeGroup.check(beautyRangeId == 1 ? R.id.editProfile_rb_beautyRange1 :
                        (beautyRangeId == 2 ? R.id.editProfile_rb_beautyRange2 :
                            (beautyRangeId == 3 ? R.id.editProfile_rb_beautyRange3 :
                                    (beautyRangeId == 4 ? R.id.editProfile_rb_beautyRange4 : -1)))
                    );

                    skinColorGroup.check(skinColorId == 1 ? R.id.editProfile_rb_skinColor1 :
                            (skinColorId == 2 ? R.id.editProfile_rb_skinColor2 :
                                    (skinColorId == 3 ? R.id.editProfile_rb_skinColor3 :
                                            (skinColorId == 4 ? R.id.editProfile_rb_skinColor4 : -1)))
                    );

                    heightGroup.check(heightId == 1 ? R.id.editProfile_rb_height1 :
                            (heightId == 2 ? R.id.editProfile_rb_height2 :
                                    (heightId == 3 ? R.id.editProfile_rb_height3 :
                                            (heightId == 4 ? R.id.editProfile_rb_height4 : -1)))
                    );

                    weightGroup.check(weightId == 1 ? R.id.editProfile_rb_weight1 :
                            (weightId == 2 ? R.id.editProfile_rb_weight2 :
                                    (weightId == 3 ? R.id.editProfile_rb_weight3 :
                                            (weightId == 4 ? R.id.editProfile_rb_weight4 :
                                                    (weightId == 5 ? R.id.editProfile_rb_weight5 : -1))))
                    );

                    styleGroup.check(styleId == 1 ? R.id.editProfile_rb_style1 :
                            (styleId == 2 ? R.id.editProfile_rb_style2 :
                                    (styleId == 3 ? R.id.editProfile_rb_style3 :
                                            (styleId == 4 ? R.id.editProfile_rb_style4 :
                                                    (styleId == 5 ? R.id.editProfile_rb_style5 :
                                                            (styleId == 6 ? R.id.editProfile_rb_style6 : -1)))))
                    );

                    healthStatusGroup.check(healthStatusId == 1 ? R.id.editProfile_rb_healthStatus1 :
                            (healthStatusId == 2 ? R.id.editProfile_rb_healthStatus2 :
                                    (healthStatusId == 3 ? R.id.editProfile_rb_healthStatus3 : -1))
                    );

                    economyStatusGroup.check(economyStatusId == 1 ? R.id.editProfile_rb_economyStatus1 :
                            (economyStatusId == 2 ? R.id.editProfile_rb_economyStatus2 :
                                    (economyStatusId == 3 ? R.id.editProfile_rb_economyStatus3 :
                                            (economyStatusId == 4 ? R.id.editProfile_rb_economyStatus4 :
                                                    (economyStatusId == 5 ? R.id.editProfile_rb_economyStatus5 :
                                                            (economyStatusId == 6 ? R.id.editProfile_rb_economyStatus6 : -1)))))
                    );

                    carStatusGroup.check(carStatusId == 1 ? R.id.editProfile_rb_carStatus1 :
                            (carStatusId == 2 ? R.id.editProfile_rb_carStatus2 : -1)
                    );

                    houseStatusGroup.check(houseStatusId == 1 ? R.id.editProfile_rb_houseStatus1 :
                            (houseStatusId == 2 ? R.id.editProfile_rb_houseStatus2 :
                                    (houseStatusId == 3 ? R.id.editProfile_rb_houseStatus3 : -1))
                    );
                    // The progress dialog is dismissed a second time before the province request
                    // is sent.
                    progressDialog.dismissDelayed();
                    // load provinces
                    apiClient.getProvinces(EditProfileActivity.this, new ProvinceLoadCallback(EditProfileActivity.this));

                    // placeholder entry until a province is selected
                    ArrayList<String> citiesTitle = new ArrayList<>();
                    // The city spinner starts with this single hint row. With no real city
                    // entries, cityId cannot be set until a province is chosen and its cities are
                    // loaded.
                    citiesTitle.add("ابتدا استان را انتخاب نمایید");
                    ArrayAdapter<String> spinnerArrayAdapter = new HintSpinnerAdapter(EditProfileActivity.this, citiesTitle);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySpinner.setAdapter(spinnerArrayAdapter);

                }
            }

            @Override
            public void onError(String errorMessage) {
                // failed to get user data
                progressDialog.dismissDelayed();
                // A failed profile load shows the error and closes the screen, so the form is
                // never shown half-filled.
                Toast.makeText(EditProfileActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case 1:
                if(resultCode == RESULT_OK){
                    // On this path data is read without a null check, and only when the result is
                    // RESULT_OK.
                    final Uri imageUri = data.getData();

                    LayoutInflater adbInflater = LayoutInflater.from(this);

                    @SuppressLint("InflateParams") View dialogView = adbInflater.inflate(R.layout.crop_image_layout, null, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(dialogView);
                    // The crop dialog cannot be dismissed by back or an outside tap, so it closes
                    // only through its own buttons or listeners.
                    builder.setCancelable(false);
                    final AlertDialog cropDialog = builder.create();
                    CropImageView cropImageView = dialogView.findViewById(R.id.cropImageView);
                    final Button getCroppedImage = dialogView.findViewById(R.id.cropImageGet);
                    Button cancel = dialogView.findViewById(R.id.cropImageCancel);

                    cropDialog.show();
                    // Loads the image off the UI thread; the dialog is already showing while it
                    // loads.
                    cropImageView.setImageUriAsync(imageUri);

                    cancel.setOnClickListener(new DialogDismissListener(this, cropDialog));

                    // The crop button is handled by EditProfileCropClickListener, and the finished
                    // crop by EditProfileCropDialogListener, which also receives the dialog.
                    getCroppedImage.setOnClickListener(new EditProfileCropClickListener(EditProfileActivity.this, cropImageView));

                    cropImageView.setOnCropImageCompleteListener(new EditProfileCropDialogListener(EditProfileActivity.this, cropDialog));
                }
                break;
            case 203: {
                // result of the crop activity
                CropImageView.CropResult cropResult = data != null ?
                        (CropImage.ActivityResult)data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
                if (resultCode == RESULT_OK) {
                    Uri resultUri = cropResult.getUri();
                    InputStream imageStream = null;
                    try {
                        // If the stream cannot be opened, the method returns after a toast, so no
                        // upload is started.
                        imageStream = EditProfileActivity.this.getContentResolver().openInputStream(resultUri);
                    } catch (Exception e) {
                        Toast.makeText(EditProfileActivity.this, "خطا در ارسال عکس", Toast.LENGTH_LONG).show();
                        return;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4. For example, a
                    // 1000 by 1000 image takes about 2 MB rather than 4 MB, and the alpha channel
                    // is dropped.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap selectedImage = BitmapFactory.decodeStream(imageStream, null, options);
                    try {
                        // The stream is closed once decoding is done; a failure to close is
                        // ignored.
                        imageStream.close();
                    } catch (Exception ignored) {
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    if (selectedImage != null) {
                        // Quality 100 is the highest JPEG setting. If decoding returned null,
                        // nothing is written, zero bytes are encoded, and uploadPhoto is still
                        // called.
                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    }
                    byte[] imageBytes = stream.toByteArray();
                    // Android's Base64.DEFAULT wraps the output into lines of 76 characters.
                    encodedPhoto = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    uploadPhoto();
                } else if (resultCode == 204) {

                    Exception error = cropResult.getError();
                    Log.e("Cropping Photo", "onActivityResult: " + error.getMessage());
                    Toast.makeText(EditProfileActivity.this, "خطا در انجام عملیات", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Same decode, compress and encode steps as the crop branch, but the image comes
            // straight from data.getData(), and there is no result-code check, only a null check
            // on data.
            case 5:
                if (data != null) {
                    InputStream imageStream = null;
                    try {
                        imageStream = EditProfileActivity.this.getContentResolver().openInputStream(data.getData());
                    } catch (Exception e) {
                        Toast.makeText(EditProfileActivity.this, "خطا در ارسال عکس", Toast.LENGTH_LONG).show();
                        return;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap selectedImage = BitmapFactory.decodeStream(imageStream, null, options);
                    try {
                        imageStream.close();
                    } catch (Exception ignored) {
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    if (selectedImage != null) {
                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    }
                    byte[] imageBytes = stream.toByteArray();
                    encodedPhoto = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    uploadPhoto();
                } else {
                    // A null intent ends this branch with a retry toast and no upload.
                    Toast.makeText(EditProfileActivity.this, "خطا در دریافت عکس. لطفا مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any request code not listed above, including ones started elsewhere in the app,
                // ends here with an error toast.
                Toast.makeText(EditProfileActivity.this, "خطا در تجزیه اطلاعات دریافتی", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the current encodedPhoto together with the session credentials to the photo endpoint.
     * The response text is shown as a toast, and a successful upload runs loadProfile so the form
     * and photo are refreshed.
     */
    public final void uploadPhoto() {
        progressDialog.showFetching(EditProfileActivity.this);
        String username = session.getUsername();
        String password = session.getPassword();
        // The value is copied once when the request is built, so a later change to encodedPhoto
        // does not alter this request.
        String photo = encodedPhoto;
        ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(boolean ok, Object result) {
                // The callback treats result as the server's message string and shows it whether
                // ok is true or not. Only ok triggers the reload.
                String message = (String)result;
                progressDialog.dismissDelayed();
                Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                if(ok){
                    loadProfile();
                }
            }

            @Override
            public void onError(String errorMessage) {
                progressDialog.dismissDelayed();
                Toast.makeText(EditProfileActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        };
        apiClient.loadApiLink(this);
        // This is the same endpoint the delete button posts to; PhotoEditRequest sends the photo
        // along with the credentials.
        String url = apiClient.baseUrl + "editProfilePhoto.php";
        Request<String> request = new PhotoEditRequest(apiClient, Request.Method.POST, url,
                new ProfileResponseListener(apiClient, callback),
                new ProfileErrorListener(apiClient, callback),
                username, password, photo);
        // Same retry schedule as the other requests: six attempts with timeouts doubling from 10
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
        apiClient.getRequestQueue(this).add(request);
    }
}
