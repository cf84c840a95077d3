// Stand-in for the maker's framework: RechageBean, written from its callers. One VIP product (prices in yuan, as text).
package com.zsxf.framework.bean;

public class RechageBean {
    private String id;
    private String name;
    private String price;
    private String salePrice;
    private String productCode;
    private String days;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
