/*
 * Settings screen that reads and writes a private SharedPreferences file, shows the signed-in
 * FirebaseAuth user, and launches other activities for web pages, ads, themes, sharing and
 * sign-in. onCreateView must run first, because it sets the preferences, the editor and the views
 * that every click handler and switch listener uses. Changes to notifications, night mode and
 * language are saved through the shared editor and then followed by reCreateActivity. That method
 * clears the MainApplication loading flags, finishes the host activity and restarts from
 * SplashActivity, so the app rebuilds with the new setting. The @OnClick handlers are wired up by
 * the companion binding class.
 */
package com.music.hitzgh.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.music.hitzgh.Authentication;
import com.music.hitzgh.Config;
import com.music.hitzgh.DisableAdsActivity;
import com.music.hitzgh.MainActivity;
import com.music.hitzgh.MainApplication;
import com.music.hitzgh.R;
import com.music.hitzgh.SplashActivity;
import com.music.hitzgh.ThemeChangeActivity;
import com.music.hitzgh.WebViewActivity;
import com.music.hitzgh.others.LocaleUtils;

public class SettingsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * A single editor is shared by all listeners, and each write is followed by apply(), so every
     * change is saved on its own and asynchronously.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Kept as a field so the item listener inside showLanguageDialog can dismiss the dialog that
     * contains it.
     */
    AlertDialog languageDialog;
    private SwitchCompat notificationSwitcher;
    private SwitchCompat nightModeSwitcher;

    private String mParam1;
    private String mParam2;

    public SettingsFragment() {
        // Required empty public constructor
    }


    /**
     * Creates the fragment without an arguments bundle, so onCreate leaves both parameter fields
     * null.
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    private ImageView profileImg;
    private TextView profileName;

    private Button loginBtn;
    /**
     * Set by loadProfileInformation and reused later by the logout listener.
     */
    private FirebaseAuth auth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binds the @OnClick handlers before the rest of setup; binding fails if any required item
        // id is missing from fragment_settings.
        ButterKnife.bind(this, view);


        // This must happen before any listener can fire, since every toggle and the language
        // dialog write through editor.
        sharedPreferences = requireActivity().getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        profileImg = view.findViewById(R.id.profileImg);
        profileName = view.findViewById(R.id.profileName);

        loginBtn = view.findViewById(R.id.loginBtn);

        // The default action only opens Authentication; loadProfileInformation replaces this
        // listener when a user is already signed in.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Authentication.class);
                startActivity(intent);

            }
        });
        loadProfileInformation();


        // Read once when the view is built; the listener below picks its toast from this captured
        // value: a stored false shows ON, and a stored true (the default) shows OFF.
        boolean getNotified = sharedPreferences.getBoolean("Notifications", true);
        notificationSwitcher = view.findViewById(R.id.switch_receive_notification);
        // The initial state comes from the static MainActivity.NotificationsEnabled flag, not from
        // the preference read just above.
        notificationSwitcher.setChecked(MainActivity.NotificationsEnabled);
        notificationSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                MainActivity.NotificationsEnabled = isChecked;

                if (!getNotified) {
                    Toast.makeText(getActivity(), "Notifications ON", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), "Notifications OFF", Toast.LENGTH_SHORT).show();
                }

                // Persists the new state, passes it to MainApplication, then restarts the app so
                // the change takes effect everywhere.
                editor.putBoolean("Notifications", isChecked);
                editor.apply();
                MainApplication.setNotifications(isChecked);
                reCreateActivity();

            }
        });


        // Defaults to false, meaning day mode, when the key has never been written.
        boolean nightMode = sharedPreferences.getBoolean("night_mode", false);

        nightModeSwitcher = view.findViewById(R.id.switch_night_mode);
        nightModeSwitcher.setChecked(nightMode);
        nightModeSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Updates the static Config flag and the process-wide AppCompat night mode before
                // persisting; setDefaultNightMode affects all activities, not only this one.
                Config.nightModeOn = isChecked;

                if (isChecked) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                }

                editor.putBoolean("night_mode", isChecked);
                editor.apply();
                reCreateActivity();
            }
        });

        return view;
    }

    /**
     * Initializes Firebase for this context. Only when a user is signed in does it load the photo
     * through Glide and the display name, each only if non-null, and turn loginBtn into a logout
     * button. With no user, the layout defaults and the sign-in listener stay in place.
     */
    private void loadProfileInformation() {
        FirebaseApp.initializeApp(getActivity());
        auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() != null) {
            if (auth.getCurrentUser().getPhotoUrl() != null) {
                Glide.with(getActivity()).load(auth.getCurrentUser().getPhotoUrl()).into(profileImg);
            }
            if (auth.getCurrentUser().getDisplayName() != null) {
                profileName.setText(auth.getCurrentUser().getDisplayName());
            }
            loginBtn.setText("Logout");
            // The logout listener signs out and resets the image, name and button text. It then
            // swaps in a sign-in listener that also finishes the host activity, unlike the first
            // sign-in listener.
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    auth.signOut();
                    loginBtn.setText("SignIn/SignUp");
                    Glide.with(getActivity()).load(R.color.md_green_300).into(profileImg);
                    profileName.setText("Not Logged In");
                    Toast.makeText(getActivity(), "Logged Out Successfully", Toast.LENGTH_SHORT).show();
                    loginBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), Authentication.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });

                }
            });
        }

    }


    /**
     * Resyncs the notification switch from the static flag when the fragment becomes visible; this
     * relies on onCreateView having already assigned notificationSwitcher.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            notificationSwitcher.setChecked(MainActivity.NotificationsEnabled);
        }

    }

    @OnClick(R.id.about_us_item)
    public void aboutUsClicked() {
        // Pages bundled in the app's assets open in WebViewActivity through openWebView.
        openWebView("file:///android_asset/about.html", "About Us");
    }

    @OnClick(R.id.license_item)
    public void openLicensePage() {

        openWebView("file:///android_asset/terms.html", getResources().getString(R.string.terms_and_condition_title));

    }

    @OnClick(R.id.privacy_item)
    public void openPrivacyPage() {
        openWebView("file:///android_asset/privacy.html", getResources().getString(R.string.privacy_policy_title));

    }

    @OnClick(R.id.disable_ads_item)
    public void disableAdsClicked() {
        Intent disableAdsActivityIntent = new Intent(getActivity(), DisableAdsActivity.class);
        startActivity(disableAdsActivityIntent);
    }

    @OnClick(R.id.share_app_item)
    public void shareClicked() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBodyText = "Check Out HitzGH Music, The Best App For Downloading Ghana, Nigeria, Dancehall Music & Videos.. Download From https://app.music-downloads.example";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "HitzGh Music");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        // Wrapping the intent in a chooser lets the user pick the target app on each share.
        startActivity(Intent.createChooser(shareIntent, "Share via"));


    }


    @OnClick(R.id.changeAppLanguage)
    public void changeLanguage() {
        // The stored index also serves as the checked item; when nothing is saved, -1 opens the
        // dialog with no item selected.
        int siteIndex = sharedPreferences.getInt("site_url_index", -1);
        showLanguageDialog(siteIndex);
    }

    @OnClick(R.id.chnageThemeItem)
    public void changeThemeClicked() {
        Intent intent = new Intent(getActivity(), ThemeChangeActivity.class);
        startActivity(intent);
    }


    /**
     * Returns a deep link when the package com.facebook.katana is installed. At or above the
     * version-code threshold it wraps the web URL in a facewebmodal link, and below it, it uses a
     * page link built from the id. If the package is absent, NameNotFoundException makes it fall
     * back to the plain web URL.
     */
    public String getFacebookPageURL(String FACEBOOK_URL) {
        String facebookUrl = "https://www.facebook.com/" + FACEBOOK_URL;
        final PackageManager packageManager = getActivity().getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                return "fb://page/" + FACEBOOK_URL;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return facebookUrl; //normal web url
        }
    }

    /**
     * Every asset page and toolbar title used in this fragment go through here as the URL and
     * title extras.
     */
    public void openWebView(String pageLink, String toolbarTitle) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("URL", pageLink);
        intent.putExtra("title", toolbarTitle);
        startActivity(intent);
    }

    /**
     * Resets the four MainApplication loaded flags so the restarted screens load their content
     * again. It then finishes the host activity with no transition animation and starts
     * SplashActivity. It is called after each notification, night-mode or language change.
     */
    public void reCreateActivity() {
        MainApplication.isMainFragmentLoaded = false;
        MainApplication.isSimpleHomeWithSliderLoaded = false;
        MainApplication.isViewPagerLoaded = false;
        MainApplication.isFirstPostLoaded = false;
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        startActivity(new Intent(getActivity(), SplashActivity.class));
    }

    private void showLanguageDialog(int checkedItem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose Your Language");
        // The tapped index is saved and then used to pick the entry at the same position in
        // language_locale, so language_names and language_locale must keep the same order and
        // length.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.language_names), checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                editor.putInt("site_url_index", item);
                editor.apply();
                LocaleUtils.updateLocaleConfiguration(getActivity(), LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[item]));
                // languageDialog is assigned below before show(), so it is already set by the time
                // any item can be tapped.
                languageDialog.dismiss();
                reCreateActivity();
            }
        });

        languageDialog = builder.create(); //Create AlertDialog
        languageDialog.show();    //show AlertDialog
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Handler for the check_for_update item; it sends an ACTION_VIEW intent for the download page
     * and lets the system choose the app that opens it.
     */
    @OnClick(R.id.check_for_update)
    public void onViewClicked() {
        final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.music-downloads.example/#download")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.music-downloads.example/#download")));

        }
    }
}
