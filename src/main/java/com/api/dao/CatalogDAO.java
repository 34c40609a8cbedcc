package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

import java.util.List;

public interface CatalogDAO {
    /**
     * Get all Categories
     */
    DataLoader getCategories(List<String> merchantTypeIds, Boolean includeProducts, List<String> merchantIds, DataLoadListener listener);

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
     * Get data {@link com.api.model.Product} by merchant type, merchant and category ids
     * @param merchantTypeIds List id any merchant type
     * @param merchantIds List id any merchant
     * @param categoryIds List id any category
     */
    DataLoader getProducts(List<String> merchantTypeIds, List<String> merchantIds, List<String> categoryIds, DataLoadListener listener);

    /**
     * Search data {@link com.api.model.Product} follow by param search
     */
    DataLoader searchProduct(List<String> merchantTypeIds,
                             List<String> merchantIds, List<String> categoryIds, String searchTerm,
                             DataLoadListener listener);

    /**
     * Get data product detail id product
     */
    DataLoader getProductById(String productId, DataLoadListener listener);

    /**
     * Search product by merchant, limit and barcode
     */
    DataLoader searchProductByBarCode(String merchantId, Integer limit,String barCode, DataLoadListener listener);
    
    /**
     * Search product by limit and barcode
     */
    public DataLoader searchProductByBarCode(Integer limit, String barCode,DataLoadListener listener);

    /**
     * Get data {@link com.api.model.City}
     */
    DataLoader getCities(double lat, double lon, List<String> merchantTypeIds, String searchTerm, DataLoadListener listener);

    /**
     * Get product by external id
     */
	DataLoader getProductByExternalId(String externalId, DataLoadListener listener);

}
