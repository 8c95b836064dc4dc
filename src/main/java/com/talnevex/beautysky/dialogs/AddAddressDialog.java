/*
 * Collects an address in a dialog and passes it to an AddressActionListener. onCreate binds the
 * controls and makes each country selection refill the state spinner through populateStates. When
 * an Address is given, onCreate fills the text fields and selects that address's country. On Save,
 * checkValidation runs first, then saveAddress reads the trimmed text plus the selected country
 * and state and calls the listener. The states field is written by populateStates and read by
 * saveAddress, so the state spinner's positions always index the list it was built from.
 */
package com.talnevex.beautysky.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.CountrySpinnerAdapter;
import com.talnevex.beautysky.interfaces.AddressActionListener;
import com.talnevex.beautysky.models.Address;
import com.talnevex.beautysky.models.Country;
import com.talnevex.beautysky.models.State;
import com.talnevex.beautysky.utils.ValidationObject;
import com.talnevex.beautysky.utils.ViewsValidation;

import java.util.ArrayList;

/**
 * Address form. Save validates the fields and hands them to the listener: NewAddress for a new
 * address, UpdateAddress when an address was given to edit (its fields are filled in first).
 */
public class AddAddressDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = "Beautysky -> " + AddAddressDialog.class.getSimpleName();

    Context activity;
    AddressActionListener listener;
    /**
     * Null means a new address; otherwise the address being edited, whose id is passed to
     * UpdateAddress.
     */
    Address address;
    /**
     * The country spinner is built from this list, so a spinner position indexes it directly.
     */
    ArrayList<Country> countries;
    /**
     * The states currently shown in the state spinner; each populateStates call replaces the list.
     */
    ArrayList<State> states;

    // Controls
    EditText edtTxtFirstName;
    EditText edtTxtLastName;
    EditText edtTxtEmail;
    EditText edtTxtPhone;
    EditText edtTxtAddress;
    EditText edtTxtCity;
    EditText edtTxtZipCode;
    Spinner spnrCountry;
    Spinner spnrState;
    Button btnSave;
    ImageView imgClose;

    public AddAddressDialog(Context activity, AddressActionListener listener, Address address, ArrayList<Country> countries) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.address = address;
        this.countries = countries;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_address);

        // The decor view is made transparent so that only the layout's own background shows.
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        edtTxtFirstName = findViewById(R.id.edtTxtFirstName);
        edtTxtLastName = findViewById(R.id.edtTxtLastName);
        edtTxtEmail = findViewById(R.id.edtTxtEmail);
        edtTxtPhone = findViewById(R.id.edtTxtPhone);
        edtTxtAddress = findViewById(R.id.edtTxtAddress);
        edtTxtCity = findViewById(R.id.edtTxtCity);
        edtTxtZipCode = findViewById(R.id.edtTxtZipCode);
        spnrCountry = findViewById(R.id.spnrCountry);
        spnrState = findViewById(R.id.spnrState);
        btnSave = findViewById(R.id.btnSave);
        imgClose = findViewById(R.id.imgClose);

        spnrCountry.setAdapter(new CountrySpinnerAdapter(activity, countries));
        spnrCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each country selection rebuilds the state spinner for that country.
                populateStates(countries.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (address != null) {
            edtTxtFirstName.setText(address.getFirst_name());
            edtTxtLastName.setText(address.getLast_name());
            edtTxtEmail.setText(address.getEmail());
            edtTxtPhone.setText(address.getPhone());
            edtTxtAddress.setText(address.getAddress1());
            edtTxtCity.setText(address.getCity());
            edtTxtZipCode.setText(address.getZip_postal_code());
            // The country is found by id, not by position; with no match the spinner stays at
            // position 0. The loop doesn't break, so the last matching country wins.
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).getId() == address.getCountry_id()) {
                    spnrCountry.setSelection(i);
                }
            }
        }
        // The listener fires only once the spinner is laid out, so the states are filled now too.
        if (countries.size() > 0) {
            // After the setSelection above, this is the edited address's country, or position 0
            // for a new address.
            populateStates(countries.get(spnrCountry.getSelectedItemPosition()));
        }

        btnSave.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    /**
     * Fills the state spinner with the country's states, preselecting the edited address's state
     * when the country is the address's.
     */
    private void populateStates(Country country) {
        // A null state list becomes an empty one, so the loop below and saveAddress both see zero
        // states.
        states = country.getStates() != null ? country.getStates() : new ArrayList<State>();
        ArrayList<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < states.size(); i++) {
            names.add(states.get(i).getName());
            // A state is preselected only for the address's own country. Switching the country to,
            // say, country 5 while editing an address in country 3 selects the first state of
            // country 5.
            if (address != null && address.getCountry_id() == country.getId() && states.get(i).getId() == address.getState_province_id()) {
                selected = i;
            }
        }
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrState.setAdapter(stateAdapter);
        spnrState.setSelection(selected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSave:
                // When validation fails, saveAddress doesn't run and the dialog stays open.
                if (checkValidation()) {
                    saveAddress();
                }
                break;

            case R.id.imgClose:
                dismiss();
                break;
        }
    }

    private boolean checkValidation() {
        ArrayList<ValidationObject> validationObjectArrayList = new ArrayList<>();
        // Only these fields are checked; the zip code and the spinners are not in the list.
        validationObjectArrayList.add(new ValidationObject(edtTxtFirstName, 1, true, R.string.First_Name_Error));
        validationObjectArrayList.add(new ValidationObject(edtTxtLastName, 1, true, R.string.Last_Name_Error));
        validationObjectArrayList.add(new ValidationObject(edtTxtEmail, 1, true, R.string.Email_Error));
        // Email is listed twice: once with the same arguments as the other fields, and once
        // through the other constructor with the invalid-email message.
        validationObjectArrayList.add(new ValidationObject(edtTxtEmail, true, R.string.Email_Invalid));
        validationObjectArrayList.add(new ValidationObject(edtTxtPhone, 1, true, R.string.Phone_Number_Error));
        validationObjectArrayList.add(new ValidationObject(edtTxtAddress, 1, true, R.string.Address_Error));
        validationObjectArrayList.add(new ValidationObject(edtTxtCity, 1, true, R.string.City_Error));
        return ViewsValidation.getInstance().validate(activity, validationObjectArrayList);
    }

    private void saveAddress() {
        String firstName = edtTxtFirstName.getText().toString().trim();
        String lastName = edtTxtLastName.getText().toString().trim();
        String email = edtTxtEmail.getText().toString().trim();
        String phone = edtTxtPhone.getText().toString().trim();
        String addressDetails = edtTxtAddress.getText().toString().trim();
        String city = edtTxtCity.getText().toString().trim();
        String zipCode = edtTxtZipCode.getText().toString().trim();

        int countryId = 0;
        String countryName = "";
        // With no countries, the id stays 0 and the name stays empty.
        if (countries.size() > 0) {
            Country country = countries.get(spnrCountry.getSelectedItemPosition());
            countryId = country.getId();
            countryName = country.getName();
        }
        // A country without states sends state id 0 and an empty name.
        int stateId = 0;
        String stateName = "";
        if (states != null && states.size() > 0) {
            // The selected position indexes states because the state adapter was built from that
            // same list.
            State state = states.get(spnrState.getSelectedItemPosition());
            stateId = state.getId();
            stateName = state.getName();
        }

        if (address == null) {
            listener.NewAddress(firstName, lastName, email, phone, addressDetails, city, zipCode, countryId, stateId, countryName, stateName);
        } else {
            listener.UpdateAddress(address.getId(), firstName, lastName, email, phone, addressDetails, city, zipCode, countryId, stateId, countryName, stateName);
        }
        // The dialog closes only after the listener call returns.
        dismiss();
    }
}
