/*
 * Holds one dated entry together with its list of SlotItemModel values. Jackson can build it
 * through the no-argument constructor and then the setters, and it skips unknown keys. Every date
 * part (day, day_tr, date, day_number, month, date_full) stays a string, so no parsing or
 * validation happens here and the values pass through exactly as received.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryInfoArray {
    String day;
    String day_tr;
    String date;
    String day_number;
    String month;
    String date_full;

    /**
     * Stays null until it is set, since the no-argument constructor leaves it null, so callers
     * must check it before iterating.
     */
    List<SlotItemModel> slots;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay_tr() {
        return day_tr;
    }

    public void setDay_tr(String day_tr) {
        this.day_tr = day_tr;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay_number() {
        return day_number;
    }

    public void setDay_number(String day_number) {
        this.day_number = day_number;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDate_full() {
        return date_full;
    }

    public void setDate_full(String date_full) {
        this.date_full = date_full;
    }

    /**
     * The bare annotation on these accessors names no properties, so it excludes nothing, and
     * slots is still read and written like any other property.
     */
    @JsonIgnoreProperties
    public List<SlotItemModel> getSlots() {
        return slots;
    }

    @JsonIgnoreProperties
    public void setSlots(List<SlotItemModel> slots) {
        this.slots = slots;
    }

    /**
     * Keeps the passed list reference as it is, so later changes to that list show through
     * getSlots.
     */
    public DeliveryInfoArray(String day, String day_tr, String date, String day_number, String month, String date_full, List<SlotItemModel> slots) {
        this.day = day;
        this.day_tr = day_tr;
        this.date = date;
        this.day_number = day_number;
        this.month = month;
        this.date_full = date_full;
        this.slots = slots;
    }

    /**
     * Text fields default to empty strings, so a missing key reads as empty rather than null; only
     * slots stays null.
     */
    public DeliveryInfoArray() {
        this.day = "";
        this.day_tr = "";
        this.date = "";
        this.day_number = "";
        this.month = "";
        this.date_full = "";
        this.slots = null;
    }
}
