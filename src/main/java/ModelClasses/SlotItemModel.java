/*
 * Binds one delivery slot from JSON through its setters, with unknown keys skipped. Its flags come
 * in two shapes: active, pickup and point_to_be_selected are Strings compared as text, while
 * is_express_available is a real boolean. The delivery window is two text times, from and to,
 * which are neither parsed nor checked for order here.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A delivery slot of a day. active is "true"/"false" as text; pickup and point_to_be_selected are
 * "1" or "true" when the slot leads to a pick-up address or a pick-up point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlotItemModel {
    int id;
    String name;
    String sub_title;
    String active;
    /**
     * A check on this flag or point_to_be_selected has to accept both "1" and "true";
     * Boolean.parseBoolean alone would read "1" as false.
     */
    String pickup;
    String point_to_be_selected;
    String delivery_time_from;
    String delivery_time_to;
    /**
     * A primitive, so it is false when the key is missing.
     */
    boolean is_express_available;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getPickup() {
        return pickup;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public String getPoint_to_be_selected() {
        return point_to_be_selected;
    }

    public void setPoint_to_be_selected(String point_to_be_selected) {
        this.point_to_be_selected = point_to_be_selected;
    }

    public String getDelivery_time_from() {
        return delivery_time_from;
    }

    public void setDelivery_time_from(String delivery_time_from) {
        this.delivery_time_from = delivery_time_from;
    }

    public String getDelivery_time_to() {
        return delivery_time_to;
    }

    public void setDelivery_time_to(String delivery_time_to) {
        this.delivery_time_to = delivery_time_to;
    }

    public boolean is_express_available() {
        return is_express_available;
    }

    public void setIs_express_available(boolean is_express_available) {
        this.is_express_available = is_express_available;
    }
}
