/*
 * Reads an e-mail and a password and asks FirebaseAuth either to create that account or to sign it
 * in. Both buttons go through authenticate, which differs only in the call it starts. The result
 * arrives later in a completion listener. On success it opens MainActivity and closes this screen.
 * On failure it shows Firebase's error message and stays open.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Signs in, or signs up, with an e-mail and a password, then opens the main screen anew: its
 * SettingsFragment reads the signed-in user from FirebaseAuth only when its view is made, and a
 * sign-in after a logout finds the main screen closed. AddCommentActivity reads the user too.
 */
public class Authentication extends AppCompatActivity {

    private EditText emailEditText;
    private EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views that setContentView inflates already
        // use it. The stored value indexes Config.themes, and 0 (the default) picks AppTheme.
        int theme = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE).getInt("arg_theme_color", 0);
        setTheme(Config.themes[theme]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        emailEditText = findViewById(R.id.authEmail);
        passwordEditText = findViewById(R.id.authPassword);

        findViewById(R.id.authSignInBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authenticate(false);
            }
        });
        findViewById(R.id.authSignUpBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authenticate(true);
            }
        });
    }

    private void authenticate(boolean signUp) {
        // Only the e-mail is trimmed. The password is sent exactly as typed, spaces included.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // An empty field stops here with a hint, and no Firebase call is made.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), R.string.auth_fill_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();
        Task<AuthResult> task = signUp ? auth.createUserWithEmailAndPassword(email, password)
                : auth.signInWithEmailAndPassword(email, password);
        // The listener runs on the main thread, so it can show toasts and close the screen.
        task.addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.auth_signed_in,
                            task.getResult().getUser().getEmail()), Toast.LENGTH_SHORT).show();
                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity
                    // in this task, so the main screen is not left under stale screens. finish()
                    // then removes this screen from the stack.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets the Calligraphy interceptor installed in
        // MainApplication apply the default font to the views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
