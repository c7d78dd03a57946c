/*
 * Everything runs in one method: it resolves the launcher class by name, builds it with setup()
 * and advances the looper clock. It then takes the started intent and builds that activity too,
 * waits for progress dialogs to close, and prints. print walks the view tree depth-first and
 * writes one line for each visible text, slider or drawer.
 */
package com.raltano.snp.rmscustomerservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts the app as Android does, with Robolectric as its host: the manifest's launcher activity,
 * the 3 s of the splash, then the activity it opened, and prints what that screen shows once its
 * answers have come. Not a test: run it with mvn -q test -Dtest=StartApp -Dapi.base.url=...
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + splash.getLocalClassName());
        // idleFor runs the delayed messages due within 3 s of simulated time, which is what fires
        // the splash's timed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // the activity manager's part: start what the splash opened
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built with the intent the splash sent, so its extras arrive as if Android had started
        // it.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Returns true once no ProgressDialog is showing. The screens show one while a request is
        // out, so this waits for their answers; a screen that never shows a dialog passes at once.
        AppTestBase.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) return false;
            }
            return true;
        });

        System.out.println("Opened " + screen.getLocalClassName() + (splash.isFinishing() ? ", the splash finished" : ""));
        print(screen.getWindow().getDecorView(), "  ");
        // A TreeMap sorts the stored keys, so the printed order is the same on every run.
        for (Map.Entry<String, ?> entry : new TreeMap<>(screen.getSharedPreferences("MyPref", 0).getAll()).entrySet()) {
            System.out.println("  stored in MyPref: " + entry.getKey() + " = " + entry.getValue());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        // A toolbar prints only its title and its children are skipped, so the title's own text
        // view is not printed again.
        if (view instanceof Toolbar) {
            System.out.println(indent + "title: " + ((Toolbar) view).getTitle());
            return;
        }
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses instead of its text.
            System.out.println(indent + view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            System.out.println(indent + "slider: " + ((ViewPager) view).getAdapter().getCount() + " images");
        }
        // A navigation view prints its menu titles joined by commas. Because of the else-if, its
        // child views are not walked as well.
        if (view instanceof NavigationView) {
            Menu menu = ((NavigationView) view).getMenu();
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) items.append(i > 0 ? ", " : "").append(menu.getItem(i).getTitle());
            System.out.println(indent + "drawer: " + items);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
