/*
 * Tests calls that other code makes. BuySuccessDialog must run the two listeners passed to
 * setListener when its continue and cart buttons are tapped. Action.openUrl must ask for
 * confirmation with a shortened URL in the message and then, when confirmed, start an ACTION_VIEW
 * intent that carries the full URL.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.item.ItemViewActivity;
import com.pelverel.deliveryintimakan.helper.utility.Action;
import com.pelverel.deliveryintimakan.widget.dialog.BuySuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PublicCallsTest extends AppCase {

    @Test
    public void buySuccessButtonsRunTheCallersListeners() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(ItemViewActivity.class).setup().get();
        StringBuilder taps = new StringBuilder();
        BuySuccessDialog dialog = new BuySuccessDialog();
        // The first listener belongs to continue and the second to cart, and the order of the
        // appended text shows which button ran which listener.
        dialog.setListener(v -> taps.append("continue "), v -> taps.append("cart"));
        dialog.show(activity.getSupportFragmentManager(), "buy_success");
        // Lets the show transaction commit, so getView is not null.
        idle();
        dialog.getView().findViewById(R.id.dialog_continue).performClick();
        dialog.getView().findViewById(R.id.dialog_cart).performClick();
        assertEquals("continue cart", taps.toString());
    }

    @Test
    public void openUrlShortensOnlyTheMessage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(ItemViewActivity.class).setup().get();
        String url = "https://example.com/menu/warung-sari/nasi-goreng";
        Action.openUrl(activity, url);
        idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message keeps the first 30 characters of the URL and then adds "...", inside "Open "
        // and "?".
        assertEquals("Open https://example.com/menu/warun...?", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = next(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the message is shortened: the intent's data is the whole URL.
        assertEquals(url, view.getDataString());
    }
}
