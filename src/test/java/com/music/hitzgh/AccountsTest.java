/*
 * Walks one account through the settings page: a failed sign-in, a sign-up, the signed-in profile
 * and comment form, then logout. Along the way it checks texts, toasts, and which screens start or
 * finish.
 */
package com.music.hitzgh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign in from the settings page, which then shows the user until logout. */
public class AccountsTest extends Screens {

    @Test
    public void signInThenSettingsShowTheUserAndLogoutClearsIt() {
        MainActivity main = settings(null);
        assertEquals("Not Logged In", text(main, R.id.profileName));
        main.findViewById(R.id.loginBtn).performClick();
        Authentication auth = open(Authentication.class, started(main, Authentication.class));
        ((EditText) auth.findViewById(R.id.authEmail)).setText("reader.kofi@example.com");
        ((EditText) auth.findViewById(R.id.authPassword)).setText("secret");
        auth.findViewById(R.id.authSignInBtn).performClick();
        // Runs the main looper's queued work so the sign-in result and its toast arrive before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(auth.isFinishing());
        // Sign-in with an account that does not exist fails with the auth error shown as a toast,
        // and the screen stays open.
        assertEquals("There is no user record corresponding to this identifier.", ShadowToast.getTextOfLatestToast());
        auth.findViewById(R.id.authSignUpBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(auth.isFinishing());

        main = settings(started(auth, MainActivity.class));
        // The shown name matches the part of the email before the "@", and the button now offers
        // logout.
        assertEquals("reader.kofi", text(main, R.id.profileName));
        assertEquals("Logout", text(main, R.id.loginBtn));
        AddCommentActivity comment = open(AddCommentActivity.class, null);
        assertEquals("reader.kofi@example.com", comment.emailEditText.getText().toString());

        main.findViewById(R.id.loginBtn).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Not Logged In", text(main, R.id.profileName));
        assertEquals("Logged Out Successfully", ShadowToast.getTextOfLatestToast());
        // Once signed out, the same button opens sign-in again and closes the main screen.
        main.findViewById(R.id.loginBtn).performClick();
        started(main, Authentication.class);
        assertTrue(main.isFinishing());
    }
}
