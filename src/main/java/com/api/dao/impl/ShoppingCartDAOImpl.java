/*
 * Runs the cart calls against the server: read, reset, add, update, fulfillment, checkout and
 * cancel. Each call is a background DataLoader whose result or errorMessage reaches the listener
 * through deliver. Every call goes through the private load helper, which serializes the body to
 * JSON and parses the answer as a cart, an order or plain text. Calls with keepsCart replace the
 * shoppingCart field with the answer, so OrderItemTotalCount and getOrderItemProductIds follow the
 * last such reply. TB restaurant calls, the fulfillment option lookup and order cancellation leave
 * that field alone.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.api.dao.BaseDAO;
import com.api.dao.ShoppingCartDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.MerchantType;
import com.api.model.Order;
import com.api.model.OrderItem;
import com.api.model.Product;
import com.api.model.ProductOptionValue;
import com.api.model.ShoppingCart;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.JsonParserHelper;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Data access implementation for the cart. It keeps the last cart that the server answered with,
 * which the item count and the product ids are read from.
 */
public class ShoppingCartDAOImpl extends BaseDAO implements ShoppingCartDAO {

    private static final String TAG = ShoppingCartDAOImpl.class.getSimpleName();

    /**
     * Written on loader threads and read by the count methods, so volatile makes each new
     * reference visible. It is null until a kept call succeeds, and again after a kept answer that
     * is not a ShoppingCart.
     */
    private volatile ShoppingCart shoppingCart;

    public ShoppingCartDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
        super(connector, mOpenHelper, baseUrl);
    }

    @Override
    public DataLoader getShoppingCart(Boolean checkOut, DataLoadListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null flag leaves the parameter out. true sends checkout=true, which is what
        // getShoppingCartToCheckout uses.
        if (checkOut != null) {
            params.add(new BasicNameValuePair("checkout", checkOut.toString()));
        }
        return load("cart", "GET", params, null, ShoppingCart.class, true, listener);
    }

    @Override
    public DataLoader getShoppingCartToCheckout(DataLoadListener listener) {
        return getShoppingCart(true, listener);
    }

    @Override
    public DataLoader resetShoppingCart(DataLoadListener listener) {
        // The DELETE answer is parsed as a cart and kept, so the counts follow the reset cart.
        return load("cart", "DELETE", null, null, ShoppingCart.class, true, listener);
    }

    @Override
    public DataLoader addProductToShopping(String productId, String merchantId, Integer quantity, DataLoadListener listener) {
        // Without an option map, addItem leaves the options key out of the body.
        return addProductToShopping(productId, merchantId, quantity, null, listener);
    }

    @Override
    public DataLoader addProductToShopping(String productId, String merchantId, Integer quantity,
            Map<String, List<ProductOptionValue>> generalSetListMap, DataLoadListener listener) {
        return addItem("cart/items", productId, merchantId, quantity, generalSetListMap, true, listener);
    }

    /**
     * A TB restaurant's product goes to the TB restaurant cart, which is not kept here.
     */
    @Override
    public DataLoader addProductToCart(MerchantType.MerchantTypeEnum typeEnum, Product product, String merchantId,
            Map<String, List<ProductOptionValue>> generalSetListMap, Integer quantity, DataLoadListener listener) {
        // Calling equals on the constant makes a null type count as an ordinary cart.
        boolean tbRestaurant = MerchantType.MerchantTypeEnum.TB_RESTAURANT.equals(typeEnum);
        // For a TB restaurant keepsCart is false, so the kept cart is not replaced by the TB
        // answer.
        return addItem(tbRestaurant ? "tb/cart/items" : "cart/items", product.getId(), merchantId, quantity, generalSetListMap,
                !tbRestaurant, listener);
    }

    @Override
    public DataLoader resetTBShoppingCart(DataLoadListener listener) {
        // With a null type the listener gets the response text.
        return load("tb/cart", "DELETE", null, null, null, false, listener);
    }

    @Override
    public DataLoader updateShoppingCartItem(String itemId, Integer quantity, DataLoadListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // quantity goes as a parameter. A null Integer becomes the text "null" through
        // String.valueOf.
        params.add(new BasicNameValuePair("quantity", String.valueOf(quantity)));
        return load("cart/items/" + itemId, "PUT", params, null, ShoppingCart.class, true, listener);
    }

    @Override
    public DataLoader updateShoppingCartItem(OrderItem orderItem, Integer quantity, DataLoadListener listener) {
        return updateShoppingCartItem(orderItem.getId(), quantity, listener);
    }

    @Override
    public int OrderItemTotalCount() {
        // Sums quantities, not lines: items with quantities 2 and 3 give 5. With no cart or no
        // items it gives 0.
        int count = 0;
        // Read into a local once, so a concurrent replacement cannot swap the cart between the
        // null check and the loop.
        ShoppingCart cart = shoppingCart;
        if (cart != null && cart.getItems() != null) {
            for (OrderItem item : cart.getItems()) {
                count += item.getQuantity();
            }
        }
        return count;
    }

    @Override
    public Map<String, OrderItem> getOrderItemProductIds() {
        Map<String, OrderItem> items = new LinkedHashMap<String, OrderItem>();
        ShoppingCart cart = shoppingCart;
        if (cart != null && cart.getItems() != null) {
            for (OrderItem item : cart.getItems()) {
                // Keyed by product id, so two lines with the same product keep only the later one.
                // Keys keep the cart's order.
                items.put(item.getProductId(), item);
            }
        }
        return items;
    }

    @Override
    public DataLoader fulFillmentGroupSelection(String groupId, List<Map<String, String>> fulfillmentGroupItemList, DataLoadListener listener) {
        // The body is {"items": [...]}, with each map serialized as given.
        return load("cart/fulfillment/" + groupId, "PUT", null, Collections.singletonMap("items", fulfillmentGroupItemList),
                ShoppingCart.class, true, listener);
    }

    @Override
    public DataLoader getFulfillmentMethodByOptionId(String optionId, DataLoadListener listener) {
        return load("cart/fulfillment/option/" + optionId, "GET", null, null, null, false, listener);
    }

    /**
     * The cart is empty once it is checked out; the listener gets the Order.
     */
    @Override
    public DataLoader checkoutShoppingCart(List<Map<String, String>> payments, DataLoadListener listener) {
        // The answer is an Order, not a cart, so keepsCart sets the kept cart to null. The counts
        // then read 0 until the next cart call.
        return load("cart/checkout", "POST", null, Collections.singletonMap("payments", payments), Order.class, true, listener);
    }

    @Override
    public DataLoader cancelCheckout(String orderId, DataLoadListener listener) {
        // The answer is parsed as an Order, but keepsCart is false, so the kept cart stays as it
        // was.
        return load("order/" + orderId, "DELETE", null, null, Order.class, false, listener);
    }

    /**
     * The body is {productId, merchantId, quantity, options: {setId: [option value ids]}}, options
     * only when given.
     */
    private DataLoader addItem(String path, String productId, String merchantId, Integer quantity,
            Map<String, List<ProductOptionValue>> generalSetListMap, boolean keepsCart, DataLoadListener listener) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("productId", productId);
        body.put("merchantId", merchantId);
        body.put("quantity", quantity);
        // A null map leaves out the options key. An empty map sends options as {}.
        if (generalSetListMap != null) {
            Map<String, List<String>> options = new LinkedHashMap<String, List<String>>();
            // Each set keeps its key and lists its values by id. Example: {"size": [values with
            // ids "7" and "9"]} becomes {"size": ["7","9"]}.
            for (Map.Entry<String, List<ProductOptionValue>> set : generalSetListMap.entrySet()) {
                List<String> ids = new ArrayList<String>();
                for (ProductOptionValue value : set.getValue()) {
                    ids.add(value.getId());
                }
                options.put(set.getKey(), ids);
            }
            body.put("options", options);
        }
        return load(path, "POST", null, body, ShoppingCart.class, keepsCart, listener);
    }

    /**
     * Sends body as JSON and parses the answer as type, or hands on the response text when type is
     * null. With keepsCart the answer becomes the kept cart: anything but a cart empties it.
     */
    private DataLoader load(final String path, final String method, final List<NameValuePair> params, final Object body,
            final Class<?> type, final boolean keepsCart, final DataLoadListener listener) {
        DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                try {
                    String json = body == null ? null : JsonParserHelper.getObjectMapper().writeValueAsString(body);
                    // MOJsonParser is built from the runtime class, so the result is Object and is
                    // tested with instanceof below.
                    Object result = type == null ? connector.executeRequest(baseUrl + path, method, params, json)
                            : connector.executeRequest(baseUrl + path, method, params, json, new MOJsonParser(type));
                    // Reached only when nothing threw, so a failed call keeps the previous cart.
                    if (keepsCart) {
                        shoppingCart = result instanceof ShoppingCart ? (ShoppingCart) result : null;
                    }
                    return result;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                deliver(listener, result);
            }
        };
        // Started before it is returned, so the caller gets a task that is already running.
        loader.executeAsync();
        return loader;
    }
}
