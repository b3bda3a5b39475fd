/*
 * Tests the partner product screen. The sub-menu button and the product button both open the
 * component dialog, tagged select_partner_component, with the stub's two components. pick taps the
 * first component and checks that MyListCreateActivity was started for a result with that
 * component's id and name. The sub-menu route adds a type extra and a create extra, and the
 * product route adds neither. Each RESULT_OK that comes back loads the components again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.main.MainActivity;
import com.pelverel.deliveryintimakan.act.mylist.MyListCreateActivity;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsExtras;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PartnerProductTest extends AppCase {

    /** Opens the component dialog with the button, taps the first component; returns what started. */
    static ShadowActivity.IntentForResult pick(MainActivity main, int button) throws Exception {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.getView().findViewById(button).performClick();
        idle();
        // The dialog is shown in the product fragment's child manager, so it is looked up there.
        RecyclerView list = fragment.getChildFragmentManager().findFragmentByTag("select_partner_component").getView().findViewById(R.id.list_component);
        assertEquals(2, list.getAdapter().getItemCount());
        View name = row(list, 0).findViewById(R.id.name);
        assertEquals("Rice dishes", ((android.widget.TextView) name).getText().toString());
        name.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MyListCreateActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("C0001", started.intent.getStringExtra(ConstantsExtras.EXTRA_SELECTED_COMPONENT_ID));
        assertEquals("Rice dishes", started.intent.getStringExtra(ConstantsExtras.EXTRA_SELECTED_COMPONENT_NAME));
        return started;
    }

    @Test
    public void componentsComeFromStubAndOpenTheSubMenuOrProductForm() throws Exception {
        MainActivity main = start("warungsari", "sari123", MainActivity.MENU_PARTNER_PRODUCT);
        ShadowActivity.IntentForResult subMenu = pick(main, R.id.create_sub_menu);
        // The -1 default tells an extra that is missing apart from one that is set: the sub-menu
        // route sends type 3 and create flag 0.
        assertEquals(3, subMenu.intent.getIntExtra(ConstantsExtras.EXTRA_SELECTED_TYPE_SUB_MENU, -1));
        assertEquals(0, subMenu.intent.getIntExtra(ConstantsExtras.EXTRA_CREATE_SUB_MENU, -1));
        shadowOf(main).receiveResult(subMenu.intent, Activity.RESULT_OK, null);
        idle();
        // Two loads: one when the screen opened and one after the OK result. The product route's
        // result makes it three.
        assertEquals(2, (int) StubServer.HITS.get("/partner/component/view"));

        ShadowActivity.IntentForResult product = pick(main, R.id.create_product);
        // hasExtra is false for both keys, so the product route puts neither extra, not even with
        // a default value.
        assertFalse(product.intent.hasExtra(ConstantsExtras.EXTRA_SELECTED_TYPE_SUB_MENU));
        assertFalse(product.intent.hasExtra(ConstantsExtras.EXTRA_CREATE_SUB_MENU));
        shadowOf(main).receiveResult(product.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(3, (int) StubServer.HITS.get("/partner/component/view"));
    }
}
