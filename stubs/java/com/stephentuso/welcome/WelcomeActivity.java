package com.stephentuso.welcome;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for com.stephentuso.welcome.WelcomeActivity (library not served by Maven Central):
 * a ViewPager built in code with one page per BasicPage of configuration() (image, title and
 * description in the configured fonts, on the page's background colour). With swipeToDismiss an
 * empty page follows the last one; reaching it finishes the activity with the exit animation.
 */
public abstract class WelcomeActivity extends AppCompatActivity {

    protected abstract WelcomeConfiguration configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WelcomeConfiguration config = configuration();
        final int pageCount = config.pages.size();

        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.swipeToDismiss ? pageCount + 1 : pageCount;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = position < pageCount ? pageView(config, config.pages.get(position)) : new View(WelcomeActivity.this);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == pageCount) {
                    finish();
                    overridePendingTransition(0, config.exitAnimation);
                }
            }
        });
        // Only the pager is shown; the library's WelcomeActivity also draws indicator dots and
        // skip, next and done buttons.
        setContentView(pager);
    }

    private View pageView(WelcomeConfiguration config, BasicPage page) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(ContextCompat.getColor(this, page.backgroundColorResId));

        ImageView image = new ImageView(this);
        image.setImageResource(page.drawableResId);
        layout.addView(image);
        layout.addView(text(page.title, 24, config.titleTypefacePath));
        layout.addView(text(page.description, 16, config.descriptionTypefacePath));
        return layout;
    }

    private TextView text(String value, int sizeSp, String typefacePath) {
        TextView textView = new TextView(this);
        textView.setText(value);
        textView.setTextSize(sizeSp);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(32, 16, 32, 16);
        if (typefacePath != null) {
            textView.setTypeface(Typeface.createFromAsset(getAssets(), typefacePath));
        }
        return textView;
    }
}
