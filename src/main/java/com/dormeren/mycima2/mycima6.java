/*
 * Shows a registration form and, when started with the from extra set to forget, reuses the same
 * layout as a password lookup. Registration checks the fields and, on success, stores the username
 * and password through AdPreferences and hands an intent for mycima4 to the ad manager. Lookup
 * compares the entered username with the stored one and reveals the stored password. Native and
 * banner ad slots are filled in onCreate, and a loading dialog covers the first three seconds.
 */
package com.dormeren.mycima2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dormeren.mycima2.ads.AdManager;
import com.dormeren.mycima2.ads.AdPreferences;
import com.dormeren.mycima2.ads.AppConfig;

public class mycima6 extends AppCompatActivity {
    EditText email, username, password, confirmPassword;
    AdPreferences accountStore;
    TextView registerButton, titleView;
    LinearLayout formLayout;
    RelativeLayout nativeRegister1Layout;
    RelativeLayout nativeRegister2Layout, bannerLayout;
    String source;
    AdManager adHelper;
    /**
     * Set after a successful lookup; the next button press then closes the screen.
     */
    boolean passwordRevealed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        accountStore = new AdPreferences(getApplicationContext());
        adHelper = new AdManager(getApplicationContext(), this);
        titleView = findViewById(R.id.title);
        email = findViewById(R.id.email);
        formLayout = findViewById(R.id.linearRegister);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password1);
        confirmPassword = findViewById(R.id.password2);
        registerButton = findViewById(R.id.register);
        nativeRegister2Layout = findViewById(R.id.nativeregister2);
        bannerLayout = findViewById(R.id.nativebannerregister);
        nativeRegister1Layout = findViewById(R.id.nativeregister1);
        source = getIntent().getStringExtra("from");
        if (source != null) {
            if (source.equals("forget")) {
                titleView.setText("Forget Password");
                // Forget mode keeps only the username field; confirmPassword is detached here but
                // re-added later to display the result.
                formLayout.removeView(password);
                formLayout.removeView(email);
                formLayout.removeView(confirmPassword);
                registerButton.setText("Get Password");
                username.setHint("Put Your Username Here");
                confirmPassword.setHint("");
            }
        }
        //initialise Native ad
        adHelper.showNativeAdIntoLayout(nativeRegister1Layout);
        adHelper.showNativeAdIntoLayout(nativeRegister2Layout);
        //initialise Banner Ad
        if (AppConfig.facebookEnabled) {
            adHelper.loadFacebookNativeBanner(bannerLayout);
        } else {
            adHelper.showNativeAdIntoLayout(bannerLayout);
        }


        registerButton.setOnClickListener((View v) -> onRegisterClick(v));
        mycima5.showLoadingDialog(this);
    }

    private void checkPassword(String username) {


        // getCredentials is read as the username at index 0 and the password at index 1.
        if (username.equals(accountStore.getCredentials().get(0))) {
            Toast.makeText(getApplicationContext(), "Your Password is : " + accountStore.getCredentials().get(1), Toast.LENGTH_SHORT).show();
            // The detached confirm field is appended back to the form to show the password.
            formLayout.addView(confirmPassword);
            confirmPassword.setText("Your Password:" + accountStore.getCredentials().get(1));
            registerButton.setText("Back To Login");
            passwordRevealed = true;

        } else {
            Toast.makeText(getApplicationContext(), "Username incorrect", Toast.LENGTH_SHORT).show();

        }


    }

    private void onRegisterClick(View view) {
        // A from extra other than forget leaves the button doing nothing.
        if (source != null) {

            if (source.equals("forget")) {
                if (passwordRevealed) {

                    finish();

                } else {
                    checkPassword(username.getText().toString());
                }
            }
        } else {

            String emailStr = email.getText().toString();
            String usernameStr = username.getText().toString();
            String passwordStr = password.getText().toString();
            String confirmPasswordStr = confirmPassword.getText().toString();
            if (emailStr.length() < 4 | usernameStr.length() < 4 | passwordStr.length() < 4 | confirmPasswordStr.length() < 4) {
                // Each failed check preloads an interstitial before showing its message.
                adHelper.preloadInterstitial();
                Toast.makeText(getApplicationContext(), "infos not completed", Toast.LENGTH_SHORT).show();
            } else if (!emailStr.contains("@") | !emailStr.contains(".")) {
                // The email test only looks for an @ and a dot anywhere, so abcd@x fails while
                // x.y@z passes.
                adHelper.preloadInterstitial();
                Toast.makeText(getApplicationContext(), "this is not an email", Toast.LENGTH_SHORT).show();
            } else if (!passwordStr.equals(confirmPasswordStr)) {
                adHelper.preloadInterstitial();
                Toast.makeText(getApplicationContext(), "Passwords are not the same", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Account Created", Toast.LENGTH_SHORT).show();

                // Credentials are saved before the ad step runs.
                accountStore.saveCredentials(usernameStr, passwordStr);
                adHelper.showInterstitialThenFinish(new
                        Intent(getApplicationContext(), mycima4.class));

            }
        }

    }
}
