/*
 * Checks the login flow. An empty password is refused on the login screen with a toast and no
 * request, and RESULT_CANCELED comes back. Correct details return RESULT_OK, store the stub's
 * token in the preferences and show the partner sales fragment with the partner's name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.main.MainActivity;
import com.pelverel.deliveryintimakan.fragment.partner.PartnerInfoSalesFragment;
import com.pelverel.deliveryintimakan.helper.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppCase {

    @Test
    public void emptyFieldIsRefusedAndGoodLoginShowsFirstScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Activity.RESULT_CANCELED, login(main, "warungsari", ""));
        assertEquals(main.getString(R.string.login_empty_error), toast());
        // getOrDefault returns an Integer, so the expected value is boxed too and assertEquals
        // compares two objects.
        assertEquals(Integer.valueOf(0), StubServer.HITS.getOrDefault("/account/login", 0));

        // A new MainActivity is needed because the first one has already used up its login-screen
        // intent.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Activity.RESULT_OK, login(main, "warungsari", "sari123"));
        assertEquals("tk-warungsari-7f3a", new PrefManager(main).getUserToken());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PartnerInfoSalesFragment);
        assertEquals("Partner: Warung Sari", ((TextView) main.findViewById(R.id.partner_name)).getText().toString());
    }
}
