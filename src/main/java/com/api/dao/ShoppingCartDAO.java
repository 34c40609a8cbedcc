package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.MerchantType;
import com.api.model.OrderItem;
import com.api.model.Product;
import com.api.model.ProductOptionValue;

import java.util.List;
import java.util.Map;

public interface ShoppingCartDAO {
    /**
     * Get data {@link com.api.model.OrderItem}
     */
    DataLoader getShoppingCart(Boolean checkOut, DataLoadListener listener);

    /**
     * Reset order item
     */
    DataLoader resetShoppingCart(DataLoadListener listener);

    /**
     * add list {@link com.api.model.OrderItem} to {@link com.api.model.ShoppingCart}
     */
    DataLoader addProductToShopping(String productId, String merchantId, Integer quantity, DataLoadListener listener);
    /**
     * Same as the overload above, plus the option values the user picked, grouped by option set.
     */
    public DataLoader addProductToShopping(String productId, String merchantId, Integer quantity, Map<String, List<ProductOptionValue>> generalSetListMap, DataLoadListener listener);

    /**
     * Update quantity order item
     */
    DataLoader updateShoppingCartItem(String itemId, Integer quantity, DataLoadListener listener);

    /**
     * Total item count in the current cart.
     */
    int OrderItemTotalCount();

    /**
     * Update deliver type to order
     */
    public DataLoader fulFillmentGroupSelection(String groupId, List<Map<String, String>> fulfillmentGroupItemList , DataLoadListener listener);
    /**
     * Looks up the fulfillment method for a given option id.
     */
    public DataLoader getFulfillmentMethodByOptionId(String optionId, DataLoadListener listener);

    public DataLoader getShoppingCartToCheckout(DataLoadListener listener);
    public Map<String, OrderItem> getOrderItemProductIds();
    public DataLoader addProductToCart(MerchantType.MerchantTypeEnum typeEnum, Product product, String merchantId, Map<String, List<ProductOptionValue>> generalSetListMap, Integer quantity, DataLoadListener listener);
    /**
     * Resets the cart used for TB restaurant orders.
     */
    public DataLoader resetTBShoppingCart(DataLoadListener listener);

    /** Update a {@link com.api.model.OrderItem}
     */
    DataLoader updateShoppingCartItem(OrderItem orderItem, Integer quantity,DataLoadListener listener);

    /** Cancel pending order
     * @param orderId the order id
     * @param listener the listener
     * @return the data loader
     */
    DataLoader cancelCheckout(String orderId, DataLoadListener listener);

    /**
     * Check out shopping cart.
     */
    DataLoader checkoutShoppingCart(List<Map<String, String>> payments, DataLoadListener listener);
}
