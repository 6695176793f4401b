package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth is not served by Maven
 * Central): an e-mail account of the FirebaseAuth stand-in. It has no photo; its display name
 * is the part of the e-mail before the '@' (the stand-in has no profile editing).
 */
public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
