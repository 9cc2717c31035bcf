/*
 * Tests of the DataBaseHandler cart, run under Robolectric. Each test builds CartModel rows with
 * the item helper, adds and removes them, and checks row counts, per-product quantities, the total
 * and the JSON array the handler builds. The second test also writes to the static
 * StaticDataStore.ExpressDeliveryProducts list, and expects the removal to empty it again.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ModelClasses.CartModel;
import ModelClasses.CartVintageModel;
import ModelClasses.ExpressDeliveryModel;
import ModelClasses.OtherProductModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utilities.StaticDataStore;

/** The local cart: one row per product, quantities, and what is sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerTest {

    /**
     * Builds a cart row in which only the product id and the quantity vary. The id is also parsed
     * into the row's int field, so a non-numeric productId would throw NumberFormatException from
     * Integer.parseInt.
     */
    private static CartModel item(String productId, int quantity) {
        OtherProductModel product = new OtherProductModel("", "", productId, "3", "0", "2015", "", true, "",
                "7", "", "750ml", "SGD", "$", "", true, true, 42.5);
        return new CartModel("Winery", "Wine", "Region-Country", "2015", "SGD", "$", "2", "", "750ml", "Red", "15",
                quantity, 7, Integer.parseInt(productId), 42.5, new CartVintageModel(product, true));
    }

    @Test
    public void addingAProductAgainReplacesItsQuantity() throws Exception {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        assertTrue(db.addToCartItem(item("11", 2), false));
        // The second identical add must not add up. There is still one row, and the total is 2,
        // not 4.
        assertTrue(db.addToCartItem(item("11", 2), false));
        assertEquals(1, db.getCartItems().size());
        assertEquals(2, db.getTotalCartItems());

        // The total of 6 is 5 for product 11 plus 1 for product 12. This shows the add with true
        // set product 11 to 5; adding 5 to the earlier 2 would have given a total of 8.
        assertTrue(db.addToCartItem(item("11", 5), true));
        assertTrue(db.addToCartItem(item("12", 1), false));
        assertEquals(5, db.getParticularItemQuantity("11"));
        assertEquals(6, db.getTotalCartItems());

        // The array is expected in insertion order, so product 11 comes first and carries its
        // replaced quantity of 5.
        JSONObject first = db.getCartArray().getJSONObject(0);
        assertEquals(2, db.getCartArray().length());
        assertEquals("11", first.getString("product_id"));
        assertEquals(5, first.getInt("quantity"));
    }

    @Test
    public void removingAProductDropsItsRowAndItsExpressEntry() {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.addToCartItem(item("11", 2), false);
        db.addToCartItem(item("12", 1), false);
        // This list is static, so the entry outlives the test unless removeFromCart drops it,
        // which the last assertion expects.
        StaticDataStore.ExpressDeliveryProducts.add(new ExpressDeliveryModel("11", 2));

        db.removeFromCart(item("11", 2));
        assertEquals(0, db.getParticularItemQuantity("11"));
        assertEquals(1, db.getTotalCartItems());
        assertTrue(StaticDataStore.ExpressDeliveryProducts.isEmpty());
    }
}
