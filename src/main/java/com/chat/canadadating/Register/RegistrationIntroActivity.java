package com.chat.canadadating.Register;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.BirthdayFragment;
import app.ui.EmailFragment;
import app.ui.GenderSelectionFragment;
import app.ui.NameInputFragment;
import app.ui.PasswordInputFragment;
import app.ui.ProfilePhotoFragment;
import app.ui.ReadyCallback;
import app.ui.SocialLoginFragment;

import com.chat.canadadating.R;
import com.chat.canadadating.java.appintro.AppIntroViewPager;

import intro.NextPageRequestedListener;

import java.util.ArrayList;

/**
 * The sign-up wizard. A new account answers name, email and password, then creates the account; an
 * account that exists (extra_google_flow) answers gender, birthday and photo, then creates its
 * profile. The pager refuses to move past a step that is not valid.
 */
public final class RegistrationIntroActivity extends AppCompatActivity {
    public final ArrayList<Fragment> slides = new ArrayList<>();
    public AppIntroViewPager pager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_registration_intro);
        // Each flow has four slides, and the order added here is the order of the pages.
        if (getIntent().getBooleanExtra("extra_google_flow", false)) {
            this.slides.add(new GenderSelectionFragment());
            this.slides.add(new BirthdayFragment());
            this.slides.add(new ReadyCallback());
            this.slides.add(new ProfilePhotoFragment());
        } else {
            this.slides.add(new NameInputFragment());
            this.slides.add(new EmailFragment());
            this.slides.add(new PasswordInputFragment());
            this.slides.add(new SocialLoginFragment());
        }
        // After a restart the pager's fragments come back from the fragment manager.
        for (int i = 0; savedInstanceState != null && i < this.slides.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.introPager + ":" + i);
            if (restored != null) {
                this.slides.set(i, restored);
            }
        }
        this.pager = findViewById(R.id.introPager);
        // Keeps every slide alive, so answers on earlier pages are kept when the user moves on.
        this.pager.setOffscreenPageLimit(this.slides.size());
        // Only the page on screen is resumed; the others stay started.
        this.pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        this.pager.setOnNextPageRequestedListener(new NextPageRequestedListener(this));
        // On the last page the index goes past the end, and ViewPager clamps it, so the tap does
        // nothing there.
        findViewById(R.id.introNextButton).setOnClickListener(v -> this.pager.setCurrentItem(this.pager.getCurrentItem() + 1));
    }
}
