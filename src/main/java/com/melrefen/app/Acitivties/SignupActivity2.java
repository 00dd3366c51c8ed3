/*
 * Runs the second signup screen. It takes the account details handed over in the launching intent,
 * lets the user fill in a profile through spinners, segmented radio groups, text fields and a
 * Persian date picker, and sends everything to the server in one registration call. Each radio
 * group listener and each spinner listener writes one public int field. The submit handler later
 * reads those fields, so they are the state the widgets and submit share. Provinces are requested
 * as soon as the screen opens, and cities are requested after a province is picked. Each request
 * goes through ApiClient with a callback built around this activity.
 */
package com.melrefen.app.Acitivties;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import app.adapters.HintSpinnerAdapter;
import app.base.BaseActivity;
import app.listeners.EditTextHelper;
import app.listeners.SignupProvincesCallback;
import app.listeners.SignupCompleteCallback;
import app.listeners.SignupDatePickerListener;
import app.listeners.SignupCitiesCallback;
import app.network.ApiClient;
import app.network.ChatDatabase;
import app.ui.ProgressDialogHelper;
import app.calendar.PersianDate;

import com.melrefen.app.R;
import com.melrefen.app.Models.Provinces;
import com.melrefen.app.Views.FontAwesome;
import com.melrefen.app.persiandatepicker.PersianDatePickerDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Public fields hold the selections, so any code holding this activity, such as the callbacks it
 * constructs, can read or change them.
 */
public class SignupActivity2 extends BaseActivity {

    /**
     * Zero marks "not chosen" for provinceId and cityId, and submit rejects either one while it is
     * still zero.
     */
    public static final int NO_SELECTION = 0;
    public static final int DEFAULT_STATE = 0;
    public EditText nameEdit;
    public EditText descriptionEdit;
    public EditText referEdit;

    /**
     * These lists are never filled in this class. The spinner listeners index into them as
     * position minus one, so the rows they hold must line up with the spinner rows that follow the
     * hint row.
     */
    public List<Provinces> provinces;
    public List<Provinces> cities;


    /**
     * Read from the intent extras in onCreate and passed to register unchanged. The int values are
     * sent as decimal strings.
     */
    public int gender;
    /**
     * Set to 1 in onCreate and sent to register as the string "1".
     */
    public int flowStep;
    public String mobileNumber;
    public String password;
    public String username;

    public int provinceId = NO_SELECTION;
    public int cityId = NO_SELECTION;

    /**
     * No line here assigns these after they are initialized. Submit treats a zero in any of the
     * three as no date chosen, so the birth date blocks registration until all three hold non-zero
     * values.
     */
    public int birthDay = 0;
    public int birthMonth =0;
    public int birthYear = 0;

    /**
     * Starts at 1, the same code the first marital radio button writes, so the marital check in
     * submit passes even if that group is never touched.
     */
    public int maritalStatus = 1;
    /**
     * Each of these starts at 0, meaning unanswered, and submit refuses to register while any of
     * them is 0. The matching radio listener sets it to a value from 1 up to the number of buttons
     * in its group.
     */
    public int beautyLevel = 0;
    public int skinColor = 0;
    public int heightLevel = 0;
    public int weightLevel = 0;
    public int styleType = 0;
    public int healthStatus = 0;
    public int economyStatus=0;
    public int carStatus = 0;
    public int houseStatus = 0;
    public Spinner provinceSpinner;
    public Spinner citySpinner;
    public SegmentedGroup maritalGroup;
    public SegmentedGroup beautyGroup;
    public SegmentedGroup skinColorGroup;
    public SegmentedGroup heightGroup;
    public SegmentedGroup weightGroup;
    public SegmentedGroup styleGroup;
    public SegmentedGroup healthStatusGroup;
    public SegmentedGroup economyStatusGroup;
    public SegmentedGroup carStatusGroup;
    public SegmentedGroup houseStatusGroup;
    public Button submitButton;
    public Button birthDayButton;

    /**
     * Field initializers run when the activity object is constructed, which happens before
     * onCreate, so these exist before any listener can use them.
     */
    public ProgressDialogHelper loader = new ProgressDialogHelper();
    public ApiClient api = new ApiClient();
    public ChatDatabase database = new ChatDatabase(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup2);
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen has no credentials to register with, so it closes at once. The
        // return keeps onCreate from binding views for an activity that is already finishing.
        if (bundle == null || bundle.isEmpty()) {
            finish();
            return;
        }
        // The keys must match the ones the launching screen used. A missing string key gives null,
        // and a missing int key gives 0.
        username = bundle.getString("dsadsadsa");
        password = bundle.getString("dsad255");
        mobileNumber = bundle.getString("dsad11455");
        gender = bundle.getInt("sdsds");
        flowStep = 1;
        provinceSpinner= findViewById(R.id.register_spn_province);
        citySpinner= findViewById(R.id.register_spn_city);
        maritalGroup = findViewById(R.id.register_sg_vazTahol);
        beautyGroup = findViewById(R.id.register_sg_beautyRange);
        skinColorGroup = findViewById(R.id.register_sg_skinColor);
        heightGroup = findViewById(R.id.register_sg_height);
        weightGroup = findViewById(R.id.register_sg_weight);
        styleGroup = findViewById(R.id.register_sg_style);
        healthStatusGroup = findViewById(R.id.register_sg_healthStatus);
        economyStatusGroup = findViewById(R.id.register_sg_economyStatus);
        carStatusGroup = findViewById(R.id.register_sg_carStatus);
        houseStatusGroup = findViewById(R.id.register_sg_houseStatus);
        submitButton = findViewById(R.id.register_btn_submit);
        descriptionEdit = findViewById(R.id.register_edt_description);
        referEdit = findViewById(R.id.register_edt_refer);
        nameEdit = findViewById(R.id.register_edt_name);
        birthDayButton = findViewById(R.id.register_btn_bDay);

        // Each tap builds a new picker dialog, so the settings below are applied again every time
        // it opens.
        birthDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersianDate pdate = new PersianDate();
                // The picker opens on year 1368, month 1, day 1, in the Persian calendar.
                pdate.setDate(1368,1,1);
                PersianDatePickerDialog picker = new PersianDatePickerDialog(SignupActivity2.this);
                picker.positiveButtonString = "انتخاب";
                picker.negativeButton = "بیخیال";
                picker.todayButton = "امروز";
                picker.actionTextColor = Color.parseColor("#000000");
                picker.todayButtonVisible = false;
                picker.cancelable = false;
                picker.initDate = pdate;
                // Only years between 1340 and 1385 can be chosen.
                picker.maxYear = 1385;
                picker.minYear = 1340;
                // This second assignment replaces the black set a few lines above, so the action
                // text shows in gray.
                picker.actionTextColor = Color.GRAY;
                // typeFace is assigned through the class, so it is shared by every
                // PersianDatePickerDialog and not only this one.
                PersianDatePickerDialog.typeFace = new FontAwesome(SignupActivity2.this).getTypeface();
                // The chosen date goes to a listener built around this activity, not to code in
                // this method.
                picker.listener = new SignupDatePickerListener(SignupActivity2.this);
                picker.show();
            }
        });

        // Every group below follows one pattern: the switch reads the group's current checked id
        // and copies a fixed code into one field. If the check is cleared, the id matches no case
        // and the field keeps its old value.
        maritalGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.register_rb_mojarad:{
                        SignupActivity2.this.maritalStatus  = 1;
                        break;
                    }
                    case R.id.register_rb_motahel:{
                        // The codes do not follow button order here. The four buttons map to 1, 4,
                        // 2 and 3.
                        SignupActivity2.this.maritalStatus  = 4;
                        break;
                    }
                    case R.id.register_rb_motareke:{
                        SignupActivity2.this.maritalStatus  = 2;
                        break;
                    }
                    case R.id.register_rb_hamsarMarhom:{
                        SignupActivity2.this.maritalStatus = 3;
                        break;
                    }

                }
            }
        });

        // Maps the four beauty buttons to 1 through 4.
        beautyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.register_rb_beautyRange1:{
                        SignupActivity2.this.beautyLevel = 1;
                        break;
                    }
                    case R.id.register_rb_beautyRange2:{
                        SignupActivity2.this.beautyLevel = 2;
                        break;
                    }
                    case R.id.register_rb_beautyRange3:{
                        SignupActivity2.this.beautyLevel = 3;
                        break;
                    }
                    case R.id.register_rb_beautyRange4:{
                        SignupActivity2.this.beautyLevel = 4;
                        break;
                    }
                }
            }
        });

        // Maps the four height buttons to 1 through 4.
        heightGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.register_rb_height1:{
                        SignupActivity2.this.heightLevel = 1;
                        break;
                    }
                    case R.id.register_rb_height2:{
                        SignupActivity2.this.heightLevel = 2;
                        break;
                    }
                    case R.id.register_rb_height3:{
                        SignupActivity2.this.heightLevel = 3;
                        break;
                    }
                    case R.id.register_rb_height4:{
                        SignupActivity2.this.heightLevel = 4;
                        break;
                    }
                }
            }
        });

        // Six buttons map to economyStatus 1 through 6.
        economyStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.register_rb_economyStatus1:{
                        SignupActivity2.this.economyStatus = 1;
                        break;
                    }
                    case R.id.register_rb_economyStatus2:{
                        SignupActivity2.this.economyStatus = 2;
                        break;
                    }
                    case R.id.register_rb_economyStatus3:{
                        SignupActivity2.this.economyStatus = 3;
                        break;
                    }
                    case R.id.register_rb_economyStatus4:{
                        SignupActivity2.this.economyStatus = 4;
                        break;
                    }
                    case R.id.register_rb_economyStatus5:{
                        SignupActivity2.this.economyStatus = 5;
                        break;
                    }
                    case R.id.register_rb_economyStatus6:{
                        SignupActivity2.this.economyStatus = 6;
                        break;
                    }
                }
            }
        });

        // Maps the four skin color buttons to 1 through 4.
        skinColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.register_rb_skinColor1:{
                        SignupActivity2.this.skinColor = 1;
                        break;
                    }
                    case R.id.register_rb_skinColor2:{
                        SignupActivity2.this.skinColor = 2;
                        break;
                    }
                    case R.id.register_rb_skinColor3:{
                        SignupActivity2.this.skinColor = 3;
                        break;
                    }
                    case R.id.register_rb_skinColor4:{
                        SignupActivity2.this.skinColor = 4;
                        break;
                    }
                }
            }
        });

        // Only two choices, stored as 1 or 2.
        carStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.register_rb_carStatus1:{
                        SignupActivity2.this.carStatus = 1;
                        break;
                    }
                    case R.id.register_rb_carStatus2:{
                        SignupActivity2.this.carStatus = 2;
                        break;
                    }
                }
            }
        });

        // Five buttons map to weightLevel 1 through 5.
        weightGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.register_rb_weight1:{
                        SignupActivity2.this.weightLevel = 1;
                        break;
                    }
                    case R.id.register_rb_weight2:{
                        SignupActivity2.this.weightLevel = 2;
                        break;
                    }
                    case R.id.register_rb_weight3:{
                        SignupActivity2.this.weightLevel = 3;
                        break;
                    }
                    case R.id.register_rb_weight4:{
                        SignupActivity2.this.weightLevel = 4;
                        break;
                    }
                    case R.id.register_rb_weight5:{
                        SignupActivity2.this.weightLevel = 5;
                        break;
                    }
                }
            }
        });

        // Six buttons map to styleType 1 through 6.
        styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.register_rb_style1:{
                        SignupActivity2.this.styleType = 1;
                        break;
                    }
                    case R.id.register_rb_style2:{
                        SignupActivity2.this.styleType = 2;
                        break;
                    }
                    case R.id.register_rb_style3:{
                        SignupActivity2.this.styleType = 3;
                        break;
                    }
                    case R.id.register_rb_style4:{
                        SignupActivity2.this.styleType = 4;
                        break;
                    }
                    case R.id.register_rb_style5:{
                        SignupActivity2.this.styleType = 5;
                        break;
                    }
                    case R.id.register_rb_style6:{
                        SignupActivity2.this.styleType = 6;
                        break;
                    }
                }
            }
        });

        // Three buttons map to healthStatus 1 through 3.
        healthStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.register_rb_healthStatus1:{
                        SignupActivity2.this.healthStatus = 1;
                        break;
                    }
                    case R.id.register_rb_healthStatus2:{
                        SignupActivity2.this.healthStatus = 2;
                        break;
                    }
                    case R.id.register_rb_healthStatus3:{
                        SignupActivity2.this.healthStatus = 3;
                        break;
                    }
                }
            }
        });

        // Three buttons map to houseStatus 1 through 3.
        houseStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.register_rb_houseStatus1:{
                        SignupActivity2.this.houseStatus = 1;
                        break;
                    }
                    case R.id.register_rb_houseStatus2:{
                        SignupActivity2.this.houseStatus = 2;
                        break;
                    }
                    case R.id.register_rb_houseStatus3:{
                        SignupActivity2.this.houseStatus = 3;
                        break;
                    }
                }
            }
        });

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // position 0 is the hint entry
                if (position > 0) {
                    // The ids are strings and are parsed to an int here. A value that is not a
                    // number throws NumberFormatException. For example, spinner position 3 reads
                    // provinces.get(2).
                    provinceId = Integer.parseInt(SignupActivity2.this.provinces.get(position - 1).getId());
                    String value = provinces.get(position-1).getId();
                    // A loader is shown and cities are fetched for every new province selection.
                    // The callback is given this activity.
                    loader.showFetching(SignupActivity2.this);
                    api.getCities(value,SignupActivity2.this,new SignupCitiesCallback(SignupActivity2.this));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Resetting to zero makes submit ask for the province again.
                SignupActivity2.this.provinceId = NO_SELECTION;
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the hint row, so choosing it leaves cityId as it was.
                if (position > 0) {
                    SignupActivity2.this.cityId = Integer.parseInt(SignupActivity2.this.cities.get(position - 1).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                SignupActivity2.this.cityId = NO_SELECTION;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name and description go through EditTextHelper, but refer is read straight
                // from the field and trimmed.
                String name = EditTextHelper.getText(nameEdit);
                String description = EditTextHelper.getText(descriptionEdit);
                String refer = referEdit.getText().toString().trim();
                // Stays empty only when every check passes, and in that case the method returns
                // before showing the toast.
                String message = "";

                // The checks run in a fixed order and only the first failure is reported. For
                // example, with no province and no name chosen, only the province message appears.
                if(provinceId == 0){
                    message = "لطفا استان محل سکونت خود را انتخاب نمایید";
                }
                else if(cityId == 0) {
                    message = "لطفا شهر مورد سکونت خود را انتخاب نمایید";
                }
                else if (name.isEmpty()) {
                    message = "نام نمی تواند خالی باشد";
                }
                else if (birthDay == 0 || birthMonth == 0 || birthYear == 0) {
                    message = "لطفا تاریخ تولد خود را به درستی انتخاب نمایید";
                } else if (description.isEmpty()) {
                    message = "ورود توضیحات شخصی الزامی می باشد";
                }
                else if (maritalStatus == 0){
                    message = "لطفا وضعیت تاهل خود را مشخص نمایید";
                }
                else if (beautyLevel == 0){
                    message = "لطفا سطح زیبایی خود را انتخاب نمایید";
                }
                else if (skinColor == 0){
                    message = "لطفا رنگ پوست خود را انتخاب نمایید";
                }
                else if (heightLevel == 0){
                    message = "لطفا بلندی قد خود را تعیین نمایید";
                }
                else if (weightLevel == 0){
                    message = "لطفا وزن خود را مشخص نمایید";
                }
                else if (styleType == 0){
                    message = "لطفا تیپ خود را مشخص نمایید";
                }
                else if (healthStatus == 0){
                    message = "لطفا وضعیت سلامتی خود را مشخص نمایید";
                }
                else if(economyStatus == 0){
                    message= "لطفا وضعیت اقتصادی خود را تعیین کنید";
                }

                else if(carStatus == 0){
                    message="لطفا وضعیت خودرو را تعیین نمایید";
                }
                else if(houseStatus == 0){
                    message="لطفا وضعیت مسکن خود را تعیین نمایید";
                }
                else {
                    // The loader is shown here, and this method never hides it, neither here nor
                    // at the request calls above.
                    loader.showFetching(SignupActivity2.this);
                    // Argument order is positional and every number is passed as a string. The
                    // name and description are read again from their fields rather than taken from
                    // the local variables.
                    api.register(username, password, SignupActivity2.this.gender + "", SignupActivity2.this.flowStep + "", SignupActivity2.this.mobileNumber,
                            EditTextHelper.getText(SignupActivity2.this.nameEdit), SignupActivity2.this.birthDay + "", SignupActivity2.this.birthMonth + "",SignupActivity2.this.birthYear + "",
                            EditTextHelper.getText(SignupActivity2.this.descriptionEdit),SignupActivity2.this.provinceId+"",SignupActivity2.this.cityId+"",
                            SignupActivity2.this.maritalStatus+"",SignupActivity2.this.beautyLevel+"",SignupActivity2.this.skinColor+"",SignupActivity2.this.heightLevel+"",SignupActivity2.this.weightLevel+"",
                            SignupActivity2.this.styleType+"",SignupActivity2.this.healthStatus+"",SignupActivity2.this.economyStatus+"",SignupActivity2.this.carStatus+"",SignupActivity2.this.houseStatus+"",
                            refer, SignupActivity2.this, new SignupCompleteCallback(SignupActivity2.this));
                    // Returning here keeps the toast from showing, with an empty message, after a
                    // valid submit.
                    return;
                }
                // A long toast shows the single message picked by the chain above.
                Toast.makeText(SignupActivity2.this, message, Toast.LENGTH_LONG).show();
            }
        });

        // The province request starts as the screen opens, before any spinner is touched, and
        // SignupProvincesCallback is given this activity.
        loader.showFetching(this);
        api.getProvinces(this, new SignupProvincesCallback(this));
        // The city spinner starts with only a hint row, telling the user to choose a province
        // first. This row stays until the city list is replaced.
        ArrayList<String> emptyHint = new ArrayList<>();
        emptyHint.add("ابتدا استان را انتخاب نمایید");
        // The hint row sits at position 0, which is why both spinner listeners skip position 0 and
        // subtract one.
        ArrayAdapter<String> adapter = new HintSpinnerAdapter(this, emptyHint);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(adapter);
    }

}
