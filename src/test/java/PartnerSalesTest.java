/*
 * Robolectric tests of the partner sales screen, signed in as the partner. The order list and the
 * dashboard figures come from the stub, and the order switch writes the partner's order flag. A
 * refused or failed update puts the switch back after a single request. The tests also check a
 * sales screen that is left while its request waits, the choice of notification sound through the
 * system ringtone picker, and QR scanning. For scanning, scan encodes an order number into a fake
 * camera preview frame and passes the scanner's result back to MainActivity.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.main.MainActivity;
import com.pelverel.deliveryintimakan.act.main.QRScanActivity;
import com.pelverel.deliveryintimakan.fragment.partner.PartnerInfoProductFragment;
import com.pelverel.deliveryintimakan.helper.PrefManager;
import com.pelverel.deliveryintimakan.helper.utility.Constants;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsExtras;
import com.pelverel.deliveryintimakan.widget.customfont.CustomFontSwitch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class PartnerSalesTest extends AppCase {

    @Test
    public void ordersAndDashboardComeFromStubAndTheSwitchSetsTheFlag() throws Exception {
        MainActivity main = start("warungsari", "sari123", MainActivity.MENU_PARTNER_SALES);
        View root = main.getWindow().getDecorView();
        RecyclerView orders = main.findViewById(R.id.order_list);
        assertEquals(2, orders.getAdapter().getItemCount());
        // The second order's total is shown with the "Rp " prefix and comma grouping.
        assertEquals("Rp 32,000", text(row(orders, 1), R.id.order_total));
        assertEquals("2", text(root, R.id.total_transaction));
        assertEquals("3", text(root, R.id.total_product));
        assertEquals("Rp 150,000", text(root, R.id.total_balance));

        CustomFontSwitch order = main.findViewById(R.id.partner_order);
        assertTrue(order.isChecked());
        order.performClick();
        idle();
        // The stub stores 0 in the partner's partner_order, and the toast shows the server's
        // message.
        assertEquals(0, StubServer.user("username", "warungsari").getJSONObject("partner").getInt("partner_order"));
        assertEquals("Orders are closed", toast());
    }

    @Test
    public void refusedOrFailedUpdateRevertsTheSwitchWithOneRequest() throws Exception {
        MainActivity main = start("warungsari", "sari123", MainActivity.MENU_PARTNER_SALES);
        // The app still sends the token it got at login, so it no longer matches the stored one
        // and the stub refuses the update.
        StubServer.user("username", "warungsari").put("token", "expired");
        CustomFontSwitch order = main.findViewById(R.id.partner_order);
        order.performClick();
        idle();
        // The switch is checked and enabled again, and only one request was sent, so there was no
        // retry.
        assertTrue(order.isChecked());
        assertTrue(order.isEnabled());
        assertEquals(1, (int) StubServer.HITS.get("/account/partner/update_order"));
        // The label goes back to the active text along with the switch.
        assertEquals(main.getString(R.string.account_partner_form_order_active), text(main.getWindow().getDecorView(), R.id.partner_order_label));

        // Without settings the stub fails every call.
        StubServer.data.remove("setting");
        order.performClick();
        idle();
        assertTrue(order.isChecked());
        assertTrue(order.isEnabled());
        // The failed call adds exactly one more hit.
        assertEquals(2, (int) StubServer.HITS.get("/account/partner/update_order"));
    }

    @Test
    public void leftSalesScreenLeavesItsOrdersUnusedAndANewOneGetsItsOwn() throws Exception {
        MainActivity main = start("warungsari", "sari123", MainActivity.MENU_PARTNER_PRODUCT);
        // The stub answers nothing until the sales screen is left again.
        synchronized (StubServer.class) {
            shadowOf(main).clickMenuItem(MainActivity.MENU_PARTNER_SALES);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(main).clickMenuItem(MainActivity.MENU_PARTNER_PRODUCT);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PartnerInfoProductFragment);

        // Opened again over itself, the new sales screen still gets its orders.
        shadowOf(main).clickMenuItem(MainActivity.MENU_PARTNER_SALES);
        idle();
        // Choosing the sales item again replaces the sales fragment with a new one, and the new
        // one still fills its own list with the stub's two orders.
        shadowOf(main).clickMenuItem(MainActivity.MENU_PARTNER_SALES);
        idle();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.order_list)).getAdapter().getItemCount());
    }

    @Test
    public void pickedNotificationSoundIsStoredAndShown() throws Exception {
        MainActivity main = start("warungsari", "sari123", MainActivity.MENU_PARTNER_SALES);
        main.findViewById(R.id.partner_notification).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // The device's media player knows the picked sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, sound), new ShadowMediaPlayer.MediaInfo());
        // The picked URI is saved in the preferences as its string and the ringtone's title is
        // shown, both right away and without idle.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), new PrefManager(main).getPartnerNotificationUri());
        assertEquals(RingtoneManager.getRingtone(main, sound).getTitle(main), text(main.getWindow().getDecorView(), R.id.partner_notification_text));
    }

    /** Scans a camera frame that holds the number's QR code and hands the result to MainActivity. */
    static void scan(MainActivity main, String number) throws Exception {
        main.findViewById(R.id.scan_qr).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRScanActivity.class.getName(), started.intent.getComponent().getClassName());
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, started.intent).setup().get();
        // Reads the scanner's private camera field by reflection, so the test can use the preview
        // size and feed a frame.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Encoding at the preview size gives one matrix cell per frame pixel.
        BitMatrix code = new QRCodeWriter().encode(number, BarcodeFormat.QR_CODE, size.width, size.height);
        // The frame is a full brightness plane of width times height bytes followed by half as
        // much again for colour: a 640 by 480 preview, for example, gives 307,200 plus 153,600, or
        // 460,800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become brightness 0 and light ones 255, stored as the byte pattern
                // 0xFF. The colour bytes are left at zero.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The scanner finishes by itself with RESULT_OK and the decoded text, so decoding happens
        // inside the preview callback.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(number, shadowOf(scanner).getResultIntent().getStringExtra(Constants.RESULT_QR_TEXT));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        idle();
    }

    @Test
    public void scannedOrderNumberOpensTheOrderAndAnUnknownOneIsRefused() throws Exception {
        // Camera permission is granted before start, so the scan button is visible and the scanner
        // can open the camera.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start("warungsari", "sari123", MainActivity.MENU_PARTNER_SALES);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scan_qr).getVisibility());
        scan(main, "JJ0000002");
        assertEquals("JJ0000002", next(main).getStringExtra(ConstantsExtras.EXTRA_SELECTED_ORDER_ID));

        scan(main, "JJ0000099");
        // For a number the stub does not know, the toast names that number and no order screen is
        // asserted.
        assertEquals("No order of yours has the number JJ0000099", toast());
    }
}
