/*
 * Robolectric tests drive the delivery-address list, the address editor and the region download
 * against the test server that setUp obtains, logging in before each test. Each test builds real
 * activities and polls with waitFor until asynchronous loads land, then reads rows back from the
 * list adapter's items. Rows are tapped through views the adapter builds on demand, and activity
 * results are handed back with receiveResult. The region count is read straight from the app's
 * xUtils database. b7 downloads the region table before it opens the region wheel.
 */
package com.meltavex.evmenia.activity.personal;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.AddressActivity;
import com.meltavex.evmenia.activity.personal.activity.EditAddressActivity;
import com.meltavex.evmenia.server.LoadAddressServer;

import com.meltavex.evmenia.utils.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import evmenia.library.AddressInfo;

/** Jobs B6–B8: the delivery addresses, adding one with the region wheel, the region table. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Application context, set fresh for each test; it builds the intents and is where addAddress
     * reads the stored hash.
     */
    private Context context;

    @Before
    public void setUp() {
        ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        ShopTestSupport.login();
    }

    /**
     * Counts top-level region rows, meaning those with both city_id and district_id equal to 0.
     * Any database exception, such as a table that does not exist yet, yields 0, so b8's "> 0"
     * check fails instead of throwing.
     */
    private static long provinces() {
        try {
            return x.getDb(MyApplication.instance.getDaoConfig()).selector(AddressInfo.class)
                    .where("city_id", "=", 0).and("district_id", "=", 0).count();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Starts the region download the way MainPreImpl does and waits until it stops itself. */
    private static ServiceController<LoadAddressServer> loadRegions() {
        // create() runs only onCreate, which starts the download. Polling isStoppedBySelf then
        // blocks until the service has called stopSelf, so the table is settled when this returns.
        ServiceController<LoadAddressServer> service = Robolectric.buildService(LoadAddressServer.class).create();
        assertTrue(waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
        return service;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_content);
    }

    /**
     * Casts the adapter's item to AddressInfo. Only the address lists opened here hold that type.
     */
    private static AddressInfo row(Activity activity, int position) {
        return (AddressInfo) list(activity).getAdapter().getItem(position);
    }

    /** Taps a view of a list row as the user would (the adapter's listener reads the row's tag). */
    private static void tapInRow(Activity activity, int position, int id) {
        ListView list = list(activity);
        // getView with a null convertView builds a fresh row bound to that position. Clicking its
        // child runs the adapter's listener even though the row is never attached to the list.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** An address of the logged-in user made at the stand-in (as another device would). */
    private void addAddress(String consignee) {
        // The consignee is concatenated without encoding, which works for the short names used
        // here. An empty hash is sent if none is stored.
        ShopTestSupport.call("User/operate_address_info", "hash=" + SPHelper.readString(context, "hash", "") + "&consignee=" + consignee
                + "&mobile=13912345678&province_id=1&city_id=2&district_id=3&address=1&zipcode=100000&is_default=0");
    }

    @Test
    public void b6ManageAddressesSetDefaultDeleteAndPickOne() {
        // Two addresses are made in this order; the test expects 乙, the later one, as the list's
        // last row.
        addAddress("甲");
        addAddress("乙");
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class,
                new Intent(context, AddressActivity.class)).setup().get();
        // At least two rows are required rather than exactly two, and count records however many
        // there are.
        assertTrue(waitFor(() -> list(addresses).getAdapter().getCount() >= 2));
        int count = list(addresses).getAdapter().getCount();
        int last = count - 1;
        assertEquals("乙", row(addresses, last).getConsignee());
        assertEquals(0, row(addresses, last).getIs_default());

        // Tapping the default switch on the last row should flip that row to default. The loop
        // below then checks that no other row stays default.
        tapInRow(addresses, last, R.id.layout_ll_default);
        assertTrue(waitFor(() -> row(addresses, last).getIs_default() == 1));
        for (int i = 0; i < last; i++) assertEquals(0, row(addresses, i).getIs_default());

        // Deletes the row just above 乙 and confirms the dialog. With count 2, row 0 goes and 乙
        // moves from row 1 to row 0, which is count - 2.
        tapInRow(addresses, last - 1, R.id.layout_ll_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> list(addresses).getAdapter().getCount() == count - 1));
        assertEquals("乙", row(addresses, count - 2).getConsignee());

        // GET_ADDRESS opens the same screen as a picker. Tapping a row should finish it with
        // RESULT_OK and the chosen AddressInfo under "data".
        Intent pick = new Intent(context, AddressActivity.class).putExtra(AddressActivity.TYPE, AddressActivity.GET_ADDRESS);
        AddressActivity picker = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        assertTrue(waitFor(() -> list(picker).getAdapter().getCount() == count - 1));
        // A null view is enough here, because the position alone selects the item.
        list(picker).performItemClick(null, count - 2, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("乙", ((AddressInfo) shadowOf(picker).getResultIntent().getSerializableExtra("data")).getConsignee());
    }

    @Test
    public void b8RegionTableIsDownloadedOnceIntoTheLocalDatabase() {
        // The first run must fill the table. The second run must leave the province count
        // unchanged, so the download writes rows only once.
        loadRegions();
        long count = provinces();
        assertTrue(count > 0);
        loadRegions();
        assertEquals(count, provinces());
    }

    @Test
    public void b7AddAnAddressWithTheRegionWheelReturnsItToTheList() {
        loadRegions();
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class,
                new Intent(context, AddressActivity.class)).setup().get();
        // Either outcome means the first load has finished: some rows are shown, or the empty view
        // is visible.
        assertTrue(waitFor(() -> list(addresses).getAdapter().getCount() > 0
                || addresses.findViewById(R.id.layout_ll_address_bg_emp).isShown()));
        int before = list(addresses).getAdapter().getCount();
        addresses.findViewById(R.id.btn_create_address).performClick();
        // The intent is kept because receiveResult later needs the same one to match the request.
        Intent add = shadowOf(addresses).getNextStartedActivityForResult().intent;
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, add).setup().get();
        assertEquals("", ((TextView) edit.findViewById(R.id.tv_province_city)).getText().toString());

        type(edit, R.id.et_name, "张三");
        type(edit, R.id.et_tellphone, "13912345678");
        type(edit, R.id.et_email, "100000");
        type(edit, R.id.et_detail_address, "长安街1号");
        // Saving with every field filled except the region must stop with this toast, before
        // anything is sent.
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.tv_province_city).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView regions = (ListView) wheel.getContentView().findViewById(R.id.lv_content);
        // The wheel reuses one list for province, city and district. Each pick refills it, so the
        // test waits for rows before tapping row 0 at each of the three levels.
        for (int level = 0; level < 3; level++) {
            assertTrue(waitFor(() -> regions.getAdapter().getCount() > 0));
            ListAdapter adapter = regions.getAdapter();
            regions.performItemClick(adapter.getView(0, null, regions), 0, 0);
        }
        // The popup closes after the third pick. The label must then hold text with no "null" in
        // it, the text sent as the assertion message.
        assertTrue(waitFor(() -> !wheel.isShowing()));
        String region = ((TextView) edit.findViewById(R.id.tv_province_city)).getText().toString();
        assertTrue(region, region.length() > 0 && !region.contains("null"));

        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(edit::isFinishing));
        // Robolectric does not route the editor's result back by itself, so the list's
        // onActivityResult is driven by hand here.
        shadowOf(addresses).receiveResult(add, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The new address is expected as one more row, at index before. For example, 0 rows before
        // means the saved row is row 0.
        assertTrue(waitFor(() -> list(addresses).getAdapter().getCount() == before + 1));
        AddressInfo saved = row(addresses, before);
        assertEquals("张三", saved.getConsignee());
        assertTrue(saved.getProvince_id() > 0 && saved.getDistrict_id() > 0);
    }
}
