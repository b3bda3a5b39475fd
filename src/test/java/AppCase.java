/*
 * Base class for every test here. It runs under Robolectric, starts StubServer before each test
 * and keeps a count of the app's Volley requests that are queued but not yet finished. idle runs
 * the main looper until that count reaches zero, with a time limit. The helpers sign in through
 * the app's real login screen, open menu items, build list rows, read texts and toasts, and take
 * started intents. sendAndClose holds the StubServer class lock while it submits and closes a
 * dialog, so the dialog is gone before the stub answers.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.main.LoginActivity;
import com.pelverel.deliveryintimakan.act.main.MainActivity;
import com.pelverel.deliveryintimakan.helper.AppController;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Starts the stub and signs in through the app's own screens; waits for the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Static and shared by all tests, and reset to zero in each setup so requests left over from a
     * previous test don't keep idle waiting.
     */
    static final AtomicInteger PENDING = new AtomicInteger();

    @Before
    public void startStub() throws Exception {
        StubServer.start();
        PENDING.set(0);
        // Queued and finished events can come from Volley's worker threads as well as from the
        // main thread, which is why the counter is atomic.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) PENDING.incrementAndGet();
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) PENDING.decrementAndGet();
        });
    }

    /** Runs the main looper until every request the app sent has been answered and delivered. */
    static void idle() throws InterruptedException {
        // The 10-second limit ends the wait even if a request is never answered. The do-while runs
        // at least once, so work already posted to the main looper runs even when nothing is
        // pending.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Each pass gives the stub 5 ms of real time and moves the paused main looper's clock
            // forward by 20 ms.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (PENDING.get() > 0 && System.currentTimeMillis() < end);
    }

    /**
     * Taps the dialog's submit and closes the dialog before the stub may answer, then waits. What
     * the activity started before is forgotten.
     */
    static void sendAndClose(AppCompatActivity activity, View dialog, int submit, String tag) throws InterruptedException {
        // Drops the activities that were started earlier, so a later next() sees only what this
        // reply started.
        shadowOf(activity).clearNextStartedActivities();
        // While the lock is held the request is sent, the dialog is dismissed and the main looper
        // runs that dismissal. The reply can only come after the lock is released and idle waits
        // for it.
        synchronized (StubServer.class) {
            dialog.findViewById(submit).performClick();
            ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Fills and sends the login screen that MainActivity started; returns the login's result. */
    static int login(MainActivity main, String username, String password) throws InterruptedException {
        // A MainActivity that is not signed in starts the login screen for a result, and
        // LoginActivity is built from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.login_username, username);
        type(root, R.id.login_password, password);
        root.findViewById(R.id.login_submit).performClick();
        idle();
        int result = shadowOf(login).getResultCode();
        // Hands the login's result code and data back to MainActivity, as the system would when
        // the login finishes.
        shadowOf(main).receiveResult(started.intent, result, shadowOf(login).getResultIntent());
        idle();
        return result;
    }

    /** MainActivity, signed in as the user, showing the screen of the menu item. */
    static MainActivity start(String username, String password, int menu) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        login(main, username, password);
        // The partner sales screen is the one shown right after sign-in, so it needs no menu
        // click.
        if (menu != MainActivity.MENU_PARTNER_SALES) {
            shadowOf(main).clickMenuItem(menu);
            idle();
        }
        return main;
    }

    /** A row as the list's own adapter makes it. */
    static View row(View list, int position) {
        if (list instanceof ListView) {
            // A null convertView makes the adapter build a new row instead of reusing one on
            // screen.
            return ((ListView) list).getAdapter().getView(position, null, (ListView) list);
        }
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        // Creating and binding a holder directly gives any position, even one off screen. The row
        // is not attached to the list, but its click listeners still run.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Returns the text of the latest toast, or null if none was shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next(Activity activity) {
        // Takes the next started intent off the queue and returns null when there is none, which
        // the assertNull checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }
}
