/*
 * Holds two lists read from JSON through the setters: shipping items under shipping_info and
 * delivery entries under delivery_info. Both start null and stay null when their key is absent, so
 * check them before iterating.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShippingInfoModel {
    List<ShippingItemModel> shipping_info;
    List<DeliveryInfoArray> delivery_info;

    @JsonIgnoreProperties
    public List<ShippingItemModel> getShipping_info() {
        return shipping_info;
    }

    @JsonIgnoreProperties
    public void setShipping_info(List<ShippingItemModel> shipping_info) {
        this.shipping_info = shipping_info;
    }

    @JsonIgnoreProperties
    public List<DeliveryInfoArray> getDelivery_info() {
        return delivery_info;
    }

    @JsonIgnoreProperties
    public void setDelivery_info(List<DeliveryInfoArray> delivery_info) {
        this.delivery_info = delivery_info;
    }

    /**
     * Stores both list references as passed, without copying; these are the element types that
     * SelectItemModel and SelectedDateModel each wrap with a selected flag.
     */
    public ShippingInfoModel(List<ShippingItemModel> shipping_info, List<DeliveryInfoArray> delivery_info) {
        this.shipping_info = shipping_info;
        this.delivery_info = delivery_info;
    }


    public ShippingInfoModel() {
        this.shipping_info = null;
        this.delivery_info = null;
    }
}
