/*
 * Shows the logo with a blinking animation for three seconds, then opens MainActivity and
 * finishes, so Back cannot return to the splash. The delayed open is posted on a main-thread
 * Handler, and onDestroy cancels it if the screen closes first.
 */
package com.raltano.snp.rmscustomerservices.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.app.dashboard.MainActivity;
import com.raltano.snp.rmscustomerservices.model.customer.CustomerResponse;
import com.raltano.snp.rmscustomerservices.util.ViewHelper;
import com.raltano.snp.rmscustomerservices.util.session.SessionManager;

public class SplashActivity extends AppCompatActivity {

    ImageView logoView;
    SessionManager<CustomerResponse> sessionManager;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    Handler handler = new Handler();

    private void initViews() {
        logoView = (ImageView) findViewById(R.id.img_rms_logo);
    }

    private void openMainActivity() {
        ViewHelper.openActivity(SplashActivity.this, MainActivity.class);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initViews();
        sessionManager = new SessionManager<>(getApplicationContext());

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
        logoView.startAnimation(animation);

        // Runs openMainActivity after 3000 ms unless onDestroy has removed it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early, by Back, cancels the pending open of the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
