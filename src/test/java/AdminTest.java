/*
 * Robolectric tests of two admin screens. On the product screen, the menu sheet lists the stub's
 * products, filters them by the search text and hands the chosen one back while closing itself. On
 * the balance screen, fill opens the adjust dialog of the second row and sets the amount, the
 * spinner type and the note, and adjust also submits and waits. The tests check additions and
 * subtractions through the stub, the local refusal of a zero amount, and the server's refusal of a
 * balance below zero, including when the dialog has already been closed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdminTest extends AppCase {

    @Test
    public void menuListsStubProductsFiltersByNameAndHandsOnThePick() throws Exception {
        MainActivity main = start("admin", "admin123", MainActivity.MENU_ADMIN_PRODUCT);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        main.findViewById(R.id.admin_product_menu).performClick();
        idle();
        // The sheet is a child fragment of the container fragment, so it is looked up in that
        // fragment's child manager, not in the activity's.
        View sheet = fragment.getChildFragmentManager().findFragmentByTag("admin_menu").getView();
        RecyclerView list = sheet.findViewById(R.id.list_menu);
        SearchView search = sheet.findViewById(R.id.search_menu);
        assertEquals(3, list.getAdapter().getItemCount());
        // "TEA" matches "Iced Lemon Tea", so the filter ignores case, and the other two products
        // drop out.
        search.setQuery("TEA", true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Iced Lemon Tea", text(row(list, 0), R.id.name));
        // Clearing the query without submitting it brings all three products back.
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getItemCount());

        // A tap on the name of the second row puts that product into the selected field and
        // removes the sheet, which is why the tag lookup then returns null.
        row(list, 1).findViewById(R.id.name).performClick();
        idle();
        assertEquals("Es Teh Manis", text(main.getWindow().getDecorView(), R.id.admin_product_selected));
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("admin_menu"));
    }

    /** Opens the adjust dialog of budi's row and types the amount as the type. */
    static View fill(MainActivity main, String value, int type) throws Exception {
        row(main.findViewById(R.id.balance_detail_list), 1).performClick();
        idle();
        View dialog = main.getSupportFragmentManager().findFragmentByTag("balance_adjust").getView();
        ((Spinner) dialog.findViewById(R.id.dialog_adjust_type)).setSelection(type);
        type(dialog, R.id.dialog_adjust_type_value, value);
        // The note is always filled, so only the amount decides whether the dialog refuses.
        type(dialog, R.id.dialog_note, "Refund");
        return dialog;
    }

    static void adjust(MainActivity main, String value, int type) throws Exception {
        fill(main, value, type).findViewById(R.id.dialog_adjust_submit).performClick();
        idle();
    }

    @Test
    public void adjustingChangesTheRowThroughTheStubAndRefusesBadAmounts() throws Exception {
        MainActivity main = start("admin", "admin123", MainActivity.MENU_ADMIN_BALANCE);
        RecyclerView list = main.findViewById(R.id.balance_detail_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Rp 25,000", text(row(list, 1), R.id.balance));

        // The dialog refuses a zero amount itself, before sending anything.
        adjust(main, "0", 0);
        assertEquals(main.getString(R.string.dialog_balance_adjust_value_error), toast());
        adjust(main, "5000", 0);
        assertEquals("Rp 30,000", text(row(list, 1), R.id.balance));
        adjust(main, "10000", 1);
        assertEquals("Rp 20,000", text(row(list, 1), R.id.balance));
        // The stub's user record holds the new balance too, so the row shows the stored value and
        // not one computed only on screen.
        assertEquals(20000, StubServer.user("username", "budi").getLong("balance"));

        // Taking 90,000 from 20,000 would give -70,000, so the stub refuses, its message becomes
        // the toast and the row keeps 20,000.
        adjust(main, "90000", 1);
        assertEquals("The balance can't go below zero", toast());
        assertEquals("Rp 20,000", text(row(list, 1), R.id.balance));

        // Closed before the reply, the dialog still tells the refusal.
        ShadowToast.reset();
        sendAndClose(main, fill(main, "90000", 1), R.id.dialog_adjust_submit, "balance_adjust");
        assertEquals("The balance can't go below zero", toast());
    }
}
