/*
 * Hosts the signed-in screens. On creation it copies the current Firebase user into
 * AppSharedPreference, sends a launcher start to LockFragment when a lock code is stored, and
 * otherwise builds the header, a side menu with Home and App Lock items, and HomeFrag as the base
 * screen. Later screens arrive through changeFragment and go on the back stack; Home pops them
 * all, and back shows the header again once the stack is empty. The static resideMenu and
 * headerLayout are set in onCreate, so the static header methods act on the most recently created
 * dashboard and need onCreate to have run first.
 */
package com.bellerio.ami.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.bellerio.ami.R;
import com.bellerio.ami.fragments.HomeFrag;
import com.bellerio.ami.fragments.LockFragment;
import com.bellerio.ami.models.UserProfileInfo;
import com.bellerio.ami.residemenu.ResideMenu;
import com.bellerio.ami.residemenu.ResideMenuItem;
import com.bellerio.ami.util.AppSharedPreference;

public class DashboardActivity extends AppCompatActivity {

    public static ResideMenu resideMenu;
    private static View headerLayout;
    /**
     * Called on each back press before the pop; it stays set until a screen replaces it.
     */
    private FragmentRefreshListener fragmentRefreshListener;

    /** Set by a screen to restore what it changed when the user goes back. */
    public interface FragmentRefreshListener {
        void onRefresh();
    }

    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the lock check, so the profile is stored even when the lock screen is shown
        // instead.
        saveUserDetails();
        Intent intent = getIntent();
        // With a passcode set, a launch from the launcher asks for it first. LockFragment opens this
        // activity with a plain intent on the right code, which is not a launcher intent.
        if (savedInstanceState == null && !AppSharedPreference.getLockCode(this).equals("Not")
                && Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            // The null savedInstanceState check keeps a rotation or restore from asking again;
            // finish drops this instance, so LockFragment's later start creates a fresh one.
            startActivity(new Intent(this, LockFragment.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_dashboard);
        headerLayout = findViewById(R.id.headerLayout);
        resideMenu = (ResideMenu) findViewById(R.id.resideMenu);
        findViewById(R.id.headerMenuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu();
            }
        });
        ResideMenuItem homeItem = new ResideMenuItem(this, "Home", android.R.drawable.ic_menu_myplaces);
        homeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping with a null name and INCLUSIVE clears every entry and leaves HomeFrag,
                // which was added without a back stack entry.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                showHeaderLayout();
                resideMenu.closeMenu();
            }
        });
        resideMenu.addMenuItem(homeItem);
        ResideMenuItem lockItem = new ResideMenuItem(this, "App Lock", android.R.drawable.ic_lock_lock);
        lockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.closeMenu();
                startActivity(new Intent(DashboardActivity.this, LockFragment.class));
            }
        });
        resideMenu.addMenuItem(lockItem);
        // After recreation the fragment manager restores its fragments itself; adding HomeFrag
        // again would lay a second copy over them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.homeActivityMainContainer, new HomeFrag()).commit();
        }
    }

    private void saveUserDetails() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A user with no photo gets a null link rather than an exception.
        String userPicURL = user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString();
        AppSharedPreference.saveUserDetails(this,
                new UserProfileInfo(user.getUid(), user.getEmail(), user.getDisplayName(), userPicURL));
    }

    public void changeFragment(Fragment fragment) {
        // The back stack entry lets back return to the screen this one replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.homeActivityMainContainer, fragment).addToBackStack(null).commit();
    }

    public static void hideHeaderLayout() {
        headerLayout.setVisibility(View.GONE);
    }

    public static void showHeaderLayout() {
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (fragmentRefreshListener != null) {
            // Runs before the pop, while the current screen is still attached.
            fragmentRefreshListener.onRefresh();
        }
        super.onBackPressed();
        // Home, the first screen, is shown under the header
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showHeaderLayout();
        }
    }
}
