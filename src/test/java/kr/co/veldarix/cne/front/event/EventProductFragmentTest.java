/*
 * Builds the event pager adapter for one planning holding one product and attaches its first page
 * to a bare AppCompatActivity. It checks that the row shows the product name and that clicking it
 * starts the web product detail with the product id as a string extra.
 */
package kr.co.veldarix.cne.front.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.booking.ProductDetailWebviewActivity;
import kr.co.veldarix.cne.model.EventProductViewPagerAdapter;
import kr.co.veldarix.cne.model.Planning;
import kr.co.veldarix.cne.model.PlanningProduct;

/**
 * A planning page of the event pager lists its products; a product opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class EventProductFragmentTest {

    @Test
    public void planningPageListsProductsAndOpensTheChosenOne() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ArrayList<PlanningProduct> products = new ArrayList<>();
        // Only the product id 501, the name and the trailing 7 (the same number as the planning
        // id) matter to this test. The numeric id comes back as the string "501" in the detail
        // intent.
        products.add(new PlanningProduct(501, "Spring concert", "Seoul", "Hall A", 0L, 0L, null, null, null, 7));
        Planning planning = new Planning();
        planning.setPlanningId(7);
        planning.setPlanningProductList(products);
        ArrayList<Planning> plannings = new ArrayList<>();
        plannings.add(planning);

        EventProductViewPagerAdapter adapter = new EventProductViewPagerAdapter(host.getSupportFragmentManager(), plannings);
        // getItem(0) builds the page for the first and only planning in the list.
        EventProductFragment page = (EventProductFragment) adapter.getItem(0);
        // commitNow attaches the fragment synchronously, so its view and product rows exist on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        LinearLayout list = page.getView().findViewById(R.id.event_product_list);
        // The first child of the list is expected to be the product's row, rendered as a TextView.
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("Spring concert", row.getText().toString());

        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailWebviewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("productId"));
    }
}
