/*
 * Opens the screen a link points to, then closes itself. onCreate reads the intent's data Uri and
 * routes it through getSimpleSlug by path segment count. Three segments open DetailActivity with
 * the last segment as slug; other counts open MainActivity. getSlug holds a fuller routing by site
 * root, p query, category path and .html suffix.
 */
package com.music.hitzgh;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (getIntent() != null){

            Uri uri = getIntent().getData();
            if (uri != null){
                getSimpleSlug(uri);
            }else{
                Toast.makeText(getApplicationContext(), "Invalid Post", Toast.LENGTH_SHORT).show();
            }

        }

        // Finishes right after starting the target, so this activity does not stay on the back
        // stack.
        finish();

    }

    /**
     * Android calls this overload for activities with a persistable mode; here it only shows the
     * invalid-post toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


        Toast.makeText(getApplicationContext(), "Invalid Post", Toast.LENGTH_SHORT).show();
    }

    private void getSlug(Uri uri){
        Toast.makeText(getApplicationContext(), "In getSLug", Toast.LENGTH_SHORT).show();
        String url = uri.toString();

        // The site root, with or without a trailing slash, opens MainActivity.
        if (uri.toString().equals(Config.SITE_URL) || uri.toString().equals(Config.SITE_URL + "/")){
            startActivity(new Intent(DeepLinkActivity.this, MainActivity.class));

        }else{

            // A p query parameter is passed on as the post id. ARG_URL carries the full link in
            // every DetailActivity case.
            if (uri.getQueryParameter("p") != null){
                String postID = uri.getQueryParameter("p");
                if (postID != null){
                    Intent intent = new Intent(DeepLinkActivity.this, DetailActivity.class);
                    intent.putExtra("ARG_URL", url);
                    intent.putExtra("ARG_POSTID", postID);
                    startActivity(intent);
                }

            }else if (uri.toString().contains("/category/")){
                if (uri.getLastPathSegment() != null){
                    Intent intent = new Intent(DeepLinkActivity.this, PostListActivity.class);
                    intent.putExtra("category", uri.getLastPathSegment());
                    startActivity(intent);
                }

            }else{
                String lastPathSegment = uri.getLastPathSegment();
                if (uri.toString().contains(".html")){
                    Intent intent = new Intent(DeepLinkActivity.this, DetailActivity.class);
                    intent.putExtra("ARG_URL", url);
                    // Example: a last segment my-post.html becomes the slug my-post.
                    intent.putExtra("ARG_SLUG", lastPathSegment.replace(".html", ""));
                    startActivity(intent);
                }else{
                    // The pattern is tested against the whole link, not one segment, and both
                    // branches send the same extras; only the toast differs.
                    if (uri.toString().matches("-?\\d+")){
                        Toast.makeText(getApplicationContext(), "1st", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DeepLinkActivity.this, DetailActivity.class);
                        intent.putExtra("ARG_URL", url);
                        intent.putExtra("ARG_SLUG", lastPathSegment);
                        startActivity(intent);

                    }else{
                        Toast.makeText(getApplicationContext(), "2nd", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DeepLinkActivity.this, DetailActivity.class);
                        intent.putExtra("ARG_URL", url);
                        intent.putExtra("ARG_SLUG", lastPathSegment);
                        startActivity(intent);
                    }
                }

            }
        }
        
    }

    private void getSimpleSlug(Uri uri){
        Toast.makeText(getApplicationContext(), "Size: " + uri.getPathSegments().size(), Toast.LENGTH_SHORT).show();
        // Example: the path /a/b/my-post has three segments and opens DetailActivity with the slug
        // my-post.
        if (uri.getPathSegments().size() == 3){

            String lastPathSegment = uri.getLastPathSegment();
            Intent intent = new Intent(DeepLinkActivity.this, DetailActivity.class);
            intent.putExtra("ARG_URL", uri.toString());
            intent.putExtra("ARG_SLUG", lastPathSegment);
            startActivity(intent);

        }else if (uri.getPathSegments().size() == 1){
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("tabIndex", 1);
            startActivity(intent);
        }else{
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }
}
