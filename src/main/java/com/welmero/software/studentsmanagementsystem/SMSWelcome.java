/*
 * Shows a self-advancing carousel of slide images before the login screen. onCreate first unpacks
 * the carousel archive into the media directory, then reads the image file names from the
 * "Carousel" array in the stored "jsonWelcomeData"; a failure at either step goes straight to
 * SMSLogin. SlidePagerAdapter builds each page with its image as the background. The page-change
 * listener redraws the dot indicator and relabels the buttons, and a Handler runnable presses next
 * every seven seconds. Skip, or next on the last slide, opens login and closes this screen, and
 * onDestroy stops the repeating runnable.
 */
package com.welmero.software.studentsmanagementsystem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

public class SMSWelcome extends Activity {

    AppUtils prefs;

    private ViewPager viewPager;
    private SlidePagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dotViews;

    /**
     * Only its length is used: it sets the page count, the number of dots and the last-page index.
     */
    private int[] slideImages;
    private String[] slideImagePaths;
    private Button skipButton;
    private Button nextButton;

    /**
     * The page last reported by onPageSelected; the auto-slide runnable uses it to detect the last
     * slide.
     */
    private int currentPage = 0;
    Handler handler = new Handler();

    /**
     * Delay in milliseconds between automatic slide advances.
     */
    final long autoSlideDelay = 7000;

    private void updateDots(int pageNo) {
        // All dots are rebuilt on every page change, all amber, and then the one at pageNo turns
        // blue; with three slides and pageNo 1, the middle dot is blue.
        dotViews = new TextView[slideImages.length];

        dotsLayout.removeAllViews();

        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(getResources().getColor(R.color.amber_200));
            dotsLayout.addView(dotViews[i]);
        }

        if (dotViews.length > 0) {
            dotViews[pageNo].setTextColor(getResources().getColor(R.color.blue_400));
        }
    }

    private int nextPageIndex(int next) {
        // Counts from the pager's own current item, so next = 1 from page 2 gives 3.
        return viewPager.getCurrentItem() + next;
    }

    /**
     * for when the user taps the skip or next button on last slide
     */
    private void openLogin() {
        Intent loginActivity = new Intent(this, SMSLogin.class);
        startActivity(loginActivity);
        finish();
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            currentPage = position;

            // On the last slide the next button reads as start and skip is hidden, because next
            // already leads to login there.
            if (position == slideImages.length - 1) {
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            }
            else {
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }
    };

    public class SlidePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, since instantiateItem returns the view, so
            // an identity check is the match.
            return view  == object;
        }

        @Override
        public int getCount() {
            return slideImages.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            View viewLayout = inflater.inflate(R.layout.sms_welcome_slide, container, false);

            // The background is the unzipped image file named by this slide's "Image" entry under
            // mediaDir.
            viewLayout.setBackgroundDrawable(Drawable.createFromPath(prefs.mediaDir
                    + "/" + slideImagePaths[position]));
            container.addView(viewLayout);

            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideanimation);

            return viewLayout;
        }
    }

    Runnable autoSlideRunnable = new Runnable() {
        public void run() {
            // Before the last slide the runnable presses next, which advances one page. On the
            // last slide it wraps back to page 0, so the timer never opens login by itself.
            if (currentPage != slideImages.length - 1)
                nextButton.performClick();
            else
                viewPager.setCurrentItem(0);

            // Reposting itself keeps the cycle running every seven seconds until onDestroy removes
            // it.
            handler.postDelayed(autoSlideRunnable, autoSlideDelay);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new AppUtils(getApplicationContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sms_welcome);

        try {
            // If unzipping fails, login starts and the screen closes
            prefs.unzip(prefs.mediaDir, prefs.carouselZipPath);
        } catch (Exception ex) {
            startActivity(new Intent(this, SMSLogin.class));
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            // From API 21 on, content is laid out as if the status bar were absent, so slides run
            // edge to edge.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        try {
            JSONObject jsonResponse = new JSONObject(prefs.getPreference("jsonWelcomeData"));
            JSONArray carouselData = jsonResponse.getJSONArray("Carousel");
            // Reading index 0 throws on an empty Carousel array, so an empty list lands in the
            // catch and opens login instead of showing no slides.
            JSONObject row = carouselData.getJSONObject(0);

            slideImages = new int[carouselData.length()];
            if (slideImages.length > 0) {
                slideImagePaths = new String[carouselData.length()];
                for (int count = 0; count < carouselData.length(); count++) {
                    row = carouselData.getJSONObject(count);
                    slideImagePaths[count] = row.getString("Image");
                }
            }

            // The listener is added after the adapter, so page 0 never triggers it; that is why
            // its dots are drawn here by hand.
            updateDots(0);
            pagerAdapter = new SlidePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
        } catch (Exception ex) {
            finish();
            startActivity(new Intent(this, SMSLogin.class));
            return;
        }

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogin();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checking for last page
                // if past the last page, the login screen will be launched
                int current = nextPageIndex(1);
                // For example, with four slides on page 3 the next index is 4, which is past the
                // end, so login opens.
                if (current < slideImages.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    openLogin();
                }
            }
        });

        handler.postDelayed(autoSlideRunnable, autoSlideDelay);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops it from pressing next on a finished activity.
        handler.removeCallbacks(autoSlideRunnable);
        super.onDestroy();
    }
}
