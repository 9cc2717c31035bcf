// Stand-in for Google Analytics' ecommerce Product: holds what is set on a product that is put
// into the Tag Manager data layer.
package com.google.android.gms.analytics.ecommerce;

public class Product {
    private String id, name, brand, category, variant;
    private double price;
    private int quantity;

    public Product setId(String id) {
        this.id = id;
        return this;
    }

    public Product setName(String name) {
        this.name = name;
        return this;
    }

    public Product setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public Product setPrice(double price) {
        this.price = price;
        return this;
    }

    public Product setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public Product setCategory(String category) {
        this.category = category;
        return this;
    }

    public Product setVariant(String variant) {
        this.variant = variant;
        return this;
    }

    @Override
    public String toString() {
        return "Product{id=" + id + ", name=" + name + ", brand=" + brand + ", price=" + price
                + ", quantity=" + quantity + ", category=" + category + ", variant=" + variant + "}";
    }
}
