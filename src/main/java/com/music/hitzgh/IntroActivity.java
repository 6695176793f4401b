/*
 * Configures the welcome screens built by the welcome library. There are four pages, each with an
 * image, title, description and background colour, and all text uses one bundled font. The screens
 * can be swiped away and leave with a fade-out.
 */
package com.music.hitzgh;

import android.os.Bundle;

import com.stephentuso.welcome.BasicPage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;

public class IntroActivity extends WelcomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates; the library builds its pages from configuration().
        super.onCreate(savedInstanceState);

    }

    @Override
    protected WelcomeConfiguration configuration() {
        // One font file serves titles, descriptions and headers; pages appear in the order of the
        // page calls, ending with a contact page.
        return new WelcomeConfiguration.Builder(this)
                .defaultTitleTypefacePath("fonts/DefaultFont.ttf")
                .defaultDescriptionTypefacePath("fonts/DefaultFont.ttf")
                .defaultHeaderTypefacePath("fonts/DefaultFont.ttf")
                .page(new BasicPage(R.drawable.welcome0, "Welcome to HitzGh Music", "Thank You For Installing HitzGh Music App ")
                        .background(R.color.md_deep_purple_500)
                )
                .page(new BasicPage(R.drawable.welcome1, "Your Best Source For", "Latest Music And Music Videos Downloads With Just A Click")
                        .background(R.color.welcome1)
                )
                .page(new BasicPage(R.drawable.welcome2, "Push Notification", "Great News! You Will Automatically Be Notified When New Music/Video is Added \n You Can Toggle Notifications ON or OFF in Settings")
                        .background(R.color.welcome2)
                )
                .page(new BasicPage(R.drawable.welcome3, "Contact Us On:", " Email: info@music-app.example \n Website: www.music-app.example \n Phone: +000 00 000 0000 \n Whatsapp: +00000000000")
                        .background(R.color.welcome3)
                )
                .swipeToDismiss(true)
                .exitAnimation(android.R.anim.fade_out)
                .build();
    }
}
