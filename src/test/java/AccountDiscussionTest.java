/*
 * Robolectric tests of the account discussion screen. The list comes from the stub, and a tap on a
 * row starts the order detail screen for a result with that order's id. When the order screen
 * returns, even with RESULT_CANCELED, the list is loaded again. For an account with no
 * discussions, the empty view is shown instead of the list.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.main.MainActivity;
import com.pelverel.deliveryintimakan.act.order.OrderDetailActivity;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsExtras;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AccountDiscussionTest extends AppCase {

    @Test
    public void listComesFromStubAndReloadsWhenTheOrderReturns() throws Exception {
        MainActivity main = start("budi", "budi123", MainActivity.MENU_ACCOUNT_DISCUSSION);
        ListView list = main.findViewById(R.id.discussion_list);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Can the sambal come separately?", text(first, R.id.discussion_content));

        first.performClick();
        // The row starts the order screen for a result, which is why the for-result queue is read
        // here.
        ShadowActivity.IntentForResult order = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals("JJ0000001", order.intent.getStringExtra(ConstantsExtras.EXTRA_SELECTED_ORDER_ID));
        // A cancelled result is enough to trigger the reload, so the view path is hit twice: once
        // when the screen opens and once on return.
        shadowOf(main).receiveResult(order.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(2, (int) StubServer.HITS.get("/account/discussion/view"));
    }

    @Test
    public void emptyListShowsNoDiscussion() throws Exception {
        // In the stub's data this admin account has no discussions.
        MainActivity main = start("admin", "admin123", MainActivity.MENU_ACCOUNT_DISCUSSION);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_discussion).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.discussion_list).getVisibility());
    }
}
