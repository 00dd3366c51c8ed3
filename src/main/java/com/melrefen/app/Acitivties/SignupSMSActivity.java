/*
 * Builds a profile form from launch extras and sends the completed profile to the server through
 * ApiClient.register. onCreate binds the views, then gives each segmented group a listener that
 * turns the checked button into a small integer code stored in a public field of this activity.
 * The same fields are also handed, through this activity, to outside listener and callback classes
 * for the date picker, health status, provinces and cities. Provinces are requested as the screen
 * opens, and picking a province requests its cities. The submit button checks the fields in a
 * fixed order and stops at the first one that is missing.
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

import app.listeners.EditTextHelper;
import app.listeners.SignupHealthStatusListener;
import app.listeners.SignupVerifyCallback;
import app.listeners.SignupSpinnerCallback;
import app.listeners.SmsSignupProvincesCallback;
import app.listeners.SmsSignupDatePickerListener;

import app.adapters.HintSpinnerAdapter;

import app.network.ApiClient;
import app.network.ChatDatabase;

import app.ui.ProgressDialogHelper;

import app.base.BaseActivity;

import com.melrefen.app.R;
import com.melrefen.app.Models.Provinces;
import com.melrefen.app.Views.FontAwesome;
import com.melrefen.app.persiandatepicker.PersianDatePickerDialog;

import app.calendar.PersianDate;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class SignupSMSActivity extends BaseActivity
{
    public static final int NO_SELECTION = 0;
    /**
     * The view fields are bound only inside the extras branch of onCreate, so they stay null when
     * the activity finishes early.
     */
    public EditText nameEditText;
    public EditText referEditText;
    public EditText descriptionEditText;
    public SegmentedGroup genderGroup;
    public SegmentedGroup beautyRangeGroup;
    public SegmentedGroup skinColorGroup;
    public SegmentedGroup heightGroup;
    public SegmentedGroup weightGroup;
    public SegmentedGroup styleGroup;
    public SegmentedGroup healthStatusGroup;
    public SegmentedGroup economyStatusGroup;
    public SegmentedGroup carStatusGroup;
    public SegmentedGroup houseStatusGroup;
    public Spinner provinceSpinner;
    public Spinner citySpinner;
    public Button birthDateButton;
    public Button submitButton;

    /**
     * username and smsCode are copied from the launch extras and passed unchanged as the first two
     * arguments of register.
     */
    public String username;
    public String smsCode;
    /**
     * Gender starts at 0, and submit asks for it until a gender button is tapped.
     */
    public int gender = 0;
    /**
     * registrationType is sent to register as the string "1"; onCreate sets it to 1 again, and
     * nothing in this class changes it.
     */
    public int registrationType = 1;
    /**
     * A value of 0 means no province or city has been picked, and submit stops on it. Otherwise
     * these hold the parsed id of the picked list entry.
     */
    public int provinceId = 0;
    public int cityId = 0;
    /**
     * No code in this class writes the three birth fields. Submit refuses while any of them is
     * still 0. The date picker's listener is given this activity, so it can reach these public
     * fields.
     */
    public int birthDay = 0;
    public int birthMonth = 0;
    public int birthYear = 0;
    /**
     * maritalStatus starts at 1, unlike the other choice fields. A member who never taps that
     * group is therefore sent as code 1, and the marital check at submit passes.
     */
    public int maritalStatus = 1;
    /**
     * These fields stay 0 until their group is tapped. Each group's listener then writes a code
     * from 1 up to the number of buttons it has.
     */
    public int beautyRange = 0;
    public int skinColor = 0;
    public int height = 0;
    public int weight = 0;
    public int style = 0;
    /**
     * The switch listeners here never write healthStatus. Its group uses
     * SignupHealthStatusListener, which receives this activity.
     */
    public int healthStatus = 0;
    public int economyStatus = 0;
    public int carStatus = 0;
    public int houseStatus = 0;
    /**
     * No code in this class assigns these lists. They are read with the spinner position minus
     * one, because spinner entry 0 is a hint.
     */
    public List<Provinces> provinces;
    public List<Provinces> cities;
    public String mobileNumber;
    /**
     * One dialog helper is shown before each network call: the province load, each city load and
     * register.
     */
    public ProgressDialogHelper loadingHelper = new ProgressDialogHelper();
    public ApiClient signupApi  = new ApiClient();
    public ChatDatabase database = new ChatDatabase(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_s_m_s);

        // Extras can be null when the intent carries none, so they are checked before any key is
        // read.
        Bundle extras = getIntent().getExtras();

        // The whole screen is set up only when the bundle holds at least one entry; otherwise the
        // else branch closes the activity.
        if((extras != null) && !extras.isEmpty())
        {
            // Bundle.getString returns null for a missing key, and such a null reaches register
            // unchanged.
            username = extras.getString("dsadsadsa");
            smsCode = extras.getString("dsad255");
            mobileNumber = extras.getString("dsad11455");
            registrationType = 1;

            provinceSpinner     = (Spinner) findViewById(R.id.register_spn_province);
            citySpinner         = (Spinner) findViewById(R.id.register_spn_city);
            genderGroup         = (SegmentedGroup) findViewById(R.id.register_sg_gender);
            // The vazTahol group is kept only as a local variable; after onCreate its listener is
            // the only thing that refers to it.
            SegmentedGroup vazTaholGroup = (SegmentedGroup) findViewById(R.id.register_sg_vazTahol);
            beautyRangeGroup    = (SegmentedGroup) findViewById(R.id.register_sg_beautyRange);
            skinColorGroup      = (SegmentedGroup) findViewById(R.id.register_sg_skinColor);
            heightGroup         = (SegmentedGroup) findViewById(R.id.register_sg_height);
            weightGroup         = (SegmentedGroup) findViewById(R.id.register_sg_weight);
            styleGroup          = (SegmentedGroup) findViewById(R.id.register_sg_style);
            healthStatusGroup   = (SegmentedGroup) findViewById(R.id.register_sg_healthStatus);
            economyStatusGroup  = (SegmentedGroup) findViewById(R.id.register_sg_economyStatus);
            carStatusGroup      = (SegmentedGroup) findViewById(R.id.register_sg_carStatus);
            houseStatusGroup    = (SegmentedGroup) findViewById(R.id.register_sg_houseStatus);
            submitButton        = (Button) findViewById(R.id.register_btn_submit);
            descriptionEditText = (EditText) findViewById(R.id.register_edt_description);
            referEditText       = (EditText) findViewById(R.id.register_edt_refer);
            nameEditText        = (EditText) findViewById(R.id.register_edt_name);

            birthDateButton = (Button)findViewById(R.id.register_btn_bDay);
            birthDateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The picker opens on Persian calendar date 1368/1/1. That lies inside the
                    // 1340 to 1385 year range set below, so the first shown date is a selectable
                    // one.
                    PersianDate pDate = new PersianDate();
                    pDate.setDate(1368, 1, 1);

                    PersianDatePickerDialog picker = new PersianDatePickerDialog(SignupSMSActivity.this);
                    picker.positiveButtonString = "انتخاب";
                    picker.negativeButton = "بیخیال";
                    picker.todayButton = "امروز";
                    // actionTextColor is set twice, and the later Color.GRAY is the value in force
                    // when show runs.
                    picker.actionTextColor = Color.parseColor("#000000");
                    picker.todayButtonVisible = false;
                    picker.cancelable = false;
                    picker.initDate = pDate;
                    picker.maxYear = 1385;
                    picker.minYear = 1340;
                    picker.actionTextColor = Color.GRAY;
                    // typeFace is a static field, so this assignment applies to every
                    // PersianDatePickerDialog, not just this one.
                    PersianDatePickerDialog.typeFace = new FontAwesome(SignupSMSActivity.this).getTypeface();
                    // The chosen date goes to SmsSignupDatePickerListener, which holds this
                    // activity; this click handler writes no birth fields itself.
                    picker.listener = new SmsSignupDatePickerListener(SignupSMSActivity.this);
                    picker.show();
                }
            });

            genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // The listener reads the group's current checked id rather than the checkedId
                    // argument. The default case covers -1, which the group reports when cleared,
                    // and returns without changing gender, so the last choice stays.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.register_rb_gender1:
                            gender = 1;
                            break;

                        case R.id.register_rb_gender2:
                            gender = 2;
                            break;

                        default:
                            return;
                    }
                }
            });

            // Codes as in SignupActivity2: mojarad 1, motareke 2, hamsarMarhom 3, motahel 4.
            vazTaholGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // A known button maps to a maritalStatus code of 1 to 4. Any other id leaves
                    // the previous code in place.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.register_rb_mojarad:
                            maritalStatus = 1;
                            break;

                        case R.id.register_rb_motareke:
                            maritalStatus = 2;
                            break;

                        case R.id.register_rb_hamsarMarhom:
                            maritalStatus = 3;
                            break;

                        case R.id.register_rb_motahel:
                            maritalStatus = 4;
                            break;

                        default:
                            return;
                    }
                }
            });

            beautyRangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // There are four beauty buttons, mapped to codes 1 to 4; for example,
                    // register_rb_beautyRange3 stores 3.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.register_rb_beautyRange1:
                            beautyRange = 1;
                            break;

                        case R.id.register_rb_beautyRange2:
                            beautyRange = 2;
                            break;

                        case R.id.register_rb_beautyRange3:
                            beautyRange = 3;
                            break;

                        case R.id.register_rb_beautyRange4:
                            beautyRange = 4;
                            break;

                        default:
                            return;
                    }
                }
            });

            heightGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // There are four height buttons, mapped to codes 1 to 4. An unmatched id keeps
                    // the earlier value.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.register_rb_height1:
                            height = 1;
                            break;

                        case R.id.register_rb_height2:
                            height = 2;
                            break;

                        case R.id.register_rb_height3:
                            height = 3;
                            break;

                        case R.id.register_rb_height4:
                            height = 4;
                            break;

                        default:
                            return;
                    }
                }
            });

            economyStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // economyStatus has six buttons, mapped to 1 to 6, the widest range along with
                    // style.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.register_rb_economyStatus1:
                            economyStatus = 1;
                            break;

                        case R.id.register_rb_economyStatus2:
                            economyStatus = 2;
                            break;

                        case R.id.register_rb_economyStatus3:
                            economyStatus = 3;
                            break;

                        case R.id.register_rb_economyStatus4:
                            economyStatus = 4;
                            break;

                        case R.id.register_rb_economyStatus5:
                            economyStatus = 5;
                            break;

                        case R.id.register_rb_economyStatus6:
                            economyStatus = 6;
                            break;

                        default:
                            return;
                    }
                }
            });

            skinColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // There are four skin color buttons, mapped to codes 1 to 4.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.register_rb_skinColor1:
                            skinColor = 1;
                            break;

                        case R.id.register_rb_skinColor2:
                            skinColor = 2;
                            break;

                        case R.id.register_rb_skinColor3:
                            skinColor = 3;
                            break;

                        case R.id.register_rb_skinColor4:
                            skinColor = 4;
                            break;

                        default:
                            return;
                    }
                }
            });

            carStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // carStatus has only two codes, 1 and 2, so any value other than 0 passes the
                    // check at submit.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.register_rb_carStatus1:
                            carStatus = 1;
                            break;

                        case R.id.register_rb_carStatus2:
                            carStatus = 2;
                            break;

                        default:
                            return;
                    }
                }
            });

            weightGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // There are five weight buttons, mapped to 1 to 5; for example,
                    // register_rb_weight5 stores 5.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.register_rb_weight1:
                            weight = 1;
                            break;

                        case R.id.register_rb_weight2:
                            weight = 2;
                            break;

                        case R.id.register_rb_weight3:
                            weight = 3;
                            break;

                        case R.id.register_rb_weight4:
                            weight = 4;
                            break;

                        case R.id.register_rb_weight5:
                            weight = 5;
                            break;

                        default:
                            return;
                    }
                }
            });

            styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // There are six style buttons, mapped to codes 1 to 6.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.register_rb_style1:
                            style = 1;
                            break;

                        case R.id.register_rb_style2:
                            style = 2;
                            break;

                        case R.id.register_rb_style3:
                            style = 3;
                            break;

                        case R.id.register_rb_style4:
                            style = 4;
                            break;

                        case R.id.register_rb_style5:
                            style = 5;
                            break;

                        case R.id.register_rb_style6:
                            style = 6;
                            break;

                        default:
                            return;
                    }
                }
            });

            // Unlike the other groups, health status is handled by a separate listener class that
            // receives this activity; this class has no mapping for it.
            healthStatusGroup.setOnCheckedChangeListener(new SignupHealthStatusListener(this));

            houseStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // There are three house buttons, mapped to codes 1 to 3.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.register_rb_houseStatus1:
                            houseStatus = 1;
                            break;

                        case R.id.register_rb_houseStatus2:
                            houseStatus = 2;
                            break;

                        case R.id.register_rb_houseStatus3:
                            houseStatus = 3;
                            break;

                        default:
                            return;
                    }
                }
            });

            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // position 0 is the hint entry
                    if (position > 0)
                    {
                        // Spinner position p maps to provinces index p - 1. For example, position
                        // 3 reads provinces.get(2), and that entry's string id is parsed into
                        // provinceId. An id that is not numeric makes Integer.parseInt throw.
                        provinceId = Integer.parseInt(provinces.get(position - 1).getId());
                        loadingHelper.show(SignupSMSActivity.this);
                        // The raw string id is sent to getCities along with a
                        // SignupSpinnerCallback for this activity. Each new province pick shows
                        // the dialog and starts a new request.
                        signupApi.getCities(provinces.get(position - 1).getId(), SignupSMSActivity.this, new SignupSpinnerCallback(SignupSMSActivity.this));
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // Clearing the selection sets provinceId back to 0, so submit asks for a
                    // province again.
                    provinceId = 0;
                }
            });

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        // The city index uses the same offset as provinces; for example, position
                        // 1 reads cities.get(0). Position 0, the hint, leaves cityId unchanged.
                        cityId = Integer.parseInt(cities.get(position - 1).getId());
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // With nothing selected, cityId returns to 0 and submit stops at the city
                    // check.
                    cityId = 0;
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // name and description are read here only for the empty checks; register reads
                    // both text fields a second time.
                    String name = EditTextHelper.getText(nameEditText);
                    String description = EditTextHelper.getText(descriptionEditText);
                    // refer, the referral code the member typed, goes to register last.
                    String refer = referEditText.getText().toString().trim();

                    // The checks run in a fixed order: province, city, name, birth date,
                    // description, gender, marital status, then the profile choices. Each failure
                    // shows one long toast and returns, so only the first missing item is reported
                    // per tap.
                    if (provinceId == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا استان محل سکونت خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (cityId == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا شهر مورد سکونت خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (name.isEmpty())
                    {
                        Toast.makeText(SignupSMSActivity.this, "نام نمی تواند خالی باشد", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // All three birth parts must be nonzero; a date with only the year set is
                    // still refused.
                    if ((birthDay == 0) || (birthMonth == 0) || (birthYear == 0))
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا تاریخ تولد خود را به درستی انتخاب نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (description.isEmpty())
                    {
                        Toast.makeText(SignupSMSActivity.this, "ورود توضیحات شخصی الزامی می باشد", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (gender == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا جنسیت خود را انتخاب کنید", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // maritalStatus starts at 1 and its listener only writes 1 to 4, so this check
                    // fails only if other code sets the field to 0.
                    if (maritalStatus == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا وضعیت تاهل خود را مشخص نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (beautyRange == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا سطح زیبایی خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (skinColor == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا رنگ پوست خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (height == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا بلندی قد خود را تعیین نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (weight == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا وزن خود را مشخص نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (style == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا تیپ خود را مشخص نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // healthStatus is checked the same way, although the value comes from the
                    // outside listener.
                    if (healthStatus == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا وضعیت سلامتی خود را مشخص نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (economyStatus == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا وضعیت اقتصادی خود را تعیین کنید", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (carStatus == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا وضعیت خودرو را تعیین نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (houseStatus == 0)
                    {
                        Toast.makeText(SignupSMSActivity.this, "لطفا وضعیت مسکن خود را تعیین نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The loading dialog is shown only after every check has passed, so a refused
                    // submit never shows it.
                    loadingHelper.show(SignupSMSActivity.this);
                    // Every integer is sent as a decimal string through + "". For example, gender
                    // 2 becomes "2" and cityId 0 could never appear here because of the checks
                    // above. The order of arguments must match register's parameter list.
                    signupApi.register(username , 
                            smsCode,
                            gender + "",
                            registrationType + "", 
                            mobileNumber, 
                            EditTextHelper.getText(nameEditText), 
                            birthDay + "",
                            birthMonth + "",
                            birthYear + "",
                            EditTextHelper.getText(descriptionEditText),
                            provinceId + "",
                            cityId + "",
                            maritalStatus + "",
                            beautyRange + "",
                            skinColor + "",
                            height + "", 
                            weight + "",
                            style + "",
                            healthStatus + "",
                            economyStatus + "",
                            carStatus + "",
                            houseStatus + "", refer, SignupSMSActivity.this, new SignupVerifyCallback(SignupSMSActivity.this));
                }
            });

            // Provinces are requested once, when the screen opens. The result arrives through
            // SmsSignupProvincesCallback, which receives this activity.
            loadingHelper.show(this);
            signupApi.getProvinces(this, new SmsSignupProvincesCallback(this));
            // Until cities are loaded, the city spinner shows a single prompt entry. That entry
            // sits at position 0, which the city listener ignores.
            ArrayList<String> emptyList = new ArrayList<>();
            emptyList.add("ابتدا استان را انتخاب نمایید");
            ArrayAdapter<String> adapter = new HintSpinnerAdapter(this, emptyList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The city spinner gets its placeholder adapter right after the province request
            // starts, so it has content even before any response arrives.
            citySpinner.setAdapter(adapter);
        }
        else
        {
            // Without usable extras the activity closes at once; no views are bound and no network
            // calls are made.
            finish();
        }
    }
}
