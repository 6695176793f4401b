/*
 * Shows a form for writing a comment on a post, or a reply to an existing comment when the
 * launching intent carries that comment's text, author, avatar and time. onCreate applies the
 * saved theme, reads the intent extras into fields, shows the quoted comment and prefills name and
 * email. postComment checks the fields, saves name and email, and sends them with the post id,
 * parent id and text through the Retrofit ApiInterface. Dialogs appear only while isActive, which
 * onResume and onPause switch, so a network callback arriving while paused shows nothing.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.music.hitzgh.models.comment.Comment;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCommentActivity extends AppCompatActivity {

    @BindView(R.id.nameEditText)
    public TextInputEditText nameEditText;
    @BindView(R.id.emailView)
    public TextInputEditText emailEditText;
    @BindView(R.id.commentTextView)
    public TextInputEditText contentEditText;
    @BindView(R.id.toolbarAddComment)
    public Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;

    /**
     * Intent extra keys for the reply case; the post id arrives under the literal key
     * "comment_post" instead.
     */
    public static final String ARG_PARENT = "arg_parent";
    public static final String ARG_COMMENT = "arg_comment";
    public static final String ARG_AUTHOR = "arg_author";
    public static final String ARG_AUTHOR_IMG = "arg_author_img";
    public static final String ARG_TIME = "arg_time";

    private String name;
    private String email;
    private String comment;
    private String author;
    private String img;
    private String time;
    /**
     * 0 when the intent has no ARG_PARENT extra; the value goes into the request unchanged.
     */
    private int parent;
    /**
     * 0 means no post id arrived, and postComment then refuses to send anything.
     */
    private int post;
    private String replyComment;
    private SharedPreferences sharedPreferences;
    /**
     * True only between onResume and onPause; checked before every dialog.show.
     */
    private boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it; the index comes from preferences and defaults to 0.
        sharedPreferences = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        int themeID = sharedPreferences.getInt("arg_theme_color", 0);
        setTheme(Config.themes[themeID]);

        Config.switchLayoutDirection(getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);

        // Fills the @BindView fields through AddCommentActivity_ViewBinding, which looks the views
        // up in the window, so it must follow setContentView.
        ButterKnife.bind(this);

        // Missing int extras become 0 and missing string extras stay null; a null replyComment
        // later selects the plain-comment layout.
        if (getIntent() != null) {
            post = getIntent().getIntExtra("comment_post", 0);
            parent = getIntent().getIntExtra(ARG_PARENT, 0);
            replyComment = getIntent().getStringExtra(ARG_COMMENT);
            author = getIntent().getStringExtra(ARG_AUTHOR);
            img = getIntent().getStringExtra(ARG_AUTHOR_IMG);
            time = getIntent().getStringExtra(ARG_TIME);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // With no author the toolbar title keeps its layout text, which is the plain-comment case.
        if (author != null) {
            toolbarTitle.setText("Replying to " + author);
        }
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Makes the toolbar's back arrow act like the back key.
                AddCommentActivity.super.onBackPressed();

            }
        });

        // Must come after the extras are read, since it decides visibility from replyComment.
        setupReplyLayout();

        Log.e("Comment", "Post: " + post);
        Log.e("Comment", "Parent: " + parent);

        // Runs after binding because it writes into the bound name and email fields.
        getAuthDetails();

    }

    /**
     * Reuses a comment item layout to quote the comment being replied to; the border and reply
     * button are hidden in both modes, and the whole item is hidden when there is nothing to
     * quote.
     */
    private void setupReplyLayout() {
        View comment_border = findViewById(R.id.comment_border);
        comment_border.setVisibility(View.GONE);

        Button replyBtn = findViewById(R.id.replyBtn);
        replyBtn.setVisibility(View.GONE);

        View commentItemView = findViewById(R.id.commentItemLayout);
        if (replyComment == null) {
            commentItemView.setVisibility(View.GONE);
        } else {
            TextView commentBodyTextView = findViewById(R.id.commentsBodyTextView);
            TextView commentAuthorTextView = findViewById(R.id.author_title);
            TextView timeTextView = findViewById(R.id.comment_timestamp);
            CircleImageView avatarImage = findViewById(R.id.avatar_image);

            // Strips HTML from the quoted body, so "<p>Nice</p>" displays as "Nice".
            commentBodyTextView.setText(Jsoup.parse(replyComment).text());
            commentAuthorTextView.setText(author);
            timeTextView.setText(time);
            // Glide loads the avatar URL asynchronously into the circular image view.
            Glide.with(getApplicationContext()).load(img).into(avatarImage);

        }

    }

    /**
     * Name and email are checked separately, so a Firebase user with a display name but no email
     * leaves the email field empty; saved values are used only when nobody is signed in.
     */
    private void getAuthDetails() {
        // Prefill from the signed-in Firebase user, otherwise from saved values
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {

            if (firebaseAuth.getCurrentUser().getDisplayName() != null) {
                String userName = firebaseAuth.getCurrentUser().getDisplayName();
                nameEditText.setText(userName);
            }
            if (firebaseAuth.getCurrentUser().getEmail() != null) {
                String email = firebaseAuth.getCurrentUser().getEmail();
                emailEditText.setText(email);
            }

        } else {

            // These keys are the ones saveData writes; before any comment has been posted both
            // fields start empty.
            nameEditText.setText(sharedPreferences.getString("comment_name", ""));
            emailEditText.setText(sharedPreferences.getString("comment_email", ""));
        }
    }

    /**
     * Yes opens the Authentication screen and No closes this activity; the night dialog theme
     * applies only on Lollipop and later when Config.nightModeOn is set.
     */
    private void showLoginDialog() {
        AlertDialog.Builder dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            dialog = new AlertDialog.Builder(AddCommentActivity.this);
            if (Config.nightModeOn) {
                dialog = new AlertDialog.Builder(AddCommentActivity.this, R.style.NightDialogTheme);
            }
        } else {
            dialog = new AlertDialog.Builder(AddCommentActivity.this);
        }
        dialog.setTitle(R.string.error);
        dialog.setMessage(R.string.signing_before_comment);
        dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int whichButton) {
                startActivity(new Intent(getApplicationContext(), Authentication.class));
            }
        });
        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                finish();

            }
        });
        //Display dialog
        if (isActive) {
            dialog.show();
        }

    }

    /**
     * Checks run in order (post id, name, email, comment) and stop at the first failure with a
     * toast; TextUtils.isEmpty does not trim, so a name of only spaces passes.
     */
    public void postComment(View view) {
        Toast.makeText(getApplicationContext(), "Posting you comment. Hold on....", Toast.LENGTH_SHORT).show();
        name = nameEditText.getText().toString();
        email = emailEditText.getText().toString();
        comment = contentEditText.getText().toString();

        if (post == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_post), Toast.LENGTH_SHORT).show();
            return;
        } else if (name == null || TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_name_field), Toast.LENGTH_SHORT).show();
            return;
        } else if (email == null || TextUtils.isEmpty(email)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_email_field), Toast.LENGTH_SHORT).show();
            return;
        } else if (comment == null || TextUtils.isEmpty(comment)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_email_field), Toast.LENGTH_SHORT).show();
            return;
        } else {

            // Save Data
            saveData(name, email);

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            // The parent id is sent exactly as read from the intent, 0 when it was absent.
            Call<Comment> call = apiInterface.postComment(post, parent, name, email, comment);
            Log.e("Making Request", "To: " + call.request().url());

            // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
            // main thread, so the toasts and dialog can touch the UI directly.
            call.enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {

                    // isSuccessful covers HTTP 2xx; the status string from the returned Comment is
                    // appended to the success message.
                    if (response.isSuccessful()) {
                        showDialog(getResources().getString(R.string.posting_success_title), response.body().getStatus());
                    } else {
                        Log.e("Error Response", "Error: " + response.message());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_posting_comment), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    Log.e("Error Message", "Msg: " + t.getLocalizedMessage());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_posting_comment), Toast.LENGTH_SHORT).show();

                }
            });

        }
    }

    /**
     * apply writes the preferences in the background without blocking the click handler.
     */
    private void saveData(String name, String email) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("comment_name", name);
        editor.putString("comment_email", email);
        editor.apply();
    }

    /**
     * Yes closes the activity, while No only dismisses the dialog and leaves the form as it is.
     */
    private void showDialog(String title, String msg) {
        AlertDialog.Builder dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            dialog = new AlertDialog.Builder(AddCommentActivity.this);
            if (Config.nightModeOn) {
                dialog = new AlertDialog.Builder(AddCommentActivity.this, R.style.NightDialogTheme);
            }
        } else {
            dialog = new AlertDialog.Builder(AddCommentActivity.this);
        }
        dialog.setTitle(title);
        // The server status is joined directly onto the success text with no separator added.
        dialog.setMessage(getResources().getString(R.string.posting_success_body) + msg);
        dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int whichButton) {
                finish();
            }
        });
        dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        if (isActive) {
            dialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, showDialog and showLoginDialog build their dialogs but do not
        // show them.
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        isActive = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes view inflation in this activity through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
