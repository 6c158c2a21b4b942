// Stand-in for HMS IAP (billing), with no catalogue: a product is named after its id.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;

    public ProductInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productId;
    }

    /**
     * Fixed text here; HMS gives the product's formatted price.
     */
    public String getPrice() {
        return "no price here";
    }
}
