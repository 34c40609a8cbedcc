package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

import java.util.List;

public interface CatalogDAO {
    /**
     * Get all Categories
     */
    DataLoader getCategories(List<String> ids, Boolean products, List<String> fields, DataLoadListener listener);

    /**
     * Get data {@link com.api.model.Category} by product's id
     */
    DataLoader getCategoryByProductId(String productId, DataLoadListener listener);

    /**
     * Get a category details using its ID
     */
    DataLoader getCategoryById(String categoryId, DataLoadListener listener);

    /**
     * Get list product in category
     */
    DataLoader getProductsByCategoryId(String categoryId, DataLoadListener listener);

    /**
     * Get data {@link com.api.model.Product} by product and category ids
     * @param products List id any product
     * @param categories List id any category
     */
    DataLoader getProducts(List<String> products, List<String> categories, List<String> fields, DataLoadListener listener);

    /**
     * Search data {@link com.api.model.Product} follow by param search
     */
    DataLoader searchProduct(List<String> products,
                             List<String> categories, List<String> fields, String params,
                             DataLoadListener listener);

    /**
     * Get data product detail id product
     */
    DataLoader getProductById(String productId, DataLoadListener listener);

    /**
     * Search product by barcode and quantity
     */
    DataLoader searchProductByBarCode(String barCode, Integer quantity,String barcodeType, DataLoadListener listener);
    
    /**
     * Search product by barcode and quantity
     */
    public DataLoader searchProductByBarCode(Integer quantity, String barCode,DataLoadListener listener);

    /**
     * Get data {@link com.api.model.City}
     */
    DataLoader getCities(double lat, double lon, List<String> fields, String search, DataLoadListener listener);

    /**
     * Get product by external id
     */
	DataLoader getProductByExternalId(String externalId, DataLoadListener listener);

}
