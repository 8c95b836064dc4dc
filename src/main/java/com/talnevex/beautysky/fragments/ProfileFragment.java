/*
 * Shows and edits the signed-in user's profile: names, email, phone, country, phone country code
 * and picture. onCreateView fills the form at once from the cached user, and it starts two
 * parallel fetches, one for the profile and one for the country list. Each fetch callback refills
 * the form, and populateUserDetails and the two populate*Spinner methods all share the fields
 * user, countries, country and phoneCountry. Spinner listeners write the picked entries back into
 * those fields. Update sends names, phone and both countries, then the pending picture, then
 * fetches the profile again to refresh the form. ActivityHome delivers a picked picture through
 * mediaSelected, and it stays as a Base64 string until Update sends it.
 */
package com.talnevex.beautysky.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.talnevex.beautysky.ActivityHome;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.CountrySpinnerAdapter;
import com.talnevex.beautysky.adapter.CountrycodeSpinnerAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.CountryListResponse;
import com.talnevex.beautysky.api.models.UserProfileResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.ChooseImageDialog;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.models.Country;
import com.talnevex.beautysky.models.User;
import com.talnevex.beautysky.utils.CircleTransform;
import com.talnevex.beautysky.utils.Constants;
import com.talnevex.beautysky.utils.Helper;
import com.talnevex.beautysky.utils.ValidationObject;
import com.talnevex.beautysky.utils.ViewsValidation;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment implements ActivityHome.MediaSelectedListener {

    public static final String TAG = "Beautysky -> " + ProfileFragment.class.getSimpleName();
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.imgProfilePic)
    ImageView imgProfilePic;
    @BindView(R.id.edtTxtFirstName)
    EditText edtTxtFirstName;
    @BindView(R.id.edtTxtLastName)
    EditText edtTxtLastName;
    @BindView(R.id.edtTxtEmail)
    EditText edtTxtEmail;
    @BindView(R.id.edtTxtPhone)
    EditText edtTxtPhone;
    @BindView(R.id.spnrCountry)
    Spinner spnrCountry;
    @BindView(R.id.spnrCountryCode)
    Spinner spnrCountryCode;

    /**
     * Profile the form shows. The first fill takes it from AppController's cached user, and each
     * successful server fetch replaces it.
     */
    private User user;
    CountrycodeSpinnerAdapter countryCodeAdapter;
    CountrySpinnerAdapter countryAdapter;
    String language;
    Bitmap profileBitmap;
    /**
     * Base64 form of the picked picture, null until one is picked. Nothing here resets it after
     * upload, so every later Update sends it again.
     */
    String profileBase64;
    /**
     * Current phone-code and country selections. The spinner listeners and the populate methods
     * set them, and the update request reads them, so either may be null while no country list is
     * loaded.
     */
    Country phoneCountry;
    Country country;
    /**
     * Country list taken from AppController's cache or the server. Both spinner adapters and every
     * position and code lookup use it, so those fall back to their defaults while it is null.
     */
    ArrayList<Country> countries;

    private Resources resources;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Keeps the soft keyboard closed when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Must run before any view field is used, because initSpinnerSelectionListener and
        // populateUserDetails below dereference the bound spinners and text fields.
        ButterKnife.bind(this, view);

        // Kept so that the network callbacks can read string resources for their dialogs.
        resources = getResources();
        ((ActivityHome)getActivity()).setOnMediaSelectedListener(this);
        language = AppSettings.getInstance(getActivity()).getLanguage();

        initSpinnerSelectionListener();

        // Without a stored login the form is never filled and a LoginFragment is added over this
        // screen.
        if (AppController.getInstance().checkLoginStatus(getActivity())) {
            if(Helper.isOnline(getActivity())){

                // Both requests run at once and share one progress overlay, so whichever finishes
                // first hides it. The country list is needed to resolve the phone country code,
                // so whichever callback comes last resolves it.
                getCountryListFromServer();
                getUserDetailsFromServer();
            }
            else {
                Helper.showNetworkError(getActivity());
            }
            // Runs right away, online or not, so the form shows the cached user before either
            // request answers. The phone country resolves here only if the country list was
            // already cached, because the else branch of getCountryListFromServer sets countries
            // synchronously.
            populateUserDetails();
        }
        else{
            toLoginFragment();
        }



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // The activity hands picked pictures to this screen only while it exists.
        ((ActivityHome)getActivity()).removeOnMediaSelectedListener(this);
        // Hides the overlay in case a request is still pending when the screen goes away.
        if (progressLayout!=null){
            if (progressLayout.getVisibility()==View.VISIBLE)
                progressLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.imgChangePic, R.id.btnUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgChangePic:

                Log.d(TAG, "checkCameraPremissions(): " +checkCameraPermissionGranded());
                // All three permissions must be held. Otherwise this tap only requests them, and
                // the picker opens on a later tap once they are granted.
                if (!checkCameraPermissionGranded()) {
                    requestCameraPermission();
                }else {
                    new ChooseImageDialog(getActivity()).show();
                }


                break;
            case R.id.btnUpdate:
                if (Helper.isOnline(getActivity())){
                    // Valid fields send the full update, which ends with the picture step. Invalid
                    // fields still let a pending picture be uploaded on its own.
                    if(checkValidation()){
                        updateUserDetailsToServer();
                    }
                    else if (profileBase64!=null){
                        updateProfilePictureToServer();
                    }
                }
                else {
                    Helper.showNetworkError(getActivity());
                }
                break;
        }
    }



    private void initSpinnerSelectionListener(){
        // Both listeners copy the picked adapter entry into phoneCountry or country. Those fields
        // therefore follow the user's choice as well as the setSelection calls made by the
        // populate methods.
        spnrCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                phoneCountry = countryCodeAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnrCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                country = countryAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills the text fields and picture from user, loading the cached user when none is held yet,
     * then rebuilds both spinners. The fields are left unchanged if the login check fails or no
     * user exists, but the spinners are rebuilt in every case.
     */
    private void populateUserDetails(){

        Log.d(TAG, "populateUserDetails()");
        if (this.user==null)
            this.user = AppController.getInstance().getCachedUser();

        if (AppController.getInstance().checkLoginStatus(getActivity())){

            if (this.user != null){


                // Looked up in the current countries list, so it is null while the list is
                // unloaded. The code spinner then falls back to the user-country position.
                phoneCountry = getCountryFromCountryCode(this.user.getPhone_country_code());

                edtTxtFirstName.setText(this.user.getFirst_name());
                edtTxtLastName.setText(this.user.getLast_name());
                edtTxtEmail.setText(this.user.getEmail());
                edtTxtPhone.setText(this.user.getPhone());

                // Only a non-empty URL is loaded. Both cache policies are off, so each fill
                // downloads the picture again, and the avatar drawable shows while it loads or if
                // loading fails.
                if (this.user.getProfile_image_url() != null && !this.user.getProfile_image_url().isEmpty()) {
                    Picasso.with(getActivity())
                            .load(this.user.getProfile_image_url())
                            .placeholder(R.drawable.avatar)
                            .error(R.drawable.avatar)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .transform(new CircleTransform())
                            .into(imgProfilePic);
                }

            }

        }
        populateCountrySpinner();
        populateCountryCodeSpinner();
    }

    /**
     * Whenever a user is held, country is looked up again from the user's country id, which
     * replaces any unsaved spinner choice. A non-null country selects its own index, or 0 if it is
     * absent. A null country selects the index from findUserCountryPosition.
     */
    private void populateCountrySpinner(){

        if (user != null)
            country = AppController.getInstance().getCountry(user.getCountry_id());

        countries = AppController.getInstance().getCountries();

        if (countries != null && countries.size()>0){

            countryAdapter = new CountrySpinnerAdapter(getActivity(), countries);
            spnrCountry.setAdapter(countryAdapter);

            if (country!=null)
                spnrCountry.setSelection(getCountryPosition());
            else
                spnrCountry.setSelection(findUserCountryPosition());
        }
        else {
            // An empty or missing list clears the spinner, and country keeps whatever value it
            // had.
            spnrCountry.setAdapter(null);
        }

    }

    /**
     * Returns the index of country in countries, matched by id, or 0 when there is no match. For
     * example, with ids 5, 9 and 12, id 9 gives 1 and id 7 gives 0. Callers reach it only after
     * checking that countries is non-empty.
     */
    private int getCountryPosition(){

        int position = 0;

        if (country!=null){

            for (int i=0; i<countries.size(); i++){

                if (countries.get(i).getId() == this.country.getId()){

                    position = i;
                    break;
                }

            }

          }

        return position;
    }

    /**
     * Returns the first entry whose getCountryCode() equals the given code, or null for a null
     * code or an unloaded list. The local variable shadows the country field and leaves it
     * untouched.
     */
    private Country getCountryFromCountryCode(String countryCode){

        Country country = null;

        if (countryCode != null && countries != null){

            for (int i=0; i<countries.size(); i++){

                if (countries.get(i).getCountryCode().equals(countryCode)){

                    country = countries.get(i);
                    break;
                }
            }
        }

        return country;
    }

    /**
     * Follows the same pattern as the country spinner, but it never looks phoneCountry up again.
     * It depends on populateUserDetails or the country-list callback having set it first.
     */
    private void populateCountryCodeSpinner(){

        if (countries != null && countries.size()>0){


            countryCodeAdapter = new CountrycodeSpinnerAdapter(getActivity(), countries);
            spnrCountryCode.setAdapter(countryCodeAdapter);

            if (phoneCountry!=null)
                spnrCountryCode.setSelection(getCountryPosition(phoneCountry));
            else
                spnrCountryCode.setSelection(findUserCountryPosition());
        }
        else {
            spnrCountryCode.setAdapter(null);
        }

    }

    /**
     * Uses the same id lookup as getCountryPosition(), but on the given country, and it returns 0
     * on a null list instead of dereferencing it.
     */
    private int getCountryPosition(Country country){
        int position = 0;

        if (country != null && countries != null){

            for (int i=0; i<countries.size(); i++){

                if (countries.get(i).getId() == country.getId()){

                    position = i;
                    break;
                }
            }
        }
        return position;
    }


    /**
     * Fallback index taken from AppController.getUserCountry(). It is 0 when that country is null,
     * the list is missing or no id matches.
     */
    private int findUserCountryPosition(){

        Country userCountry = AppController.getInstance().getUserCountry();

        int position=0;

        if (userCountry !=null && countries != null){

            for (int i=0; i<countries.size(); i++){

                if (countries.get(i).getId() == userCountry.getId()){

                    position = i;
                    break;
                }

            }
        }
        return position;
    }


    /**
     * True only when camera, write-storage and read-storage are all granted. A single missing one
     * sends the tap to requestCameraPermission instead.
     */
    private boolean checkCameraPermissionGranded() {
        int resultCam = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int resultWriteStorage = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int resultReadStorage = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return resultCam == PackageManager.PERMISSION_GRANTED &&resultWriteStorage ==PackageManager.PERMISSION_GRANTED&& resultReadStorage ==PackageManager.PERMISSION_GRANTED ;
    }

    private void requestCameraPermission() {
        // Requests all three at once through the activity, so the result goes to the activity's
        // permission callback; this fragment has no handler for it.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 12456);
    }

    private void toLoginFragment(){
        LoginFragment loginFragment = new LoginFragment();
        // Adds the login screen on top rather than replacing this one, and back returns here.
        // commitAllowingStateLoss lets the commit run from a late network callback after the state
        // has been saved.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView,loginFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Checks first name, last name and phone. Email is left out, and it is also not part of the
     * update request.
     */
    public boolean checkValidation(){

        ArrayList<ValidationObject> validationObjectArrayList = new ArrayList<>();
        validationObjectArrayList.add(new ValidationObject(edtTxtFirstName,1,true, R.string.First_Name_Error));
        validationObjectArrayList.add(new ValidationObject(edtTxtLastName,1,true, R.string.Last_Name_Error));
        validationObjectArrayList.add(new ValidationObject(edtTxtPhone,1,true, R.string.Phone_Number_Error));

        return  ViewsValidation.getInstance().validate(getActivity(), validationObjectArrayList);
    }

    private void getUserDetailsFromServer(){

        // Without a token no request is made and the overlay is not shown.
        String token  = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        if (token != null){

            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.getUserProfile(token).enqueue(new Callback<UserProfileResponse>() {
                @Override
                public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                    // Callbacks that arrive after the fragment is detached are dropped, since
                    // getActivity() would then be null.
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    // Any response with a body refills the form from whatever user is held,
                    // including codes other than 0 and 4. A missing body, which Retrofit gives for
                    // non-2xx replies, counts as a lost login: the login is cleared and the login
                    // screen shown.
                    if (response != null && response.body()!=null) {

                        // response code 0: success, 4: server error
                        if (response.body().getCode() == 0) {
                            user = response.body().getUser();
                            AppController.getInstance().setUser(user);
                        }
                        else if (response.body().getCode() == 4){
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }

                        populateUserDetails();
                    }
                    else {
                        AppSettings.getInstance(getActivity()).removeLogin();
                        toLoginFragment();
                    }
                }

                @Override
                public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "getUserDetailsFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getUserDetailsFromServer() =>  " +t.getMessage()));
                }
            });
        }
    }

    /**
     * phoneCountry comes from the code spinner or from populateUserDetails. It is null while no
     * country list has loaded, and then no phone country code is sent. Field values are trimmed
     * before sending.
     */
    private void updateUserDetailsToServer(){

        String token  = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        String firstName = edtTxtFirstName.getText().toString().trim();
        String lastName = edtTxtLastName.getText().toString().trim();
        String phone = edtTxtPhone.getText().toString().trim();

        // Currency id and app language code are sent in the same request as the form fields.
        int currencyId = AppSettings.getInstance(getActivity()).getCurrencyId();


        JsonObject objectRequest = RequestModel.getUpdateProfileRequest(firstName,lastName,phoneCountry != null ? phoneCountry.getCountryCode() : null,phone,currencyId,Helper.getLanguageCode(getActivity()),country);

        // Nothing is sent unless both a token and a request body exist.
        if (token != null && objectRequest != null){

            progressLayout.setVisibility(View.VISIBLE);
            // Only an accepted update continues to the picture step, which shows the final dialog.
            // A rejected or failed one shows a server error.
            ApiClient.updateUserProfile(token,objectRequest).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);

                    if (response != null && response.body() != null && response.body().getCode() == 0) {
                        // The overlay was just hidden, and the picture step shows it again if a
                        // picture is pending.
                        updateProfilePictureToServer();
                    } else {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;

                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "updateUserDetailsToServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "updateUserDetailsToServer() =>  " +t.getMessage()));
                }
            });
        }

    }

    /**
     * Uploads the pending picture, then fetches the profile again whatever the result, so the form
     * shows the server's copy. With no picture pending it only confirms success and fetches again,
     * and this is how a details-only update ends.
     */
    private void updateProfilePictureToServer(){

        String token  = AppSettings.getInstance(getActivity()).getStringValue("UserToken");

        if (token != null && profileBase64!=null){
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.updateUserProfileImage(token, profileBase64).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (!isAdded()) return;

                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        // Codes other than 0 and 4 show no dialog but still lead to the profile
                        // fetch below.
                        if (response.body().getCode() == 0) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Profile_Updated)).show();
                        }
                        else if (response.body().getCode() == 4){
                          new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }
                    getUserDetailsFromServer();
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    getUserDetailsFromServer();
                    Log.d(TAG, "updateProfilePictureToServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "updateProfilePictureToServer() =>  " +t.getMessage()));
                }
            });
        }
        else {
            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Profile_Updated)).show();
            getUserDetailsFromServer();
        }
    }

    /**
     * The list is fetched once and cached in AppController. Later visits reuse it until a language
     * change clears it. Spinners are rebuilt on success and failure alike, and clear themselves if
     * the list is still null.
     */
    public void getCountryListFromServer(){

        // Only a null cache starts the request. An empty cached list is reused as it is and leaves
        // both spinners cleared.
        if (AppController.getInstance().getCountries()==null){

            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.getCountryList(Helper.getLanguageCode(getActivity())).enqueue(new Callback<CountryListResponse>() {
                @Override
                public void onResponse(Call<CountryListResponse> call, Response<CountryListResponse> response) {
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body()!=null){

                        if (response.body().getCountries()!=null){
                            // populateCountrySpinner reads the list again from AppController, so
                            // storing it there is what the spinners actually use.
                            countries =response.body().getCountries();
                            AppController.getInstance().setCountries(countries);
                            // If the profile answered first, the phone country is resolved here.
                            // Otherwise populateUserDetails resolves it when the profile arrives.
                            if (user != null)
                                phoneCountry = getCountryFromCountryCode(user.getPhone_country_code());
                        }
                    }
                    populateCountrySpinner();
                    populateCountryCodeSpinner();
                }

                @Override
                public void onFailure(Call<CountryListResponse> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);

                    populateCountrySpinner();
                    populateCountryCodeSpinner();

                    Log.d(TAG, "getCountryListFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getCountryListFromServer() =>  " +t.getMessage()));
                }
            });
        }
        else {
            // With a cached list there is no request and no overlay, and both spinners are filled
            // at once.
            countries = AppController.getInstance().getCountries();
            populateCountrySpinner();
            populateCountryCodeSpinner();
        }
    }



    @Override
    public void mediaSelected(Bitmap bitmap) {

        Log.d(TAG, "mediaSelected()");
        if (bitmap != null ){
            try {
                profileBitmap = bitmap;

                profileBase64 = Helper.EncodeTobase64(profileBitmap);
                Log.d(TAG, "ImageUri: " +Constants.imageUri);
                Log.d(TAG, "Base64 : " +profileBase64);
                    if (Constants.imageUri != null) {
                        Picasso.with(getActivity())
                                .load(Constants.imageUri)
                                .placeholder(R.drawable.avatar)
                                .error(R.drawable.avatar)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .transform(new CircleTransform())
                                .into(imgProfilePic);
                    }
            }
            catch (Exception ex){
                // An encoding or loading exception is only logged. profileBitmap may then hold the
                // new picture while profileBase64 keeps its earlier value.
                Log.d(TAG, "Set Profile Pic Exception: " + ex.getMessage());
            }
        }
    }
}
