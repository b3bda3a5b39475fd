/*
 * Robolectric tests of the account balance screen, run against StubServer and signed in through
 * AppCase's login flow. open, signOut and sheet are shared helpers. open goes through the main
 * menu, sheet taps a button and returns the view of the fragment with the given tag, and signOut
 * empties the preferences so that a second open signs in again. The tests cover the history list
 * and totals in the normal and coin balance modes. They check that the top-up and withdraw sheets
 * refuse bad input before any request is sent, and that a reply arriving after its sheet has
 * closed starts nothing. They also check the messages shown when signed out and when offline.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.account.AccountBalanceActivity;
import com.pelverel.deliveryintimakan.act.main.MainActivity;
import com.pelverel.deliveryintimakan.act.order.OrderCheckPaymentActivity;
import com.pelverel.deliveryintimakan.act.order.OrderDetailActivity;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsExtras;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AccountBalanceTest extends AppCase {

    /** The balance screen as the main menu opens it, signed in as the partner. */
    static AccountBalanceActivity open() throws Exception {
        // After sign-in, a click on the balance menu item makes MainActivity start the balance
        // screen, and next(main) takes that intent so the activity under test is built from it.
        MainActivity main = start("warungsari", "sari123", MainActivity.MENU_ACCOUNT_BALANCE);
        AccountBalanceActivity activity = Robolectric.buildActivity(AccountBalanceActivity.class, next(main)).setup().get();
        // Waits until the balance view request has been answered, so the list and the totals are
        // filled before the tests read them.
        idle();
        return activity;
    }

    static void signOut() {
        // Uses commit rather than apply so the preferences are empty before the next open starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("deliveryintimakan", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** The sheet that the balance screen's button opened. */
    static View sheet(AccountBalanceActivity activity, int button, String tag) throws Exception {
        activity.findViewById(button).performClick();
        idle();
        // findFragmentByTag returns null when no fragment has the tag, so a wrong tag fails here
        // with a NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void historyTotalAndAppNameComeFromStubInBothModes() throws Exception {
        AccountBalanceActivity activity = open();
        ListView list = activity.findViewById(R.id.balance_list);
        // The stub gives two history entries, and the second row, built by the list's own adapter,
        // shows a minus sign and comma grouping.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("-50,000", text(row(list, 1), R.id.balance_value));
        assertEquals("Rp 150,000", text(activity.getWindow().getDecorView(), R.id.account_balance_total));
        assertEquals("Delivery Inti Makan", text(activity.getWindow().getDecorView(), R.id.account_balance_app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_balance_withdraw).getVisibility());

        signOut();
        // This changes the stub's shared data for the rest of the test. In coin mode the total
        // loses its "Rp " prefix, the toolbar reads "Coin" and the withdraw button is hidden.
        StubServer.data.getJSONObject("setting").put("balance_mode", "coin");
        activity = open();
        assertEquals("150,000", text(activity.getWindow().getDecorView(), R.id.account_balance_total));
        assertEquals("Coin", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(View.GONE, activity.findViewById(R.id.account_balance_withdraw).getVisibility());
    }

    @Test
    public void topUpOpensPaymentOfNewOrderAndRefusesEmptyOrZero() throws Exception {
        AccountBalanceActivity activity = open();
        View sheet = sheet(activity, R.id.account_balance_topup, "balance_topup");
        // The empty string and "0" both get the same toast from the sheet itself.
        for (String value : new String[]{"", "0"}) {
            type(sheet, R.id.dialog_topup_type_value, value);
            sheet.findViewById(R.id.dialog_topup_submit).performClick();
            assertEquals(activity.getString(R.string.dialog_balance_value_error), toast());
        }
        // getOrDefault is needed because a path has no entry until the stub first receives it, so
        // zero here shows that both refusals happened before any request.
        assertEquals(0, (int) StubServer.HITS.getOrDefault("/order/checkout/topup", 0));

        type(sheet, R.id.dialog_topup_type_value, "50000");
        sheet.findViewById(R.id.dialog_topup_submit).performClick();
        idle();
        Intent payment = next(activity);
        assertEquals(OrderCheckPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("JJ0000003", payment.getStringExtra(ConstantsExtras.EXTRA_SELECTED_ORDER_ID));
        // The new order is the third in the stub's list, and its stored total is 51,000 for the
        // 50,000 typed, so the saved total is not simply the amount entered.
        assertEquals(51000, StubServer.data.getJSONArray("orders").getJSONObject(2).getLong("total"));

        // A sheet closed before the reply leaves the reply unused.
        sheet = sheet(activity, R.id.account_balance_topup, "balance_topup");
        type(sheet, R.id.dialog_topup_type_value, "50000");
        // sendAndClose clears the activities started earlier, so a null from next means this late
        // reply started nothing.
        sendAndClose(activity, sheet, R.id.dialog_topup_submit, "balance_topup");
        assertNull(next(activity));
    }

    @Test
    public void withdrawSendsTheBankNoteAndShowsTheServersRefusal() throws Exception {
        AccountBalanceActivity activity = open();
        View sheet = sheet(activity, R.id.account_balance_withdraw, "balance_withdraw");
        type(sheet, R.id.dialog_withdraw_type_value, "20000");
        type(sheet, R.id.dialog_withdraw_bank_name_value, "BCA");
        type(sheet, R.id.dialog_withdraw_bank_account_name_value, "Sari");
        sheet.findViewById(R.id.dialog_withdraw_submit).performClick();
        // The account number is still empty, so the sheet refuses with its own note error, and no
        // idle is needed because nothing was sent.
        assertEquals(activity.getString(R.string.dialog_balance_withdraw_note_error), toast());

        type(sheet, R.id.dialog_withdraw_bank_account_number_value, "1234567");
        // The stub refuses 900,000 against the 150,000 balance, and the toast shows the server's
        // own message text.
        type(sheet, R.id.dialog_withdraw_type_value, "900000");
        sheet.findViewById(R.id.dialog_withdraw_submit).performClick();
        idle();
        assertEquals("Your balance is not enough for this withdrawal", toast());

        type(sheet, R.id.dialog_withdraw_type_value, "20000");
        sheet.findViewById(R.id.dialog_withdraw_submit).performClick();
        idle();
        Intent detail = next(activity);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("JJ0000003", detail.getStringExtra(ConstantsExtras.EXTRA_SELECTED_ORDER_ID));
        JSONObject order = StubServer.data.getJSONArray("orders").getJSONObject(2);
        // The note is sent as lines that each end in " \n": a first line holding only a space,
        // then the bank, the account name and the account number.
        assertEquals(" \nBank: BCA \nAccount name: Sari \nAccount number: 1234567 \n", order.getString("note"));

        // A sheet closed before the reply leaves the reply unused.
        sheet = sheet(activity, R.id.account_balance_withdraw, "balance_withdraw");
        // All four fields get "1000" so the sheet's own checks pass and a request really goes out
        // before the sheet is closed.
        for (int id : new int[]{R.id.dialog_withdraw_bank_name_value, R.id.dialog_withdraw_bank_account_name_value, R.id.dialog_withdraw_bank_account_number_value, R.id.dialog_withdraw_type_value}) {
            type(sheet, id, "1000");
        }
        sendAndClose(activity, sheet, R.id.dialog_withdraw_submit, "balance_withdraw");
        assertNull(next(activity));
    }

    @Test
    public void loggedOutAndOfflineAreEachTold() throws Exception {
        // Built without any sign-in, the screen only shows the not-logged-in toast.
        Robolectric.buildActivity(AccountBalanceActivity.class).setup();
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_login_error), toast());

        // open signs in and loads the balance once, and that load is the only hit the final
        // assertion expects.
        open();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a fresh balance screen shows the no-connection toast and sends
        // nothing, so the view count stays at 1.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AccountBalanceActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_connection_error), toast());
        assertEquals(1, (int) StubServer.HITS.get("/account/balance/view"));
    }
}
