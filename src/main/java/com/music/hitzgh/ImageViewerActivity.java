/*
 * Rebuilds an image list from numbered intent extras and pages through it. A PagerAdapter creates
 * one ImageView per page, and Glide fills it.
 */
package com.music.hitzgh;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * Swipeable full-screen images from the extras "size" and "image_0".."image_(size-1)", opened at
 * "index".
 */
public class ImageViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        // The extras are read by index. For a "size" of 3, it reads image_0, image_1 and image_2.
        // Without "size", the array is empty and the pager has no pages.
        final String[] images = new String[getIntent().getIntExtra("size", 0)];
        for (int i = 0; i < images.length; i++) {
            images[i] = getIntent().getStringExtra("image_" + i);
        }
        ViewPager viewPager = findViewById(R.id.imageViewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its key by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageViewerActivity.this);
                Glide.with(ImageViewerActivity.this).load(images[position]).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // ViewPager removes pages that leave its window. A later visit builds a new
                // ImageView, and Glide loads the image again.
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so the index refers to existing pages. ViewPager clamps an
        // index outside 0..size-1 to the nearest page.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
